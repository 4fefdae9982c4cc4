/*
 * Glide listener for string-model loads that passes each failure and each loaded drawable to an
 * empty hook a subclass can override, then lets Glide carry on.
 */
package com.seldeza.chinchin.net.image;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

public class ImageRequestListener implements RequestListener<String, GlideDrawable> {

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
            boolean isFirstResource) {
        logException(e);
        // Returning false leaves Glide's own failure handling in place, such as showing the error
        // placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model,
            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource){
        logResource(resource);
        return false;
    }

    public void logException(Exception e) {}

    public void logResource(GlideDrawable resource) {}
}
