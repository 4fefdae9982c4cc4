package com.seldeza.chinchin.util;

import android.content.DialogInterface;

/**
 * Click listener that only dismisses its dialog; DialogFactory uses it for the delete dialog's
 * cancel button.
 */
final class NeutralDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
