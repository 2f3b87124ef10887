/*
 * Models a two-level tree of rooms and their lights. Neither list has a setter, so a caller fills
 * the tree by adding Room objects to getRoomList() and Light objects to each room's
 * getLightList().
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lights of a device, grouped by room.
 */
public class QvDeviceLightInfo {
    /**
     * Created empty and never replaced, so the returned list is the live list: adding to it
     * changes this object.
     */
    private List<Room> roomList = new ArrayList<>();

    public List<Room> getRoomList() {
        return roomList;
    }

    public static class Room {
        private int number;
        private String name;
        /**
         * Also live and never null, so a room with no lights returns an empty list.
         */
        private List<Light> lightList = new ArrayList<>();

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Light> getLightList() {
            return lightList;
        }
    }

    public static class Light {
        private int number;
        private String name;
        /**
         * status and brightness are raw ints; their ranges are not checked here.
         */
        private int status;
        private int brightness;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }
    }
}
