/*
 * Mutable holder of a pan-tilt position and its bounds, filled field by field through setters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Current pan-tilt position and the horizontal and vertical ranges.
 */
public class QvDevicePanTiltControlState {
    /**
     * Nothing here keeps positionX between minX and maxX or positionY between minY and maxY, and
     * nothing checks each min against its max; every value is stored exactly as set.
     */
    private int positionX;
    private int positionY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }
}
