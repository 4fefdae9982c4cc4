/*
 * Wraps Glide so that views load images from URL strings through UrlSizeLoader, which rewrites
 * each URL to match the target width. Every request starts in createRequest, which caches the
 * source data on disk and attaches the optional listener. The load overloads then add the
 * animation, a placeholder and, optionally, a transformation before binding the request to the
 * ImageView. The cache that maps URLs to GlideUrl objects is static, so every instance shares it
 * through UrlSizeLoader.
 */
package com.seldeza.chinchin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageLoader {
    /**
     * Static, so UrlSizeLoader hands this single cache of size 500 to its base loader for every
     * ImageLoader instance.
     */
    static final com.bumptech.glide.load.model.ModelCache<String, com.bumptech.glide.load.model.GlideUrl> memoryCache = new com.bumptech.glide.load.model.ModelCache<>(500);
    private final com.bumptech.glide.RequestManager.ImageModelRequest<String> loader;
    /**
     * -1 means no placeholder resource; only the two-argument constructor sets a real id.
     */
    private int placeholderId = -1;

    public ImageLoader(Context context) {
        this.loader = com.bumptech.glide.Glide.with(context).using(new UrlSizeLoader(context));
    }

    public ImageLoader(Context context, int placeholderId) {
        this(context);
        this.placeholderId = placeholderId;
    }

    /**
     * A non-null placeholder Drawable takes precedence over placeholderId; when stream is true,
     * dontAnimate cancels the animation that was just set.
     */
    public void load(String url, ImageView imageView, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener, Drawable placeholder, boolean stream) {
        com.bumptech.glide.DrawableRequestBuilder request = createRequest(url, requestListener).animate(17432576);
        if (stream) {
            request.dontAnimate();
        }
        if (placeholder != null) {
            request.placeholder(placeholder);
        } else if (this.placeholderId != -1) {
            request.placeholder(this.placeholderId);
        }
        request.into(imageView);
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, false);
    }

    public void load(String url, ImageView imageView, boolean stream) {
        load(url, imageView, null, null, stream);
    }

    /**
     * Delegates to the transformation overload with no listener.
     */
    public void load(String url, ImageView imageView, com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation) {
        load(url, imageView, null, transformation);
    }

    /**
     * Unlike the five-argument load, this overload has no Drawable placeholder and no stream
     * option, and it always applies the given transformation.
     */
    public void load(String url, ImageView imageView, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener, com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation) {
        com.bumptech.glide.DrawableRequestBuilder request = createRequest(url, requestListener).animate(17432576);
        if (this.placeholderId != -1) {
            request.placeholder(this.placeholderId);
        }
        request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{transformation});
        request.into(imageView);
    }

    /**
     * Public so callers can adjust the builder before into(); DiskCacheStrategy.SOURCE keeps the
     * original downloaded data on disk rather than the resized result.
     */
    public com.bumptech.glide.DrawableRequestBuilder createRequest(String url, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener) {
        return this.loader.load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).listener(requestListener);
    }
}
