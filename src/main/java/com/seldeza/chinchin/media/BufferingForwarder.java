/*
 * Relays MediaPlayer buffering progress to the VideoPlayer's bufferingListener. The field is read
 * on each update, and the update is dropped when no listener is set.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

class BufferingForwarder implements MediaPlayer.OnBufferingUpdateListener {

    final SurfaceListener surfaceListener;

    BufferingForwarder(SurfaceListener aListener) {
        surfaceListener = aListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

        if (surfaceListener.player.bufferingListener != null)
            surfaceListener.player.bufferingListener.onBufferingUpdate(mediaPlayer, i);
    }
}
