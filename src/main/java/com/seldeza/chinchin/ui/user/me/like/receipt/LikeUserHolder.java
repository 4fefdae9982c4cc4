/*
 * Holds one like row's views and fills them from a LikeUser. An unlocked user shows their name,
 * their plain picture and a hidden overlay. A locked user shows a fixed title string, the picture
 * loaded with an overlay, and a visible lock overlay.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.widget.UserPictureView;

public class LikeUserHolder extends ContextViewHolder {
    /**
     * The photo and name views are public because ItemClickListener uses them as transition
     * elements.
     */
    public final UserPictureView photoView;
    public final TextView nameView;
    private final TextView subtitleView;
    private final View lockOverlay;

    public LikeUserHolder(Context context, View rootView) {
        super(context, rootView);
        photoView = (UserPictureView) rootView.findViewById(R.id.img__like_user___photo);
        nameView = (TextView) rootView.findViewById(R.id.tv__like_user___name);
        subtitleView = (TextView) rootView.findViewById(R.id.tv__like_user___desc);
        lockOverlay = rootView.findViewById(R.id.overlay__like_user__blurred);
    }

    public void bind(LikeUser user) {
        // Both branches set the name, the picture and the overlay, so a recycled row never keeps
        // the previous user's lock state.
        if (user.isUnlock()) {
            nameView.setText(user.getName());
            photoView.loadPicture(user.getPictureUrl());
            lockOverlay.setVisibility(View.GONE);
        } else {
            nameView.setText(R.string.title__deductible);
            photoView.loadPictureWithOverlay(user.getPictureUrl());
            lockOverlay.setVisibility(View.VISIBLE);
        }

        // The subtitle shows getUpdatedAt whether the user is locked or unlocked.
        subtitleView.setText(user.getUpdatedAt());
    }
}
