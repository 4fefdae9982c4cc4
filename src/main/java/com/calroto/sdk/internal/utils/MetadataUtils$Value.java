package com.calroto.sdk.internal.utils;

/**
 * A value in metadata: either a nested MetadataImpl or a {@link MetadataUtils$Leaf}.
 */
public interface MetadataUtils$Value {
}
