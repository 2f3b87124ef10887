/*
 * Stores app-level cached data in the "cache" preference file through the QvSpUtil base: a
 * serialized device array, per-network IP data and per-device fish-eye OSD lists. The device array
 * and IP data go through setEncryptValue and getEncryptValue, so the stored values pass through
 * EncryptUtil. The OSD entries instead use the plain setValue and getValue path and transform only
 * the key. One shared instance comes from the lazy holder, so every caller reads and writes the
 * same preferences object and editor.
 */
package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存信息sp
 */
public class QvCacheSpUtil extends QvSpUtil {
    private QvCacheSpUtil() {
        super();
    }

    public static QvCacheSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    }

    @Override
    protected String getSharePreferencesName() {
        // The base class passes this name to Context.getSharedPreferences once; changing it opens
        // a different file and leaves existing entries behind.
        return "cache";
    }

    private static final String APP_DEVICE_CACHE = "adc";
    /**
     * Prefix only: each network gets its own key by appending a hash of its name and password, so
     * many entries share it.
     */
    private static final String APP_DEVICE_IP_DATA_CACHE = "adidc";

    /**
     * 应用已关联设备缓存信息
     * @param deviceCache 设备
     */
    public void setAppDeviceCache(QvDeviceCache[] deviceCache){
        // A null array is ignored and leaves the previously stored array in place, while an empty
        // array is still written.
        if(deviceCache == null){
            return;
        }
        // Java serialization of the whole array into Base64 text; serialize returns an empty
        // string if writing fails, and that string is then stored.
        String str = serialize(deviceCache);
        setEncryptValue(APP_DEVICE_CACHE,str);
    }

    /**
     * 应用已关联设备缓存信息
     * @return 设备
     */
    @SuppressWarnings("all")
    public QvDeviceCache[] getAppDeviceCache() {
        // Stays null when reading, decrypting, casting or deserializing fails, and deSerialize
        // also returns null on its own errors, so callers must handle null.
        QvDeviceCache[] cache = null;
        try{
            String str = getEncryptValue(APP_DEVICE_CACHE);
            cache = (QvDeviceCache[]) deSerialize(str);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        return cache;
    }

    /**
     * 应用缓存信息
     * 根据wifiName和wifiPassword作为缓存的key
     */
    public void setAppDeviceIpDataCache(String wifiName, String wifiPassword, String ipData) {
        // The key is "adidc" followed by QvEncrypt.sha256 of name and password joined without a
        // separator, so ("ab","c") and ("a","bc") address the same entry, and changing either
        // value addresses another one.
        setEncryptValue(APP_DEVICE_IP_DATA_CACHE + QvEncrypt.sha256(wifiName + wifiPassword),ipData);
    }

    /**
     * 应用缓存信息
     * 根据wifiName和wifiPassword作为缓存的key获取缓存的IpData
     */
    public String getAppDeviceIpDataCache(String wifiName, String wifiPassword) {
        // Uses the same key derivation as the setter, so both arguments must match exactly what
        // was stored.
        return getEncryptValue(APP_DEVICE_IP_DATA_CACHE + QvEncrypt.sha256(wifiName + wifiPassword));
    }

    /**
     * 应用缓存信息
     * 根据wifiName和wifiPassword作为缓存的key删除缓存的IpData
     */
    public void removeAppDeviceIpDataCache(String wifiName, String wifiPassword) {
        remove(APP_DEVICE_IP_DATA_CACHE + QvEncrypt.sha256(wifiName + wifiPassword));
    }
    /**
     * 获取已保存的鱼眼Osd
     * @param deviceMac 设备mac
     * @return null 未保存
     */
    @SuppressWarnings("Duplicates")
    public List<QvDeviceTimeTitleInfo> getFishEyeOsd(String deviceMac) {
        // The key is the MAC passed through EncryptUtil.encodeWithAes with no prefix, so it shares
        // the file's key space with the "adc" and "adidc" entries; the value is stored as plain
        // JSON.
        String result = getValue(EncryptUtil.encodeWithAes(deviceMac));
        LogUtil.i("get fish eye osd from QvCacheSpUtil:" + result);
        // getValue returns "" for a missing key, which maps to null here; setFishEyeOsd never
        // writes an empty array.
        if (result.equals("")) {
            return null;
        } else {
            List<QvDeviceTimeTitleInfo> list = new ArrayList<>();
            try {
                // Each element is an object with the short keys s, vw, vh, tw, th, x and y written
                // by setFishEyeOsd. On a missing key or bad JSON the loop stops and the entries
                // built so far are returned, possibly none.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    QvDeviceTimeTitleInfo mTimeTitleInfo = new QvDeviceTimeTitleInfo();
                    mTimeTitleInfo.setStreamType(jsonObject.getInt("s"));
                    mTimeTitleInfo.setVideoWidth(jsonObject.getInt("vw"));
                    mTimeTitleInfo.setVideoHeight(jsonObject.getInt("vh"));
                    mTimeTitleInfo.setTitleWidth(jsonObject.getInt("tw"));
                    mTimeTitleInfo.setTitleHeight(jsonObject.getInt("th"));
                    mTimeTitleInfo.setLocationX(jsonObject.getInt("x"));
                    mTimeTitleInfo.setLocationY(jsonObject.getInt("y"));
                    list.add(mTimeTitleInfo);
                }
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
            return list;
        }
    }

    /**
     * 保存鱼眼Osd
     * @param deviceMac 设备mac
     * @param osdList osd实体列表
     */
    @SuppressWarnings("Duplicates")
    public void setFishEyeOsd(String deviceMac, List<QvDeviceTimeTitleInfo> osdList) {
        JSONArray array = new JSONArray();
        // An empty list returns before writing, so it does not clear an earlier saved value;
        // removeFishEyeOsd does that.
        if (osdList.size() < 1) return;
        for (QvDeviceTimeTitleInfo osd : osdList) {
            JSONObject object = new JSONObject();
            try {
                object.put("s", osd.getStreamType());
                object.put("vw", osd.getVideoWidth());
                object.put("vh", osd.getVideoHeight());
                object.put("tw", osd.getTitleWidth());
                object.put("th", osd.getTitleHeight());
                object.put("x", osd.getLocationX());
                object.put("y", osd.getLocationY());
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
            array.put(object);
        }
        String value = array.toString();
        LogUtil.i("save fish eye osd into QvCacheSpUtil:" + value);
        setValue(EncryptUtil.encodeWithAes(deviceMac), value);
    }

    /**
     * 删除已保存的鱼眼Osd
     * @param deviceMac 设备mac
     */
    @SuppressWarnings("unused")
    public void removeFishEyeOsd(String deviceMac) {
        remove(EncryptUtil.encodeWithAes(deviceMac));
    }
}
