/*
 * A Robolectric test that takes CameraDialogActivity's chooser through its three rows: system
 * camera, document picker and GIF camera. The package manager is given a camera activity and a
 * media documents provider. Gallery is registered under MediaStore's authority, so the activity's
 * path lookups and media scans are answered here. For each row the test clicks the dialog item,
 * reads the activity started for result and feeds a result back. It then checks the crop request
 * that follows, or the chooser's own result.
 */
package com.seldeza.chinchin.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ListView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.ui.camera.crop.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chooser's three sources and how each result is handed on. */
@RunWith(RobolectricTestRunner.class)
public class CameraDialogTest {

    /** The device's gallery: MediaStore rows by _id, giving the file path in _data; a scanned file gets a row. */
    public static class Gallery extends ContentProvider {
        /**
         * Row ids start at 5: index i in this list is row id 5 + i, so beach.jpg is row 5 and each
         * scanned file takes the next id.
         */
        private final List<String> files = new ArrayList<>(Arrays.asList("/sdcard/DCIM/beach.jpg"));

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // The id comes from the first selection argument when there is one, otherwise from the
            // Uri's last path segment; either must parse as an int, or this throws
            // NumberFormatException.
            int id = Integer.parseInt(args == null ? uri.getLastPathSegment() : args[0]);
            // Ids outside 5 to 4 + size give an empty cursor rather than an error.
            if (id >= 5 && id < 5 + files.size()) cursor.addRow(new Object[] {files.get(id - 5)});
            return cursor;
        }
        /** MediaStore.scanFile, which Android runs on a camera intent's file output for apps that target below 30. */
        @Override public Bundle call(String method, String path, Bundle extras) {
            files.add(path);
            Bundle out = new Bundle();
            // After the add, the new file sits at index size - 1, so its id is 5 + size - 1 = 4 +
            // size; with beach.jpg plus one scan, size is 2 and the id is 6.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4 + files.size()));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Clicks the given row of the latest dialog, idles so any posted work runs, and returns the
     * request it started, or null if none was started.
     */
    private static ShadowActivity.IntentForResult choose(CameraDialogActivity activity, int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(row);
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void eachSourceStartsItsScreenAndTheCropResultGoesBack() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera app that resolves ACTION_IMAGE_CAPTURE, so the capture intent has a
        // handler in this environment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        // The provider authority matches the one in the document Uri that the gallery step feeds
        // back later.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // System camera (700): the photo lands in the file the chooser made (the camera is given its media row), crop (702) gets its path.
        CameraDialogActivity activity = Robolectric.buildActivity(CameraDialogActivity.class,
                CameraDialogActivity.createIntent(false, true)).setup().get();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Rows in order: camera, gallery, GIF camera; choose() relies on these indexes.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(activity.getString(com.seldeza.chinchin.R.string.vibrant_camera_gif), rows.getAdapter().getItem(2));
        ShadowActivity.IntentForResult shot = choose(activity, 0);
        assertEquals(700, shot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path;
        // Querying the EXTRA_OUTPUT Uri through Gallery gives the file path, and that file must
        // exist before the camera has written anything.
        try (Cursor row = activity.getContentResolver().query(output, new String[] {"_data"}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        assertTrue(new File(path).exists());
        // A null result intent, as from a camera that writes to EXTRA_OUTPUT, so the chooser has
        // to use the file it made itself.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(702, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(path, crop.intent.getStringExtra("data"));
        assertEquals(PhotoSource.CAMERA, crop.intent.getSerializableExtra("type"));
        // return set to true makes crop send its result back to the chooser instead of going on to
        // write.
        assertTrue(crop.intent.getBooleanExtra("return", false));
        Intent cropped = new Intent().putExtra("data", "/sdcard/Pictures/cropped.jpg").putExtra("type", PhotoSource.CAMERA);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        // The crop's data extra becomes the chooser's own RESULT_OK result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/Pictures/cropped.jpg", shadowOf(activity).getResultIntent().getStringExtra("data"));

        // Gallery (701): the picked document's file path goes to crop.
        activity = Robolectric.buildActivity(CameraDialogActivity.class, CameraDialogActivity.createIntent(false, false)).setup().get();
        ShadowActivity.IntentForResult pick = choose(activity, 1);
        assertEquals(701, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // Document id image:5 refers to Gallery row 5, beach.jpg, as the path asserted below
        // confirms.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:5");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(702, crop.requestCode);
        assertEquals("/sdcard/DCIM/beach.jpg", crop.intent.getStringExtra("data"));
        assertEquals(PhotoSource.GALLERY, crop.intent.getSerializableExtra("type"));

        // GIF camera: a posted GIF (result 100) closes the chooser too.
        activity = Robolectric.buildActivity(CameraDialogActivity.class, CameraDialogActivity.createIntent(false, false)).setup().get();
        ShadowActivity.IntentForResult gif = choose(activity, 2);
        assertEquals(CameraActivity.class.getName(), gif.intent.getComponent().getClassName());
        // A result code of 100 with no data still finishes the chooser.
        shadowOf(activity).receiveResult(gif.intent, 100, null);
        assertTrue(activity.isFinishing());
    }
}
