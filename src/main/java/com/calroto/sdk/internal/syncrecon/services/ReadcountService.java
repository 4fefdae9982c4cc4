package com.calroto.sdk.internal.syncrecon.services;

import android.database.sqlite.SQLiteDatabase;

public class ReadcountService {

    /**
     * Clears the readcounts of the given conversation and recalculates them
     */
    public static synchronized void updateReadcounts(final SQLiteDatabase db, final String conversationId, final ReadcountService$Persistence persistence) {
        // Cleared first so recalculate rebuilds the counts. The class lock serializes callers.
        persistence.deleteForConversation(db, conversationId);
        persistence.recalculate(db);
    }
}
