package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the shop's TryOn web API, on 127.0.0.1 (the real one can't be reached here).
 * Every answer is computed from stubs/api/catalogue.json; pictures come from stubs/api/img.
 * With base = /TryOnApi/Service.svc: GET {base}/GetFilterData gives
 * {"container":[{"Brands":[{"Key":1,"Value":"..."},...],...}]}, and
 * GET {base}/Filter/{page}/{size}/{brand}/{gender}/{shape}/{color}/{material}/{glassType} a page of
 * the matching frames. Anything else is 404.
 */
public class TryOnApi {

    private static final String[] FILTERS = {"Brand", "Gender", "Shape", "Color", "Material", "GlassType"};
    private final File dir;
    private final JsonObject catalogue;
    private final HttpServer server;

    public TryOnApi(File dir) throws IOException {
        this.dir = dir;
        catalogue = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address the app's "tryon.api" setting is to name. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/TryOnApi/Service.svc";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.equals("/TryOnApi/Service.svc/GetFilterData")) {
            JsonObject filters = catalogue.deepCopy();
            filters.remove("Frames");
            JsonArray container = new JsonArray();
            container.add(filters);
            answer(exchange, 200, "application/json", container(container));
        } else if (path.startsWith("/TryOnApi/Service.svc/Filter/") && parts.length == 12) {
            answer(exchange, 200, "application/json", frames(parts, "http://" + exchange.getRequestHeaders().getFirst("Host")));
        } else if (path.startsWith("/TryOnApi/img/") && new File(dir, "img/" + parts[3]).isFile()) {
            answer(exchange, 200, "image/png", Files.readAllBytes(new File(dir, "img/" + parts[3]).toPath()));
        } else {
            answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** parts: "", TryOnApi, Service.svc, Filter, page, size, then one comma list or "null" per filter. */
    private byte[] frames(String[] parts, String host) {
        List<Set<String>> chosen = new ArrayList<>();
        for (int i = 0; i < FILTERS.length; i++) {
            chosen.add(parts[6 + i].equals("null") ? null : new HashSet<>(Arrays.asList(parts[6 + i].split(","))));
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("Frames")) {
            JsonObject frame = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < FILTERS.length; i++) {
                match &= chosen.get(i) == null || chosen.get(i).contains(frame.get(FILTERS[i]).getAsString());
            }
            if (match) {
                matches.add(frame);
            }
        }
        int page = Integer.parseInt(parts[4]), size = Integer.parseInt(parts[5]);
        JsonArray container = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, matches.size()); i++) {
            JsonObject frame = matches.get(i);
            JsonObject answer = new JsonObject();
            answer.add("ID", frame.get("ID"));
            answer.add("FrameName", frame.get("FrameName"));
            answer.add("BrandName", name("Brands", frame.get("Brand")));
            answer.add("Gender", frame.get("Gender"));
            answer.add("FrameShape", frame.get("Shape"));
            answer.add("FrameShapeEnum", name("Shape", frame.get("Shape")));
            answer.add("AgeGroupDesc", frame.get("AgeGroupDesc"));
            answer.add("ConfigurationID", frame.get("ConfigurationID"));
            answer.addProperty("Path", host + "/TryOnApi/img/thumb.png");
            answer.addProperty("VTOpath", host + "/TryOnApi/img/vto.png");
            answer.addProperty("count", matches.size());
            container.add(answer);
        }
        if (container.size() == 0) {
            return "[]".getBytes(StandardCharsets.UTF_8);
        }
        return container(container);
    }

    private JsonElement name(String list, JsonElement key) {
        for (JsonElement option : catalogue.getAsJsonArray(list)) {
            if (option.getAsJsonObject().get("Key").equals(key)) {
                return option.getAsJsonObject().get("Value");
            }
        }
        return null;
    }

    /** {"container":[...]}, as the API wraps its answers. */
    private static byte[] container(JsonArray container) {
        JsonObject body = new JsonObject();
        body.add("container", container);
        return new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
