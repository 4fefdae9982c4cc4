/*
 * Handles the "females" choice by storing TargetGender.FEMALES in the activity and redrawing its
 * buttons to match.
 */
package com.seldeza.chinchin.ui.discover;

import android.view.View;

class FemalesClickListener implements View.OnClickListener {

    final DiscoverTargetActivity activity;

    FemalesClickListener(DiscoverTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.target = TargetGender.FEMALES;
        activity.updateButtons(activity.target);
    }
}
