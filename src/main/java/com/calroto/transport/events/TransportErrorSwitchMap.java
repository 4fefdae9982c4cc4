/*
 * Builds one lookup table that turns each listed TransportErrorCode constant into a fixed case
 * number from 1 to 47, indexed by the constant's ordinal(). The table is filled once, in the
 * static initializer. Slots for constants that are not listed, or that cannot be resolved at
 * runtime, keep the default 0. Its numbering is separate from the ErrorCode tables: the same name
 * can carry a different number here, such as UNSPECIFIED_ERROR, which is 21 here but 1 in the sync
 * table.
 */
package com.calroto.transport.events;

/* package */ final class TransportErrorSwitchMap {

  /**
   * Sized from the length of the array that TransportErrorCode.allValues() returns. Every ordinal
   * used below must be smaller than that length. An out-of-range index throws
   * ArrayIndexOutOfBoundsException, which the NoSuchFieldError handlers do not catch, so it would
   * fail class initialization.
   */
  static final int[] $SwitchMap$com$layer$transport$events$TransportError = new int[TransportErrorCode.allValues().length];

  static {
    // Each entry has its own try, so a constant missing at runtime leaves only its own slot at 0.
    // For example, if DEVICE_ID_MALFORMED had ordinal 4, slot 4 would hold 1.
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.DEVICE_ID_MALFORMED.ordinal()] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.DEVICE_ID_REQUIRED.ordinal()] = 2;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.DEVICE_NOT_FOUND.ordinal()] = 3;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_EXPIRED.ordinal()] = 4;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_NONCE_NOT_FOUND.ordinal()] = 5;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_NOT_BEFORE.ordinal()] = 6;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.INTERNAL_SERVER_ERROR.ordinal()] = 7;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.REQUEST_TIMEOUT.ordinal()] = 8;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.SERVICE_UNAVAILABLE.ordinal()] = 9;
    } catch (NoSuchFieldError e) { }
    // Numbers follow listing order. STREAM_SEQ_CONTENTION maps to 10 here but to 10 in the sync
    // table only by coincidence of position.
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.STREAM_SEQ_CONTENTION.ordinal()] = 10;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.APP_ID_MALFORMED.ordinal()] = 11;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.APP_DELETED.ordinal()] = 12;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.APP_DISABLED.ordinal()] = 13;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.APP_NOT_FOUND.ordinal()] = 14;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.APP_SUSPENDED.ordinal()] = 15;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.HTTP_HEADER_MALFORMED.ordinal()] = 16;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.HTTP_HEADER_NOT_FOUND.ordinal()] = 17;
    } catch (NoSuchFieldError e) { }
    try {
      // NONCE_LIMIT has no counterpart in either ErrorCode table above. This table therefore
      // covers codes that cannot come from the sync table.
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.NONCE_LIMIT.ordinal()] = 18;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.UNAUTHORIZED.ordinal()] = 19;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.USER_NOT_FOUND.ordinal()] = 20;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.UNSPECIFIED_ERROR.ordinal()] = 21;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EVENT_NOT_FOUND.ordinal()] = 22;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.MEMBER_ID_REQUIRED.ordinal()] = 23;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.MEMBER_NOT_FOUND.ordinal()] = 24;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.STREAM_DELETED.ordinal()] = 25;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.STREAM_NOT_FOUND.ordinal()] = 26;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.TARGET_SEQ_REQUIRED.ordinal()] = 27;
    } catch (NoSuchFieldError e) { }
    try {
      // VERSION_INCORRECT and VERSION_REQUIRED, at 28 and 29, are likewise absent from the sync
      // table.
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.VERSION_INCORRECT.ordinal()] = 28;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.VERSION_REQUIRED.ordinal()] = 29;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EVENT_DELETED.ordinal()] = 30;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.CONFLICT.ordinal()] = 31;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_CLAIM_NOT_FOUND.ordinal()] = 32;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_CLAIM_WRONG_TYPE.ordinal()] = 33;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_HEADER_PARAM_NOT_FOUND.ordinal()] = 34;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_HEADER_PARAM_WRONG_TYPE.ordinal()] = 35;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_HEADER_PARAM_WRONG_VALUE.ordinal()] = 36;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_KEY_DELETED.ordinal()] = 37;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_KEY_DISABLED.ordinal()] = 38;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_KEY_MALFORMED.ordinal()] = 39;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_KEY_NOT_FOUND.ordinal()] = 40;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_MALFORMED_BASE64URL.ordinal()] = 41;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_MALFORMED_JSON.ordinal()] = 42;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_PROVIDER_NOT_BOUND_TO_APP.ordinal()] = 43;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_PROVIDER_NOT_FOUND.ordinal()] = 44;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_SIGNATURE_VERIFICATION_FAILED.ordinal()] = 45;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_USER_BLACKLISTED.ordinal()] = 46;
    } catch (NoSuchFieldError e) { }
    try {
      // Final entry, taking the last case number, 47. Any TransportErrorCode constant not listed
      // reads as 0.
      $SwitchMap$com$layer$transport$events$TransportError[TransportErrorCode.EIT_WRONG_JWS_PART_COUNT.ordinal()] = 47;
    } catch (NoSuchFieldError e) { }
  }
}
