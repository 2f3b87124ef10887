/*
 * A plain DBFlow model for one device configuration record. It has an Integer id plus type, name,
 * status, mode, level, channel, address, port and extra, all reached through plain getters and
 * setters. It has no table mapping or logic of its own. The int fields default to 0 and the String
 * fields to null until set.
 */
package com.taltalia.ubell.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceConfig extends BaseModel {
    /**
     * Boxed Integer, so the id can be null until one is assigned, unlike the int fields below.
     */
    private Integer id;

    private int type;

    private String name;

    private int status;

    private int mode;

    private int level;

    private int channel;

    private String address;

    /**
     * Kept as a String rather than a number, so the value is stored and returned exactly as given.
     */
    private String port;

    /**
     * Free-form text, with no format imposed by this class.
     */
    private String extra;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
