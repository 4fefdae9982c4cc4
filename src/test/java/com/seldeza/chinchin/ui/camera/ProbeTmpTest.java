package com.seldeza.chinchin.ui.camera;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @Test
    public void a() throws Exception {
        Intent i = CameraDialogActivity.createIntent(false, true);
        System.out.println("PROBE " + i + " " + com.seldeza.chinchin.app.Navigator.getInstance().getContext() + " " + RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(CameraDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraDialogActivity.class)).setup();
        System.out.println("PROBE ok1");
        Robolectric.buildActivity(CameraDialogActivity.class, i).setup();
        System.out.println("PROBE ok2");
    }
}
