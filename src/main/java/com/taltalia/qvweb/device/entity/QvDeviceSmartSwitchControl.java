/*
 * Addresses one channel of one switch in one room and carries whether that channel should be open,
 * as four plain fields with getters and setters. Nothing here checks the numbers.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceSmartSwitchControl {

    private int roomNumber;
    private int switchNumber;
    private int switchChannelNumber;
    /**
     * Defaults to false, so a control built without setOpen(true) describes a closed channel, at
     * room 0, switch 0, channel 0 unless set.
     */
    private boolean isOpen;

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

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "QvDeviceSmartSwitchControl{" +
                "roomNumber=" + roomNumber +
                ", switchNumber=" + switchNumber +
                ", switchChannelName=" + switchChannelNumber +
                ", isOpen=" + isOpen +
                '}';
    }
}
