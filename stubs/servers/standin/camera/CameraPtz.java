package standin.camera;

import com.google.gson.JsonObject;

/**
 * The camera's pan-tilt head as its device control link and the native CGI preset calls reach it
 * (part of CameraStandIn; it moves CameraCgi's position and keeps CameraCgi's presets, which
 * get.ptz.position and get.ptz.preset report):
 * - a stream-port line "url PTZ channel cmd value" (the native devicePtzControl): cmd 0-3 up,
 *   down, left, right and 5-8 the diagonals move one step, 4 stops, 9 keeps the position as preset
 *   number value, 10 deletes that preset, 11 turns to it; answered by one line, the result;
 * - the player's "url PTZCTRL cmd hex" (native ptzControl: value its first byte, none for stop)
 *   and "url TRANSPARENT 0 hex" (one byte, cmd 0-4 only), the same on the stream's channel;
 * - JSON add.ptz.preset / del.ptz.preset {channel, preset} (the natives addPresetByCgi,
 *   deletePresetByCgi): the same as 9 and 10.
 * Channels count from 1. Error codes: -2 an unknown channel, preset or command (no zoom, focus or
 * iris).
 */
final class CameraPtz {
    private static final String[][] MOVES = {{"up"}, {"down"}, {"left"}, {"right"}, {"stop"},
            {"left", "up"}, {"left", "down"}, {"right", "up"}, {"right", "down"}};

    private CameraPtz() {
    }

    /** The answer line to a stream-port PTZ line; the player's lines act on the given channel. */
    static String line(CameraStandIn camera, String url, int channel) {
        String[] f = url.substring(url.indexOf(' ', url.lastIndexOf('@'))).trim().split(" ");
        int value = f.length > 2 && f[2].length() >= 2 ? Integer.parseInt(f[2].substring(0, 2), 16) : 0;
        switch (f[0]) {
            case "TRANSPARENT": // order 0 with one byte: a direction (0-3) or stop (4)
                return String.valueOf("0".equals(f[1]) && f.length == 3 && f[2].length() == 2 && value <= 4 ? control(camera, channel, value, 0) : -2);
            case "PTZCTRL": // the command and its value (speed or preset), none for stop
                return String.valueOf(control(camera, channel, Integer.parseInt(f[1]), value));
            default:
                return String.valueOf(control(camera, Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3])));
        }
    }

    static int json(CameraStandIn camera, String command, JsonObject in) {
        return control(camera, in.get("channel").getAsInt(), "add.ptz.preset".equals(command) ? 9 : 10,
                in.get("preset").getAsInt());
    }

    private static int control(CameraStandIn camera, int channel, int cmd, int value) {
        CameraCgi cgi = camera.cgi;
        if (channel < 1 || channel > camera.channels) {
            return -2;
        }
        synchronized (cgi) {
            String id = String.valueOf(value);
            if (cmd >= 0 && cmd < MOVES.length) {
                for (String move : MOVES[cmd]) {
                    cgi.pan(move);
                }
                return 0;
            }
            for (String[] p : cgi.presets) {
                if (p[0].equals(id)) {
                    if (cmd == 9) {
                        p[2] = cgi.panX + "," + cgi.panY;
                    } else if (cmd == 10) {
                        cgi.presets.remove(p);
                    } else if (cmd == 11) {
                        cgi.panX = Integer.parseInt(p[2].split(",")[0]);
                        cgi.panY = Integer.parseInt(p[2].split(",")[1]);
                    }
                    return cmd >= 9 && cmd <= 11 ? 0 : -2;
                }
            }
            if (cmd != 9) {
                return -2;
            }
            cgi.presets.add(new String[]{id, id, cgi.panX + "," + cgi.panY});
            cgi.nextPresetId = Math.max(cgi.nextPresetId, value + 1);
            return 0;
        }
    }
}
