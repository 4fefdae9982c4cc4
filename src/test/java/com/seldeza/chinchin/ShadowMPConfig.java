/*
 * Robolectric shadow that replaces getFlushInterval for MPConfig. The override reaches the real
 * method through a reflector and passes a null context, so no ApplicationInfo is touched.
 */
package com.seldeza.chinchin;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MPConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test host: mixpanel-android 4.6.4's getFlushInterval masks the context's ApplicationInfo.flags in
 * place (flags &= FLAG_DEBUGGABLE). Robolectric shares that object with its package manager, so the
 * app's package then reads as not installed and no activity starts. The app is not debuggable, so
 * the real method without a context gives the same interval and writes nothing.
 */
@Implements(MPConfig.class)
public class ShadowMPConfig {

    /**
     * Robolectric injects here the MPConfig instance being shadowed.
     */
    @RealObject
    private MPConfig realConfig;

    @Implementation
    public int getFlushInterval(Context context) {
        return reflector(MPConfigReflector.class, realConfig).getFlushInterval(null);
    }

    @ForType(MPConfig.class)
    interface MPConfigReflector {
        @Direct
        int getFlushInterval(Context context);
    }
}
