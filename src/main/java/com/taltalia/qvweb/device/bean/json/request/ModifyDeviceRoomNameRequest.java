/*
 * Payload that renames rooms in one request. Content wraps a list of RoomsBean, each giving a room
 * number and its new name, which Gson writes as a JSON array under rooms.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Renames rooms of the device lights.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class ModifyDeviceRoomNameRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private List<RoomsBean> rooms;

            public void setRooms(List<RoomsBean> rooms) {
                this.rooms = rooms;
            }

            public static class RoomsBean {

                /**
                 * A null newname is left out of its entry, while number always goes out, as 0 if
                 * it was never set.
                 */
                private int number;
                private String newname;

                public void setNumber(int number) {
                    this.number = number;
                }

                public void setNewname(String newname) {
                    this.newname = newname;
                }
            }
        }
    }
}
