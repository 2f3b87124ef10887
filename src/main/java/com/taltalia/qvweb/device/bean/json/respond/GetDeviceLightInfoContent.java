/*
 * Read-only view of the light info reply. Each room holds its number, name and lights, and each
 * light holds its number, name, status and brightness, so the caller walks the rooms and then each
 * room's lights.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Reply content of "get.light.info": the lights of the device, by room.
 * Gson fills it from the keys named as the fields; a missing key leaves the field at its default.
 */
public class GetDeviceLightInfoContent {

    /**
     * Null rather than empty when the reply has no room key, as each room's lights may also be, so
     * check both before looping; int fields read 0 when absent.
     */
    private List<RoomBean> room;

    public List<RoomBean> getRoom() {
        return room;
    }

    public static class RoomBean {

        private int number;
        private String name;
        private List<LightsBean> lights;

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public List<LightsBean> getLights() {
            return lights;
        }

        public static class LightsBean {

            private int number;
            private String name;
            private int status;
            private int brightness;

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public int getBrightness() {
                return brightness;
            }
        }
    }
}
