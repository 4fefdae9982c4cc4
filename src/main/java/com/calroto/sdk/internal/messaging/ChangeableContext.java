/*
 * Lets sync code reach the shared cache through a single getter.
 */
package com.calroto.sdk.internal.messaging;

/**
 * Gives the sync engine the cache it reports its changes to.
 */
public interface ChangeableContext {
    ChangeableCache getCache();
}
