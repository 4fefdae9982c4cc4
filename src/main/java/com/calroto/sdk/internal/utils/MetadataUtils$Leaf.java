package com.calroto.sdk.internal.utils;

/**
 * A value that ends a key path, such as a string.
 */
public interface MetadataUtils$Leaf extends MetadataUtils$Value {
}
