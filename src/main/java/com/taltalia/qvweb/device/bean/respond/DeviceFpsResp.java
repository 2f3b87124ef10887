/*
 * Maps the device's frame-rate reply onto nested objects with Simple XML. The path runs envelope
 * to body, body to an error code plus optional content, and content to a flat list of channels,
 * each with an id and per-stream rates. Every level is non-strict, so elements the device adds
 * beyond these are skipped.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceFpsResp {

    /**
     * Required, so a reply without <body> makes parsing throw instead of giving a null getBody().
     */
    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    /**
     * One <channel> per video channel, directly under <content>.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Inline means each <channel> sits directly in <content> with no wrapper element; when
         * none are present the initializer keeps this an empty list, not null.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channels = new ArrayList<>();

        public List<Channel> getChannels() {
            return channels;
        }
    }

    /**
     * fps holds one rate per stream, comma separated, e.g. <fps>25,15</fps> for main and sub.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;

        /**
         * Null when <fps> is absent; with a single value the array has length 1, so don't assume
         * an entry at index 1.
         */
        @Element(name = "fps", required = false)
        private int[] fps;

        public int getId() {
            return id;
        }

        public int[] getFps() {
            return fps;
        }
    }
}
