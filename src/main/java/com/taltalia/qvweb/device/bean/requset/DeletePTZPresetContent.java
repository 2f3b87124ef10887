/*
 * Builds the XML content for deleting PTZ presets with the Simple XML framework: a content root
 * holds one presetlist, which holds preset elements, each with a presetid. A caller wraps Preset
 * objects in a Presetlist and passes it to the content constructor or setter, while the
 * no-argument constructors let the framework create objects when reading. strict = false on the
 * inner classes lets a read skip child elements it does not know.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class DeletePTZPresetContent {

    @Element(name = "presetlist", required = false)
    private Presetlist presetList;

    public DeletePTZPresetContent(Presetlist presetList) {
        this.presetList = presetList;
    }

    public DeletePTZPresetContent() {
    }

    public Presetlist getPresetList() {
        return presetList;
    }

    public void setPresetList(Presetlist presetList) {
        this.presetList = presetList;
    }

    @Root(name = "preset",strict = false)
    public static class Preset {

        @Element(name = "presetid",required = false)
        private String presetId;

        public Preset(){

        }

        public Preset(String presetId) {
            this.presetId = presetId;
        }

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }
    }

    @Root(name = "presetlist", strict = false)
    public static class Presetlist {

        /**
         * inline removes the wrapper, so each Preset is written as a preset element straight under
         * presetlist; two ids give two sibling preset elements. The no-argument constructor starts
         * with an empty list, but the list constructor and setter store the given reference as is,
         * so null is possible.
         */
        @ElementList(inline = true, name = "preset",required = false)
        private List<Preset> presetsList = new ArrayList<>();

        public Presetlist() {
        }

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
}
