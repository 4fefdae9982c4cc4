/*
 * Shows the settings layout with back navigation; setupActivity gives callers the intent for the
 * SETTINGS screen, built through Navigator rather than by naming this class.
 */
package com.seldeza.chinchin.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

public class SettingsActivity extends BaseActivity {

    /**
     * Static, so other screens can build the intent before any instance exists.
     */
    public static Intent setupActivity() {
        Intent result = Navigator.getInstance().createIntent(Screen.SETTINGS);
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showBackNavigation();
    }
}
