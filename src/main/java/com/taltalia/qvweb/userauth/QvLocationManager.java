/*
 * Tracks which server region the client is connected to, caches service URLs per region and type
 * through SpUtil, and asks the P2P manager to look service addresses up. init must run first: it
 * loads the stored IP region, enables query types 0 and 1, and registers the listener that
 * receives every server-info reply. Each reply may update the IP region, stores a changed https
 * address and notifies change listeners, and repoints DownChannelManager when the account (type 0)
 * address of the connected region arrives. switchToTargetGroup chooses the region; when no account
 * URL is cached it sends a query, and that query's reply comes back through the listener set in
 * init.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.service.P2pClientBase;
import com.taltalia.service.ServiceAddressCallback;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QvLocationManager {

    /**
     * Set of service types that researchService asks for; init turns on types 0 and 1.
     */
    private int typeMask;

    private List<OnServiceInfoChangeListener> onServiceInfoChangeListenerList = new ArrayList<>();

    /**
     * Region of the client's IP as reported by the server: above 0 is a usable region, 0 makes
     * switchToTargetGroup(0) keep the connected region, and below 0 makes it query again.
     */
    private int currentIpRegionId;
    /**
     * -1 means no region has been chosen yet; while it stays negative, the first server reply
     * switches to that reply's group.
     */
    private int currentConnectRegionId = -1;
    /**
     * Time of the last query that was sent, used by researchService to drop repeats within 5
     * seconds.
     */
    private long lastResearchTime;

    private QvLocationManager() {

    }

    /**
     * The holder class is only initialised on the first call, so the single instance is created
     * lazily and once.
     */
    public static QvLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    public void addOnServiceInfoChangeListener(OnServiceInfoChangeListener l) {
        onServiceInfoChangeListenerList.add(l);
    }

    public void removeOnServiceInfoChangeListener(OnServiceInfoChangeListener l) {
        onServiceInfoChangeListenerList.remove(l);
    }

    public void addQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, true);
    }

    public void removeQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, false);
    }

    public int getTypeMask() {
        return typeMask;
    }

    public int getCurrentIpRegionId() {
        return currentIpRegionId;
    }

    public int getLastRegionId() {
        return SpUtil.getInstance().getLastConnectRegionId();
    }

    /**
     * Only switches when the IP region differs; with an IP region of 0, switchToTargetGroup
     * resolves back to the connected region and changes nothing.
     */
    public void switchToCurrent() {
        LogUtil.i("switchToCurrent: " + currentConnectRegionId + " " + currentIpRegionId);
        if (currentConnectRegionId != currentIpRegionId) {
            switchToTargetGroup(currentIpRegionId);
        }
    }

    public String getServiceUrl(int type, int groupId) {
        return SpUtil.getInstance().getServiceUrl(groupId, type);
    }

    public String getCurrentUrl(int type) {
        return getServiceUrl( type, currentConnectRegionId);
    }

    /**
     * Group 0 means the default region and is resolved first: an IP region of 3 gives 3, an IP
     * region of 0 gives the connected region (then returns early as unchanged), and -1 sends a new
     * query instead of switching.
     */
    public void switchToTargetGroup(int groupId) {
        LogUtil.i("switchToTargetGroup: " + groupId, " ,current: " + currentConnectRegionId);
        if (groupId == 0) {
            //默认地区
            LogUtil.i("currentIpRegionId: " + currentIpRegionId);
            groupId = currentIpRegionId;
            if (groupId > 0) {
                //获取当前IP所在地址
                LogUtil.i("target group change: " + groupId);
            } else if (groupId == 0) {
                groupId = currentConnectRegionId;
                LogUtil.i("target group change current: " + groupId);
            } else {
                //IP所在地区无效，重新查询
                researchService(0);
                return;
            }
        }

        // Returns early when the region is already current, so nothing is stored and the channel
        // is not restarted.
        if (currentConnectRegionId == groupId) {
            return;
        }
        currentConnectRegionId = groupId;

        // Stored before the channel changes, so getLastRegionId reports the new region even when
        // no URL is cached yet.
        SpUtil.getInstance().setLastConnectRegionId(groupId);

        // The cached account URL (type 0) decides whether the down channel can move at once.
        String serviceUrl = getServiceUrl(0, currentConnectRegionId);
        if (!TextUtils.isEmpty(serviceUrl)) {
            DownChannelManager.getInstance().changeService(serviceUrl, currentConnectRegionId);
        } else {
            // With no cached URL the channel is cleared and stopped; because
            // currentConnectRegionId already equals groupId, the reply handled in init matches it
            // and calls changeService with the new address.
            int ret;
            DownChannelManager.getInstance().clearService();
            DownChannelManager.getInstance().stop();
            ret = SDKVariates.getP2PManager().queryAccountServiceAddress(groupId);
            LogUtil.i("query ret: " + ret);
        }
    }

    public int getCurrentRegionId() {
        return currentConnectRegionId;
    }

    /**
     * Does nothing until UST is connected. Example: calls at t and t+3000 ms send only the first,
     * and a call at t+6000 ms is sent; a difference of 0 or less is not filtered.
     */
    public void researchService(int regionId) {
        LogUtil.i("researchService: " + regionId + " ,mask: " + typeMask);
        if (!SDKVariates.getP2PManager().isConnectUst()) {
            //未连接UST，什么都不做
            LogUtil.i("wait connect ust...");
            return;
        }
        long subTime = System.currentTimeMillis() - lastResearchTime;
        if (subTime > 0 && subTime < 5000) {
            LogUtil.i("filter");
            return;
        }
        lastResearchTime = System.currentTimeMillis();
        // The answer does not come back here but through the query listener registered in init.
        SDKVariates.getP2PManager().queryServiceAddress(typeMask, regionId);
    }

    public void researchCurrentService() {
        researchService(currentConnectRegionId);
    }

    public void queryTargetService(int regionId, int type, ServiceAddressCallback callback) {
        SDKVariates.getP2PManager().queryServiceAddress(type, regionId, callback);
    }

    public void getCurrentService(int type, LoadListener<String> callback) {
        queryTargetService(currentConnectRegionId, type, callback);
    }

    /**
     * Cache first: a stored URL is returned at once. On a miss it queries only this type and
     * accepts the reply only when the first entry has this type and an address, storing that https
     * address; otherwise the result carries -1.
     */
    public void queryTargetService(int regionId, int type, LoadListener<String> callback) {
        String service = getServiceUrl(type, regionId);
        if (!TextUtils.isEmpty(service)) {
            callback.onResult(new QvResult<>(service));
            return;
        }
        queryTargetService(regionId, DataUtil.setIntState(0, type, true), new ServiceAddressCallback() {
            @Override
            public void onQuery(QvServerInfo[] qvServerInfos) {
                if (qvServerInfos == null || qvServerInfos.length < 1 || qvServerInfos[0].getType() != type  || !qvServerInfos[0].haveAddress()) {
                    //查询服务地址失败，报错误
                    callback.onResult(new QvResult<>(-1));
                    return;
                }
                String httpsAddress = qvServerInfos[0].getHttpsAddress();
                SpUtil.getInstance().setServiceUrl(regionId, type, httpsAddress);

                callback.onResult(new QvResult<>(httpsAddress));
            }
        });
    }

    /**
     * Resets only the stored IP group; the in-memory currentIpRegionId keeps its value until init
     * reads the store again.
     */
    public void clearCache() {
        SpUtil.getInstance().setAddressGroupId(0);
    }

    public void init() {
        currentIpRegionId = SpUtil.getInstance().getAddressGroupId();
        addQueryServiceType(0);
        addQueryServiceType(1);
        SDKVariates.getP2PManager().setOnServiceQueryListener(new P2pClientBase.OnServiceQueryListener() {
            @Override
            public void onQuery(QvServerInfo qvServerInfo) {
                if (qvServerInfo == null) {
                    return;
                }
                // A reported IP group is taken when it is positive, or when no valid one is known.
                // Example: known 5 and reported 0 keeps 5; known 0 and reported -1 becomes -1,
                // which later makes switchToTargetGroup(0) query again.
                boolean saveCurrentGroup = qvServerInfo.getCurrentIpGroupId() > 0 || currentIpRegionId <= 0;
                if (saveCurrentGroup && currentIpRegionId != qvServerInfo.getCurrentIpGroupId()) {
                    currentIpRegionId = qvServerInfo.getCurrentIpGroupId();
                    SpUtil.getInstance().setAddressGroupId(qvServerInfo.getCurrentIpGroupId());
                }

                // The address handling, channel change and listener calls run on the main thread.
                RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        LogUtil.i("ADDRESS_CURRENT_IP_GROUP_ID=======> " + qvServerInfo.getCurrentIpGroupId());
                        String httpsAddress;
                        if (!TextUtils.isEmpty(qvServerInfo.getHttpsAddress())) {
                            httpsAddress = qvServerInfo.getHttpsAddress();
                        } else {
                            httpsAddress = "https://" + qvServerInfo.getHttpsUrl() + ":" + qvServerInfo.getHttpsPort() + "/";
                        }
                        //account服务更新，需要替换rk地址
                        if (qvServerInfo.getType() == 0  && qvServerInfo.getGroupId() == currentConnectRegionId) {
                            DownChannelManager.getInstance().changeService(httpsAddress, qvServerInfo.getGroupId());
                        }

                        // Listeners are notified only when the address differs from the stored
                        // one, so a repeated reply stays silent.
                        if (!Objects.equals(httpsAddress, SpUtil.getInstance().getServiceUrl(qvServerInfo.getGroupId(), qvServerInfo.getType()))) {
                            SpUtil.getInstance().setServiceUrl(qvServerInfo.getGroupId(), qvServerInfo.getType(), httpsAddress);

                            for (OnServiceInfoChangeListener listener : onServiceInfoChangeListenerList) {
                                listener.onChange(qvServerInfo.getType(),qvServerInfo.getGroupId(), httpsAddress);
                            }
                        }
                        // The first reply picks a region when none has been chosen yet.
                        if (currentConnectRegionId < 0) {
                            switchToTargetGroup(qvServerInfo.getGroupId());
                        }
                    }
                });
            }
        });
    }

    public interface OnServiceInfoChangeListener {
        void onChange(int type, int regionId, String address);
    }
}
