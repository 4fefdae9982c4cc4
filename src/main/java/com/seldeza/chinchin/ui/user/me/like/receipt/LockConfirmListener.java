/*
 * When the lock dialog is confirmed, reads the user stored under "data" in the fragment's
 * arguments and starts the share intent built for that user. If that user is absent, nothing
 * happens.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.DialogInterface;

import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.user.me.share.ShareIntentFactory;

class LockConfirmListener implements LockDialogListener {
    final ReceiptLikeFragment fragment;

    LockConfirmListener(ReceiptLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLockDialogConfirmed(DialogInterface dialog) {
        // These arguments hold the extras that ReceiptLikeActivity merged into them.
        User user = fragment.getArguments().getParcelable("data");
        if (user != null) {
            fragment.startActivity(ShareIntentFactory
                    .createShareIntent(fragment.getActivity(), user));
        }
    }
}
