/*
 * Marks a message part as no longer stored locally when applied inside a transaction. The part is
 * flagged as content-deleted, set to READY_FOR_DOWNLOAD and its file is cleared, so it must be
 * fetched again before use.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;

final class ReadyForDownloadOperation implements ChangeableTransactionHelper.TransactedOperation {

    final ContentManager manager;

    ReadyForDownloadOperation(ContentManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("boxing")
    @Override
    public boolean apply(Changeable changeable) {
        // The changeable must be a MessagePartImpl, otherwise the cast throws ClassCastException.
        MessagePartImpl part = (MessagePartImpl) changeable;
        part.setContentDeleted(true);
        part.setTransferStatus(MessagePart.TransferStatus.READY_FOR_DOWNLOAD);
        part.setFile((File) null);
        return true;
    }
}
