/*
 * Receives lock-dialog confirmations from LockDialogClickListener.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.DialogInterface;

public interface LockDialogListener {
    void onLockDialogConfirmed(DialogInterface dialog);
}
