/*
 * Mutable holder of a daylight-saving setting, with the start and end moments each split into
 * year, month, day, week, hour and minute fields. type names the rule in use and supported lists
 * the rule types the device accepts, both kept as raw strings. All fields are filled through
 * setters, and nothing here checks their ranges or that the end comes after the start.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Daylight-saving setting of a device: on/off, rule type, supported types, and the start and end
 * moments.
 */
public class QvDeviceSummerTime {
    private boolean enabled;
    private String type;
    /**
     * Kept as one string; nothing here splits it into separate types.
     */
    private String supported;
    /**
     * Each moment has both day and week fields. This class stores all of them and leaves it to the
     * caller which ones apply for the current type.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startWeek;
    private int startHour;
    private int startMinute;
    /**
     * Int fields that were never set read as 0, which a caller cannot tell apart from an explicit
     * 0.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endWeek;
    private int endHour;
    private int endMinute;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
