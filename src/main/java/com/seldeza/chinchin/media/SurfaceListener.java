/*
 * Ties the MediaPlayer's life to the TextureView surface. When the surface appears, it creates a
 * player, binds it to the surface, loads the URI, starts async preparation and attaches forwarders
 * that relay events to VideoPlayer's listeners. When the surface is destroyed, it stops and
 * releases that player. A recreated surface gets a fresh player, replacing the shared player
 * field.
 */
package com.seldeza.chinchin.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

class SurfaceListener implements TextureView.SurfaceTextureListener {

    final VideoPlayer player;
    final Context context;
    final Uri uri;

    SurfaceListener(VideoPlayer aVideoPlayer, Context aContext, Uri aUri) {
        player = aVideoPlayer;
        context = aContext;
        uri = aUri;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        try {
            // createMediaPlayer attaches the reflective subtitle setup on API 19 and up before the
            // player is configured.
            player.player = VideoPlayer.createMediaPlayer(context);
            player.player.setSurface(new Surface(surfaceTexture));
            // setDataSource can throw IOException. The catch below then skips the remaining setup
            // and reports the exception through onFailure.
            player.player.setDataSource(context, uri);
            player.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.player.prepareAsync();
            player.player.setOnPreparedListener(player.preparedListener);
            player.player.setOnErrorListener(new ErrorForwarder(this));
            player.player.setOnCompletionListener(new CompletionForwarder(this));
            player.player.setOnInfoListener(new InfoForwarder(this));
            player.player.setOnBufferingUpdateListener(new BufferingForwarder(this));
        } catch (IOException e) {
            if (player.errorListener != null)
                player.errorListener.onFailure(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            player.player.stop();
        } catch (IllegalStateException e) {
            // Not stoppable in its current state; release below still frees it.
        }
        // Release runs whether or not stop succeeded, so the player's resources are freed either
        // way.
        player.player.release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
