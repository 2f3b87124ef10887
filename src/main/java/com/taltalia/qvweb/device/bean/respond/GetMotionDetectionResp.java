/*
 * Maps an XML reply holding one channel's motion detection settings: envelope leads to body, body
 * to content, content to an optional channel, and the channel to its id and a motiondetection
 * block with enabled, sensitivity and range. Required and optional elements are mixed, so whether
 * a reply parses depends on the level at which an element is missing. Every class reads with
 * strict=false, so unknown children are skipped.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetMotionDetectionResp {

    @Element
    private Body body;

    public GetMotionDetectionResp() {
    }

    public GetMotionDetectionResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "motiondetection", strict = false)
    public static class MotionDetection {

        /**
         * Kept as a string, so the text is passed through as sent rather than turned into a
         * boolean.
         */
        @Element(name = "enabled", required = false)
        private String enabled;

        /**
         * Reads as 0 when absent, which cannot be told apart from a sent 0.
         */
        @Element(name = "sensitivity", required = false)
        private int sensitivity;

        /**
         * Kept as raw text; no parsing of the range happens here.
         */
        @Element(name = "range", required = false)
        private String range;

        public MotionDetection() {
        }

        public MotionDetection(String enabled, int sensitivity, String range) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
            this.range = range;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }

    @Root(name = "channel", strict = false)
    public static class Channel {

        /**
         * Once a channel element is present, both id and motiondetection must be there, or parsing
         * fails.
         */
        @Element(name = "id")
        private int id;

        @Element(name = "motiondetection")
        private MotionDetection motionDetection;

        public Channel() {
        }

        public Channel(int id, MotionDetection motionDetection) {
            this.id = id;
            this.motionDetection = motionDetection;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(MotionDetection motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Optional: content with no channel parses, and getChannel then returns null.
         */
        @Element(required = false)
        private Channel channel;

        public Content() {
        }

        public Content(Channel channel) {
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }
    }

    @Root(name = "body", strict = false)
    public static class Body {

        /**
         * Both error and content are required, so a body missing either fails to parse, even
         * though content itself may be empty.
         */
        @Element
        private int error;

        @Element
        private Content content;

        public Body() {
        }

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }
}
