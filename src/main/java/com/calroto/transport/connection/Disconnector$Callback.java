package com.calroto.transport.connection;

public interface Disconnector$Callback {
    void onSuccess();

    void onFailure(Throwable throwable);
}
