/*
 * Holds a device's AP name, uid, password and type, all set only by the constructor; the class has
 * no setters.
 */
package com.taltalia.ubell.publico.entity;

/**
 * The four fields of a device label or share text: AP name, uid, device password and type.
 */
public class DeviceEntity {
    private String apName;
    private String uid;
    private String password;
    private String type;

    public DeviceEntity(String apName, String uid, String password, String type) {
        this.apName = apName;
        this.uid = uid;
        this.password = password;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }
}
