/*
 * Grid adapter for a user's photos. Each cell shows one photo and opens its feed detail when
 * clicked. The adapter holds the owning user so click listeners can attach it to the detail.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.model.UserPhoto;

public class UserPhotoAdapter extends BaseRecyclerAdapter<UserPhoto, UserPhotoHolder> {

    /**
     * Set by bindUser before the photos are added. It is null until then, and clicks made in that
     * state send no user.
     */
    User user;

    public UserPhotoAdapter(final Context context) {
        super(context);
    }

    @Override
    public UserPhotoHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_user, parent, false);
        UserPhotoHolder holder = new UserPhotoHolder(parent.getContext(), view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserPhotoHolder holder, final int position) {
        final UserPhoto photo = (UserPhoto) getItem(position);
        holder.showPhoto(photo);
        holder.setItemPosition(position);

        // A new listener is created on each bind, so a recycled cell always opens the photo now at
        // its position.
        holder.itemView.setOnClickListener(new UserPhotoClickListener(this, photo));
    }

    public void setUser(User user) {
        this.user = user;
    }
}
