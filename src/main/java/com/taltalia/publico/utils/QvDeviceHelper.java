/*
 * Singleton helper for device data. It classifies devices into a model, a protocol type and a
 * category, either from a type string or from ability data. It converts server device-list and
 * sub-device responses into QvDevice and QvDeviceAttachmentInfo objects, decides whether a device
 * is filtered by OEM id, and tells registered player cores when a device's info changes.
 * getDeviceList builds each QvDevice, fills its credentials, runs setDeviceModelInfo and then
 * replaces the DeviceCache list. getAttachmentInfo with autoSet looks devices up in that cache, so
 * it only links results to devices after the list has been loaded. The three lookup tables and the
 * defaults are shared by every caller of getInstance.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QvDeviceHelper {

    /**
     * Mutable result of getDeviceModel. setModel and setProtocolType are package-private, so code
     * outside this package can change only the category after construction.
     */
    public static class DeviceInfo{
        private int model;
        private int protocolType;
        private int category;

        public DeviceInfo(int model, int protocolType, int category) {
            this.model = model;
            this.protocolType = protocolType;
            this.category = category;
        }

        void setModel(int model) {
            this.model = model;
        }

        void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public int getModel() {
            return model;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, when getInstance first
     * touches this class.
     */
    private static class  SingletonHolder {
        private static final QvDeviceHelper instance = new QvDeviceHelper();
    }

    /**
     * Type-string tables: each key is a device type and each value is its category number. Which
     * table holds the key decides the model in getDeviceModel: VSU gives 3, VDP gives 1 and IOT
     * gives 2. Values repeat, for example "PT"/"IOT" both 0, "UVR"/"XVR" both 5 and
     * "V-BULLET"/"IPC" both 6, so a category cannot be turned back into a single type.
     */
    private Map<String, Integer> listIOT = new HashMap<>();

    private Map<String, Integer> listVDP = new HashMap<>();

    private Map<String, Integer> listVSU = new HashMap<>();

    /**
     * Starting values copied into every DeviceInfo before any lookup. Changing them through the
     * setters affects only later calls, not DeviceInfo objects already returned.
     */
    private int defaultModel = 2;

    private int defaultProtocol = 0;

    private int defaultCategory = 0;

    /**
     * Cores notified by updateDeviceInfo. Being a HashSet, a core that is equal to one already
     * added is registered only once.
     */
    private Set<QvPlayerCore> deviceInfoChangeListenerMap = new HashSet<>();

    /**
     * One Gson instance reused for the HsInfo JSON in both directions.
     */
    private Gson gson = new Gson();

    public static QvDeviceHelper getInstance() {
        return QvDeviceHelper.SingletonHolder.instance;
    }

    /**
     * The tables are filled only here. Because the getters return these live maps, entries that
     * callers add or change are seen by getDeviceModel and getDeviceCategory.
     */
    private QvDeviceHelper() {
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);
        listIOT.put("VR", 4);
        listIOT.put("IOT", 0);

        listVDP.put("IDS", 2);
        listVDP.put("ODS", 13);
        listVDP.put("BOX", 12);

        listVSU.put("V-BULLET", 6);
        listVSU.put("TUBE", 7);
        listVSU.put("HEMISPHERE", 8);
        listVSU.put("CONCH", 9);
        listVSU.put("FLYSAUCER", 10);
        listVSU.put("UVR", 5);
        listVSU.put("NVR", 11);
        listVSU.put("XVR", 5);
        listVSU.put("IPC", 6);
    }

    public void setDefaultModel(int defaultModel) {
        this.defaultModel = defaultModel;
    }

    public void setDefaultProtocol(int defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    public int getDefaultModel() {
        return defaultModel;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(int defaultCategory) {
        this.defaultCategory = defaultCategory;
    }

    /**
     * Returns the live map, not a copy; edits change classification for every caller.
     */
    public Map<String, Integer> getListIOT() {
        return listIOT;
    }

    public Map<String, Integer> getListVDP() {
        return listVDP;
    }

    public Map<String, Integer> getListVSU() {
        return listVSU;
    }

    /**
     * Precedence: a non-empty type is looked up in VSU, then VDP, then IOT, and the first hit
     * wins. transparentBasedata is read only when type is empty. A non-empty type found in no
     * table returns the defaults unchanged, and the ability data is then ignored. Examples with
     * default settings: "NVR" gives model 3, protocol 1, category 11. "BOX" gives model 1,
     * protocol 0 (the default, since only VSU sets protocol), category 12. "FOO" gives 2, 0, 0.
     */
    public DeviceInfo getDeviceModel(String type, String transparentBasedata) {
        DeviceInfo deviceInfo = new DeviceInfo(defaultModel, defaultProtocol, defaultCategory);
        if (!TextUtils.isEmpty(type)) {
            Integer category = listVSU.get(type);
            if (category != null) {
                deviceInfo.setModel(3);
                deviceInfo.setProtocolType(1);
                deviceInfo.setCategory(category);
                return deviceInfo;
            }
            category = listVDP.get(type);
            if (category != null) {
                deviceInfo.setModel(1);
                deviceInfo.setCategory(category);
                return deviceInfo;
            }
            category = listIOT.get(type);
            if (category != null) {
                deviceInfo.setModel(2);
                deviceInfo.setCategory(category);
            }

        } else if (!TextUtils.isEmpty(transparentBasedata)) {
            try {
                QvDeviceAbility deviceAbility = new QvDeviceAbility("", transparentBasedata);
                boolean isVdp = deviceAbility.getSupportStatus(21);
                deviceInfo.setModel(isVdp ? 1 : 2);
                // The model was just set to 1 or 2, so the default branch is never reached.
                switch (deviceInfo.getModel()) {
                    case 1:
                        boolean isKWDevice = deviceAbility.getSupportStatus(27);
                        deviceInfo.setCategory(isKWDevice ? 12 : 2);
                        break;
                    case 2:
                        boolean isVRDevice = deviceAbility.getSupportStatus(26);
                        if (isVRDevice) {
                            deviceInfo.setCategory(4);
                        } else {
                            // Checked only when flag 26 is clear: flag 3 gives category 0,
                            // otherwise 1. With flag 26 set the category is 4 whatever flag 3
                            // says.
                            boolean isS5Device = deviceAbility.getSupportStatus(3);
                            deviceInfo.setCategory(isS5Device ? 0 : 1);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return deviceInfo;
    }

    /**
     * A null device is ignored. For HS devices the protocol type is forced to 1, overriding
     * whatever the lookup returned.
     */
    public void setDeviceModelInfo(QvDevice device) {
        if (device == null) return;
        DeviceInfo info = getDeviceModel(device.getType(), device.getTransparentBasedata());
        device.setDeviceModel(info.getModel());
        device.setProtocolType(device.isHsDevice() ? 1 : info.getProtocolType());
        device.setDeviceCategory(info.getCategory());
    }

    /**
     * Same VSU, VDP, IOT precedence as getDeviceModel, but returns only the category, or -1 when
     * no table has the type. A null type matches no key, so it also gives -1. Example: "IPC" gives
     * 6 and "BOX" gives 12.
     */
    public int getDeviceCategory(String type) {
        Integer category = listVSU.get(type);
        if (category != null) return category;
        category = listVDP.get(type);
        if (category != null) return category;
        category = listIOT.get(type);
        return category != null ? category : -1;
    }

    /**
     * Returns true when devices of the given login OEM id should be hidden. The global flag
     * SDKVariates.isFilterOemDevice is computed lazily on the first call and reused while it stays
     * non-null, so later changes to OEM_ID or the protocol switch do not change it. Without the
     * new add-device protocol, filtering is always on. With it, filtering is on only when the
     * configured OEM_ID is not a main OEM id.
     */
    public boolean isFilterDevice(String oemIdLogin) {
        if (SDKVariates.isFilterOemDevice == null) {
            if (!SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                SDKVariates.isFilterOemDevice = true;
            } else {
                SDKVariates.isFilterOemDevice = !isMainOem(SDKVariates.OEM_ID);
            }
            LogUtil.i("is filter device: " + SDKVariates.isFilterOemDevice);
        }
        // In filter mode a device is kept when OEM_ID contains oemIdLogin as a substring of the
        // whole comma-separated string. With OEM_ID null every device is filtered, except a main
        // login under the new protocol. Example: OEM_ID "AB0000" without the new protocol: login
        // "AB0000" is main and contained, so it is kept (false); login "CD12" is filtered (true).
        if (SDKVariates.isFilterOemDevice) {
            if (isMainOem(oemIdLogin)) {//主账户登录的oemid
                //如果使用新协议添加设备, 则主oemid不过滤任何设备
                //否则只保留OEM_ID中包含的oemid的设备
                if (SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                    return false;
                } else {
                    return (SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemIdLogin)) ? false : true;
                }
            } else {
                return (SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemIdLogin)) ? false : true;
            }
        }
        return false;
    }

    /**
     * Registers a core so updateDeviceInfo can reach it. Cores stay registered until
     * removeDeviceInfoChangeListener is called with an equal core.
     */
    public void addDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListenerMap.add(core);
    }

    public void removeDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListenerMap.remove(core);
    }

    /**
     * Calls updateDeviceInfo on each registered non-null core whose cid equals the given cid. The
     * set is iterated directly, so a core must not add or remove listeners from inside its own
     * updateDeviceInfo callback.
     */
    public void updateDeviceInfo(String cid) {
        LogUtil.i("updateDeviceInfo: size = " + deviceInfoChangeListenerMap.size());
        for (QvPlayerCore core : deviceInfoChangeListenerMap) {
           if (core != null && core.getCid().equals(cid)) {
               core.updateDeviceInfo();
           }
        }
    }

    /**
     * Produces one QvDevice per server entry, keeping the server order. When the response or its
     * device list is null, the result is empty, and that empty list still replaces the DeviceCache
     * contents. setDeviceModelInfo runs last because it reads the type, the transparent data and
     * isHsDevice from the filled-in device.
     */
    public List<QvDevice> getDeviceList(DeviceListResp resp) {
        LogUtil.i("device info: " + resp);
        List<QvDevice> list = new ArrayList<>();
        if (resp != null && resp.getContent() != null && resp.getContent().getDeviceList() != null) {
            List<DeviceListResp.Device> qvDeviceList = resp.getContent().getDeviceList();
            for (DeviceListResp.Device device : qvDeviceList) {
                QvDevice qvDevice = new QvDevice();
                qvDevice.setUmid(device.getId());
                qvDevice.setDevName(device.getName());
                qvDevice.setAuthCode(device.getAuthCode());
                qvDevice.setPwdExpiredTime(device.getPasswordExpired());
                qvDevice.setDataEncodeKey(device.getDataEncodeKey());
                qvDevice.setTransparentBasedata(device.getTransparentBasedata());
                qvDevice.setIsDefaultOutAuthcode(device.getIsDefaultOutAuthcode());
                qvDevice.setDefaultOutAuthcode(device.getDefaultOutAuthCode());
                qvDevice.setFromShare(device.getFromShare());
                qvDevice.setAccountId(device.getAccountId());
                qvDevice.setMemoName(device.getMemoName());
                qvDevice.setPowers(device.getPowers());
                qvDevice.setPeriods(device.getPeriods());
                qvDevice.setWeekdays(device.getWeekdays());
                qvDevice.setIsRead(device.getIsRead());
                qvDevice.setShareNum(device.getShareNum());
                qvDevice.setShareLimits(device.getShareLimits());
                // A missing share state is stored as -1 instead of null.
                qvDevice.setShareState(device.getShareState() != null ? device.getShareState() : -1);
                qvDevice.setModel(device.getModel());
                qvDevice.setType(device.getType());
                qvDevice.setChannelNum(device.getChannelNum());
                if (device.getAuthChannel() != null) {
                    List<DeviceListResp.Device.Item> items = device.getAuthChannel().getItemList();
                    // The count only sizes the list up front; the number of channels follows the
                    // items actually returned.
                    List<QvDevice.Channel> channels = new ArrayList<>(device.getAuthChannel().getCount());
                    for (DeviceListResp.Device.Item item : items) {
                        channels.add(new QvDevice.Channel(item.getChannel(), item.getName()));
                    }
                    qvDevice.setChannelList(channels);
                }
                // Only an explicit flag of 1 marks an HS device: cloud type 2, and the dynamic
                // password is parsed as JSON carrying username and password. A null or other flag
                // gives cloud type 1, and the dynamic password is stored unchanged as the
                // password.
                if (device.getIsHsDevice() != null && device.getIsHsDevice() == 1) {
                    qvDevice.setCloudType(2);
                    getInstance().setHsDeviceInfoFromDynamicPassword(qvDevice, device.getDynamicPassword());
                } else {
                    qvDevice.setCloudType(1);
                    qvDevice.setPassword(device.getDynamicPassword());
                }
                getInstance().setDeviceModelInfo(qvDevice);
                list.add(qvDevice);
            }
        } else {
            LogUtil.e("param is null");
        }
        // Every call replaces the cached list with exactly this result.
        DeviceCache.setDeviceList(list);
        return list;
    }

    /**
     * Work is deferred until subscription and runs on the subscribing thread. A non-zero body
     * error code is emitted as an error through EmitterUtils, with no item. Otherwise one
     * converted item is emitted and the stream completes. Exceptions thrown inside subscribe reach
     * the subscriber as onError through Observable.create.
     */
    public Observable<QvDeviceAttachmentInfo> getDeviceAttachmentInfo(GetDeviceAttachmentResp resp) {
        return Observable.create(new ObservableOnSubscribe<QvDeviceAttachmentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QvDeviceAttachmentInfo> emitter) throws Exception {
                GetDeviceAttachmentResp.Body body = resp.getBody();
                if (body.getError() != 0) {
                    EmitterUtils.onError(emitter, body.getError());
                    return;
                }
                QvDeviceAttachmentInfo info = getDeviceAttachmentInfoEx(body);
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * Converts the flat attachment format. Each of the four sections (channels, elevators, alarm,
     * smart switch) is optional, and an absent section leaves its list unset. The result is built
     * with autoSet false, so no cached device is linked here.
     */
    public QvDeviceAttachmentInfo getDeviceAttachmentInfoEx(GetDeviceAttachmentResp.Body body) {
        GetDeviceAttachmentResp.Content content = body.getContent();
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(false);
        GetDeviceAttachmentResp.ChannelInfo channelInfo = content.getChannelInfo();
        if (channelInfo != null) {
            if (channelInfo.getAbility() != null) {
                // Any value above zero turns direct switching on; with no ability block, the value
                // from the constructor stays.
                info.setSwitchDirect(channelInfo.getAbility().getSwitchDirectly() > 0);
            }
            QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
            profile.setTotalChannelNum(channelInfo.getTotalNum());
            profile.setCamNum(channelInfo.getCamNum());
            profile.setCctvNum(channelInfo.getCctvNum());
            profile.setIpgNum(channelInfo.getIpgNum());
            profile.setManageNum(channelInfo.getManagenum());
            info.setProfile(profile);

            List<QvDeviceAttachmentInfo.Channel> list = new ArrayList<>();
            List<GetDeviceAttachmentResp.Channel> channels = channelInfo.getChannelList();
            for (GetDeviceAttachmentResp.Channel channel : channels) {
                QvDeviceAttachmentInfo.Channel attachChannel = new QvDeviceAttachmentInfo.Channel();
                // Type string to sub-type code. "cam" and any unknown type give 0. This mapping
                // matches the subtype switch in getAttachmentInfo, so keep the two in step.
                switch (channel.getType()) {
                    case "cctv":
                        attachChannel.setSubType(1);
                        break;
                    case "ipg":
                        attachChannel.setSubType(2);
                        break;
                    case "manage":
                        attachChannel.setSubType(3);
                        break;
                    case "ep":
                        attachChannel.setSubType(4);
                        break;
                    case "iot":
                        attachChannel.setSubType(5);
                        break;
                    case "telephone":
                        attachChannel.setSubType(6);
                        break;
                    case "cam":
                    default:
                        attachChannel.setSubType(0);
                        break;
                }
                attachChannel.setId(channel.getNum());
                attachChannel.setName(channel.getName());
                // A missing enable flag counts as enabled, and a missing monitor flag counts as
                // video on. The talk flag is compared directly.
                attachChannel.setEnable(channel.getEnable() == null || channel.getEnable() > 0);
                attachChannel.setTalkEnable(channel.getTalkEnable() > 0);
                attachChannel.setCctvType(channel.getCctvType());
                attachChannel.setVideo(channel.getMonEnable() == null || channel.getMonEnable() > 0);

                List<QvDeviceAttachmentInfo.Lock> lockList = new ArrayList<>();
                List<GetDeviceAttachmentResp.Lock> infoLockList = channel.getLockList();
                for (GetDeviceAttachmentResp.Lock lock : infoLockList) {
                    QvDeviceAttachmentInfo.Lock attachLock = new QvDeviceAttachmentInfo.Lock();
                    attachLock.setId(lock.getNum());
                    attachLock.setName(lock.getName());
                    // Any non-zero lock flag means enabled.
                    attachLock.setEnable(lock.getEnable() == 0 ? false : true);
                    lockList.add(attachLock);
                }
                attachChannel.setLockList(lockList);
                list.add(attachChannel);
            }
            info.setChannelList(list);
        }

        GetDeviceAttachmentResp.ElevatorInfo elevatorInfo = content.getElevatorInfo();
        if (elevatorInfo != null) {
            List<QvDeviceAttachmentInfo.Elevator> list = new ArrayList<>();
            List<GetDeviceAttachmentResp.Elevator> elevators = elevatorInfo.getElevatorlist();
            for (GetDeviceAttachmentResp.Elevator elevator : elevators) {
                QvDeviceAttachmentInfo.Elevator attachElevator = new QvDeviceAttachmentInfo.Elevator();
                attachElevator.setEnable(elevator.getEnable() == 0 ? false : true);
                attachElevator.setId(elevator.getNumber());
                list.add(attachElevator);
            }
            info.setElevatorList(list);
        }

        GetDeviceAttachmentResp.Alarm alarm = content.getAlarm();
        if (alarm != null) {
            // This format carries a single alarm object, which is wrapped in a one-element list to
            // match the list shape built from sub-device lists.
            List<QvDeviceAttachmentInfo.AlarmInfo> list = new ArrayList<>(1);
            QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
            alarmInfo.setEnable(alarm.getEnable() == 0 ? false : true);
            alarmInfo.setMode(alarm.getMode());
            alarmInfo.setNumbers(alarm.getNumbers());
            list.add(alarmInfo);
            info.setAlarmInfoList(list);
        }

        GetDeviceAttachmentResp.SmartSwitch smartSwitch = content.getSmartSwitch();
        if (smartSwitch != null) {
            List<QvDeviceAttachmentInfo.SmartSwitch> list = new ArrayList<>(1);
            QvDeviceAttachmentInfo.SmartSwitch attach = new QvDeviceAttachmentInfo.SmartSwitch();
            attach.setEnable(smartSwitch.getEnable() == 0 ? false : true);
            attach.setRoom(smartSwitch.getRoom());
            attach.setTotal(smartSwitch.getSwitchNum());
            list.add(attach);
            info.setSmartSwitchList(list);
        }

        // Sorting runs after every list is set, so all sections are ordered by
        // QvDeviceAttachmentInfo's own rules.
        info.sortList();
        return info;
    }

    /**
     * Returns null, not an empty list, when the header is missing or its result is non-zero, so
     * callers can tell a failure from a device with no sub-devices. Each entry is converted with
     * autoSet true, which links results to cached devices as a side effect.
     */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        if (resp == null || resp.getHeader() == null) return null;
        if (resp.getHeader().getResult() != 0) return null;
        List<QvDeviceAttachmentInfo> list = new ArrayList<>();
        List<GetSubDeviceListResp.ContentBean> content = resp.getContent();
        for (GetSubDeviceListResp.ContentBean bean : content) {
            QvDeviceAttachmentInfo info = getAttachmentInfo(bean, true);
            list.add(info);
        }

        return list;
    }

    /**
     * Converts one sub-device entry and makes two passes over its sub-device list. The first pass
     * builds every "chn" channel with its children map. The second pass places the other
     * sub-devices, because locks and lights look for their parent channel in those maps, and the
     * maps must be complete before that search. With autoSet, the cached device receives this same
     * info object before it is filled, so it ends up seeing the final content.
     */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean bean, boolean autoSet) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(autoSet);
        info.setUid(bean.getDuid());
        if (autoSet) {
            QvDevice device = DeviceCache.findDevice(bean.getDuid());
            if (device != null) {
                device.setQvDeviceAttachmentInfo(info);
            }
        }
        if (bean.getProfile() != null) {
            if (bean.getProfile().getChns() != null) {
                GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean chnsBean = bean.getProfile().getChns();
                if (chnsBean.getAbility() != null) {
                    info.setSwitchDirect(chnsBean.getAbility().getSwitchdirectly() > 0);
                }
                QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
                profile.setTotalChannelNum(chnsBean.getTotal());
                List<GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean> catalogsBeanList = chnsBean.getCatalogs();
                // Only the five listed catalog types set a count, and other types are skipped. The
                // total comes from the channels block itself, not from summing catalogs.
                for (GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean catalogsBean : catalogsBeanList) {
                    String type = catalogsBean.getType();
                    switch (type) {
                        case "cam":
                            profile.setCamNum(catalogsBean.getTotal());
                            break;
                        case "cctv":
                            profile.setCctvNum(catalogsBean.getTotal());
                            break;
                        case "ipg":
                            profile.setIpgNum(catalogsBean.getTotal());
                            break;
                        case "manage":
                            profile.setManageNum(catalogsBean.getTotal());
                            break;
                        case "ep":
                            profile.setEpNum(catalogsBean.getTotal());
                            break;
                    }
                }
                info.setProfile(profile);
            }
        }
        if (bean.getSubdevlist() != null) {
            List<QvDeviceAttachmentInfo.Channel> chnList = new ArrayList<>();
            List<GetSubDeviceListResp.ContentBean.SubdevlistBean> subList = bean.getSubdevlist();
            for (GetSubDeviceListResp.ContentBean.SubdevlistBean chn : subList) {
                // First pass: channels only. The second pass below takes the complement.
                if (!chn.getType().equals("chn")) continue;
                if (info.getChannelList() == null) {
                    info.setChannelList(new ArrayList<QvDeviceAttachmentInfo.Channel>());
                }
                QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
                initSubDeviceData(channel, chn);
                channel.setTalkEnable(chn.getTalkenable() > 0);
                channel.setVideo(chn.getMonenable() > 0);
                channel.setCctvType(chn.getCctvsrc());
                // Same sub-type mapping as getDeviceAttachmentInfoEx; "cam" and unknown values
                // give 0.
                switch (chn.getSubtype()) {
                    case "cctv":
                        channel.setSubType(1);
                        break;
                    case "ipg":
                        channel.setSubType(2);
                        break;
                    case "manage":
                        channel.setSubType(3);
                        break;
                    case "ep":
                        channel.setSubType(4);
                        break;
                    case "iot":
                        channel.setSubType(5);
                        break;
                    case "telephone":
                        channel.setSubType(6);
                        break;
                    case "cam":
                    default:
                        channel.setSubType(0);
                        break;
                }
                channel.setEnable(chn.getEnable() > 0);
                // Records child code to visibility. findParentChannel matches lock and light codes
                // against these keys, and a repeated code keeps the later visibility.
                if (chn.getChildren() != null) {
                    if (channel.getChildrenVisibilityMap() == null) {
                        channel.setChildrenVisibilityMap(new HashMap<String, Integer>());
                    }
                    List<GetSubDeviceListResp.ContentBean.SubdevlistBean.ChildrenBean> childrenList = chn.getChildren();
                    for (GetSubDeviceListResp.ContentBean.SubdevlistBean.ChildrenBean child : childrenList) {
                        channel.getChildrenVisibilityMap().put(child.getCode(), child.getVisible());
                    }
                }
                chnList.add(channel);
            }
            info.setChannelList(chnList);

            for (GetSubDeviceListResp.ContentBean.SubdevlistBean chn : subList) {
                if (chn.getType().equals("chn")) continue;
                switch (chn.getType()) {
                    case "lock": {
                        // The lock goes under the first channel whose children include its code
                        // and records that channel's code as its parent. Otherwise it is kept in
                        // the top-level lock list.
                        QvDeviceAttachmentInfo.Channel channel = findParentChannel(chnList, chn.getCode());
                        QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                        initSubDeviceData(lock, chn);
                        if (channel != null) {
                            if (channel.getLockList() == null) {
                                channel.setLockList(new ArrayList<QvDeviceAttachmentInfo.Lock>(2));
                            }
                            lock.setParentCode(channel.getCode());
                            channel.getLockList().add(lock);
                        } else {
                            if (info.getLockList() == null) {
                                info.setLockList(new ArrayList<QvDeviceAttachmentInfo.Lock>());
                            }
                            info.getLockList().add(lock);
                        }
                    }
                    break;

                    case "alarm":
                        if (info.getAlarmInfoList() == null) {
                            info.setAlarmInfoList(new ArrayList<QvDeviceAttachmentInfo.AlarmInfo>());
                        }
                        QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
                        initSubDeviceData(alarmInfo, chn);
                        // A missing mode or area count is stored as 0.
                        alarmInfo.setMode(chn.getMode() != null ? chn.getMode() : 0);
                        alarmInfo.setNumbers(chn.getAreaNum() != null ? chn.getAreaNum() : 0);
                        info.getAlarmInfoList().add(alarmInfo);
                        break;

                    case "light": {
                        QvDeviceAttachmentInfo.Channel channel = findParentChannel(chnList, chn.getCode());
                        QvDeviceAttachmentInfo.SmartLight light = new QvDeviceAttachmentInfo.SmartLight();
                        initSubDeviceData(light, chn);
                        // Light sub-types: "backlight" 1, "channellight" 2, "publiclight" 3;
                        // "toplight" and unknown values give 0. Placement follows the same parent
                        // rule as locks.
                        switch (chn.getSubtype()) {
                            case "backlight":
                                light.setSubType(1);
                                break;
                            case "channellight":
                                light.setSubType(2);
                                break;
                            case "publiclight":
                                light.setSubType(3);
                                break;
                            case "toplight":
                            default:
                                light.setSubType(0);
                        }
                        if (channel != null) {
                            if (channel.getLightList() == null) {
                                channel.setLightList(new ArrayList<QvDeviceAttachmentInfo.SmartLight>());
                            }
                            light.setParentCode(channel.getCode());
                            channel.getLightList().add(light);
                        } else {
                            if (info.getSmartLightList() == null) {
                                info.setSmartLightList(new ArrayList<QvDeviceAttachmentInfo.SmartLight>());
                            }
                            info.getSmartLightList().add(light);
                        }
                    }
                    break;

                    // Elevators and switch panels are never nested under a channel, and sub-device
                    // types not listed here are dropped.
                    case "elevator":
                        if (info.getElevatorList() == null) {
                            info.setElevatorList(new ArrayList<QvDeviceAttachmentInfo.Elevator>());
                        }
                        QvDeviceAttachmentInfo.Elevator elevator = new QvDeviceAttachmentInfo.Elevator();
                        initSubDeviceData(elevator, chn);
                        info.getElevatorList().add(elevator);
                        break;

                    case "switchpanel":
                        if (info.getSmartSwitchList() == null) {
                            info.setSmartSwitchList(new ArrayList<QvDeviceAttachmentInfo.SmartSwitch>());
                        }
                        QvDeviceAttachmentInfo.SmartSwitch smartSwitch = new QvDeviceAttachmentInfo.SmartSwitch();
                        initSubDeviceData(smartSwitch, chn);
                        info.getSmartSwitchList().add(smartSwitch);
                        break;
                }
            }

        }

        info.sortList();
        return info;
    }

    /**
     * Linear search in list order: the first channel whose children map has the code wins. Returns
     * null when none matches or no channel has a map.
     */
    private QvDeviceAttachmentInfo.Channel findParentChannel(List<QvDeviceAttachmentInfo.Channel> chnList, String code) {
        for (QvDeviceAttachmentInfo.Channel channel : chnList) {
            if (channel.getChildrenVisibilityMap() != null) {
                if (channel.getChildrenVisibilityMap().containsKey(code)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Copies the fields shared by every sub-device kind. Enable is true only for values above
     * zero. Visibility has three states: null stays null, otherwise a value above zero means
     * visible.
     */
    private <T extends QvDeviceAttachmentInfo.SubDevice> void initSubDeviceData(T device, GetSubDeviceListResp.ContentBean.SubdevlistBean bean) {
        device.setName(bean.getName());
        device.setCode(bean.getCode());
        device.setId(bean.getId());
        device.setEnable(bean.getEnable() > 0);
        device.setVisibility(bean.getVisible() == null ? null : bean.getVisible() > 0);
    }

    /**
     * Looks only at the first comma-separated entry. When "0000" occurs in it, the result is true
     * if its first occurrence starts exactly four characters before the end of the entry.
     * Examples: "AB0000,X1" is true, "0000AB" is false, and "AB00000" is false because the first
     * match starts at index 2 with 5 characters left. Input made only of commas splits into no
     * entries, and the caught index exception leads to false.
     */
    public boolean isMainOem(String oemid) {
        boolean ret = false;
        if (TextUtils.isEmpty(oemid)) {
            return false;
        }
        String[] all = oemid.split(",");
        try {
            int start = all[0].indexOf("0000");
            int size = all[0].length() - start;
            if (size == 4) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return ret;
    }

    /**
     * Returns the first comma-separated entry of OEM_ID, or "" when OEM_ID is null. The catch
     * covers a value made only of commas, which splits into an empty array and also gives "".
     */
    public String getFirstOemId() {
        String oemId = "";
        if (SDKVariates.OEM_ID == null) {
            return  oemId;
        }
        String[] oemIds = SDKVariates.OEM_ID.split(",");
        try {
            oemId = oemIds[0];
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return oemId;
    }

    /**
     * Serializes the device's username and password into HsInfo JSON.
     * setHsDeviceInfoFromDynamicPassword reads the same shape back.
     */
    public String generateHsDeviceDynamicPassword(QvDevice device) {
        HsInfo hsInfo = new HsInfo(device.getUsername(), device.getPassword());
        return gson.toJson(hsInfo);
    }

    /**
     * An empty string leaves the device unchanged. Malformed JSON, or a JSON null that makes
     * hsInfo null, is caught and logged, and the credentials are left as they were.
     */
    public void setHsDeviceInfoFromDynamicPassword(QvDevice device, String dynamicPassword) {
        if (TextUtils.isEmpty(dynamicPassword)) return;
        try {
            HsInfo hsInfo = gson.fromJson(dynamicPassword, HsInfo.class);
            device.setUsername(hsInfo.getUser());
            device.setPassword(hsInfo.getPwd());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

}
