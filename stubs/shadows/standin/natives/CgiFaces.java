package standin.natives;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvplayer.jni.QvJniFunc;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the native face calls beyond add and list (ShadowQvJniFunc hands them the camera's
 * uri): a database's name and threshold changed, a face changed or deleted by its id, a search of
 * the camera's face captures (the sample carries no condition, so every capture is found), which
 * answers through QvJniFunc.getFaceCaptureDataCallback with the camera's error code and the
 * captures, as the library calls back; a found capture's picture, which the stand-in finds by
 * the FaceCaptureInfo object that the search handed out; and a face's picture by the face's id.
 */
final class CgiFaces {
    private static final Map<FaceCaptureInfo, Integer> found = Collections.synchronizedMap(new WeakHashMap<>());

    private CgiFaces() {
    }

    static int modifyDatabase(String uri, QvFaceDatabase db) {
        JsonObject in = new JsonObject();
        in.addProperty("database", (int) ReflectionHelpers.getField(db, "index"));
        in.addProperty("name", (String) ReflectionHelpers.getField(db, "databaseName"));
        in.addProperty("threshold", (int) ReflectionHelpers.getField(db, "threshold"));
        return ShadowQvJniFunc.cgiCommand(uri, "set.face.database", in, new JsonObject());
    }

    static int face(String uri, String command, int id) {
        JsonObject in = new JsonObject();
        in.addProperty("id", id);
        return ShadowQvJniFunc.cgiCommand(uri, command, in, new JsonObject());
    }

    static void search(String uri) {
        JsonObject out = new JsonObject();
        int error = ShadowQvJniFunc.cgiCommand(uri, "get.face.capture", new JsonObject(), out);
        List<FaceCaptureInfo> list = new ArrayList<>();
        for (JsonElement e : error == 0 ? out.getAsJsonArray("captures") : new JsonArray()) {
            FaceCaptureInfo capture = new FaceCaptureInfo();
            found.put(capture, e.getAsJsonObject().get("id").getAsInt());
            list.add(capture);
        }
        QvJniFunc.getFaceCaptureDataCallback(error, list);
    }

    static byte[] capturePicture(String uri, FaceCaptureInfo capture) {
        Integer id = capture == null ? null : found.get(capture);
        return id == null ? null : picture(uri, "get.face.capture.picture", id);
    }

    /** The picture the camera sends for the face or capture id, or null on its error. */
    static byte[] picture(String uri, String command, int id) {
        JsonObject in = new JsonObject();
        in.addProperty("id", id);
        JsonObject out = new JsonObject();
        return ShadowQvJniFunc.cgiCommand(uri, command, in, out) == 0
                ? Base64.getDecoder().decode(out.get("picture").getAsString()) : null;
    }
}
