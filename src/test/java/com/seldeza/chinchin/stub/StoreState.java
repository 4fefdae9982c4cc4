/*
 * Exposes BackendStore's likes and isMatched checks to tests in other packages, holding the
 * store's own monitor for the duration of each read.
 */
package com.seldeza.chinchin.stub;

/** Lets job tests outside this package read the backend stand-in's state. */
public final class StoreState {

    private StoreState() {
    }

    public static boolean likes(BackendStore store, BackendStore.User from, BackendStore.User to) {
        synchronized (store) {
            return store.likes(from, to);
        }
    }

    public static boolean isMatched(BackendStore store, BackendStore.User a, BackendStore.User b) {
        synchronized (store) {
            return store.isMatched(a, b);
        }
    }
}
