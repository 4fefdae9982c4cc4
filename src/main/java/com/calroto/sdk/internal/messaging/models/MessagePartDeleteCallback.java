/*
 * Deletes a message part's stored data once a user is authenticated, handing the work to the
 * client's content manager under an API transaction type. Any failure is wrapped as a
 * FAILED_API_ACTION object exception naming the part and dispatched through the notifier.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ValidatorCallback;

final class MessagePartDeleteCallback implements ExecutorValidator$ValidatorCallback {
    final MessagePartImpl messagePart;

    MessagePartDeleteCallback(MessagePartImpl messagePart) {
        this.messagePart = messagePart;
    }

    @Override
    public void validate() {
        messagePart.checkAuthenticated("Cannot delete message part data when no user is authenticated.");
    }

    @Override
    public void execute(Object prerequisite) {
        // The prerequisite is unused, and the true flag and API type are passed through unchanged.
        messagePart.client.getContentManager().deleteData(messagePart, true, ChangeableTransaction.Type.API);
    }

    @Override
    public void onError(Object value, Throwable exception) {
        messagePart.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, messagePart, exception.getMessage(), exception));
    }
}
