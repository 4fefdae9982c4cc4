/*
 * Lists, in run order, the code migrations that DBPool.onOpen applies.
 */
package com.calroto.sdk.internal.persistence;

import com.calroto.common.migration.CodeMigration;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the code migrations in the order they run; each version is recorded in
 * schema_migrations once applied.
 */
class CodeMigrationDataSource {
    List<CodeMigration> getMigrations() {
        // List order is run order. Each version string is what onOpen looks up in
        // schema_migrations, so changing one makes that migration run again on existing databases.
        return Arrays.<CodeMigration>asList(
                new SyncTriggersMigration(this, "20150101000001"),
                new StreamSeqMigration(this, "20150201000001"),
                new MessagePartIdentifierMigration(this, "20150301000001"),
                new OrphanRowCleanupMigration(this, "20150401000001"),
                new AddTypeColumnsMigration(this, "20150501000001"),
                new DropDistinctTriggerMigration(this, "20150601000001"));
    }
}
