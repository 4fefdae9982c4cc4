package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.util.Date;

/**
 * Sets the mime type and the date on a message part in a single transacted apply call. The
 * Changeable must be a MessagePartImpl, and apply always returns true.
 */
final class SetMimeTypeAndDateOperation implements ChangeableTransactionHelper.TransactedOperation {
    final DownloadContentTask downloadTask;
    final String mimeType;
    final Date date;

    SetMimeTypeAndDateOperation(DownloadContentTask downloadTask, String mimeType, Date date) {
        this.downloadTask = downloadTask;
        this.mimeType = mimeType;
        this.date = date;
    }

    @Override
    public final boolean apply(Changeable part) {
        ((MessagePartImpl)part).setMimeType(SetMimeTypeAndDateOperation.this.mimeType);
        ((MessagePartImpl)part).setDate(SetMimeTypeAndDateOperation.this.date);
        return true;
    }

}
