/*
 * Immutable pair of one property and an ascending or descending order, exposed through getters.
 */
package com.calroto.sdk.query;

/**
 * Orders query results by one property.
 */
public class SortDescriptor {
    public enum Order {
        ASCENDING, DESCENDING
    }

    private final Queryable.Property property;
    private final Order order;

    public SortDescriptor(Queryable.Property property, Order order) {
        this.property = property;
        this.order = order;
    }

    public Queryable.Property getProperty() {
        return property;
    }

    public Order getOrder() {
        return order;
    }
}
