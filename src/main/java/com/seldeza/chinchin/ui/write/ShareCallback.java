/*
 * Retrofit callback for the caption update that WriteFragment.updatePhotoCaption sends. Success
 * records the share and, while the fragment is attached, closes the host activity with result code
 * 100; failure shows an error toast and swaps the countdown overlay back for the progress overlay.
 */
package com.seldeza.chinchin.ui.write;

import android.app.Activity;
import android.view.View;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShareCallback implements Callback<JSONObject>
{
    final WriteFragment fragment;

    ShareCallback(WriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject jsonObject, Response response)
    {
        handleSuccess(jsonObject, response);
    }

    public void handleSuccess(JSONObject json, Response response)
    {
        fragment.trackShare();
        // getActivity returns null once the fragment is detached, so the result is set only while
        // it is attached.
        if (fragment.isAdded())
        {
            Activity activity = fragment.getActivity();
            activity.setResult(100);
            activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error)
    {
        fragment.showToast(R.string.share_error);
        fragment.progressContainer.setVisibility(View.VISIBLE);
        fragment.countdownView.setVisibility(View.GONE);
    }
}
