/*
 * Read-only view of a reply header, filled through its fields by Simple XML or Gson. Every element
 * is optional, so a missing string reads as null and a missing number as 0; only getters are
 * offered.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.userauth.bean.request.Header;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of a user-server reply (XML, or JSON read by Gson under the same names). It repeats the
 * command and seq of the request it answers; result 0 means success, any other value is the
 * server's error code, with extcode and extmsg as detail.
 */
@Root(name = "header", strict = false)
public class RespHeader {

    @Element(name = "command", required = false)
    private String command;

    /**
     * A missing seq or result stays 0, and result 0 is the success value, so a reply without a
     * result element reads as success.
     */
    @Element(name = "seq", required = false)
    private int seq;

    /**
     * Reuses the request's Header.Session type, so the session id is read from <session><id> and
     * getSession().getId() gives it.
     */
    @Element(name = "session", required = false)
    private Header.Session session;

    @Element(name = "result", required = false)
    private int result;

    /**
     * Kept as a string rather than a number, so it is passed on without being parsed.
     */
    @Element(name = "extcode", required = false)
    private String extcode;

    @Element(name = "extmsg", required = false)
    private String extmsg;

    public RespHeader() {
    }

    public String getCommand() {
        return command;
    }

    public int getSeq() {
        return seq;
    }

    public Header.Session getSession() {
        return session;
    }

    public int getResult() {
        return result;
    }

    public String getExtcode() {
        return extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }
}
