/*
 * When the report dialog's positive button is pressed, posts a report for the profile's user id
 * through the fragment, with a ReportCallback to receive the reply.
 */
package com.seldeza.chinchin.ui.user;

import android.content.DialogInterface;

import org.json.JSONObject;

import retrofit.Callback;

class ReportDialogClickListener implements DialogInterface.OnClickListener {

    final UserDetailFragment fragment;

    ReportDialogClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Callback<JSONObject> callback = new ReportCallback(this);
        fragment.postReport(fragment.getUserId(), callback);
    }
}
