/*
 * Frees stored message content when a reserved byte budget is set. It reads the total stored size,
 * then deletes parts in the order the helper lists them until the running total is no longer above
 * 80% of the budget. Each deletion notifies the server and is recorded as an API transaction.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.persistence.sync.Helper$MessagePartPath;
import com.calroto.sdk.internal.utils.Log;

import java.io.File;

final class CacheTrimTask implements Runnable {

    final ContentManager manager;

    CacheTrimTask(ContentManager contentManager) {
        manager = contentManager;
    }

    @Override
    public void run() {
        // A budget of zero or less turns trimming off, so nothing is read or deleted.
        long maxSize = manager.settings.getReservedBytes();
        if (maxSize > 0) {
            // Delete content until usage drops to 80% of the limit
            long limit = (long) (0.8d * maxSize);
            long currentSize = manager.contentHelper.getTotalContentSize();
            if (currentSize > limit) {
                for (Helper$MessagePartPath ref : manager.contentHelper.getMessagePartPaths()) {
                    if (currentSize > limit) {
                        Log.d(ContentManager.TAG, String.format("Deleting %d bytes of content to get below %d bytes of total usage", ref.getSize(), maxSize));
                        manager.deleteContent(ref.getId(), new File(ref.getPath()), true, ChangeableTransaction.Type.API);
                        // The total is lowered by each deleted part's recorded size rather than
                        // queried again. For example, a budget of 1000 gives a limit of 800.
                        // Starting from 1000 bytes with parts of 150 and 100, both are deleted and
                        // the loop stops at 750.
                        currentSize -= ref.getSize();
                    } else {
                        break;
                    }
                }
            }
        }
    }
}
