/*
 * Holds an alarm output's port id, type, name and status; the class has no getters or setters, so
 * toString, which labels the values QvAlarmOut, is the only way it exposes them.
 */
package com.taltalia.qvnet.device.entity;

public class AlarmOutInfo {
    private int portId;
    private String type;
    private String name;
    private String status;

    @Override
    public String toString() {
        return "QvAlarmOut{" +
                "portId=" + portId +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
