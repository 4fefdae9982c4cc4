/*
 * Handles the "males" choice by storing TargetGender.MALES in the activity and redrawing its
 * buttons to match.
 */
package com.seldeza.chinchin.ui.discover;

import android.view.View;

class MalesClickListener implements View.OnClickListener {

    final DiscoverTargetActivity activity;

    MalesClickListener(DiscoverTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.target = TargetGender.MALES;
        activity.updateButtons(activity.target);
    }
}
