/*
 * The base interface declares no method, so a listener implements one sub-interface, and that
 * choice alone picks onEventAsync or onEventMainThread.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.changes.LayerChangeEvent;

/**
 * Receives committed changes; the sub-interface chosen says on which thread.
 */
public interface LayerChangeEventListener {
    /** Called on an SDK background thread. */
    interface BackgroundThread extends LayerChangeEventListener {
        void onEventAsync(LayerChangeEvent event);
    }

    /** Called on the main (UI) thread. */
    interface MainThread extends LayerChangeEventListener {
        void onEventMainThread(LayerChangeEvent event);
    }
}
