/*
 * Runs every request to the messaging services through one HttpTransport. Synchronous operations
 * pass through execute() and parseResponse(), and queued ones through executeAsync() and a
 * ResponseCallback; both turn failures into TransportExceptions with a severity. The Session holds
 * the current identity: answerChallenge sets it, getAuthorization turns it into a bearer value,
 * and a challenge or recertify error clears it. A separate long-lived push call, opened by
 * beginPush and ended through PendingCallCallback, feeds the PushHandler. That call is reopened
 * while pushWanted is set and the state is CONNECTED.
 */
package com.calroto.transport.events;

import android.content.Context;

import com.calroto.sdk.internal.utils.SharedPreferencesWrapper;
import com.calroto.transport.config.TransportConfig;
import com.calroto.transport.http.ConnectionConfig;
import com.calroto.transport.http.EndpointProvider;
import com.calroto.transport.http.HttpMethod;
import com.calroto.transport.http.HttpTransport;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.PushTokenType;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.net.push.PushListener;
import com.net.push.PushRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The client of the messaging services. Bodies are thrift structs in thrift's JSON protocol. A
 * session comes from answering the challenge of "init" with an identity token; its token
 * authorizes every later request.
 */
public class SyncClient implements EndpointProvider {
    /** Path of a pushed event; group 1 is the stream id. */
    static final Pattern PATH_PATTERN = Pattern.compile(".*streams/([0-9a-fA-F-]{36})/events(?:/\\d+)?");
    /**
     * Finds the nonce anywhere in a WWW-Authenticate value, quoted or not: in realm="x",
     * nonce="ab12" group 1 is ab12, and an unquoted nonce=ab12, stops at the comma.
     */
    private static final Pattern NONCE = Pattern.compile("nonce=\"?([^\",\\s]+)\"?");
    /** Accept header of policy requests; their answers are policy Responses. */
    static final String POLICY_MEDIA_TYPE = "application/json; profile=policy";

    /** A request run on the caller's thread. */
    public interface Operation {
        /**
         * Receives the answer only after parseResponse has accepted a 2xx status, together with
         * the data decoded from its body.
         */
        Object parseResponse(Response response, ResponseData data);

        /**
         * Sends the request synchronously; returning null makes execute return null without
         * parsing anything or changing the state.
         */
        Response createRequest() throws TException, IOException, JSONException;
    }

    /** A request queued on the transport; its answer reaches a ResponseCallback. */
    public interface AsyncOperation {
        Object parseResponse(Response response, ResponseData data);

        /**
         * Queues the request; executeAsync passes in a ResponseCallback built from the
         * RequestContext and this operation.
         */
        Call executeAsync(com.squareup.okhttp.Callback callback) throws TException;
    }

    /**
     * Gets the result of a queued request; a TException thrown while queuing reaches onFailure at
     * once, on the caller's thread.
     */
    public interface Callback {
        void onSuccess(Object result);

        void onFailure(TransportException e);
    }

    /**
     * Consulted by PendingCallCallback after each push call ends; the client's own handler ignores
     * the throwable and reads only pushWanted and state.
     */
    public interface ErrorHandler {
        boolean shouldRetry(Throwable t);
    }

    /**
     * Starts as DISCONNECTED. connect, reconnect and accepted answers through onRequestSucceeded
     * set CONNECTED, and only disconnect sets it back.
     */
    public enum State {
        DISCONNECTED, CONNECTED
    }

    /** One queued request: the status its answer must have and who hears of it. */
    static final class RequestContext {
        final SyncClient client;
        /**
         * The status the answer must have: 201 for posted events, 200 for fetched ones.
         */
        final Integer expectedStatus;
        final Callback callback;

        RequestContext(SyncClient client, Integer expectedStatus, Callback callback) {
            this.client = client;
            this.expectedStatus = expectedStatus;
            this.callback = callback;
        }
    }

    /** The signed-in session: its id and token and the user it belongs to. */
    public static final class Identity {
        private final String id;
        private final String token;
        private final String userId;
        private final UUID userUuid;

