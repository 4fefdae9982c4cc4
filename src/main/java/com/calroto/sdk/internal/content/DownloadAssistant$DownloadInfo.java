/*
 * Tracks one queued download: its URL, target file, expected size, the callback to inform and the
 * progress reached so far. Everything except the byte count is fixed when the download is queued.
 */
package com.calroto.sdk.internal.content;

import java.io.File;

public class DownloadAssistant$DownloadInfo {

    private final String url;

    private final DownloadAssistant$DownloadInfo$Callback callback;

    /**
     * This is the only field that changes, and it starts at zero until setBytesDownloaded is
     * called.
     */
    private long bytesDownloaded = 0L;

    private final File file;

    /**
     * This is the expected length in bytes, passed in by the caller of DownloadAssistant.download.
     */
    private final long size;

    private final Long downloadId;

    public DownloadAssistant$DownloadInfo(String url, Long downloadId, File file, long size, DownloadAssistant$DownloadInfo$Callback callback) {
        this.url = url;
        this.downloadId = downloadId;
        this.callback = callback;
        this.file = file;
        this.size = size;
    }

    public final String getUrl() {
        return url;
    }


    public final DownloadAssistant$DownloadInfo$Callback getCallback() {
        return callback;
    }

    public final long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public final void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public final File getFile() {
        return file;
    }

    public final long getSize() {
        return size;
    }
}
