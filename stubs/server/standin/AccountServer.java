/*
 * Stand-in for the game's account server (not in this repository), which the
 * account SDK reaches at ForumRequest.baseUrl + a function name. It listens on
 * 127.0.0.1, decodes each request with the key sent beside it (the protocol's
 * XOR + Base64, written here on its own), records it, and answers with the
 * reply the run queued, encoded the way the client reads it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

public final class AccountServer {
    /** One request as it arrived: the function name and the decoded JSON text. */
    public static final class Request {
        public final String path;
        public final String json;

        private Request(String path, String json) {
            this.path = path;
            this.json = json;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    /** Queued replies, each made from the request's key. */
    private final Queue<UnaryOperator<String>> replies = new ConcurrentLinkedQueue<>();

    private AccountServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AccountServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AccountServer s = new AccountServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Next reply: the JSON encoded as the single-decoding client form reads it. */
    public void reply(String json) {
        replies.add(key -> array(encode(json, key), key));
    }

    /** Next reply: the JSON Base64-encoded first, for the double-decoding client form. */
    public void replyDoubleEncoded(String json) {
        replies.add(key -> array(encode(base64(json), key), key));
    }

    /** Next reply: the bare one-element error array. */
    public void replyError(String message) {
        replies.add(key -> array(message));
    }

    /** The next recorded request, or null when none arrives in time. */
    public Request takeRequest(long timeoutMillis) throws InterruptedException {
        return requests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> values = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            values.add(URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String payload = values.get(0);
        String key = values.size() > 1 ? values.get(1) : "";
        String json = decode(payload, key);
        requests.add(new Request(exchange.getRequestURI().getPath().substring(1), json));

        UnaryOperator<String> next = replies.poll();
        String text = next == null ? array("no reply queued") : next.apply(key);
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Base64, XOR with the key; once more Base64 when that is not yet JSON. */
    private static String decode(String payload, String key) {
        try {
            String text = xor(unbase64(payload), key);
            return text.startsWith("[") || text.startsWith("{") ? text : unbase64(text);
        } catch (IllegalArgumentException e) {
            return payload;
        }
    }

    private static String encode(String text, String key) {
        return base64(xor(text, key));
    }

    private static String xor(String text, String key) {
        if (key.isEmpty()) {
            return text;
        }
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            c[i] = (char) (c[i] ^ key.charAt(i % key.length()));
        }
        return new String(c);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String unbase64(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /** A JSON array of strings. */
    private static String array(String... items) {
        StringBuilder sb = new StringBuilder("[");
        for (String item : items) {
            sb.append(sb.length() > 1 ? ",\"" : "\"");
            for (char ch : item.toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        }
        return sb.append(']').toString();
    }
}
