package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder is built for Android only
 * and can't load on the JVM: the GIF file is decoded by the framework's ImageDecoder, which gives
 * an AnimatedImageDrawable for an animated GIF. The animation starts at once, as with the library;
 * a loop count of 0 plays forever.
 */
public class GifDrawable extends DrawableWrapper implements Animatable {

    /**
     * ImageDecoder also takes PNG or JPEG data and gives a still drawable, on which start, stop
     * and setLoopCount do nothing; the library's decoder rejects anything but GIF.
     */
    public GifDrawable(File file) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(Files.readAllBytes(file.toPath())))));
        start();
    }

    public void setLoopCount(int loopCount) {
        Drawable frames = getDrawable();
        if (frames instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) frames).setRepeatCount(
                    loopCount == 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
        }
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
