/*
 * Timer task that the share countdown in WriteFragment runs on the Timer's own thread; once the
 * upload flag is off it stops the timer and sends the caption, if the fragment is still attached.
 */
package com.seldeza.chinchin.ui.write;

import java.util.TimerTask;

class PhotoPollTask extends TimerTask
{
    final WriteFragment fragment;

    PhotoPollTask(WriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.photo.isUploading() == false)
        {
            fragment.countdownTimer.cancel();
            if (fragment.isAdded())
            {
                fragment.updatePhotoCaption();
            }
        }
    }
}
