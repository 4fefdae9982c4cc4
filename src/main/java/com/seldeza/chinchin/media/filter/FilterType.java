/*
 * The declared order is the iteration order of the EnumMap in EffectStorage and of every copy it
 * returns.
 */
package com.seldeza.chinchin.media.filter;

/**
 * The GIF variants the camera encodes; the preview offers one filter button per value.
 */
public enum FilterType {
    NORMAL, GRAYSCALE
}
