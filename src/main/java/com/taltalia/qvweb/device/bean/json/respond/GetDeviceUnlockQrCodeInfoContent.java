/*
 * Read-only view of the QR code reply. It holds a url string and the list of codes, each with its
 * name, start time, use count, remaining period and qrcodeinfo string, plus a channel list whose
 * entries each hold their locks. The channel and lock shape matches what
 * CreateUnlockQrCodeInfoRequest sends.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Reply content of "get.qrcode.info": the unlock QR codes with their channels and locks.
 * Gson fills it from the keys named as the fields; a missing key leaves the field at its default.
 */
public class GetDeviceUnlockQrCodeInfoContent {

    private String url;
    private List<QrcodesBean> qrcodes;

    public String getUrl() {
        return url;
    }

    public List<QrcodesBean> getQrcodes() {
        return qrcodes;
    }

    public static class QrcodesBean {

        private String name;
        private List<ChannelsBean> channels;
        private String starttime;
        private int times;
        /**
         * remainperiod is a boxed Long, so it is null when the key is absent, unlike times, which
         * reads 0; callers must check it before unboxing.
         */
        private Long remainperiod;
        private String qrcodeinfo;

        public String getName() {
            return name;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getTimes() {
            return times;
        }

        public Long getRemainperiod() {
            return remainperiod;
        }

        public String getQrcodeinfo() {
            return qrcodeinfo;
        }

        public static class ChannelsBean {

            private int number;
            private String name;
            private List<LocksBean> locks;

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public List<LocksBean> getLocks() {
                return locks;
            }

            public static class LocksBean {

                private int number;
                private String name;
                /**
                 * usenum reads 0 when absent, like every int here, so a missing count and a count
                 * of zero look the same.
                 */
                private int usenum;

                public int getNumber() {
                    return number;
                }

                public String getName() {
                    return name;
                }

                public int getUsenum() {
                    return usenum;
                }
            }
        }
    }
}
