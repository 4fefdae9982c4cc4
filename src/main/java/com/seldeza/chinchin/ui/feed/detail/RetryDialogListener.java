package com.seldeza.chinchin.ui.feed.detail;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final FeedDetailFragment fragment;

    RetryDialogListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked. The fragment's current feed is retried with its host
        // activity.
        fragment.retryPhoto(fragment.getActivity(), fragment.feed);
    }
}
