/*
 * Bean tree for a switch control request in the same header, body and content layout as the rename
 * request, mapped to JSON with Gson. Field names serve as keys, except for the switch state, whose
 * key cannot be a Java field name. The command string is stored as given, and all four content
 * values are primitive ints, so each is written as 0 when never set.
 */
package com.taltalia.qvweb.device.bean.json.request;

import com.google.gson.annotations.SerializedName;

public class SmartSwitchControlRequest {

    /**
     * header : {"security":1,"username":"admin","passwordencode":1}
     * body : {"command":"SiwtchControl","content":{"number":1,"roomnumber":1,"switchnumber":1,"switch":1}}
     */

    private QvJsonHeader     header;
    private BodyBean      body;

    public QvJsonHeader getHeader() {
        return header;
    }

    public void setHeader(QvJsonHeader header) {
        this.header = header;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * command : SiwtchControl
         * content : {"number":1,"roomnumber":1,"switchnumber":1,"switch":1}
         */

        private String command;
        private ContentBean content;

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * number : 1
             * roomnumber : 1
             * switchnumber : 1
             * switch : 1
             */

            private int number;
            private int roomnumber;
            private int switchnumber;
            /**
             * switch is a reserved word in Java, so the field has another name, and this
             * annotation maps it back to the key switch on both write and read; without it the key
             * would be switchX.
             */
            @SerializedName("switch")
            private int switchX;

            public int getRoomnumber() {
                return roomnumber;
            }

            public void setRoomnumber(int roomnumber) {
                this.roomnumber = roomnumber;
            }

            public int getSwitchnumber() {
                return switchnumber;
            }

            public void setSwitchnumber(int switchnumber) {
                this.switchnumber = switchnumber;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getSwitchX() {
                return switchX;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }
        }
    }
}
