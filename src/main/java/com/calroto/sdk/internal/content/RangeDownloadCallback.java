/*
 * Builds a GET request for a content URL, asking for a byte range when resuming. It then accepts
 * only a full or partial response before ContentTransport hands back the body stream.
 */
package com.calroto.sdk.internal.content;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * RangeDownloadCallback streams part of a resource from server to client
 */
final class RangeDownloadCallback implements ContentTransport$StreamingCallback {

    final ContentTransport transport;
    final String url;
    final long start;
    final long end;

    RangeDownloadCallback(ContentTransport transport, String url, long from, long until) {
        this.transport = transport;
        this.url = url;
        this.start = from;
        this.end = until;
    }

    @Override
    public HttpRequestBase createRequest() {
        HttpGet ret = new HttpGet(url);
        if (start > 0) {
            // The end is exclusive, so it is lowered by one for the header. For example, start
            // 1000 and end 5000 give "bytes=1000-4999". A start of zero sends no Range header and
            // fetches the whole resource.
            ret.addHeader("Range", String.format("bytes=%d-%d", start, end - 1));
        }
        return ret;
    }

    @Override
    public void checkResponse(HttpResponse response) {
        int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK:
            // A plain 200 is accepted as well as 206, since a request from offset zero carries no
            // Range header.
            case HttpStatus.SC_PARTIAL_CONTENT:
                break;
            default:
                throw ContentTransport.createException(response, statusCode);
        }
    }
}
