/*
 * Builds the signed-in user's profile screen on BaseUserFragment and adds the menu from
 * menu_fragment_me plus a flow for changing the profile photo. Tapping the header opens the camera
 * dialog for a result with request code 1000. onActivityResult reads the returned file path,
 * decodes the image and shows it. It then uploads the same file through MeServices, and
 * ProfilePhotoCallback reports the outcome. configureMenu hides the settings entry, and
 * onUserLoaded only binds the user's stats.
 */
package com.seldeza.chinchin.ui.user.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.facebook.FacebookShare;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;
import com.seldeza.chinchin.ui.settings.SettingsActivity;
import com.seldeza.chinchin.ui.user.BaseUserFragment;

import java.io.File;

import retrofit.mime.TypedFile;

public class MeFragment extends BaseUserFragment {

    @Override
    public void configureMenu(Menu menu, boolean userDataLoaded) {
        // The settings item is hidden whether or not the user data has loaded.
        menu.findItem(R.id.i__qc65__action_bar_me_overflow__settings).setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_me, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
// Settings isn't present
            case R.id.i__qc65__action_bar_me_overflow__settings:
                // The isAdded guard avoids starting an activity from a detached fragment. The item
                // counts as handled in either case.
                if (isAdded()) startActivity(SettingsActivity.setupActivity());
                result = true;
                break;
            case R.id.votar_iv___invitar_amigos:
                // The same attachment guard applies here, because the share needs the host
                // activity.
                if (isAdded()) FacebookShare.shareInvite(getActivity());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // The number 1000 matches the request code that onHeaderClicked passes to
        // startActivityForResult. Other request codes are left to the base class.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle returnedBundle = returnedIntent.getExtras();
                if (returnedBundle != null) {
                    // The camera dialog returns the photo's file path under "data". The exists
                    // check below gates both the display and the upload.
                    String filePath = returnedBundle.getString("data", "");
                    File photo = new File(filePath);

                    if (photo.exists()) {
        /* Bitmap to display */
                        Bitmap profileImage = BitmapFactory.decodeFile(photo.getAbsolutePath());
                        // The picture is shown locally before the upload finishes. A failed upload
                        // only shows a toast and does not revert it.
                        setPicture(profileImage);

                        uploadProfilePhoto(photo);
                    }
                }
            }
        }
    }

    @Override
    public void onUserLoaded(User user) {
        bindUserStats(user);
    }

    /**
     * The arguments to CameraDialogActivity.createIntent are passed as they stand. The result
     * comes back through onActivityResult.
     */
    @Override
    public void onHeaderClicked(View v) {
        // Show camera dialog for result

        startActivityForResult(CameraDialogActivity.createIntent(false, true),
                1000);
    }

    /**
     * A new service is created on each upload, and the callback keeps a reference to this fragment
     * until the request completes.
     */
    private void uploadProfilePhoto(File file) {
        MeServices meService = ApiClient.createService(MeServices.class);
        TypedFile photoFile = new TypedFile("image/*", file);

        meService.postProfilePhotos(ApiClient.getAuthParams(getActivity()), false, photoFile,
                new ProfilePhotoCallback(this));
    }

}
