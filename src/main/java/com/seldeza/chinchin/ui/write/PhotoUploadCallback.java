/*
 * Retrofit callback for the photo POST started by WriteFragment.uploadPhoto. On success it stores
 * the server's photo id on the fragment's shared PhotoUpload, and in both outcomes it clears the
 * uploading flag that PhotoPollTask checks before sending the caption.
 */
package com.seldeza.chinchin.ui.write;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoUploadCallback implements Callback<JSONObject>
{
    final WriteFragment fragment;

    PhotoUploadCallback(WriteFragment fragment)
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
        // A reply without an info object leaves the stored id unchanged; optInt yields 0 when
        // photo_id is missing or not a number.
        JSONObject info = json.optJSONObject("info");
        if (info != null)
        {
            int photoId = info.optInt("photo_id");
            fragment.photo.setPhotoId(photoId);
        }
        // Cleared after the id is stored, so a poll that sees the flag off reads the new id.
        fragment.photo.setUploading(false);
    }

    @Override
    public void failure(RetrofitError error)
    {
        // The flag is cleared on failure too, so a running countdown poll still ends and goes on
        // with whatever id is stored.
        fragment.showToast(R.string.share_error);
        fragment.photo.setUploading(false);
    }
}
