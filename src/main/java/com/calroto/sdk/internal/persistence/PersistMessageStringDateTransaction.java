/*
 * Updates one StreamRecord's text and date together through a single Helper.updateTextAndDate
 * call, so both values go in one write; execute always returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.transport.events.StreamRecord;

import java.util.Date;

final class PersistMessageStringDateTransaction implements Transaction {
    final SyncPersistence persistence;
    final StreamRecord message;
    /**
     * Text and date reach Helper.updateTextAndDate in this order. The Date is held by reference,
     * so edits made to it before execute runs are what get written.
     */
    final String text;
    final Date date;

    PersistMessageStringDateTransaction(SyncPersistence persistence, StreamRecord message, String text, Date date) {
        this.persistence = persistence;
        this.message = message;
        this.text = text;
        this.date = date;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        Helper.updateTextAndDate(db, this.message, this.text, this.date);
        return null;
    }
}
