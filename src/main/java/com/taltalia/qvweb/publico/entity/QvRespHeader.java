/*
 * Mutable holder for a reply's command name, numeric result, and extended code and message, filled
 * through the setters after the no-argument constructor.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * The result part of a user-server reply header, as handed to the SDK's callers.
 */
public class QvRespHeader {
    private String command;
    /**
     * Stays 0 until setResult is called, because the constructor sets nothing.
     */
    private int result;
    private String extcode;
    private String extmsg;

    public QvRespHeader() {
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getExtcode() {
        return extcode;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }
}
