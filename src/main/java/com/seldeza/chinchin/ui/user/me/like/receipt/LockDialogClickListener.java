/*
 * Dismisses the lock dialog on a click and forwards it to the adapter's lock listener, if one is
 * set.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.DialogInterface;

class LockDialogClickListener implements DialogInterface.OnClickListener {
    final LikeUserAdapter adapter;

    LockDialogClickListener(LikeUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // listener2 is read at click time, and the which argument is not checked.
        if (adapter.listener2 != null) {
            adapter.listener2.onLockDialogConfirmed(dialog);
        }
    }
}
