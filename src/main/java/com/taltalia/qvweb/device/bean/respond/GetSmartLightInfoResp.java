/*
 * Maps an XML reply, in which envelope and body hold an error code and a content block listing one
 * room's lights, onto Java objects using Simple XML annotations. Deserialization builds
 * GetSmartLightInfoResp, then Body, then Content, whose repeated light entries each become a
 * LightInfo. The constructors and setters let code build the same tree by hand. Every root is
 * non-strict, so unknown XML children are skipped instead of making the parse fail.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetSmartLightInfoResp {
    @Element
    private Body body;

    public GetSmartLightInfoResp(Body body) {
        this.body = body;
    }

    public GetSmartLightInfoResp() {
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "body", strict = false)
    public static class Body {

        /**
         * Both error and content use the default required setting. A body that lacks either
         * element therefore makes deserialization throw, rather than giving a zero error or a null
         * content.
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

    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * An absent room or lightnum leaves the int at its default of 0. Nothing here checks that
         * lightNum equals the number of entries in list, so the two can disagree.
         */
        @Element(name = "room", required = false)
        private int room;
        @Element(name = "lightnum", required = false)
        private int lightNum;
        /**
         * Because the list is inline, each lightinfo element sits directly under content with no
         * wrapping element. If no entries appear, the field keeps the empty ArrayList from its
         * initializer.
         */
        @ElementList(inline = true, name = "lightinfo", required = false)
        private List<LightInfo> list = new ArrayList<>();

        public Content() {
        }

        public Content(int room, int lightNum, List<LightInfo> list) {
            this.room = room;
            this.lightNum = lightNum;
            this.list = list;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public int getLightNum() {
            return lightNum;
        }

        public void setLightNum(int lightNum) {
            this.lightNum = lightNum;
        }

        public List<LightInfo> getList() {
            return list;
        }

        public void setList(List<LightInfo> list) {
            this.list = list;
        }
    }

    @Root(name = "lightinfo", strict = false)
    public static class LightInfo {

        @Element(name = "lightno", required = false)
        private int num;
        /**
         * The field is a long, so state values beyond the int range still parse, for example
         * 4294967295. The constructor takes an int and widens it into this field.
         */
        @Element(name = "state", required = false)
        private long state;
        @Element(name = "name", required = false)
        private String name;

        public LightInfo() {
        }

        public LightInfo(int num, int state, String name) {
            this.num = num;
            this.state = state;
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getState() {
            return state;
        }

        public void setState(long state) {
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
