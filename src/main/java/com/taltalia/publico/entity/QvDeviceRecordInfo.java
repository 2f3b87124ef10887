/*
 * Unpacks a recording-status block for one channel from raw bytes and keeps the pCamera value
 * passed with it. Null input, input shorter than 8 bytes, or a pCamera of 0 leaves every field at
 * zero and data null, which isValid reports as false.
 */
package com.taltalia.publico.entity;

public class QvDeviceRecordInfo {
    public static final int RECORD_STATE_CLOSE = 0;
    public static final int RECORD_STATE_OPEN = 1;
    public static final int RECORD_TYPE_NO_RECORD = -1;
    public static final int RECORD_TYPE_TIMER = 0;
    public static final int RECORD_TYPE_MANUAL = 1;
    public static final int RECORD_TYPE_EVENT = 2;

    private byte[] data = null;

    private int recordState;
    private int recordType;
    private int channelNo;
    private long pCamera;

    public QvDeviceRecordInfo(byte[] data, long pCamera) {
        if (data == null || data.length < 8 || pCamera == 0) return;

        this.data = data;
        // Only bytes 0 to 2 are read, as record state, record type and channel number, matching
        // the RECORD_ constants above. Bytes are signed, so a stored 0xFF reads as -1, the value
        // of RECORD_TYPE_NO_RECORD.
        recordState = data[0];
        recordType = data[1];
        channelNo = data[2];
        this.pCamera = pCamera;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public long getpCamera() {
        return pCamera;
    }

    public void setpCamera(long pCamera) {
        this.pCamera = pCamera;
    }

    public boolean isValid() {
        return data != null;
    }
}
