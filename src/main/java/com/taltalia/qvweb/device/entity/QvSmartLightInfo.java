/*
 * Holds a smart light's code, a status (on, off or auto), a brightness and a duration, all as
 * nullable objects. Status can be set directly or through a boolean open flag.
 */
package com.taltalia.qvweb.device.entity;

public class QvSmartLightInfo {
    public static final int STATUS_ON = 0;
    public static final int STATUS_OFF = 1;
    public static final int STATUS_AUTO = 2;

    private String code;
    private Integer status;
    private Integer brightness;
    private Integer duration;

    public QvSmartLightInfo() {
    }

    /**
     * The second argument picks the overload: a boolean selects this one, while an Integer or a
     * null selects the one below, since null cannot become a boolean.
     */
    public QvSmartLightInfo(String code, boolean isOpen, Integer brightness, Integer duration) {
        this.code = code;
        this.status = isOpen ? STATUS_ON : STATUS_OFF;
        this.brightness = brightness;
        this.duration = duration;
    }

    public QvSmartLightInfo(String code, Integer status, Integer brightness, Integer duration) {
        this.code = code;
        this.status = status;
        this.brightness = brightness;
        this.duration = duration;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * True only when status is exactly STATUS_ON. Null, STATUS_OFF and STATUS_AUTO all give false,
     * and the null check avoids unboxing a null.
     */
    public boolean isOpen() {
        return status != null && status == STATUS_ON;
    }

    /**
     * Overwrites any earlier status, so a light set to STATUS_AUTO loses that mode after setOpen.
     */
    public void setOpen(boolean open) {
        status = open ? STATUS_ON : STATUS_OFF;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
