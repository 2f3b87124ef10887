/*
 * Parses the pan-tilt position reply: a required body and error code, optional content, a position
 * block, then one Axis object for x and one for y. Both axes reuse the Axis type, and because its
 * @Root has no name, the element name comes from the positionx or positiony field.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class PanTiltControlStateResp {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "position", required = false)
        private Position position;

        public Position getPosition() {
            return position;
        }
    }

    @Root(name = "position", strict = false)
    public static class Position {
        /**
         * Either axis can be null when its element is missing, independently of the other.
         */
        @Element(name = "positionx", required = false)
        private Axis positionX;
        @Element(name = "positiony", required = false)
        private Axis positionY;

        public Axis getPositionX() {
            return positionX;
        }

        public Axis getPositionY() {
            return positionY;
        }
    }

    /**
     * Current angle of one axis and its range as "min,max".
     */
    @Root(strict = false)
    public static class Axis {
        @Element(name = "value", required = false)
        private int value;
        /**
         * Left as one string; for "0,355" the caller must split on the comma to get min 0 and max
         * 355, and nothing checks that value falls inside it.
         */
        @Element(name = "range", required = false)
        private String range;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }
}
