/*
 * Hosts the GIF preview screen: createIntent stores the photo source under "type" and the GIF path
 * under "data", and onCreate passes those extras to the layout's fragment as arguments, where
 * GIFPreviewFragment reads "data". initHook applies the transparent toolbar theme.
 */
package com.seldeza.chinchin.ui.camera.preview;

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

public class GIFPreviewActivity extends BaseActivity {

    public static Intent createIntent(PhotoSource type, String path) {

        Intent intent = Navigator.getInstance().createIntent(Screen.PREVIEW_GIF);
        intent.putExtra("type", type);
        intent.putExtra("data", path);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gif_preview);
        this.showBackNavigation();
        setActionBarTitleRes(R.string.title_activity_gif_preview);

        // Looked up after setContentView, the fragment receives the extras unchanged.
        FragmentManager fragmentManager = getFragmentManager();
        ((BaseFragment)fragmentManager.findFragmentById(R.id.fragment))
                .setArguments(getIntent().getExtras());

    }

    @Override
    public void initHook() {
        super.initHook();

        setTheme(R.style.TransparentToolbarTheme);
    }

    /**
     * Ends with RESULT_CANCELED instead of the default back handling, so the caller gets an
     * explicit cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
