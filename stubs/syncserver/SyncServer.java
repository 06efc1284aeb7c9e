// Stand-in for the sync server the app posts its transactions to (not part of this project): an
// HTTP server on 127.0.0.1 that accepts POST /public_html/api/submitTrans JSON bodies, keeps each
// transaction once per refs and type, and lists what it holds as a JSON array on GET.
// Runs on the plain JVM: java -cp target/classes syncserver.SyncServer [port]
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServer {

    public static final String PATH = "/public_html/api/submitTrans";

    public final HttpServer server;
    /** The raw JSON bodies received, keyed by refs and type. */
    public final Map<String, String> transactions = Collections.synchronizedMap(new LinkedHashMap<>());

    private SyncServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    public static SyncServer start(int port) throws IOException {
        return new SyncServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public static void main(String[] args) throws IOException {
        SyncServer sync = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Sync server on http://127.0.0.1:" + sync.server.getAddress().getPort() + PATH);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals(PATH)) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            transactions.putIfAbsent(field(body, "refs") + "\n" + field(body, "type"), body);
            answer(exchange, 200, "OK");
        } else if (method.equals("GET") && (path.equals(PATH) || path.equals("/"))) {
            synchronized (transactions) {
                answer(exchange, 200, "[" + String.join(",", transactions.values()) + "]");
            }
        } else {
            answer(exchange, 404, "Not found");
        }
    }

    /** The string value of a top-level JSON field, as written in the body (escapes kept). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
