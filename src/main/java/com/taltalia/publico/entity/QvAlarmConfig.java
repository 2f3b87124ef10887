/*
 * Holds one alarm setting: an on/off switch, a sensitivity level, and whether the siren and the
 * alarm light are used. All four fields are boxed, so a freshly built instance reads null for each
 * until it is filled in through the setters or the four-argument constructor.
 */
package com.taltalia.publico.entity;

public class QvAlarmConfig {
    private Boolean enable;
    private Integer sensitivity;
    private Boolean siren;
    private Boolean alarmLight;

    /**
     * Leaves every field null; callers must null-check before unboxing any getter result.
     */
    public QvAlarmConfig() {
    }

    public QvAlarmConfig(Boolean enable, Integer sensitivity, Boolean siren, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.siren = siren;
        this.alarmLight = alarmLight;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Boolean getSiren() {
        return siren;
    }

    public void setSiren(Boolean siren) {
        this.siren = siren;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }

    public void setAlarmLight(Boolean alarmLight) {
        this.alarmLight = alarmLight;
    }

    /**
     * Gives back an independent copy carrying the same four values, so edits to the copy leave
     * this object unchanged.
     */
    public QvAlarmConfig newInstance() {
        return new QvAlarmConfig(enable, sensitivity, siren, alarmLight);
    }

    @Override
    public String toString() {
        return "QvAlarmConfig{" +
                "enable=" + enable +
                ", sensitivity=" + sensitivity +
                ", siren=" + siren +
                ", alarmLight=" + alarmLight +
                '}';
    }
}
