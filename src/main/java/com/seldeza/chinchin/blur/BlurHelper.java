/*
 * Blurs a bitmap by re-encoding it as PNG bytes and passing them to one of two RenderScript blur
 * classes, picked by API level. The radius is first clamped to the range 1 to 25.
 */
package com.seldeza.chinchin.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public final class BlurHelper {

    public static Bitmap blur(Context context, Bitmap bitmap){
        return BlurHelper.blurWithRadius(context, bitmap, 25);
    }

    public static Bitmap blurWithRadius(Context context, Bitmap originalBitmap, int radius) {
        // Clamping keeps the radius in the range the blur script takes. For example, 0 becomes 1,
        // 40 becomes 25 and 10 stays 10.
        radius = clampRadius(radius);
        // Starts as the input, so a NullPointerException in the try block returns the unblurred
        // bitmap.
        Bitmap blurredBitmap = originalBitmap;

        try {
            Bitmap image = originalBitmap.createScaledBitmap(originalBitmap,originalBitmap.getWidth(),originalBitmap.getHeight(),true);
            // The blur classes decode these bytes back into a bitmap of their own.
            byte[] imageByte = toPngBytes(image);

            // API 17 and up uses the framework blur; older devices use RenderScriptBlur.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                IntrinsicBlur intrinsicBlur = new IntrinsicBlur();
                blurredBitmap = intrinsicBlur.blur(context, imageByte, radius);
            }else{
                RenderScriptBlur renderScriptBlur = new RenderScriptBlur();
                blurredBitmap = renderScriptBlur.blur(context, imageByte, radius);
            }

        }catch (NullPointerException exception){
        }

        return blurredBitmap;
    }

    private static int clampRadius(int radius) {
        return radius < 1 ? 1 : radius > 25 ? 25 : radius;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }
}
