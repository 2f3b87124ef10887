/*
 * Payload that sets one or more lights in one request. Content wraps a list of LightBean, and each
 * LightBean is built in one step through its constructor, since it has no setters.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Sets the smart lights; status is "on", "off" or "auto", and a null value is left out.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetSmartLightRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private List<LightBean> light;

            public void setLight(List<LightBean> light) {
                this.light = light;
            }

            public static class LightBean {

                private String code;
                private String status;
                /**
                 * These are boxed Integer fields rather than int, so a null brightness or duration
                 * is dropped from the JSON instead of being sent as 0. For example, new
                 * LightBean(code, "off", null, null) writes only code and status.
                 */
                private Integer brightness;
                private Integer duration;

                public LightBean(String code, String status, Integer brightness, Integer duration) {
                    this.code = code;
                    this.status = status;
                    this.brightness = brightness;
                    this.duration = duration;
                }
            }
        }
    }
}
