/*
 * Request content wrapping one required Channel whose two integers are written as child elements.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Frame-rate query for one channel and stream; -1 in either asks for all.
 */
@Root(name = "content")
public class GetFpsContent {

    @Element(name = "channel")
    private Channel channel;

    public GetFpsContent() {
    }

    public GetFpsContent(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    @Root(name = "channel")
    public static class Channel {
        @Element
        private int id;
        @Element
        private int stream;

        public Channel() {
        }

        public Channel(int id, int stream) {
            this.id = id;
            this.stream = stream;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }
    }
}
