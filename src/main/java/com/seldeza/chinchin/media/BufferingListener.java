/*
 * Public type for the buffering callbacks that VideoPlayer forwards.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

public interface BufferingListener extends MediaPlayer.OnBufferingUpdateListener {
}
