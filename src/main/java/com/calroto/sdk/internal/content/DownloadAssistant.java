/*
 * Runs content downloads through the system DownloadManager into the app's external files
 * directory. It also registers a receiver for download-complete broadcasts. In-flight downloads
 * are kept in a map keyed by download id, and a repeater on a one-thread scheduler runs while
 * downloads are active. deleteFile acts only when that map is empty.
 */
package com.calroto.sdk.internal.content;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.calroto.sdk.internal.utils.FileUtils;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.internal.utils.timer.Repeater;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DownloadAssistant {

    static final Log.Tag TAG = Log.tag(DownloadAssistant.class);
    private final Context context;
    final DownloadManager downloadManager;
    private String downloadCompleteAction = DownloadManager.ACTION_DOWNLOAD_COMPLETE;

    /**
     * The map is concurrent so the download path, the receiver and the repeater can all use it
     * from different threads.
     */
    ConcurrentHashMap<Long, DownloadAssistant$DownloadInfo> downloadInfos = new ConcurrentHashMap<Long, DownloadAssistant$DownloadInfo>();
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private final ScheduledThreadPoolExecutor executor;
    final Repeater repeater;

    DownloadAssistant(Context context) {
        this.context = context;
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.receiver = new DownloadCompleteReceiver(this);
        this.repeater = new DownloadProgressRepeater(this, executor);
        this.intentFilter = new IntentFilter(downloadCompleteAction);
        // With a null context no receiver is registered and downloadManager stays null, so
        // download returns at once without doing anything.
        if (this.context == null) {
            downloadManager = null;
        } else {
            downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public final void download(String url, String fileName, long byteSize, DownloadAssistant$DownloadInfo$Callback callback) {
        if (context == null) {
            return;
        }

        // A URL that is already in progress is ignored, so a second caller's callback is never
        // stored or notified for it.
        for (DownloadAssistant$DownloadInfo downloadInfo : downloadInfos.values()) {
            if (downloadInfo.getUrl().equals(url)) {
                Log.d(TAG, "Already downloading from " + url);
                return;
            }
        }
        // The file lives at the external files directory plus "/Content/" plus the name. The same
        // relative path is given to DownloadManager below, so both refer to one file.
        String relativeUrl = "/Content/" + fileName;
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + relativeUrl);
        if (file.exists()) {
            // An existing file counts as done only if its length equals byteSize. In that case the
            // callback completes at once on the calling thread. A file of any other length is
            // deleted and downloaded again.
            if (byteSize == file.length()) {
                Log.d(TAG, "Returning already downloaded file: " + file.getAbsolutePath());
                callback.onComplete(file.getAbsolutePath());

                return;
            } else {
                Log.d(TAG, "Previously downloaded file: " + file.getAbsolutePath() + " has size: " + file.length() + " expecting size: " + byteSize);
                file.delete();
            }
        }
        file.getParentFile().mkdirs();
        Log.d(TAG, "Starting downloading from " + url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(context, null, relativeUrl);
        // The returned id keys the info in downloadInfos.
        long downloadId = downloadManager.enqueue(request);

        DownloadAssistant$DownloadInfo downloadInfo = new DownloadAssistant$DownloadInfo(url, downloadId, file, byteSize, callback);
        downloadInfos.put(downloadId, downloadInfo);
        // The repeater is started only once and is then shared by all downloads, with 250 as its
        // period.
        if (!repeater.isRunning()) {
            repeater.start(250L);
        }
    }

    public final void deleteFile(String fileStorageLocation, String baseFolder) {
        // Nothing is deleted while any download is in flight.
        if (downloadInfos.isEmpty()) {
            // Every occurrence of baseFolder is removed from the path before it is opened as a
            // file.
            fileStorageLocation = fileStorageLocation.replace(baseFolder, "");
            File file = new File(fileStorageLocation);
            // An error is logged unless the file exists, may be deleted, and is actually deleted.
            if (file.exists() && FileUtils.canDelete(file) ?
                    !FileUtils.delete(file) : true) {
                Log.e(TAG, "Couldn't delete: " + fileStorageLocation);
            }
        }
    }
}
