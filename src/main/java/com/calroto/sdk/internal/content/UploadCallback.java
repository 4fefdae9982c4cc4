/*
 * Sends a file's content with a PUT request. When resuming, it declares through Content-Range
 * which byte range is being sent. It treats 200 and 201 as success and raises a LayerException for
 * anything else.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * UploadCallback uploads a resource to server
 */
final class UploadCallback implements ContentTransport$ConsumingCallback<Void> {

    final ContentTransport transport;
    final String url;
    final UploadEntity entity;
    final long offset;
    final File file;

    UploadCallback(ContentTransport transport, String url, UploadEntity entity, long offset, File file) {
        this.transport = transport;
        this.url = url;
        this.entity = entity;
        this.offset = offset;
        this.file = file;
    }

    @Override
    public Void parseResponse(HttpResponse response) {
        int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED:
                break;
            default:
                // The exception is unchecked and propagates out of ContentTransport.execute after
                // the response is released.
                throw ContentTransport.createException(response, statusCode);
        }
        return null;
    }

    @Override
    public HttpRequestBase createRequest() {
        HttpPut ret = new HttpPut(url);
        // The entity supplies the request body, and this class does not limit it to the declared
        // range.
        ret.setEntity(entity);
        if (offset > 0) {
            // The range runs from the offset to the file's last byte. For example, offset 1000 on
            // a 5000-byte file gives "bytes 1000-4999/5000". Offset zero sends no Content-Range
            // header.
            ret.addHeader("Content-Range", String.format("bytes %d-%d/%d", offset, file.length() - 1, file.length()));
        }
        return ret;
    }
}
