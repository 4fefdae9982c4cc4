/*
 * Immutable query with a target class, a predicate and a sort descriptor. Builder collects the
 * predicate and sort descriptor, each optional and null when unset, and build passes the current
 * values into a new Query.
 */
package com.calroto.sdk.query;

/**
 * A query for objects of one class, with an optional predicate and sort order.
 */
public class Query<T extends Queryable> {
    public enum ResultType {
        OBJECTS
    }

    private final Class<T> queryClass;
    private final Predicate predicate;
    private final SortDescriptor sortDescriptor;

    /**
     * Package-private, so callers outside this package must go through builder.
     */
    Query(Class<T> queryClass, Predicate predicate, SortDescriptor sortDescriptor) {
        this.queryClass = queryClass;
        this.predicate = predicate;
        this.sortDescriptor = sortDescriptor;
    }

    public static <T extends Queryable> Builder<T> builder(Class<T> queryClass) {
        return new Builder<T>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public Predicate getPredicate() {
        return predicate;
    }

    public SortDescriptor getSortDescriptor() {
        return sortDescriptor;
    }

    public static class Builder<T extends Queryable> {
        private final Class<T> queryClass;
        private Predicate predicate;
        private SortDescriptor sortDescriptor;

        Builder(Class<T> queryClass) {
            this.queryClass = queryClass;
        }

        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<T> sortDescriptor(SortDescriptor sortDescriptor) {
            this.sortDescriptor = sortDescriptor;
            return this;
        }

        /**
         * Each build takes the values of that moment, so one builder can make several queries, and
         * a later setter call does not change a query already built.
         */
        public Query<T> build() {
            return new Query<T>(queryClass, predicate, sortDescriptor);
        }
    }
}
