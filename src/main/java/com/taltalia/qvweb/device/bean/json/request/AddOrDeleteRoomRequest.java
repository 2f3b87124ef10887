/*
 * Payload for adding or deleting a room. The caller sets the header and command through the base
 * class, then fills a ContentBean and attaches it with setContent before Gson serializes the whole
 * request.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Adds (mode 1) or deletes (mode 0) a room of the smart switches.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class AddOrDeleteRoomRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * A delete carries number and roomname just as an add does, and mode is sent as given.
             */
            private int mode;
            private String roomname;
            private int number;

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
