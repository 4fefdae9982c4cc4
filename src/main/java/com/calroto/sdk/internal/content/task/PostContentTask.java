/*
 * Uploads a message part's content to the server as a resumable transfer. perform needs a session
 * and a conversation with a stream id, and makes sure the content exists as a file, writing
 * in-memory bytes to the content file when needed. It asks the sync client for an upload location,
 * asks the transport how many bytes that location already holds, and sends only the rest. The
 * location is then saved on the part in an API transaction and the part is marked COMPLETE.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerSession;
import com.calroto.sdk.internal.content.ContentManager;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.ChangeableTransactionHelper;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.events.TransportException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Uploads a part's content to its conversation's stream: asks the server where to upload, resumes
 * from what the server already has, sends the rest, and stores the location as the part's url.
 */
public class PostContentTask extends ContentTask<Void, String> {
    private final ContentManager manager;

    public PostContentTask(ContentManager manager, ContentTask$Callback callback, MessagePartImpl part) {
        super(manager, callback, null, part);
        this.manager = manager;
    }

    @Override
    protected String perform(Void unused) throws IOException, TransportException {
        final MessagePartImpl part = getPart();
        ConversationImpl conversation = ((MessageImpl) part.getMessage()).getConversationImpl();
        LayerSession session = manager.getClient().getSession();
        // All three are checked before the status changes, so a part whose conversation has no
        // stream yet is left untouched.
        if (session == null || conversation == null || conversation.getStreamId() == null) {
            throw new LayerException(LayerException.Type.FAILED_API_ACTION, "No stream to upload content to");
        }
        File file = contentFile(part);
        manager.setTransferStatus(part, MessagePart.TransferStatus.UPLOADING);
        // The declared length is the file's current length, and the same length goes to the offset
        // query so the two agree.
        final String location = session.getSyncClient().requestUpload(conversation.getStreamId(), part.getMimeType(), file.length());
        long offset = manager.getTransport().queryUploadOffset(location, file.length());
        // Example: a 5000-byte file with offset 2000 sends bytes 2000 to 4999, while an offset of
        // 5000 or more sends nothing and goes straight to storing the location.
        if (offset < file.length()) {
            UploadEntity entity = new UploadEntity(file, offset, part.getMimeType(), new PostProgressListener(this, getCallback(), part));
            manager.getTransport().upload(file, location, offset, entity);
        }
        // Runs even when nothing was sent, so an upload the server already holds in full still
        // records its location on the part.
        ChangeableTransactionHelper.apply(manager.getClient().getCache(), ChangeableTransaction.Type.API, part,
                new SetStringOperation(this, location));
        manager.setTransferStatus(part, MessagePart.TransferStatus.COMPLETE);
        return location;
    }

    /**
     * The file the upload reads; content held in memory is first written to the part's content file.
     */
    private File contentFile(MessagePartImpl part) throws IOException {
        // An existing file wins over in-memory data; a file reference whose file is gone falls
        // through to the data.
        if (part.getFile() != null && part.getFile().exists()) return part.getFile();
        File file = manager.getContentFile(part);
        byte[] data = part.getData();
        // With neither a file nor data the task fails before anything is written, though the
        // status is still untouched.
        if (data == null) throw new LayerException(LayerException.Type.CONTENT_NOT_FOUND, "Part has no content");
        // Overwrites any earlier content file from the start.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }
}
