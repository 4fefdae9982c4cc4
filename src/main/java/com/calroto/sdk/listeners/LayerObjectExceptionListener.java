/*
 * Callback a client makes with an exception tied to one of its objects.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerObjectException;

public interface LayerObjectExceptionListener {
    void onObjectError(LayerClient client, LayerObjectException exception);
}
