/*
 * Consumes every MediaPlayer info event by returning true, without forwarding it anywhere.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

class InfoForwarder implements MediaPlayer.OnInfoListener {

    final SurfaceListener surfaceListener;

    InfoForwarder(SurfaceListener aListener) {
        surfaceListener = aListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return true;
    }
}
