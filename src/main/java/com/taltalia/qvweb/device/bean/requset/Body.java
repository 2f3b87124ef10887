/*
 * Generic XML body pairing a command name with typed content, for example
 * Body<SetWifiInfoContent>; a null content leaves the content element out of the written XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request body: the command name and its content, written as <command> and <content>.
 */
@Root(name = "body")
public class Body<T> {

    @Element(name = "command")
    private String command;

    @Element(name = "content", required = false)
    private T content;

    public Body() {
    }

    public Body(String command, T content) {
        this.command = command;
        this.content = content;
    }

    public String getCommand() {
        return command;
    }

    public T getContent() {
        return content;
    }
}
