/*
 * Reply content for a QR unlock code, read by field name: the new code string and a url, each null
 * when the reply leaves it out.
 */
package com.taltalia.qvweb.device.bean.json.respond;

public class CreateUnlockQrCodeInfoContent {

    /**
     * newqrcode : I9H59B//
     */

    private String newqrcode;
    private String url;

    public String getNewqrcode() {
        return newqrcode;
    }

    public void setNewqrcode(String newqrcode) {
        this.newqrcode = newqrcode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
