/*
 * Carries the content element of a request that sets a smart light's name, room, light number and
 * state, mapped to XML by Simple XML annotations.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetSmartLightInfoContent {
    @Element
    private String name;
    @Element
    private int room;
    /**
     * Written as lightno; required=false does not drop it on write, because an int is never null,
     * so 0 is written when it was never set.
     */
    @Element(name = "lightno", required = false)
    private int lightNo;
    /**
     * Required like name and room, so every reply-less write includes a state number, 0 if unset.
     */
    @Element
    private long state;

    public SetSmartLightInfoContent() {
    }

    public SetSmartLightInfoContent(String name, int room, int lightNo, long state) {
        this.name = name;
        this.room = room;
        this.lightNo = lightNo;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getState() {
        return state;
    }

    public void setState(long state) {
        this.state = state;
    }
}
