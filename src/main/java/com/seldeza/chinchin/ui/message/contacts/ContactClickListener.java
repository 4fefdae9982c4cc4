/*
 * Handles a tap on one contact row, choosing the action from the contact's type. Matched users and
 * friends open a conversation with a slide-in animation, phone contacts get the invite dialog, and
 * any other type does nothing. Every launch goes through the builder's forwardIntent.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.model.UserContact;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

class ContactClickListener implements View.OnClickListener {

    final ContactListBuilder owner;

    final UserContact contact;

    ContactClickListener(ContactListBuilder owner, UserContact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        UserContact.Type type = contact.getType();
        // A contact with no type is treated as NONE, so the tap is ignored.
        if (type == null) {
            type = UserContact.Type.NONE;
        }

        Intent intent = null;
        Bundle options = null;
        switch (type) {
            case NONE:
                break;
            case MATCHED:
            case FRIEND:
                LayerUser recipient = new LayerUser(contact);
                // The conversation is between the builder's signed-in user and this contact.
                intent = ConversationActivity.createIntentForUsers(owner.currentUser, recipient);

                int showAnimResId = R.anim.fragment_slide_in_from_right;
                int hideAnimResId = R.anim.fade_out;
                // The new screen slides in from the right while the current one fades out.
                options = ActivityOptionsCompat.makeCustomAnimation(
                        owner.context, showAnimResId, hideAnimResId
                ).toBundle();
                break;
            case CONTACT:
                // No intent is built here; the dialog's own listener forwards the share intent.
                owner.showInviteDialog();
                break;
        }

        // intent stays null for NONE and CONTACT, so only conversation taps reach forwardIntent.
        if (intent != null) {
            owner.forwardIntent(intent, options);
        }
    }
}
