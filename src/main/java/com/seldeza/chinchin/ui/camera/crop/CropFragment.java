/*
 * Loads an image file into a CropImageView and, on Next, saves the cropped result and moves on.
 * onActivityCreated reads the path, source and optional "return" flag from the arguments, decodes
 * the file (downsampled when large), applies its EXIF data, asks the media scanner to index it and
 * queues a redraw. The Next action writes the crop to a JPEG, then saveAndFinish either returns
 * the path to the caller or opens the write screen with request code 10, and onActivityResult
 * passes a result of 100 from that screen up before closing.
 */
package com.seldeza.chinchin.ui.camera.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.ui.camera.PhotoSource;
import com.seldeza.chinchin.util.ImageFileUtils;
import com.seldeza.chinchin.util.Logger;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Cropping Fragment
 */
public class CropFragment extends BaseFragment {

    /**
     * Package-private so CropInvalidator can invalidate it from the posted runnable.
     */
    CropImageView cropView;
    private PhotoSource mediaType;
    private String filePath;
    private TextView errorView;
    /**
     * Taken from the "return" argument and false when absent; it decides between handing the path
     * back to the caller and launching the write screen.
     */
    private boolean returnResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropView = (CropImageView) view.findViewById(R.id.cropImageView);
        errorView = (TextView) view.findViewById(R.id.app_message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filePath = getArguments().getString("data", "");
        mediaType = (PhotoSource) getArguments().getSerializable("type");
        returnResult = getArguments().getBoolean("return", false);
        Bitmap bitmap;
        File file = new File(filePath);
        if (file.exists()) {
            // Files over 1,000,000 bytes go through decodeSampledBitmap to cut memory use, and
            // smaller ones decode at full size.
            if (file.length() > 1000000) {
                bitmap = decodeSampledBitmap(file.getAbsolutePath());
            } else {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // A failed decode leaves the crop view empty without showing the error message, and
            // scanning and the redraw below still run.
            if (bitmap != null) {
                try {
                    ExifInterface ei = new ExifInterface(filePath);
                    cropView.setImageBitmap(bitmap, ei);
                } catch (Exception e) {
                    errorView.setText(R.string.global_error_message);
                    errorView.setVisibility(View.VISIBLE);
                    Logger.reportError("Crop", "EXIF Interface", e);
                }
            }
            scanFile(file.getAbsolutePath());
            refreshCropView();
        } else {
            errorView.setText(R.string.global_error_message);
            errorView.setVisibility(View.VISIBLE);
            String message = String.format("File not found path %s", file.getAbsolutePath());
            Logger.reportError("File", message, new IllegalArgumentException(message));
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_write, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_next:
                track("Photo Next", null);
                Bitmap cropped = cropView.getCroppedImage();
                try {
                    File res;
                    // Paths containing "Chinchin" are overwritten in place, and any other source
                    // gets a new JPEG file, so those files are left untouched.
                    if (!filePath.contains("Chinchin")) {
                        res = ImageFileUtils.createJpegFile();
                    } else {
                        res = new File(filePath);
                    }
                    ImageFileUtils.saveBitmap(ImageUtils.scaleBitmap(cropped, 1000),
                            res);
                    scanFile(res.getAbsolutePath());
                    // Pass on the cropped file, not the original
                    filePath = res.getAbsolutePath();
                } catch (IOException e) {
                    // On an IOException filePath keeps the original path, and saveAndFinish below
                    // still runs with it.
                    Logger.reportError("Photo next", e.toString(), e);
                }
                saveAndFinish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the write screen started by launchWriteActivity. When it ends with
        // 100, that code is passed to this activity's caller and the crop screen closes too, and
        // isAdded guards against a detached fragment with no activity.
        if (requestCode == 10 &&
                resultCode == 100) {
            if (isAdded()) {
                getActivity().setResult(100);
                getActivity().finish();
            }
        }
    }

    private void saveAndFinish() {

        // The returned intent echoes the path, source and flag under the same keys the arguments
        // use.
        if (returnResult) {
            Intent intent = new Intent();
            intent.putExtra("data", filePath);
            intent.putExtra("type", mediaType);
            intent.putExtra("return", returnResult);
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            launchWriteActivity(filePath);
        }
    }

    /**
     * Scans only while the fragment is attached, since the scan needs the activity as its context.
     */
    private void scanFile(String file) {
        if (isAdded()) {
            ImageUtils.scanMediaFile(getActivity(), file);
        }
    }
    private void refreshCropView() {
        // Posting to the main looper defers invalidate until the current main-thread work,
        // including this lifecycle callback, has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CropInvalidator(this));
    }

    private Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // The target is 60% of each side, truncated; for example, a 4000x3000 image asks for
        // 2400x1800.
        int reqWidth = (int)(0.6 * options.outWidth);
        int reqHeight = (int)(0.6 * options.outHeight);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // The first pass only filled outWidth and outHeight, and clearing the flag makes the
        // second pass return pixels.
        options.inJustDecodeBounds = false;


        return BitmapFactory.decodeFile(path, options);
    }

    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // The names are swapped (width holds the height), but each side is still compared with its
        // own target. With targets at 60% of each side the ratio is about 1.67, which rounds to 2;
        // for example, 3000/1800 and 4000/2400 both give 2, so large files decode at half size on
        // each side.
        int width = options.outHeight;
        int height = options.outWidth;
        int inSampleSize = 1;

        if (width > reqHeight || height > reqWidth) {

            int halfWidth = Math.round((float)width / (float)reqHeight);
            int halfHeight = Math.round((float)height / (float)reqWidth);

            inSampleSize = Math.min(halfWidth, halfHeight);
        }

        return inSampleSize;
    }

    private void launchWriteActivity(String path) {
        Intent intent = Navigator.getInstance().createIntent(Screen.WRITE);
        intent.putExtra("data", path);
        startActivityForResult(intent, 10);
    }
}
