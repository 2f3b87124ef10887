package standin.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the push service that the app's com.taltalia.qvpushf.PushManager registers with
 * (served by CloudStandIn on its HTTPS port, under /push/):
 * - POST /push/register with {"app": package, "device": install id, "type": push type} answers
 *   {"cid": id}, the same id again for the same app and install;
 * - GET /push/messages?cid=ID is a long poll: it answers a JSON array of the messages queued for
 *   that client (QvPushInfo fields), or [] after standin.push.pollMillis (default 15000);
 *   an unknown cid gets 404, so the client registers again.
 * The alarm stand-in queues a message per raised alarm with send().
 */
public class PushStandIn {
    private final Map<String, String> clients = new ConcurrentHashMap<>();       // app|device -> cid
    private final Map<String, BlockingQueue<JsonObject>> queues = new ConcurrentHashMap<>();
    private final long pollMillis = Long.getLong("standin.push.pollMillis", 15000L);

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/register") && "POST".equals(exchange.getRequestMethod())) {
            JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            String key = request.get("app").getAsString() + "|" + request.get("device").getAsString();
            String cid = clients.get(key);
            if (cid == null) {
                cid = UUID.randomUUID().toString().replace("-", "");
                clients.put(key, cid);
                queues.put(cid, new LinkedBlockingQueue<JsonObject>());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cid", cid);
            reply(exchange, 200, answer.toString());
        } else if (path.endsWith("/messages")) {
            String query = exchange.getRequestURI().getQuery();
            String cid = query != null && query.startsWith("cid=") ? query.substring(4) : "";
            BlockingQueue<JsonObject> queue = queues.get(cid);
            if (queue == null) {
                reply(exchange, 404, "");
                return;
            }
            JsonArray messages = new JsonArray();
            try {
                JsonObject first = queue.poll(pollMillis, TimeUnit.MILLISECONDS);
                for (JsonObject m = first; m != null; m = queue.poll()) {
                    messages.add(m);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reply(exchange, 200, messages.toString());
        } else {
            reply(exchange, 404, "");
        }
    }

    /** Queues an alarm message for a registered client; false when the cid is unknown. */
    public boolean send(String cid, String alarmId, String deviceId, int channel, String cameraName,
                        int notReadCount, int alarmEvent, String alarmTime) {
        BlockingQueue<JsonObject> queue = queues.get(cid);
        if (queue == null) {
            return false;
        }
        JsonObject m = new JsonObject();
        m.addProperty("alarmId", alarmId);
        m.addProperty("cid", deviceId);
        m.addProperty("channel", channel);
        m.addProperty("cameraName", cameraName);
        m.addProperty("notReadCount", notReadCount);
        m.addProperty("alarmEvent", alarmEvent);
        m.addProperty("alarmTime", alarmTime);
        m.addProperty("state", 0);
        m.addProperty("cloudType", 1);
        return queue.add(m);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
