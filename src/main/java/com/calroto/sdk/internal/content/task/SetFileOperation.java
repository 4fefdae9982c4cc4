/*
 * Transacted operation that attaches the downloaded file to a message part; apply casts the
 * Changeable to MessagePartImpl, so any other type fails with ClassCastException, and it always
 * returns true.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.io.File;

final class SetFileOperation implements ChangeableTransactionHelper.TransactedOperation {
    final DownloadContentTask downloadTask;
    final File file;

    SetFileOperation(DownloadContentTask downloadTask, File file) {
        this.downloadTask = downloadTask;
        this.file = file;
    }

    @Override
    public final boolean apply(Changeable part) {
        ((MessagePartImpl)part).setFile(SetFileOperation.this.file);
        return true;
    }

}
