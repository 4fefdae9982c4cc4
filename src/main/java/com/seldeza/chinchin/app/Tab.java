/*
 * Describes one pager tab: title and icon resources and its fragment factory.
 */
package com.seldeza.chinchin.app;

import android.app.Fragment;

public interface Tab {

    int getTitleRes();

    int getIconRes();

    Fragment createFragment();
}
