/*
 * When authentication completes, sends the user to onboarding on a first login and to the main
 * screen otherwise, then finishes itself so the tutorial is left behind.
 */
package com.seldeza.chinchin.ui.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;

public class TutorialActivity extends AuthenticateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAuthComplete() {
        startNextScreen();
    }

    private void startNextScreen() {
        Navigator navigator = Navigator.getInstance();
        Intent intent = null;
        Bundle options = null;

        // On a first login, onboarding gets the "created" extra and a slide-up animation. The
        // other branch passes null options, so the default animation is used.
        if (isFirstLogin()) {
            intent = navigator.createIntent(Screen.ON_BOARDING);
            intent.putExtra("created", isFirstLogin());
            intent.addFlags(Navigator.getRestartFlags());
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            options = activityOptions.toBundle();
        } else {
            intent = navigator.createIntent(Screen.MAIN);
            intent.addFlags(Navigator.getRestartFlags());
        }
        ActivityCompat.startActivity(this, intent, options);
        // Finishing drops this screen once the next one has started, so back does not return to
        // it.
        finish();
    }
}
