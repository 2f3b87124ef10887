package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a camera's /tdkcgi JSON commands (the smart-home ones), as the app's
 * DeviceJsonRequestHelp builds them ({"header":{credentials},"body":{"command","content"}}) and
 * as the content classes of com.taltalia.qvweb.device.bean.json.respond read the replies
 * ({"body":{"error","content"}}). The request beans have setters only, so requests are read with
 * gson's tree. Each set command keeps what it sets, and the matching get answers from it.
 * The face database commands (get/add/del.face.database, add/get.face.info) are the ones the
 * native stand-in (ShadowQvJniFunc) sends for the SDK's face calls, as are set.system.reboot and
 * set.led.state (a reboot stops the camera's streams and turns its LED back on); CameraFaces and
 * CameraChannels answer the other face, channel and alarm-out commands that it sends.
 * Error codes: -1 unknown command, -2 no such room, light, switch, code or face database, or a
 * wrong password.
 */
class CameraJsonCgi {
    private final CameraStandIn camera;
    private JsonObject pir = parse("{\"enabled\":0,\"sensitivity\":50,\"linkRecord\":0,\"schedule\":[]}");
    private final Map<String, JsonObject> floodlights = new LinkedHashMap<>();
    final JsonArray lightRooms = new JsonArray();
    private final JsonArray switchRooms = new JsonArray();
    private int switchAddStatus;
    private final Map<String, JsonObject> qrCodes = new LinkedHashMap<>();
    private int nextQrCode = 1;
    private final Map<String, String> subDeviceNames = new LinkedHashMap<>();
    private String infraredMode = "auto";
    private int alarmMode;
    private int lastElevatorCall = -1;
    final JsonArray faceDatabases = new JsonArray();
    private int nextFaceId = 1;
    private boolean led = true;

    CameraJsonCgi(CameraStandIn camera) {
        this.camera = camera;
        floodlights.put("FL1", parse("{\"code\":\"FL1\",\"status\":\"off\",\"brightness\":50,\"duration\":60}"));
        lightRooms.add(parse("{\"number\":1,\"name\":\"Room 1\",\"lights\":[{\"number\":1,\"name\":\"Light 1\","
                + "\"status\":0,\"brightness\":100},{\"number\":2,\"name\":\"Light 2\",\"status\":0,\"brightness\":100}]}"));
        switchRooms.add(parse("{\"number\":1,\"name\":\"Room 1\",\"switchs\":[]}"));
    }

    /** The reply, or null when the header's password is not the camera's. */
    synchronized String handle(String json) {
        JsonObject request = parse(json);
        JsonObject header = request.getAsJsonObject("header");
        if (header == null || !camera.acceptsPassword(str(header, "password"))) {
            return null;
        }
        JsonObject body = request.getAsJsonObject("body");
        String command = str(body, "command");
        JsonObject in = body.has("content") ? body.getAsJsonObject("content") : new JsonObject();
        JsonObject out = new JsonObject();
        int error = run(command, in, out);
        JsonObject replyBody = new JsonObject();
        replyBody.addProperty("command", command);
        replyBody.addProperty("error", error);
        replyBody.add("content", out);
        JsonObject reply = new JsonObject();
        reply.add("body", replyBody);
        return reply.toString();
    }

    private int run(String command, JsonObject in, JsonObject out) {
        switch (command) {
            case "get.record.days":
                return camera.sdCard.json(in, out);
            case "add.ptz.preset":
            case "del.ptz.preset":
                return CameraPtz.json(camera, command, in);
            case "get.alarm.event":
            case "set.alarm.event":
                return camera.alarmEvents.json(command, in, out);
            case "getHWInfo":
                out.addProperty("batquantity", 87);
                out.addProperty("voltametertemp", 25);
                out.addProperty("chargesource", 0);
                out.addProperty("chargestatus", 0);
                return 0;
            case "getPIRCfg":
                copy(pir, out);
                return 0;
            case "setPIRCfg":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    pir.add(e.getKey(), e.getValue());
                }
                return 0;
            case "setIRMode":
                infraredMode = str(in, "mode");
                return 0;
            case "get.floodlight.switch":
                JsonArray lights = new JsonArray();
                for (JsonObject light : floodlights.values()) {
                    lights.add(light);
                }
                out.add("light", lights);
                return 0;
            case "set.floodlight.switch":
                for (JsonElement e : in.getAsJsonArray("light")) {
                    JsonObject light = floodlights.get(str(e.getAsJsonObject(), "code"));
                    if (light == null) {
                        return -2;
                    }
                    copy(e.getAsJsonObject(), light);
                }
                return 0;
            case "get.light.info":
                out.add("room", lightRooms);
                return 0;
            case "set.light.mode":
                for (JsonElement room : lightRooms) {
                    for (JsonElement light : room.getAsJsonObject().getAsJsonArray("lights")) {
                        light.getAsJsonObject().add("status", in.get("mode"));
                    }
                }
                return 0;
            case "set.light.roomname":
                for (JsonElement e : in.getAsJsonArray("rooms")) {
                    JsonObject room = byNumber(lightRooms, e.getAsJsonObject().get("number").getAsInt());
                    if (room == null) return -2;
                    room.add("name", e.getAsJsonObject().get("newname"));
                }
                return 0;
            case "set.light.name":
                for (JsonElement e : in.getAsJsonArray("lights")) {
                    JsonObject room = byNumber(lightRooms, e.getAsJsonObject().get("roomnumber").getAsInt());
                    JsonObject light = room == null ? null
                            : byNumber(room.getAsJsonArray("lights"), e.getAsJsonObject().get("number").getAsInt());
                    if (light == null) return -2;
                    light.add("name", e.getAsJsonObject().get("newname"));
                }
                return 0;
            case "set.alarm.mode":
                if (!camera.acceptsPassword(str(in, "password"))) {
                    return -2;
                }
                alarmMode = in.get("mode").getAsInt();
                return 0;
            case "set.elevator.summonl":
                lastElevatorCall = in.get("number").getAsInt();
                return 0;
            case "set.subdevice.name":
                for (JsonElement e : in.getAsJsonArray("subDevList")) {
                    subDeviceNames.put(str(e.getAsJsonObject(), "code"), str(e.getAsJsonObject(), "name"));
                }
                return 0;
            case "get.smartswitch.info":
                out.addProperty("addStatus", switchAddStatus);
                out.add("room", switchRooms);
                return 0;
            case "set.smartswitch.roommode":
                return roomMode(in);
            case "set.smartswitch.switchadd": {
                JsonObject room = byNumber(switchRooms, in.get("roomnumber").getAsInt());
                if (room == null) return -2;
                JsonArray switches = room.getAsJsonArray("switchs");
                int number = nextNumber(switches);
                switches.add(parse("{\"number\":" + number + ",\"name\":\"Switch " + number + "\",\"online\":1,"
                        + "\"switchchntotal\":2,\"switchchn\":[{\"number\":1,\"name\":\"Channel 1\",\"state\":0},"
                        + "{\"number\":2,\"name\":\"Channel 2\",\"state\":0}]}"));
                switchAddStatus = 1;
                return 0;
            }
            case "set.smartswitch.switchdel": {
                JsonObject room = byNumber(switchRooms, in.get("roomnumber").getAsInt());
                JsonObject sw = room == null ? null : byNumber(room.getAsJsonArray("switchs"), in.get("number").getAsInt());
                if (sw == null) return -2;
                room.getAsJsonArray("switchs").remove(sw);
                return 0;
            }
            case "set.smartswitch.rename":
                for (JsonElement e : in.getAsJsonArray("rename")) {
                    if (!rename(e.getAsJsonObject())) return -2;
                }
                return 0;
            case "set.smartswitch.switch": {
                JsonObject channel = switchChannel(in.get("roomnumber").getAsInt(), in.get("switchnumber").getAsInt(),
                        in.get("number").getAsInt());
                if (channel == null) return -2;
                channel.add("state", in.get("switch"));
                return 0;
            }
            case "get.qrcode.info":
                out.addProperty("url", "https://127.0.0.1/qrcode/" + camera.uid);
                JsonArray codes = new JsonArray();
                for (JsonObject code : qrCodes.values()) {
                    codes.add(code);
                }
                out.add("qrcodes", codes);
                return 0;
            case "set.qrcode.create": {
                String id = camera.uid + "-QR" + nextQrCode++;
                JsonObject code = new JsonObject();
                code.add("name", in.get("name"));
                code.add("starttime", in.get("starttime"));
                code.add("times", in.get("times"));
                code.add("remainperiod", in.get("times"));
                code.addProperty("qrcodeinfo", id);
                JsonArray channels = in.has("channels") ? in.getAsJsonArray("channels").deepCopy() : new JsonArray();
                for (JsonElement ch : channels) {
                    for (JsonElement lock : ch.getAsJsonObject().getAsJsonArray("locks")) {
                        lock.getAsJsonObject().addProperty("usenum", 0);
                    }
                }
                code.add("channels", channels);
                qrCodes.put(id, code);
                out.addProperty("newqrcode", id);
                out.addProperty("url", "https://127.0.0.1/qrcode/" + camera.uid);
                return 0;
            }
            case "set.qrcode.name": {
                JsonObject code = qrCodes.get(str(in, "qrcode"));
                if (code == null) return -2;
                code.add("name", in.get("name"));
                return 0;
            }
            case "get.qrcode.delete":
                for (JsonElement e : in.getAsJsonArray("qrcodes")) {
                    qrCodes.remove(str(e.getAsJsonObject(), "newqrcode"));
                }
                return 0;
            case "set.system.reboot":
                led = true;
                camera.rebooted();
                return 0;
            case "set.led.state":
                led = in.get("enabled").getAsBoolean();
                return 0;
            case "get.face.database":
                out.add("databases", faceDatabases);
                return 0;
            case "add.face.database": {
                JsonObject db = in.deepCopy();
                db.addProperty("index", nextFaceId++);
                db.add("faces", new JsonArray());
                faceDatabases.add(db);
                return 0;
            }
            case "del.face.database":
                return faceDatabases.remove(byIndex(in.get("database").getAsInt())) ? 0 : -2;
            case "add.face.info": {
                JsonObject db = byIndex(in.get("database").getAsInt());
                if (db == null) return -2;
                JsonObject face = new JsonObject();
                face.addProperty("id", nextFaceId++);
                face.add("picture", in.get("picture"));
                db.getAsJsonArray("faces").add(face);
                return 0;
            }
            case "get.face.info": {
                JsonObject db = byIndex(in.get("database").getAsInt());
                if (db == null) return -2;
                out.add("faces", db.getAsJsonArray("faces"));
                return 0;
            }
            case "set.face.database": case "set.face.info": case "del.face.info": case "get.face.picture":
            case "get.face.capture": case "get.face.capture.picture":
                return camera.faces.run(command, in, out);
            case "get.channel.info": case "get.alarmout.config": case "set.alarmout.config":
                return camera.attached.json(command, in, out);
            default:
                return -1;
        }
    }

    /** Whether the status LED is on (set.led.state). */
    synchronized boolean ledOn() {
        return led;
    }

    /** The alarm mode set.alarm.mode set; get.device.attachInfo reports it. */
    synchronized int alarmMode() {
        return alarmMode;
    }

    /** The infrared light mode setIRMode set; get.device.status reports it. */
    synchronized String infraredMode() {
        return infraredMode;
    }

    /** mode 1 adds a room named roomname with the given number, 0 deletes that room. */
    private int roomMode(JsonObject in) {
        int number = in.get("number").getAsInt();
        JsonObject room = byNumber(switchRooms, number);
        if (in.get("mode").getAsInt() == 1) {
            if (room != null) return -2;
            switchRooms.add(parse("{\"number\":" + number + ",\"switchs\":[]}"));
            byNumber(switchRooms, number).add("name", in.get("roomname"));
            return 0;
        }
        if (room == null) return -2;
        switchRooms.remove(room);
        return 0;
    }

    /** renameopt 0 a room, 1 a switch, 2 a switch channel. */
    private boolean rename(JsonObject r) {
        JsonObject target;
        JsonObject room = byNumber(switchRooms, r.get("roomnumber").getAsInt());
        switch (r.get("renameopt").getAsInt()) {
            case 0:
                target = room;
                break;
            case 1:
                target = room == null ? null : byNumber(room.getAsJsonArray("switchs"), r.get("switchnumber").getAsInt());
                break;
            default:
                target = switchChannel(r.get("roomnumber").getAsInt(), r.get("switchnumber").getAsInt(),
                        r.get("chnnumber").getAsInt());
        }
        if (target == null) return false;
        target.add("name", r.get("name"));
        return true;
    }

    private JsonObject switchChannel(int roomNumber, int switchNumber, int channel) {
        JsonObject room = byNumber(switchRooms, roomNumber);
        JsonObject sw = room == null ? null : byNumber(room.getAsJsonArray("switchs"), switchNumber);
        return sw == null ? null : byNumber(sw.getAsJsonArray("switchchn"), channel);
    }

    JsonObject byIndex(int index) {
        for (JsonElement e : faceDatabases) {
            if (e.getAsJsonObject().get("index").getAsInt() == index) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byNumber(JsonArray list, int number) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("number").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextNumber(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("number").getAsInt());
        }
        return max + 1;
    }

    /** Copies the fields that are set (not null) from one object to another. */
    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                to.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
