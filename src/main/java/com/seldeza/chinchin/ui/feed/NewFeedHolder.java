/*
 * Fills one cell of the new-photos grid: the thumbnail goes into the photo view, the caption
 * container shows only when the item has a video URL, and margins depend on position so that cells
 * have thin gaps.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.util.AppUtils;
import com.seldeza.chinchin.util.ImageLoader;

public class NewFeedHolder extends ContextViewHolder {
  private final View captionView;
  /**
   * Matches the two spans of the fragment's grid manager; applyMargins uses it to tell left cells
   * from right ones.
   */
  private int columnCount = 2;
  public final ImageView photo;

  protected NewFeedHolder(Context context, View itemView) {
    super(context, itemView);
    photo = (ImageView) itemView.findViewById(R.id.photo);
    captionView = itemView.findViewById(R.id.caption_container);
  }

  public void bindFeed(Feed feed) {
    new ImageLoader(getContext(), R.drawable.issue_3)
        .load(feed.getThumbnailUrl(), photo, true);
    if (TextUtils.isEmpty(feed.getVideoUrl())) {
      captionView.setVisibility(View.GONE);
    } else {
      captionView.setVisibility(View.VISIBLE);
    }
  }

  public void bindFeedAt(Feed feed, int position) {
    bindFeed(feed);
    applyMargins(position);
  }

  private void applyMargins(int position) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
    int px = (int) AppUtils.dpToPx(getContext(), 1);
    // Example: positions 0 and 2 are left cells and get a 1dp right margin; position 3 is a right
    // cell and gets none.
    if (position % columnCount == 0) {
      params.rightMargin = px;
    } else {
      params.rightMargin = 0;
    }
    params.leftMargin = 0;
    params.topMargin = 0;
    params.bottomMargin = px;
    photo.setLayoutParams(params);
  }
}
