/*
 * Stand-in for the app's API server (the server that commands the app), for runs and tests on this
 * machine: a JDK HTTP server on 127.0.0.1 that answers command batches from the files in
 * commands/ and serves the pages in pages/. The start (README) and AppStartTest use it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The API server stand-in.
 * <ul>
 * <li>POST: a command batch as the app sends it, {"cmds": [{"name": ..., "params": {...}}, ...]}.
 * The reply is {"cmds": [...]} with, for each command received, the commands in
 * <code>commands/&lt;name&gt;.json</code> (a JSON array; "${server}" stands for this server's URL).
 * A command without such a file gets no commands back.</li>
 * <li>GET: the file under <code>pages/</code> at the request's path, else 404.</li>
 * </ul>
 * Every request and reply is printed. Run alone: <code>java server.ApiServer [port] [folder]</code>.
 */
public final class ApiServer {

    private final File folder;
    private final HttpServer http;
    private final List<String> received = new ArrayList<>();

    /**
     * @param folder the folder holding commands/ and pages/
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    public ApiServer(File folder, int port) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
    }

    public ApiServer start() {
        http.start();
        System.out.println("[api-server] listening on " + url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** This server's URL, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The bodies of the command batches received so far. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (this) {
                    received.add(body);
                }
                System.out.println("[api-server] POST " + exchange.getRequestURI() + " " + body);
                String reply = reply(body);
                System.out.println("[api-server] reply " + reply);
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                String path = exchange.getRequestURI().getPath();
                File page = new File(new File(folder, "pages"), path);
                boolean found = !path.contains("..") && page.isFile();
                System.out.println("[api-server] " + exchange.getRequestMethod() + " " + path + (found ? "" : " (not found)"));
                if (found) {
                    send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
                            Files.readAllBytes(page.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            System.out.println("[api-server] bad request: " + e);
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The commands from the files of the commands in the batch. */
    private String reply(String body) throws IOException {
        JsonArray commands = new JsonArray();
        JsonElement cmds = JsonParser.parseString(body).getAsJsonObject().get("cmds");
        if (cmds != null) {
            for (JsonElement command : cmds.getAsJsonArray()) {
                String name = command.getAsJsonObject().get("name").getAsString();
                File file = new File(new File(folder, "commands"), name + ".json");
                if (file.isFile()) {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    commands.addAll(JsonParser.parseString(text.replace("${server}", url())).getAsJsonArray());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("cmds", commands);
        return reply.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server");
        new ApiServer(folder, port).start();
    }
}
