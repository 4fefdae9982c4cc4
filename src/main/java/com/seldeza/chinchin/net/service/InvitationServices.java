/*
 * Retrofit call that fetches invitation codes with the shared, unencoded query map and delivers
 * the JSONObject response to a callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface InvitationServices {

    @GET("/v2/invitation_codes")
    void getInvitationCodes(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );
}
