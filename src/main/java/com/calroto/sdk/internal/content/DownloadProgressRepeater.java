/*
 * Periodically polls the file on disk for each tracked download and reports its current length as
 * progress against the expected size, skipping downloads whose length has not changed since the
 * last poll.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.utils.timer.Repeater;

import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

final class DownloadProgressRepeater extends Repeater {
    final DownloadAssistant assistant;

    DownloadProgressRepeater(DownloadAssistant assistant, ScheduledThreadPoolExecutor scheduledExec) {
        super(scheduledExec);
        this.assistant = assistant;
    }

    @Override
    public final void run() {
        Iterator downloadInfoIter = assistant.downloadInfos.values().iterator();

        while(downloadInfoIter.hasNext()) {
            DownloadAssistant$DownloadInfo downloadInfo = (DownloadAssistant$DownloadInfo)downloadInfoIter.next();
            long downloaded = downloadInfo.getFile().length();
            long size = downloadInfo.getSize();
            // Storing the new count suppresses duplicate reports and lets the completion receiver
            // tell whether a final full-size report is still owed.
            if(downloadInfo.getBytesDownloaded() != downloaded) {
                downloadInfo.setBytesDownloaded(downloaded);
                downloadInfo.getCallback().onProgress(size, downloaded);
            }
        }

    }
}
