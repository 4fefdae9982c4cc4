/*
 * Sends HTTP requests through one OkHttp client that is built lazily and gets its TLS setup from
 * an EndpointProvider. connect() must run first, because it fetches a ConnectionConfig and builds
 * the client; every request path throws IllegalStateException until then. Synchronous requests go
 * through request(), which builds the call in newCall, executes it and passes the response to
 * handleResponse. The provider then sees either an authentication challenge or the response
 * headers. An SSL failure triggers one endpoint refresh that swaps the client's socket factory
 * before a single retry.
 */
package com.calroto.transport.http;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.calroto.transport.events.AppIdentity;
import com.calroto.transport.util.UrlUtils;
import com.calroto.util.concurrent.NamedThreadPool;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

import org.json.JSONException;

public final class HttpTransport {
  protected AppIdentity requestFactory;
  protected OkHttpClient client;
  /**
   * One more than the concurrency passed in, and it sizes the executor threads and both dispatcher
   * limits: concurrency 4 gives 5.
   */
  private final int maxRequests;
  protected EndpointProvider endpoints;
  protected ConnectionPool connectionPool;
  protected HostnameVerifier hostnameVerifier;

  /**
   * Stored so connect() can apply it to a client built later, and applied at once if a client
   * already exists.
   */
  public final void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
    this.hostnameVerifier = hostnameVerifier;
    if (this.client != null) {
      this.client.setHostnameVerifier(hostnameVerifier);
    }
  }

  public HttpTransport(AppIdentity appIdentity, int concurrency, EndpointProvider endpointProvider) {
    this.requestFactory = appIdentity;
    this.maxRequests = concurrency + 1;
    this.endpoints = endpointProvider;
  }

  public final void setConnectionPool(ConnectionPool pool) {
    this.connectionPool = pool;
  }

  /**
   * Fetches the endpoint config and builds the client, or updates its socket factory, then
   * reapplies any stored hostname verifier.
   */
  public final void connect() throws IOException, JSONException {
    this.createClient(this.endpoints.fetchEndpoints());
    if (this.client != null && this.hostnameVerifier != null) {
      this.client.setHostnameVerifier(this.hostnameVerifier);
    }
  }

  /**
   * Closes pooled connections but keeps the client, so later requests open new connections without
   * another connect().
   */
  public final void disconnect() {
    if (this.client == null) return;
    if (this.client.getConnectionPool() == null) return;
    this.client.getConnectionPool().evictAll();
  }

  /**
   * Returns null, not a count, while there is no client or pool.
   */
  public final Integer getConnectionCount() {
    if (this.client != null && this.client.getConnectionPool() != null) {
      return this.client.getConnectionPool().getConnectionCount();
    }
    return null;
  }

  /**
   * Builds the client only once. Later calls replace just the SSL socket factory, so the
   * dispatcher, pool, protocols and timeouts set here survive an endpoint refresh.
   */
  private OkHttpClient createClient(ConnectionConfig connectionConfig) {
    TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(connectionConfig);
    if (this.client == null) {
      NamedThreadPool executor = new NamedThreadPool("Transport", this.maxRequests, 10000L, TimeUnit.MILLISECONDS);
      Dispatcher dispatcher = new Dispatcher(executor);
      dispatcher.setMaxRequests(this.maxRequests);
      dispatcher.setMaxRequestsPerHost(this.maxRequests);
      // An injected pool is used only if setConnectionPool ran before the first build; the default
      // keeps at most one idle connection for 60000 ms.
      ConnectionPool pool = this.connectionPool != null ? this.connectionPool : new ConnectionPool(1, 60000L);
      this.client = new OkHttpClient().setSslSocketFactory(tlsSocketFactory).setDispatcher(dispatcher).setConnectionPool(pool).setProtocols(Arrays.asList(Protocol.SPDY_3, Protocol.HTTP_1_1)).setCache((Cache) null);
      this.client.setConnectTimeout(20000L, TimeUnit.MILLISECONDS);
      this.client.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
    } else {
      this.client.setSslSocketFactory(tlsSocketFactory);
    }
    return this.client;
  }

  public final Response get(URL url, String path, Map<String, List<String>> map) throws IOException, JSONException {
    return this.get(url, path, map, true);
  }

  /**
   * Single GET with one TLS retry. handleChallenge decides whether a 401 carrying WWW-Authenticate
   * reaches the provider, and the shorter overload passes true.
   */
  public final Response get(URL url, String path, Map<String, List<String>> map, boolean handleChallenge) throws IOException, JSONException {
    return this.request(url, HttpMethod.GET, path, map, null, 1, handleChallenge);
  }

  public final Response post(URL url, String path, Map<String, List<String>> map, RequestBody body) throws IOException, JSONException {
    return this.request(url, HttpMethod.POST, path, map, body);
  }

  public final Response patch(URL url, String path, Map<String, List<String>> map, RequestBody body) throws IOException, JSONException {
    return this.request(url, HttpMethod.PATCH, path, map, body);
  }

  public final Response put(URL url, String path, Map<String, List<String>> map, RequestBody body) throws IOException, JSONException {
    return this.request(url, HttpMethod.PUT, path, map, body);
  }

  public final Response delete(URL url, String path, Map<String, List<String>> map, RequestBody body) throws IOException, JSONException {
    return this.request(url, HttpMethod.DELETE, path, map, null);
  }

  private Call newCall(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body, CacheControl tag) {
    return this.newCall(url, httpMethod, path, map, body, tag, this.client);
  }

  /**
   * Headers are added in this order: identity headers from requestFactory, then Authorization when
   * the provider returns one, then every value in map. addHeader appends, so a map key that
   * repeats an earlier header adds a second line instead of replacing it.
   */
  private Call newCall(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body, CacheControl tag, OkHttpClient httpClient) {
    if (httpClient == null) {
      throw new IllegalStateException("Not connected");
    }
    URL resolvedUrl = UrlUtils.resolve(url, path);
    Request.Builder builder = this.requestFactory.applyHeaders(new Request.Builder()).method(httpMethod.name(), body).url(resolvedUrl);
    String authorization = this.endpoints.getAuthorization();
    if (authorization != null) {
      builder.addHeader("Authorization", authorization);
    }
    HttpTransport.addHeaders(builder, map);
    if (tag != null) {
      builder.cacheControl(tag);
    }
    return httpClient.newCall(builder.build());
  }

  public final Call enqueue(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body, CacheControl tag, Callback callback) {
    Call call = this.newCall(url, httpMethod, path, map, body, null);
    call.enqueue(callback);
    return call;
  }

  public final Call enqueueFresh(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body, CacheControl tag, Callback callback) {
    if (this.client == null) {
      throw new IllegalStateException("Not connected");
    }
    // Runs on a copy of the client with its first timeout set to zero
    OkHttpClient httpClient = this.client.clone();
    // Zero turns off the connect timeout on the clone only; this.client keeps its 20000 ms
    // setting.
    httpClient.setConnectTimeout(0L, TimeUnit.MILLISECONDS);
    Call call = this.newCall(url, httpMethod, path, map, body, tag, httpClient);
    call.enqueue(callback);
    return call;
  }

  /**
   * Public entry point: it allows one TLS retry and does not forward 401 challenges to the
   * provider.
   */
  public final Response request(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body) throws IOException, JSONException {
    return this.request(url, httpMethod, path, map, body, 1, false);
  }

  /**
   * retries counts extra attempts after an SSLException. With retries 1, a first SSLException
   * leaves retries above 0, so the client is rebuilt and retries drops to 0; a second SSLException
   * is then rethrown. Any other IOException is rethrown at once.
   */
  private Response request(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, RequestBody body, int retries, boolean handleChallenge) throws IOException, JSONException {
    while (true) {
      Response response = null;
      try {
        Call call = this.newCall(url, httpMethod, path, map, body, null);
        response = call.execute();
        return this.handleResponse(response, handleChallenge);
      }
      catch (IOException failure) {
        if (response != null) {
          try {
            response.body().close();
          }
          catch (Exception closeException) {
            closeException.printStackTrace();
          }
        }
        if (retries <= 0) {
          throw failure;
        }
        if (!(failure instanceof SSLException)) {
          throw failure;
        }
        // After a TLS failure, rebuild the client with refreshed settings and try again
        this.createClient(this.endpoints.refreshEndpoints());
        --retries;
      }
    }
  }

  /**
   * True whenever a WWW-Authenticate header is present, whatever the status code.
   */
  public static boolean isAuthRequired(Response response) {
    if (response.header("WWW-Authenticate") != null) return true;
    return false;
  }

  /**
   * A 401 never reaches setHandler. It goes to onAuthChallenge only when it carries
   * WWW-Authenticate and handleChallenge is true. Every other status passes all response headers
   * to setHandler, and the response is returned unchanged in each case.
   */
  public final Response handleResponse(Response response, boolean handleChallenge) {
    if (response.code() == 401) {
      if (!HttpTransport.isAuthRequired(response)) return response;
      if (!handleChallenge) return response;
      this.endpoints.onAuthChallenge(response.header("WWW-Authenticate"));
      return response;
    }
    this.endpoints.setHandler(response.headers());
    return response;
  }

  /**
   * Adds each value of each entry as its own header, so a key with an empty list adds nothing; map
   * itself must not be null.
   */
  private static void addHeaders(Request.Builder builder, Map<String, List<String>> map) {
    Iterator<Map.Entry<String, List<String>>> entries = map.entrySet().iterator();
    while (true) {
      String value;
      if (!entries.hasNext()) {
        return;
      }
      Map.Entry<String, List<String>> entry = entries.next();
      Iterator<String> values = entry.getValue().iterator();
      while (true) {
        if (!values.hasNext()) break;
        value = values.next();
        builder.addHeader(entry.getKey(), value);
      }
    }
  }
}
