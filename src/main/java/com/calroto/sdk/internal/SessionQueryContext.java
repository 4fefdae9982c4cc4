/*
 * Adapts a session to the query repository's context, answering each request for persistence,
 * cache or app id by asking the session at call time rather than storing the values.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.query.QueryRepository;

/**
 * Query context backed by a session.
 */
final class SessionQueryContext implements QueryRepository.Context {
    final LayerClientImpl client;
    /**
     * The session must be non-null, since every getter dereferences it without a check.
     */
    final LayerSession session;

    SessionQueryContext(LayerClientImpl client, LayerSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public SyncPersistence getPersistence() {
        return session.getSyncPersistence();
    }

    @Override
    public ChangeableCache getChangeableCache() {
        return session.getCache();
    }

    @Override
    public String getAppId() {
        return session.getAppId();
    }
}
