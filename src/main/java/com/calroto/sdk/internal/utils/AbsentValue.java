/*
 * Has no state; only its toString, printing <absent>, sets it apart.
 */
package com.calroto.sdk.internal.utils;

/**
 * Marks a path that one side of a diff does not have.
 */
class AbsentValue implements MetadataUtils$Value {
    @Override
    public String toString() {
        return "<absent>";
    }
}
