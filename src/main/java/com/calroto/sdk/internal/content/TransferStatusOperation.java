/*
 * Sets one transfer status and its date on a message part when applied within a transaction. It
 * also clears the content-deleted flag, which is the reverse of ReadyForDownloadOperation's flag.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Date;

/**
 * Apply a particular transfer status to a MessagePart.
 */
final class TransferStatusOperation implements ChangeableTransactionHelper.TransactedOperation {

    final ContentManager manager;
    final MessagePart.TransferStatus status;
    final Date date;

    TransferStatusOperation(ContentManager manager, MessagePart.TransferStatus status, Date date) {
        this.manager = manager;
        this.status = status;
        this.date = date;
    }

    @SuppressWarnings("boxing")
    @Override
    public boolean apply(Changeable changeable) {
        MessagePartImpl part = (MessagePartImpl) changeable;
        part.setTransferStatus(status);
        part.setStatusDate(date);
        // Any new status counts as the content being present again, even if it was flagged deleted
        // before.
        part.setContentDeleted(false);
        return true;
    }
}
