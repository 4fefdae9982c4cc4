/*
 * Handles DownloadManager's broadcast for a finished download. It looks up the download id among
 * the assistant's tracked downloads, queries DownloadManager for that row's status, and stops
 * tracking the id. Once no downloads remain it stops the progress repeater. It then reports
 * success with the local file name, reports failure, or logs any other status.
 */
package com.calroto.sdk.internal.content;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.calroto.sdk.internal.utils.Log;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadAssistant assistant;

    DownloadCompleteReceiver(DownloadAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which is then handled like any other untracked id.
        long downloadId = intent.getLongExtra("extra_download_id", 0L);
        DownloadManager downloadManager;
        if(!assistant.downloadInfos.containsKey(Long.valueOf(downloadId))) {
            Log.d(DownloadAssistant.TAG, "Ignoring DownloadManager update for untracked download id " + downloadId);
        } else {
            DownloadAssistant$DownloadInfo info = (DownloadAssistant$DownloadInfo)assistant.downloadInfos.get(Long.valueOf(downloadId));
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(new long[]{downloadId});
            downloadManager = assistant.downloadManager;
            Cursor cursor = downloadManager.query(query);

            try {
                cursor.moveToFirst();
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // Tracking ends before any callback runs, whatever the status, so the same id
                // cannot be reported twice; the repeater is stopped only when this was the last
                // tracked download.
                assistant.downloadInfos.remove(Long.valueOf(downloadId));
                if(assistant.downloadInfos.isEmpty()) {
                    assistant.repeater.stop();
                }

                // DownloadManager.STATUS_SUCCESSFUL
                if(status == 8) {
                    String localFileUri = cursor.getString(cursor.getColumnIndex("local_filename"));
                    // The repeater polls only periodically, so the last reported count may lag
                    // behind; sending size/size makes sure listeners see a full count before
                    // onComplete.
                    if(info.getBytesDownloaded() != info.getSize()) {
                        info.getCallback().onProgress(info.getSize(), info.getSize());
                    }

                    info.getCallback().onComplete(localFileUri);
                    return;
                }

                // DownloadManager.STATUS_FAILED
                if(status == 16) {
                    int reason = cursor.getInt(cursor.getColumnIndex("reason"));
                    info.getCallback().onError();
                } else {
                    Log.d(DownloadAssistant.TAG, "Ignoring DownloadManager reported status " + status + " for downloadId: " + downloadId);
                }

            } finally {
                cursor.close();
            }
        }

    }
}
