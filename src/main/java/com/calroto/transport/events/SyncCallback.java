package com.calroto.transport.events;

/**
 * What a SyncClient tells its owner: the nonce of an authentication challenge, pushed events and
 * failures of the push channel.
 */
public interface SyncCallback {
    void onAuthChallenge(String nonce);

    void onPushEvent(String conversationId, String messageId, EventRecord event);

    void onTransportError(TransportException e);

    void onError(Exception e);
}
