package com.seldeza.chinchin.ui.onboarding.profile;

import android.view.View;

/**
 * Tracks the event, then ends onboarding straight from this page without advancing the pager.
 */
class NextClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    NextClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.track("Sign Up Photo Next", null);
        fragment.finishOnBoarding();
    }
}
