/*
 * Operation that stores one conversation participant and, on execute, hands it with the caller's
 * database to Helper.persistParticipant, returning null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;
import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Insert or update participant
 */
final class ParticipantPersistOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final ConversationParticipantImpl participant;

    ParticipantPersistOperation(SyncPersistence persistence, ConversationParticipantImpl p) {
        this.persistence = persistence;
        // Only the object reference is stored, so changes made to the participant before execute
        // are what Helper receives.
        this.participant = p;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.persistParticipant(db, participant);
        return null;
    }
}
