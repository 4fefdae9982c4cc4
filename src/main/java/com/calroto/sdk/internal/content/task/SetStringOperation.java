package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

/**
 * The carried string, where the content was uploaded to, is applied as the part's url. The
 * Changeable must be a MessagePartImpl, and apply always returns true.
 */
final class SetStringOperation implements ChangeableTransactionHelper.TransactedOperation {
    final PostContentTask task;
    final String value;

    SetStringOperation(PostContentTask task, String value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public final boolean apply(Changeable part) {
        ((MessagePartImpl)part).setUrl(SetStringOperation.this.value);
        return true;
    }

}