        public Identity(String id, String token, String userId, UUID userUuid) {
            this.id = id;
            this.token = token;
            this.userId = userId;
            this.userUuid = userUuid;
        }

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        /** The user id the app knows the user by. */
        public String getAuthenticatedUserId() {
            return userId;
        }

        public UUID getUserId() {
            return userUuid;
        }
    }

    /**
     * Holds the current identity in a volatile field, so a set or clear on one thread is seen by
     * readers on other threads.
     */
    public static final class Session {
        private volatile Identity current;

        /** Null when signed out. */
        public Identity current() {
            return current;
        }

        void set(Identity identity) {
            current = identity;
        }

        public void clear() {
            current = null;
        }
    }

    final HttpTransport httpClient;
    /**
     * Supplies the sync and session base URLs and the hostname verifier, and keeps the saved
     * config.
     */
    final TransportConfig auth;
    final Session session = new Session();
    final String jsonMediaType = "application/json";
    /**
     * Decides, after each push call ends, whether PendingCallCallback reconnects.
     */
    final ErrorHandler errorHandler;
    /**
     * Created anew by each beginPush and counted down once when that push call ends; cancelPush
     * waits on it.
     */
    volatile CountDownLatch latch;
    private final TSerializer serializer;
    private final TDeserializer deserializer;
    private final SyncCallback callback;
    private final PushHandler pushHandler;
    private final String appId;
    /**
     * Non-null while a push call is open; beginPush refuses to open another, and
     * PendingCallCallback sets it back to null.
     */
    private volatile Call pendingCall;
    /**
     * Set by beginPush and cleared by cancelPush before it cancels, so the end of the cancelled
     * call does not reopen the channel.
     */
    private volatile boolean pushWanted;
    private volatile State state = State.DISCONNECTED;
    private volatile Headers lastHeaders;

