/*
 * Stand-in for the skincare backend, which is not part of this repository: a small HTTP server that
 * answers POST /select with SkincaresResponse JSON. It selects from a catalog data file: each filter
 * flag that the request sets keeps only the skincares with that property, onlyNew only new ones.
 * Start: java -cp <gson jar> stubs/backend/server/SelectServer.java [port] [catalog file]
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectServer {
    /** Request flag → skincare property that it asks for. */
    private static final Map<String, String> FLAGS = Map.of("crueltyFree", "crueltyFree", "organic", "organic",
            "parabenFree", "parabenFree", "nonGmo", "nonGmo", "vegan", "vegan", "fragranceFree", "fragranceFree",
            "onlyNew", "newProduct");

    private final JsonArray catalog;
    private final HttpServer http;
    /** Every request body received, oldest first. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    public SelectServer(int port, Path catalogFile) throws IOException {
        catalog = JsonParser.parseString(Files.readString(catalogFile)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/select", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.add(request);
        JsonObject response = new JsonObject();
        response.add("selection", select(request));
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The catalog with, in every category, only the skincares that have each property asked for. */
    private JsonArray select(JsonObject request) {
        JsonArray selection = catalog.deepCopy();
        for (JsonElement superCategory : selection) {
            for (JsonElement category : superCategory.getAsJsonObject().getAsJsonArray("categories")) {
                JsonArray kept = new JsonArray();
                for (JsonElement skincare : category.getAsJsonObject().getAsJsonArray("skincares")) {
                    if (matches(request, skincare.getAsJsonObject())) kept.add(skincare);
                }
                category.getAsJsonObject().add("skincares", kept);
            }
        }
        return selection;
    }

    private static boolean matches(JsonObject request, JsonObject skincare) {
        for (Map.Entry<String, String> flag : FLAGS.entrySet()) {
            if (isTrue(request, flag.getKey()) && !isTrue(skincare, flag.getValue())) return false;
        }
        return true;
    }

    private static boolean isTrue(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalogFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/catalog.json");
        SelectServer server = new SelectServer(port, catalogFile);
        System.out.println("POST http://localhost:" + server.getPort() + "/select, catalog " + catalogFile);
    }
}
