/*
 * Relays MediaPlayer errors, with their what and extra codes, to the VideoPlayer's errorListener.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

class ErrorForwarder implements MediaPlayer.OnErrorListener {

    final SurfaceListener surfaceListener;

    ErrorForwarder(SurfaceListener aListener) {
        surfaceListener = aListener;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

        if (surfaceListener.player.errorListener != null)
            surfaceListener.player.errorListener.onError(mediaPlayer, i, i1);

        // Returning true marks the error as handled, so MediaPlayer does not also invoke the
        // completion listener.
        return true;
    }
}
