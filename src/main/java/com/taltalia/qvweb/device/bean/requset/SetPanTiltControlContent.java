/*
 * Wraps one direction string in the position and value elements, both of which are required, so a
 * move is built as new SetPanTiltControlContent(new Position("left")). Nothing here checks the
 * string against the allowed directions, so any text is sent unchanged.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Pan-tilt move: <position><value>up|down|left|right|stop</value></position>.
 */
@Root(name = "content")
public class SetPanTiltControlContent {

    @Element(name = "position")
    private Position position;

    public SetPanTiltControlContent() {
    }

    public SetPanTiltControlContent(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    @Root(name = "position")
    public static class Position {

        @Element(name = "value")
        private String value;

        public Position() {
        }

        public Position(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
