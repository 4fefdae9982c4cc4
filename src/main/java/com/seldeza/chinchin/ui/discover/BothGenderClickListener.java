/*
 * Handles the "both" choice on the target screen by storing TargetGender.BOTH in the activity and
 * redrawing its buttons to match.
 */
package com.seldeza.chinchin.ui.discover;

import android.view.View;

class BothGenderClickListener implements View.OnClickListener {

    final DiscoverTargetActivity activity;

    BothGenderClickListener(DiscoverTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.target = TargetGender.BOTH;
        activity.updateButtons(activity.target);
    }
}
