/*
 * Profile page of onboarding: once the activity exists it loads the current user and sends a
 * discover-visibility update, then lets the user pick a photo, which is shown at once and
 * uploaded. Clicks go to small listeners in this package that call back into package-visible
 * methods here, and network replies return through the callback classes.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.net.service.UserServices;
import com.seldeza.chinchin.ui.discover.TargetGender;
import com.seldeza.chinchin.ui.onboarding.OnBoardingFragment;
import com.seldeza.chinchin.widget.UserPictureView;

import java.io.File;

import retrofit.mime.TypedFile;

public class ProfileFragment extends OnBoardingFragment {
    private UserPictureView pictureView;
    /**
     * Shown by showUser only for an empty or unknown gender; nothing here hides it.
     */
    private Button nameButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pictureView = (UserPictureView) view.findViewById(R.id.onboarding_view_picture);
        // Tapping the picture opens the camera screen; tapping the name button opens the photo
        // source dialog.
        pictureView.setOnClickListener(new OpenCameraClickListener(this));

        nameButton = (Button) view.findViewById(R.id.onboarding_view_name);
        nameButton.setOnClickListener(new ChoosePhotoClickListener(this));

        view.findViewById(R.id.button_next).setOnClickListener(new NextClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadCurrentUser();
        // Sends TargetGender.BOTH as the gender; UserUpdateCallback ignores the reply.
        updateDiscoverVisibility(getActivity(), TargetGender.BOTH.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000: photo picked through CameraDialogActivity
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {

                // A missing "data" extra falls back to an empty path, for which exists() is false,
                // so nothing is shown or uploaded.
                String imagePath = extras.getString("data", "");
                File file = new File(imagePath);
                if (file.exists()) {
                    // The decoded photo is shown before the upload, so it stays on screen whatever
                    // the upload outcome.
                    Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                    pictureView.getImageView().setImageBitmap(photo);
                    uploadProfilePhoto(file);
                }
            }
        }
    }

    private void loadCurrentUser() {
        // Fetches the current user with the common params; UserLoadCallback passes it to showUser.
        ApiClient.createService(MeServices.class).getMe(ApiClient.getCommonParams(
                getActivity()), new UserLoadCallback(this));

    }

    final void showPhotoSourceDialog() {
        // The two entries are the take-photo and choose-photo labels; the listener indexes this
        // same array by the picked position.
        String[] genders = new String[]{
                getString(R.string.menu_take_photo),
                getString(R.string.menu_choose_photo)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(true);
        builder.setAdapter(new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                genders
        ), new GenderDialogListener(this, genders));

        builder.create().show();
    }

    private void uploadProfilePhoto(File photoFile) {
        final TypedFile typedFile = new TypedFile("image/*", photoFile);

        // The upload uses auth params, unlike the user fetch, which uses common params.
        ApiClient.createService(MeServices.class).postProfilePhotos(
                ApiClient.getAuthParams(getActivity()), false, typedFile, new PhotoUploadCallback(this));
    }

    private void updateDiscoverVisibility(Context context, String gender) {
        ApiClient.createService(UserServices.class).putUserInfo(
                ApiClient.getAuthParams(context), gender, "me", new UserUpdateCallback(this));
    }

    void showUser(User user) {
        // The fetch is asynchronous, so the fragment may have left its activity by the time the
        // user arrives.
        if (isAdded()) {
            pictureView.loadPicture(user.getPicture());
            // A gender that is null, empty or "unknown" in any letter case reveals the name
            // button.
            if (TextUtils.isEmpty(user.getGender()) || "unknown".equalsIgnoreCase(user.getGender())) {
                nameButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
