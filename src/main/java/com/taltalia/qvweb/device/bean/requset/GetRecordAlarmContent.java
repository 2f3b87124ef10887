/*
 * Request content for a record query: a required record element holding a channel number and
 * optional filter strings. The nested Record is built with its no-arg constructor and setters,
 * then passed to the constructor here.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Alarm record query around one time stamp.
 */
@Root(name = "content")
public class GetRecordAlarmContent {

    @Element(name = "record")
    private Record record;

    public GetRecordAlarmContent() {
    }

    public GetRecordAlarmContent(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    /**
     * This nested Record is a separate type from the package-level Record class. Its element set
     * is filetype, stream, occurtype, channel and timestamp, with no session id and no time range.
     */
    @Root(name = "record")
    public static class Record {

        /**
         * The string fields are optional and are left out when null, so a caller sets only the
         * filters it needs.
         */
        @Element(name = "filetype", required = false)
        private String filetype;

        @Element(name = "stream", required = false)
        private String stream;

        @Element(name = "occurtype", required = false)
        private String occurType;

        /**
         * Required primitive: channel is always written, and it is written as 0 if setChannel was
         * never called.
         */
        @Element(name = "channel")
        private int channel;

        /**
         * The time stamp is a plain string; its format is not checked here, so the caller's text
         * is sent unchanged.
         */
        @Element(name = "timestamp", required = false)
        private String timestamp;

        public Record() {
        }

        public String getFiletype() {
            return filetype;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getOccurType() {
            return occurType;
        }

        public void setOccurType(String occurType) {
            this.occurType = occurType;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
