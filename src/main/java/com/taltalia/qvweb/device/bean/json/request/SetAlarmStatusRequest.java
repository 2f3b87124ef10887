/*
 * Payload for arming or disarming. Content carries an int mode and a password string, and the
 * caller attaches it to this BodyBean before setBody.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Arms or disarms the device; the password goes in the content, apart from the header.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetAlarmStatusRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * mode is sent as given, or as 0 if never set, and nothing here limits its range.
             */
            private int mode;
            private String password;

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
