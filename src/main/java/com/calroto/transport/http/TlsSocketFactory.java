/*
 * SSLSocketFactory that builds its own TLS SSLContext from a ConnectionConfig's key managers and a
 * TransportTrustManager. Every socket and cipher-suite call goes straight to that context's
 * factory. HttpTransport creates a new instance on each connect or endpoint refresh, so a changed
 * config takes effect through a fresh factory rather than by changing this one.
 */
package com.calroto.transport.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class TlsSocketFactory
extends SSLSocketFactory {
  private final SSLContext sslContext;
  private final SSLSocketFactory socketFactory;
  final ConnectionConfig config;

  /**
   * config is assigned before the trust manager is created, so the factory passed to
   * TransportTrustManager already carries it. A null SecureRandom lets the provider pick its
   * default source, and a GeneralSecurityException surfaces as an unchecked IllegalStateException.
   */
  public TlsSocketFactory(ConnectionConfig connectionConfig) {
    try {
      this.config = connectionConfig;
      this.sslContext = SSLContext.getInstance("TLS");
      this.sslContext.init(connectionConfig.getKeyManagers(), new TrustManager[]{new TransportTrustManager(this)}, null);
      this.socketFactory = this.sslContext.getSocketFactory();
      return;
    }
    catch (GeneralSecurityException generalSecurityException) {
      throw new IllegalStateException("Authentication failed", generalSecurityException);
    }
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    Socket created = this.socketFactory.createSocket(socket, host, port, autoClose);
    return created;
  }

  @Override
  public final Socket createSocket() throws IOException {
    Socket socket = this.socketFactory.createSocket();
    return socket;
  }

  @Override
  public final String[] getDefaultCipherSuites() {
    String[] suites = this.socketFactory.getDefaultCipherSuites();
    return suites;
  }

  @Override
  public final String[] getSupportedCipherSuites() {
    String[] suites = this.socketFactory.getSupportedCipherSuites();
    return suites;
  }

  @Override
  public final Socket createSocket(String host, int port) throws IOException {
    Socket socket = this.socketFactory.createSocket(host, port);
    return socket;
  }

  @Override
  public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
    Socket socket = this.socketFactory.createSocket(host, port, localAddress, localPort);
    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress address, int port) throws IOException {
    Socket socket = this.socketFactory.createSocket(address, port);
    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    Socket socket = this.socketFactory.createSocket(address, port, localAddress, localPort);
    return socket;
  }
}
