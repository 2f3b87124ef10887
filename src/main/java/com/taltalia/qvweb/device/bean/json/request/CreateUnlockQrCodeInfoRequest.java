/*
 * Builds the nested payload for a new unlock QR code. Content holds the code's name, start time
 * and use limits, and a list of channels, each with its own list of locks. Gson writes the tree by
 * field name, so channels and locks come out as JSON arrays of objects, and a null list or string
 * is left out of the output.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Creates an unlock QR code for the given channels and locks; the reply carries the new code.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class CreateUnlockQrCodeInfoRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private String name;
            /**
             * starttime is sent exactly as the caller gives it, and its format is not checked
             * here.
             */
            private String starttime;
            private List<ChannelsBean> channels;
            /**
             * times and numbers are plain ints, so if they are never set they go out as 0 rather
             * than being dropped.
             */
            private int times;
            private int numbers;

            public void setName(String name) {
                this.name = name;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setChannels(List<ChannelsBean> channels) {
                this.channels = channels;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public void setNumbers(int numbers) {
                this.numbers = numbers;
            }

            public static class ChannelsBean {

                private int number;
                private String name;
                /**
                 * Each lock belongs to the channel it sits under, and nothing here stops the same
                 * lock number from appearing under two channels.
                 */
                private List<LocksBean> locks;

                public void setNumber(int number) {
                    this.number = number;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLocks(List<LocksBean> locks) {
                    this.locks = locks;
                }

                public static class LocksBean {

                    private int number;
                    private String name;

                    public void setNumber(int number) {
                        this.number = number;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
