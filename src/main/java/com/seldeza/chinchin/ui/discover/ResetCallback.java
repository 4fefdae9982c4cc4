/*
 * A Retrofit callback for the match-reset request. On success it resets the fragment's match queue
 * and empties the card stack, and failures are ignored.
 */
package com.seldeza.chinchin.ui.discover;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ResetCallback implements Callback {
    final DiscoverFragment fragment;

    ResetCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object object, Response response) {
        // Assumes the response body is a JSONObject. Any other type fails the cast.
        onResetSuccess((JSONObject) object, response);
    }

    public void onResetSuccess(JSONObject object, Response response) {
        fragment.matchLoader.reset();
        // Cancels the head card's swipe only while a card exists, then empties the adapter and
        // redraws.
        if (fragment.adapter.getCount() > 0) {
            fragment.swipeContainer.getSwipeTouchListener().cancelSwipe();
        }
        fragment.adapter.clear();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
