package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.io.File;
import java.util.Date;

/**
 * Attaches the file a download wrote (by its path) and the date it was written to a message part
 * in a single transacted apply call. The Changeable must be a MessagePartImpl, and apply always
 * returns true.
 */
final class SetMimeTypeAndDateOperation implements ChangeableTransactionHelper.TransactedOperation {
    final DownloadContentTask downloadTask;
    final String path;
    final Date date;

    SetMimeTypeAndDateOperation(DownloadContentTask downloadTask, String path, Date date) {
        this.downloadTask = downloadTask;
        this.path = path;
        this.date = date;
    }

    @Override
    public final boolean apply(Changeable part) {
        ((MessagePartImpl)part).setFile(new File(SetMimeTypeAndDateOperation.this.path));
        ((MessagePartImpl)part).setDate(SetMimeTypeAndDateOperation.this.date);
        return true;
    }

}
