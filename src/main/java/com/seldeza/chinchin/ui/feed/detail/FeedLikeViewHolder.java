/*
 * Row view for one like: it shows the liker's picture and a name line with the like's age, and
 * routes taps through a LikeClickListeners holder. The avatar, content and name-span listeners are
 * attached once and look up the holder's current targets at click time. That lets setClickListener
 * swap the target on each bind without registering anything again.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.FeedLike;
import com.seldeza.chinchin.model.FeedUser;
import com.seldeza.chinchin.util.ViewUtils;
import com.seldeza.chinchin.widget.UserPictureView;

public class FeedLikeViewHolder
    extends ContextViewHolder
{

    final FeedLikeAdapter adapter;

    private final UserPictureView pictureView;
    private final TextView        nameView;
    private final ImageView       badgeView;
    private final View            contentView;

    private LikeClickListeners clickListeners;


    public FeedLikeViewHolder(FeedLikeAdapter adapter, Context context, View view) {
        super(context, view);

        this.adapter = adapter;

        pictureView = (UserPictureView) view.findViewById(R.id.user_image);
        nameView = (TextView) view.findViewById(R.id.name);
        badgeView = (ImageView) view.findViewById(R.id.badge);
        contentView = view.findViewById(R.id.content_container);

        // The badge takes on the pressed and other drawable states of its parent instead of
        // keeping its own.
        badgeView.setDuplicateParentStateEnabled(true);

        pictureView.setOnClickListener(new LikeAvatarClickListener(this, adapter));
        contentView.setOnClickListener(new LikeNameClickListener(this, adapter));
    }


    public void bindLike(FeedLike like) {

        FeedUser user = like.getUser();
        pictureView.loadPicture(user.getPicture());

        ViewUtils.setTimeAgoText(getContext(), nameView, R.string.feed_user_recent_like, user.getName(),
                like.getCreateAt(), new LikeNameSpanListener(this));
    }


    public final void setClickListener(View.OnClickListener listener) {
        // Only avatarClick is set here; the picture view and the name span both forward to it.
        getClickListeners().avatarClick = listener;
    }


    LikeClickListeners getClickListeners() {
        // Created on first use and reused afterwards, so this never returns null.
        return clickListeners != null ? clickListeners : (clickListeners = new LikeClickListeners(this));
    }

}
