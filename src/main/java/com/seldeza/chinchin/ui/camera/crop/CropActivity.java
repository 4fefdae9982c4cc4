/*
 * Hosts the crop screen: createIntent packs the photo source under "type" and the file path under
 * "data", and onCreate hands those intent extras to the layout's fragment as its arguments, where
 * CropFragment reads them. A back press reports RESULT_CANCELED to the caller.
 */
package com.seldeza.chinchin.ui.camera.crop;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.camera.PhotoSource;

public class CropActivity extends BaseActivity {

    public static Intent createIntent(PhotoSource type, String path) {

        Intent intent = Navigator.getInstance().createIntent(Screen.CROP);
        intent.putExtra("type", type);
        intent.putExtra("data", path);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);
        this.showBackNavigation();
        setActionBarTitleRes(R.string.title_activity_crop);

        // The fragment is looked up after setContentView, and it gets the raw intent extras, so a
        // "return" flag that a caller adds also reaches it.
        FragmentManager fragmentManager = getFragmentManager();
        ((BaseFragment)fragmentManager.findFragmentById(R.id.fragment))
                .setArguments(getIntent().getExtras());

    }

    @Override
    public void initHook() {
        super.initHook();

        setTheme(R.style.TransparentToolbarTheme);

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
