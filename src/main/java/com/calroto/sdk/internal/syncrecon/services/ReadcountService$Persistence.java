/*
 * Lets callers delete readcounts for one conversation and trigger a recalculation against a
 * database.
 */
package com.calroto.sdk.internal.syncrecon.services;

import android.database.sqlite.SQLiteDatabase;

public interface ReadcountService$Persistence {
    void deleteForConversation(SQLiteDatabase db, String conversationId);

    void recalculate(SQLiteDatabase db);
}
