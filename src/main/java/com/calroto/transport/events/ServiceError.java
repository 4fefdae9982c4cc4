/*
 * Carries the error code, message and details from either a sync or a policy error. Both factories
 * return null for null input and translate the raw code through TransportErrorCode.fromCode. The
 * message and details are kept as given.
 */
package com.calroto.transport.events;

import java.util.Map;

/**
 * Detailed error information from a service response.
 */
public final class ServiceError {

	final TransportErrorCode code;
	final String message;
	final Map<String, String> details;

	private ServiceError(TransportErrorCode code, String message, Map<String, String> details) {
		this.code = code;
		this.message = message;
		this.details = details;
	}

	public static ServiceError fromPolicyError(com.calroto.transport.thrift.policy.Error from) {
		return from == null ? null : new ServiceError(
			TransportErrorCode.fromCode(from.code),
			from.message,
			from.details);
	}

	public static ServiceError fromError(com.calroto.transport.thrift.sync.Error from) {
		return from == null ? null : new ServiceError(
			TransportErrorCode.fromCode(from.code),
			from.message,
			from.details);
	}

}
