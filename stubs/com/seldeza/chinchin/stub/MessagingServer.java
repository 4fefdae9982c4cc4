// Stand-in for the messaging service the SDK (com.calroto) talks to: a small HTTP server on 127.0.0.1
// answering from its own in-memory state. Sessions: GET auth/init answers 401 with a nonce, POST
// auth/sessions trades an identity token (IdentityTokens, issued by the backend stand-in's layer_tokens)
// for a session token. Sync (thrift JSON bodies): streams = conversations with members, events =
// messages/receipts with their parts, metadata, typing indicators, push tokens, policy/blocked_users.
// Content: resumable upload (308/Range) and ranged download. Push: GET push is held until an event lands in
// one of the session user's streams (typing indicators included, which are not kept), then answered with it
// (:path, :message_identifier of a message, a Response body); 204 after PUSH_HOLD_MS.
// Tests start it in-process (start/stop/getUrl); main() runs it alone: [port].
package com.seldeza.chinchin.stub;

import com.calroto.transport.events.TransportErrorCode;
import com.calroto.transport.thrift.sync.Error;
import com.calroto.transport.thrift.sync.ErrorCode;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.PushToken;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.calroto.transport.thrift.sync.StreamType;
import com.calroto.transport.util.UuidUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request's body is read outside the lock, and then route runs inside `synchronized (this)`,
 * so every map and stream here changes under the server's own monitor. Routes write their answer
 * themselves. The `byte[]` they return is always null and only ends the route. A thrown `Failure`
 * becomes a thrift `Response` error, or a policy `Response` under /sync/policy/, while any other
 * `RuntimeException` gives a plain 500. `push` and `postEvent` wait on the same monitor, which
 * lets other requests in meanwhile, and `postEvent`'s `notifyAll` wakes both held pushes and posts
 * waiting for an earlier client sequence.
 */
