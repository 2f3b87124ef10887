/*
 * Carries the content element of a request that sets a smart light's mode for a room and light
 * number, mapped to XML by Simple XML annotations.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetSmartLightModeContent {
    @Element
    private int mode;
    @Element
    private int room;
    /**
     * The element name is lowercase lightno; as a primitive it is still written, as 0 when never
     * set, despite required=false.
     */
    @Element(name = "lightno", required = false)
    private int lightNo;

    public SetSmartLightModeContent() {
    }

    public SetSmartLightModeContent(int mode, int room, int lightNo) {
        this.mode = mode;
        this.room = room;
        this.lightNo = lightNo;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getLightNo() {
        return lightNo;
    }

    public void setLightNo(int lightNo) {
        this.lightNo = lightNo;
    }
}
