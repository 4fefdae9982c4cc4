/*
 * Relays MediaPlayer playback completion to the VideoPlayer's completionListener. The field is
 * read at event time, so setCompletionListener takes effect even after the player exists; nothing
 * happens when none is set.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {

    final SurfaceListener surfaceListener;

    CompletionForwarder(SurfaceListener aListener) {
        surfaceListener = aListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        if (surfaceListener.player.completionListener != null)
            surfaceListener.player.completionListener.onCompletion(mediaPlayer);
    }
}
