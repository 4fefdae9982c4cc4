/*
 * Holds one message part's identity, MIME type, size, transfer status and content, where the
 * content is either an inline byte array or a file on disk. Reads prefer the inline bytes and fall
 * back to the file. They return null when neither is present or the file cannot be read. A part
 * built from bytes is complete at once. Other parts are filled through the setters, and the owning
 * MessageImpl sets the back-reference and, before sending, the id.
 */
package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * One part of a message: its content is inline data or a file the content manager downloaded.
 */
public class MessagePartImpl implements MessagePart, Changeable {
    public LayerClientImpl client;
    private Uri id;
    private Long databaseId;
    private Long messageDatabaseId;
    private MessageImpl message;
    private String mimeType;
    private byte[] data;
    private File file;
    private String url;
    /**
     * Set from data only in the constructor; setData does not change it.
     */
    private long size;
    private TransferStatus transferStatus;
    private Date sentAt;
    private Date date;
    private Date statusDate;
    private boolean contentDeleted;

    public MessagePartImpl() {
    }

    /** A part of a new message; its content is complete on this device. */
    public MessagePartImpl(LayerClientImpl client, String mimeType, byte[] data) {
        this.client = client;
        this.mimeType = mimeType;
        this.data = data;
        // Size follows the inline array: a null array gives 0, and a 10-byte array gives 10.
        this.size = data == null ? 0 : data.length;
        this.transferStatus = TransferStatus.COMPLETE;
    }

    void checkAuthenticated(String message) {
        if (client == null || !client.isAuthenticated()) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, message);
        }
    }

    @Override
    public Type getType() {
        return Type.MESSAGE_PART;
    }

    @Override
    public Uri getId() {
        return id;
    }

    public void setId(Uri id) {
        this.id = id;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public Long getMessageDatabaseId() {
        return messageDatabaseId;
    }

    public void setMessageDatabaseId(Long messageDatabaseId) {
        this.messageDatabaseId = messageDatabaseId;
    }

    @Override
    public Message getMessage() {
        return message;
    }

    /**
     * Package-private; MessageImpl sets it whenever it takes a part list.
     */
    void setMessage(MessageImpl message) {
        this.message = message;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The inline content, else the downloaded file's bytes, else null. */
    @Override
    public byte[] getData() {
        // Inline bytes win even when a file is also set, and the array itself is returned, not a
        // copy.
        if (data != null) return data;
        if (file == null || !file.exists()) return null;
        try {
            // The array is sized from file.length() at call time; if the file shrinks before it is
            // read, readFully throws EOFException and the method returns null.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                // Closed in finally, so a failed read does not leave the file handle open.
                in.close();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public InputStream getDataStream() {
        // Each call returns a new stream that the caller must close; as in getData, inline bytes
        // win over the file.
        if (data != null) return new ByteArrayInputStream(data);
        if (file == null || !file.exists()) return null;
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public TransferStatus getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(TransferStatus transferStatus) {
        this.transferStatus = transferStatus;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public void setContentDeleted(boolean contentDeleted) {
        this.contentDeleted = contentDeleted;
    }

    @Override
    public String toString() {
        return "MessagePart(" + id + ", " + mimeType + ")";
    }
}
