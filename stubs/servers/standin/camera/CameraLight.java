package standin.camera;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a camera's smart lights:
 * - the XML smart-light commands (HttpDeviceManager's set.smart.lightmode, set.smart.lightinfo,
 *   get.smart.lightinfo) on the rooms and lights that the JSON light commands keep (CameraJsonCgi):
 *   a room's lights, each with its number, name and state; lightno 0 in a mode set means every
 *   light of the room; an unknown room or light is -2;
 * - the smart-light mode (0 off, 1 on, 2 auto) of each video channel, through the transparent
 *   orders (CgiPacketCodec's packets) that the player and the native control link send: 12 asks
 *   it (channel at byte 5; answered status, mode, channel at byte 6), 13 sets it (mode at byte 0,
 *   channel at byte 5); status 1 for an unknown channel or mode.
 */
class CameraLight {
    private final CameraStandIn camera;
    private final Map<Integer, Integer> channelModes = new ConcurrentHashMap<>();

    CameraLight(CameraStandIn camera) {
        this.camera = camera;
    }

    int xml(String command, Element c, StringBuilder out) {
        synchronized (camera.jsonCgi) {
            JsonObject room = byNumber(camera.jsonCgi.lightRooms, number(c, "room"));
            if (room == null) return -2;
            if (command.equals("get.smart.lightinfo")) {
                out.append("<room>").append(number(c, "room")).append("</room><lightnum>")
                        .append(room.getAsJsonArray("lights").size()).append("</lightnum>");
                for (JsonElement e : room.getAsJsonArray("lights")) {
                    JsonObject light = e.getAsJsonObject();
                    out.append("<lightinfo><lightno>").append(light.get("number").getAsInt()).append("</lightno><state>")
                            .append(light.get("status").getAsLong()).append("</state><name>")
                            .append(light.get("name").getAsString().replace("&", "&amp;").replace("<", "&lt;"))
                            .append("</name></lightinfo>");
                }
                return 0;
            }
            int lightNo = number(c, "lightno");
            boolean all = command.equals("set.smart.lightmode") && lightNo == 0;
            JsonObject light = all ? null : byNumber(room.getAsJsonArray("lights"), lightNo);
            if (!all && light == null) return -2;
            for (JsonElement e : room.getAsJsonArray("lights")) {
                if (all || e == light) {
                    e.getAsJsonObject().addProperty("status", command.equals("set.smart.lightmode")
                            ? number(c, "mode") : Long.parseLong(text(c, "state")));
                }
            }
            if (command.equals("set.smart.lightinfo")) light.addProperty("name", text(c, "name"));
            return 0;
        }
    }

    /** A transparent order 12 or 13 and its answer line. */
    String order(int cmd, byte[] data) {
        int channel = data.length > 5 ? data[5] : -1;
        int mode = cmd == 13 && data.length > 0 ? data[0] : 0;
        boolean known = channel >= 1 && channel <= camera.channels && mode >= 0 && mode <= 2;
        if (known && cmd == 13) {
            channelModes.put(channel, mode);
        }
        byte[] answer = new byte[21];
        answer[0] = (byte) (known ? 0 : 1);
        answer[1] = (byte) (cmd == 12 ? channelModes.getOrDefault(channel, 0) : 0);
        answer[6] = (byte) channel;
        StringBuilder hex = new StringBuilder(cmd + " ");
        for (byte b : answer) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static JsonObject byNumber(Iterable<JsonElement> list, int number) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("number").getAsInt() == number) return e.getAsJsonObject();
        }
        return null;
    }

    private static int number(Element parent, String name) {
        String text = text(parent, name);
        return text == null ? 0 : Integer.parseInt(text);
    }

    private static String text(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) return n.getTextContent().trim();
        }
        return null;
    }
}
