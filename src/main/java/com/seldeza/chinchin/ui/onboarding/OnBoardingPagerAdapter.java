/*
 * Supplies the pager with the fragment of each OnBoardingStep in list order, one page per step.
 */
package com.seldeza.chinchin.ui.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.google.common.collect.Lists;

import java.util.List;

class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {
    final OnBoardingActivity activity;

    private List<OnBoardingStep> steps;

    public OnBoardingPagerAdapter(final OnBoardingActivity activity, final FragmentManager fm, List steps) {
        super(fm);
        this.activity = activity;
        // Copies the given steps, so later changes to the caller's list do not alter the pages.
        this.steps = Lists.newLinkedList(steps);
    }

    public void applyArguments(Bundle args) {
        // Every step's fragment receives the same Bundle instance.
        for (OnBoardingStep step : steps) {
            final OnBoardingFragment fragment = step.getFragment();
            fragment.setArguments(args);
        }
    }

    @Override
    public Fragment getItem(int position) {
        OnBoardingStep step = steps.get(position);

        return step.getFragment();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every item as changed, so a data-set change makes the pager drop and
        // request each page again.
        return POSITION_NONE;
    }
}
