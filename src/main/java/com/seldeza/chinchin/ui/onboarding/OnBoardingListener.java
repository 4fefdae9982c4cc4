package com.seldeza.chinchin.ui.onboarding;

/**
 * Implemented by the host activity to leave onboarding once a page completes.
 */
public interface OnBoardingListener {
    void onOnBoardingFinished();
}
