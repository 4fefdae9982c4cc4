/*
 * Copies a SyncPersistence's context, database name, schema and callbacks into DBPool.Contract
 * fields, fixing them as they were at construction.
 */
package com.calroto.sdk.internal.persistence;

final class PersistenceSnapshot extends DBPool.Contract {
    final SyncPersistence persistence;

    PersistenceSnapshot(final SyncPersistence persistence) {
        this.persistence = persistence;
        this.context = persistence.context;
        databaseName = persistence.databaseName;
        schema = persistence.schema;
        callbacks = persistence.callbacks;
    }
}
