/*
 * Root object that Gson turns into the request JSON. header and body are set separately, written
 * under those keys, and each is left out if null.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * A JSON command to the device CGI: {"header":{...},"body":{"command":"..."}}. Commands without
 * parameters send it as it is; the commands with parameters extend it, and their BodyBean adds
 * the "content" object beside the command.
 */
public class QvCommonJsonRequest {

    private QvJsonHeader header;
    /**
     * Declared as the base BodyBean, but when a subclass instance is passed to setBody its content
     * is written too, because Gson uses the runtime type of the value.
     */
    private BodyBean body;

    public void setHeader(QvJsonHeader header) {
        this.header = header;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String command;

        public BodyBean() {
        }

        public BodyBean(String command) {
            this.command = command;
        }

        public void setCommand(String command) {
            this.command = command;
        }
    }
}
