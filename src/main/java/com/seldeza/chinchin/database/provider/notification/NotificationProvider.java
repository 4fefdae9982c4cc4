/*
 * Serves the notification table through Android's content provider API, routing each call by
 * matching its URI against the table path or the table path plus one segment. Queries accept both
 * forms, with the extra segment filtering on notification_id. Inserts, updates and row deletes
 * take only the table path, while deleting the bare authority URI wipes and recreates the database
 * file. Each write that succeeds posts a change on the URI it was given, so cursors registered by
 * query can refresh.
 */
package com.seldeza.chinchin.database.provider.notification;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.seldeza.chinchin.database.SelectionBuilder;

public class NotificationProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = buildUriMatcher();
    private NotificationDbHelper dbHelper;

    /**
     * Match codes are 100 for the table path and 101 for the table path followed by any single
     * segment.
     */
    private static final int NOTIFICATION = 100;
    private static final int NOTIFICATION_TO_CANCEL = 101;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Paths that are not registered, including the bare authority with no path, match as
        // NO_MATCH (-1).
        matcher.addURI(NotificationAuthority.CONTENT_URI.getAuthority(),
                NotificationDbHelper.TABLE, NOTIFICATION);
        matcher.addURI(NotificationAuthority.CONTENT_URI.getAuthority(),
                NotificationDbHelper.TABLE + "/*", NOTIFICATION_TO_CANCEL);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new NotificationDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        final int match = uriMatcher.match(uri);
        SelectionBuilder builder = buildQuery(uri, match);

        // Any non-empty distinct query parameter turns on DISTINCT: a URI ending in ?distinct=1
        // gives true, and ?distinct= gives false. UriMatcher looks only at path segments, so this
        // parameter does not change routing.
        final boolean distinct = !TextUtils.isEmpty(
                uri.getQueryParameter("distinct"));

        Cursor c = builder.where(selection, selectionArgs).query(db, distinct,
                projection, sortOrder, null);
        Context context = getContext();
        // Registers the cursor on this URI so that the notifyChange calls from the write methods
        // reach its observers.
        if (context != null) {
            c.setNotificationUri(context.getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);

        switch (match) {
            case NOTIFICATION:
                // A row whose notification_id already exists replaces the old row through the
                // table's ON CONFLICT REPLACE clause instead of failing.
                if (db.insertOrThrow(NotificationDbHelper.TABLE, null, values) == -1 ){
                    db.replaceOrThrow(NotificationDbHelper.TABLE, null, values);
                }
                // The returned URI is built from notification_id, not from the row _id: inserting
                // notification_id 7 returns the table URI plus 7.
                notifyChange(uri);
                // NOTIFICATION_ID must be present in values, because the Integer is unboxed to
                // int here.
                return NotificationColumns.buildItemUri(values.getAsInteger(NotificationColumns.NOTIFICATION_ID));

            default:
                // Item URIs and the bare authority are rejected for inserts.
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int rowsDeleted;

        // Only an exact match with the bare authority URI triggers a reset; the table URI falls
        // through to a row delete.
        if (NotificationAuthority.CONTENT_URI.equals(uri)) {
            // The root URI maps to deleting the tables
            resetDatabase();
            // The count is fixed at 1 whatever number of rows existed, even when the table was
            // empty.
            rowsDeleted = 1;
            notifyChange(uri);
        } else {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // An item URI throws here, so a single notification is deleted through the table URI
            // with a selection on notification_id.
            SelectionBuilder builder = buildWriteQuery(uri);
            rowsDeleted = builder.where(selection, selectionArgs).delete(db);
            notifyChange(uri);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        SelectionBuilder builder = buildWriteQuery(uri);
        int count = builder
                .where(selection, selectionArgs)
                .update(db, values);

        // The change is posted even when count is 0.
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Maps a match code to the table and, for the item path, adds a notification_id filter from
     * segment 1. For the table URI plus 42 this gives notification_id=? with 42. Anything else,
     * including the bare authority, throws UnsupportedOperationException.
     */
    private SelectionBuilder buildQuery(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch(match) {
            case NOTIFICATION:
                return builder.setTable(NotificationDbHelper.TABLE);
            case NOTIFICATION_TO_CANCEL:
                final String id = NotificationColumns.getIdFromUri(uri);
                return builder.setTable(NotificationDbHelper.TABLE)
                        .where(NotificationColumns.SELECTION_BY_ID, id);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Matches the URI itself and accepts only the table path, which limits delete and update to
     * the whole table plus the caller's selection.
     */
    private SelectionBuilder buildWriteQuery(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();

        final int match = uriMatcher.match(uri);
        switch(match) {
            case NOTIFICATION:
                return builder.setTable(NotificationDbHelper.TABLE);
            default:
                throw new UnsupportedOperationException("Unknown uri for " + match
                        +": " + uri);
        }
    }

    /**
     * Wipes the notification store by deleting its file and installing a fresh helper, which runs
     * onCreate again the next time a database is opened.
     */
    private void resetDatabase() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // An open transaction on this connection is marked successful and ended, so its work is
        // committed before the connection closes.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // The helper is closed before its file is deleted. It is replaced at the end because later
        // calls read the dbHelper field.
        dbHelper.close();

        getContext().deleteDatabase(NotificationDbHelper.TABLE + ".db");

        dbHelper = new NotificationDbHelper(getContext());
    }
}
