/*
 * Shows the splash layout for one second, then SplashNavigator routes to the main screen if an
 * account exists or to the tutorial if not. Both routes finish this activity, so Back does not
 * return to the splash.
 */
package com.seldeza.chinchin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.main.MainActivity;

/**
 * Initial loading screen
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Deletes the local database file named account.db on every launch, before the routing
        // check runs.
        getApplicationContext().deleteDatabase("account.db");

        Handler handler = new Handler();
        handler.postDelayed(new SplashNavigator(this), 1000);
    }

    final void openTutorial() {
        Intent intent = Navigator.getInstance().createIntent(Screen.TUTORIAL);
        // Only the tutorial route adds Navigator's restart flags.
        intent.addFlags(Navigator.getRestartFlags());
        ActivityCompat.startActivity(this, intent, null);
        finish();
    }

    final void openMainScreen() {
        Intent intent = MainActivity.createIntent();
        ActivityCompat.startActivity(this, intent, null);
        finish();
    }

}
