/*
 * Payload naming the switch to delete by two ints, the room number and the switch number. Both go
 * out as 0 if never set, because Gson writes primitive ints even when they were never touched.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Deletes smart switch number from a room of the device.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class DeleteSmartSwitchRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private int roomnumber;
            private int number;

            public void setRoomnumber(int roomnumber) {
                this.roomnumber = roomnumber;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
