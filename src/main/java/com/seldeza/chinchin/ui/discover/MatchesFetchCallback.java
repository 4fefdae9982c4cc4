/*
 * Handles the discover service's reply to MatchQueue.fetchMatches. On success it parses the
 * matches with Gson and appends them to the queue; on failure it reports the error. Both paths
 * clear the queue's fetching flag so later fetches can run.
 */
package com.seldeza.chinchin.ui.discover;

import com.seldeza.chinchin.model.Match;
import com.google.common.collect.Sets;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MatchesFetchCallback implements Callback {

    final MatchQueue queue;

    MatchesFetchCallback(MatchQueue queue) {
        this.queue = queue;
    }

    @Override
    public void success(Object o, Response response) {
        onMatchesLoaded((JSONObject) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        queue.fetching = false;
        if (queue.listener != null) {
            queue.listener.onQueueError(retrofitError);
        }
    }

    public void onMatchesLoaded(JSONObject response, Response retroResponse) {
        JSONArray matchesJSON = response.optJSONArray("matches");
        // A "matches" field that is missing or not an array is treated as an empty list, so the
        // listener is still notified.
        if (matchesJSON == null) {
            matchesJSON = new JSONArray();
        }

        // build fetched matches
        Set<Match> fetchedMatches = Sets.newConcurrentHashSet();
        Match[] newMatches = new Gson().fromJson(matchesJSON.toString(), Match[].class);
        Collections.addAll(fetchedMatches, newMatches);

        // stop fetching
        queue.fetching = false;

        // add & notify changes
        queue.matches.addAll(fetchedMatches);
        if (queue.listener != null) {
            queue.listener.onQueueUpdated(queue.matches);
        }
    }
}
