/*
 * Plays a video URI inside a TextureView and offers a fade-in/fade-out toggle. The constructor
 * only installs a SurfaceListener; the MediaPlayer is created once the surface becomes available.
 * PreparedListener then sets prepared and either plays or calls onReadyToPlay. The package-private
 * fields are shared with these helper classes, which read the listeners at event time.
 * togglePlayback alternates fade tasks posted to a Handler, and each task ramps the volume in 0.05
 * steps.
 */
package com.seldeza.chinchin.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.TextureView;

import com.seldeza.chinchin.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VideoPlayer {

    /**
     * The first toggle fades in, matching the muted start that PreparedListener sets.
     */
    private boolean fadeInNext = true;
    boolean prepared = false;
    private float volume = 0.0f;
    /**
     * Binds to the looper of the thread that constructs the player, so fade tasks run on that
     * thread; constructing without a Looper throws.
     */
    private Handler handler = new Handler();
    VideoPlayerCallback callback;
    VideoErrorListener errorListener;
    CompletionListener completionListener;
    BufferingListener bufferingListener;
    /**
     * Null until the surface is available, and replaced by a new instance each time the surface is
     * recreated.
     */
    MediaPlayer player;
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    public VideoPlayer(Context context, TextureView playerView, Uri videoUri) {
        playerView.setSurfaceTextureListener(new SurfaceListener(this, context, videoUri));
    }

    public final void setErrorListener(VideoErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public final void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public final void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only volume, not start or pause. The flag flips immediately, while the fade itself
     * runs later on the handler.
     */
    public final void togglePlayback() {

        if (fadeInNext)
            fadeIn();
        else
            fadeOut();

        fadeInNext = !fadeInNext;
    }

    public final void play() {
        // Ignored until PreparedListener marks the player prepared; after starting, the callback
        // is told playback began.
        if (prepared) {
            player.start();

            if (callback != null)
                callback.onPlaybackStarted(player);
        }
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void fadeOut() {
        handler.post(new FadeOutTask(this));
    }

    private void fadeIn() {
        handler.post(new FadeInTask(this));
    }

    final void fadeOutVolume() {
        // Steps down by 0.05 while the volume is above 0, applying each level; from 1.0 that is
        // about 20 steps within one handler task. Floating-point steps can overshoot below zero,
        // so the value is then clamped to exactly 0.
        while (volume > 0.0f) {
            volume = stepDownVolume(volume, 0.05f, 1f);
            player.setVolume(volume, volume);
        }

        volume = 0.0f;
        player.setVolume(volume, volume);
    }

    final void fadeInVolume() {
        // Mirrors fadeOutVolume, stepping up by 0.05 until the volume reaches 1, then clamping to
        // exactly 1.0.
        while (volume < 1.0f) {
            volume = stepUpVolume(volume, 0.05f, 1f);
            player.setVolume(volume, volume);
        }

        volume = 1.0f;
        player.setVolume(volume, volume);
    }

    /**
     * The multiplier is 1 in every call shown, so each step equals deltaVolume.
     */
    private float stepDownVolume(float currentVolume, float deltaVolume, float volumeMultiplier) {
        return currentVolume - deltaVolume * volumeMultiplier;
    }

    private float stepUpVolume(float currentVolume, float deltaVolume, float volumeMultiplier) {
        return currentVolume + deltaVolume * volumeMultiplier;
    }

    /**
     * On API 19 and up, it reflectively builds a SubtitleController, gives its mHandler field a
     * new Handler, and attaches it through setSubtitleAnchor with a null anchor. Any reflection
     * failure is reported through Logger, and the plain player is still returned.
     */
    static MediaPlayer createMediaPlayer(Context context) {

        final MediaPlayer player = new MediaPlayer();

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                final Class<?> mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
                final Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
                final Class<?> subtitleTrackClass = Class.forName("android.media.SubtitleController$Anchor");
                final Class<?> subtitleTrackListenerClass = Class.forName("android.media.SubtitleController$Listener");
                final Constructor<?> constructor = subtitleControllerClass.getConstructor(Context.class, mediaTimeProviderClass, subtitleTrackListenerClass);
                final Object subtitleInstance = constructor.newInstance(context, null, null);
                final Field f = subtitleControllerClass.getDeclaredField("mHandler");
                f.setAccessible(true);

                try {
                    // This Handler binds to the calling thread's looper.
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    // If the field cannot be written, the player is returned without the subtitle
                    // anchor.
                    return player;
                } finally {
                    // Restores the field's accessibility whether or not the write succeeded.
                    f.setAccessible(false);
                }

                final Method setSubtitleAnchor = player.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, subtitleTrackClass);
                setSubtitleAnchor.invoke(player, subtitleInstance, null);
            } catch (Exception e) {
                Logger.reportError("MediaPlayer", e.toString(), e);
            }
        }

        return player;
    }
}
