/*
 * Parses the Wi-Fi scan reply into a list of networks, each with an id, SSID, signal text and
 * encryption flag. The body and error code must be present. The list sits inline in content and is
 * empty, not null, when there are no <wifi> entries, though content itself may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetWifiListResp {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Inline, so each <wifi> is a direct child of <content>; the list keeps the order of the
         * document.
         */
        @ElementList(inline = true, entry = "wifi", required = false)
        private List<Wifi> wifiList = new ArrayList<>();

        public List<Wifi> getWifiList() {
            return wifiList;
        }
    }

    /**
     * rssi is the raw text the device sends; encrypt "1" marks an open network.
     */
    @Root(name = "wifi", strict = false)
    public static class Wifi {
        /**
         * A missing <id> reads as 0, which can't be told apart from a real id of 0.
         */
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "ssid", required = false)
        private String ssid;
        /**
         * Kept as text, so a caller that sorts by signal strength must first parse it to a number.
         */
        @Element(name = "rssi", required = false)
        private String rssi;
        @Element(name = "encrypt", required = false)
        private String encrypt;

        public int getId() {
            return id;
        }

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }

        public String getEncrypt() {
            return encrypt;
        }
    }
}
