/*
 * Read-only view of the smart light reply. It is a list of LightBean, each with code, status and
 * an optional brightness and duration, the same four keys that SetSmartLightRequest sends.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Reply content of "get.floodlight.switch"; status is "on", "off" or "auto".
 * Gson fills it from the keys named as the fields; a missing key leaves the field at its default.
 */
public class GetSmartLightInfoContent {

    private List<LightBean> light;

    public List<LightBean> getLight() {
        return light;
    }

    public static class LightBean {

        private String code;
        private String status;
        /**
         * Boxed, so null when the reply omits the key; unboxing without a null check throws.
         */
        private Integer brightness;
        private Integer duration;

        public String getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public Integer getBrightness() {
            return brightness;
        }

        public Integer getDuration() {
            return duration;
        }
    }
}
