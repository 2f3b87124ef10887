/*
 * Payload pairing one QR code string with the name it should carry. The caller fills ContentBean,
 * attaches it to this BodyBean, and gives the body its command before setBody.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Renames an unlock QR code.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class ModifyUnlockQrCodeNameRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * A null qrcode or name is left out of content rather than sent as null.
             */
            private String qrcode;
            private String name;

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
