/*
 * Connects the filter panel to GIFPreviewFragment: a click records the chosen filter type on the
 * fragment, which Next later uses, and shows the GIF at the clicked uri.
 */
package com.seldeza.chinchin.ui.camera.preview;

import android.view.View;

import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.ui.camera.preview.filter.OnFilterClickListener;

class FilterClickHandler implements OnFilterClickListener {
    final GIFPreviewFragment fragment;

    FilterClickHandler(GIFPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterClick(View view, FilterType type, String uri) {
        fragment.filterType = type;
        fragment.loadGif(uri);
    }
}
