/*
 * Payload that deletes several QR codes in one request. Each QrcodesBean wraps one code string,
 * and the list becomes a JSON array of {"newqrcode":...} objects.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Deletes unlock QR codes, each named by its code in "newqrcode".
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class DeleteUnlockQrCodesRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * An empty list sends an empty array, while a null list is left out, so content goes
             * out as an empty object.
             */
            private List<QrcodesBean> qrcodes;

            public void setQrcodes(List<QrcodesBean> qrcodes) {
                this.qrcodes = qrcodes;
            }

            public static class QrcodesBean {

                private String newqrcode;

                public void setNewqrcode(String newqrcode) {
                    this.newqrcode = newqrcode;
                }
            }
        }
    }
}
