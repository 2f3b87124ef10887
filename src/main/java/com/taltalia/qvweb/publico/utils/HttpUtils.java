/*
 * Builds the download URL for one recorded file from the device's protocol choice, IP address, CGI
 * port and the file's name.
 */
package com.taltalia.qvweb.publico.utils;

import android.net.Uri;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.bean.respond.RecordMessageRes;

/**
 * URLs on a device's CGI port.
 */
public class HttpUtils {

    /**
     * Address from which a recorded file listed by the device is fetched: the device's /tdkcgi with
     * the file's name, over the same protocol that RetrofitUtil uses for that device (http for hs
     * devices, SDKConfig.CGI_PROTOCOL for the others).
     */
    public static String generateCgiUrl(QvDevice device, RecordMessageRes.FileRecord record) {
        String protocol = device.isHsDevice() ? "http" : SDKConfig.CGI_PROTOCOL;
        // A null name becomes empty, and newlines are dropped before Uri.encode percent-encodes
        // the rest, so "a b\n" becomes "a%20b".
        String fileName = record.getFileName() == null ? "" : record.getFileName().replace("\n", "");
        return protocol + "://" + device.getIp() + ":" + device.getCgiPort() + "/tdkcgi?filename="
                + Uri.encode(fileName);
    }
}
