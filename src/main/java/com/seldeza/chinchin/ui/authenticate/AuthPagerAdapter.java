/*
 * Supplies the sign-in ViewPager with one page that shows the logo layout.
 */
package com.seldeza.chinchin.ui.authenticate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldeza.chinchin.R;

class AuthPagerAdapter extends PagerAdapter {
    final AuthenticateActivity activity;
    private final LayoutInflater inflater;

    public AuthPagerAdapter(AuthenticateActivity authActivity, Context context) {
        super();
        activity = authActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a count of 1, the pager only ever asks for position 0.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, so the object from instantiateItem is compared by
        // identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        // inflate with a root attaches the layout to this FrameLayout and returns the FrameLayout.
        // That frame is what gets added to the container and returned as the page key.
        FrameLayout layout = new FrameLayout(activity.getApplicationContext());

        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.fragment_auth_logo, layout);
                container.addView(view);
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same frame that instantiateItem added.
        container.removeView((View) object);
    }
}
