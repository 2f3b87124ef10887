/*
 * Wraps one Android SharedPreferences file whose name each subclass supplies through
 * getSharePreferencesName. getSP opens the file on first use from the SDK application context, and
 * getEditor caches one editor built from it. Every setter and remover writes through that editor
 * and calls commit, so each change is written synchronously before returning. On top of this sit
 * encrypted string values through EncryptUtil and object storage as Base64 Java serialization.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taltalia.publico.common.SDKVariates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class QvSpUtil {

    /**
     * Filled lazily from SDKVariates.applicationContext, which must be set before the first read
     * or write, or getSharedPreferences is called on null and throws.
     */
    private Context context;

    private SharedPreferences sp;
    /**
     * One editor is reused for all writes; each setter commits right after its put.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferences getSP(){
        // The name is requested only once; the opened preferences stay cached in sp for the
        // instance's lifetime.
        if(sp == null){
            if(context == null) {
                context = SDKVariates.applicationContext;
            }
            String name = getSharePreferencesName();
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSP().edit();
        }
        return editor;
    }

    /**
     * 设置字符串值
     */
    public void setValue(String key,String value){
        getEditor().putString(key,value);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        getEditor().commit();
    }

    /**
     * 清空所有数据
     */
    public void clear(){
        // Removes every key in this subclass's file, including keys written by other code into the
        // same file.
        getEditor().clear();
        getEditor().commit();
    }

    /**
     * 删除特定键值对
     */
    public void remove(String key) {
        getEditor().remove(key);
        getEditor().commit();
    }

    /**
     * 设置Boolean值
     * @param key   Key
     */
    public void setBooleanValue(String key, boolean value){
        getEditor().putBoolean(key, value);
        getEditor().commit();
    }

    /**
     * 获取Boolean值，默认false
     * @param key   Key
     */
    public boolean getBooleanValue(String key){
        return getBooleanValue(key,false);
    }

    /**
     * 获取Boolean值
     * @param key   Key
     */
    public boolean getBooleanValue(String key, boolean defaultVal){
        return getSP().getBoolean(key,defaultVal);
    }

    /**
     * 设置Integer值
     * @param key   Key
     */
    public void setIntValue(String key,int value){
        getEditor().putInt(key,value);
        getEditor().commit();
    }

    /**
     * 获取Integer值,默认-1
     * @param key   Key
     * */
    public int getIntValue(String key){
        // -1 comes back both for a missing key and for a stored -1; the two-argument form can tell
        // them apart.
        return getIntValue(key,-1);
    }

    /**
     * 获取Integer值
     * @param key   Key
     * */
    public int getIntValue(String key, int defaultVal){
        return getSP().getInt(key,defaultVal);
    }

    /**
     * 获取字符串值
     */
    public String getValue(String key){
        // Missing keys yield "" rather than null.
        return getSP().getString(key,"");
    }

    public Long getLongValue(String key){
        return getLongValue(key,-1);
    }

    public Long getLongValue(String key, long defaultVal){
        return getSP().getLong(key,defaultVal);
    }

    public void setLongValue(String key,Long value){
        getEditor().putLong(key,value);
        getEditor().commit();
    }

    public void setEncryptValue(String key,String data){
        // Only the value is transformed; the key is stored as given.
        String encrypt = EncryptUtil.encodeWithAes(data);
        setValue(key,encrypt);
    }

    public String getEncryptValue(String key){
        String data = getValue(key);
        return EncryptUtil.decodeWithAes(data);
    }

    /**
     * 序列化一个对象保存到SharePreference里面
     */
    public String serialize(Object object) {
        // Base64.DEFAULT inserts line breaks into longer output, and deSerialize decodes with the
        // same flag.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Returned unchanged when writing fails, so a failed serialization yields an empty string.
        String serStr = "";
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // 将字节流编码成base64字符串
            serStr = new String(Base64.encode(
                    bos.toByteArray(), Base64.DEFAULT));
            oos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * 反序列化一个对象
     */
    public Object deSerialize(String str) {
        // Any failure, such as bad Base64 or a missing class, is printed and leaves the result
        // null.
        Object obj = null;
        try {
            // 将字符串base64解码
            byte[] mobileBytes = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            obj = ois.readObject();
            ois.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Called once, on the first getSP call.
     */
    protected abstract String getSharePreferencesName();
}
