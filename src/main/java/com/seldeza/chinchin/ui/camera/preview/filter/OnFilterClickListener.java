/*
 * Receives the clicked view, its filter type and the stored image path, which may be null.
 */
package com.seldeza.chinchin.ui.camera.preview.filter;

import android.view.View;

import com.seldeza.chinchin.media.filter.FilterType;

public interface OnFilterClickListener {
    public void onFilterClick(View view, FilterType filterType, String filterPath);
}
