/*
 * Checked exception that carries a severity, a response status and an optional service error code.
 * Three shorter constructors feed the five-argument one. Only the five-argument constructor can
 * set errorCode, so the others always leave it null.
 */
package com.calroto.transport.events;

/**
 * Failure of a transport request, with its severity, response status and service error code.
 */
public final class TransportException extends Exception {
  final ErrorSeverity severity;
  final ResponseStatus status;
  final TransportErrorCode errorCode;

  public TransportException(ErrorSeverity severity, ResponseStatus status, Throwable e) {
    // With no message given, the status constant's name becomes the message. For example,
    // CONNECTION_ERROR gives the message "CONNECTION_ERROR", and the cause is kept.
    this(severity, status, null, status.toString(), e);
  }

  public TransportException(ErrorSeverity severity, ResponseStatus status, String message) {
    this(severity, status, null, message, null);
  }

  public TransportException(ErrorSeverity severity, ResponseStatus status, String message,
      Throwable e) {
    this(severity, status, null, message, e);
  }

  public TransportException(ErrorSeverity severity, ResponseStatus status,
      TransportErrorCode errorCode, String message, Throwable e) {
    // The message and cause go to Exception as they are, so getMessage and getCause report them.
    super(message, e);
    this.severity = severity;
    this.status = status;
    this.errorCode = errorCode;
  }

  public final ErrorSeverity getSeverity() {
    return severity;
  }

  public final ResponseStatus getStatus() {
    return status;
  }

  /** Nullable */
  public final TransportErrorCode getErrorCode() {
    return errorCode;
  }
}
