/*
 * Deletes a message either on this device only or for all participants, as a callback with
 * validate, runInForeground, execute and onError steps. validate rejects calls with no
 * authenticated user and messages that were never sent. execute opens one API transaction on the
 * client's cache and applies the chosen mode. It then updates the conversation, commits,
 * dispatches changes and, for LOCAL, evicts the message and its parts from the cache. onError
 * reports any failure through the notifier instead of throwing.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ForegroundValidatorCallback;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Date;

final class MessageDeleteCallback implements ExecutorValidator$ForegroundValidatorCallback {
    final MessageImpl message;
    final LayerClient.DeletionMode deletionMode;

    MessageDeleteCallback(MessageImpl message, LayerClient.DeletionMode deletionMode) {
        this.message = message;
        this.deletionMode = deletionMode;
    }

    @Override
    public Object runInForeground() {
        // Returns a plain flag, null for a message that is already deleted and true otherwise,
        // with no message data attached.
        return message.isDeleted() ? null : true;
    }

    @Override
    public void validate() {
        message.checkAuthenticated("Cannot get messages when no user is authenticated.");
        // The authentication check runs first, so a caller with no user sees that error before the
        // unsent-message error.
        if (message.isNew()) {
            throw new LayerException(LayerException.Type.MESSAGE_IS_NEW, "Cannot delete a message if if was never sent.");
        }
    }

    @Override
    public void execute(Object prerequisite) {
        Log.log(MessageImpl.TAG, String.format("Deleting Message with mode %s", this.deletionMode));
        final ChangeableCache changeableCache = message.client.getCache();
        // Every change below goes into this single API transaction, so the commit further down
        // publishes the removal and the conversation update together.
        final ChangeableTransaction changeTransaction = message.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // The switch has no default, so any other DeletionMode changes nothing here, but the
        // conversation update, commit and dispatch still run.
        switch (deletionMode) {
            case LOCAL:
                // A null database id means there is no stored row to delete, and only the
                // in-memory removal and timestamp are applied.
                Long messageDbId = message.getDatabaseId();
                if (messageDbId != null) {
                    message.client.getDatabase().deleteMessage(messageDbId);
                }
                changeTransaction.remove(message);
                // LOCAL stamps the deletion time on the object itself, whereas ALL_PARTICIPANTS
                // hands the time to the cache's markDeleted.
                message.setDeletedAt(new Date());
                break;
            case ALL_PARTICIPANTS:
                changeableCache.markDeleted(changeTransaction, message, new Date());
                break;
        }
        // The conversation is updated inside the same transaction, so its change commits with the
        // message's.
        message.client.getNotifier().updateConversation(changeTransaction, message.getConversationImpl());
        changeableCache.commit(changeTransaction, true);
        // Listeners are notified only after the commit, so they receive the committed state.
        message.client.getNotifier().dispatchChanges();

        // Remove from cache
        if (deletionMode == LayerClient.DeletionMode.LOCAL) {
            // Expunge Message Parts
            for (MessagePart messagePart : message.getMessageParts()) {
                // Eviction comes after commit and dispatch, so the cache still holds the message
                // and its parts while those steps run.
                changeableCache.evict(messagePart.getId());
            }
            // Expunge Message
            changeableCache.evict(message.getId());
        }
    }

    @Override
    public void onError(Object value, Throwable exception) {
        // The value argument is ignored, and the exception's message becomes the error text on an
        // object exception that names this message.
        message.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, message, exception.getMessage(), exception));
    }
}
