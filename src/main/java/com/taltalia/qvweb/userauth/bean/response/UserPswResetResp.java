/*
 * Maps the password-reset reply, made of the inherited header plus a content element with the
 * reset way, an error string and a redirect region id. Unlike the other replies here, content is
 * required, so Simple XML rejects a reply without it, while every element inside it is optional.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class UserPswResetResp extends UserAuthComResp {
    @Element(name = "content")
    private Content content;

    public UserPswResetResp() {
    }

    /**
     * Takes content before header, the reverse order of the other replies' constructors.
     */
    public UserPswResetResp(Content content, RespHeader header) {
        this.content = content;
        this.header = header;
    }

    /**
     * These overrides simply mirror the base accessors on the same protected field.
     */
    @Override
    public RespHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "reset-way",required = false)
        private String resetWay;  //重设方式
        @Element(name = "err-string",required = false)
        private String errString; //错误信息
        /**
         * Int, so a missing element reads as 0, and callers cannot tell an absent region from
         * region 0.
         */
        @Element(name = "redirect-region-id",required = false)
        private int redirectRegionId;

        public Content() {
        }

        /**
         * Leaves redirectRegionId at its default, e.g. new Content("x", "y").getRedirectRegionId()
         * returns 0.
         */
        public Content(String resetWay, String errString) {
            this.resetWay = resetWay;
            this.errString = errString;
        }

        public Content(String resetWay, String errString, int redirectRegionId) {
            this.resetWay = resetWay;
            this.errString = errString;
            this.redirectRegionId = redirectRegionId;
        }

        public String getResetWay() {
            return resetWay;
        }

        public String getErrString() {
            return errString;
        }

        public void setResetWay(String resetWay) {
            this.resetWay = resetWay;
        }

        public void setErrString(String errString) {
            this.errString = errString;
        }

        /**
         * Prints only resetWay and errString, so redirectRegionId does not appear in log output.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "resetWay='" + resetWay + '\'' +
                    ", errString='" + errString + '\'' +
                    '}';
        }

        public int getRedirectRegionId() {
            return redirectRegionId;
        }

        public void setRedirectRegionId(int redirectRegionId) {
            this.redirectRegionId = redirectRegionId;
        }

    }
}
