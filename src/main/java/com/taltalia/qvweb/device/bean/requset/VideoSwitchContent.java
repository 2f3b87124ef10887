/*
 * Wraps a single vionoff element with one value string, as the content of a request serialized to
 * XML by Simple XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class VideoSwitchContent {

    @Element
    private Vionoff vionoff;

    public VideoSwitchContent() {
    }

    public VideoSwitchContent(Vionoff vionoff) {
        this.vionoff = vionoff;
    }

    public Vionoff getVionoff() {
        return vionoff;
    }

    public void setVionoff(Vionoff vionoff) {
        this.vionoff = vionoff;
    }

    @Root(name = "vionoff")
    public static class Vionoff {
        /**
         * Required, so writing fails while value is null, and reading fails when the value element
         * is missing.
         */
        @Element
        private String value;

        public Vionoff() {
        }

        public Vionoff(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
