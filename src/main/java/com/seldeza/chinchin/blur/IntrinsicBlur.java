/*
 * Decodes PNG bytes into a bitmap, runs the RenderScript intrinsic blur over it, and copies the
 * result into a bitmap created from the decoded one.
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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public final class IntrinsicBlur {

    public Bitmap blur(Context context, byte[] imageByte, int radius){
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        Bitmap blurredBitmap = Bitmap.createBitmap(originalBitmap);

        // Initialize RenderScript and the script to be used
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, originalBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        // Typed from the input, so the output has the same size and element layout that copyTo
        // needs.
        Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 treats each pixel as four 8-bit channels.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // The input must be set before forEach, which blurs every input cell into the output
        // allocation.
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(blurredBitmap);

        return blurredBitmap;
    }
}
