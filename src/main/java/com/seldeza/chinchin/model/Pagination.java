/*
 * Lombok-generated paging state with the m prefix stripped from accessors, giving names such as
 * getPage and isHasNext.
 */
package com.seldeza.chinchin.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class Pagination {
    private int mPage = 1;
    private boolean mHasNext = false;
    private boolean mLoading = false;
    private boolean mReloading = false;
    private int mPastVisibleItems;
    private int mVisibleItemCount;
    private int mTotalItemCount;

    /**
     * True when visible plus scrolled-past items equal the total, e.g. 10 + 40 == 50; a fresh
     * instance also returns true, since all three counts start at 0.
     */
    public boolean isAllLoaded() {
        int loadedCount = mVisibleItemCount + mPastVisibleItems;
        return loadedCount == mTotalItemCount;
    }
}
