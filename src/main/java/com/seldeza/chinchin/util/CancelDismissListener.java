/*
 * Click listener that only dismisses its dialog; DialogFactory uses it for the save dialog's
 * cancel button.
 */
package com.seldeza.chinchin.util;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
