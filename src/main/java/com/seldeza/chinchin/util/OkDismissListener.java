package com.seldeza.chinchin.util;

import android.content.DialogInterface;

/**
 * Click listener that only dismisses its dialog; DialogFactory uses it as the info dialog's single
 * OK button.
 */
final class OkDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
