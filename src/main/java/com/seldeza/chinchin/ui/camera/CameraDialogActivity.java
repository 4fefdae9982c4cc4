/*
 * Shows a photo-source chooser dialog and sends the picked image on to CropActivity. The dialog is
 * built once in onCreate, shown in each onStart and dismissed in onStop, so it reappears whenever
 * the activity returns to the foreground. Camera and gallery results start a crop under request
 * code 702, and the crop result is passed back to the caller only when the return extra is set.
 * Cancels and other result codes end with onBackPressed.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.camera.crop.CropActivity;
import com.seldeza.chinchin.util.ImageFileUtils;
import com.seldeza.chinchin.util.MediaUtils;

import java.io.File;

public class CameraDialogActivity extends BaseActivity {
    /**
     * Copied from the "return" extra. It decides whether the crop result is handed back to the
     * caller, and it is forwarded to CropActivity.
     */
    private boolean returnResult;
    private PhotoSourceDialog chooser;

    /**
     * Builds the navigator intent for this screen with the return flag; reset adds the navigator's
     * restart flags.
     */
    public static Intent createIntent(boolean reset, boolean returnResult) {
        Navigator nav = Navigator.getInstance();
        Intent intent = nav.createIntent(Screen.CAMERA_DIALOG);
        intent.putExtra("return", returnResult);
        if (reset) {
            intent.addFlags(Navigator.getRestartFlags());
        }
        return intent;
    }

    @Override protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_camera);
        Bundle extras = getIntent().getExtras();
        // When the activity is started without extras it falls back to an empty bundle, so
        // returnResult defaults to false.
        if (extras == null) {
            extras = new Bundle();
        }
        returnResult = extras.getBoolean("return", false);
        ActivityResultListener activityResultLauncher = new ActivityResultLauncherImpl(this);
        chooser = new PhotoSourceDialog(this, activityResultLauncher);
        chooser.addItem(PhotoSource.CAMERA, R.string.vibrant_camera_camera1);
        chooser.addItem(PhotoSource.GALLERY, R.string.vibrant_camera_gallery);
        chooser.addItem(PhotoSource.GIF_CAMERA, R.string.vibrant_camera_gif);
        chooser.setOnKeyListener(new DialogKeyListener(this));
    }

    @Override protected void onStart() {
        super.onStart();
        track("Camera", null);
        chooser.show();
    }

    @Override protected void onStop() {
        super.onStop();
        chooser.dismiss();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 goes through setupActivity, which also just calls onBackPressed.
        if (resultCode == RESULT_OK)
            handleResult(requestCode, data);
        else if (resultCode == RESULT_CANCELED)
            handleCancel(requestCode);
        else if (resultCode == 100)
            setupActivity();
        else
            onBackPressed();
    }

    //region Activity Result

    private void handleResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 700:
                // Request 700 is handled as a camera shot, so the image path comes from the
                // chooser rather than from the result intent.
                String photoPath = chooser.getCurrentPhotoPath();
                startCrop(PhotoSource.CAMERA, photoPath);
                break;

            case 701:
                // The gallery result carries the picked image as a Uri, which is resolved to a
                // file path before cropping; a null data intent is ignored.
                if (data != null) {
                    Uri uri = data.getData();
                    String selectedImagePath = MediaUtils.getPath(this, uri);
                    startCrop(PhotoSource.GALLERY, selectedImagePath);
                }
                break;

            case 702:
                // The crop result is forwarded only when the caller asked for one; otherwise the
                // activity stays open.
                if (returnResult) {
                    Intent result = new Intent();
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // If the crop returned no extras, a placeholder bundle is sent instead,
                        // holding empty data, type NONE and the return flag.
                        if (extras == null) {
                            extras = new Bundle();
                            extras.putString("data", "");
                            extras.putSerializable("type", PhotoSource.NONE);
                            extras.putBoolean("return", returnResult);
                        }
                        result.putExtras(extras);
                    }
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void handleCancel(int requestCode) {
        // A cancelled camera request deletes the file at the chooser's current photo path before
        // leaving.
        if (requestCode == 700)
            ImageFileUtils.deleteFile(new File(chooser.getCurrentPhotoPath()));
        onBackPressed();
    }

    private void setupActivity() {
        onBackPressed();
    }

    private void startCrop(PhotoSource type, String path) {
        Intent cropIntent = CropActivity.createIntent(type, path);
        cropIntent.putExtra("return", returnResult);
        startActivityForResult(cropIntent, 702);
    }

    //endregion
}
