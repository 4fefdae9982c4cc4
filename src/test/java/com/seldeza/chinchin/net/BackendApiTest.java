package com.seldeza.chinchin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.net.service.AuthenticatorServices;
import com.seldeza.chinchin.net.service.DiscoverServices;
import com.seldeza.chinchin.net.service.FeedServices;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.net.service.MessageServices;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/** The app's REST calls (ApiClient and the service interfaces) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    private BackendServer server;
    private BackendStore store;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        store = server.getStore();
        ApiClient.init(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs an async call and idles the main looper until its callback has run. */
    private static JSONObject call(Consumer<Callback<JSONObject>> request) throws InterruptedException {
        final Object[] result = new Object[1];
        request.accept(new Callback<JSONObject>() {
            @Override
            public void success(JSONObject json, Response response) {
                result[0] = json;
            }

            @Override
            public void failure(RetrofitError error) {
                result[0] = error;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (JSONObject) result[0];
    }

    private static Map<String, String> params(BackendStore.User user) {
        Map<String, String> params = ApiClient.getCommonParams(null);
        params.put("auth_token", user.authToken);
        return params;
    }

    @Test
    public void facebookSignInCreatesTheUserOnceAndShowMeAnswersForIt() throws Exception {
        AuthenticatorServices auth = ApiClient.createService(AuthenticatorServices.class);
        Authentication first = JsonUtils.fromJson(call(cb -> auth.authenticate("fb:42:Ann", "en_US", "Etc/GMT+9", "new", cb)), Authentication.class);
        Authentication again = JsonUtils.fromJson(call(cb -> auth.authenticate("fb:42", "en_US", "UTC", "new", cb)), Authentication.class);

        assertTrue(first.isCreated());
        assertFalse(again.isCreated());
        assertEquals(first.getAuthToken(), again.getAuthToken());
        JSONObject me = call(cb -> auth.authenticateShowMe(first.getAuthToken(), first.getUserId(), "en_US", "UTC", cb)).optJSONObject("user");
        assertEquals(Integer.parseInt(first.getUserId()), me.optInt("id"));
        assertEquals("Ann", me.optString("name"));
        assertTrue(me.optBoolean("is_me"));
        assertEquals(0, me.optJSONArray("profile_photos").length());
    }

    @Test
    public void mutualLikeMatchesAndLikedBackLikersAreTheUnlockedTail() throws Exception {
        BackendStore.User me = store.createUser("fb-1", "Ann Me", "female");
        BackendStore.User bob = store.createUser("fb-2", "Bob", "male");
        BackendStore.User carl = store.createUser("fb-3", "Carl", "male");
        store.like(bob, me);
        store.like(carl, me);

        call(cb -> ApiClient.createService(DiscoverServices.class).postLikes(params(me), bob.id, cb));

        MeServices meServices = ApiClient.createService(MeServices.class);
        JSONObject likesMe = call(cb -> meServices.getLikesMe(params(me), cb));
        JSONArray likers = likesMe.optJSONArray("total_likes_me");
        assertEquals(2, likers.length());
        assertEquals(1, likesMe.optInt("unlock_likes_me_count"));
        assertEquals(bob.id, likers.optJSONObject(1).optInt("id"));
        JSONArray matched = call(cb -> ApiClient.createService(MessageServices.class).getMatchedUsers(params(me), cb)).optJSONArray("user");
        assertEquals(1, matched.length());
        assertTrue(ApiClient.createService(MessageServices.class).getUser(bob.id, params(me)).optJSONObject("user").optBoolean("is_matched"));
    }

    @Test
    public void uploadedGifIsPublishedByItsCaptionAndPagedByTwenty() throws Exception {
        BackendStore.User me = store.createUser("fb-1", "Ann Me", "female");
        for (int i = 0; i < 20; i++) store.publish(store.addPhoto(me, new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, "image/jpeg", false), "old");
        File gif = File.createTempFile("upload", ".gif");
        Files.write(gif.toPath(), "GIF89a-frames".getBytes("US-ASCII"));
        FeedServices feed = ApiClient.createService(FeedServices.class);

        int photoId = call(cb -> feed.postPhoto(params(me), false, new TypedFile("image/*", gif), cb)).optJSONObject("info").optInt("photo_id");
        assertEquals(20, call(cb -> feed.getNewPhotos(params(me), null, cb)).optJSONArray("photos").length());
        call(cb -> feed.updatePhoto(photoId, params(me), "a caption", cb));

        JSONObject newest = call(cb -> feed.getNewPhotos(params(me), null, cb)).optJSONArray("photos").optJSONObject(0);
        assertEquals(photoId, newest.optInt("id"));
        assertEquals("a caption", newest.optString("caption"));
        assertEquals(1, call(cb -> feed.getNewPhotos(params(me), 2, cb)).optJSONArray("photos").length());
        assertEquals(0, call(cb -> feed.getPhotos(params(me), 1, cb)).optJSONArray("photos").length());
        assertEquals("image/gif", new java.net.URL(newest.optString("image_url")).openConnection().getContentType());
    }
}