public class MessagingServer {
    private static final String THRIFT = "application/json";
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)|bytes \\*/(\\d+)");
    /** How long a push call is held without an event: under the client's 20 s read timeout. */
    private static final long PUSH_HOLD_MS = 15000;

    static class Session {
        final String id;
        final String token;
        final String userId;
        /** Events of the user's streams not yet pushed to this session, with their stream. */
        final List<Map.Entry<UUID, Event>> pushes = new ArrayList<>();

        Session(String id, String token, String userId) {
            this.id = id;
            this.token = token;
            this.userId = userId;
        }
    }

    static class StreamState {
        final UUID id;
        final Set<String> members = new HashSet<>();
        final boolean distinct;
        final List<Event> events = new ArrayList<>();
        /** Metadata value and removal by key path, each with the time (ms) it last changed. */
        final Map<String, String> metadata = new HashMap<>();
        final Map<String, Long> changedAt = new HashMap<>();
        /** The last client sequence each creator gave an event of the stream. */
        final Map<String, Integer> clientSequences = new HashMap<>();
        long revision;
        long metadataTime;
        boolean deleted;

        StreamState(UUID id, boolean distinct) {
            this.id = id;
            this.distinct = distinct;
        }
    }

    static class Upload {
        final String mime;
        final long length;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(String mime, long length) {
            this.mime = mime;
            this.length = length;
        }
    }

    /** Thrown by a route: the status and the error the answer carries. */
    static class Failure extends RuntimeException {
        final int status;
        final TransportErrorCode code;

        Failure(int status, TransportErrorCode code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final int port;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<UUID, StreamState> streams = new LinkedHashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final Map<String, Map<String, Long>> blocked = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private HttpServer server;

    public MessagingServer() {
        this(0);
    }

    public MessagingServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        MessagingServer server = new MessagingServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Messaging stand-in listening on " + server.getUrl());
    }

    public MessagingServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(threads);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The service's id of an app user. */
    public static UUID userUuid(String userId) {
        return UUID.nameUUIDFromBytes(("user:" + userId).getBytes(StandardCharsets.UTF_8));
    }

    /** The user's streams not deleted: their ids with the number of events each holds. */
    public synchronized Map<UUID, Integer> getStreams(String userId) {
        Map<UUID, Integer> mine = new LinkedHashMap<>();
        for (StreamState st : streams.values()) {
            if (!st.deleted && st.members.contains(userId)) mine.put(st.id, st.events.size());
        }
        return mine;
    }

    /** The push texts of the events in the user's streams, in stream order. */
    public synchronized List<String> getPushTexts(String userId) {
        List<String> texts = new ArrayList<>();
        for (StreamState st : streams.values()) {
            if (!st.members.contains(userId)) continue;
            for (Event event : st.events) if (event.pushText != null) texts.add(event.pushText);
        }
        return texts;
    }

    /** The push tokens the user's devices registered. */
    public synchronized Set<String> getPushTokens(String userId) {
        return new HashSet<>(pushTokens.getOrDefault(userId, new HashSet<>()));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] answer;
        try {
            byte[] body = read(ex.getRequestBody());
            synchronized (this) {
                route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), body);
            }
        } catch (Failure f) {
            Response r = new Response();
            r.error = new Error();
            r.error.code = ErrorCode.valueOf(f.code.name());
            r.error.message = f.getMessage();
            if (isPolicy(ex)) {
                com.calroto.transport.thrift.policy.Response p = new com.calroto.transport.thrift.policy.Response();
                p.error = new com.calroto.transport.thrift.policy.Error();
                // The policy service names four errors; the others are unspecified there.
                p.error.code = com.calroto.transport.thrift.policy.ErrorCode.POLICY_UNSPECIFIED_ERROR;
                p.error.message = r.error.message;
                answer = thrift(p);
            } else {
                answer = thrift(r);
            }
            send(ex, f.status, THRIFT, answer);
            return;
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the route, which sends the answer (the null it returns only ends the route). */
    private byte[] route(HttpExchange ex, String key, byte[] body) throws IOException {
        String[] p = key.split(" ", 2)[1].split("/");
        String method = ex.getRequestMethod();
        if (key.equals("GET /config")) {
            return json(ex, 200, "{\"version\":1,\"sync\":\"sync/\",\"session\":\"auth/\"}");
        }
        if (key.equals("GET /auth/init")) {
            if (session(ex) != null) return json(ex, 200, "{}");
            String nonce = token();
            nonces.add(nonce);
            ex.getResponseHeaders().add("WWW-Authenticate", "Nonce realm=\"messaging\", nonce=\"" + nonce + "\"");
            return json(ex, 401, "{\"error\":\"authentication required\"}");
        }
        if (key.equals("POST /auth/sessions")) return createSession(ex, body);
        if (method.equals("DELETE") && p.length == 4 && p[1].equals("auth") && p[2].equals("sessions")) {
            Session s = session(ex);
            if (s == null || !s.id.equals(p[3])) throw new Failure(404, TransportErrorCode.SESSION_NOT_FOUND, "no such session");
            sessions.remove(s.token);
            return json(ex, 200, "{}");
        }
        if (p.length >= 3 && p[1].equals("content")) return content(ex, method, p, body);
        if (p.length < 3 || !p[1].equals("sync")) throw new Failure(404, TransportErrorCode.UNSPECIFIED_ERROR, "no route " + key);
        Session s = session(ex);
        if (s == null) {
            String nonce = token();
            nonces.add(nonce);
            ex.getResponseHeaders().add("WWW-Authenticate", "Nonce realm=\"messaging\", nonce=\"" + nonce + "\"");
            throw new Failure(401, TransportErrorCode.UNAUTHORIZED, "session required");
        }
        String me = s.userId;
        String route = method + " " + String.join("/", Arrays.copyOfRange(p, 2, p.length)).replaceAll("[0-9a-fA-F-]{36}", "{id}").replaceAll("/\\d+", "/{n}");
        Response r = new Response();
        switch (route) {
            case "GET push":
                return push(ex, s);
            case "GET users/{id}/streams":
                r.streams = new ArrayList<>();
                for (StreamState st : streams.values()) {
                    if (!st.deleted && st.members.contains(me)) r.streams.add(toStream(st));
                }
                return send(ex, 200, r);
            case "POST streams":
                r.stream = toStream(createStream(me, parse(new Stream(), body)));
                return send(ex, 201, r);
            case "DELETE streams/{id}":
                stream(p[3], me).deleted = true;
                return send(ex, 200, r);
            case "GET streams/{id}/metadata":
            case "PUT streams/{id}/metadata":
                r.metadata = metadata(stream(p[3], me), method.equals("PUT") ? parse(new StreamMetadata(), body) : null, query(ex, "since"));
                return send(ex, 200, r);
            case "POST streams/{id}/events":
                r.event = postEvent(stream(p[3], me), s, parse(new Event(), body));
                return send(ex, 201, r);
            case "GET streams/{id}/events/{n}":
                r.event = event(stream(p[3], me), Integer.parseInt(p[5]));
                return send(ex, 200, r);
            case "POST streams/{id}/content": {
                stream(p[3], me);
                String length = ex.getRequestHeaders().getFirst("Upload-Content-Length");
                String id = token();
                uploads.put(id, new Upload(ex.getRequestHeaders().getFirst("Upload-Content-Type"), length == null ? -1 : Long.parseLong(length)));
                ex.getResponseHeaders().add("upload-content-location", getUrl() + "/content/uploads/" + id);
                return send(ex, 201, r);
            }
            case "POST users/{id}/push_tokens":
                if (!p[3].equals(userUuid(me).toString())) throw new Failure(403, TransportErrorCode.UNAUTHORIZED, "not your user");
                pushTokens.computeIfAbsent(me, k -> new HashSet<>()).add(parse(new PushToken(), body).token);
                return send(ex, 201, r);
            case "GET policy/blocked_users": {
                com.calroto.transport.thrift.policy.Response policy = new com.calroto.transport.thrift.policy.Response();
                policy.timestamps = new HashMap<>(blocked.getOrDefault(me, new HashMap<>()));
                return send(ex, 200, policy);
            }
            default:
                if (p.length == 5 && p[2].equals("policy") && p[3].equals("blocked_users")) {
                    Map<String, Long> mine = blocked.computeIfAbsent(me, k -> new HashMap<>());
                    if (method.equals("POST")) mine.put(p[4], System.currentTimeMillis());
                    else if (method.equals("DELETE")) mine.remove(p[4]);
                    else break;
                    return send(ex, 200, new com.calroto.transport.thrift.policy.Response());
                }
        }
        throw new Failure(404, TransportErrorCode.UNSPECIFIED_ERROR, "no route " + key);
    }

    private byte[] createSession(HttpExchange ex, byte[] body) {
        JsonObject request = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        String token = request == null || !request.has("identity_token") ? null : request.get("identity_token").getAsString();
        for (String nonce : nonces) {
            String userId = IdentityTokens.verify(token, nonce);
            if (userId == null) continue;
            nonces.remove(nonce);
            Session s = new Session(token(), token(), userId);
            sessions.put(s.token, s);
            JsonObject answer = new JsonObject();
            answer.addProperty("session_id", s.id);
            answer.addProperty("session_token", s.token);
            answer.addProperty("user_id", userId);
            answer.addProperty("user_uuid", userUuid(userId).toString());
            return json(ex, 201, answer.toString());
        }
        return json(ex, 401, "{\"error\":\"identity token not valid for any open nonce\"}");
    }

    private StreamState createStream(String me, Stream asked) {
        Set<String> members = new HashSet<>(asked.members == null ? new HashSet<>() : asked.members);
        members.add(me);
        if (asked.mergeable) {
            // A distinct stream is the only one of its members: asking again gives the same stream.
            for (StreamState st : streams.values()) {
                if (st.distinct && !st.deleted && st.members.equals(members)) return st;
            }
        }
        UUID id = asked.isSetId() ? UuidUtils.toUuid(asked.getId()) : UUID.randomUUID();
        StreamState st = streams.get(id);
        if (st != null) {
            if (!st.members.contains(me)) throw new Failure(409, TransportErrorCode.CONFLICT, "stream exists");
            return st;
        }
        st = new StreamState(id, asked.mergeable);
        st.members.addAll(members);
        streams.put(id, st);
        return st;
    }

    /** The stream sequence of the last message another member wrote, 0 for none. */
    private static int lastOtherMessage(StreamState st, String me) {
        int last = 0;
        for (Event e : st.events) {
            if (e.type == Event.Type.MESSAGE && !me.equals(e.creatorId)) last = e.sequence;
        }
        return last;
    }

    /** Stores the event (typing indicators are not kept) and queues it for the members' other sessions. */
    private Event postEvent(StreamState st, Session from, Event event) {
        String me = from.userId;
        if (event.clientSequence != null) {
            // A creator's events go in the order of the client sequences it gives them. On its device
            // the place before this event is held by one of its own events already here or by another
            // member's message (a received message takes its stream sequence there); beyond both, it is
            // the creator's own event still on its way, which this one waits for (the posts of one sync
            // arrive together).
            long until = System.currentTimeMillis() + 5000;
            while (event.clientSequence - 1 > Math.max(st.clientSequences.getOrDefault(me, 0), lastOtherMessage(st, me))
                    && System.currentTimeMillis() < until) {
                try {
                    wait(Math.max(1, until - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            st.clientSequences.put(me, Math.max(event.clientSequence, st.clientSequences.getOrDefault(me, 0)));
        }
        event.creatorId = me;
        event.timestamp = System.currentTimeMillis();
        boolean typing = event.type == Event.Type.TYPING || event.ephemeral;
        if (!typing) {
            if (event.type == Event.Type.MEMBER_ADDED && event.memberId != null) st.members.add(event.memberId);
            if (event.type == Event.Type.MEMBER_REMOVED && event.memberId != null) st.members.remove(event.memberId);
            if (!st.events.isEmpty()) event.precedingSequence = st.events.get(st.events.size() - 1).sequence;
            event.sequence = st.events.size() + 1;
            st.events.add(event);
            st.revision++;
        }
        for (Session other : sessions.values()) {
            // A typing indicator is for the other users only.
            if (other == from || !st.members.contains(other.userId) || (typing && other.userId.equals(from.userId))) continue;
            other.pushes.add(new AbstractMap.SimpleEntry<>(st.id, event));
        }
        notifyAll();
        return event;
    }

    /** Holds the push call (the lock is let go while waiting) until an event is queued for the session, then answers with it. */
    private byte[] push(HttpExchange ex, Session s) throws IOException {
        long end = System.currentTimeMillis() + PUSH_HOLD_MS;
        try {
            for (long left = PUSH_HOLD_MS; s.pushes.isEmpty() && left > 0; left = end - System.currentTimeMillis()) wait(left);
        } catch (InterruptedException e) {
            // The server stops.
        }
        if (s.pushes.isEmpty()) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return null;
        }
        Map.Entry<UUID, Event> push = s.pushes.remove(0);
        Event event = push.getValue();
        ex.getResponseHeaders().add(":path", "/sync/streams/" + push.getKey() + "/events" + (event.sequence == null ? "" : "/" + event.sequence));
        if (event.type == Event.Type.MESSAGE && event.id != null) {
            ex.getResponseHeaders().add(":message_identifier", "calroto:///messages/" + UuidUtils.toUuid(event.getId()));
        }
        Response r = new Response();
        r.event = event;
        return send(ex, 200, r);
    }

    /** Applies a change (when given) and answers all metadata, or what changed after since. */
    private StreamMetadata metadata(StreamState st, StreamMetadata change, String since) {
        long now = System.currentTimeMillis();
        if (change != null) {
            if (change.values != null) {
                for (Map.Entry<String, String> e : change.values.entrySet()) {
                    st.metadata.put(e.getKey(), e.getValue());
                    st.changedAt.put(e.getKey(), now);
                }
            }
            if (change.removedKeys != null) {
                for (String k : change.removedKeys) {
                    st.metadata.remove(k);
                    st.changedAt.put(k, now);
                }
            }
            st.metadataTime = now;
        }
        long after = since == null ? -1 : Long.parseLong(since);
        StreamMetadata out = new StreamMetadata();
        out.values = new HashMap<>();
        out.removedKeys = new HashSet<>();
        for (Map.Entry<String, Long> e : st.changedAt.entrySet()) {
            if (e.getValue() <= after) continue;
            if (st.metadata.containsKey(e.getKey())) out.values.put(e.getKey(), st.metadata.get(e.getKey()));
            else if (since != null) out.removedKeys.add(e.getKey());
        }
        out.timestamp = st.metadataTime > 0 ? st.metadataTime : now;
        return out;
    }

    /** Upload urls take the content with PUT and, once complete, serve it with GET. */
    private byte[] content(HttpExchange ex, String method, String[] p, byte[] body) throws IOException {
        Upload up = p.length == 4 && p[2].equals("uploads") ? uploads.get(p[3]) : null;
        if (up == null) throw new Failure(404, TransportErrorCode.CONTENT_NOT_FOUND, "no such content");
        if (method.equals("PUT")) {
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && !m.matches()) throw new Failure(400, TransportErrorCode.HTTP_HEADER_MALFORMED, "bad Content-Range");
            long total;
            if (m == null) {
                // The whole content from its start.
                up.data.reset();
                up.data.write(body);
                total = up.length >= 0 ? up.length : body.length;
            } else if (m.group(1) != null) {
                if (Long.parseLong(m.group(1)) != up.data.size()) throw new Failure(400, TransportErrorCode.INVALID_CONTENT, "range does not continue the upload");
                up.data.write(body);
                total = Long.parseLong(m.group(3));
            } else {
                total = Long.parseLong(m.group(4));
            }
            if (up.data.size() < total) {
                if (up.data.size() > 0) ex.getResponseHeaders().add("Range", "bytes=0-" + (up.data.size() - 1));
                ex.sendResponseHeaders(308, -1);
                ex.close();
                return null;
            }
            ex.getResponseHeaders().add("Content-Location", getUrl() + "/content/uploads/" + p[3]);
            return json(ex, 201, "{}");
        }
        byte[] data = up.data.toByteArray();
        if (!method.equals("GET") || (up.length >= 0 && data.length < up.length)) {
            throw new Failure(404, TransportErrorCode.CONTENT_NOT_FOUND, "content not uploaded");
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < data.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, up.mime, Arrays.copyOfRange(data, from, to + 1));
        } else {
            send(ex, 200, up.mime, data);
        }
        return null;
    }

    private StreamState stream(String id, String me) {
        StreamState st = streams.get(UUID.fromString(id));
        if (st == null || !st.members.contains(me)) throw new Failure(404, TransportErrorCode.STREAM_NOT_FOUND, "no such stream");
        if (st.deleted) throw new Failure(410, TransportErrorCode.STREAM_DELETED, "stream deleted");
        return st;
    }

    private static Event event(StreamState st, int sequence) {
        if (sequence < 1 || sequence > st.events.size()) throw new Failure(404, TransportErrorCode.EVENT_NOT_FOUND, "no such event");
        return st.events.get(sequence - 1);
    }

    private static Stream toStream(StreamState st) {
        Stream s = new Stream();
        s.id = ByteBuffer.wrap(UuidUtils.toBytes(st.id));
        s.type = StreamType.CONVERSATION;
        s.members = new HashSet<>(st.members);
        s.mergeable = st.distinct;
        s.revision = st.revision;
        s.sequence = st.events.size();
        s.metadataKeys = new HashSet<>(st.metadata.keySet());
        if (st.metadataTime > 0) s.timestamp = st.metadataTime;
        return s;
    }

    private Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
    }

    private static boolean isPolicy(HttpExchange ex) {
        return ex.getRequestURI().getPath().startsWith("/sync/policy/");
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static <T extends TBase<?, ?>> T parse(T struct, byte[] body) {
        try {
            new TDeserializer(new TJSONProtocol.Factory()).deserialize(struct, body);
            return struct;
        } catch (TException e) {
            throw new Failure(400, TransportErrorCode.UNSPECIFIED_ERROR, "unreadable body: " + e.getMessage());
        }
    }

    private static byte[] thrift(TBase<?, ?> struct) {
        try {
            return new TSerializer(new TJSONProtocol.Factory()).serialize(struct);
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] send(HttpExchange ex, int status, TBase<?, ?> struct) throws IOException {
        send(ex, status, THRIFT, thrift(struct));
        return null;
    }

    private static byte[] json(HttpExchange ex, int status, String body) {
        try {
            send(ex, status, "application/vnd.session+json", body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
