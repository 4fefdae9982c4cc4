/*
 * Renders and saves the share image off the main thread, then shares it on the main thread. The
 * background step waits on the activity's readyQueue, which ShareLoadListener fills once the photo
 * loads, so a click that comes before the photo arrives waits for it.
 */
package com.seldeza.chinchin.ui.user.me.share;

import android.os.AsyncTask;
import android.view.View;

import com.seldeza.chinchin.util.Logger;

class ShareImageTask extends AsyncTask<Void, Void, Void> {
    final ShareClickListener clickListener;

    ShareImageTask(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.waitAndSave(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.finishShare(aVoid);
    }

    protected Void waitAndSave(Void... params) {
        try {

            // Blocks until the photo has been loaded.
            final Object taken = clickListener.activity.readyQueue.take();
            // Puts the ready token back so later shares do not block.
            clickListener.activity.readyQueue.offer(taken);

            if(taken != null) {
                // Pauses one second before the image is rendered from the loaded photo.
                Thread.sleep(1000);
            }

            clickListener.activity.saveShareImage();
        }
        catch (InterruptedException ex) {
            Logger.reportError("Share", ex.toString(), ex);
        }

        return null;
    }

    protected void finishShare(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread; only a saved URI leads to hiding the progress layer, sharing
        // and recording the share.
        if(clickListener.activity.shareUri != null) {
            clickListener.activity.progressView.setVisibility(View.GONE);
            clickListener.activity.shareImage();

            clickListener.activity.setupActivity();
        }
    }
}
