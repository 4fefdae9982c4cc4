/*
 * Glide transformation that replaces each loaded bitmap with a blurred copy made by BlurHelper
 * using the stored Context.
 */
package com.seldeza.chinchin.net.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldeza.chinchin.blur.BlurHelper;

/**
 * Bitmap transformation that blurs the bitmap
 *
 */
public class BlurTransform extends BitmapTransformation {

    private Context context;

    public BlurTransform(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Blur bitmap
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The pool and the output size go unused, so the result is whatever BlurHelper returns for
        // the source bitmap.
        return BlurHelper.blur(context, bitmap);
    }

    @Override
    public String getId() {
        // Glide uses this id in the cache keys of transformed images.
        return "BlurTransform()";
    }

}
