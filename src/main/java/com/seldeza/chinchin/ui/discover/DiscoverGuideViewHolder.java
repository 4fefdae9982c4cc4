/*
 * Renders one swipe guide row. It finds the title, subtitle and image views once when constructed,
 * then fills them according to the SwipeDirection it is bound to.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;

class DiscoverGuideViewHolder extends ContextViewHolder {

    private final TextView title;
    private final TextView subtitle;
    private final ImageView image;

    final DiscoverGuideActivity activity;

    public DiscoverGuideViewHolder(DiscoverGuideActivity activity, Context context, View itemView) {
        super(context, itemView);

        this.activity = activity;
        title = (TextView) itemView.findViewById(R.id.swipe_guide_title);
        subtitle = (TextView) itemView.findViewById(R.id.swipe_guide_subtitle);
        image = (ImageView) itemView.findViewById(R.id.swipe_guide_image);
    }

    /**
     * LEFT shows the pass message pair with a left-swipe icon, and RIGHT shows the like pair with
     * a right-swipe icon. NONE hides all three views, and so does null, because LEFT.equals(null)
     * is false. Only this last branch changes visibility.
     */
    void bindSwipeDirection(SwipeDirection direction) {
        if (SwipeDirection.LEFT.equals(direction)) {
            title.setText(R.string.discover_swipe_pass_message1);
            subtitle.setText(R.string.discover_swipe_pass_message2);
            image.setImageResource(R.drawable.ic_swipe_left_white_48dp);
        } else if (SwipeDirection.RIGHT.equals(direction)) {
            title.setText(R.string.discover_swipe_like_message1);
            subtitle.setText(R.string.discover_swipe_like_message2);
            image.setImageResource(R.drawable.ic_swipe_right_white_48dp);
        } else {
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }
    }
}
