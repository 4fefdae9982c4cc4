/*
 * Base class for fragments whose host activity holds a toolbar view and a floating action button.
 * On attach it looks both up in the host and reads the action-bar height. Subclasses then hand it
 * a RecyclerView, so that a ScrollHideListener slides the toolbar as the list scrolls, or a view
 * that gets top padding equal to the toolbar's measured height. The hooks do nothing when the host
 * has no toolbar or button.
 */
package com.seldeza.chinchin.ui;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.util.ViewUtils;

public abstract class ScrollFabFragment extends BaseFragment {

    /**
     * Stays null until attachScrollListener runs with a toolbar present; showToolbar relies on it.
     */
    private ScrollHideListener scrollListener;
    private int toolbarHeight;

    private FloatingActionButton fab;
    /**
     * Package-private so ToolbarPaddingListener can read the toolbar's height.
     */
    View scrollTarget;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            BaseActivity host = (BaseActivity) activity;
            this.fab = (FloatingActionButton) host.findViewById(R.id.action_button);
            this.scrollTarget = host.findViewById(R.id.toolbar);
            toolbarHeight = ViewUtils.getActionBarSize(activity);

        } catch (ClassCastException e) {
            // A host that is not a BaseActivity fails at attach time, with a message naming the
            // host.
            throw new ClassCastException(activity.toString() + " attach to " + BaseActivity.class.getSimpleName());
        }
    }

    /**
     * Initializes a scroll listener that will hide the full action bar.
     */
    public final void attachScrollListener(RecyclerView recyclerView) {
        if (scrollTarget != null) {
            // Each call adds another listener to the given list, but the field keeps only the
            // latest one for showToolbar.
            scrollListener = new ScrollHideListener(this, scrollTarget, toolbarHeight);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Pads the top of the views so the content begins below the full action bar.
     */
    public final void applyToolbarPadding(View view) {
        if (scrollTarget != null) {
            // Padding waits for the next global layout, because the toolbar's height reads 0 until
            // it has been measured.
            scrollTarget.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarPaddingListener(this, view));
        }
    }

    public final void attachRecyclerView(RecyclerView recycler) {
        attachScrollListener(recycler);
    }

    public final void showToolbar() {
        if (scrollListener != null) {
            scrollListener.animateShow();
        }
    }

    public final void showFab(boolean show) {
        if (fab != null) {
            fab.show();
        }
    }

    public final boolean hasFab() {
        return fab != null;
    }

}
