/*
 * Relays upload stream progress to the content task callback, tagging each report with the posting
 * task and the message part being uploaded; counts are passed through unchanged.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.syncrecon.sync.ProgressOutputStream$Listener;

final class PostProgressListener implements ProgressOutputStream$Listener {

    final PostContentTask task;
    final ContentTask$Callback callback;
    final MessagePartImpl part;

    PostProgressListener(PostContentTask task, ContentTask$Callback callback, MessagePartImpl part) {
        this.task = task;
        this.callback = callback;
        this.part = part;
    }

    @Override
    public final void onProgress(long totalLength, long copied) {
        this.callback.onProgress(task, this.part, totalLength, copied);
    }

}
