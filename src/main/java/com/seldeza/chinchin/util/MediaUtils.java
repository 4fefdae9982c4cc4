/*
 * Builds intents for picking an image, and turns a returned content URI into a file-system path by
 * reading its _data column. getPath is the entry point: it first asks the URI's own provider
 * through getCursorPath. For document URIs on API 19 and above, it returns getDocumentPath's
 * result instead, which looks up the document id in the external images table. A failed lookup
 * yields an empty string rather than null.
 */
package com.seldeza.chinchin.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class MediaUtils {
    @TargetApi(19)
    public static Intent createOpenDocumentIntent() {
        // Asks the system document picker for any image type that can be opened as a stream.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setAction("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        return intent;
    }

    public static Intent createPickImageIntent() {
        // ACTION_PICK on the MediaStore external images collection, so the chosen item comes back
        // as a content URI from that table.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * URIs with this storage authority return "" straight away. On API 19 and above,
     * getDocumentPath decides the result for document URIs; other URIs keep the cursor lookup
     * result.
     */
    public static String getPath(Context context, Uri uri) {
        String path = "";
        if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
            return path;
        }
        path = getCursorPath(context, uri);
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        return path;
    }

    @TargetApi(19)
    public static String getDocumentPath(Context context, Uri uri) {
        String path = "";
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return path;
        }
        // Document ids have the form type:id, and the part after the first colon becomes the row
        // _id; for example, image:42 gives 42. An id with no colon makes index 1 throw, and the
        // empty path is returned.
        String columnValue = DocumentsContract.getDocumentId(uri);
        try {
            columnValue = columnValue.split(":")[1];
        } catch (Exception e) {
            return path;
        }
        String[] projection = new String[]{"_data"};
        // The id is looked up only among external images, matching on _id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{columnValue}, null);
        // A null cursor, or one with no columns, means there is no path; a non-null cursor is
        // still closed before returning.
        if (cursor == null || cursor.getColumnCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }
        // Only the first row is read, so an empty result leaves the empty path.
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return path;
    }

    public static String getCursorPath(Context context, Uri uri) {
        String[] projection = new String[]{"_data"};
        // Calling loadInBackground directly runs the query synchronously on the calling thread, so
        // the caller blocks until it finishes.
        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        String path = "";
        Cursor cursor = loader.loadInBackground();
        if (cursor == null || cursor.getColumnCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return path;
    }
}
