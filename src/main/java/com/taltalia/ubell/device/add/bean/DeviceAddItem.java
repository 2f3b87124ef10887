/*
 * Holds the one umid that a LAN search result provides and returns it as both the uid and the
 * display name.
 */
package com.taltalia.ubell.device.add.bean;

/**
 * One device found by the LAN search, known only by its umid.
 */
public class DeviceAddItem {
    private String umid;

    /**
     * The only way to fill the item; until it runs, both getters return null.
     */
    public void setUmid(String umid) {
        this.umid = umid;
    }

    /**
     * The umid is the uid the bind screen takes.
     */
    public String getUid() {
        return umid;
    }

    /**
     * The search gives no other name, so the list shows the umid.
     */
    public String getName() {
        return umid;
    }
}
