package com.seldeza.chinchin.ui.onboarding.profile;

import android.view.View;

/**
 * Tracks the event, then shows the next page, where onboarding ends.
 */
class NextClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    NextClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.track("Sign Up Photo Next", null);
        fragment.showNextPage();
    }
}
