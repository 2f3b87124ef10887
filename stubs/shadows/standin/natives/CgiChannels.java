package standin.natives;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.AlarmOutInfo;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the native CGI calls on a camera's channels and alarm outputs (ShadowQvJniFunc
 * hands them the CGI handle's uri): the channel count and each channel's number, name and type
 * from the camera's get.channel.info (a camera channel is a normal one), and its alarm outputs
 * (get/set.alarmout.config), filling and reading AlarmOutInfo's fields as the library does. A
 * handle that is not open is -1.
 */
final class CgiChannels {
    private CgiChannels() {
    }

    static int count(String uri) {
        JsonObject out = new JsonObject();
        int error = uri == null ? -1 : ShadowQvJniFunc.cgiCommand(uri, "get.channel.info", new JsonObject(), out);
        return error == 0 ? out.getAsJsonArray("channels").size() : error;
    }

    static int types(String uri, List<QvDevice.Channel> list) {
        JsonObject out = new JsonObject();
        int error = uri == null ? -1 : ShadowQvJniFunc.cgiCommand(uri, "get.channel.info", new JsonObject(), out);
        for (int i = 0; error == 0 && i < out.getAsJsonArray("channels").size(); i++) {
            JsonObject channel = out.getAsJsonArray("channels").get(i).getAsJsonObject();
            QvDevice.Channel entry = new QvDevice.Channel(channel.get("number").getAsInt(), channel.get("name").getAsString());
            if (!"cam".equals(channel.get("type").getAsString())) {
                entry.setChannelType(QvDevice.Channel.CHANNEL_TYPE_ANALOG);
            }
            list.add(entry);
        }
        return error;
    }

    static int alarmOuts(String uri, List<AlarmOutInfo> list) {
        JsonObject out = new JsonObject();
        int error = uri == null ? -1 : ShadowQvJniFunc.cgiCommand(uri, "get.alarmout.config", new JsonObject(), out);
        for (JsonElement e : error == 0 ? out.getAsJsonArray("ports") : new JsonArray()) {
            JsonObject port = e.getAsJsonObject();
            AlarmOutInfo info = new AlarmOutInfo();
            ReflectionHelpers.setField(info, "portId", port.get("portid").getAsInt());
            ReflectionHelpers.setField(info, "type", port.get("type").getAsString());
            ReflectionHelpers.setField(info, "name", port.get("name").getAsString());
            ReflectionHelpers.setField(info, "status", port.get("status").getAsString());
            list.add(info);
        }
        return error;
    }

    static int setAlarmOut(String uri, AlarmOutInfo info) {
        JsonObject in = new JsonObject();
        in.addProperty("portid", (int) ReflectionHelpers.getField(info, "portId"));
        in.addProperty("type", (String) ReflectionHelpers.getField(info, "type"));
        in.addProperty("name", (String) ReflectionHelpers.getField(info, "name"));
        in.addProperty("status", (String) ReflectionHelpers.getField(info, "status"));
        return uri == null ? -1 : ShadowQvJniFunc.cgiCommand(uri, "set.alarmout.config", in, new JsonObject());
    }
}
