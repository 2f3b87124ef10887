/*
 * Wraps one native device-control connection opened through QvJniFunc. The handle from
 * deviceCtrlOpen is kept in mAddr, where 0 means closed: openDevice sets it, closeDevice clears
 * it, and the PTZ and smart-light calls reach native code only while it is non-zero, returning
 * -10007 otherwise. Connection fields come from the constructors or setters but are replaced by
 * openDevice's arguments on every call.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniFunc;

public class QvDeviceCtrlCore {

    private String mIp = "127.0.0.1";
    private int mPort = 0;
    private String mUsername = "admin";
    private String mPassword = "";
    private long mAddr = 0;
    private int cloudType = 1;


    public QvDeviceCtrlCore() {

    }

    public QvDeviceCtrlCore(QvDevice device) {

        mIp = device.getIp();
        mPort = device.getPort();
        mUsername = device.getUsername();
        mPassword = device.getPassword();
        cloudType = device.getCloudType();
    }

    public QvDeviceCtrlCore(String ip, int port, String username, String password) {

        mIp = ip;
        mPort = port;
        mUsername = username;
        mPassword = password;

    }

    public int openDevice(String username, String password, String ip, int port, int apType) {

        updateParam(username, password, ip, port);

        // Already open: success is returned without reopening, though the fields now hold the new
        // arguments.
        if(mAddr != 0) {

            return 0;
        }

        String buff = "";

        if (!TextUtils.isEmpty(password)) {

            password = ":" + password;
        }

    	buff = "quii://" + mUsername + password + "@" +
                mIp + ":" + mPort +
                (apType == 2 ? "&ap=1" : "&ap=3");

        // Checked after the string is built but before the native call, so a non-positive port
        // never reaches deviceCtrlOpen.
        if (mPort <= 0) {

            return -10007;
        }

        mAddr = QvJniFunc.deviceCtrlOpen(buff);

        if (mAddr == 0) {

            return -10007;

        } else {

            return 0;
        }
    }

    private void updateParam(String username, String password, String ip, int port) {

        mUsername = username;
        mPassword = password;
        mIp = ip;
        mPort = port;
    }

    public void closeDevice() {

        if (isLoginDevice()) {

            QvJniFunc.deviceCtrlClose(mAddr);
            // Reset so isLoginDevice turns false and a later openDevice opens a fresh handle.
            mAddr = 0;
        }
    }

    public int ptzControl(int channel, int command, int action) {

        if (!isLoginDevice()) {

            return -10007;
        }

        return QvJniFunc.devicePtzControl(mAddr, channel, command, action);
    }

    public int querySmartLightCfg(int channel) {

        if(!isLoginDevice()){

            return -10007;
        }

        return QvJniFunc.deviceQuerySmartLightCfg(mAddr, channel);
    }

    public int setSmartLightCfg(int channel, int colourLightSmartLightEnable) {

        if(!isLoginDevice()){

            return -10007;
        }

        return QvJniFunc.deviceSetSmartLightCfg(mAddr, channel, colourLightSmartLightEnable);
    }

    public boolean isLoginDevice() {
        return mAddr != 0;
    }

    public void setIp(String ip){
        mIp = ip;
    }

    public void setPort(int port){
        mPort = port;
    }

    public void setUsername(String username){
        mUsername = username;
    }

    public void setPassword(String password){
        mPassword = password;
    }


}
