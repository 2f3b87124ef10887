/*
 * Maps an XML reply listing PTZ presets: envelope leads to body, body to an error code and
 * content, content to a presetlist, and the presetlist to preset entries, each with an id and a
 * name. All classes read with strict=false, and every element under body is optional, so a reply
 * with only an error code still parses.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetPTZPresetResp {

    /**
     * body is required; a reply without it fails to parse.
     */
    @Element
    private Body body;

    public GetPTZPresetResp() {
    }

    public GetPTZPresetResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "preset", strict = false)
    public static class Preset {
        /**
         * The id is kept as a string, so its text is not parsed or range-checked here.
         */
        @Element(name = "presetid", required = false)
        private String presetId;

        @Element(name = "presetname", required = false)
        private String presetName;

        public Preset() {
        }

        public Preset(String presetId, String presetName) {
            this.presetId = presetId;
            this.presetName = presetName;
        }

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }

        public String getPresetName() {
            return presetName;
        }

        public void setPresetName(String presetName) {
            this.presetName = presetName;
        }
    }

    @Root(name = "presetlist", strict = false)
    public static class Presetlist {
        /**
         * inline=true places preset elements directly under presetlist with no extra wrapper; for
         * example, two preset children give a list of size 2 in document order, and with no
         * presets the field keeps this empty list.
         */
        @ElementList(inline = true, name = "preset", required = false)
        private List<Preset> presetsList = new ArrayList<>();

        public Presetlist() {
        }

        /**
         * Stores the given list by reference, not a copy.
         */
        public Presetlist(List<Preset> presetsList) {
            this.presetsList = presetsList;
        }

        public List<Preset> getPresetsList() {
            return presetsList;
        }

        public void setPresetsList(List<Preset> presetsList) {
            this.presetsList = presetsList;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "presetlist", required = false)
        private Presetlist presetList;

        public Content(Presetlist presetList) {
            this.presetList = presetList;
        }

        public Content() {
        }

        public Presetlist getPresetList() {
            return presetList;
        }

        public void setPresetList(Presetlist presetList) {
            this.presetList = presetList;
        }
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Reads as 0 when the error element is absent.
         */
        @Element(name = "error", required = false)
        private int error;

        /**
         * When content is absent, getContent returns null, so reading presets needs null checks on
         * content and presetList before the list is used.
         */
        @Element(name = "content", required = false)
        private Content content;

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public Body() {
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
