/*
 * Generic request wrapper that pairs a Header, which names the command and seq, with a
 * command-specific content object of type T, such as the other content classes in this package.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request document of the user server: an <envelope> with the <header> that names the command and
 * the command's <content>. Written as XML by Simple XML, or as JSON by Gson with the keys "header"
 * and "content".
 */
@Root(name = "envelope", strict = false)
public class Envelope<T> {

    @Element(name = "header")
    private Header header;

    /**
     * Optional: a null content leaves the element out, so the body carries only the header.
     */
    @Element(name = "content", required = false)
    private T content;

    public Envelope() {
    }

    /**
     * Both parts are fixed here; there are no setters, so a new Envelope is built for each
     * request, though the Header itself can still be changed through its own setters.
     */
    public Envelope(Header header, T content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public T getContent() {
        return content;
    }
}
