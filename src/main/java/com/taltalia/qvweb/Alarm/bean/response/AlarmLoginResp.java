/*
 * Maps the XML envelope of the alarm login reply onto plain objects, which Simple XML fills by
 * reflection. The result header comes from UserAuthComResp, and the optional content element holds
 * the hs block. Because every element is optional and strict is false, unknown elements are
 * skipped and missing ones stay null or zero.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to the alarm login; hs, when present, describes the server of hs devices' alarms.
 */
@Root(name = "envelope", strict = false)
public class AlarmLoginResp extends UserAuthComResp {

    /**
     * Null when the reply has no content element, so callers must check it before reading hs.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "hs", required = false)
        private Hs hs;

        public Hs getHs() {
            return hs;
        }
    }

    @Root(name = "hs", strict = false)
    public static class Hs {
        @Element(name = "record", required = false)
        private String record;

        @Element(name = "serviceip", required = false)
        private String serviceIp;

        @Element(name = "custom", required = false)
        private String custom;

        /**
         * Left at 0 when the element is absent, as servicePort is, so a missing value reads the
         * same as a zero that was sent.
         */
        @Element(name = "type", required = false)
        private int type;

        @Element(name = "serviceport", required = false)
        private int servicePort;

        public String getRecord() {
            return record;
        }

        public String getServiceIp() {
            return serviceIp;
        }

        public String getCustom() {
            return custom;
        }

        public int getType() {
            return type;
        }

        public int getServicePort() {
            return servicePort;
        }
    }
}
