// Stand-in for the ad server (not available here): a small HTTP server speaking the envelope
// protocol of HttpUtils. It answers from a data file (ads.json beside this file) and from the
// request, serves the media and tracking URLs it hands out from media/, and records what it got.
// Start: java adserver.AdServer PORT DATA_FILE (see README).
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
    private static final Gson GSON = new Gson();

    /** The data the answers come from; a run may change it while the server runs. */
    public final JsonObject data;
    /** What the server got, in order: "POST code path body" or "GET path". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private final File mediaDir;
    private final HttpServer server;

    public AdServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        mediaDir = new File(dataFile.getParentFile(), "media");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in ad server on " + adServer.url() + " (set -Dad.server.url=" + adServer.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many received entries start with the prefix. */
    public int count(String prefix) {
        synchronized (received) {
            return (int) received.stream().filter(r -> r.startsWith(prefix)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                received.add("GET " + exchange.getRequestURI());
                serveGet(exchange, path);
                return;
            }
            if (!List.of("/", "/log", "/105001", "/105002").contains(path)) {
                send(exchange, 404, "not found");
                return;
            }
            JsonObject envelope = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            int code = JsonParser.parseString(envelope.get("head").getAsString()).getAsJsonObject().get("code").getAsInt();
            JsonObject body = JsonParser.parseString(envelope.get("body").getAsString()).getAsJsonObject();
            received.add("POST " + code + " " + path + " " + body);
            JsonObject reply;
            if (code == 101001) {
                reply = adItem(body);
            } else if (code == 105002) {
                reply = adConfig(body);
            } else if (code == 105001) {
                reply = slot(body);
            } else if (code == 101002) {
                reply = ok();
            } else {
                send(exchange, 400, "unknown code " + code);
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("head", envelope.get("head").getAsString());
            out.addProperty("body", GSON.toJson(reply));
            send(exchange, 200, GSON.toJson(out));
        } catch (RuntimeException e) {
            send(exchange, 400, "bad request: " + e);
        }
    }

    /** An ad of the asked type for a known channel and cp id: types 5 and up are the SDK's own (sdt 1). */
    private JsonObject adItem(JsonObject request) {
        JsonObject channel = member(data.getAsJsonObject("channels"), string(request, "ch"));
        int adType = request.has("ads") ? request.get("ads").getAsInt() : 0;
        String type = String.valueOf(adType);
        if (channel == null || !channel.getAsJsonArray("cps").contains(request.get("cp"))) {
            return error("unknown channel or cp id");
        }
        JsonObject positions = channel.getAsJsonObject("positions");
        if (!positions.has(type)) {
            return error("no position for ad type " + type);
        }
        JsonObject position = new JsonObject();
        JsonObject item = new JsonObject();
        if (adType >= 5) {
            position.addProperty("ztaps", adType);
            position.addProperty("ztapsd", positions.get(type).getAsString());
            JsonObject zt = new JsonObject();
            zt.add("zta", channel.get("zta"));
            zt.add("ztapo", array(position));
            item.addProperty("sdt", 1);
            item.add("ztAd", zt);
        } else {
            position.addProperty("gdtaps", adType);
            position.addProperty("gdtapsd", positions.get(type).getAsString());
            JsonObject gdt = channel.getAsJsonObject("gdtAd").deepCopy();
            gdt.add("gdtapo", array(position));
            item.addProperty("sdt", 0);
            item.add("gdtAd", gdt);
        }
        JsonObject reply = ok();
        reply.add("item", item);
        return reply;
    }

    /** The ad config of the asking app's package. */
    private JsonObject adConfig(JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject terminal = request.getAsJsonObject("ti");
        JsonObject config = member(data.getAsJsonObject("config"), terminal == null ? null : string(terminal, "pkg"));
        reply.addProperty("result", config == null ? 1 : 0);
        if (config != null) {
            reply.add("adConfig", config);
        }
        return reply;
    }

    /** An image ad or a reward video for a known position, with its tracking URLs on this server. */
    private JsonObject slot(JsonObject request) {
        String aid = string(request, "aid");
        JsonObject slot = member(data.getAsJsonObject("slots"), aid);
        if (slot == null) {
            return error("unknown position " + aid);
        }
        JsonObject ad = new JsonObject();
        ad.add("actype", slot.get("actype"));
        ad.addProperty("curl", slot.get("actype").getAsInt() == 3 ? media(slot, "download") : url() + "/click/" + aid);
        for (String event : new String[]{"dspt", "clit"}) {
            ad.add(event, array(url() + "/track/" + event + "/" + aid));
        }
        JsonObject reply = ok();
        if (slot.has("image")) {
            ad.add("aurl", array(media(slot, "image")));
            ad.add("cut", new JsonArray());
            reply.add("ads", array(ad));
        } else {
            for (String event : new String[]{"vst", "vct", "vet", "stdt", "dwnt"}) {
                ad.add(event, array(url() + "/track/" + event + "/" + aid));
            }
            JsonObject video = new JsonObject();
            video.addProperty("video_url", media(slot, "video"));
            video.addProperty("video_icon", media(slot, "icon"));
            video.addProperty("end_img", media(slot, "endImg"));
            video.add("video_duration", slot.get("duration"));
            video.add("video_title", slot.get("title"));
            video.add("video_desc", slot.get("desc"));
            video.add("end_rating", slot.get("rating"));
            ad.addProperty("adtype", 5);
            ad.add("video", video);
            reply.add("video", ad);
        }
        return reply;
    }

    private void serveGet(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/media/")) {
            File file = new File(mediaDir, path.substring("/media/".length()));
            if (file.isFile() && file.getParentFile().equals(mediaDir)) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
                return;
            }
        } else if (path.startsWith("/track/") || path.startsWith("/click/")) {
            send(exchange, 200, "ok");
            return;
        }
        send(exchange, 404, "not found");
    }

    private String media(JsonObject slot, String key) {
        return url() + "/media/" + slot.get(key).getAsString();
    }

    private static JsonObject member(JsonObject object, String key) {
        return key != null && object.has(key) ? object.getAsJsonObject(key) : null;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : null;
    }

    private static JsonArray array(Object value) {
        JsonArray array = new JsonArray();
        if (value instanceof JsonElement) {
            array.add((JsonElement) value);
        } else {
            array.add(String.valueOf(value));
        }
        return array;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
