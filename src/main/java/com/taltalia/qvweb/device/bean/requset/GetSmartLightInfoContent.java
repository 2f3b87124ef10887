/*
 * Content with one required integer room element; with the no-arg constructor room stays 0 and is
 * still written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class GetSmartLightInfoContent {

    @Element(name = "room")
    private int room;

    public GetSmartLightInfoContent() {
    }

    public GetSmartLightInfoContent(int room) {
        this.room = room;
    }

    public int getRoom() {
        return room;
    }
}
