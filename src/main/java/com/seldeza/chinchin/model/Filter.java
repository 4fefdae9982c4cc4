/*
 * Pairs a FilterType with a path string. Lombok @Data supplies the accessors, equals and hashCode,
 * and toString is written by hand.
 */
package com.seldeza.chinchin.model;

import com.seldeza.chinchin.media.filter.FilterType;

import lombok.Data;

@Data
public class Filter {
    private String path;
    private FilterType filterType;

    @Override
    public String toString() {
        return "Filter(mPath=" + this.getPath() + ", mFilterType=" + this.getFilterType() + ")";
    }
}
