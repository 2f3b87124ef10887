/*
 * Holds the content element of a request that sets a screen's rotate and mirror values, written
 * and read as XML through Simple XML annotations; the outer class carries one Rotate and one
 * Mirror child, and each child wraps an optional value string.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetScreenFlipStateContent {

    /**
     * This element is required, so writing fails while rotate is null; the constructor that takes
     * only a Mirror leaves rotate null, so setRotate must be called before writing.
     */
    @Element
    private Rotate rotate;

    @Element
    private Mirror mirror;

    public SetScreenFlipStateContent() {

    }

    public SetScreenFlipStateContent(Mirror mirror) {
        this.mirror = mirror;
    }

    public Mirror getMirror() {
        return mirror;
    }

    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public Rotate getRotate() {
        return rotate;
    }

    public void setRotate(Rotate rotate) {
        this.rotate = rotate;
    }

    /**
     * With strict=false, reading skips unknown children of rotate, while Mirror keeps strict mode
     * and rejects them.
     */
    @Root(name = "rotate", strict = false)
    public static class Rotate {
        @Element(name = "value", required = false)
        private String value;

        public Rotate(String value) {
            this.value = value;
        }

        public Rotate() {
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Root(name = "mirror")
    public static class Mirror {
        @Element(name = "value", required = false)
        private String value;

        public Mirror() {
        }

        public Mirror(String value) {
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
