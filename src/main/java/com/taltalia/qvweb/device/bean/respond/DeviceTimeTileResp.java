/*
 * Parses the reply that lists where the time title sits in each video stream. Data goes envelope,
 * body, content, a <datalist> wrapper, then repeated <data> entries, read as
 * getBody().getContent().getDatasList().getDatas(). Only body and error are required, so content
 * or the datalist can be null, while the list itself defaults to empty.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceTimeTileResp {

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

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Unlike the inline lists in the other replies, these entries sit inside a named
         * <datalist> element, which is why this extra object level exists.
         */
        @Element(name = "datalist", required = false)
        private DataList datasList;

        public DataList getDatasList() {
            return datasList;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * One entry per <data>, kept in the order the device sends them; nothing sorts them by
         * streamType.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> datas = new ArrayList<>();

        public List<Data> getDatas() {
            return datas;
        }
    }

    /**
     * Place and size of the time title in one stream, in pixels of that stream.
     */
    @Root(name = "data", strict = false)
    public static class Data {
        /**
         * All seven values default to 0 when their element is missing, and that can't be told
         * apart from a real 0.
         */
        @Element(name = "streamtype", required = false)
        private int streamType;
        @Element(name = "videowidth", required = false)
        private int videoWidth;
        @Element(name = "videoheight", required = false)
        private int videoHeight;
        @Element(name = "titlewidth", required = false)
        private int titleWidth;
        @Element(name = "titleheight", required = false)
        private int titleHeight;
        /**
         * Location and title size share the stream's pixel space, so scaling to another frame uses
         * videoWidth and videoHeight: locationX 320 in a 1280-wide stream lands at x 160 on a
         * 640-wide view.
         */
        @Element(name = "locationx", required = false)
        private int locationX;
        @Element(name = "locationy", required = false)
        private int locationY;

        public int getStreamType() {
            return streamType;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getTitleWidth() {
            return titleWidth;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }
    }
}
