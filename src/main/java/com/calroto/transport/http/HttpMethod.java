/*
 * HTTP verbs; HttpTransport sends each constant's name() as the request method.
 */
package com.calroto.transport.http;

public enum HttpMethod {
  GET,
  PATCH,
  PUT,
  POST,
  DELETE;

}
