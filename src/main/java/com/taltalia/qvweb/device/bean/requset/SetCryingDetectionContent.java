/*
 * XML content that sets crying detection: a content root wraps one crydetection element holding an
 * enabled flag and a sensitivity number. A caller builds a Crydetection and passes it in, and
 * since the outer element is required, reading a content without it fails.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetCryingDetectionContent {


    /**
     * crydetection : {"enabled":true,"sensitivity":1}
     */

    @Element(name = "crydetection")
    private Crydetection crydetection;

    public SetCryingDetectionContent(Crydetection crydetection) {
        this.crydetection = crydetection;
    }

    public SetCryingDetectionContent() {
    }

    public Crydetection getCrydetection() {
        return crydetection;
    }

    public void setCrydetection(Crydetection crydetection) {
        this.crydetection = crydetection;
    }

    @Root(name = "crydetection")
    public static class Crydetection {
        /**
         * enabled : true
         * sensitivity : 1
         */
        @Element(name = "enabled")
        private boolean enabled;
        /**
         * Both inner values are primitives and required, so they are always written, as false and
         * 0 when left unset.
         */
        @Element(name = "sensitivity")
        private int sensitivity;

        public Crydetection() {
        }

        public Crydetection(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
        }
    }
}
