/*
 * Gives every screen a shared lifecycle and toolbar setup. onCreate runs the subclass hook first,
 * and each setContentView(int) installs the layout's toolbar as the action bar. The title and
 * navigation helpers then work on that action bar, and the up button is turned into a back press.
 * Analytics calls go to the Mixpanel instance from MixpanelHelper.
 */
package com.seldeza.chinchin.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Base of the app's screens: a toolbar from the layout's @id/toolbar as action bar, back and close
 * navigation, and analytics. initHook runs before the window is created (for setTheme).
 */
public class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initHook();
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before super.onCreate; subclasses set their theme here.
     */
    public void initHook() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this setContentView overload installs the toolbar; layouts set as a View must call
        // initToolbar themselves.
        initToolbar();
    }

    public Activity getActivity() {
        return this;
    }

    public Toolbar initToolbar() {
        // A found toolbar is cached. When the layout has none, the lookup repeats on each call.
        // Nothing is installed when the window already has an action bar, such as one from the
        // theme.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null && getSupportActionBar() == null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    public void showBackNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showCloseNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Same up button as showBackNavigation with a system close icon; both lead to
            // onBackPressed through onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }
    }

    public void setActionBarTitleRes(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the title goes to the activity itself.
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts exactly as the back button; returning true stops further handling of
        // the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Slides the closing screen out to the right.
     */
    public void afterBackPressed() {
        // overridePendingTransition applies to the transition just started, so this must be called
        // right after the screen finishes or the back press is handled.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public MixpanelAPI getMixpanel() {
        // The instance is fetched from MixpanelHelper on every call, including each track.
        return MixpanelHelper.getMixpanelInstance(this);
    }

    public void track(String event, JSONObject properties) {
        getMixpanel().track(event, properties);
    }
}
