/*
 * XML content with a single enabled flag for move detection; the primitive is written as false
 * when never set, even though required = false.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetMoveDetectionContent {

    /**
     * enabled : true
     */
    @Element(name = "enabled", required = false)
    private boolean enabled;

    public SetMoveDetectionContent(boolean enabled) {
        this.enabled = enabled;
    }

    public SetMoveDetectionContent() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
