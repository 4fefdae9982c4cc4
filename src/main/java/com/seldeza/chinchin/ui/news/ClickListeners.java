/*
 * Holds the two per-holder listeners that the adapter sets on each bind; either one may be null.
 */
package com.seldeza.chinchin.ui.news;

import android.view.View;

class ClickListeners {
        View.OnClickListener avatarClickListener;
        View.OnClickListener actionClickListener;
}
