package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for what a camera tells of its channels and alarm outputs: the XML
 * get.device.attachInfo (HttpDeviceManager.getAttachmentInfo: its channels, all cameras, as many
 * as channels(n) gives, with direct switching, and the alarm mode that set.alarm.mode set), and
 * the JSON commands that the native CGI stand-in (ShadowQvJniFunc) sends for the channel count and
 * types (get.channel.info) and the alarm outputs (get/set.alarmout.config: one relay port, whose
 * name, type and state a set changes; -2 for an unknown port).
 */
class CameraChannels {
    private final CameraStandIn camera;
    private final JsonArray alarmOuts = new JsonArray();

    CameraChannels(CameraStandIn camera) {
        this.camera = camera;
        JsonObject port = new JsonObject();
        port.addProperty("portid", 1);
        port.addProperty("type", "relay");
        port.addProperty("name", "Alarm out 1");
        port.addProperty("status", "close");
        alarmOuts.add(port);
    }

    /** get.device.attachInfo: the content of the reply. */
    int attachInfo(StringBuilder out) {
        int n = camera.channels;
        out.append("<channelinfo><totalnum>").append(n).append("</totalnum><camnum>").append(n)
                .append("</camnum><ability><switchdirectly>1</switchdirectly></ability><channelList>");
        for (int i = 1; i <= n; i++) {
            out.append("<channel><type>cam</type><num>").append(i).append("</num><name>Channel ").append(i)
                    .append("</name><talkenable>1</talkenable></channel>");
        }
        out.append("</channelList></channelinfo><alarm><enable>1</enable><mode>")
                .append(camera.jsonCgi.alarmMode()).append("</mode></alarm>");
        return 0;
    }

    /** The JSON commands; -1 for any other. */
    synchronized int json(String command, JsonObject in, JsonObject out) {
        switch (command) {
            case "get.channel.info":
                JsonArray channels = new JsonArray();
                for (int i = 1; i <= camera.channels; i++) {
                    JsonObject channel = new JsonObject();
                    channel.addProperty("number", i);
                    channel.addProperty("name", "Channel " + i);
                    channel.addProperty("type", "cam");
                    channels.add(channel);
                }
                out.add("channels", channels);
                return 0;
            case "get.alarmout.config":
                out.add("ports", alarmOuts.deepCopy());
                return 0;
            case "set.alarmout.config":
                for (JsonElement e : alarmOuts) {
                    JsonObject port = e.getAsJsonObject();
                    if (port.get("portid").getAsInt() == in.get("portid").getAsInt()) {
                        for (String field : new String[]{"type", "name", "status"}) {
                            if (in.has(field) && !in.get(field).isJsonNull()) port.add(field, in.get(field));
                        }
                        return 0;
                    }
                }
                return -2;
            default:
                return -1;
        }
    }
}
