/*
 * Moves message part content outside its message. Parts over INLINE_LIMIT are uploaded through
 * PostContentTask, and parts that arrived as a url are downloaded through DownloadContentTask.
 * Both run on a private two-thread executor, and each task reports through a Reporting callback
 * into the shared ContentReporter. Parts of a conversation that has no stream yet wait in
 * awaitingStream until LayerSession's sync callback calls startTransfersAwaitingStream. Deletes
 * and cache trims run on the same executor, and the status changes they cause go through the cache
 * as transactions.
 */
package com.calroto.sdk.internal.content;

import android.net.Uri;

import com.calroto.core.client.Client;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.content.task.ContentTask;
import com.calroto.sdk.internal.content.task.ContentTask$Callback;
import com.calroto.sdk.internal.content.task.DownloadContentTask;
import com.calroto.sdk.internal.content.task.PostContentTask;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.sync.Helper$MessagePartPath;
import com.calroto.sdk.internal.utils.FileUtils;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Moves message part content that travels apart from its message: uploads parts too large to send
 * inline, downloads parts that arrived as a url, keeps the downloaded files within the cache size
 * and tells progress listeners how transfers go.
 */
public class ContentManager implements Client {
    static final Log.Tag TAG = Log.tag(ContentManager.class);
    /**
     * Parts up to this size travel inside their message.
     */
    public static final long INLINE_LIMIT = 2048L;

    final LayerClientImpl client;
    final ContentSettings settings;
    final ContentHelper contentHelper;
    final ContentReporter reporter = new ContentReporter();
    final ContentTransport transport;
    private final ThreadPoolExecutor executor;
    private final File contentFolder;
    /** Parts to upload once a sync has made their new conversation's stream. */
    private final Set<MessagePartImpl> awaitingStream = new java.util.concurrent.CopyOnWriteArraySet<MessagePartImpl>();

    public interface ContentHelper {
        long getTotalContentSize();

        Iterable<Helper$MessagePartPath> getMessagePartPaths();
    }

    public ContentManager(final LayerClientImpl client, ContentSettings settings) {
        this.client = client;
        this.settings = settings;
        this.transport = new ContentTransport(client.getContext(), "calroto-sdk/" + client.getAppId());
        this.contentFolder = new File(client.getContext().getFilesDir(), "content");
        // At most two transfers, deletes or trims run at once; the unbounded queue holds the rest
        // and never rejects a task.
        this.executor = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets both threads end after 30 idle seconds, so an idle manager holds no threads.
        this.executor.allowCoreThreadTimeOut(true);
        this.contentHelper = new ContentHelper() {
            @Override
            public long getTotalContentSize() {
                long total = 0;
                // The total is summed over every part path the database reports, on each call,
                // with no caching.
                for (Helper$MessagePartPath path : getMessagePartPaths()) total += path.getSize();
                return total;
            }

            @Override
            public Iterable<Helper$MessagePartPath> getMessagePartPaths() {
                return client.getDatabase().getMessagePartPaths();
            }
        };
    }

    public ContentManager$ResolveType getResolveType(MessagePartImpl part) {
        return part.getSize() > INLINE_LIMIT ? ContentManager$ResolveType.EXTERNAL : ContentManager$ResolveType.INTERNAL;
    }

    public void registerTransfer(MessagePart part, LayerProgressListener listener) {
        // A null listener registers nothing, so a transfer can run with only the global listeners.
        if (listener != null) reporter.register(part.getId(), listener);
    }

    /**
     * Uploads the part's content to its conversation's stream.
     */
    public void startTransfer(MessagePartImpl part, LayerProgressListener listener) {
        registerTransfer(part, listener);
        // The status is stored before the task is queued, so the part reads AWAITING_UPLOAD while
        // it waits in the executor queue.
        setTransferStatus(part, MessagePart.TransferStatus.AWAITING_UPLOAD);
        executor.execute(new PostContentTask(this, new Reporting(part, LayerProgressListener.Operation.UPLOAD), part));
    }

    /** Uploads the part once the sync that makes its new conversation's stream has ended. */
    public void startTransferAfterSync(MessagePartImpl part) {
        awaitingStream.add(part);
    }

