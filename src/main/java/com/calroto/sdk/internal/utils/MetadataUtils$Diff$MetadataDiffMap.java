package com.calroto.sdk.internal.utils;

/**
 * Mapping of keys (including hierarchical delimiters) to {@link MetadataUtils$Diff$DiffEntry}.  Changes to
 * the MetadataDiffMap do not affect the MetadataImpl.
 */
public class MetadataUtils$Diff$MetadataDiffMap extends MetadataUtils$KeyPathMap<MetadataUtils$Diff$DiffEntry> {
}
