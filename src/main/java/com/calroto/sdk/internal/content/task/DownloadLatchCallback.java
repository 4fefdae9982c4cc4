/*
 * Lets a thread wait for an asynchronous download: progress is forwarded to the task callback, and
 * completion or error counts down the shared latch the waiter blocks on.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.content.DownloadAssistant$DownloadInfo$Callback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class DownloadLatchCallback implements DownloadAssistant$DownloadInfo$Callback {
    final DownloadContentTask downloadTask;
    final ContentTask$Callback callback;
    final CountDownLatch latch;
    final AtomicReference reference;

    DownloadLatchCallback(DownloadContentTask downloadTask, ContentTask$Callback callback, CountDownLatch latch, AtomicReference reference) {
        this.downloadTask = downloadTask;
        this.callback = callback;
        this.latch = latch;
        this.reference = reference;
    }

    @Override
    public final void onProgress(long totalBytes, long bytesDownloaded) {
        this.callback.onProgress(downloadTask.task, downloadTask.part, totalBytes, bytesDownloaded);
    }

    @Override
    public final void onError() {
        // An error releases the waiter without storing a filename, so the reference keeps whatever
        // it held before.
        this.latch.countDown();
    }

    @Override
    public final void onComplete(String localFilename) {
        // The filename is set before counting down, so the released waiter sees it once await
        // returns.
        this.reference.set(localFilename);
        this.latch.countDown();
    }


}
