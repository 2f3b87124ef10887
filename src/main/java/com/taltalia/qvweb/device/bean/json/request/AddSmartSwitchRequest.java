/*
 * Payload naming the room a new smart switch goes into. The caller builds a ContentBean, sets
 * roomnumber, attaches it with setContent and passes this BodyBean to setBody.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Adds a smart switch to a room of the device.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class AddSmartSwitchRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private int roomnumber;

            public void setRoomnumber(int roomnumber) {
                this.roomnumber = roomnumber;
            }
        }
    }
}
