package com.calroto.sdk.internal;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.utils.ExecutorValidator$ValidatorCallback;
import com.calroto.transport.events.EventRecord;

import java.util.Arrays;

/**
 * Validator callback for a pushed event: stores the event on success and reports a sync failure on error.
 */
final class SyncPushCallback implements ExecutorValidator$ValidatorCallback {
    final LayerClientImpl client;
    final EventRecord event;

    SyncPushCallback(LayerClientImpl client, EventRecord event) {
        this.client = client;
        this.event = event;
    }

    @Override
    public void execute(Object context) {
        LayerSession session = client.getSession();
        if (session == null) return;

        SyncPersistence proxy = session.getSyncPersistence();
        if (proxy == null) return;

        // Declared before the try so the finally block can end the transaction on every exit,
        // including the unknown-stream return.
        SQLiteDatabase db = null;
        try {
            db = proxy.getDatabase();

            // Skip events whose stream is not known locally
            if (proxy.findStream(event.getStreamId()) == null) return;

            proxy.insertEvent(db, event);
            proxy.deleteEvent(db, event);
            // Skipped if either write throws, so the transaction is left unmarked when it ends.
            db.setTransactionSuccessful();
        } finally {
            proxy.endTransaction(db);
        }
    }

    @Override
    public void onError(Object context, Throwable e) {
        client.reportExceptions(Arrays.asList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
    }

    @Override
    public void validate() {
        // Events without a pending sequence are given a client sequence of 0 first; the next check
        // still throws for any event without a sequence.
        if (!event.hasPendingSequence()) event.setClientSequence(0);
        if (!event.hasSequence()) throw new IllegalArgumentException("Push event with no seq encountered");
    }
}
