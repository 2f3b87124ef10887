/*
 * Groups a list of rename requests, each aimed at a room, a switch or one channel of a switch,
 * chosen by the Rename type code. Callers fill the list in place through getRenameList or replace
 * it with setRenameList. The class is not Parcelable, so it carries the data only as plain Java
 * objects.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceModifySmartSwitchName {

    /**
     * Starts as an empty list, so getRenameList is non-null until setRenameList is given null. The
     * getter hands out the live list, so additions made through it change this object.
     */
    private List<Rename> renameList = new ArrayList<>();

    public List<Rename> getRenameList() {
        return renameList;
    }

    public void setRenameList(List<Rename> renameList) {
        this.renameList = renameList;
    }

    @Override
    public String toString() {
        return "QvDeviceModifySmartSwitchName{" +
                "renameList=" + renameList +
                '}';
    }

    public static class Rename {

        /**
         * Values for type: 1 for a room, 2 for a switch, 3 for a switch channel. A fresh Rename
         * has type 0, which matches none of these until setType is called.
         */
        public static final int ROOM_NAME = 1;
        public static final int SWITCH_NAME = 2;
        public static final int SWITCH_CHANNEL_NAME = 3;

        private int type;
        private int roomNumber;
        private int switchNumber;
        private int switchChannelNumber;
        private String name;

        public Rename() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(int roomNumber) {
            this.roomNumber = roomNumber;
        }

        public int getSwitchNumber() {
            return switchNumber;
        }

        public void setSwitchNumber(int switchNumber) {
            this.switchNumber = switchNumber;
        }

        public int getSwitchChannelNumber() {
            return switchChannelNumber;
        }

        public void setSwitchChannelNumber(int switchChannelNumber) {
            this.switchChannelNumber = switchChannelNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Rename{" +
                    "type=" + type +
                    ", roomNumber=" + roomNumber +
                    ", switchNumber=" + switchNumber +
                    ", switchChannelNumber=" + switchChannelNumber +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
