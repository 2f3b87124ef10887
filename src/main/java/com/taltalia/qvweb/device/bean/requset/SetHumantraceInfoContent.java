/*
 * XML content with a single enabled flag; as a primitive it is written as false even when never
 * set, despite required = false.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetHumantraceInfoContent {

    /**
     * enabled : true
     */
    // 设置为是否支持人形跟踪
    @Element(name = "enabled", required = false)
    private boolean enabled;

    public SetHumantraceInfoContent(boolean enabled) {
        this.enabled = enabled;
    }

    public SetHumantraceInfoContent() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
