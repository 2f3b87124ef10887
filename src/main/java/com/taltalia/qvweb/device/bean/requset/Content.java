/*
 * Written as a bare content element, because the class declares no fields.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

/**
 * Empty content for commands that take no parameters.
 */
@Root(name = "content")
public class Content {

    public Content() {
    }
}
