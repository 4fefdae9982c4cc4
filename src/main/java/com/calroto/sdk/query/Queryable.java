/*
 * Marker interface; Property is a marker that each object's property enum implements.
 */
package com.calroto.sdk.query;

/**
 * An object a Query can return; its Property enums name what predicates and sorts may test.
 */
public interface Queryable {
    interface Property {
    }
}
