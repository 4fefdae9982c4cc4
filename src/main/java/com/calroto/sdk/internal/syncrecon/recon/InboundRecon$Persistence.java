package com.calroto.sdk.internal.syncrecon.recon;

/**
 * The store inbound recon runs against; it reads and writes through the database it is handed.
 */
public interface InboundRecon$Persistence {
}
