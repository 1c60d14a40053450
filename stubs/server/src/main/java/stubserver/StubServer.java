/*
 * Each request goes through serve, which reads the body and the lower-cased headers, picks a
 * reply, records and prints the request, then writes the JSON back. The checks run in a fixed
 * order: a path set by failPath wins over everything. Application registration and the analytics
 * path (which checks a Basic write key instead) skip the TP-AUTH check, and every other path needs
 * a valid TP-AUTH header before serveAuthorised routes it. A JSONException while building a reply
 * gives 400, and an unknown authorised path gives 404. Tokens, consumers, transactions and
 * failures sit in concurrent maps, while reset swaps mData whole and putTrigger edits it under the
 * instance lock. Only start builds and runs an instance.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the backend the SDK talks to (see ../shared/PROTOCOL.md), for tests and the example run on this
 * machine: an HTTPS server on loopback that registers applications and consumers with ids and tokens of its own,
 * checks the TP-AUTH header against the token it issued, serves the settings, triggers and beacon networks of a
 * data file, records consent and analytics batches, and prints every request it served.
 *
 * <p>Its key pair is made at start with the JDK's keytool, in the keystore file it is given; a JVM that talks to
 * it takes that file as its trust store. In the data file, {@code ${server}} stands for the server's own base URL.
 */
public final class StubServer {

    public static final String KEYSTORE_PASSWORD = "stubserver";

    private final HttpsServer mServer;
    private final String mBaseUrl;
    private final File mDataFile;
    private volatile JSONObject mData;
    private final Map<String, String> mApplicationTokens = new ConcurrentHashMap<>();
    private final Map<String, String> mConsumersByLogin = new ConcurrentHashMap<>();
    private final Map<String, String> mTransactions = new ConcurrentHashMap<>();
    private final Map<String, String> mFailures = new ConcurrentHashMap<>();
    private final List<Received> mReceived = Collections.synchronizedList(new ArrayList<Received>());

    /**
     * A request the server served.
     */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;
        public final int status;

