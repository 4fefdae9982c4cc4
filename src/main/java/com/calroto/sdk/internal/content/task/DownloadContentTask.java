/*
 * Fetches a message part's content to local storage on a worker task. perform first checks that
 * the part has a url. It then either hands the fetch to the transport's download manager and
 * blocks on a latch until the callback reports a path, or streams the bytes itself, appending to a
 * partial file. Both paths mark the part DOWNLOADING first and finish by recording the result on
 * the part inside a cache transaction, so it is stored and reported. perform calls onFileComplete
 * after copying, and the completion listener is also handed this task, so an atomic flag limits
 * the file attach to one run.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.content.ContentManager;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.syncrecon.sync.ProgressOutputStream;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloads a part's content from its url into the part's content file, resuming a partial file,
 * and attaches the file to the part once every byte is there. Where the transport offers the
 * system DownloadManager, that fetches the content instead.
 */
public class DownloadContentTask extends ContentTask<Void, File> {
    /**
     * The task progress is reported for, and the part it downloads.
     */
    final ContentTask task;
    final MessagePartImpl part;
    private final ContentManager manager;
    private final AtomicBoolean attached = new AtomicBoolean();

    public DownloadContentTask(ContentManager manager, ContentTask$Callback callback, MessagePartImpl part) {
        super(manager, callback, null, part);
        this.manager = manager;
        this.task = this;
        this.part = part;
    }

    @Override
    protected File perform(Void unused) throws IOException, InterruptedException {
        // Checked before any file or status work, so a part without a url fails with
        // CONTENT_NOT_FOUND and its transfer status is left unchanged.
        if (part.getUrl() == null) {
            throw new LayerException(LayerException.Type.CONTENT_NOT_FOUND, "Part has no content url");
        }
        File file = manager.getContentFile(part);
        long size = part.getSize();
        // When the transport offers a download manager, the streaming path below is skipped
        // entirely, including resume and cache trimming.
        if (manager.getTransport().isDownloadAvailable()) {
            return downloadThroughManager(file.getName(), size);
        }
        // Resume offset: a partial file shorter than the known size is appended to. Example: size
        // 10000 and a 4000-byte file give offset 4000. A file of 10000 bytes or more, a missing
        // file or an unknown size (0 or less) restarts from 0.
        long offset = file.exists() && size > 0 && file.length() < size ? file.length() : 0;
        manager.setTransferStatus(part, MessagePart.TransferStatus.DOWNLOADING);
        InputStream in = manager.getTransport().openStream(part.getUrl(), size, offset);
        // Appends when resuming and truncates when starting at 0, so the file always lines up with
        // the offset the stream was opened at.
        OutputStream out = new ProgressOutputStream(new FileOutputStream(file, offset > 0), size, offset,
                new CompletionProgressListener(this, file, getCallback()));
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until end of stream; the progress wrapper was given size and
            // offset, so it starts counting from the resumed position.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when reading or writing throws, and the exception then
            // skips attaching the file and trimming.
            in.close();
            out.close();
        }
        // The file is attached only after a full copy, and cache trimming runs after that.
        onFileComplete(file);
        manager.trimCache();
        return file;
    }

    /**
     * Has the system DownloadManager fetch the content, waits for it and attaches the file it wrote.
     */
    private File downloadThroughManager(String name, long size) throws InterruptedException {
        // latch and path are local and reach only the callback, so the wait ends only when that
        // callback counts down. A path still null afterwards is treated as a failed download.
        manager.setTransferStatus(part, MessagePart.TransferStatus.DOWNLOADING);
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<String> path = new AtomicReference<String>();
        manager.getTransport().download(part.getUrl(), name, size, new DownloadLatchCallback(this, getCallback(), latch, path));
        // Blocks this worker thread with no timeout; an interrupt surfaces from perform as
        // InterruptedException.
        latch.await();
        if (path.get() == null) {
            throw new LayerException(LayerException.Type.CONTENT_NOT_FOUND, "Download failed");
        }
        // The written path is applied to the part in its own API transaction, so when the
        // operation changes the part it is stored and reported before the status moves to
        // COMPLETE.
        ChangeableTransactionHelper.apply(manager.getClient().getCache(), ChangeableTransaction.Type.API, part,
                new SetMimeTypeAndDateOperation(this, path.get(), new Date()));
        manager.setTransferStatus(part, MessagePart.TransferStatus.COMPLETE);
        return new File(path.get());
    }

    /**
     * Attaches the complete file to the part, once.
     */
    void onFileComplete(final File file) {
        // compareAndSet lets exactly one caller through, even when two threads finish at the same
        // moment.
        if (!attached.compareAndSet(false, true)) return;
        ChangeableTransactionHelper.apply(manager.getClient().getCache(), ChangeableTransaction.Type.API, part,
                new ChangeableTransactionHelper.TransactedOperation() {
                    @Override
                    public boolean apply(com.calroto.sdk.internal.messaging.Changeable changeable) {
                        // The file and the COMPLETE status are set in the same transaction, so
                        // listeners see both in one change; returning true always commits it.
                        new SetFileOperation(DownloadContentTask.this, file).apply(changeable);
                        part.setTransferStatus(MessagePart.TransferStatus.COMPLETE);
                        return true;
                    }
                });
    }
}
