/*
 * XML content that points to a preset position: content wraps a ptz element whose presetId child
 * carries the id as a string.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetPTZPresetPositionContent {

    @Element(name = "ptz", required = false)
    private Ptz ptz;

    public SetPTZPresetPositionContent(Ptz ptz) {
        this.ptz = ptz;
    }

    public SetPTZPresetPositionContent() {
    }

    public Ptz getPtz() {
        return ptz;
    }

    public void setPtz(Ptz ptz) {
        this.ptz = ptz;
    }

    @Root(name = "ptz", strict = false)
    public static class Ptz {

        /**
         * The element name keeps the capital I, unlike the lowercase presetid used in the delete
         * content; XML names are case-sensitive, so these are two different elements.
         */
        @Element(name = "presetId", required = false)
        private String presetId;

        public Ptz() {
        }

        public Ptz(String presetId) {
            this.presetId = presetId;
        }

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }
    }
}
