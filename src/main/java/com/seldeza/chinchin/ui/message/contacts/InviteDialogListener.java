/*
 * Handles the invite dialog's click: whichever button was pressed, it dismisses the dialog and
 * forwards a share intent for the signed-in account's user through the builder. No animation
 * options are passed.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.ui.user.me.share.ShareIntentFactory;

class InviteDialogListener implements DialogInterface.OnClickListener {
    final ContactListBuilder owner;

    InviteDialogListener(ContactListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AccountHelper accountHelper = new AccountHelper(owner.context);
        Intent intent = ShareIntentFactory.createShareIntent(owner.context, accountHelper.getUser());
        owner.forwardIntent(intent, null);
    }
}
