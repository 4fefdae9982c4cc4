/*
 * Content is read whole with getData or as a stream with getDataStream, while getSize and
 * TransferStatus track its upload and download.
 */
package com.calroto.sdk.messaging;

import java.io.InputStream;

/**
 * One part of a message: a mime type and its content, inline or transferred.
 */
public interface MessagePart extends LayerObject {
    enum TransferStatus {
        AWAITING_UPLOAD, UPLOADING, READY_FOR_DOWNLOAD, DOWNLOADING, COMPLETE
    }

    Message getMessage();

    String getMimeType();

    byte[] getData();

    InputStream getDataStream();

    long getSize();

    TransferStatus getTransferStatus();
}
