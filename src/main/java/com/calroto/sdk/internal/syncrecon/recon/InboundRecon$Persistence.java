package com.calroto.sdk.internal.syncrecon.recon;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Lookups inbound recon needs beyond the rows it reads itself.
 */
public interface InboundRecon$Persistence {
    Uri getConversationUri(SQLiteDatabase db, Long conversationDatabaseId);
}
