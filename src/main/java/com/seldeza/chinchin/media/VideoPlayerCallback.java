/*
 * Callbacks for when a prepared video waits to be played and when playback starts.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

public interface VideoPlayerCallback {

    void onReadyToPlay(MediaPlayer mediaPlayer);

    void onPlaybackStarted(MediaPlayer mediaPlayer);
}
