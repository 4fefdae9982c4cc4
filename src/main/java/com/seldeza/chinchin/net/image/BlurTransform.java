package com.seldeza.chinchin.net.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.d.b.a.e_2;
import com.b.a.d.d.a.d_2;
import com.seldeza.chinchin.blur.BlurHelper;

/**
 * Bitmap transformation that blurs the bitmap
 *
 */
public class BlurTransform extends d_2 {

    private Context context;

    public BlurTransform(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Blur bitmap
     */
    @Override
    protected Bitmap a(e_2 pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The pool and the output size are ignored. The result has whatever size BlurHelper
        // returns.
        return BlurHelper.blur(context, bitmap);
    }

    @Override
    public String a() {
        // A fixed string with no parameters, so every instance returns the same value.
        return "BlurTransform()";
    }

}
