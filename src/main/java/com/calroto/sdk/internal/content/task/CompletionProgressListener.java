/*
 * Forwards write progress from a download's output stream to the task callback, and hands the
 * written file to the download task once the copied count reaches the total.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.syncrecon.sync.ProgressOutputStream$Listener;

import java.io.File;

final class CompletionProgressListener implements ProgressOutputStream$Listener {
    final DownloadContentTask downloadTask;
    final File file;
    final ContentTask$Callback callback;

    CompletionProgressListener(DownloadContentTask downloadTask, File file, ContentTask$Callback callback) {
        this.downloadTask = downloadTask;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onProgress(long totalLength, long copied) {
        // Everything has been written: hand the file over before reporting progress
        if(copied >= totalLength) {
            // Runs before the progress callback, so a listener seeing the final count finds the
            // file already handed over.
            downloadTask.onFileComplete(CompletionProgressListener.this.file);
        }

        this.callback.onProgress(downloadTask.task, downloadTask.part, totalLength, copied);
    }

}
