/*
 * Converts a video stream's time title placement (video size, title size and x/y position) to and
 * from a fixed 13-byte record. The byte[] constructor slices the record into two-byte pieces and
 * turns each into an int with DataUtil.bytes2int. intoBytes reverses this, cutting each int down
 * to two bytes taken from DataUtil.int2bytes, and logs the result. The offsets in the two methods
 * must stay in step, since each is meant to undo the other.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Arrays;

public class QvDeviceTimeTitleInfo {

    private int streamType;
    private int videoWidth;
    private int videoHeight;
    private int titleWidth;
    private int titleHeight;
    private int locationX;
    private int locationY;

    public QvDeviceTimeTitleInfo() {
    }

    public QvDeviceTimeTitleInfo(int streamType, int videoWidth, int videoHeight, int titleWidth, int titleHeight, int locationX, int locationY) {
        this.streamType = streamType;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.titleWidth = titleWidth;
        this.titleHeight = titleHeight;
        this.locationX = locationX;
        this.locationY = locationY;
    }

    /**
     * 该结构体中共有13个字节，其中前1个字节代表流类型，后12个字节每2个字节代表一个实际值(视频宽、高，标题宽、高，坐标（x/y）)
     *
     * @param data 该byte数组共有13个字节
     */
    public QvDeviceTimeTitleInfo(byte[] data) {
        // The first byte is widened to an int with its sign, so only stream types from -128 to 127
        // survive a round trip; a type written from 200 comes back as -56. A null array fails here
        // with a NullPointerException.
        this.streamType = data[0];
        // copyOfRange takes a half-open range, so 1..3 means bytes 1 and 2. An array shorter than
        // 11 bytes makes a later copy throw, while 11 or 12 bytes are accepted with the missing
        // tail filled with zeros.
        byte[] videoWidthByte = Arrays.copyOfRange(data, 1, 3);
        this.videoWidth = DataUtil.getInstanse().bytes2int(videoWidthByte, videoWidthByte.length);
        byte[] videoHeightByte = Arrays.copyOfRange(data, 3, 5);
        this.videoHeight = DataUtil.getInstanse().bytes2int(videoHeightByte, videoHeightByte.length);
        byte[] titleWidthByte = Arrays.copyOfRange(data, 5, 7);
        this.titleWidth = DataUtil.getInstanse().bytes2int(titleWidthByte, titleWidthByte.length);
        byte[] titleHeightByte = Arrays.copyOfRange(data, 7, 9);
        this.titleHeight = DataUtil.getInstanse().bytes2int(titleHeightByte, titleHeightByte.length);
        byte[] locationXByte = Arrays.copyOfRange(data, 9, 11);
        this.locationX = DataUtil.getInstanse().bytes2int(locationXByte, locationXByte.length);
        byte[] locationYByte = Arrays.copyOfRange(data, 11, 13);
        this.locationY = DataUtil.getInstanse().bytes2int(locationYByte, locationYByte.length);
        LogUtil.i("Local video fish osd:" + toString());
    }

    /**
     * 将一个QvDeviceTimeTitleInfo实体类变成一个13个字节长度的byte数组
     *
     * @return the bytes of QvDeviceTimeTitleInfo
     */
    public byte[] intoBytes() {
        // Offsets mirror the byte[] constructor: type at 0, video width at 1-2, video height at
        // 3-4, title width at 5-6, title height at 7-8, x at 9-10 and y at 11-12.
        byte[] data = new byte[13];
        // The cast keeps only the low 8 bits of streamType.
        data[0] = (byte) this.streamType;
        byte[] videoWidth = DataUtil.getInstanse().int2bytes(this.videoWidth);
        // Only bytes 2 and 3 of the array from int2bytes are copied, so whatever it places at 0
        // and 1 is dropped. Each value must fit in those two bytes for the record to round-trip.
        System.arraycopy(videoWidth, 2, data, 1, 2);
        byte[] videoHeight = DataUtil.getInstanse().int2bytes(this.videoHeight);
        System.arraycopy(videoHeight, 2, data, 3, 2);
        byte[] titleWidth = DataUtil.getInstanse().int2bytes(this.titleWidth);
        System.arraycopy(titleWidth, 2, data, 5, 2);
        byte[] titleHeight = DataUtil.getInstanse().int2bytes(this.titleHeight);
        System.arraycopy(titleHeight, 2, data, 7, 2);
        byte[] locationX = DataUtil.getInstanse().int2bytes(this.locationX);
        System.arraycopy(locationX, 2, data, 9, 2);
        byte[] locationY = DataUtil.getInstanse().int2bytes(this.locationY);
        System.arraycopy(locationY, 2, data, 11, 2);
        LogUtil.i("FOSD=" + Arrays.toString(data));
        return data;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    @Override
    public String toString() {
        return "QvDeviceTimeTitleInfo{" +
                "streamType=" + streamType +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", titleWidth=" + titleWidth +
                ", titleHeight=" + titleHeight +
                ", locationX=" + locationX +
                ", locationY=" + locationY +
                '}';
    }
}
