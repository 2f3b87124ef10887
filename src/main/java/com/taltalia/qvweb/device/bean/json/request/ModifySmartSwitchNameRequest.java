/*
 * Plain mutable bean tree for a switch rename request: a header, then a body whose content holds a
 * list of rename entries, each picking one channel by room, switch and channel number. Every field
 * name equals its JSON key in the sample above, so a mapper that reads field names, such as Gson,
 * can write and read it with no annotations; renaming a field renames its key. Callers build the
 * tree from the top down with setters, and nothing here checks that header, body, content or the
 * list has been set.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class ModifySmartSwitchNameRequest {

    /**
     * header : {"security":1,"username":"admin","passwordencode":1}
     * body : {"command":"ModifyDeviceRenameInfo","content":{"rename":[{"renameopt":2,"roomnumber":1,"switchnumber":1,"chnnumber":1}]}}
     */

    private QvJsonHeader header;
    private BodyBean        body;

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
         * command : ModifyDeviceRenameInfo
         * content : {"rename":[{"renameopt":2,"roomnumber":1,"switchnumber":1,"chnnumber":1}]}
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
             * One entry per channel; stays null until set, and Gson writes an empty list as an
             * empty rename array.
             */
            private List<RenameBean> rename;

            public List<RenameBean> getRename() {
                return rename;
            }

            public void setRename(List<RenameBean> rename) {
                this.rename = rename;
            }

            /**
             * The four numbers are primitive ints, so an entry never lacks them; any left unset is
             * written as 0 rather than left out.
             */
            public static class RenameBean {
                /**
                 * renameopt : 2
                 * roomnumber : 1
                 * switchnumber : 1
                 * chnnumber : 1
                 */

                private int renameopt;
                private int roomnumber;
                private int switchnumber;
                private int chnnumber;
                /**
                 * Absent from the sample payload; under Gson's default null handling a null name
                 * is left out of the JSON, while the ints beside it are always written.
                 */
                private String name;

                public int getRenameopt() {
                    return renameopt;
                }

                public void setRenameopt(int renameopt) {
                    this.renameopt = renameopt;
                }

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

                public int getChnnumber() {
                    return chnnumber;
                }

                public void setChnnumber(int chnnumber) {
                    this.chnnumber = chnnumber;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
