/*
 * Exposes the preference table as a content provider keyed by preference_key. Incoming URIs are
 * matched to either the table or the table plus one key segment. Queries may use either form, and
 * a key segment filters on that key. Inserts, updates and row deletes accept only the table URI,
 * while deleting the bare authority URI deletes and recreates the database file. Each successful
 * write posts a change on the given URI, which reaches cursors registered in query.
 */
package com.seldeza.chinchin.database.provider.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.seldeza.chinchin.database.SelectionBuilder;

public class PreferenceProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = buildUriMatcher();
    private PreferenceDbHelper dbHelper;

    /**
     * Match codes are 100 for the table path and 101 for the table path plus one key segment.
     */
    private static final int PREFERENCE = 100;
    private static final int PREFERENCE_ITEM = 101;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(PreferenceAuthority.CONTENT_URI.getAuthority(),
                PreferenceDbHelper.TABLE, PREFERENCE);
        matcher.addURI(PreferenceAuthority.CONTENT_URI.getAuthority(),
                PreferenceDbHelper.TABLE + "/*", PREFERENCE_ITEM);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new PreferenceDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        final int match = uriMatcher.match(uri);
        SelectionBuilder builder = buildQuery(uri, match);

        // A non-empty distinct parameter such as ?distinct=true turns on DISTINCT; an absent or
        // empty one leaves it off.
        final boolean distinct = !TextUtils.isEmpty(
                uri.getQueryParameter("distinct"));

        Cursor c = builder.where(selection, selectionArgs).query(db, distinct,
                projection, sortOrder, null);
        Context context = getContext();
        if (context != null) {
            // Ties the cursor to this URI so that later notifyChange calls on it reach the
            // cursor's observers.
            c.setNotificationUri(context.getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);

        switch (match) {
            case PREFERENCE:
                // Because insertOrThrow is used, a row missing a NOT NULL column throws instead of
                // returning. A key already stored is overwritten by the table's conflict clause.
                if (db.insertOrThrow(PreferenceDbHelper.TABLE, null, values) == -1 ){
                    db.replaceOrThrow(PreferenceDbHelper.TABLE, null, values);
                }
                notifyChange(uri);
                // The result is keyed by preference_key, not _id: inserting key theme returns the
                // table URI plus theme.
                return PreferenceColumns.buildKeyUri(values.getAsString(PreferenceColumns.PREFERENCE_KEY));

            default:
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int rowsDeleted;

        // Only the exact bare authority URI resets the store; the table URI deletes rows that
        // match the selection.
        if (PreferenceAuthority.CONTENT_URI.equals(uri)) {
            // URI "content://${AUTHORITY}" maps to deleting the tables
            resetDatabase();
            // The reset reports 1 no matter how many preferences were removed.
            rowsDeleted = 1;
            notifyChange(uri);
        } else {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            SelectionBuilder builder = buildWriteQuery(uri);
            // An item URI makes buildWriteQuery throw, so removing one key needs the table URI and
            // a selection on preference_key.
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

        // The change is posted even when no row matched.
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * For the item path, the key from segment 1 becomes a preference_key=? filter; the table URI
     * plus theme filters on theme. Unmatched URIs throw UnsupportedOperationException.
     */
    private SelectionBuilder buildQuery(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch(match) {
            case PREFERENCE:
                return builder.setTable(PreferenceDbHelper.TABLE);
            case PREFERENCE_ITEM:
                final String key = PreferenceColumns.getKeyFromUri(uri);
                return builder.setTable(PreferenceDbHelper.TABLE)
                        .where(PreferenceColumns.SELECTION_BY_KEY, key);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Accepts the table path only, so delete and update act on the whole table narrowed by the
     * caller's selection.
     */
    private SelectionBuilder buildWriteQuery(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();

        final int match = uriMatcher.match(uri);
        switch(match) {
            case PREFERENCE:
                return builder.setTable(PreferenceDbHelper.TABLE);
            default:
                throw new UnsupportedOperationException("Unknown uri for " + match
                        +": " + uri);
        }
    }

    /**
     * Clears every preference by deleting the database file and installing a new helper, which
     * recreates the table when the database is next opened.
     */
    private void resetDatabase() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // An open transaction is committed by marking it successful before ending it, so that its
        // writes are not lost when the connection closes.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // The connection must be closed before the file is removed. The dbHelper field is then
        // replaced so that later calls open a new file.
        dbHelper.close();

        PreferenceDbHelper.deleteDatabaseFile(getContext());

        dbHelper = new PreferenceDbHelper(getContext());
    }
}
