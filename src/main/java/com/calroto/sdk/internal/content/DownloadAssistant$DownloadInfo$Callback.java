package com.calroto.sdk.internal.content;

/**
 * Receives progress, completion or failure of one DownloadManager download.
 */
public interface DownloadAssistant$DownloadInfo$Callback {

    void onError();

    /**
     * Provides progress information of the download.
     */
    void onProgress(long bytesDownloaded, long totalBytesDownload);

    /**
     * Called when the download is complete.
     *
     * @param filePath
     */
    void onComplete(String filePath);
}
