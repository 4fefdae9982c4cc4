package com.seldeza.chinchin.ui.feed.detail;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final FeedDetailFragment fragment;

    RetryDialogListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked. The fragment's current feed is reported with its host
        // activity.
        fragment.reportPhoto(fragment.getActivity(), fragment.feed);
    }
}
