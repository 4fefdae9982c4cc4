/*
 * Public type for completion callbacks set through VideoPlayer.setCompletionListener.
 */
package com.seldeza.chinchin.media;

import android.media.MediaPlayer;

public interface CompletionListener extends MediaPlayer.OnCompletionListener{
}
