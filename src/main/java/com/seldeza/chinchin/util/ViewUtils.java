/*
 * View and theme helpers: screen size, listener removal and background setting that depend on the
 * API level, the theme's action bar height and default color, and a builder for activity lines
 * made of formatted text plus the elapsed time, with the user name styled and clickable.
 */
package com.seldeza.chinchin.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.widget.style.ClickableStyleSpan;

public class ViewUtils {
    /**
     * Fills the caller's Point with the default display's size instead of allocating a new one.
     */
    public static void getScreenSize(Context context, Point point) {
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getSize(point);
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below API 16 only removeGlobalOnLayoutListener exists; from 16 on, the renamed method is
        // used.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Resolves actionBarSize from the current theme and falls back to 0 when it has no dimension;
     * the TypedArray is recycled before returning.
     */
    public static int getActionBarSize(Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int actionBarSize = (int) typedArray.getDimension(0, 0.0f);
        typedArray.recycle();
        return actionBarSize;
    }

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.default_theme_color);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * resId must be a format string that takes one argument, the user name.
     */
    public static void setTimeAgoText(Context context, TextView textView, int resId, String userName, String createTime, ClickableStyleSpan clickable) {
        // The name is HTML-encoded before formatting, so the span search below looks for the
        // encoded form.
        String encodedUserName = TextUtils.htmlEncode(userName);
        String text = context.getString(resId, new Object[]{encodedUserName});
        // createTime must match the pattern yyyy-MM-dd HH:mm:ss z, which includes a time zone.
        long createdMillis = DateUtils.parseMillis(createTime, "yyyy-MM-dd HH:mm:ss z");
        // The elapsed time is now minus the creation time, in milliseconds.
        CharSequence timeAgo = ElapsedTime.formatElapsed(context, org.joda.time.DateTime.now().getMillis() - createdMillis);
        text = new StringBuilder().append(text).append(" ").append(timeAgo).toString();
        // The span range covers the first occurrence of the encoded name in the full text.
        int start = text.indexOf(encodedUserName);
        int end = encodedUserName.length() + start;
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(text);
        // The clickable, style and color spans all cover the same name range.
        spanString.setSpan(clickable, start, end, 33);
        spanString.setSpan(new StyleSpan(1), start, end, 33);
        spanString.setSpan(new ForegroundColorSpan(-16777216), start, end, 33);
        textView.setText(spanString);
        // LinkMovementMethod is needed so that touches reach the ClickableStyleSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
