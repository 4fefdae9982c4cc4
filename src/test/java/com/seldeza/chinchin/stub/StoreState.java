package com.seldeza.chinchin.stub;

import java.util.ArrayList;
import java.util.List;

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

    /** The reports filed so far, each as "reporter id, target id, type". */
    public static List<String> reports(BackendStore store) {
        List<String> list = new ArrayList<>();
        synchronized (store) {
            for (Object[] r : store.reports) list.add(r[0] + "," + r[1] + "," + r[2]);
        }
        return list;
    }

    public static boolean seen(BackendStore store, BackendStore.User user, BackendStore.User other) {
        synchronized (store) {
            return user.seen.contains(other.id);
        }
    }
}
