/*
 * Builds five AlertDialogs from string resources; each has an OK button, and all but the info
 * dialog also have a Cancel button that only dismisses. Where a caller passes a listener, OK is
 * wired to a wrapper that dismisses the dialog first and then forwards the click, so callers need
 * not dismiss the dialog themselves. Each dialog is returned created but not shown.
 */
package com.seldeza.chinchin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seldeza.chinchin.R;

public class DialogFactory
{
    /**
     * The listener may be null; OK then only dismisses, because the wrapper skips the call.
     */
    public static Dialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.setTitle(R.string.dialog_title_confirm)
            .setMessage(R.string.dialog_message_confirm)
            .setPositiveButton(android.R.string.ok, new PositiveClickListener(listener))
            .setNegativeButton(android.R.string.cancel, new DismissCancelListener())
            .create();
    }

    public static Dialog createWarningDialog(Context context, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.setTitle(R.string.dialog_title_warning)
            .setMessage(R.string.dialog_message_warning)
            .setPositiveButton(android.R.string.ok, new PositiveAlertListener(listener))
            .setNegativeButton(android.R.string.cancel, new DismissOnlyListener())
            .create();
    }

    /**
     * This dialog takes no listener, so its only button just dismisses it.
     */
    public static Dialog createInfoDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setTitle(R.string.dialog_title_info)
            .setMessage(R.string.dialog_message_info)
            .setPositiveButton(android.R.string.ok, new OkDismissListener())
            .create();
        return dialog;
    }

    /**
     * Same pattern as createConfirmDialog, using the save strings and its own listener classes.
     */
    public static Dialog createSaveDialog(Context context, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.setTitle(R.string.dialog_title_save_to_code)
            .setMessage(R.string.dialog_message_save_to_code)
            .setPositiveButton(android.R.string.ok, new PositiveActionListener(listener))
            .setNegativeButton(android.R.string.cancel, new CancelDismissListener())
            .create();
    }


    /**
     * The caller's listener runs only on OK; Cancel closes the dialog without calling it.
     */
    public static Dialog createDeleteDialog(Context context, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.setTitle(R.string.dialog_title_delete)
            .setMessage(R.string.dialog_message_delete)
            .setPositiveButton(android.R.string.ok, new PositiveConfirmListener(listener))
            .setNegativeButton(android.R.string.cancel, new NeutralDismissListener())
            .create();
    }
}
