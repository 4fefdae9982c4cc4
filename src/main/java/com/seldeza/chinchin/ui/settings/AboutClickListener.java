/*
 * Opens the About screen when its view is clicked, building the intent through the shared
 * Navigator and starting it from the settings fragment it holds.
 */
package com.seldeza.chinchin.ui.settings;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

class AboutClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = Navigator.getInstance().createIntent(Screen.ABOUT);
        fragment.startActivity(intent);
    }
}
