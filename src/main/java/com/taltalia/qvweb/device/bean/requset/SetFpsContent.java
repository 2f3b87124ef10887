/*
 * XML content for setting frame rates: one channel element per Channel, each with id, stream and
 * fps, and a single fpsmode value. The channel list is inline, so its entries sit straight under
 * content with no wrapper element.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetFpsContent {

    /**
     * Not initialised, so it stays null unless the constructor or setter supplies a list; an empty
     * list writes no channel elements.
     */
    @ElementList(inline = true,name = "channel")
    private ArrayList<Channel> channels;

    @Element(name = "fpsmode")
    private int fpsMode;

    public SetFpsContent() {
    }

    public SetFpsContent(ArrayList<Channel> channels, int fpsMode) {
        this.channels = channels;
        this.fpsMode = fpsMode;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public int getFpsMode() {
        return fpsMode;
    }

    public void setFpsMode(int fpsMode) {
        this.fpsMode = fpsMode;
    }

    @Root(name = "channel")
    public static class Channel {
        /**
         * No names are given, so the elements take the field names id, stream and fps.
         */
        @Element
        private int id;
        @Element
        private int stream;
        @Element
        private int fps;

        public Channel() {

        }

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStream() {
            return stream;
        }

        public void setStream(int stream) {
            this.stream = stream;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }
    }
}
