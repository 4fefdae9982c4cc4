/*
 * Clears stored data keyed by the captured UUID and id through Helper.clearUuid; execute always
 * returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

import java.util.UUID;

final class UuidClearTransaction implements Transaction<Object> {
    final SyncPersistence persistence;
    final UUID uuid;
    /**
     * Kept as a boxed Long and never unboxed here, so a null id reaches Helper.clearUuid
     * unchanged.
     */
    final Long id;

    UuidClearTransaction(SyncPersistence persistence, UUID uuid, Long id) {
        this.persistence = persistence;
        this.uuid = uuid;
        this.id = id;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        Helper.clearUuid(db, this.uuid, this.id);
        return null;
    }
}
