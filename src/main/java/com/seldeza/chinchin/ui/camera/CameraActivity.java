/*
 * Hosts the camera screen. It inflates the layout and shows close navigation, and on a fresh start
 * only it places a CameraFragment into the container. initHook switches to the camera theme.
 */
package com.seldeza.chinchin.ui.camera;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;

public class CameraActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        showCloseNavigation();
        // Only on first creation, because after recreation the FragmentManager restores the
        // fragment already in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, CameraFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override public void initHook() {
        super.initHook();
        setTheme(R.style.CameraActivity);
    }
}
