/*
 * Payload carrying one channel number for the elevator call. The caller fills a ContentBean,
 * attaches it to this BodyBean, and hands the body, with its command string, to the base request
 * before serialization.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Calls the elevator remotely through the given channel number.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class CallElevatorRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private int number;

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
