/*
 * Stores a channel's capability flags as raw bytes, built either from a Base64 string or from a
 * byte array. It answers whether a capability index is supported and can turn the bytes back into
 * Base64.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.io.Serializable;

public class QvChannelAbility implements Serializable {
    public static final int TYPE_STREAM_MAIN            = 0;
    public static final int TYPE_STREAM_SUB             = 1;
    public static final int TYPE_STREAM_THIRD           = 2;

    public byte[] result;

    /**
     * Empty input returns at once, and a decode failure is only logged. In both cases result stays
     * null.
     */
    public QvChannelAbility(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        byte[] data = null;
        try {
            data = Base64.decode(base64);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        initData(data);
    }

    public QvChannelAbility(byte[] data) {
        initData(data);
    }

    /**
     * 能力集数据返回下设备，获取字符串数据
     */
    public String getStringData() {
        // An empty string stands in for missing data; otherwise the bytes are Base64-encoded
        // again, so the same data can be sent back.
        if (result == null) return "";
        return Base64.encode(result);
    }

    private void initData(byte[] data) {
        if (data == null) {
            LogUtil.e("format error");
            return;
        }
        result = data;
    }

    /**
     * 从数据中获取对应类型的值
     */
    public boolean getSupportStatus(int type) {
        // When result is still null, because construction was given empty or undecodable input,
        // the type is reported as unsupported.
        if (result == null) return false;
        // Example: type 10 gives index 1 and position 2, so flag 2 of the second byte is read.
        // type must be below 8 × result.length.
        int index = type / 8;
        int position = type % 8;
        byte[] bArray = DataUtil.getBooleanArray(result[index]);
        return bArray[position] == 1;
    }
}