        Received(String method, String path, String query, String body, Map<String, String> headers, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " -> " + status
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    private StubServer(int port, File dataFile, File keystore) throws Exception {
        mBaseUrl = "https://localhost:" + port;
        mDataFile = dataFile;
        mData = readData();
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        mServer.createContext("/", this::serve);
    }

    /**
     * Starts a server on the given loopback port.
     *
     * @param port     The port.
     * @param dataFile The JSON file of settings, triggers and networks.
     * @param keystore The keystore file, made with keytool when it does not exist.
     */
    private JSONObject readData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8)
                .replace("${server}", mBaseUrl));
    }

    public static StubServer start(int port, File dataFile, File keystore) throws Exception {
        StubServer server = new StubServer(port, dataFile, keystore);
        server.mServer.start();
        System.out.println("[stub server] serving " + server.mBaseUrl + " with " + dataFile);
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * @return A copy of the requests served so far.
     */
    public List<Received> getReceived() {
        synchronized (mReceived) {
            return new ArrayList<>(mReceived);
        }
    }

    /**
     * @return The requests served so far to the given path.
     */
    public List<Received> getReceived(String path) {
        List<Received> matching = new ArrayList<>();
        for (Received received : getReceived()) {
            if (received.path.equals(path)) {
                matching.add(received);
            }
        }
        return matching;
    }

    /**
     * Makes the server answer the given path with an error from now on: a number is sent as that HTTP status, any
     * other text as {@code {"error": text}} with status 200.
     */
    public void failPath(String path, String failure) {
        mFailures.put(path, failure);
    }

    /**
     * Adds a trigger to the data, or replaces the one with its id, as updated now: the next trigger sync that asks
     * for changes since an earlier time returns it.
     */
    public void putTrigger(JSONObject trigger) throws JSONException {
        synchronized (this) {
            JSONArray triggers = mData.optJSONArray("triggers");
            JSONArray updated = new JSONArray();
            for (int i = 0; triggers != null && i < triggers.length(); i++) {
                if (!triggers.getJSONObject(i).getString("id").equals(trigger.getString("id"))) {
                    updated.put(triggers.getJSONObject(i));
                }
            }
            updated.put(new JSONObject(trigger.toString()).put("updated_at", System.currentTimeMillis() / 1000 + 1));
            mData.put("triggers", updated);
        }
    }

    /**
     * Forgets what was served, the failures set and the triggers put, keeping the registered applications.
     */
    public void reset() throws IOException, JSONException {
        mReceived.clear();
        mFailures.clear();
        synchronized (this) {
            mData = readData();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getRawQuery();
        final String body = read(exchange.getRequestBody());
        final Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }

        int status = 200;
        String reply;
        try {
            String failure = mFailures.get(path);
            if (failure != null && failure.matches("\\d{3}")) {
                status = Integer.parseInt(failure);
                reply = "{}";
            } else if (failure != null) {
                reply = new JSONObject().put("error", failure).toString();
            } else if (path.equals("/api/connect/v1/apps/register.json")) {
                reply = registerApplication(parseForm(body));
            } else if (path.equals(getAnalyticsPath())) {
                status = isWriteKey(headers.get("authorization")) ? 200 : 401;
                reply = status == 200 ? "{\"success\": true}" : "{}";
            } else if (!isAuthorised(headers.get("tp-auth"))) {
                status = 401;
                reply = "{}";
            } else {
                reply = serveAuthorised(path, query, body);
                if (reply == null) {
                    status = 404;
                    reply = "{}";
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{}";
        }

        Received received = new Received(method, path, query, body, headers, status);
        mReceived.add(received);
        System.out.println("[stub server] " + received);

        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String serveAuthorised(String path, String query, String body) throws JSONException {
        Map<String, String> parameters = parseForm(query);
        switch (path) {
            case "/api/connect/v2/consumers/register.json":
                return consumerReply(UUID.randomUUID().toString());
            case "/api/connect/v2/consumers/login.json": {
                String login = new JSONObject(body.isEmpty() ? "{}" : body).toString();
                String consumerId = mConsumersByLogin.get(login);
                if (consumerId == null) {
                    consumerId = UUID.randomUUID().toString();
                    mConsumersByLogin.put(login, consumerId);
                }
                return consumerReply(consumerId);
            }
            case "/api/connect/v1/consumers/logout.json":
                return "{\"data\": {}}";
            case "/api/reward/v1/prepare_for_sync.json": {
                String transactionId = UUID.randomUUID().toString();
                mTransactions.put(transactionId, "complete");
                return new JSONObject().put("data", new JSONObject().put("transaction_id", transactionId)).toString();
            }
            case "/api/connect/v1/consumer_task.json": {
                JSONArray objects = new JSONArray();
                String requested = parameters.get("transaction_id__in");
                if (requested != null && mTransactions.containsKey(requested)) {
                    objects.put(new JSONObject().put("transaction_id", requested)
                            .put("status", mTransactions.get(requested)));
                }
                return new JSONObject().put("objects", objects).toString();
            }
            case "/api/reward/v1/triggers.json":
                return triggersReply(parameters.get("updated_after"));
            case "/api/reward/v1/networks.json":
                return new JSONObject().put("networks", mData.optJSONArray("networks") == null
                        ? new JSONArray() : mData.getJSONArray("networks")).toString();
            case "/data-protection/consent":
                new JSONObject(body);
                return "{\"status\": \"recorded\"}";
            default:
                if (path.startsWith("/v1/configuration/android/")) {
                    return getConfig().toString();
                }
                return null;
        }
    }

    private String registerApplication(Map<String, String> form) throws JSONException {
        String name = form.get("name");
        if (name == null || name.isEmpty() || !"Android".equals(form.get("variant"))) {
            return new JSONObject().put("error", "An application name and the Android variant are required").toString();
        }
        String applicationId = UUID.randomUUID().toString();
        String applicationToken = UUID.randomUUID().toString().replace("-", "");
        mApplicationTokens.put(applicationId, applicationToken);
        return new JSONObject().put("data", new JSONObject()
                .put("application_id", applicationId)
                .put("application_token", applicationToken)
                .put("config", getConfig())).toString();
    }

    private String consumerReply(String consumerId) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("id", consumerId)).toString();
    }

    private String triggersReply(String updatedAfter) throws JSONException {
        long after = updatedAfter == null ? 0 : Long.parseLong(updatedAfter);
        JSONArray triggers = new JSONArray();
        JSONArray all;
        synchronized (this) {
            all = mData.optJSONArray("triggers");
        }
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject trigger = new JSONObject(all.getJSONObject(i).toString());
            long updatedAt = trigger.optLong("updated_at", 1);
            trigger.remove("updated_at");
            if (updatedAt > after) {
                triggers.put(trigger);
            }
        }
        return new JSONObject().put("current_time", System.currentTimeMillis() / 1000).put("triggers", triggers)
                .toString();
    }

    private JSONObject getConfig() throws JSONException {
        return new JSONObject().put("config_version", "1.0.0").put("settings", mData.optJSONObject("settings") == null
                ? new JSONObject() : mData.getJSONObject("settings"));
    }

    private String getAnalyticsPath() {
        JSONObject settings = mData.optJSONObject("settings");
        String url = settings == null ? "" : settings.optString("reporting_url", "");
        return url.startsWith(mBaseUrl) ? url.substring(mBaseUrl.length()) : "";
    }

    private boolean isWriteKey(String authorization) {
        JSONObject settings = mData.optJSONObject("settings");
        if (authorization == null || settings == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        return credentials.equals(settings.optString("segment_write_key") + ":");
    }

    /**
     * TP-AUTH: appid, time, un and authtoken, where authtoken is the SHA-256 of time + appid + un + the token this
     * server issued to appid, as 64 lower case hex digits.
     */
    private boolean isAuthorised(String header) {
        if (header == null) {
            return false;
        }
        Map<String, String> fields = new HashMap<>();
        for (String part : header.split(",")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2) {
                fields.put(pair[0].trim(), pair[1].trim().replace("\"", ""));
            }
        }
        String token = fields.get("appid") == null ? null : mApplicationTokens.get(fields.get("appid"));
        if (token == null || fields.get("authtoken") == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (fields.get("time") + fields.get("appid") + fields.get("un") + token).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(fields.get("authtoken"));
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            try {
                fields.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            } catch (IOException e) {
                // UTF-8 is always supported.
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        if (!keystore.exists()) {
            File keytool = new File(System.getProperty("java.home"), "bin/keytool");
            Process process = new ProcessBuilder(keytool.getPath(), "-genkeypair", "-alias", "stubserver",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", keystore.getPath(),
                    "-storetype", "JKS", "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                    .inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool could not make " + keystore);
            }
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Runs the server until the process is stopped: {@code StubServer <port> <data file> <keystore file>}.
     */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        Thread.currentThread().join();
    }
}
