/*
 * Starts a download of a message part's content through the client's content manager, passing on
 * the caller's progress listener. validate allows this only when a user is authenticated. Failures
 * are dispatched through the notifier as a FAILED_API_ACTION object exception that names the part.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.utils.ExecutorValidator$ValidatorCallback;
import com.calroto.sdk.listeners.LayerProgressListener;

final class MessagePartDownloadCallback implements ExecutorValidator$ValidatorCallback {
    final MessagePartImpl messagePart;
    final LayerProgressListener listener;

    MessagePartDownloadCallback(MessagePartImpl messagePart, LayerProgressListener listener) {
        this.messagePart = messagePart;
        this.listener = listener;
    }

    @Override
    public void validate() {
        messagePart.checkAuthenticated("Cannot download message parts when no user is authenticated.");
    }

    @Override
    public void execute(Object prerequisite) {
        // The listener is handed over as given, with no null check, and this class never calls it
        // itself; the prerequisite is unused.
        messagePart.client.getContentManager().download(messagePart, listener);
    }

    @Override
    public void onError(Object value, Throwable exception) {
        messagePart.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, messagePart, exception.getMessage(), exception));
    }
}
