/*
 * Subclasses map positions to results and back, report the count, and run the query through
 * execute.
 */
package com.calroto.sdk.query;

/**
 * Base of a controller that runs a query and serves its results to a RecyclerView adapter by position.
 */
public abstract class RecyclerViewController {
    public abstract Queryable getItem(int position);

    public abstract int getPosition(Queryable item);

    public abstract Integer getItemCount();

    public abstract void execute();
}
