/*
 * Acts as a drawable's callback so that changes to it reach the screen. An invalidation redraws
 * the activity's toolbar. The drawable's timed frames are posted to and removed from a main-thread
 * handler, with the drawable itself as the token.
 */
package com.seldeza.chinchin.ui.user;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.seldeza.chinchin.app.BaseActivity;

/**
 * Callback of a toolbar background drawable whose alpha changes: redraws the host's toolbar and
 * runs the drawable's scheduled frames on the main thread.
 */
public class BackgroundDrawableCallback implements Drawable.Callback {

    private final BaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BackgroundDrawableCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // initToolbar may return null; the invalidation is then dropped.
        Toolbar toolbar = activity.initToolbar();
        if (toolbar != null) {
            toolbar.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // when is an uptime time, as postAtTime expects. The drawable is the token, so
        // unscheduleDrawable removes only that drawable's runnables.
        handler.postAtTime(what, who, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        handler.removeCallbacks(what, who);
    }
}
