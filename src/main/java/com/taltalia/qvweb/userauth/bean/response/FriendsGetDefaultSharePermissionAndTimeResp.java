/*
 * Parses an envelope reply whose content reports one device's sharing settings as four strings:
 * device id, powers, weekdays and periods. Unlike the sibling replies, content and all four of its
 * elements are required. A reply missing any of them therefore fails to deserialize instead of
 * leaving nulls.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class FriendsGetDefaultSharePermissionAndTimeResp extends UserAuthComResp{

    /**
     * Required by default, so an envelope that carries only a header cannot be read into this
     * class.
     */
    @Element(name = "content")
    private FriendsRespContent content;

    public FriendsGetDefaultSharePermissionAndTimeResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Simple XML uses this no-arg constructor to create the reply before it fills the fields.
     */
    public FriendsGetDefaultSharePermissionAndTimeResp() {
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    @Override
    public RespHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    /**
     * This FriendsRespContent is a separate nested type from the same-named classes in other reply
     * classes, so one cannot be passed where another is expected.
     */
    @Root(name = "content", strict = false)
    public static class FriendsRespContent{

        /**
         * None of these four elements has required = false, so all must be present; the strings
         * are kept exactly as sent and their format is not parsed.
         */
        @Element(name = "device-id")
        private String deviceId;

        @Element(name = "powers")
        private String powers;

        @Element(name = "weekdays")
        private String weekdays;

        @Element(name = "periods")
        private String periods;

        public FriendsRespContent(String deviceId, String powers, String weekdays, String periods) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        public FriendsRespContent() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
