/*
 * Chooses whether part content travels inline or uploaded separately.
 */
package com.calroto.sdk.internal.content;

/**
 * Where a part's content travels: INTERNAL inside its message, EXTERNAL uploaded on its own.
 */
public enum ContentManager$ResolveType {
    INTERNAL, EXTERNAL
}
