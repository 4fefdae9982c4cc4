package com.calroto.sdk.internal;

import com.calroto.core.tasks.Task$Callback;

/**
 * Callback that ignores both success and failure.
 */
final class ClientNoOpCallbackC implements Task$Callback {
    final LayerClientImpl client;

    ClientNoOpCallbackC(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void onSuccess() {
        // no-op
    }

    /**
     * Failures are dropped here; callers learn nothing of the error through this callback.
     */
    @Override
    public void onFailure(Throwable ex) {
        // no-op
    }
}
