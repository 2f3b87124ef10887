/*
 * Content with a single required integer workmode element. The value is written without a range
 * check, and the no-arg constructor leaves it at 0.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetDeviceConnectModeContent {

    @Element(name = "workmode")
    private int workMode;

    public SetDeviceConnectModeContent() {
    }

    public SetDeviceConnectModeContent(int workMode) {
        this.workMode = workMode;
    }

    public int getWorkMode() {
        return workMode;
    }
}
