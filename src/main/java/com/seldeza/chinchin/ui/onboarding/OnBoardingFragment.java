/*
 * Base for onboarding pages: binds to the host activity as OnBoardingListener on attach and
 * forwards finish and next-page requests to it, ignoring them while no listener is set.
 */
package com.seldeza.chinchin.ui.onboarding;

import android.app.Activity;
import android.os.Bundle;

import com.seldeza.chinchin.app.BaseFragment;

public abstract class OnBoardingFragment extends BaseFragment {
    private OnBoardingListener listener;

    private boolean created;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnBoardingListener) activity;
        } catch (ClassCastException e) {
            // A host that does not implement the listener fails at attach, with the activity named
            // in the message.
            throw new ClassCastException(activity.toString() + " attach to " + OnBoardingListener.class.getSimpleName());
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the "created" flag, false when absent; args must not be null.
        created = args.getBoolean("created", false);
    }

    public final void finishOnBoarding() {
        if (listener != null) {
            listener.onOnBoardingFinished();
        }
    }

    /**
     * Does nothing before onAttach, like finishOnBoarding.
     */
    public final void showNextPage() {
        if (listener != null) {
            listener.showNextPage();
        }
    }
}
