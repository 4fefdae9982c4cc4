/*
 * Unchecked SDK exception that carries a Type; every constructor ends in the three-argument one,
 * so type, message and cause are always set together. Types with a non-negative code can be looked
 * up from a transport error code.
 */
package com.calroto.sdk.exceptions;

/**
 * Unchecked exception raised by the SDK; its Type tells what failed.
 */
public class LayerException extends RuntimeException {
    /**
     * Types with a code mirror the transport error of the same code; the others are raised locally.
     */
    public enum Type {
        UNKNOWN(-1),
        UNAUTHORIZED(12),
        CONTENT_NOT_FOUND(48),
        FAILED_API_ACTION(-1),
        CONVERSATION_IS_NEW(-1),
        CONVERSATION_DELETED(-1),
        MESSAGE_ALREADY_SENT(-1),
        MESSAGE_IS_NEW(-1),
        MESSAGE_DELETED(-1),
        MARKING_OWN_MESSAGE_READ(-1),
        CANNOT_CONNECT_TO_HOST(-1),
        DEVICE_PERSISTENCE_FAILURE(-1),
        UNDEFINED_SYNC_FAILURE(-1);

        private final int errorCode;

        Type(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * The type raised for a transport error code, or null when no type stands for it.
         */
        public static Type fromErrorCode(int errorCode) {
            for (Type type : values()) {
                // Codes of -1 never match, because only non-negative codes are compared: 12 gives
                // UNAUTHORIZED, 48 CONTENT_NOT_FOUND, and -1 or any unlisted code null.
                if (type.errorCode >= 0 && type.errorCode == errorCode) return type;
            }
            return null;
        }
    }

    private final Type type;

    public LayerException(Type type) {
        this(type, null, null);
    }

    public LayerException(Type type, String message) {
        this(type, message, null);
    }

    public LayerException(Type type, Throwable cause) {
        // The message is taken from the cause; a null cause gives a null message and no cause.
        this(type, cause == null ? null : cause.getMessage(), cause);
    }

    public LayerException(Type type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The simple class name keeps a subclass's own name, for example
        // LayerObjectException[UNKNOWN]: message.
        return getClass().getSimpleName() + "[" + type + "]: " + getMessage();
    }
}
