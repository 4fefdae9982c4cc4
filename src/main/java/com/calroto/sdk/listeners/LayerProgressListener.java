/*
 * Callbacks for one part's transfer, each tagged by Operation: a start, updates carrying a byte
 * count, completion, and an error with its cause.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.messaging.MessagePart;

/**
 * Progress of a message part's content upload or download.
 */
public interface LayerProgressListener {
    enum Operation {
        DOWNLOAD, UPLOAD
    }

    void onProgressStart(MessagePart part, Operation operation);

    void onProgressUpdate(MessagePart part, Operation operation, long bytes);

    void onProgressComplete(MessagePart part, Operation operation);

    void onProgressError(MessagePart part, Operation operation, Throwable cause);
}
