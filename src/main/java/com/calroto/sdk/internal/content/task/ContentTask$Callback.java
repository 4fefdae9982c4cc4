/*
 * Task callback extended with byte-level transfer progress, reported per task and message part.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

public interface ContentTask$Callback extends Task$Callback {
    void onProgress(ContentTask task, MessagePartImpl part, long totalBytes, long transferredBytes);
}
