/*
 * Marks a message as read for the authenticated user. runInForeground returns null when that
 * user's recipient status is null, PENDING or READ, and true otherwise. validate rejects calls
 * with no authenticated user and messages that are new, deleted or sent by that user. execute sets
 * READ inside an API cache transaction, signals an unread-count change, commits and dispatches the
 * changes. Errors go to the notifier as failed API actions.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ForegroundValidatorCallback;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.messaging.Message;

final class MessageMarkReadCallback implements ExecutorValidator$ForegroundValidatorCallback {
    final MessageImpl message;

    MessageMarkReadCallback(MessageImpl message) {
        this.message = message;
    }

    @Override
    public Object runInForeground() {
        Message.RecipientStatus status = message.getRecipientStatus(message.client.getAuthenticatedUserId());
        return (status == null || status == Message.RecipientStatus.PENDING || status == Message.RecipientStatus.READ) ? null : true;
    }

    @Override
    public void validate() {
        message.checkAuthenticated("Cannot mark message read when no user is authenticated.");
        if (message.isNew()) {
            throw new LayerException(LayerException.Type.MESSAGE_IS_NEW, "Cannot mark a new message read");
        }
        if (message.isDeleted()) {
            throw new LayerException(LayerException.Type.MESSAGE_DELETED, "Cannot mark a deleted message read");
        }
        // A sender whose user id is null skips this check, so such a message can still be marked
        // read.
        if (message.getSender().getUserId() != null && message.getSender().getUserId().equals(message.client.getAuthenticatedUserId())) {
            throw new LayerException(LayerException.Type.MARKING_OWN_MESSAGE_READ, "Cannot mark your own message read");
        }
        if (message.getRecipientStatus(message.client.getAuthenticatedUserId()) == null) {
            return;
        }
    }

    @Override
    public void execute(Object prerequisite) {
        // READ is checked again here, so a message that is already read causes no transaction, no
        // unread-count signal and no dispatch.
        if (message.getRecipientStatus(message.client.getAuthenticatedUserId()) == Message.RecipientStatus.READ) return;
        Log.log(MessageImpl.TAG, String.format("Marking Message (Id: %s) as read", message.getId()));
        final ChangeableCache changeableCache = message.client.getCache();
        final ChangeableTransaction changeTransaction = message.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // The status is changed on the message object first, and updateMessage then records the
        // changed message in the open transaction.
        message.setRecipientStatus(message.client.getAuthenticatedUserId(), Message.RecipientStatus.READ, null);
        changeableCache.updateMessage(changeTransaction, message);
        // The unread-count signal goes out before the commit, while dispatchChanges runs only
        // after it.
        message.client.getNotifier().onUnreadCountChanged();
        changeableCache.commit(changeTransaction, true);
        message.client.getNotifier().dispatchChanges();
    }

    @Override
    public void onError(Object value, Throwable exception) {
        // The value argument is ignored, and the failure reaches listeners as an object exception
        // that names the message, not as a thrown error.
        message.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, message, exception.getMessage(), exception));
    }
}
