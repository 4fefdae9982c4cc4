package com.calroto.sdk.internal.messaging;

import com.calroto.sdk.messaging.LayerObject;

/**
 * An object whose changes the ChangeableCache tracks, stores and reports: a conversation, message or part.
 */
public interface Changeable extends LayerObject {
}
