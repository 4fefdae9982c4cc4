/*
 * Common base of conversations, messages and parts: a Uri id plus a Type saying which kind the
 * object is.
 */
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.query.Queryable;

/**
 * An object held by the client and named by a Uri.
 */
public interface LayerObject extends Queryable {
    enum Type {
        CONVERSATION, MESSAGE, MESSAGE_PART
    }

    Uri getId();

    Type getType();
}
