/*
 * Provides suggestion values through a content provider, matching URIs against the suggestions
 * path or that path plus one value segment. Unlike the other providers, both forms work for query,
 * update and row delete, with the segment turned into a filter on value. Inserts take only the
 * base path and always add a new row, so values can repeat. Deleting the bare authority URI
 * deletes and recreates the database file. Each successful write posts a change on its URI, which
 * cursors from query observe.
 */
package com.seldeza.chinchin.database.provider.suggestion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.seldeza.chinchin.database.SelectionBuilder;

public class SuggestionsProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = buildUriMatcher();
    private SuggestionDbHelper dbHelper;

    /**
     * Match codes are 100 for the suggestions path and 101 for the suggestions path plus one value
     * segment.
     */
    private static final int SUGGESTIONS = 100;
    private static final int SUGGESTIONS_ITEM = 101;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(SuggestionAuthority.CONTENT_URI.getAuthority(),
                "suggestions", SUGGESTIONS);
        matcher.addURI(SuggestionAuthority.CONTENT_URI.getAuthority(),
                "suggestions/*", SUGGESTIONS_ITEM);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SuggestionDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        final int match = uriMatcher.match(uri);
        SelectionBuilder builder = buildQuery(uri, match);

        // DISTINCT is on whenever the distinct parameter is non-empty, for example ?distinct=1.
        // With duplicate values stored, this lets a caller collapse repeats.
        final boolean distinct = !TextUtils.isEmpty(
                uri.getQueryParameter("distinct"));

        Cursor c = builder.where(selection, selectionArgs).query(db, distinct,
                projection, sortOrder, null);
        Context context = getContext();
        if (context != null) {
            // Registers the cursor on this URI so that notifyChange calls from the write methods
            // reach it.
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
            case SUGGESTIONS:
                // With no conflict clause on value, inserting coffee twice leaves two rows.
                db.insertOrThrow(SuggestionDbHelper.TABLE, null, values);
                notifyChange(uri);
                // The returned URI names the value, not the row. For coffee stored twice, querying
                // that URI returns both rows.
                return SuggestionColumns.buildValueUri(values.getAsString(SuggestionColumns.VALUE));

            default:
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int rowsDeleted;

        // Only the bare authority URI causes a reset; the suggestions path and value paths delete
        // matching rows.
        if (SuggestionAuthority.CONTENT_URI.equals(uri)) {
            // URI "content://${AUTHORITY}" maps to deleting the tables
            resetDatabase();
            // The reset always reports 1, whatever number of rows existed.
            rowsDeleted = 1;
            notifyChange(uri);
        } else {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            SelectionBuilder builder = buildWriteQuery(uri);
            // For a value URI every row holding that value is deleted, so the suggestions URI plus
            // coffee removes both copies from the example above.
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

        // The change is posted even when no row was updated.
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * For the item path, segment 1 becomes a value=? filter. Unmatched URIs, including the bare
     * authority, throw UnsupportedOperationException.
     */
    private SelectionBuilder buildQuery(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch(match) {
            case SUGGESTIONS:
                return builder.setTable(SuggestionDbHelper.TABLE);
            case SUGGESTIONS_ITEM:
                final String value = SuggestionColumns.getValueFromUri(uri);
                return builder.setTable(SuggestionDbHelper.TABLE).where(SuggestionColumns.SELECTION_BY_VALUE, value);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Shares buildQuery's routing, so updates and deletes can also target one value by URI.
     */
    private SelectionBuilder buildWriteQuery(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();

        final int match = uriMatcher.match(uri);
        switch(match) {
            case SUGGESTIONS:
                return builder.setTable(SuggestionDbHelper.TABLE);
            case SUGGESTIONS_ITEM:
                final String value = SuggestionColumns.getValueFromUri(uri);
                return builder.setTable(SuggestionDbHelper.TABLE).where(SuggestionColumns.SELECTION_BY_VALUE, value);
            default:
                throw new UnsupportedOperationException("Unknown uri for " + match
                        +": " + uri);
        }
    }

    /**
     * Drops all suggestions by deleting the database file and installing a new helper, which
     * recreates the table when a database is next requested.
     */
    private void resetDatabase() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // An open transaction is marked successful and ended, so its work is committed before the
        // connection is closed.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Closing comes before the file deletion. The field is reassigned afterwards because every
        // later call reads dbHelper.
        dbHelper.close();

        SuggestionDbHelper.deleteDatabaseFile(getContext());

        dbHelper = new SuggestionDbHelper(getContext());
    }
}
