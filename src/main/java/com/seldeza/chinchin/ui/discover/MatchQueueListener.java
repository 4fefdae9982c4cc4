/*
 * Contract for MatchQueue events: it receives the whole queue after each change, or the Retrofit
 * failure from a fetch.
 */
package com.seldeza.chinchin.ui.discover;

import com.seldeza.chinchin.model.Match;

import java.util.Collection;

import retrofit.RetrofitError;

interface MatchQueueListener {
    void onQueueUpdated(Collection<Match> matches);

    void onQueueError(RetrofitError retrofitError);
}
