/*
 * Holds a TF card's formatting flag, its total and free sums, and a list of per-card entries.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * TF card state of a device. infoList is only filled while the card is not formatting.
 */
public class QvDeviceTfCardInfo {
    private boolean formatting;
    /**
     * totalSum and freeSum are stored as set; nothing checks that free does not exceed total.
     */
    private int totalSum;
    private int freeSum;
    /**
     * Has no default, so it stays null until setInfoList is called, and a reader must handle null.
     */
    private List<Info> infoList;

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    /**
     * One card entry, the same as a card entry of QvDeviceAllInfo.
     */
    public static class Info extends QvDeviceAllInfo.Info {
        /**
         * Passes every argument straight to the QvDeviceAllInfo.Info constructor and adds nothing
         * of its own.
         */
        public Info(boolean isExist, int id, int status, int total, int free) {
            super(isExist, id, status, total, free);
        }
    }
}
