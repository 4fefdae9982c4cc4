/*
 * Lets the last-message service look up, on the caller's database, a conversation's Uri and its
 * newest message's Uri.
 */
package com.calroto.sdk.internal.syncrecon.services;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface LastMessageService$Persistence {
    Uri getConversationUri(SQLiteDatabase db, Long conversationDatabaseId);

    /** The newest live message of the conversation, or null. */
    Uri getLastMessageUri(SQLiteDatabase db, Long conversationDatabaseId);
}
