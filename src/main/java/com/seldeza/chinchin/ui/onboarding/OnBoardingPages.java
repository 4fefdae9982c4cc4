/*
 * Fixes ME as the first page and counts pages as the number of OnBoardingStep constants, two here.
 */
package com.seldeza.chinchin.ui.onboarding;

final class OnBoardingPages {
    public static final OnBoardingStep firstPage = OnBoardingStep.ME;

    public static int getPageCount() {
        return OnBoardingStep.values().length;
    }

    public static OnBoardingStep getFirstPage() {
        return firstPage;
    }
}
