/*
 * Gives outbound recon the persistence whose transaction one reconcile pass runs in.
 */
package com.calroto.sdk.internal.syncrecon.recon;

public interface OutboundRecon$Contract {
    OutboundRecon$Persistence getOutboundPersistence();
}
