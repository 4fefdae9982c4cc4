/*
 * Performs content uploads and downloads over one shared Apache HttpClient. Each public operation
 * builds a callback object that creates the request and interprets the response. Non-streaming
 * calls go through execute, which always releases the response. Streaming calls hand the open body
 * stream back to the caller. A DownloadAssistant is kept only when the app holds the needed
 * permissions, and download and deleteFile depend on it.
 */
package com.calroto.sdk.internal.content;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;
import com.calroto.sdk.internal.utils.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ContentTransport {

    private static final Log.Tag TAG = Log.tag(ContentTransport.class);

    /**
     * The client is shared by all calls and may be used from several threads at once.
     */
    protected final HttpClient httpClient;

    private final String userAgent;

    private final DownloadAssistant downloadAssistant;

    /**
     * Enable or disable the download Api Support.
     */
    private boolean downloadEnabled = false;

    /**
     * The user agent given here is added to every request built by the callbacks.
     */
    public ContentTransport(Context context, String userAgent) {
        this.userAgent = userAgent;
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "ISO-8859-1");
        // Expect-continue lets the server refuse an upload before the body is sent.
        params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
        // Connecting and each socket read give up after 30 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        // At most 20 concurrent connections are allowed to any one host.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe connection manager is needed because the client is shared between threads.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        this.httpClient = new DefaultHttpClient(cm, params);

        // A null context, or either permission missing, leaves downloadAssistant null. In that
        // case download and deleteFile throw IllegalStateException.
        if (context != null
                && context.checkCallingOrSelfPermission("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION") == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            downloadAssistant = new DownloadAssistant(context);
        } else {
            downloadAssistant = null;
        }
    }

    /**
     * The response is released in finally even when parseResponse throws, so parseResponse must
     * read everything it needs before returning. A LayerException thrown by the callback still
     * reaches the caller.
     */
    private <T> T execute(ContentTransport$ConsumingCallback<T> callback) throws IOException {
        HttpResponse response = null;
        try {
            HttpRequestBase request = callback.createRequest();
            request.addHeader("User-Agent", userAgent);
            response = this.httpClient.execute(request);
            return callback.parseResponse(response);
        } finally {
            if (response != null) {
                consumeEntity(response.getEntity());
            }
        }
    }

    /**
     * On success the body stream is returned still open, and the caller must close it to release
     * the connection. On any failure, including a rejected status from checkResponse, the body is
     * released and the exception is rethrown.
     */
    private InputStream executeStreaming(ContentTransport$StreamingCallback callback) throws IOException {
        HttpRequestBase request = callback.createRequest();
        request.addHeader("User-Agent", userAgent);
        HttpResponse response = null;
        try {
            response = this.httpClient.execute(request);
            callback.checkResponse(response);
            return response.getEntity().getContent();
        } catch (Exception e) {
            if (response != null) {
                consumeEntity(response.getEntity());
            }
            throw e;
        }
    }

    /**
     * Closing the content stream of a streaming entity frees its connection for reuse. Errors
     * while closing are only logged, so cleanup never masks the original outcome.
     */
    private static void consumeEntity(HttpEntity entity) {
        try {
            if (entity != null && entity.isStreaming()) {
                InputStream inputStream = entity.getContent();
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception", e);
        }
    }

    public final InputStream openStream(String url, long totalSize, long offset) throws IOException {
        // The offset is the first byte wanted and totalSize is the resource length, which becomes
        // the exclusive end of the range.
        return executeStreaming(new RangeDownloadCallback(this, url, offset, totalSize));
    }

    public final long queryUploadOffset(String url, Long totalSize) throws IOException {
        return execute(new UploadOffsetCallback(this, url, totalSize));
    }

    public final void upload(File fileToUpload, String url, long offset, UploadEntity entity) throws IOException {
        execute(new UploadCallback(this, url, entity, offset, fileToUpload));
    }

    @SuppressWarnings("boxing")
    protected static LayerException createException(HttpResponse response, int statusCode) {
        LayerException e;
        switch (statusCode) {
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_FORBIDDEN:
                e = new LayerException(LayerException.Type.UNAUTHORIZED);
                break;
            case HttpStatus.SC_NOT_FOUND:
                e = new LayerException(LayerException.Type.CONTENT_NOT_FOUND);
                break;
            default:
                StringBuilder detail = new StringBuilder();
                StatusLine status = response.getStatusLine();
                if (status != null) {
                    detail.append("Code: ").append(status.getStatusCode());
                    detail.append("; Reason: \"").append(status.getReasonPhrase()).append("\"");
                } else {
                    // With no status line, the response's own string form is used as the detail.
                    detail.append("Unknown (").append(response.toString()).append(")");
                }
                e = new LayerException(LayerException.Type.UNKNOWN, "Server responded: " + detail.toString());
                break;
        }
        return e;
    }


    public final boolean isDownloadAvailable() {
        return downloadEnabled;
    }

    public final void download(String url, String filename, long byteSize, DownloadAssistant$DownloadInfo$Callback callback) {
        if (downloadAssistant == null) {
            throw new IllegalStateException("Can not download using DownloadManager");
        }

        downloadAssistant.download(url, filename, byteSize, callback);
    }

    public final void deleteFile(String fileStorageLocation, String baseFolder) {
        if (downloadAssistant == null) {
            throw new IllegalStateException("Can not download using DownloadManager");
        }

        downloadAssistant.deleteFile(fileStorageLocation, baseFolder);
    }
}
