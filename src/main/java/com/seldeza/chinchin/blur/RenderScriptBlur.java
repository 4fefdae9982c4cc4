/*
 * Does the same decode, blur and copy-back as the API 17 class, using the same ScriptIntrinsicBlur
 * calls, and returns the blurred bitmap.
 */
package com.seldeza.chinchin.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class RenderScriptBlur {

    public Bitmap blur(Context context, byte[] imageByte, int radius) {
        // decodeByteArray returns null when the bytes cannot be decoded.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        // createBitmap is static, so calling it on the instance is the same as calling
        // Bitmap.createBitmap. The result is the bitmap that copyTo writes into.
        Bitmap blurredBitmap = originalBitmap.createBitmap(originalBitmap);

        // Initialize RenderScript and the script to be used
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, originalBitmap, Allocation.MipmapControl.MIPMAP_FULL, 1);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setInput(input);
        script.setRadius(radius);
        // The blurred pixels stay in the output allocation until copyTo moves them into the bitmap
        // that is returned.
        script.forEach(output);
        output.copyTo(blurredBitmap);

        return blurredBitmap;
    }
}
