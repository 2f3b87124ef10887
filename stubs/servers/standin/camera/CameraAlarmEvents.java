/*
 * Keeps each channel's switched-on events only in this object's map, built with both events on at
 * a channel's first request; the ability list is fixed rather than read from hardware, so every
 * channel reports the same two events.
 */
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The camera's alarm events as the native CGI alarm-event calls reach it (JSON, part of
 * CameraStandIn). The events it can raise are its alarm types (motion, call); on each channel
 * (from 1) it keeps which of them are switched on, all of them at first:
 * - get.alarm.event {channel}: "ability", the events it can raise, and "enabled", those on;
 * - set.alarm.event {channel, enabled}: switches on exactly the events listed.
 * Error codes: -2 an unknown channel, or an event the camera cannot raise.
 */
class CameraAlarmEvents {
    private static final int[] ABILITY = {CameraStandIn.ALARM_MOTION, CameraStandIn.ALARM_CALL};

    private final CameraStandIn camera;
    private final Map<Integer, Set<Integer>> enabled = new HashMap<>();

    CameraAlarmEvents(CameraStandIn camera) {
        this.camera = camera;
    }

    synchronized int json(String command, JsonObject in, JsonObject out) {
        int channel = in.get("channel").getAsInt();
        if (channel < 1 || channel > camera.channels) {
            return -2;
        }
        Set<Integer> on = enabled.get(channel);
        if (on == null) {
            on = new TreeSet<>();
            for (int event : ABILITY) {
                on.add(event);
            }
            enabled.put(channel, on);
        }
        if ("set.alarm.event".equals(command)) {
            Set<Integer> wanted = new TreeSet<>();
            for (JsonElement e : in.getAsJsonArray("enabled")) {
                if (!able(e.getAsInt())) {
                    return -2;
                }
                wanted.add(e.getAsInt());
            }
            on.clear();
            on.addAll(wanted);
            return 0;
        }
        JsonArray ability = new JsonArray();
        for (int event : ABILITY) {
            ability.add(event);
        }
        JsonArray list = new JsonArray();
        for (int event : on) {
            list.add(event);
        }
        out.add("ability", ability);
        out.add("enabled", list);
        return 0;
    }

    private static boolean able(int event) {
        for (int a : ABILITY) {
            if (a == event) {
                return true;
            }
        }
        return false;
    }
}
