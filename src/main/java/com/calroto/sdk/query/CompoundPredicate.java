/*
 * Groups predicates under a join Type, with AND the only one. It passes nulls to Predicate, so
 * getProperty and getValue return null, and the list is kept as the caller passed it.
 */
package com.calroto.sdk.query;

import java.util.List;

/**
 * Joins predicates; with AND all of them must hold.
 */
public class CompoundPredicate extends Predicate {
    public enum Type {
        AND
    }

    private final Type type;
    private final List<Predicate> predicates;

    public CompoundPredicate(Type type, List<Predicate> predicates) {
        super(null, null, null);
        this.type = type;
        this.predicates = predicates;
    }

    public Type getType() {
        return type;
    }

    public List<Predicate> getPredicates() {
        return predicates;
    }
}
