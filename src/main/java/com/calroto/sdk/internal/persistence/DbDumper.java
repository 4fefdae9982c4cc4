/*
 * Copies the SDK database for a given uid, plus two sibling paths, into external storage under one
 * shared timestamped name so they can be pulled from a device. Nothing runs unless the app is
 * debuggable and a marker file exists.
 */
package com.calroto.sdk.internal.persistence;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.calroto.sdk.internal.utils.FileUtils;
import com.calroto.sdk.internal.utils.Log;

import java.io.File;

final class DbDumper {

    /**
     * Resolved once when the class loads, so the marker check and all three copy targets use the
     * same directory.
     */
    static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    public static void copyDatabaseFiles(Context context, String uid) {
        // Only do this in debuggable builds, and only if the file layer.dump.on exists
        if (uid == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0
                || !new File(externalStorageDir, "layer.dump.on").exists()) {
            return;
        }
        // A null uid has already returned above, so getDatabasePath never receives null here.
        String internalDbPath = context.getDatabasePath(uid).getAbsolutePath();
        String internalWalPath = internalDbPath + FileUtils.stripSuffix(uid, ".db") + ".db-wal";
        String internalShmPath = internalDbPath + FileUtils.stripSuffix(uid, ".db") + ".db-shm";

        // One timestamp prefix is shared by all three targets, for example layer-123.db,
        // layer-123.db-wal and layer-123.db-shm, so the files of one dump sort together.
        String currentTime = "layer-" + System.currentTimeMillis();
        File externalDir = new File(externalStorageDir);
        String externalDbPath = externalDir.getAbsolutePath() + "/" + currentTime + ".db";
        String externalWalPath = externalDir.getAbsolutePath() + "/" + currentTime + ".db-wal";
        String externalShmPath = externalDir.getAbsolutePath() + "/" + currentTime + ".db-shm";

        // Each copy is attempted independently: a failed copy only skips its log line and does not
        // stop the next copy.
        if (FileUtils.copyFile(internalDbPath, externalDbPath)) {
            Log.d("copyDb", "Copied " + externalDbPath);
        }
        if (FileUtils.copyFile(internalWalPath, externalWalPath)) {
            Log.d("copyDb", "Copied " + externalWalPath);
        }
        if (FileUtils.copyFile(internalShmPath, externalShmPath)) {
            Log.d("copyDb", "Copied " + externalShmPath);
        }
    }
}
