/*
 * Glide URL loader that picks an image variant by width: a URL carrying a __w-...__ token that
 * lists widths is rewritten to the first listed width that covers the requested view width.
 */
package com.seldeza.chinchin.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UrlSizeLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {
    /**
     * Captures a dash-separated list of integers; for example, __w-100-200-400__ gives group 1 as
     * 100-200-400.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("__w-((?:-?\\d+)+)__");

    @Override
    protected String getUrl(Object obj, int width, int height) {
        return pickWidthUrl((String) obj, width, height);
    }

    public UrlSizeLoader(Context ctx) {
        super(ctx, ImageLoader.memoryCache);
    }

    /**
     * Example: for width 150, the token __w-100-200-400__ stops at 200 and is replaced whole by
     * w200. For width 500, the loop runs to the end and uses the last value, w400. A final value
     * that is not above zero leaves the URL unchanged.
     */
    protected String pickWidthUrl(String imageUrl, int width, int height) {
        int imageWidth = 0;
        Matcher matcher = SIZE_PATTERN.matcher(imageUrl);
        if (matcher.find()) {
            for (String widthStr : matcher.group(1).split("-")) {
                imageWidth = Integer.parseInt(widthStr);
                if (imageWidth >= width) {
                    break;
                }
            }
            if (imageWidth > 0) {
                imageUrl = matcher.replaceFirst("w" + imageWidth);
            }
        }
        return imageUrl;
    }
}
