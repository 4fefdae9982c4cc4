package com.calroto.transport.http;

import com.a.a.aa;
import com.a.a.c_2;
import com.a.a.e_2;
import com.a.a.g_2;
import com.a.a.j;
import com.a.a.k;
import com.a.a.n;
import com.a.a.s;
import com.a.a.u;
import com.a.a.v;
import com.a.a.x;
import com.a.a.y;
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
  protected s client;
  private final int maxRequests;
  protected EndpointProvider endpoints;
  protected j connectionPool;
  protected HostnameVerifier hostnameVerifier;

  /**
   * Stored so connect() can reapply it after building a client; applied immediately when a client
   * already exists.
   */
  public final void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
    this.hostnameVerifier = hostnameVerifier;
    if (this.client != null) {
      this.client.a(hostnameVerifier);
    }
  }

  public HttpTransport(AppIdentity appIdentity, int concurrency, EndpointProvider endpointProvider) {
    this.requestFactory = appIdentity;
    // One more than the requested concurrency, e.g. 4 gives 5; used for the thread pool and both
    // dispatcher limits.
    this.maxRequests = concurrency + 1;
    this.endpoints = endpointProvider;
  }

  public final void setConnectionPool(j pool) {
    this.connectionPool = pool;
  }

  /**
   * The verifier is applied after createClient because the first call is what creates the client.
   */
  public final void connect() throws IOException, JSONException {
    this.createClient(this.endpoints.fetchEndpoints());
    if (this.client != null && this.hostnameVerifier != null) {
      this.client.a(this.hostnameVerifier);
    }
  }

  /**
   * Does nothing when no client or no connection pool exists yet.
   */
  public final void disconnect() {
    if (this.client == null) return;
    if (this.client.j() == null) return;
    this.client.j().d();
  }

  /**
   * Returns null rather than zero when not connected.
   */
  public final Integer getConnectionCount() {
    if (this.client != null && this.client.j() != null) {
      return this.client.j().c();
    }
    return null;
  }

  /**
   * Only the first call builds the client, with 20000 ms timeouts; later calls just swap in a TLS
   * factory for the new config, keeping the dispatcher and pool.
   */
  private s createClient(ConnectionConfig connectionConfig) {
    TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(connectionConfig);
    if (this.client == null) {
      NamedThreadPool executor = new NamedThreadPool("Transport", this.maxRequests, 10000L, TimeUnit.MILLISECONDS);
      n dispatcher = new n(executor);
      dispatcher.a(this.maxRequests);
      dispatcher.b(this.maxRequests);
      k pool = new k(1, 60000L, this.connectionPool);
      this.client = new s().a(tlsSocketFactory).a(dispatcher).a(pool).a(Arrays.asList(u.SPDY_3, u.HTTP_1_1)).a(20000L, TimeUnit.MILLISECONDS).b(20000L, TimeUnit.MILLISECONDS).a((c_2) null);
    } else {
      this.client.a(tlsSocketFactory);
    }
    return this.client;
  }

  public final aa get(URL url, String path, Map<String, List<String>> map) throws IOException, JSONException {
    return this.get(url, path, map, true);
  }

  public final aa get(URL url, String path, Map<String, List<String>> map, boolean handleChallenge) throws IOException, JSONException {
    return this.request(url, HttpMethod.GET, path, map, null, 1, handleChallenge);
  }

  public final aa post(URL url, String path, Map<String, List<String>> map, y body) throws IOException, JSONException {
    return this.request(url, HttpMethod.POST, path, map, body);
  }

  public final aa patch(URL url, String path, Map<String, List<String>> map, y body) throws IOException, JSONException {
    return this.request(url, HttpMethod.PATCH, path, map, body);
  }

  public final aa delete(URL url, String path, Map<String, List<String>> map, y body) throws IOException, JSONException {
    return this.request(url, HttpMethod.DELETE, path, map, null);
  }

  private e_2 newCall(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body, v tag) {
    return this.newCall(url, httpMethod, path, map, body, tag, this.client);
  }

  /**
   * Throws IllegalStateException until connect() has built a client. Authorization is added only
   * when the provider returns non-null.
   */
  private e_2 newCall(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body, v tag, s httpClient) {
    if (httpClient == null) {
      throw new IllegalStateException("Not connected");
    }
    URL resolvedUrl = UrlUtils.resolve(url, path);
    x builder = this.requestFactory.applyHeaders(new x()).a(httpMethod.name(), body).a(resolvedUrl);
    String authorization = this.endpoints.getAuthorization();
    if (authorization != null) {
      builder.b("Authorization", authorization);
    }
    // Map headers are added after Authorization.
    HttpTransport.addHeaders(builder, map);
    if (tag != null) {
      builder.a(tag);
    }
    return httpClient.a(builder.a());
  }

  public final e_2 enqueue(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body, v tag, g_2 callback) {
    e_2 call = this.newCall(url, httpMethod, path, map, body, null);
    call.a(callback);
    return call;
  }

  public final e_2 enqueueFresh(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body, v tag, g_2 callback) {
    if (this.client == null) {
      throw new IllegalStateException("Not connected");
    }
    // Runs on a copy of the client with its first timeout set to zero
    s httpClient = this.client.m();
    httpClient.a(0L, TimeUnit.MILLISECONDS);
    e_2 call = this.newCall(url, httpMethod, path, map, null, tag, httpClient);
    call.a(callback);
    return call;
  }

  public final aa request(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body) throws IOException, JSONException {
    return this.request(url, httpMethod, path, map, body, 1, false);
  }

  /**
   * Only SSLException triggers a retry, after refreshing endpoints and rebuilding the TLS factory;
   * public callers pass 1, so at most two attempts.
   */
  private aa request(URL url, HttpMethod httpMethod, String path, Map<String, List<String>> map, y body, int retries, boolean handleChallenge) throws IOException, JSONException {
    while (true) {
      aa response = null;
      try {
        e_2 call = this.newCall(url, httpMethod, path, map, body, null);
        aa executed = call.a();
        response = executed;
        return this.handleResponse(response, handleChallenge);
      }
      catch (IOException exception) {
        IOException failure = exception;
        if (response != null) {
          try {
            response.f().close();
          }
          catch (Exception closeException) {
            closeException.printStackTrace();
          }
        }
        // Any other IOException, or a TLS failure once retries reach zero, goes straight to the
        // caller.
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

  public static boolean isAuthRequired(aa response) {
    if (response.a("WWW-Authenticate") != null) return true;
    return false;
  }

  /**
   * A 401 is never passed to setHandler. The challenge is reported only when WWW-Authenticate is
   * present and handleChallenge is true. The response always returns unchanged.
   */
  public final aa handleResponse(aa response, boolean handleChallenge) {
    if (response.c() == 401) {
      if (!HttpTransport.isAuthRequired(response)) return response;
      if (!handleChallenge) return response;
      this.endpoints.onAuthChallenge(response.a("WWW-Authenticate"));
      return response;
    }
    this.endpoints.setHandler(response.e());
    return response;
  }

  /**
   * Each value of a key is passed separately, in list order; an empty list adds nothing and a null
   * map throws.
   */
  private static void addHeaders(x builder, Map<String, List<String>> map) {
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
        builder.b(entry.getKey(), value);
      }
    }
  }
}
