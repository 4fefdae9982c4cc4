package com.net.push;

/**
 * Stand-in for the push hook of the HTTP client the messaging SDK was built on (not on a
 * registry): receives each request the server pushes; true means it was handled.
 */
public interface PushListener {
    boolean handlePush(PushRequest request);
}