    /** Starts the uploads whose conversation has its stream now (called when a sync ends). */
    public void startTransfersAwaitingStream() {
        for (MessagePartImpl part : awaitingStream) {
            // The conversation is reloaded because its stream id arrives with the sync and the
            // copy held before may lack it.
            ConversationImpl conversation = ((ChangeableForegroundCache) client.getCache())
                    .refreshConversation(((MessageImpl) part.getMessage()).getConversationImpl().getId());
            // Only the caller whose remove succeeds starts the upload, so overlapping calls can't
            // start one part twice; parts still without a stream stay for the next sync.
            if (conversation != null && conversation.getStreamId() != null && awaitingStream.remove(part)) {
                startTransfer(part, null);
            }
        }
    }

    /**
     * Downloads the part's content into a file of its own.
     */
    public void download(MessagePartImpl part, LayerProgressListener listener) {
        registerTransfer(part, listener);
        executor.execute(new DownloadContentTask(this, new Reporting(part, LayerProgressListener.Operation.DOWNLOAD), part));
    }

    /**
     * Downloads a part that arrived as a url when its mime type is one downloaded on arrival and it
     * is not larger than the client's auto-download size threshold.
     */
    public void autoDownload(MessagePartImpl part) {
        Set<String> allowed = settings.getAllowedTypes();
        // All four must hold: ready to download, a url, a mime type in the allowed set (a null set
        // allows none), and size within the threshold; with a threshold of 1000, a 1000-byte part
        // downloads and a 1001-byte part does not.
        if (part.getTransferStatus() == MessagePart.TransferStatus.READY_FOR_DOWNLOAD && part.getUrl() != null
                && allowed != null && allowed.contains(part.getMimeType())
                && part.getSize() <= client.getOptions().getAutoDownloadSizeThreshold()) {
            download(part, null);
        }
    }

    public void deleteData(MessagePartImpl part, boolean notifyServer, ChangeableTransaction.Type type) {
        // The delete runs on the transfer executor, so it waits behind queued transfers.
        executor.execute(new ContentDeleteTask(this, part, notifyServer, type));
    }

    /**
     * Deletes a part's downloaded file and marks the part ready to download again.
     */
    void deleteContent(Uri id, File file, boolean notifyServer, ChangeableTransaction.Type type) {
        // A missing file counts as already gone, but a failed delete returns early and leaves the
        // part's status as it was.
        if (file != null && file.exists() && !FileUtils.delete(file)) {
            Log.e(TAG, "Couldn't delete: " + file);
            return;
        }
        // The part is read back by id from the database, so a part deleted meanwhile is skipped
        // quietly.
        MessagePartImpl part = client.getDatabase().getMessagePart(id);
        if (part != null) {
            ChangeableTransactionHelper.apply(client.getCache(), type, part, new ReadyForDownloadOperation(this));
        }
    }

    public File getContentFile(MessagePartImpl part) {
        contentFolder.mkdirs();
        // The id is URI-encoded so separators in it can't make subfolders; the folder is created
        // on each call in case it was removed.
        return new File(contentFolder, Uri.encode(part.getId().toString()));
    }

    public ContentTransport getTransport() {
        return transport;
    }

    public LayerClientImpl getClient() {
        return client;
    }

    /**
     * Sets a part's transfer status, storing and reporting the change.
     */
    public void setTransferStatus(MessagePartImpl part, MessagePart.TransferStatus status) {
        // Each change is stamped with the current time and applied as an API transaction through
        // the cache.
        ChangeableTransactionHelper.apply(client.getCache(), ChangeableTransaction.Type.API, part,
                new TransferStatusOperation(this, status, new java.util.Date()));
    }

    public void trimCache() {
        executor.execute(new CacheTrimTask(this));
    }

    /**
     * Reports one transfer's progress and end to the progress listeners.
     */
    final class Reporting implements ContentTask$Callback {
        final MessagePartImpl part;
        final LayerProgressListener.Operation operation;
        /**
         * Makes onProgressStart fire once per transfer, on its first progress callback rather than
         * when the task is queued.
         */
        private boolean started;

        Reporting(MessagePartImpl part, LayerProgressListener.Operation operation) {
            this.part = part;
            this.operation = operation;
        }

        @Override
        public void onProgress(ContentTask task, MessagePartImpl part, long totalBytes, long transferredBytes) {
            if (!started) {
                started = true;
                reporter.started(part, operation);
            }
            reporter.progressed(part, operation, transferredBytes);
        }

        @Override
        public void onSuccess() {
            reporter.completed(part, operation);
        }

        @Override
        public void onFailure(Throwable t) {
            Log.e(TAG, "Content " + operation + " failed for " + part.getId(), t);
            // Failures are logged and reported; the part's transfer status is not changed here.
            reporter.failed(part, operation, t);
        }
    }
}
