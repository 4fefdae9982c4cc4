/*
 * Lists the onboarding pages in order, profile then location; each constant holds one fragment
 * created when the enum initializes and shared by every adapter.
 */
package com.seldeza.chinchin.ui.onboarding;

import com.seldeza.chinchin.ui.onboarding.location.LocationFragment;
import com.seldeza.chinchin.ui.onboarding.profile.ProfileFragment;

enum OnBoardingStep {
    ME(new ProfileFragment()),
    LOCATION(new LocationFragment());

    private final OnBoardingFragment fragment;

    private OnBoardingStep(final OnBoardingFragment fragment) {
        this.fragment = fragment;
    }

    public OnBoardingFragment getFragment() {
        return fragment;
    }
}
