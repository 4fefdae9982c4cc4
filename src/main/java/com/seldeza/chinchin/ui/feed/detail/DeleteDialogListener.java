/*
 * Dialog button handler that asks the fragment to delete its current feed through its host
 * activity, whichever button was pressed.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {

    final FeedDetailFragment fragment;

    DeleteDialogListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deletePhoto(fragment.getActivity(), fragment.feed);
    }
}
