/*
 * Payload carrying one mode string for the infrared light. It is sent as given, so a value other
 * than the three listed goes through unchanged, and a null mode is left out.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Sets the infrared light mode: "on", "off" or "auto".
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetDeviceInfraredLightRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private String mode;

            public void setMode(String mode) {
                this.mode = mode;
            }
        }
    }
}
