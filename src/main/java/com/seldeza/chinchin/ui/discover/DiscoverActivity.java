/*
 * Hosts the discover layout, shows back navigation in the action bar and sets the discover screen
 * title.
 */
package com.seldeza.chinchin.ui.discover;

import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;

public class DiscoverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discover_activity);

        showBackNavigation();
        setActionBarTitleRes(R.string.title_activity_discover);
    }
}
