/*
 * Models a three-level tree: rooms hold switches, and each switch holds its channels. The lists
 * start empty and have no setters, so a caller builds the tree by adding to the lists the getters
 * return. addStatus sits beside the tree as a single int that is not interpreted here.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart switches of a device, grouped by room, each with its switch channels.
 */
public class QvDeviceSmartSwitchInfo {
    private int addStatus;
    /**
     * Live list: adding to getRoomList() changes this object, and the list is never null.
     */
    private List<Room> roomList = new ArrayList<>();

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public static class Room {
        private int number;
        private String name;
        /**
         * Also live and never null, so a room with no switches returns an empty list.
         */
        private List<Switch> switchList = new ArrayList<>();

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

        public List<Switch> getSwitchList() {
            return switchList;
        }
    }

    public static class Switch {
        private int number;
        private String name;
        /**
         * Defaults to false until setOnline is called.
         */
        private boolean online;
        /**
         * Stored apart from switchChannelList, and nothing keeps it equal to that list's size, so
         * a switch can report a total that differs from how many channels were added.
         */
        private int switchChannelTotal;
        private List<SwitchChannel> switchChannelList = new ArrayList<>();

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

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getSwitchChannelTotal() {
            return switchChannelTotal;
        }

        public void setSwitchChannelTotal(int switchChannelTotal) {
            this.switchChannelTotal = switchChannelTotal;
        }

        public List<SwitchChannel> getSwitchChannelList() {
            return switchChannelList;
        }
    }

    public static class SwitchChannel {
        private int number;
        private String name;
        /**
         * A plain boolean that defaults to false until set; isState() just returns it.
         */
        private boolean state;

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

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
