/*
 * Hosts the message screen: a swipeable pager of the MessageTab pages with a fixed, full-width tab
 * strip above it. onCreate sets the layout, title and back navigation, then setupTabs links pager
 * and strip both ways, so a tab tap moves the pager and a swipe moves the tab selection. The
 * screen opens on the last tab.
 */
package com.seldeza.chinchin.ui.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.TabPagerAdapter;
import com.google.common.collect.Lists;

import java.util.List;

public class MessageActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        setActionBarTitleRes(R.string.actionbar_messages);
        showBackNavigation();

        setupTabs();
    }

    private void setupTabs() {
        // With the two MessageTab values this is 1, the last tab, CONVERSATIONS.
        int defaultTab = MessageTabs.getTabCount() - 1;

        List<MessageTab> tabs = Lists.newArrayList(MessageTab.values());
        TabPagerAdapter<MessageTab> adapter = new TabPagerAdapter<>(getApplicationContext(), getFragmentManager(), tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen, so swiping back and forth does not recreate the
        // contacts or conversation fragments.
        viewPager.setOffscreenPageLimit(MessageTabs.getTabCount());
        viewPager.setCurrentItem(defaultTab);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tab taps drive the pager; the page listener added below does the reverse, so both stay
        // in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // attach tabs to view
        for (MessageTab tab : MessageTab.values()) {
            // Tabs are added in enum order, the same order the adapter uses for pages, so index i
            // on both sides is the same tab.
            tabLayout.addTab(
                    tabLayout.newTab()
                    .setCustomView(R.layout.custom_tab)
                    .setText(tab.getTitleRes())
            );
        }

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // select the default tab if present, otherwise move the pager to it
        TabLayout.Tab selectedTab = tabLayout.getTabAt(defaultTab);
        // Selecting the tab also moves the pager through the tab listener set above; the else
        // branch covers an index with no tab.
        if (selectedTab != null) {
            selectedTab.select();
        } else {
            viewPager.setCurrentItem(defaultTab);
        }
    }
}
