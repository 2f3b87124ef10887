/*
 * Sends JSON requests to a device and returns each result as an RxJava Observable. Each public
 * method passes an anonymous callback whose onSend builds a request with DeviceJsonRequestHelp and
 * calls the matching DeviceJsonApi method. One of two private sendData overloads runs it: first it
 * obtains the API for the device from RetrofitUtil, then it sends, then it checks the reply body.
 * A missing body or a nonzero error code is passed to EmitterUtils.onError. A zero code emits
 * either 0 (for commands) or the entity that the callback's onRespond builds from the reply
 * content. The class holds no state, and its one instance lives in a nested holder class.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.device.bean.json.respond.CreateUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceHardwareContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartSwitchInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpDeviceJsonManager {

    /**
     * Private so that the holder's static field is the only place an instance is created.
     */
    private HttpDeviceJsonManager() {
    }

    /**
     * The JVM initialises the holder class on the first call, so the instance is built lazily and
     * exactly once, even when threads race to be first.
     */
    public static HttpDeviceJsonManager getInstance() {
        return HttpDeviceJsonManager.SingletonHolder.instance;
    }

    /**
     * Reads battery and charging data and normalises the raw codes into a QvDeviceHardwareInfo.
     */
    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        return sendData(device, new HttpDeviceJsonManager.SendCallback<GetDeviceHardwareContent, QvDeviceHardwareInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceHardwareContent>> onSend(DeviceJsonApi api) {
                return api.getHardwareInfo(DeviceJsonRequestHelp.getHardware(device));
            }

            @Override
            public QvDeviceHardwareInfo onRespond(GetDeviceHardwareContent content) {
                QvDeviceHardwareInfo info = new QvDeviceHardwareInfo();
                info.setBatQuality(content.getBatQuantity());
                // The raw value is divided by ten as a double, so a reported 253 becomes 25.3.
                info.setVoltmeterTemp(content.getVoltameterTemp() / 10.0);
                // The value stored here is replaced by the 0/1 normalisation below, so callers
                // never see the raw code.
                info.setChargeStatus(content.getChargeStatus());
                // Charge source codes 0 to 3 pass through unchanged; any other code, such as 7, is
                // stored as -1, so callers only ever see 0, 1, 2, 3 or -1.
                switch (content.getChargeSource()){
                    case 0:
                        info.setChargeSource(0);
                        break;
                    case 1:
                        info.setChargeSource(1);
                        break;
                    case 2:
                        info.setChargeSource(2);
                        break;
                    case 3:
                        info.setChargeSource(3);
                        break;
                    default:
                        info.setChargeSource(-1);
                        break;
                }
                // Only an exact 1 maps to 1 (charging); every other raw status, for example 2,
                // becomes 0.
                if (content.getChargeStatus() != 1) {
                    info.setChargeStatus(0);
                } else {
                    info.setChargeStatus(1);
                }
                return info;
            }
        });
    }

    /**
     * Reads the motion-sensor settings and the optional per-weekday schedule.
     */
    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {
        return sendData(device, new SendCallback<GetDevicePIRConfigContent, QvDevicePIRConfigInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDevicePIRConfigContent>> onSend(DeviceJsonApi api) {
                return api.getPIRConfig(DeviceJsonRequestHelp.getPIRConfig(device));
            }

            @Override
            public QvDevicePIRConfigInfo onRespond(GetDevicePIRConfigContent content) {
                // Enabled and record-linking are true only when the raw value is exactly 1; any
                // other number, including 2, reads as false. Sensitivity is copied unchanged.
                QvDevicePIRConfigInfo info = new QvDevicePIRConfigInfo(
                        content.getEnabled() == 1,
                        content.getSensitivity(),
                        content.getLinkRecord() == 1
                );
                // With no schedule in the reply, setScheduleList is never called and the entity
                // keeps whatever list its constructor set.
                if (content.getSchedule() != null) {
                    List<QvDevicePIRConfigInfo.Schedule> list = new ArrayList<>();
                    for (GetDevicePIRConfigContent.ScheduleBean bean : content.getSchedule()) {
                        // Only the first time window of each day is read, so each day must carry
                        // at least one entry and any further windows are ignored.
                        GetDevicePIRConfigContent.ScheduleBean.TimeBean time = bean.getTime().get(0);
                        QvDevicePIRConfigInfo.Schedule schedule = new QvDevicePIRConfigInfo.Schedule();
                        // Any positive enabled value counts as on, unlike the top-level flags,
                        // which require exactly 1.
                        schedule.setEnable(time.getEnabled() > 0);
                        schedule.setStart(time.getStart());
                        schedule.setEnd(time.getEnd());
                        // Maps day names to 0 for Monday through 6 for Sunday. The match is
                        // case-sensitive, so "Monday" or any unknown name yields -1.
                        switch (bean.getWeek()) {
                            case "monday":
                                schedule.setWeek(0);
                                break;
                            case "tuesday":
                                schedule.setWeek(1);
                                break;
                            case "wednesday":
                                schedule.setWeek(2);
                                break;
                            case "thursday":
                                schedule.setWeek(3);
                                break;
                            case "friday":
                                schedule.setWeek(4);
                                break;
                            case "saturday":
                                schedule.setWeek(5);
                                break;
                            case "sunday":
                                schedule.setWeek(6);
                                break;
                            default:
                                schedule.setWeek(-1);
                                break;
                        }
                        list.add(schedule);
                    }
                    info.setScheduleList(list);
                }
                return info;
            }
        });
    }

    /**
     * Writes the given sensor settings. On success the stream emits 0, the error code checked in
     * sendData.
     */
    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setPIRConfig(DeviceJsonRequestHelp.setPIRConfigRequest(device, info));
            }
        });
    }

    /**
     * Rebuilds the device's unlock codes as a tree of codes, then channels, then locks, copying
     * names, numbers and use counts at each level.
     */
    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceUnlockQrCodeInfoContent, QvDeviceUnlockQrCodeInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> onSend(DeviceJsonApi api) {
                return api.getUnlockQrCodeInfo(DeviceJsonRequestHelp.getUnlockQrCode(device));
            }

            @Override
            public QvDeviceUnlockQrCodeInfo onRespond(GetDeviceUnlockQrCodeInfoContent content) {
                QvDeviceUnlockQrCodeInfo info = new QvDeviceUnlockQrCodeInfo();
                info.setUrl(content.getUrl());
                // Each code object is filled completely before it is added to the info's list, so
                // an entry in the list is always a finished code.
                for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean bean : content.getQrcodes()) {
                    QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
                    qrCode.setQrCodeName(bean.getName());
                    for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean channelsBean : bean.getChannels()) {
                        QvDeviceUnlockQrCodeInfo.Channel channel = new QvDeviceUnlockQrCodeInfo.Channel();
                        channel.setChannelNum(channelsBean.getNumber());
                        channel.setChannelName(channelsBean.getName());
                        for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean.LocksBean locksBean : channelsBean.getLocks()) {
                            QvDeviceUnlockQrCodeInfo.Lock lock = new QvDeviceUnlockQrCodeInfo.Lock();
                            lock.setLockNum(locksBean.getNumber());
                            lock.setLockDescribe(locksBean.getName());
                            lock.setNumbers(locksBean.getUsenum());
                            channel.getLockList().add(lock);
                        }
                        qrCode.getChannelList().add(channel);
                    }
                    qrCode.setStartTime(bean.getStarttime());
                    qrCode.setTimes(bean.getTimes());
                    // A remaining period sent by the device takes priority, and the local
                    // calculation below runs only when that field is absent.
                    if (bean.getRemainperiod() != null) {
                        qrCode.setValidTime(bean.getRemainperiod());
                    } else {
                        // remaining minutes until the code expires
                        long endTime = QvDateUtil.getStringToUtcDate(qrCode.getStartTime()) + qrCode.getTimes() * 60 * 1000;
                        // The local clock is compared with the code's start time plus its times
                        // field in minutes, so the result depends on the phone's clock being close
                        // to the device's.
                        long nowTime = System.currentTimeMillis();
                        long differenceTime = endTime - nowTime;
                        // Integer division drops the partial minute and the +1 adds it back:
                        // 90,500 ms left gives 90500/1000/60 = 1, plus 1, which is 2 minutes.
                        qrCode.setValidTime(differenceTime / 1000 / 60 + 1);
                    }
                    qrCode.setQrCodeInfo(bean.getQrcodeinfo());
                    info.getQrCodeList().add(qrCode);
                }
                return info;
            }
        });
    }

    /**
     * Asks the device to create an unlock code from the given settings, then returns the new code
     * data and the URL from the reply.
     */
    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device,
                                                                                 QvDeviceCreateUnlockQrCodeInfo info) {
        return sendData(device, new SendCallback<CreateUnlockQrCodeInfoContent, QvDeviceCreateUnlockQrCodeInfoResp>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> onSend(DeviceJsonApi api) {
                return api.SetUnlockQrCodeInfo(DeviceJsonRequestHelp.setUnlockQrCodeInfoRequest(device, info));
            }

            @Override
            public QvDeviceCreateUnlockQrCodeInfoResp onRespond(CreateUnlockQrCodeInfoContent content) {
                QvDeviceCreateUnlockQrCodeInfoResp resp = new QvDeviceCreateUnlockQrCodeInfoResp();
                resp.setQrCodeInfo(content.getNewqrcode());
                resp.setUrl(content.getUrl());
                return resp;
            }
        });
    }

    /**
     * Renames an unlock code. Like every SSendCallback command, it emits 0 on success and nothing
     * else.
     */
    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName info) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.modifyUnlockQrCodeName(DeviceJsonRequestHelp.setModifyUnlockQrCodeNameRequest(device, info));
            }
        });
    }

    /**
     * Sends the given list of code identifiers in one request, so they are deleted together by a
     * single call.
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> unlockQrCodeList) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.deleteUnlockQrCodes(
                        DeviceJsonRequestHelp.setDeleteUnlockQrCodesRequest(device, unlockQrCodeList));
            }
        });
    }

    /**
     * Sends an elevator call for the given lock number through the device.
     */
    public Observable<Integer> callElevator(QvDevice device, int lockNumber) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.callElevator(DeviceJsonRequestHelp.setCallElevatorRequest(device, lockNumber));
            }
        });
    }

    /**
     * The status integer goes to the request builder unchanged; no mapping happens in this class.
     */
    public Observable<Integer> setLightStatus(QvDevice device, int status) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setLightStatus(DeviceJsonRequestHelp.setSetLightStatusRequest(device, status));
            }
        });
    }

    /**
     * The password digest is passed through as given, and no hashing happens here, so the caller
     * must supply it already in the form the request expects.
     */
    public Observable<Integer> setAlarmStatus(QvDevice device, int status, String pwdMd5) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setAlarmStatus(DeviceJsonRequestHelp.setSetAlarmStatusRequest(device, status, pwdMd5));
            }
        });
    }

    /**
     * Reads the device's rooms and the lights in each room into a two-level QvDeviceLightInfo.
     */
    public Observable<QvDeviceLightInfo> getDeviceLightInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceLightInfoContent, QvDeviceLightInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceLightInfoContent>> onSend(DeviceJsonApi api) {
                return api.getDeviceLightInfo(DeviceJsonRequestHelp.getDeviceLightInfo(device));
            }

            @Override
            public QvDeviceLightInfo onRespond(GetDeviceLightInfoContent content) {
                QvDeviceLightInfo info = new QvDeviceLightInfo();
                for (GetDeviceLightInfoContent.RoomBean roomBean : content.getRoom()) {
                    QvDeviceLightInfo.Room room = new QvDeviceLightInfo.Room();
                    room.setNumber(roomBean.getNumber());
                    room.setName(roomBean.getName());
                    for (GetDeviceLightInfoContent.RoomBean.LightsBean lightBead : roomBean.getLights()) {
                        QvDeviceLightInfo.Light light = new QvDeviceLightInfo.Light();
                        light.setNumber(lightBead.getNumber());
                        light.setName(lightBead.getName());
                        // Status and brightness are copied as raw numbers, unlike
                        // getSmartLightInfo, which maps text statuses to codes.
                        light.setStatus(lightBead.getStatus());
                        light.setBrightness(lightBead.getBrightness());
                        room.getLightList().add(light);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * Sends all room renames in one request built from the list.
     */
    public Observable<Integer> modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> info) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.modifyDeviceRoomName(DeviceJsonRequestHelp.setModifyDeviceRoomNameRequest(device, info));
            }
        });
    }

    /**
     * Sends all light renames in one request, the same way as the room renames.
     */
    public Observable<Integer> modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> info) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.modifyDeviceRoomLightName(DeviceJsonRequestHelp.setModifyDeviceRoomLightNameRequest(device, info));
            }
        });
    }

    /**
     * The infrared setting is passed to the request builder unchanged.
     */
    public Observable<Integer> setInfraredLight(QvDevice device, int statue) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setInfraredLight(DeviceJsonRequestHelp.setInfraredLight(device, statue));
            }
        });
    }

    /**
     * Reads rooms, their smart switches and each switch's channels into a three-level
     * QvDeviceSmartSwitchInfo, along with the device's add status.
     */
    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetSmartSwitchInfoContent, QvDeviceSmartSwitchInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetSmartSwitchInfoContent>> onSend(DeviceJsonApi api) {
                return api.getDeviceSmartSwitchInfo(DeviceJsonRequestHelp.getDeviceSmartSwitchInfo(device));
            }

            @Override
            public QvDeviceSmartSwitchInfo onRespond(GetSmartSwitchInfoContent content) {
                QvDeviceSmartSwitchInfo info = new QvDeviceSmartSwitchInfo();
                info.setAddStatus(content.getAddStatus());
                for (GetSmartSwitchInfoContent.RoomBean roomBean : content.getRoom()) {
                    QvDeviceSmartSwitchInfo.Room room = new QvDeviceSmartSwitchInfo.Room();
                    room.setNumber(roomBean.getNumber());
                    room.setName(roomBean.getName());
                    for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean switchBean : roomBean.getSwitchs()) {
                        QvDeviceSmartSwitchInfo.Switch switchData = new QvDeviceSmartSwitchInfo.Switch();
                        switchData.setNumber(switchBean.getNumber());
                        switchData.setName(switchBean.getName());
                        // Any nonzero online value counts as online; the same rule turns each
                        // channel's raw state into a boolean below.
                        switchData.setOnline(switchBean.getOnline() != 0);
                        // The channel total is copied from the reply, not counted from the channel
                        // list, so it can differ from the number of channels actually listed.
                        switchData.setSwitchChannelTotal(switchBean.getSwitchchntotal());
                        for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean.SwitchchnBean switchChannel : switchBean.getSwitchchn()) {
                            QvDeviceSmartSwitchInfo.SwitchChannel switchChannelData = new QvDeviceSmartSwitchInfo.SwitchChannel();
                            switchChannelData.setName(switchChannel.getName());
                            switchChannelData.setNumber(switchChannel.getNumber());
                            switchChannelData.setState(switchChannel.getState() != 0);
                            switchData.getSwitchChannelList().add(switchChannelData);
                        }
                        room.getSwitchList().add(switchData);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * Renames a smart switch or its channels, as described by the given object.
     */
    public Observable<Integer> modifySmartSwitchName(QvDevice device,
                                                     QvDeviceModifySmartSwitchName smartSwitchInfo) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.modifySmartSwitchName(
                        DeviceJsonRequestHelp.modifySmartSwitchName(device, smartSwitchInfo));
            }
        });
    }

    /**
     * Switches smart-switch channels according to the given control object, and emits 0 once the
     * device accepts.
     */
    public Observable<Integer> smartSwitchControl(QvDevice device,
                                                  QvDeviceSmartSwitchControl smartSwitchControl) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.smartSwitchControl(
                        DeviceJsonRequestHelp.smartSwitchControl(device, smartSwitchControl));
            }
        });
    }

    /**
     * Asks the device to add a smart switch to the room with the given number.
     */
    public Observable<Integer> addSmartSwitch(QvDevice device, int roomNumber) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.addSmartSwitch(
                        DeviceJsonRequestHelp.addSmartSwitch(device, roomNumber));
            }
        });
    }

    /**
     * Removes the switch with the given number id from the given room.
     */
    public Observable<Integer> deleteSmartSwitch(QvDevice device, int roomNumber,
                                                 int numberId) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.deleteSmartSwitch(
                        DeviceJsonRequestHelp.deleteSmartSwitch(device, roomNumber, numberId));
            }
        });
    }

    /**
     * A single call covers both adding and removing a room; isAdd chooses which, and the name and
     * number go into the same request.
     */
    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean isAdd, String roomName,
                                               int number) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.addOrDeleteRoom(
                        DeviceJsonRequestHelp.addOrDeleteRoom(device, isAdd, roomName, number));
            }
        });
    }

    /**
     * Renames the sub-device whose serial number is given.
     */
    public Observable<Integer> setSubDeviceName(QvDevice device, String serialNumber, String name) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setSubDeviceName(
                        DeviceJsonRequestHelp.setSubDeviceNameRequest(device, serialNumber, name));
            }
        });
    }

    /**
     * Reads smart-light settings into a flat list and maps each light's text status to an integer
     * code.
     */
    public Observable<List<QvSmartLightInfo>> getSmartLightInfo(QvDevice device) {
        return sendData(device, new HttpDeviceJsonManager.SendCallback<GetSmartLightInfoContent,
                        List<QvSmartLightInfo>>() {
                    @Override
                    public ObservableSource<QvBaseJsonRespond<GetSmartLightInfoContent>>
                    onSend(DeviceJsonApi api) {
                        return api.getSmartLightInfo(DeviceJsonRequestHelp.getSmartLightInfo(device));
                    }

                    @Override
                    public List<QvSmartLightInfo> onRespond(GetSmartLightInfoContent content) {
                        // An empty reply returns the shared immutable Collections.emptyList(), so
                        // callers must not add to the result.
                        if (content.getLight().size() < 1) {
                            return Collections.emptyList();
                        } else {
                            // The list is presized to the reply's light count because exactly one
                            // entry is added per light.
                            List<QvSmartLightInfo> list = new ArrayList<>(
                                    content.getLight().size());
                            for (GetSmartLightInfoContent.LightBean bean : content.getLight()) {
                                int status;
                                if(bean.getStatus()!=null){
                                    // "on" maps to 0, "off" to 1 and "auto" to 2. The match is
                                    // case-sensitive, and any other text, or a missing status,
                                    // falls back to 1, the same code as "off".
                                    switch (bean.getStatus()){
                                        case "on":
                                            status = 0;
                                            break;
                                        case "off":
                                            status = 1;
                                            break;
                                        case "auto":
                                            status = 2;
                                            break;
                                        default:
                                            status = 1;
                                    }
                                }else{
                                    status = 1;
                                }
                                QvSmartLightInfo data = new QvSmartLightInfo(bean.getCode(),
                                        status, bean.getBrightness(),
                                        bean.getDuration());
                                list.add(data);
                            }
                            return list;
                        }
                    }
                }
        );
    }

    /**
     * Sends the whole list of light settings in one request.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> infoList) {
        return sendData(device, new SSendCallback() {
            @Override
            public ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api) {
                return api.setSmartLightInfo(DeviceJsonRequestHelp.setSmartLightInfo(device,
                        infoList));
            }
        });
    }

    /**
     * Runner for commands whose reply carries only an error code; it turns a zero code into a
     * single emitted 0.
     */
    private Observable<Integer> sendData(QvDevice device, final SSendCallback callback) {
        // Each flatMap waits for the step before it, so the request is sent only after the
        // device's API has been resolved, and once for every API the resolver emits.
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(new Function<DeviceJsonApi, ObservableSource<QvCommonJsonResp>>() {
                    @Override
                    public ObservableSource<QvCommonJsonResp> apply(@NonNull DeviceJsonApi deviceJsonApi) throws Exception {
                        return callback.onSend(deviceJsonApi);
                    }
                })
                .flatMap(new Function<QvCommonJsonResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final QvCommonJsonResp respond) throws Exception {
                        // Observable.create defers the checks until subscription, and RxJava
                        // routes any exception thrown inside subscribe to onError.
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                // A reply with no body is logged and reported with code -1 so that
                                // it cannot pass as success.
                                if (respond.getBody() == null) {
                                    LogUtil.e("body is null!");
                                    EmitterUtils.onError(emitter, -1);
                                } else if (respond.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, respond.getBody().getError());
                                } else {
                                    // The error code is always 0 on this branch, so success emits
                                    // 0 and then completes.
                                    emitter.onNext(respond.getBody().getError());
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Runner for queries: it applies the same body and error-code checks as the command overload,
     * then converts the content with the callback.
     */
    private <T, R> Observable<R> sendData(QvDevice device, final SendCallback<T, R> callback) {
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(new Function<DeviceJsonApi, ObservableSource<QvBaseJsonRespond<T>>>() {
                    @Override
                    public ObservableSource<QvBaseJsonRespond<T>> apply(@NonNull DeviceJsonApi deviceJsonApi) throws Exception {
                        return callback.onSend(deviceJsonApi);
                    }
                })
                .flatMap(new Function<QvBaseJsonRespond<T>, ObservableSource<R>>() {
                    @Override
                    public ObservableSource<R> apply(@NonNull final QvBaseJsonRespond<T> respond) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<R>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<R> emitter) throws Exception {
                                if (respond.getBody() == null) {
                                    LogUtil.e("body is null!");
                                    EmitterUtils.onError(emitter, -1);
                                } else if (respond.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, respond.getBody().getError());
                                } else {
                                    // onRespond runs only when the error code is 0. If it throws,
                                    // for example on null content or a missing nested list,
                                    // Observable.create turns that into an onError on the returned
                                    // stream.
                                    emitter.onNext(callback.onRespond(respond.getBody().getContent()));
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * T is the raw reply content and R the entity handed to subscribers; onSend issues the call
     * and onRespond converts a successful reply.
     */
    private interface SendCallback<T, R> {
        ObservableSource<QvBaseJsonRespond<T>> onSend(DeviceJsonApi api);

        R onRespond(T content);
    }

    /**
     * Used by commands that read nothing from the reply except the error code, so there is no
     * conversion step.
     */
    private interface SSendCallback {
        ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi api);
    }

    /**
     * Holder-class idiom: the field below is built when this class is first touched, which happens
     * only through getInstance.
     */
    private static class SingletonHolder {
        private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    }
}
