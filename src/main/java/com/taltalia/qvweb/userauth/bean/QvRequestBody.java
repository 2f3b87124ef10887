/*
 * Pairs a request envelope with a protocol flag, 0 for XML or 1 for JSON; isJsonProtocol is true
 * only for 1, so any other value counts as non-JSON.
 */
package com.taltalia.qvweb.userauth.bean;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

public class QvRequestBody {
    public static final int PROTOCOL_XML = 0;
    public static final int PROTOCOL_JSON = 1;
    private Envelope<?> requestBody;
    private int protocol;

    public QvRequestBody(Envelope<?> body, int protocol) {
        requestBody = body;
        this.protocol = protocol;
    }

    public Envelope<?> getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Envelope<?> requestBody) {
        this.requestBody = requestBody;
    }

    public boolean isJsonProtocol() {
        return protocol == PROTOCOL_JSON;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
