/*
 * Wraps network credentials in the info element, whose ssid is required while password is
 * optional. An Info built with a null password writes only the ssid.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetWifiInfoContent {

    @Element(name = "info")
    private Info info;

    public SetWifiInfoContent() {
    }

    public SetWifiInfoContent(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    @Root(name = "info")
    public static class Info {

        @Element(name = "ssid")
        private String ssid;

        @Element(name = "password", required = false)
        private String password;

        public Info() {
        }

        /**
         * Arguments are taken as ssid, then password. For example, new Info(name, null) leaves the
         * password element out, while a null ssid makes the write fail.
         */
        public Info(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }
    }
}
