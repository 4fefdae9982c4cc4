/*
 * Contract HttpTransport relies on to get TLS connection settings and an Authorization header, and
 * to receive either 401 challenges or the headers of other responses.
 */
package com.calroto.transport.http;

import com.squareup.okhttp.Headers;

import java.io.IOException;

import org.json.JSONException;

public interface EndpointProvider {
  public ConnectionConfig refreshEndpoints() throws IOException, JSONException;

  public ConnectionConfig fetchEndpoints() throws IOException, JSONException;

  public String getAuthorization();

  public void onAuthChallenge(String challenge);

  public void setHandler(Headers headers);
}
