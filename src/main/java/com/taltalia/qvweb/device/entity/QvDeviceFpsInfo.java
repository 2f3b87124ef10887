/*
 * Collects one frame rate entry per channel and stream pair, in a list that starts empty.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame rates per channel and stream.
 */
public class QvDeviceFpsInfo {
    /**
     * Starts empty rather than null, so getChannelList() can be iterated before anything is added;
     * setChannelList replaces it with whatever list is passed.
     */
    private List<Channel> channelList = new ArrayList<>();

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Fixed once built: id, stream and fps are set only in the constructor.
     */
    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
