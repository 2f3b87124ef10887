/*
 * Declares no fields, so any instance serializes as an empty content element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

/**
 * Content of the record configuration command, handed in whole by the caller.
 */
@Root(name = "content")
public class VideoProgramContent {

    public VideoProgramContent() {
    }
}
