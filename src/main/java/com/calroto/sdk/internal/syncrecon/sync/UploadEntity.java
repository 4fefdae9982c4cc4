/*
 * getContent opens a fresh stream on the file and skips to the offset each time it is called.
 * writeTo copies that stream through a ProgressOutputStream, given the full file length and the
 * offset. Because every call starts over from the file, the entity reports itself repeatable and
 * not streaming.
 */
package com.calroto.sdk.internal.syncrecon.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * The body of a content upload: a file from an offset to its end, reporting the bytes sent as it
 * goes. It can be sent again, so a retried request re-reads the file.
 */
public class UploadEntity extends AbstractHttpEntity {
    private final File file;
    private final long offset;
    private final ProgressOutputStream$Listener listener;

    public UploadEntity(File file, long offset, String contentType, ProgressOutputStream$Listener listener) {
        this.file = file;
        this.offset = offset;
        this.listener = listener;
        setContentType(contentType);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // Example: a 1000-byte file with offset 400 sends 600 bytes.
        return file.length() - offset;
    }

    @Override
    public InputStream getContent() throws IOException {
        InputStream in = new FileInputStream(file);
        long skipped = 0;
        while (skipped < offset) {
            // skip may move fewer bytes than asked, so it loops. A result of 0 or less ends the
            // loop, for example when the file is shorter than the offset.
            long n = in.skip(offset - skipped);
            if (n <= 0) break;
            skipped += n;
        }
        return in;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        OutputStream progress = new ProgressOutputStream(out, file.length(), offset, listener);
        InputStream in = getContent();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                progress.write(buffer, 0, n);
            }
            progress.flush();
        } finally {
            // Only the file stream is closed here; the output stream stays with the caller.
            in.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