    public SyncClient(Context context, String appId, URL baseUrl, SyncCallback callback) {
        this.appId = appId;
        this.callback = callback;
        this.auth = new TransportConfig(baseUrl, new SharedPreferencesWrapper(context));
        // This client is passed as the transport's EndpointProvider, and the AppIdentity carries
        // the app id in the UUID form that appUuid gives.
        this.httpClient = new HttpTransport(new AppIdentity(appUuid(appId), null, "android", "calroto-android"), 4, this);
        this.httpClient.setHostnameVerifier(auth.getHostnameVerifier());
        this.pushHandler = new PushHandler(this, callback);
        this.errorHandler = new ErrorHandler() {
            @Override
            public boolean shouldRetry(Throwable t) {
                // The push channel is reopened after each answer and after a drop, while connected and wanted.
                return pushWanted && state == State.CONNECTED;
            }
        };
        // The JSON-protocol serializer and deserializer are built once and shared by every request
        // and push decode. Their checked TException is rethrown unchecked so the constructor need
        // not declare it.
        try {
            this.serializer = new TSerializer(new TJSONProtocol.Factory());
            this.deserializer = new TDeserializer(new TJSONProtocol.Factory());
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app id as a UUID: its own value when it is one, else the name-based UUID of it. */
    public static UUID appUuid(String appId) {
        // Example: a valid UUID string comes back equal to itself, while "my-app" gives the type 3
        // UUID of its bytes in the default charset, the same on every call.
        try {
            return UUID.fromString(appId);
        } catch (IllegalArgumentException e) {
            return UUID.nameUUIDFromBytes(appId.getBytes());
        }
    }

    /**
     * Lets request classes in this package serialize bodies with the shared JSON-protocol
     * serializer.
     */
    static TSerializer serializer(SyncClient client) {
        return client.serializer;
    }

    /**
     * Lets PendingCallCallback clear the push call when it ends.
     */
    static void setPendingCall(SyncClient client, Call call) {
        client.pendingCall = call;
    }

    /**
     * Reads the answer to the push call: a pushed event (200) goes to the push listener with the
     * answer's headers; a failure comes as a TransportException.
     */
    static void handleResponse(SyncClient client, Response response) throws TransportException {
        try {
            // A 2xx other than 200 is read by parseResponse and then ignored, so it pushes
            // nothing; any other status throws from there.
            if (response.code() != 200) {
                client.parseResponse(response);
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            // A header name that repeats keeps one value, the one response.header returns.
            for (String name : response.headers().names()) headers.put(name, response.header(name));
            client.getPushListener().handlePush(new PushRequest(headers, response.body().bytes()));
        } catch (IOException e) {
            // A read failure becomes RETRYABLE_UNKNOWN; PendingCallCallback still does not
            // reconnect after it.
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e);
        }
    }

    // ---- EndpointProvider

    @Override
    public ConnectionConfig refreshEndpoints() {
        return new ConnectionConfig(null);
    }

    @Override
    public ConnectionConfig fetchEndpoints() {
        return new ConnectionConfig(null);
    }

    @Override
    public String getAuthorization() {
        Identity identity = session.current();
        // Example: token abc gives the value "Bearer abc"; with no session the result is null.
        return identity == null ? null : "Bearer " + identity.getToken();
    }

    /** Takes the nonce out of a WWW-Authenticate value and hands it on. */
    @Override
    public void onAuthChallenge(String challenge) {
        Matcher m = NONCE.matcher(challenge);
        // With no nonce in the value nothing happens and the session is kept; with one, the
        // session is cleared before the owner hears the nonce.
        if (m.find()) {
            session.clear();
            callback.onAuthChallenge(m.group(1));
        }
    }

    @Override
    public void setHandler(Headers headers) {
        lastHeaders = headers;
    }

    // ---- requests

    String buildUrl(String method) {
        while (method.startsWith("/")) method = method.substring(1);
        // Drops every leading slash, so "//push" and "/push" both become "push"; nothing else
        // changes.
        return method;
    }

    Map<String, List<String>> headers() {
        // Each call builds a new mutable map holding mutable lists, so a caller may add or replace
        // headers without affecting other requests.
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        headers.put("Accept", new ArrayList<String>(Arrays.asList(jsonMediaType)));
        return headers;
    }

    Map<String, List<String>> authHeaders() {
        Map<String, List<String>> headers = headers();
        // This Accept value is what makes parseResponse decode the answer as a policy Response.
        headers.put("Accept", new ArrayList<String>(Arrays.asList(POLICY_MEDIA_TYPE)));
        return headers;
    }

    /**
     * Decodes a thrift answer (a policy Response for policy requests) and turns a failed status
     * into a TransportException; an empty body gives empty data. The error the answer names maps
     * to its TransportErrorCode (ErrorCodeSwitchMap) and severity (TransportErrorSwitchMap).
     */
    ResponseData parseResponse(Response response) throws TransportException, IOException {
        byte[] body = response.body().bytes();
        ResponseData data = new ResponseData();
        String type = response.header("Content-Type");
        // The body is read in full here. It is decoded only when non-empty and its Content-Type
        // starts with application/json, so application/json; charset=utf-8 is decoded while
        // text/html or an empty 204 leaves empty data. A decode failure throws even for a 2xx.
        if (body.length > 0 && type != null && type.startsWith(jsonMediaType)) {
            try {
                // The request's Accept header, not the answer, picks the thrift type: only the
                // exact policy media type set by authHeaders gives a policy Response.
                if (POLICY_MEDIA_TYPE.equals(response.request().header("Accept"))) {
                    com.calroto.transport.thrift.policy.Response policy = new com.calroto.transport.thrift.policy.Response();
                    deserializer.deserialize(policy, body);
                    data = ResponseData.fromPolicyResponse(policy);
                } else {
                    com.calroto.transport.thrift.sync.Response sync = new com.calroto.transport.thrift.sync.Response();
                    deserializer.deserialize(sync, body);
                    data = ResponseData.fromResponse(sync);
                }
            } catch (TException e) {
                throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.INVALID_RESPONSE, e.getMessage(), e);
            }
        }
        int code = response.code();
        if (code >= 200 && code < 300) return data;
        ServiceError error = data.getError();
        TransportErrorCode errorCode = error == null ? null : error.code;
        boolean challenge = code == 401 && HttpTransport.isAuthRequired(response);
        ErrorSeverity severity;
        // Example: a 503 with no known error code is RETRYABLE_UNKNOWN, and a 404 or 409 without
        // one is UNRECOVERABLE. A 401 that HttpTransport sees as requiring auth goes through
        // forErrorCode as a challenge.
        if (errorCode != null || challenge) {
            severity = ErrorSeverity.forErrorCode(errorCode, challenge);
        } else {
            severity = code >= 500 ? ErrorSeverity.RETRYABLE_UNKNOWN : ErrorSeverity.UNRECOVERABLE;
        }
        // severityCodes is indexed by the severity's ordinal; values other than 1 and 2 keep the
        // session.
        switch (ErrorCategoryMap.severityCodes[severity.ordinal()]) {
            case 1: // RETRYABLE_RECERTIFIABLE
            case 2: // RETRYABLE_CHALLENGE
                // The server no longer takes the session: it takes a new identity token.
                session.clear();
                break;
            default:
                break;
        }
        // Example: a 404 with no error message gives "404 Not Found" when the status message is
        // Not Found.
        String message = error != null && error.message != null ? error.message : code + " " + response.message();
        throw new TransportException(severity, ResponseStatus.fromHttpStatus(code), errorCode, message, null);
    }

    void onRequestSucceeded() {
        // execute and answerChallenge call this after an answer has been accepted.
        state = State.CONNECTED;
    }

    private Object execute(Operation operation) throws TransportException {
        // The steps run in order: send, check the status and decode in parseResponse, let the
        // operation read the result, then mark the client CONNECTED. A TransportException from any
        // step passes through unchanged.
        try {
            Response response = operation.createRequest();
            if (response == null) return null;
            ResponseData data = parseResponse(response);
            Object result = operation.parseResponse(response, data);
            onRequestSucceeded();
            return result;
        } catch (TException e) {
            throw new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.PROTOCOL_ERROR, e.getMessage(), e);
        } catch (IOException e) {
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e.getMessage(), e);
        } catch (JSONException e) {
            throw new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.INVALID_RESPONSE, e.getMessage(), e);
        }
    }

    private void executeAsync(AsyncOperation operation, Integer expectedStatus, Callback callback) {
        // The context carries the expected status and the callback to the ResponseCallback along
        // with the operation.
        RequestContext context = new RequestContext(this, expectedStatus, callback);
        try {
            operation.executeAsync(new ResponseCallback(context, operation));
        } catch (TException e) {
            callback.onFailure(new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.PROTOCOL_ERROR, e.getMessage(), e));
        }
    }

    // ---- connection and session

    /** The config store FetchConfigTask keeps current. */
    public TransportConfig getConfigStore() {
        return auth;
    }

    public State getState() {
        return state;
    }

    /**
     * Opens the transport and checks the session with "init". Without a valid session this ends
     * in a RETRYABLE_CHALLENGE TransportException: connected, but authenticate() is needed.
     */
    public void connect() throws IOException, JSONException, TransportException {
        // An IOException from opening the transport propagates unwrapped and leaves the state as
        // it was. The state turns CONNECTED before init, so a challenge from init leaves the
        // client connected.
        httpClient.connect();
        state = State.CONNECTED;
        execute(new InitRequest(this, false));
    }

    /** Asks "init" again, reporting a challenge: the nonce reaches SyncCallback.onAuthChallenge. */
    public void authenticate() throws TransportException {
        execute(new InitRequest(this, true));
    }

    /** Trades the identity token for a session at the session service. */
    public void answerChallenge(String identityToken) throws TransportException {
        Response response = null;
        try {
            // Example body: {"identity_token":"t","app_id":"a"}, posted to sessions under the
            // session service URL with no extra headers.
            String json = new JSONObject().put("identity_token", identityToken).put("app_id", appId).toString();
            RequestBody body = RequestBody.create(MediaType.parse(jsonMediaType), json);
            response = httpClient.post(auth.getSessionClient(), buildUrl("sessions"), new HashMap<String, List<String>>(), body);
            // The body is read before the status check so that a failure can carry it as its
            // message. 200 and 201 both count as success; other 5xx answers are retryable and the
            // rest unrecoverable.
            String answer = response.body().string();
            if (response.code() != 201 && response.code() != 200) {
                throw new TransportException(response.code() >= 500 ? ErrorSeverity.RETRYABLE_UNKNOWN : ErrorSeverity.UNRECOVERABLE,
                        ResponseStatus.fromHttpStatus(response.code()), TransportErrorCode.UNAUTHORIZED, answer, null);
            }
            // All four fields are required: a missing one throws JSONException, reported as
            // INVALID_RESPONSE, and the session is set only once every field has parsed.
            JSONObject o = new JSONObject(answer);
            session.set(new Identity(o.getString("session_id"), o.getString("session_token"),
                    o.getString("user_id"), UUID.fromString(o.getString("user_uuid"))));
            onRequestSucceeded();
        } catch (IOException e) {
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e.getMessage(), e);
        } catch (JSONException e) {
            throw new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.INVALID_RESPONSE, e.getMessage(), e);
        }
    }

    /** Ends the session at the server; clearSession also forgets it here. */
    public void deauthenticate(boolean clearSession) throws TransportException {
        // When signed out, returns without sending any request.
        if (session.current() == null) return;
        execute(new SessionOperation(this, clearSession));
    }

    public boolean isAuthenticated() {
        return session.current() != null;
    }

    /** The app's id of the signed-in user, or null. */
    public String getAuthenticatedUserId() {
        Identity identity = session.current();
        return identity == null ? null : identity.getAuthenticatedUserId();
    }

    /** The service's id of the signed-in user, or null. */
    public UUID getUserId() {
        Identity identity = session.current();
        return identity == null ? null : identity.getUserId();
    }

    public void disconnect() {
        // The push call is cancelled first, which clears pushWanted, so its end does not reconnect
        // the transport that is being closed.
        cancelPush();
        httpClient.disconnect();
        state = State.DISCONNECTED;
    }

    /** Reopens the transport and the push channel. */
    public void reconnect() throws TransportException {
        // Unlike connect, this sends no init and so does not check the session; beginPush sets
        // pushWanted again.
        try {
            httpClient.connect();
            state = State.CONNECTED;
            beginPush();
        } catch (IOException e) {
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e.getMessage(), e);
        } catch (JSONException e) {
            throw new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.INVALID_RESPONSE, e.getMessage(), e);
        }
    }

    public Integer getPendingRequestCount() {
        return httpClient.getConnectionCount();
    }

    // ---- push

    /** Opens the long-lived push call, unless one is open. */
    public void beginPush() {
        // While a call is open this returns early without touching pushWanted or the latch.
        if (pendingCall != null) return;
        pushWanted = true;
        latch = new CountDownLatch(1);
        // The push call goes to the sync API base at path push with the plain JSON Accept header;
        // PendingCallCallback handles its end.
        pendingCall = httpClient.enqueueFresh(auth.getClient(), HttpMethod.GET, buildUrl("push"), headers(), null, null, new PendingCallCallback(this));
    }

    /** Closes the push call and waits (up to a second) until it has finished. */
    public void cancelPush() {
        pushWanted = false;
        // Call and latch are read into locals because PendingCallCallback may clear pendingCall
        // meanwhile. pendingCall is not cleared here; the cancelled call's callback does that.
        Call call = pendingCall;
        CountDownLatch done = latch;
        if (call == null) return;
        call.cancel();
        try {
            // Waits at most one second and returns anyway on timeout; an interrupt is restored on
            // the thread.
            if (done != null) done.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Where a push-capable connection hands pushed streams. */
    public PushListener getPushListener() {
        return pushHandler;
    }

    /** Decodes a pushed body, a sync Response holding the event. */
    EventRecord decodePush(PushRequest request) throws TransportException {
        // The body must be a sync Response in thrift's JSON protocol; a decode failure and a
        // missing event are both RETRYABLE_UNKNOWN.
        com.calroto.transport.thrift.sync.Response response = new com.calroto.transport.thrift.sync.Response();
        try {
            deserializer.deserialize(response, request.body());
        } catch (TException e) {
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.INVALID_RESPONSE, e.getMessage(), e);
        }
        if (response.event == null) {
            throw new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.INVALID_RESPONSE, "push without event");
        }
        return new EventRecord(response.event);
    }

    /** Registers this device's push token; false when nobody is signed in. */
    public boolean postPushToken(String token, PushTokenType type) throws TransportException {
        // Boolean.TRUE.equals turns a null result, such as from an operation that sent nothing,
        // into false.
        return Boolean.TRUE.equals(execute(new RegisterPushTokenOperation(this, token, type)));
    }

    // ---- streams, events, metadata, content

    @SuppressWarnings("unchecked")
    public List<StreamRecord> fetchStreams() throws TransportException {
        // The unchecked cast relies on FetchStreamsOperation returning a List of StreamRecord.
        return (List<StreamRecord>) execute(new FetchStreamsOperation(this));
    }

    public StreamRecord createStream(StreamRecord stream) throws TransportException {
        return (StreamRecord) execute(new CreateStreamOperation(this, stream));
    }

    public void deleteStream(UUID streamId) throws TransportException {
        execute(new DeleteStreamOperation(this, streamId));
    }

    /** All metadata of the stream, or what changed after since (ms). */
    public StreamMetadata fetchStreamMetadata(UUID streamId, Long since) throws TransportException {
        return (StreamMetadata) execute(new FetchStreamMetadataOperation(this, since, streamId));
    }

    public StreamMetadata patchStreamMetadata(UUID streamId, StreamMetadata metadata, Long since) throws TransportException {
        return (StreamMetadata) execute(new UpdateStreamMetadataOperation(this, since, streamId, metadata));
    }

    /** Posts the event; the callback gets the server's copy with its sequence and timestamp. */
    public void postEvent(UUID streamId, EventRecord event, Callback callback) {
        executeAsync(new EventPublishRequest(this, event, streamId), 201, callback);
    }

    /** Fetches the event at sequence; the callback gets it as an EventRecord. */
    public void requestEvent(UUID streamId, int sequence, Callback callback) {
        executeAsync(new StreamEventsRequest(this, streamId, sequence), 200, callback);
    }

    /** Sends a typing indicator ("started", "paused", "finished"); the server keeps no copy in the stream. */
    public void sendTypingIndicator(UUID streamId, String indicator, Callback callback) {
        // Each indicator is a new TYPING event with a random UUID, posted the way postEvent posts,
        // with 201 expected.
        EventRecord event = new EventRecord();
        event.type = Event.Type.TYPING;
        event.subtype = indicator;
        event.ephemeral = true;
        event.setUuid(UUID.randomUUID());
        executeAsync(new EventPublishRequest(this, event, streamId), 201, callback);
    }

    /** The url to upload content of this type and length to. */
    public String requestUpload(UUID streamId, String contentType, long length) throws TransportException {
        // The cast assumes the operation's result is the upload URL string.
        return (String) execute(new UploadContentOperation(this, contentType, length, streamId));
    }

    // ---- policy

    @SuppressWarnings("unchecked")
    public Map<String, Date> getBlockedUsers() throws TransportException {
        // The unchecked cast relies on the operation returning user ids mapped to Dates.
        return (Map<String, Date>) execute(new FetchBlockedUsersOperation(this));
    }

    public void blockUser(String userId) throws TransportException {
        execute(new BlockUserRequest(this, userId));
    }

    public void unblockUser(String userId) throws TransportException {
        execute(new UnblockUserOperation(this, userId));
    }
}
