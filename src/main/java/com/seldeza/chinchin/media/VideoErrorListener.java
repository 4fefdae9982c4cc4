/*
 * Error listener extended with onFailure for exceptions raised while setting up or preparing the
 * player.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

public interface VideoErrorListener extends MediaPlayer.OnErrorListener {
    void onFailure(Exception e);
}
