/*
 * Asks the server how much of an upload it already holds, so ContentTransport.upload can resume
 * from that offset. It sends a body-less PUT declaring only the total size. The reply is turned
 * into the next byte offset to send, or into a LayerException for an unexpected status.
 */
package com.calroto.sdk.internal.content;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * UploadOffsetCallback queries the number of bytes uploaded to the server
 */
final class UploadOffsetCallback implements ContentTransport$ConsumingCallback<Long> {

    final ContentTransport transport;
    final String url;
    final Long totalSize;

    UploadOffsetCallback(ContentTransport transport, String url, Long totalSize) {
        this.transport = transport;
        this.url = url;
        this.totalSize = totalSize;
    }

    @Override
    public Long parseResponse(HttpResponse response) {
        Long ret;
        int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case 308:  // incomplete upload; the Range header holds the last received byte
                Header range = response.getFirstHeader("Range");
                if (range == null) {
                    // With no Range header, nothing has been received, so the upload restarts at
                    // byte zero.
                    ret = 0L;
                } else {
                    String[] parts = range.getValue().split("-");
                    // Only the text after the dash is used, plus one to get the next byte. For
                    // example, "bytes=0-999" gives 1000.
                    ret = Long.parseLong(parts[1]) + 1;
                }
                break;
            case HttpStatus.SC_CREATED:
            case HttpStatus.SC_OK:
                // A finished upload reports the full size, so no bytes remain to be sent.
                ret = totalSize;
                break;
            default:
                throw ContentTransport.createException(response, statusCode);
        }
        return ret;
    }

    @Override
    public HttpRequestBase createRequest() {
        HttpPut ret = new HttpPut(url);
        ret.addHeader("Content-Range", String.format("bytes */%d", totalSize));
        return ret;
    }
}
