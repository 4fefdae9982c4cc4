/*
 * Makes the GSF package appear installed before the app starts. A PackageInfo carrying only the
 * package name is added to the shadow package manager, and only then does the app's own onCreate
 * run.
 */
package com.seldeza.chinchin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

/**
 * Test host: the app on a device with GCM. Parse looks once, as the app starts, for the GCM service's package
 * (Google Services Framework) and uses GCM for push only if it is installed; Robolectric's device has none.
 * Tests that take GCM's part run with @Config(application = GcmDeviceApplication.class).
 */
public class GcmDeviceApplication extends ChinchinApplication {

    @Override
    public void onCreate() {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(getPackageManager()).installPackage(gsf);
        super.onCreate();
    }
}
