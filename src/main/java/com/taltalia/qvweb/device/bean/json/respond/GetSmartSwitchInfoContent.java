/*
 * Read-only view of the smart switch reply, nested three levels deep: rooms hold switches, and
 * switches hold their channels. A caller walks room, switchs and switchchn in that order.
 * addStatus sits beside the room list at the top level.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Reply content of "get.smartswitch.info": rooms, their switches and the channels of each switch.
 * Gson fills it from the keys named as the fields; a missing key leaves the field at its default.
 */
public class GetSmartSwitchInfoContent {

    private int addStatus;
    /**
     * Null when the key is missing, as switchs and switchchn may also be at their levels, so each
     * list must be checked before looping.
     */
    private List<RoomBean> room;

    public int getAddStatus() {
        return addStatus;
    }

    public List<RoomBean> getRoom() {
        return room;
    }

    public static class RoomBean {

        private int number;
        private String name;
        private List<SwitchsBean> switchs;

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public List<SwitchsBean> getSwitchs() {
            return switchs;
        }

        public static class SwitchsBean {

            private int number;
            private String name;
            private int online;
            /**
             * switchchntotal is read as sent and nothing here ties it to the length of switchchn,
             * so count the list itself when looping.
             */
            private int switchchntotal;
            private List<SwitchchnBean> switchchn;

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public int getOnline() {
                return online;
            }

            public int getSwitchchntotal() {
                return switchchntotal;
            }

            public List<SwitchchnBean> getSwitchchn() {
                return switchchn;
            }

            public static class SwitchchnBean {

                private int number;
                private String name;
                /**
                 * state, like online, reads 0 when the key is absent.
                 */
                private int state;

                public int getNumber() {
                    return number;
                }

                public String getName() {
                    return name;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }
}
