/*
 * Runnable posted to VideoPlayer's handler that ramps the volume down to silence.
 */
package com.seldeza.chinchin.media;

class FadeOutTask implements Runnable {

    final VideoPlayer player;

    FadeOutTask(VideoPlayer aVideoPlayer) {
        player = aVideoPlayer;
    }

    @Override
    public void run() {
        player.fadeOutVolume();
    }
}
