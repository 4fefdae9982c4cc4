/*
 * Immutable triple of property, operator and value. EQUAL_TO is the only operator, and only
 * property and value have getters, so code outside this class cannot read the operator.
 */
package com.calroto.sdk.query;

/**
 * Tests one property of a queried object against a value.
 */
public class Predicate {
    public enum Operator {
        EQUAL_TO
    }

    private final Queryable.Property property;
    private final Operator operator;
    private final Object value;

    public Predicate(Queryable.Property property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    public Queryable.Property getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
