/*
 * Header fields of a request, written by Simple XML as XML or by Gson as JSON. The nested Session
 * and Client types form the nested session and client elements. A caller builds the header with
 * the full constructor; only seq and session can be changed afterwards, through the two setters,
 * so a built header can take a new seq or session without being rebuilt.
 */
package com.taltalia.qvweb.userauth.bean.request;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of a user-server request. The server answers with the same command and seq in its reply
 * header, and the seq is what matches a reply on the down channel to its request.
 */
@Root(name = "header", strict = false)
public class Header {

    /**
     * flag, command and client are required elements, so they must be non-null before the header
     * is written.
     */
    @Element(name = "flag")
    private String flag;

    @Element(name = "version", required = false)
    private String version;

    @Element(name = "command")
    private String command;

    /**
     * A primitive, so seq is always written, as 0 if it was never set.
     */
    @Element(name = "seq")
    private int seq;

    /**
     * Written as <session><id>...</id></session>, the same shape as the reply header's session.
     */
    @Element(name = "session", required = false)
    private Session session;

    @Element(name = "extmsg", required = false)
    private String extmsg;

    @Element(name = "client")
    private Client client;

    public Header() {
    }

    /**
     * session arrives as a plain string and is wrapped by setSession, so callers never build a
     * Session themselves.
     */
    public Header(String flag, String version, String command, int seq, String session, String extmsg,
                  Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.seq = seq;
        setSession(session);
        this.extmsg = extmsg;
        this.client = client;
    }

    /**
     * Replaces only the seq; the other fields keep the values the constructor gave them.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Always creates a new Session, even for null, so the header still writes a <session> element,
     * with its <id> left out when the string is null.
     */
    public void setSession(String session) {
        this.session = new Session(session);
    }

    @Root(name = "session", strict = false)
    public static class Session {
        @Element(name = "id", required = false)
        private String id;

        public Session() {
        }

        /**
         * id is optional, so a Session built from null writes an empty element.
         */
        public Session(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Who sends the request: the client id, client type, OEM id and app id the SDK was set up
     * with.
     */
    @Root(name = "client", strict = false)
    public static class Client {
        /**
         * SerializedName gives Gson the same hyphenated keys that Simple XML uses, so the JSON and
         * XML bodies name these fields alike.
         */
        @SerializedName("client-id")
        @Element(name = "client-id", required = false)
        private String clientId;

        /**
         * clientType and appId are primitives and required, so both are always sent, as 0 when
         * unset; clientId and oemId are left out when null.
         */
        @SerializedName("client-type")
        @Element(name = "client-type")
        private int clientType;

        @SerializedName("oem-id")
        @Element(name = "oem-id", required = false)
        private String oemId;

        @SerializedName("app-id")
        @Element(name = "app-id")
        private int appId;

        public Client() {
        }

        public Client(String clientId, int clientType, String oemId, int appId) {
            this.clientId = clientId;
            this.clientType = clientType;
            this.oemId = oemId;
            this.appId = appId;
        }
    }
}
