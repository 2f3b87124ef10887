/*
 * Payload with one int mode for the door lock's light. The caller fills ContentBean and attaches
 * it to this BodyBean, and mode goes out as 0 if never set.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Sets the mode of the door lock's local light.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetLightStatusRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private int mode;

            public void setMode(int mode) {
                this.mode = mode;
            }
        }
    }
}
