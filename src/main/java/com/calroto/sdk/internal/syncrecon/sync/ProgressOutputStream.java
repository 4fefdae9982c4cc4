/*
 * Passes writes through to a wrapped stream. After each write returns, it reports the cumulative
 * byte count, together with the fixed total size, to an optional listener.
 */
package com.calroto.sdk.internal.syncrecon.sync;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public class ProgressOutputStream extends OutputStream {

    private final OutputStream stream;
    private final ProgressOutputStream$Listener listener;
    private final long totalSize;
    private final AtomicLong bytesWritten = new AtomicLong(0);

    public ProgressOutputStream(final OutputStream stream, final long originalSize, final long offset, final ProgressOutputStream$Listener listener) {
        this.stream = stream;
        this.listener = listener;
        this.totalSize = originalSize;
        // Starting the counter at offset lets a resumed transfer report progress against the whole
        // size; for example, offset 500 followed by a 100-byte write reports 600.
        this.bytesWritten.set(offset);
    }

    /**
     * A null listener still advances the counter. A write that throws never reaches this call, so
     * bytes from a failed write are not counted.
     */
    private void reportProgress(final long written) {
        final long totalWritten = bytesWritten.addAndGet(written);
        if (listener != null) listener.onProgress(totalSize, totalWritten);
    }

    @Override
    public void write(final int oneByte) throws IOException {
        stream.write(oneByte);
        reportProgress(1);
    }

    @Override
    public void write(final byte[] buffer) throws IOException {
        stream.write(buffer);
        reportProgress(buffer.length);
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int count) throws IOException {
        stream.write(buffer, offset, count);
        reportProgress(count);
    }

    @Override
    public void flush() throws IOException {
        stream.flush();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
