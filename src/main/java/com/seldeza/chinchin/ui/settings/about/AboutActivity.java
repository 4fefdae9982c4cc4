/*
 * Shows the About layout with back navigation and fills the version TextView with the installed
 * package's versionName.
 */
package com.seldeza.chinchin.ui.settings.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        showBackNavigation();
        showVersion((TextView) findViewById(R.id.version));
    }

    private void showVersion(TextView versionText) {
        // Stays shown if the package lookup throws NameNotFoundException.
        String versionName = "0.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version name
        }

        // findViewById returns null when the layout has no R.id.version view, so the text is only
        // set when that view exists.
        if (versionText != null) {
            versionText.setText(versionName);
        }
    }
}
