/*
 * Generic read-only holder for a parsed reply: body wraps an int error and content of type T,
 * which only deserialization fills; a missing error field leaves error at 0.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Reply of the device CGI to a JSON command: {"body":{"error":0,"content":{...}}}. Error 0 means
 * success; the content is parsed into T.
 */
public class QvBaseJsonRespond<T> {

    private BodyBean<T> body;

    public BodyBean<T> getBody() {
        return body;
    }

    public static class BodyBean<T> {

        private int error;
        private T content;

        public int getError() {
            return error;
        }

        public T getContent() {
            return content;
        }
    }
}
