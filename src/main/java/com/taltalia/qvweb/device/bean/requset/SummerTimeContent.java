/*
 * Wraps a single summertime element holding one required value string, as the content of a request
 * serialized to XML through Simple XML annotations.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SummerTimeContent {

    @Element
    private SummerTime summertime;

    public SummerTimeContent() {
    }

    public SummerTimeContent(SummerTime summertime) {
        this.summertime = summertime;
    }

    /**
     * These accessors are named getVionoff and setVionoff but read and write the summertime field;
     * the XML name comes from the field, not from these methods.
     */
    public SummerTime getVionoff() {
        return summertime;
    }

    public void setVionoff(SummerTime summertime) {
        this.summertime = summertime;
    }

    @Root(name = "summertime")
    public static class SummerTime {

        @Element
        private String value;

        public SummerTime() {
        }

        public SummerTime(String value) {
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
