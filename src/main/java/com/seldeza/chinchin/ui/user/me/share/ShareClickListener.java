/*
 * Starts sharing. The first click shows the progress layer and renders and saves the image in a
 * ShareImageTask; once a URI exists, clicks share it directly.
 */
package com.seldeza.chinchin.ui.user.me.share;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareMeActivity activity;

    ShareClickListener(ShareMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if(activity.shareUri == null) {

            activity.progressView.setVisibility(View.VISIBLE);

            new ShareImageTask(this).execute();
        }
        else {
            activity.shareImage();
        }
    }
}
