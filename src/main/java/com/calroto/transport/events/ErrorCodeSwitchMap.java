/*
 * Builds two lookup tables that turn constants of two different ErrorCode enums into small, fixed
 * case numbers. The policy enum is imported, and the sync enum, which has the same simple name, is
 * written fully qualified. Each table is an int array with one slot per constant, indexed by
 * ordinal(). Case numbers run upward from 1 in the order listed, independent of where a constant
 * sits in its enum. The whole job happens once, in the static initializer. Any slot not assigned
 * there keeps Java's default of 0, which matches no case number.
 */
package com.calroto.transport.events;

import com.calroto.transport.thrift.policy.ErrorCode;

/* package */ final class ErrorCodeSwitchMap {
  /**
   * Sized from values().length, so every ordinal of the policy enum has a slot. This initializer
   * runs before the static block below, because field initializers and static blocks execute in
   * textual order.
   */
  static final int[] $SwitchMap$com$layer$transport$thrift$policy$ErrorCode = new int[ErrorCode.values().length];
  /**
   * A blank final with no initializer here. It is assigned exactly once, in the static block after
   * the policy entries. Java rejects the class if any path leaves it unassigned or assigns it
   * twice.
   */
  static final int[] $SwitchMap$com$layer$transport$thrift$sync$ErrorCode;

  static {
    // Each assignment has its own try so that a NoSuchFieldError from resolving one constant skips
    // only that slot, leaving it 0, while the remaining entries are still filled. For example, if
    // POLICY_UNSPECIFIED_ERROR had ordinal 2, slot 2 would hold 1.
    try {
      $SwitchMap$com$layer$transport$thrift$policy$ErrorCode[ErrorCode.POLICY_UNSPECIFIED_ERROR.ordinal()] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$policy$ErrorCode[ErrorCode.POLICY_REQUEST_TIMEOUT.ordinal()] = 2;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$policy$ErrorCode[ErrorCode.POLICY_INTERNAL_SERVER_ERROR.ordinal()] = 3;
    } catch (NoSuchFieldError e) { }
    try {
      // Last policy entry. The policy table therefore uses only case numbers 1 through 4, and
      // every other policy ordinal reads as 0.
      $SwitchMap$com$layer$transport$thrift$policy$ErrorCode[ErrorCode.POLICY_SERVICE_UNAVAILABLE.ordinal()] = 4;
    } catch (NoSuchFieldError e) { }
    // The sync table is created outside any try. A failure here, unlike a missing constant, is not
    // caught and aborts initialization of the whole class.
    $SwitchMap$com$layer$transport$thrift$sync$ErrorCode = new int[com.calroto.transport.thrift.sync.ErrorCode.values().length];
    try {
      // The sync table restarts its numbering at 1. Case numbers are per table, so 1 here and 1 in
      // the policy table are unrelated values.
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.UNSPECIFIED_ERROR.ordinal()] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.REQUEST_TIMEOUT.ordinal()] = 2;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.INTERNAL_SERVER_ERROR.ordinal()] = 3;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.SERVICE_UNAVAILABLE.ordinal()] = 4;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EVENT_NOT_FOUND.ordinal()] = 5;
    } catch (NoSuchFieldError e) { }
    try {
      // Case numbers follow listing order, not ordinal order. MEMBER_ID_REQUIRED always maps to 6
      // whatever its ordinal is, so inserting a new constant into the enum does not shift these
      // numbers.
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.MEMBER_ID_REQUIRED.ordinal()] = 6;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.MEMBER_NOT_FOUND.ordinal()] = 7;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.STREAM_DELETED.ordinal()] = 8;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.STREAM_NOT_FOUND.ordinal()] = 9;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.STREAM_SEQ_CONTENTION.ordinal()] = 10;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.TARGET_SEQ_REQUIRED.ordinal()] = 11;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.UNAUTHORIZED.ordinal()] = 12;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.USER_NOT_FOUND.ordinal()] = 13;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EVENT_DELETED.ordinal()] = 14;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.CONFLICT.ordinal()] = 15;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.USER_BLOCKED.ordinal()] = 16;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.APP_ID_MALFORMED.ordinal()] = 17;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.APP_NOT_FOUND.ordinal()] = 18;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.DEVICE_ID_MALFORMED.ordinal()] = 19;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.DEVICE_NOT_FOUND.ordinal()] = 20;
    } catch (NoSuchFieldError e) { }
    try {
      // The EIT_ constants occupy case numbers 21 through 39 in one run, ending with
      // EIT_WRONG_JWS_PART_COUNT. Inserting an entry inside that run would renumber every entry
      // after it.
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_CLAIM_NOT_FOUND.ordinal()] = 21;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_CLAIM_WRONG_TYPE.ordinal()] = 22;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_EXPIRED.ordinal()] = 23;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_HEADER_PARAM_NOT_FOUND.ordinal()] = 24;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_HEADER_PARAM_WRONG_TYPE.ordinal()] = 25;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_HEADER_PARAM_WRONG_VALUE.ordinal()] = 26;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_KEY_DELETED.ordinal()] = 27;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_KEY_DISABLED.ordinal()] = 28;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_KEY_MALFORMED.ordinal()] = 29;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_KEY_NOT_FOUND.ordinal()] = 30;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_MALFORMED_BASE64URL.ordinal()] = 31;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_MALFORMED_JSON.ordinal()] = 32;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_NONCE_NOT_FOUND.ordinal()] = 33;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_NOT_BEFORE.ordinal()] = 34;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_PROVIDER_NOT_BOUND_TO_APP.ordinal()] = 35;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_PROVIDER_NOT_FOUND.ordinal()] = 36;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_SIGNATURE_VERIFICATION_FAILED.ordinal()] = 37;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_USER_BLACKLISTED.ordinal()] = 38;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.EIT_WRONG_JWS_PART_COUNT.ordinal()] = 39;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.HTTP_HEADER_NOT_FOUND.ordinal()] = 40;
    } catch (NoSuchFieldError e) { }
    try {
      // SESSION_NOT_FOUND appears in this table but has no entry in the transport error table, so
      // the two sets of case numbers are not aligned one to one.
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.SESSION_NOT_FOUND.ordinal()] = 41;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.DEVICE_ID_REQUIRED.ordinal()] = 42;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.HTTP_HEADER_MALFORMED.ordinal()] = 43;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.APP_DELETED.ordinal()] = 44;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.APP_DISABLED.ordinal()] = 45;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.APP_SUSPENDED.ordinal()] = 46;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.CLIENT_ID_REQUIRED.ordinal()] = 47;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.CONTENT_NOT_FOUND.ordinal()] = 48;
    } catch (NoSuchFieldError e) { }
    try {
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.INVALID_CONTENT.ordinal()] = 49;
    } catch (NoSuchFieldError e) { }
    try {
      // Final entry. The sync table uses case numbers 1 through 50, one per listed constant, and
      // any sync constant not listed keeps 0.
      $SwitchMap$com$layer$transport$thrift$sync$ErrorCode[com.calroto.transport.thrift.sync.ErrorCode.CLIENT_ID_MALFORMED.ordinal()] = 50;
    } catch (NoSuchFieldError e) { }
  }
}
