/*
 * Listens to a user screen's shared element transition. When the transition ends, it asks the
 * fragment to redo its header scroll handling. On end or cancel it detaches itself, so it acts at
 * most once.
 */
package com.seldeza.chinchin.ui.user;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Once the shared picture has landed, re-applies the header's scroll state and stops listening.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SharedElementTransitionListener implements Transition.TransitionListener {

    final BaseUserFragment fragment;

    SharedElementTransitionListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        transition.removeListener(this);
        // The fragment may have been detached, or its view destroyed, by the time the transition
        // finishes; onHeaderScrolled is skipped then.
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.onHeaderScrolled();
        }
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
