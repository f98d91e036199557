/*
 * Serves each request through route, which is synchronized, strips a trailing slash, and
 * dispatches on the exact path and HTTP method; an unknown path gets a 404 and a wrong method gets
 * a 405 with an Allow header. A successful /token call signs a token with HMAC-SHA256 using a key
 * drawn randomly per instance, and records the token's user and expiry in two maps. The markets,
 * surveyor and lots endpoints read those maps through authorizedUser, which sends the 401 itself
 * and returns null, so each handler just returns. forgotPassword keeps one six-digit code per
 * lower-case e-mail, and resetPassword consumes that code once before replacing the password.
 */
package com.belrilin.surveytracker.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST back end (the token, markets, surveyor, lots and password reset
 * endpoints). It serves the users, markets, subdivisions and lots of a JSON data file, issues
 * bearer tokens that it remembers in memory, and "mails" password reset codes by printing them
 * and appending "&lt;email&gt; &lt;code&gt;" lines to a mailbox file. Password changes live in
 * memory only.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private static final String DEFAULT_DATA = "stubs/backend/data.json";

    private static final String DEFAULT_MAILBOX = "target/backend-mailbox.txt";

    private static final String API = "/app/api/surveytracker/";

    private static final String JSON = "application/json; charset=utf-8";

    private static final String TEXT = "text/plain; charset=utf-8";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Tokens stay valid this long; ".expires" and the payload's "exp" say the same.
     */
    private static final long TOKEN_LIFETIME_SECONDS = 12 * 60 * 60;

    private final ObjectMapper mapper = new ObjectMapper();

    private final SecureRandom random = new SecureRandom();

    private final byte[] signingKey = new byte[32];

    private final File mailbox;

    /** Users keyed by lower-case e-mail; each holds email, password, name, title, nameid, markets. */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();

    private final List<Map<String, Object>> markets;

    private final Map<String, List<Map<String, Object>>> lots;

    private final Map<String, Map<String, Object>> userByToken = new HashMap<>();

    private final Map<String, Long> expiryByToken = new HashMap<>();

    /** Latest reset code per lower-case e-mail. */
    private final Map<String, String> resetCodes = new HashMap<>();

    private HttpServer server;

    /**
     * Reads the data file at once. A null argument means the default path relative to the
     * working directory (stubs/backend/data.json, target/backend-mailbox.txt).
     */
    @SuppressWarnings("unchecked")
    public BackendServer(File dataFile, File mailbox) throws IOException {
        this.mailbox = mailbox != null ? mailbox : new File(DEFAULT_MAILBOX);
        Map<String, Object> data = mapper.readValue(dataFile != null ? dataFile : new File(DEFAULT_DATA), Map.class);
        for (Object o : (List<Object>) data.get("users")) {
            Map<String, Object> user = (Map<String, Object>) o;
            users.put(((String) user.get("email")).toLowerCase(Locale.US), user);
        }
        markets = (List<Map<String, Object>>) data.get("markets");
        lots = data.containsKey("lots")
                ? (Map<String, List<Map<String, Object>>>) data.get("lots")
                : new HashMap<String, List<Map<String, Object>>>();
        random.nextBytes(signingKey);
    }

    /**
     * Listens on 127.0.0.1 at the given port. Requests are handled one at a time.
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, JSON, json(message("An error has occurred.")));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer(new File(DEFAULT_DATA), new File(DEFAULT_MAILBOX));
        backend.start(port);
        // The server's dispatcher thread is not a daemon, so the JVM keeps running.
        System.out.println("Stand-in REST back end listening on http://127.0.0.1:" + port
                + " (mailbox " + backend.mailbox.getAbsolutePath() + ")");
    }

    private synchronized void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String method = exchange.getRequestMethod();
        String[] parts = path.split("/");

        if (path.equals("/token")) {
            if (allowed(exchange, "POST")) {
                token(exchange);
            }
        } else if (path.equals("/api/account/forgotpassword")) {
            if (allowed(exchange, "POST")) {
                forgotPassword(exchange);
            }
        } else if (path.equals("/api/account/resetpassword")) {
            if (allowed(exchange, "POST")) {
                resetPassword(exchange);
            }
        } else if (path.equals(API + "markets")) {
            if (allowed(exchange, "GET")) {
                markets(exchange);
            }
        } else if (path.startsWith(API + "surveyor/") && parts.length == 6) {
            if (allowed(exchange, "GET")) {
                surveyor(exchange, parts[5]);
            }
        } else if (path.startsWith(API + "subdivision/") && parts.length == 7 && parts[6].equals("lots")) {
            if (allowed(exchange, "GET")) {
                lots(exchange, parts[5]);
            }
        } else {
            send(exchange, 404, JSON, json(message("No HTTP resource was found that matches the request URI '"
                    + path + "'. (" + method + ")")));
        }
    }

    // ---- endpoints ----

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        if (!"password".equals(form.get("grant_type"))) {
            send(exchange, 400, JSON, json(oauthError("unsupported_grant_type", "grant_type must be password.")));
            return;
        }
        String email = form.get("Username");
        Map<String, Object> user = email == null ? null : users.get(email.trim().toLowerCase(Locale.US));
        if (user == null || !user.get("password").equals(form.get("Password"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            send(exchange, 401, JSON, json(oauthError("invalid_grant", "The user name or password is incorrect.")));
            return;
        }

        long now = System.currentTimeMillis();
        long expires = now + TOKEN_LIFETIME_SECONDS * 1000;
        String token = createToken(user, expires);
        userByToken.put(token, user);
        expiryByToken.put(token, expires);

        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("access_token", token);
        login.put("token_type", "bearer");
        login.put("expires_in", TOKEN_LIFETIME_SECONDS);
        login.put("name", user.get("name"));
        login.put("title", user.get("title"));
        login.put(".issued", format.format(new Date(now)));
        login.put(".expires", format.format(new Date(expires)));
        send(exchange, 200, JSON, json(login));
    }

    private void markets(HttpExchange exchange) throws IOException {
        if (authorizedUser(exchange) == null) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> market : markets) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", market.get("id"));
            m.put("name", market.get("name"));
            list.add(m);
        }
        send(exchange, 200, JSON, json(list));
    }

    /**
     * Another user's nameid gets 404: this surveyor does not exist for the caller.
     */
    private void surveyor(HttpExchange exchange, String nameid) throws IOException {
        Map<String, Object> user = authorizedUser(exchange);
        if (user == null) {
            return;
        }
        if (!nameid.equals(String.valueOf(user.get("nameid")))) {
            send(exchange, 404, JSON, json(message("No surveyor found with nameid '" + nameid + "'.")));
            return;
        }
        List<Map<String, Object>> own = new ArrayList<>();
        for (Object id : userMarkets(user)) {
            for (Map<String, Object> market : markets) {
                if (((Number) market.get("id")).longValue() == ((Number) id).longValue()) {
                    own.add(market);
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("markets", own);
        send(exchange, 200, JSON, json(body));
    }

    private void lots(HttpExchange exchange, String subdivisionId) throws IOException {
        if (authorizedUser(exchange) == null) {
            return;
        }
        long id;
        try {
            id = Long.parseLong(subdivisionId);
        } catch (NumberFormatException e) {
            send(exchange, 404, JSON, json(message("No subdivision '" + subdivisionId + "'.")));
            return;
        }
        List<Map<String, Object>> features = new ArrayList<>();
        List<Map<String, Object>> stored = lots.get(String.valueOf(id));
        if (stored != null) {
            for (Map<String, Object> lot : stored) {
                Map<String, Object> feature = new LinkedHashMap<>();
                feature.put("type", "Feature");
                feature.putAll(lot);
                feature.put("sub_id", id);
                features.add(feature);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "FeatureCollection");
        body.put("features", features);
        send(exchange, 200, JSON, json(body));
    }

    private void forgotPassword(HttpExchange exchange) throws IOException {
        String email = readForm(exchange).get("Email");
        Map<String, Object> user = email == null ? null : users.get(email.trim().toLowerCase(Locale.US));
        if (user == null) {
            send(exchange, 200, TEXT, "No user found with that email address");
            return;
        }
        String address = (String) user.get("email");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        resetCodes.put(address.toLowerCase(Locale.US), code);
        System.out.println("Stand-in mail to " + address + ": your password reset code is " + code);
        File parent = mailbox.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(mailbox, true), UTF8);
        try {
            writer.write(address + " " + code + "\n");
        } finally {
            writer.close();
        }
        send(exchange, 200, TEXT, "Reset code sent");
    }

    private void resetPassword(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String email = form.get("Email");
        String code = form.get("Code");
        String password = form.get("Password");
        for (String field : new String[] {"Email", "Code", "Password"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                send(exchange, 400, JSON, json(invalid("The " + field + " field is required.")));
                return;
            }
        }
        if (!password.equals(form.get("confirmPassword"))) {
            send(exchange, 400, JSON, json(invalid("The password and confirmation password do not match.")));
            return;
        }
        String key = email.trim().toLowerCase(Locale.US);
        Map<String, Object> user = users.get(key);
        if (user == null || !code.trim().equals(resetCodes.get(key))) {
            send(exchange, 400, JSON, json(invalid("Invalid token.")));
            return;
        }
        resetCodes.remove(key);
        user.put("password", password);
        send(exchange, 200, TEXT, "Password reset");
    }

    // ---- helpers ----

    /**
     * The user of a valid "Authorization: Bearer" token, or null after answering 401.
     */
    private Map<String, Object> authorizedUser(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = header.substring(7).trim();
        }
        Map<String, Object> user = token == null ? null : userByToken.get(token);
        if (user != null && expiryByToken.get(token) < System.currentTimeMillis()) {
            userByToken.remove(token);
            expiryByToken.remove(token);
            user = null;
        }
        if (user == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            send(exchange, 401, JSON, json(message("Authorization has been denied for this request.")));
        }
        return user;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> userMarkets(Map<String, Object> user) {
        Object markets = user.get("markets");
        if (markets instanceof List) {
            return (List<Object>) markets;
        }
        return Collections.singletonList(markets);
    }

    /**
     * "&lt;base64 header&gt;.&lt;base64 payload&gt;.&lt;signature&gt;". The payload uses the
     * standard base64 alphabet (never '-' or '_'), which is what the app decodes. "market" is a
     * single number for a user with one market, otherwise an array.
     */
    private String createToken(Map<String, Object> user, long expires) throws IOException {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("typ", "JWT");
        header.put("alg", "HS256");
        List<Object> ids = userMarkets(user);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("nameid", String.valueOf(user.get("nameid")));
        payload.put("unique_name", user.get("email"));
        payload.put("market", ids.size() == 1 ? ids.get(0) : ids);
        payload.put("exp", expires / 1000);
        String unsigned = Base64.getUrlEncoder().withoutPadding().encodeToString(mapper.writeValueAsBytes(header)) + "."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(mapper.writeValueAsBytes(payload));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            byte[] signature = mac.doFinal(unsigned.getBytes(UTF8));
            return unsigned + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IOException(e);
        }
    }

    private boolean allowed(HttpExchange exchange, String method) throws IOException {
        if (exchange.getRequestMethod().equals(method)) {
            return true;
        }
        exchange.getResponseHeaders().set("Allow", method);
        send(exchange, 405, JSON, json(message("The requested resource does not support http method '"
                + exchange.getRequestMethod() + "'.")));
        return false;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), UTF8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(name), decode(value));
        }
        return form;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Message", text);
        return body;
    }

    /**
     * The 400 body the app's reset dialog reads: {"Message":..,"ModelState":{"":[error]}}.
     */
    private static Map<String, Object> invalid(String error) {
        Map<String, Object> modelState = new LinkedHashMap<>();
        modelState.put("", Collections.singletonList(error));
        Map<String, Object> body = message("The request is invalid.");
        body.put("ModelState", modelState);
        return body;
    }

    private static Map<String, Object> oauthError(String error, String description) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        return body;
    }

    private String json(Object value) throws IOException {
        return mapper.writeValueAsString(value);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
