/*
 * Feeds a ViewPager with fragments and titles from a list of Tab descriptors, one page per list
 * entry. Titles are spannable strings that can carry the tab's icon.
 */
package com.seldeza.chinchin.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.List;

public class TabPagerAdapter<T extends Tab> extends FragmentPagerAdapter {

    private Context context;
    private List<T> tabs;

    public TabPagerAdapter(Context context, FragmentManager fm, List<T> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the pager needs a fragment for this position; the tab builds a fresh one.
        return tabs.get(position).createFragment();
    }

    // POSITION_NONE, so that notifyDataSetChanged() reloads the fragments
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        T info = tabs.get(position);
        String title = context.getString(info.getTitleRes());
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(title);
        int drawRes = info.getIconRes();
        // An icon resource of 0 or less means no icon, and the title stays plain text.
        if (drawRes > 0) {
            ImageSpan iconSpan = new ImageSpan(context, drawRes, DynamicDrawableSpan.ALIGN_BASELINE);
            // The image span covers the first character, so the icon is drawn in its place: a
            // title of "Feed" shows the icon followed by "eed".
            ss.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
