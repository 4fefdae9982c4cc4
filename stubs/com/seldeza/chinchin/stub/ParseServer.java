// Stand-in for the Parse server (the push service the Parse SDK 1.13.1 reports the device's installation to):
// a small HTTP server on 127.0.0.1 answering the SDK's REST saves of the current installation, from the
// installations it stores in memory. POST .../classes/_Installation creates one (or, for an installationId
// it already holds, updates that one) and hands out its objectId and dates; PUT .../classes/_Installation/{id}
// updates it. Fields are set as sent; {"__op":"Delete"} removes one. Requests carry X-Parse-Application-Id.
// Tests start it in-process (start/stop/getUrl); main() runs it alone: [port], by default on 8082 where the
// app's parse_server_url setting points.
package com.seldeza.chinchin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseServer {
    private static final Pattern INSTALLATIONS = Pattern.compile(".*/classes/_Installation(?:/([^/]+))?");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final int port;
    private final SecureRandom random = new SecureRandom();
    /** Installations by objectId: their fields, objectId, createdAt and updatedAt included. */
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();
    private HttpServer server;

    public ParseServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        ParseServer server = new ParseServer(args.length > 0 ? Integer.parseInt(args[0]) : 8082).start();
        System.out.println("Parse stand-in listening on " + server.getUrl());
    }

    public ParseServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored installation with this installationId, or null. */
    public synchronized JsonObject getInstallation(String installationId) {
        JsonObject found = byInstallationId(installationId);
        return found == null ? null : new Gson().fromJson(found, JsonObject.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Matcher m = INSTALLATIONS.matcher(ex.getRequestURI().getPath());
            // Only the header's presence is checked, so any application id gets in, whereas Parse
            // Server answers 403 unauthorized to an id that is not its own.
            if (ex.getRequestHeaders().getFirst("X-Parse-Application-Id") == null) {
                send(ex, 403, "{\"error\":\"unauthorized\"}");
            } else if (!m.matches()) {
                send(ex, 404, error(101, "no route " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()));
            } else {
                JsonObject body = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                synchronized (this) {
                    route(ex, m.group(1), body == null ? new JsonObject() : body);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, error(107, String.valueOf(e)));
        }
    }

    private void route(HttpExchange ex, String objectId, JsonObject body) throws IOException {
        String now = DATE.format(Instant.now());
        JsonObject answer = new JsonObject();
        if (ex.getRequestMethod().equals("POST") && objectId == null) {
            // Nothing is required on create here, whereas Parse Server refuses a new installation
            // that has neither installationId nor deviceToken, or has no deviceType.
            JsonObject stored = body.has("installationId") ? byInstallationId(body.get("installationId").getAsString()) : null;
            boolean created = stored == null;
            if (created) {
                stored = new JsonObject();
                stored.addProperty("objectId", newObjectId());
                stored.addProperty("createdAt", now);
            }
            apply(stored, body, now);
            installations.put(stored.get("objectId").getAsString(), stored);
            answer.add("objectId", stored.get("objectId"));
            answer.add("createdAt", stored.get("createdAt"));
            if (!created) answer.addProperty("updatedAt", now);
            send(ex, created ? 201 : 200, answer.toString());
        } else if (ex.getRequestMethod().equals("PUT") && objectId != null) {
            JsonObject stored = installations.get(objectId);
            if (stored == null) {
                send(ex, 404, error(101, "object not found for update"));
                return;
            }
            apply(stored, body, now);
            answer.addProperty("updatedAt", now);
            send(ex, 200, answer.toString());
        } else {
            // GET, DELETE and every class other than _Installation end here as 404, where Parse
            // Server would serve them.
            send(ex, 404, error(101, "no route " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()));
        }
    }

    /** Sets each field as sent, or removes it for a Delete operation. */
    private static void apply(JsonObject stored, JsonObject body, String now) {
        for (Entry<String, JsonElement> field : body.entrySet()) {
            JsonElement value = field.getValue();
            String op = value.isJsonObject() && value.getAsJsonObject().has("__op") ? value.getAsJsonObject().get("__op").getAsString() : null;
            if (op == null) {
                stored.add(field.getKey(), value);
            } else if (op.equals("Delete")) {
                stored.remove(field.getKey());
            } else {
                // Other operations, such as Increment, Add, AddUnique and Remove, are refused here
                // and come back as 400 with code 107, whereas Parse Server applies them.
                throw new IllegalArgumentException("unsupported operation " + op + " on " + field.getKey());
            }
        }
        stored.addProperty("updatedAt", now);
    }

    private JsonObject byInstallationId(String installationId) {
        for (JsonObject installation : installations.values()) {
            if (installation.has("installationId") && installation.get("installationId").getAsString().equals(installationId)) {
                return installation;
            }
        }
        return null;
    }

    private String newObjectId() {
        String id;
        do {
            StringBuilder chars = new StringBuilder();
            for (int i = 0; i < 10; i++) chars.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            id = chars.toString();
        } while (installations.containsKey(id));
        return id;
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        return error.toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
