package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the rest of a camera's face recognition, on the face databases that CameraJsonCgi
 * keeps, as JSON commands that the native CGI stand-in (ShadowQvJniFunc) sends: a database's name
 * and threshold changed (set.face.database), a face checked for a change (set.face.info: a face
 * entry carries nothing the camera keeps beyond its picture), deleted (del.face.info) or its
 * picture sent (get.face.picture), and the
 * face captures: each face that comes into view (CameraStandIn.faceSeen) is kept with its time and
 * picture; a search (get.face.capture) lists them, and get.face.capture.picture sends one's
 * picture. -2 for an unknown database, face or capture.
 */
class CameraFaces {
    private final CameraStandIn camera;
    /** Captures: id, time (ms), picture (Base64). */
    private final List<JsonObject> captures = new CopyOnWriteArrayList<>();

    CameraFaces(CameraStandIn camera) {
        this.camera = camera;
    }

    synchronized void capture(byte[] picture) {
        JsonObject capture = new JsonObject();
        capture.addProperty("id", captures.size() + 1);
        capture.addProperty("time", System.currentTimeMillis());
        capture.addProperty("picture", Base64.getEncoder().encodeToString(picture));
        captures.add(capture);
    }

    /** Runs under the lock of CameraJsonCgi, which holds the databases. */
    int run(String command, JsonObject in, JsonObject out) {
        switch (command) {
            case "set.face.database": {
                JsonObject db = camera.jsonCgi.byIndex(in.get("database").getAsInt());
                if (db == null) return -2;
                db.add("name", in.get("name"));
                db.add("threshold", in.get("threshold"));
                return 0;
            }
            case "set.face.info":
                return face(in.get("id").getAsInt()) == null ? -2 : 0;
            case "get.face.picture": {
                JsonObject face = face(in.get("id").getAsInt());
                if (face == null) return -2;
                out.add("picture", face.get("picture"));
                return 0;
            }
            case "del.face.info": {
                JsonObject face = face(in.get("id").getAsInt());
                for (JsonElement db : camera.jsonCgi.faceDatabases) {
                    if (face != null && db.getAsJsonObject().getAsJsonArray("faces").remove(face)) return 0;
                }
                return -2;
            }
            case "get.face.capture": {
                JsonArray list = new JsonArray();
                for (JsonObject capture : captures) {
                    JsonObject found = new JsonObject();
                    found.add("id", capture.get("id"));
                    found.add("time", capture.get("time"));
                    list.add(found);
                }
                out.add("captures", list);
                return 0;
            }
            case "get.face.capture.picture":
                for (JsonObject capture : captures) {
                    if (capture.get("id").getAsInt() == in.get("id").getAsInt()) {
                        out.add("picture", capture.get("picture"));
                        return 0;
                    }
                }
                return -2;
            default:
                return -1;
        }
    }

    private JsonObject face(int id) {
        for (JsonElement db : camera.jsonCgi.faceDatabases) {
            for (JsonElement face : db.getAsJsonObject().getAsJsonArray("faces")) {
                if (face.getAsJsonObject().get("id").getAsInt() == id) return face.getAsJsonObject();
            }
        }
        return null;
    }
}
