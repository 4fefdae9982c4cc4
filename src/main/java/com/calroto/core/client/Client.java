package com.calroto.core.client;

/**
 * The owner a task works for; tasks made for a client report to the client's callback.
 */
public interface Client {
}
