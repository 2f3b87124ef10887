/*
 * Payload that renames many lights at once. Content holds a list of LightsBean, and each entry
 * pairs a room number with a light number to pick one light and gives it newname.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Renames lights, each named by its room number and light number.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class ModifyDeviceRoomLightNameRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private List<LightsBean> lights;

            public void setLights(List<LightsBean> lights) {
                this.lights = lights;
            }

            public static class LightsBean {

                /**
                 * roomnumber and number together pick the light, so two entries with the same pair
                 * both go out and both name the same light.
                 */
                private int roomnumber;
                private int number;
                private String newname;

                public void setRoomnumber(int roomnumber) {
                    this.roomnumber = roomnumber;
                }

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
