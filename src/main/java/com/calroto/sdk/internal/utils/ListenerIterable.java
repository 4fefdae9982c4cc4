/*
 * Wraps a copy-on-write list. add skips a listener already present and returns false, and remove
 * returns false when the listener is absent. Each iterator walks a snapshot, so a change made
 * during a notification loop shows only in the next loop.
 */
package com.calroto.sdk.internal.utils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that can be added and removed while others iterate over them; each listener is held
 * once.
 */
public class ListenerIterable<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<T>();

    public boolean add(T listener) {
        return listeners.addIfAbsent(listener);
    }

    public boolean remove(T listener) {
        return listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
