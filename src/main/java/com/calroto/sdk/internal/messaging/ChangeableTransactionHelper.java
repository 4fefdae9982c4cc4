/*
 * Wraps a single-object edit in a transaction of the given type. The object is tracked as UPDATE
 * before the operation runs, and the transaction is ended with the operation's result, so an
 * unchanged object causes no store and no notification.
 */
package com.calroto.sdk.internal.messaging;

/**
 * Applies one operation to one object inside its own transaction, and stores and reports it when the operation changed it.
 */
public final class ChangeableTransactionHelper {
    public interface TransactedOperation {
        /** Changes the object; returns whether anything changed. */
        boolean apply(Changeable changeable);
    }

    private ChangeableTransactionHelper() {
    }

    public static boolean apply(ChangeableCache cache, ChangeableTransaction.Type type, Changeable changeable, TransactedOperation operation) {
        ChangeableTransaction transaction = cache.beginTransaction(type);
        transaction.track(changeable);
        boolean changed = operation.apply(changeable);
        if (changed) cache.update(transaction, changeable);
        cache.endTransaction(transaction, changed);
        return changed;
    }
}
