/*
 * Closes the target screen with RESULT_OK and returns the chosen gender in the "target" extra.
 */
package com.seldeza.chinchin.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final DiscoverTargetActivity activity;

    DoneClickListener(DiscoverTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstRun) {
            activity.track("People Target OK", null);
        }

        Intent data = new Intent();
        // name() gives the uppercase constant, for example "FEMALES". TargetGender.fromString
        // matches case-insensitively, so the value reads back correctly.
        data.putExtra("target", activity.target.name());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
