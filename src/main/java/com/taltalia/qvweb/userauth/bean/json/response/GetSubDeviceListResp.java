/*
 * Gson target for the sub-device list reply. The content list holds one ContentBean per device,
 * each with a profile describing its channels and a list of sub-devices, which may have children
 * of their own. Every class has getters only, so instances are filled by Gson through reflection
 * and are read-only to the rest of the code. A missing key leaves an int field at 0 and an object,
 * list or Integer field null. Callers must therefore check content, profile, chns, catalogs,
 * subdevlist and children for null before iterating.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.List;

/**
 * JSON reply to get-subdev-list, read by Gson: one entry per box device with its channel profile
 * and the sub-devices (channels, locks, lights, alarms, ...) behind it. Keys are the field names.
 */
public class GetSubDeviceListResp extends UserAuthComResp {

    /**
     * Null when the reply has no content key; an empty JSON array gives an empty list.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String duid;
        private ProfileBean profile;
        private List<SubdevlistBean> subdevlist;

        public String getDuid() {
            return duid;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public List<SubdevlistBean> getSubdevlist() {
            return subdevlist;
        }

        public static class ProfileBean {
            private ChnsBean chns;

            public ChnsBean getChns() {
                return chns;
            }

            public static class ChnsBean {
                /**
                 * A plain int, so a missing key reads as 0, the same as zero channels.
                 */
                private int total;
                private AbilityBean ability;
                private List<CatalogsBean> catalogs;

                public int getTotal() {
                    return total;
                }

                public AbilityBean getAbility() {
                    return ability;
                }

                public List<CatalogsBean> getCatalogs() {
                    return catalogs;
                }

                public static class AbilityBean {
                    /**
                     * An int flag; a missing key gives 0.
                     */
                    private int switchdirectly;

                    public int getSwitchdirectly() {
                        return switchdirectly;
                    }
                }

                /**
                 * Number of channels of one kind ("cam", "cctv", "ipg", "manage", "ep").
                 */
                public static class CatalogsBean {
                    private String type;
                    /**
                     * Example: catalogs [{type "cam", total 4}, {type "cctv", total 2}] give two
                     * entries whose totals add up to 6.
                     */
                    private int total;

                    public String getType() {
                        return type;
                    }

                    public int getTotal() {
                        return total;
                    }
                }
            }
        }

        public static class SubdevlistBean {
            private int id;
            private String code;
            private String name;
            private String type;
            private String subtype;
            /**
             * enable, talkenable, monenable and cctvsrc are ints, so a missing key reads as 0.
             */
            private int enable;
            /**
             * visible, mode and areaNum are Integer, unlike the int flags around them, so a
             * missing key stays null and can be told apart from 0; unboxing them without a null
             * check throws NullPointerException.
             */
            private Integer visible;
            private int talkenable;
            private int monenable;
            private int cctvsrc;
            private Integer mode;
            private Integer areaNum;
            /**
             * Nested entries under this sub-device, each with only a code and a visibility flag;
             * null when the key is missing.
             */
            private List<ChildrenBean> children;

            public int getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getSubtype() {
                return subtype;
            }

            public int getEnable() {
                return enable;
            }

            public Integer getVisible() {
                return visible;
            }

            public int getTalkenable() {
                return talkenable;
            }

            public int getMonenable() {
                return monenable;
            }

            public int getCctvsrc() {
                return cctvsrc;
            }

            public Integer getMode() {
                return mode;
            }

            public Integer getAreaNum() {
                return areaNum;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String code;
                /**
                 * Integer like the parent's visible, so null means the key was missing.
                 */
                private Integer visible;

                public String getCode() {
                    return code;
                }

                public Integer getVisible() {
                    return visible;
                }
            }
        }
    }
}
