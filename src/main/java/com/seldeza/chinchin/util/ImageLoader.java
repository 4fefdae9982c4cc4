package com.seldeza.chinchin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageLoader {
    /**
     * Static, so every ImageLoader shares these entries, and UrlSizeLoader hands the same instance
     * to its superclass.
     */
    static final com.b.a.d.c.p<String, com.b.a.d.c.e_2> memoryCache = new com.b.a.d.c.p<>(500);
    private final com.b.a.n<String> loader;
    /**
     * -1 means no placeholder resource was given; the two-argument constructor is the only place
     * that sets it.
     */
    private int placeholderId = -1;

    public ImageLoader(Context context) {
        // Every URL passes through UrlSizeLoader, which rewrites a width marker in the URL before
        // the request uses it.
        this.loader = com.b.a.f_2.b(context).a(new UrlSizeLoader(context));
    }

    public ImageLoader(Context context, int placeholderId) {
        this(context);
        this.placeholderId = placeholderId;
    }

    public void load(String url, ImageView imageView, com.b.a.h.e_2<String, com.b.a.d.d.b.b_2> requestListener, Drawable placeholder, boolean stream) {
        com.b.a.a_2 request = createRequest(url, requestListener).a(17432576);
        if (stream) {
            request.a();
        }
        // An explicit drawable wins. placeholderId is used only when that drawable is null and an
        // id was set.
        if (placeholder != null) {
            request.a(placeholder);
        } else if (this.placeholderId != -1) {
            request.b(this.placeholderId);
        }
        request.a(imageView);
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, false);
    }

    public void load(String url, ImageView imageView, boolean stream) {
        load(url, imageView, null, null, stream);
    }

    public void load(String url, ImageView imageView, com.b.a.d.d.a.d_2 transformation) {
        load(url, imageView, null, transformation);
    }

    /**
     * This overload takes no placeholder drawable, so only placeholderId can apply.
     */
    public void load(String url, ImageView imageView, com.b.a.h.e_2<String, com.b.a.d.d.b.b_2> requestListener, com.b.a.d.d.a.d_2 transformation) {
        com.b.a.a_2 request = createRequest(url, requestListener).a(17432576);
        if (this.placeholderId != -1) {
            request.b(this.placeholderId);
        }
        request.a(new com.b.a.d.d.a.d_2[]{transformation});
        request.a(imageView);
    }

    /**
     * Public so callers can add options before attaching the request to a view.
     */
    public com.b.a.a_2 createRequest(String url, com.b.a.h.e_2<String, com.b.a.d.d.b.b_2> requestListener) {
        return this.loader.a(url).a(com.b.a.d.b.e_2.SOURCE).a(requestListener);
    }
}
