/*
 * Holds one contact row's avatar and name views, found once in the constructor, and fills them
 * from a UserContact.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.UserContact;
import com.seldeza.chinchin.widget.UserPictureView;

public class ContactViewHolder extends ContextViewHolder {
    private UserPictureView avatarView;
    private TextView nameView;

    /**
     * itemView must contain both ids; a missing one leaves its field null and bind then fails.
     */
    public ContactViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.avatarView = (UserPictureView) itemView.findViewById(R.id.contact_user_avatar);
        this.nameView = (TextView) itemView.findViewById(R.id.contact_user_name);
    }

    public void bind(UserContact userContact) {
        // A null contact still gets a row: the unknown-name text and loadPicture(null).
        if (userContact == null) {
            this.nameView.setText(R.string.text_unknown);
            this.avatarView.loadPicture(null);
        } else {
            this.nameView.setText(userContact.getName());
            this.avatarView.loadPicture(userContact.getPicture());
        }
    }
}
