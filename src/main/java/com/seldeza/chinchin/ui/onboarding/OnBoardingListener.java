package com.seldeza.chinchin.ui.onboarding;

/**
 * Implemented by the host activity to move to the next page, or leave onboarding once the last
 * page completes.
 */
public interface OnBoardingListener {
    void onOnBoardingFinished();

    void showNextPage();
}
