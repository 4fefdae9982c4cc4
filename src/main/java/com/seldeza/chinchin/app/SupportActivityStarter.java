package com.seldeza.chinchin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Passes every call to ActivityCompat with the wrapped activity. Only the result variant passes a request
 * code.
 */
public class SupportActivityStarter implements ActivityStarter {

    private Activity activity;

    public SupportActivityStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        android.support.v4.app.ActivityCompat.startActivity(activity, intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
