/*
 * Runs when async preparation finishes. It starts the player muted and not looping, then marks the
 * VideoPlayer prepared. It autoplays only when the stored NETWORK_TYPE preference is Wi-Fi;
 * otherwise it tells the callback that playback can start.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

import com.seldeza.chinchin.app.AppState;
import com.seldeza.chinchin.util.NetworkType;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayer videoPlayer;

    PreparedListener(VideoPlayer aVideoPlayer) {
        videoPlayer = aVideoPlayer;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {

        try {
            // Starting at zero matches VideoPlayer's initial volume field, so the first toggle
            // fades in from silence.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setLooping(false);
            // If the stored name matches no NetworkType constant, valueOf throws before prepared
            // is set, and the catch reports the exception through onFailure.
            NetworkType networkType = NetworkType.valueOf(AppState.getInstance().getPreference("NETWORK_TYPE"));
            videoPlayer.prepared = true;

            if (NetworkType.WIFI.equals(networkType))
                videoPlayer.play();
            else if (videoPlayer.callback != null)
                videoPlayer.callback.onReadyToPlay(videoPlayer.player);
        } catch (Exception exception) {

            if (videoPlayer.errorListener != null)
                videoPlayer.errorListener.onFailure(exception);

        }
    }
}
