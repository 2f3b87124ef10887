/*
 * Singleton settings store backed by BasePreferences under the preference name "config". Username,
 * password and the API value go through the encrypted put/get helpers, and flags and numbers go
 * through the numbered helper variants. Per-uid scene info is stored with both its key and its
 * value passed through KeyManager.aesEncryptHex. A few flags are read straight from
 * getPreferences() with a fixed default.
 */
package com.taltalia.ubell.publico.util;

import android.text.TextUtils;

import com.taltalia.util.BasePreferences;
import com.taltalia.util.KeyManager;

/**
 * 配置类，包括登录相关参数、服务配置相关参数
 */
public class AppConfig extends BasePreferences {

	/**
	 * Holder idiom: the JVM initializes this class once, on the first getInstance call, and
	 * INSTANCE is created then.
	 */
	private static class InstanceHolder {
		private static final AppConfig INSTANCE = new AppConfig();
	}

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public boolean isVibrationEnabled() {
		return getBoolean3("vibration",true);
	}

	public boolean isNotificationSoundEnabled() {
		return getBoolean3("notificationSound",true);
	}

	public void setUsername(String username) {
		putEncryptedString("username",username);
	}

	public void setPassword(String password) {
		putEncryptedString("password",password);
	}

	public int getApmMode() {
		// A stored -1 is mapped to mode 1; any other value, including 0, is returned as stored.
		int mode = getInt2("APM");
		if(mode == -1){
			mode = 1;
			switch (mode) {
				case 1: return 1;
				case 0: return 0;
				default: break;
			}
		}
		return mode;
	}

	public void setApi(String api) {
		putEncryptedString("API",api);
	}

	public String getApi() {
		return getEncryptedString("API");
	}

	public void setAis(boolean isAis) {
		putBoolean2("AIS", isAis);
	}

	public boolean isAis() {
		return getBoolean2("AIS");
	}

	public void setAisSh(int aisSh) {
		putInt2("AISSH", aisSh);
	}

	public int getAisSh() {
		return getInt2("AISSH");
	}

	public void setAisSw(int aisSw) {
		putInt2("AISSW", aisSw);
	}

	public int getAisSw() {
		return getInt2("AISSW");
	}

	public void putSceneInfo(String uid, String aiSceneInfo) {
		// getSceneInfo and removeSceneInfo rebuild the key the same way, so lookups depend on the
		// same uid always giving the same encrypted key.
		uid = KeyManager.aesEncryptHex("si_" + uid);
		aiSceneInfo = KeyManager.aesEncryptHex(aiSceneInfo);
		putString2(uid, aiSceneInfo);
	}

	public String getSceneInfo(String uid) {
		uid = KeyManager.aesEncryptHex("si_" + uid);
		String ret = getString2(uid);
		return KeyManager.aesDecryptHex(ret);
	}

	public void removeSceneInfo(String uid) {
		String sceneInfo = getSceneInfo(uid);
		// Nothing is removed unless non-empty scene info can be read back for this uid.
		if(TextUtils.isEmpty(sceneInfo)) {
			return;
		}
		uid = KeyManager.aesEncryptHex("si_" + uid);
		remove2(uid);
	}

	public void setAisPreview(boolean isAisPreview) {
		putBoolean2("aisp", isAisPreview);
	}

	public boolean isAisPreview() {
		return getPreferences().getBoolean("aisp", true);
	}

	public boolean isAiar() {
		return getPreferences().getBoolean("aiar", true);
	}

	public void setAdm(boolean adm) {
		putBoolean2("adm", adm);
	}
	
	public boolean isAdm() {
		// The default comes from debugMode of the other AppConfig class, in the common package.
		return getPreferences().getBoolean("adm", com.taltalia.ubell.publico.common.AppConfig.debugMode);
	}

	@Override
	protected String getPrefsName() {
		return "config";
	}

}
