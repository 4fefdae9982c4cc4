/*
 * Fixes BEST as the home tab and sizes the pager from FeedTab's constants.
 */
package com.seldeza.chinchin.ui.main;

class HomeTabs {

    public static final FeedTab defaultTab = FeedTab.BEST;

    public static int getTabCount() {
        return FeedTab.values().length;
    }

    public static FeedTab getDefaultTab() {
        return defaultTab;
    }

}
