/*
 * Signals that the share photo has loaded by adding the activity's lock object to readyQueue,
 * which releases any ShareImageTask waiting on it.
 */
package com.seldeza.chinchin.ui.user.me.share;

import com.seldeza.chinchin.net.image.ImageRequestListener;

class ShareLoadListener extends ImageRequestListener {
    final ShareMeActivity activity;

    ShareLoadListener(ShareMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void logResource(com.bumptech.glide.load.resource.drawable.GlideDrawable target) {
        activity.readyQueue.add(activity.lock);
    }
}
