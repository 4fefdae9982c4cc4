/*
 * Runnable posted to VideoPlayer's handler that ramps the volume up to full.
 */
package com.seldeza.chinchin.media;

class FadeInTask implements Runnable {

    final VideoPlayer player;

    FadeInTask(VideoPlayer aVideoPlayer) {
        player = aVideoPlayer;
    }

    @Override
    public void run() {
        player.fadeInVolume();
    }
}
