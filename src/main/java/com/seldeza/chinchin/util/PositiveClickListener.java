/*
 * Wraps the caller's listener for the confirm dialog's OK button in DialogFactory: it dismisses
 * the dialog, then passes the same dialog and which value to that listener unless it is null.
 */
package com.seldeza.chinchin.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(DialogInterface.OnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (listener != null)
        {
            listener.onClick(dialog, which);
        }
    }
}
