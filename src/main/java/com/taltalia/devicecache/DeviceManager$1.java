/*
 * Wraps a SimpleLoadListener so that each result, success or failure, first resets the LAN search
 * state in OnlineStatusManager and is then forwarded unchanged.
 */
package com.taltalia.devicecache;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.OnlineStatusManager;

class DeviceManager$1 implements SimpleLoadListener {
    SimpleLoadListener listener;

    @Override
    public void onResult(int errorCode) {
        //无论是否成功，都需要清除缓存的局域网状态
        OnlineStatusManager.getInstance().resetLanSearch();
        listener.onResult(errorCode);
    }
}
