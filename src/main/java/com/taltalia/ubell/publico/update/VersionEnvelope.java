/*
 * Maps an XML envelope with a header and a content element onto objects for Simple XML
 * deserialization. Non-strict roots skip unknown tags, and optional elements leave missing values
 * null or 0.
 */
package com.taltalia.ubell.publico.update;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "envelope")
public class VersionEnvelope {

    @Element(required = false, name = "header")
    private Header2 header;

    @Element(required = false, name = "content")
    private Content2 content;

    public Header2 getHeader() {
        return header;
    }

    public Content2 getContent() {
        return content;
    }

    /**
     * No child elements are mapped here, so a header only shows whether the tag was present.
     */
    @Root(strict = false, name = "header")
    public static class Header2 {

    }

    @Root(strict = false, name = "content")
    public static class Content2 {

        /**
         * A missing priority stays at the int default 0, the same as an explicit 0.
         */
        @Element(required = false, name = "priority")
        private int priority;

        @Element(required = false, name = "version")
        private String version;

        @Element(required = false, name = "url")
        private String url;

        @Element(required = false, name = "description")
        private String description;

        public int getPriority() {
            return priority;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
