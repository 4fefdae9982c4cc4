package com.calroto.transport.connection;

import com.calroto.core.tasks.Task$Callback;

/** Hears how a DisconnectTask ended. */
public interface Disconnector$Callback extends Task$Callback {
}
