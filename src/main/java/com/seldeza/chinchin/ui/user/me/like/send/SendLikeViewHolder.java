/*
 * Holds one liked-user row's avatar, name and summary views and fills them from a LikeUser; the
 * avatar and name stay public for the click listener's transition options.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.widget.UserPictureView;

public class SendLikeViewHolder extends ContextViewHolder {
    public final UserPictureView avatarView;

    private final TextView summaryView;

    public final TextView nameView;

    public SendLikeViewHolder(Context context, View itemView) {

        super(context, itemView);

        avatarView = (UserPictureView) itemView.findViewById(R.id.user_picture);
        nameView = (TextView) itemView.findViewById(R.id.user_name);
        summaryView = (TextView) itemView.findViewById(R.id.user_summary);
    }

    public void bind(LikeUser user) {

        nameView.setText(user.getName());

        avatarView.loadPicture(user.getPhotoUrl());

        // The summary view carries the model's elapsed-time text.
        summaryView.setText(user.getElapsedTime());
    }
}
