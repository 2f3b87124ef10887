/*
 * Describes the lights in one room: a room number, a light count and a list of per-light entries,
 * each with a name, a long state and its light number. Both classes are plain holders with no
 * checks in their setters and no Parcelable support. The outer constructor keeps the caller's list
 * object itself rather than a copy.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceSmartLightInfo {
    public static final int STATE_SWITCH = 0;
    public static final int STATE_ONLINE_STATUS = 1;
    private int room;

    private int lightNum;

    /**
     * lightNum is stored on its own, so nothing here keeps it equal to lightInfoList.size().
     */
    private List<LightInfo> lightInfoList;

    public QvDeviceSmartLightInfo(int room, int lightNum, List<LightInfo> lightInfoList) {
        this.room = room;
        this.lightNum = lightNum;
        this.lightInfoList = lightInfoList;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public void setLightNum(int lightNum) {
        this.lightNum = lightNum;
    }

    public List<LightInfo> getLightInfoList() {
        return lightInfoList;
    }

    public void setLightInfoList(List<LightInfo> lightInfoList) {
        this.lightInfoList = lightInfoList;
    }

    public static class LightInfo {
        private String name;
        private long state;
        private int lightNo;

        public LightInfo(String name, long state, int lightNo) {
            this.name = name;
            this.state = state;
            this.lightNo = lightNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getState() {
            return state;
        }

        public void setState(long state) {
            this.state = state;
        }

        public int getLightNo() {
            return lightNo;
        }

        public void setLightNo(int lightNo) {
            this.lightNo = lightNo;
        }
    }
}
