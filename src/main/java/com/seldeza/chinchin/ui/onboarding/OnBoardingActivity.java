/*
 * Hosts onboarding as a pager of step fragments that moves when a fragment calls back through
 * OnBoardingListener. onCreate builds the adapter from every OnBoardingStep, hands the launch
 * extras to each fragment and keeps all pages alive. showNextPage and back navigation move
 * pageIndex, and onOnBoardingFinished replaces this screen with MainActivity.
 */
package com.seldeza.chinchin.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.widget.NonSwipeableViewPager;
import com.google.common.collect.Lists;

import java.util.List;

public class OnBoardingActivity extends BaseActivity implements OnBoardingListener {
    /**
     * Page the pager was last sent to by this class; back navigation reads the pager's own current
     * item instead.
     */
    private int pageIndex = 0;

    private NonSwipeableViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        Bundle args = getIntent().getExtras();
        // A launch without extras gets an empty Bundle, since each fragment's setArguments reads a
        // flag from it and would fail on null.
        if (args == null) {
            args = new Bundle();
        }

        List<OnBoardingStep> steps = Lists.newArrayList(OnBoardingStep.values());
        OnBoardingPagerAdapter adapter = new OnBoardingPagerAdapter(this, getFragmentManager(), steps);
        adapter.applyArguments(args);

        pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setScrollDurationFactor(5d);
        // With two steps the limit is 2, so both pages stay created while off screen.
        pager.setOffscreenPageLimit(OnBoardingPages.getPageCount());
        pager.setCurrentItem(pageIndex, true);
    }

    @Override
    public void onBackPressed() {
        // A popped fragment transaction uses up the back press; only when nothing is popped does
        // it change page or leave.
        if (!getFragmentManager().popBackStackImmediate()) {
            int currentIndex = pager.getCurrentItem();
            if (currentIndex == OnBoardingPages.getFirstPage().ordinal()) {
                super.onBackPressed();
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                showPreviousPage();
            }
        }
    }

    @Override
    public void onOnBoardingFinished() {
        final Intent intent = MainActivity.createIntent();
        final ActivityOptionsCompat options;

        options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left);

        ActivityCompat.startActivity(this, intent, options.toBundle());
        // Finishing after the start keeps this screen off the back stack, so back from the main
        // screen does not return here.
        finish();
    }

    @Override
    public void showNextPage() {
        // Clamped at the last page, as showPreviousPage is at the first.
        pageIndex = Math.min(pageIndex + 1, OnBoardingPages.getPageCount() - 1);
        pager.setCurrentItem(pageIndex, true);
    }

    private void showPreviousPage() {
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
        }

        pager.setCurrentItem(pageIndex, true);
    }
}
