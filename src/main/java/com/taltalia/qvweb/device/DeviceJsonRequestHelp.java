/*
 * Builds the request objects that carry commands to a device, such as hardware, PIR, unlock QR
 * codes, elevator call, lights, alarm mode, smart switches, sub-device names and smart lights.
 * Each builder first calls initHeader to fill credentials and security from the QvDevice. It then
 * creates a body holding one command string from the constant table, fills a content bean from the
 * caller's arguments, and returns the assembled object. Query commands that need no content all go
 * through getCommonRequest. The methods are static and keep no state between calls, so they can be
 * called in any order.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.bean.json.request.AddOrDeleteRoomRequest;
import com.taltalia.qvweb.device.bean.json.request.AddSmartSwitchRequest;
import com.taltalia.qvweb.device.bean.json.request.CallElevatorRequest;
import com.taltalia.qvweb.device.bean.json.request.CreateUnlockQrCodeInfoRequest;
import com.taltalia.qvweb.device.bean.json.request.DeleteSmartSwitchRequest;
import com.taltalia.qvweb.device.bean.json.request.DeleteUnlockQrCodesRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyDeviceRoomLightNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyDeviceRoomNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifySmartSwitchNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyUnlockQrCodeNameRequest;
import com.taltalia.qvweb.device.bean.json.request.QvCommonJsonRequest;
import com.taltalia.qvweb.device.bean.json.request.QvJsonHeader;
import com.taltalia.qvweb.device.bean.json.request.SetAlarmStatusRequest;
import com.taltalia.qvweb.device.bean.json.request.SetDeviceInfraredLightRequest;
import com.taltalia.qvweb.device.bean.json.request.SetDevicePIRConfigRequest;
import com.taltalia.qvweb.device.bean.json.request.SetLightStatusRequest;
import com.taltalia.qvweb.device.bean.json.request.SetSmartLightRequest;
import com.taltalia.qvweb.device.bean.json.request.SetSubDeviceNameRequest;
import com.taltalia.qvweb.device.bean.json.request.SmartSwitchControlRequest;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and nothing here is mutable, so each call builds a fresh header, body and
 * content graph; two returned requests never share beans.
 */
public class DeviceJsonRequestHelp {
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    //获取设备硬件信息
    private static final String COMMAND_GET_HARDWARE="getHWInfo";
    //获取PIR配置信息
    private static final String COMMAND_GET_PIR_CONFIG="getPIRCfg";
    //设置PIR配置信息
    private static final String COMMAND_SET_PIR_CONFIG="setPIRCfg";
    //获取解锁二维码列表
    private static final String COMMAND_GET_UNLOCK_QR_CODE_INFO="get.qrcode.info";
    //设置解锁二维码
    private static final String COMMAND_SET_UNLOCK_QR_CODE_INFO="set.qrcode.create";
    //修改解锁二维码名称
    private static final String COMMAND_SET_UNLOCK_QR_CODE_NAME="set.qrcode.name";
    //批量删除解锁二维码
    private static final String COMMAND_DELETE_UNLOCK_QR_CODES="get.qrcode.delete";
    //电梯远程呼梯
    private static final String COMMAND_CALL_ELEVATOR="set.elevator.summonl";
    //门锁设置本地微灯状态
    private static final String COMMAND_SET_LIGHT_STATUS="set.light.mode";
    //设置布撤防
    private static final String COMMAND_SET_ALARM_STATUS="set.alarm.mode";
    //获取设备房间灯信息
    private static final String COMMAND_GET_DEVICE_LIGHT_INFO="get.light.info";
    //设置设备房间名称
    private static final String COMMAND_SET_DEVICE_ROOM_NAME="set.light.roomname";
    //修改设备灯名称
    private static final String COMMAND_SET_DEVICE_ROOM_LIGHT_NAME="set.light.name";
    // 设置红外灯模式
    private static final String COMMAND_SET_INFRARED_LIGHT_MODE="setIRMode";
    //获取智能开关面板信息
    private static final String COMMAND_GET_SMART_SWITCH_INFO="get.smartswitch.info";
    //修改配件名称
    private static final String COMMAND_MODIFY_SMART_SWITCH_NAME="set.smartswitch.rename";
    //智能开关控制
    private static final String COMMAND_SMART_SWITCH_CONTROL ="set.smartswitch.switch";
    //从设备中添加智能开关
    private static final String COMMAND_ADD_SMART_SWITCH="set.smartswitch.switchadd";
    //从设备中删除智能开关
    private static final String COMMAND_DELETE_SMART_SWITCH="set.smartswitch.switchdel";
    //智能开关添加或者删除房间
    private static final String COMMAND_ADD_OR_DELETE_ROOM="set.smartswitch.roommode";
    //设置子设备名称
    private static final String COMMAND_SET_SUB_DEVICE_NAME="set.subdevice.name";
    //获取智能灯信息
    private static final String COMMAND_GET_SMART_LIGHT="get.floodlight.switch";
    //设置智能灯信息
    private static final String COMMAND_SET_SMART_LIGHT="set.floodlight.switch";

    /**
     * 获取设备硬件信息
     * @param device
     * @return
     */
    static QvCommonJsonRequest getHardware(QvDevice device) {
        // Like every get builder, the request carries only the header and the command string, with
        // no content; see getCommonRequest.
        return getCommonRequest(device,COMMAND_GET_HARDWARE);
    }

    /**
     * 获取设备PIR配置
     * @param device
     * @return
     */
    static QvCommonJsonRequest getPIRConfig(QvDevice device) {
       return getCommonRequest(device,COMMAND_GET_PIR_CONFIG);
    }

    /**
     * 设置设备PIR配置
     * @param device
     * @param pirConfig
     * @return
     */
    static SetDevicePIRConfigRequest setPIRConfigRequest(QvDevice device, QvDevicePIRConfigInfo pirConfig) {
        // The header is built first, so a null device fails here with a NullPointerException
        // before any body bean exists; the same order holds in every setter below.
        QvJsonHeader header = initHeader(device);
        SetDevicePIRConfigRequest request = new SetDevicePIRConfigRequest();
        request.setHeader(header);
        SetDevicePIRConfigRequest.BodyBean body = new SetDevicePIRConfigRequest.BodyBean();
        SetDevicePIRConfigRequest.BodyBean.ContentBean content = new SetDevicePIRConfigRequest.BodyBean.ContentBean();
        // Boolean flags are sent as ints through the ternaries; for example, enable true with
        // linkRecord false gives enabled 1 and linkRecord 0, while sensitivity is copied
        // unchanged.
        content.setEnabled(pirConfig.isEnable() ? 1 : 0);
        content.setLinkRecord(pirConfig.isLinkRecord()?1:0);
        content.setSensitivity(pirConfig.getSensitivity());
        // If the schedule list is null, the schedule field is never set on the content. An empty
        // list sends an empty schedule array.
        if (pirConfig.getScheduleList() != null) {
            List<SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean> scheduleBeans = new ArrayList<>();
            for (QvDevicePIRConfigInfo.Schedule schedule : pirConfig.getScheduleList()) {
                SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean scheduleBean = new SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean();
                // The int week index maps 0 through 6 onto monday through sunday; for example,
                // week 2 becomes "wednesday".
                switch (schedule.getWeek()) {
                    case 0:
                        scheduleBean.setWeek("monday");
                        break;
                    case 1:
                        scheduleBean.setWeek("tuesday");
                        break;
                    case 2:
                        scheduleBean.setWeek("wednesday");
                        break;
                    case 3:
                        scheduleBean.setWeek("thursday");
                        break;
                    case 4:
                        scheduleBean.setWeek("friday");
                        break;
                    case 5:
                        scheduleBean.setWeek("saturday");
                        break;
                    case 6:
                        scheduleBean.setWeek("sunday");
                        break;
                    default:
                        // Any other index, such as 7 or -1, makes continue skip the entry before
                        // its time beans are built or added, so the output can hold fewer days
                        // than the input without raising any error.
                        continue;
                }

                // Each day carries exactly one time window, always labelled "time1". For example,
                // a schedule with week 4 and enable false yields week "friday" with one time entry
                // of enabled 0, section "time1", and its start and end copied unchanged.
                List<SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean.TimeBean> timeBeans = new ArrayList<>(1);
                SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean.TimeBean timeBean = new SetDevicePIRConfigRequest.BodyBean.ContentBean.ScheduleBean.TimeBean();
                timeBean.setEnabled(schedule.isEnable() ? 1 : 0);
                timeBean.setSection("time1");
                timeBean.setStart(schedule.getStart());
                timeBean.setEnd(schedule.getEnd());
                timeBeans.add(timeBean);
                scheduleBean.setTime(timeBeans);
                scheduleBeans.add(scheduleBean);
            }
            content.setSchedule(scheduleBeans);
        }
        // The command and content are attached only after the schedule loop, so the body is
        // complete only when the method returns.
        body.setCommand(COMMAND_SET_PIR_CONFIG);
        body.setContent(content);
        request.setBody(body);
        return request;
    }

    /**
     * 获取解锁二维码列表
     * @param device
     * @return
     */
    static QvCommonJsonRequest getUnlockQrCode(QvDevice device) {
        return getCommonRequest(device,COMMAND_GET_UNLOCK_QR_CODE_INFO);
    }

    /**
     * 设置解锁二维码信息
     * @param device
     * @param unlockQrCodeInfo
     * @return
     */
    static CreateUnlockQrCodeInfoRequest setUnlockQrCodeInfoRequest(QvDevice device, QvDeviceCreateUnlockQrCodeInfo unlockQrCodeInfo) {
        QvJsonHeader header = initHeader(device);
        CreateUnlockQrCodeInfoRequest createUnlockQrCodeInfoRequest = new CreateUnlockQrCodeInfoRequest();
        createUnlockQrCodeInfoRequest.setHeader(header);
        CreateUnlockQrCodeInfoRequest.BodyBean body = new CreateUnlockQrCodeInfoRequest.BodyBean();
        body.setCommand(COMMAND_SET_UNLOCK_QR_CODE_INFO);
        CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean content = new CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean();
        // The name and start time are copied as given, with no check or conversion.
        content.setName(unlockQrCodeInfo.getQrCodeName());
        content.setStarttime(unlockQrCodeInfo.getStartTime());
        List<CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean> channelsBeans = new ArrayList<>();
        // The channel list, and each channel's lock list below, are iterated with no null check,
        // so a null list throws a NullPointerException. Callers must pass lists, which may be
        // empty; an empty channel list sends an empty channels array.
        for (QvDeviceCreateUnlockQrCodeInfo.Channel channel : unlockQrCodeInfo.getChannelList()) {
            CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean channelsBean = new CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean();
            channelsBean.setNumber(channel.getChannelNum());
            channelsBean.setName(channel.getChannelName());
            List<CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean.LocksBean> locksBeans = new ArrayList<>();
            // Locks are nested inside their channel in input order. For example, one channel
            // holding locks 1 and 2 becomes one ChannelsBean with two LocksBeans.
            for(QvDeviceCreateUnlockQrCodeInfo.Lock lock:channel.getLockList()) {
                CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean.LocksBean locksBean = new CreateUnlockQrCodeInfoRequest.BodyBean.ContentBean.ChannelsBean.LocksBean();
                locksBean.setNumber(lock.getLockNum());
                locksBean.setName(lock.getName());
                locksBeans.add(locksBean);
            }
            channelsBean.setLocks(locksBeans);
            channelsBeans.add(channelsBean);
        }
        content.setChannels(channelsBeans);
        // The times value and the use count go out unchanged; getUseNum feeds the numbers field.
        content.setTimes(unlockQrCodeInfo.getTimes());
        content.setNumbers(unlockQrCodeInfo.getUseNum());
        body.setContent(content);
        createUnlockQrCodeInfoRequest.setBody(body);
        return createUnlockQrCodeInfoRequest;
    }

    /**
     * 修改解锁二维码
     * @param device
     * @param qrCodeName
     * @return
     */
    static ModifyUnlockQrCodeNameRequest setModifyUnlockQrCodeNameRequest(QvDevice device, QvDeviceModifyUnlockQrCodeName qrCodeName) {
        QvJsonHeader header = initHeader(device);
        ModifyUnlockQrCodeNameRequest modifyUnlockQrCodeNameRequest = new ModifyUnlockQrCodeNameRequest();
        modifyUnlockQrCodeNameRequest.setHeader(header);
        ModifyUnlockQrCodeNameRequest.BodyBean body = new ModifyUnlockQrCodeNameRequest.BodyBean();
        body.setCommand(COMMAND_SET_UNLOCK_QR_CODE_NAME);
        ModifyUnlockQrCodeNameRequest.BodyBean.ContentBean content = new ModifyUnlockQrCodeNameRequest.BodyBean.ContentBean();
        // The entity's QR code info goes into the qrcode field to identify which code to rename,
        // paired with the new name.
        content.setQrcode(qrCodeName.getQrCodeInfo());
        content.setName(qrCodeName.getName());
        body.setContent(content);
        modifyUnlockQrCodeNameRequest.setBody(body);
        return modifyUnlockQrCodeNameRequest;
    }

    /**
     * 删除解锁二维码
     * @param device
     * @param qrCodeInfos
     * @return
     */
    static DeleteUnlockQrCodesRequest setDeleteUnlockQrCodesRequest(QvDevice device, List<String> qrCodeInfos) {
        QvJsonHeader header = initHeader(device);
        DeleteUnlockQrCodesRequest deleteUnlockQrCodesRequest = new DeleteUnlockQrCodesRequest();
        deleteUnlockQrCodesRequest.setHeader(header);
        DeleteUnlockQrCodesRequest.BodyBean body = new DeleteUnlockQrCodesRequest.BodyBean();
        body.setCommand(COMMAND_DELETE_UNLOCK_QR_CODES);
        DeleteUnlockQrCodesRequest.BodyBean.ContentBean content = new DeleteUnlockQrCodesRequest.BodyBean.ContentBean();
        List<DeleteUnlockQrCodesRequest.BodyBean.ContentBean.QrcodesBean> qrcodesBeans = new ArrayList<>();
        // One QrcodesBean is created per string, keeping input order and duplicates. A null list
        // throws, and an empty list sends an empty qrcodes array.
        for (String qrCodeInfo : qrCodeInfos) {
            DeleteUnlockQrCodesRequest.BodyBean.ContentBean.QrcodesBean qrcodesBean = new DeleteUnlockQrCodesRequest.BodyBean.ContentBean.QrcodesBean();
            // Each given string is written into the newqrcode field of its bean.
            qrcodesBean.setNewqrcode(qrCodeInfo);
            qrcodesBeans.add(qrcodesBean);
        }
        content.setQrcodes(qrcodesBeans);
        body.setContent(content);
        deleteUnlockQrCodesRequest.setBody(body);
        return deleteUnlockQrCodesRequest;
    }

    /**
     * 电梯远程呼梯
     * @param device
     * @param channelNum
     * @return
     */
    static CallElevatorRequest setCallElevatorRequest(QvDevice device, int channelNum) {
        QvJsonHeader header = initHeader(device);
        CallElevatorRequest callElevatorRequest = new CallElevatorRequest();
        callElevatorRequest.setHeader(header);
        CallElevatorRequest.BodyBean body = new CallElevatorRequest.BodyBean();
        body.setCommand(COMMAND_CALL_ELEVATOR);
        CallElevatorRequest.BodyBean.ContentBean content = new CallElevatorRequest.BodyBean.ContentBean();
        // The channel number is passed straight into the number field, with no range check.
        content.setNumber(channelNum);
        body.setContent(content);
        callElevatorRequest.setBody(body);
        return callElevatorRequest;
    }

    /**
     * 门锁设置本地微灯状态
     * @param device
     * @param status
     * @return
     */
    static SetLightStatusRequest setSetLightStatusRequest(QvDevice device, int status) {
        QvJsonHeader header = initHeader(device);
        SetLightStatusRequest setLightStatusRequest = new SetLightStatusRequest();
        setLightStatusRequest.setHeader(header);
        SetLightStatusRequest.BodyBean body = new SetLightStatusRequest.BodyBean();
        body.setCommand(COMMAND_SET_LIGHT_STATUS);
        SetLightStatusRequest.BodyBean.ContentBean content = new SetLightStatusRequest.BodyBean.ContentBean();
        // The int status is sent unchanged as the mode, with no validation or mapping.
        content.setMode(status);
        body.setContent(content);
        setLightStatusRequest.setBody(body);
        return setLightStatusRequest;
    }

    /**
     * 设置布撤防
     * @param device
     * @param status
     * @param password
     * @return
     */
    static SetAlarmStatusRequest setSetAlarmStatusRequest(QvDevice device, int status,String password) {
        QvJsonHeader header = initHeader(device);
        SetAlarmStatusRequest setAlarmStatusRequest = new SetAlarmStatusRequest();
        setAlarmStatusRequest.setHeader(header);
        SetAlarmStatusRequest.BodyBean body = new SetAlarmStatusRequest.BodyBean();
        body.setCommand(COMMAND_SET_ALARM_STATUS);
        SetAlarmStatusRequest.BodyBean.ContentBean content = new SetAlarmStatusRequest.BodyBean.ContentBean();
        // Mode and password are both sent as given. This password sits in the content, separate
        // from the header credentials set by initHeader.
        content.setMode(status);
        content.setPassword(password);
        body.setContent(content);
        setAlarmStatusRequest.setBody(body);
        return setAlarmStatusRequest;
    }

    /**
     * 获取设备房间灯信息
     * @param device
     * @return
     */
    static QvCommonJsonRequest getDeviceLightInfo(QvDevice device) {
        return getCommonRequest(device,COMMAND_GET_DEVICE_LIGHT_INFO);
    }

    /**
     * 设置设备房间名称
     * @param device
     * @param roomNames
     * @return
     */
    static ModifyDeviceRoomNameRequest setModifyDeviceRoomNameRequest(QvDevice device,List<QvDeviceModifyRoomName> roomNames) {
        QvJsonHeader header = initHeader(device);
        ModifyDeviceRoomNameRequest modifyDeviceRoomNameRequest = new ModifyDeviceRoomNameRequest();
        modifyDeviceRoomNameRequest.setHeader(header);
        ModifyDeviceRoomNameRequest.BodyBean body = new ModifyDeviceRoomNameRequest.BodyBean();
        body.setCommand(COMMAND_SET_DEVICE_ROOM_NAME);
        ModifyDeviceRoomNameRequest.BodyBean.ContentBean content = new ModifyDeviceRoomNameRequest.BodyBean.ContentBean();
        List<ModifyDeviceRoomNameRequest.BodyBean.ContentBean.RoomsBean> roomsBeans = new ArrayList<>();
        // Each entry becomes one RoomsBean holding its room number and new name, in input order. A
        // null list throws here.
        for (QvDeviceModifyRoomName room : roomNames) {
            ModifyDeviceRoomNameRequest.BodyBean.ContentBean.RoomsBean roomsBean = new ModifyDeviceRoomNameRequest.BodyBean.ContentBean.RoomsBean();
            roomsBean.setNumber(room.getRoomNum());
            roomsBean.setNewname(room.getNewName());
            roomsBeans.add(roomsBean);
        }
        content.setRooms(roomsBeans);
        body.setContent(content);
        modifyDeviceRoomNameRequest.setBody(body);
        return modifyDeviceRoomNameRequest;
    }

    /**
     * 修改设备灯名称
     * @param device
     * @param roomLightNames
     * @return
     */
    static ModifyDeviceRoomLightNameRequest setModifyDeviceRoomLightNameRequest(QvDevice device,List<QvDeviceModifyRoomLightName> roomLightNames) {
        QvJsonHeader header = initHeader(device);
        ModifyDeviceRoomLightNameRequest modifyDeviceRoomLightNameRequest = new ModifyDeviceRoomLightNameRequest();
        modifyDeviceRoomLightNameRequest.setHeader(header);
        ModifyDeviceRoomLightNameRequest.BodyBean body = new ModifyDeviceRoomLightNameRequest.BodyBean();
        body.setCommand(COMMAND_SET_DEVICE_ROOM_LIGHT_NAME);
        ModifyDeviceRoomLightNameRequest.BodyBean.ContentBean content = new ModifyDeviceRoomLightNameRequest.BodyBean.ContentBean();
        List<ModifyDeviceRoomLightNameRequest.BodyBean.ContentBean.LightsBean> lightsBeans = new ArrayList<>();
        for(QvDeviceModifyRoomLightName lightName:roomLightNames) {
            ModifyDeviceRoomLightNameRequest.BodyBean.ContentBean.LightsBean lightsBean = new ModifyDeviceRoomLightNameRequest.BodyBean.ContentBean.LightsBean();
            // Each light is addressed by both its room number and its light number, so the same
            // light number in two rooms stays distinct.
            lightsBean.setRoomnumber(lightName.getRoomNum());
            lightsBean.setNumber(lightName.getLightNum());
            lightsBean.setNewname(lightName.getNewName());
            lightsBeans.add(lightsBean);
        }
        content.setLights(lightsBeans);
        body.setContent(content);
        modifyDeviceRoomLightNameRequest.setBody(body);
        return modifyDeviceRoomLightNameRequest;
    }

    /**
     * 设置红外灯
     * @param device
     * @param infraredLightMode
     * @return
     */
    static SetDeviceInfraredLightRequest setInfraredLight(QvDevice device,int infraredLightMode) {
        QvJsonHeader header = initHeader(device);
        SetDeviceInfraredLightRequest infraredLightRequest = new SetDeviceInfraredLightRequest();
        infraredLightRequest.setHeader(header);
        SetDeviceInfraredLightRequest.BodyBean body = new SetDeviceInfraredLightRequest.BodyBean();
        body.setCommand(COMMAND_SET_INFRARED_LIGHT_MODE);
        SetDeviceInfraredLightRequest.BodyBean.ContentBean content = new SetDeviceInfraredLightRequest.BodyBean.ContentBean();
        // The int mode becomes a string: 1 gives "off", 2 gives "auto", and 0 or any other value
        // gives "on". For example, 5 becomes "on", whereas getLightStatus maps unknown values to
        // "off".
        switch (infraredLightMode) {
            case 1:
                content.setMode("off");
                break;
            case 2:
                content.setMode("auto");
                break;
            case 0:
            default:
                content.setMode("on");
                break;
        }
        body.setContent(content);
        infraredLightRequest.setBody(body);
        return infraredLightRequest;
    }

    /**
     * 获取智能开关面板信息
     * @param device
     * @return
     */
    static QvCommonJsonRequest getDeviceSmartSwitchInfo(QvDevice device) {
        return getCommonRequest(device,COMMAND_GET_SMART_SWITCH_INFO);
    }

    /**
     * 修改智能开关名称
     * @param device
     * @param modifySmartSwitchName
     * @return
     */
    static ModifySmartSwitchNameRequest modifySmartSwitchName(QvDevice device,QvDeviceModifySmartSwitchName modifySmartSwitchName) {
        QvJsonHeader header = initHeader(device);
        ModifySmartSwitchNameRequest modifySmartSwitchNameRequest = new ModifySmartSwitchNameRequest();
        modifySmartSwitchNameRequest.setHeader(header);
        ModifySmartSwitchNameRequest.BodyBean body = new ModifySmartSwitchNameRequest.BodyBean();
        body.setCommand(COMMAND_MODIFY_SMART_SWITCH_NAME);
        ModifySmartSwitchNameRequest.BodyBean.ContentBean content = new ModifySmartSwitchNameRequest.BodyBean.ContentBean();
        List<ModifySmartSwitchNameRequest.BodyBean.ContentBean.RenameBean> renameBeans = new ArrayList<>();
        // The rename list is iterated without a null check. Each entry copies its type into
        // renameopt, its room and switch numbers across, and its switch channel number into
        // chnnumber, with its name.
        for (QvDeviceModifySmartSwitchName.Rename rename:modifySmartSwitchName.getRenameList()) {
            ModifySmartSwitchNameRequest.BodyBean.ContentBean.RenameBean renameBean = new ModifySmartSwitchNameRequest.BodyBean.ContentBean.RenameBean();
            renameBean.setRenameopt(rename.getType());
            renameBean.setRoomnumber(rename.getRoomNumber());
            renameBean.setSwitchnumber(rename.getSwitchNumber());
            renameBean.setChnnumber(rename.getSwitchChannelNumber());
            renameBean.setName(rename.getName());
            renameBeans.add(renameBean);
        }
        content.setRename(renameBeans);
        body.setContent(content);
        modifySmartSwitchNameRequest.setBody(body);
        return modifySmartSwitchNameRequest;
    }

    /**
     * 智能开关控制
     * @param device
     * @param smartSwitchControl
     * @return
     */
    static SmartSwitchControlRequest smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl smartSwitchControl) {
        QvJsonHeader header = initHeader(device);
        SmartSwitchControlRequest smartSwitchControlRequest = new SmartSwitchControlRequest();
        smartSwitchControlRequest.setHeader(header);
        SmartSwitchControlRequest.BodyBean body = new SmartSwitchControlRequest.BodyBean();
        body.setCommand(COMMAND_SMART_SWITCH_CONTROL);
        SmartSwitchControlRequest.BodyBean.ContentBean content = new SmartSwitchControlRequest.BodyBean.ContentBean();
        // Room, switch and channel numbers locate one channel of one switch. The channel number
        // goes into the generic number field.
        content.setRoomnumber(smartSwitchControl.getRoomNumber());
        content.setSwitchnumber(smartSwitchControl.getSwitchNumber());
        content.setNumber(smartSwitchControl.getSwitchChannelNumber());
        // The open flag becomes switchX 1 when open and 0 when not.
        content.setSwitchX(smartSwitchControl.isOpen()?1:0);
        body.setContent(content);
        smartSwitchControlRequest.setBody(body);
        return smartSwitchControlRequest;
    }

    /**
     * 从设备中添加智能开关
     * @param device
     * @param roomNumber
     * @return
     */
    static AddSmartSwitchRequest addSmartSwitch(QvDevice device,int roomNumber) {
        QvJsonHeader header = initHeader(device);
        AddSmartSwitchRequest addSmartSwitchRequest = new AddSmartSwitchRequest();
        addSmartSwitchRequest.setHeader(header);
        AddSmartSwitchRequest.BodyBean body = new AddSmartSwitchRequest.BodyBean();
        body.setCommand(COMMAND_ADD_SMART_SWITCH);
        AddSmartSwitchRequest.BodyBean.ContentBean contentBean = new AddSmartSwitchRequest.BodyBean.ContentBean();
        // Only the room number is sent; the content holds nothing else for this command.
        contentBean.setRoomnumber(roomNumber);
        body.setContent(contentBean);
        addSmartSwitchRequest.setBody(body);
        return addSmartSwitchRequest;
    }

    /**
     * 从设备中删除智能开关
     * @param device
     * @param roomNumber
     * @param number
     * @return
     */
    static DeleteSmartSwitchRequest deleteSmartSwitch(QvDevice device,int roomNumber,int number) {
        QvJsonHeader header = initHeader(device);
        DeleteSmartSwitchRequest deleteSmartSwitchRequest = new DeleteSmartSwitchRequest();
        deleteSmartSwitchRequest.setHeader(header);
        DeleteSmartSwitchRequest.BodyBean body = new DeleteSmartSwitchRequest.BodyBean();
        body.setCommand(COMMAND_DELETE_SMART_SWITCH);
        DeleteSmartSwitchRequest.BodyBean.ContentBean contentBean = new DeleteSmartSwitchRequest.BodyBean.ContentBean();
        // Deletion names both the room and the switch number within it.
        contentBean.setRoomnumber(roomNumber);
        contentBean.setNumber(number);
        body.setContent(contentBean);
        deleteSmartSwitchRequest.setBody(body);
        return deleteSmartSwitchRequest;
    }

    /**
     * 智能开关添加或者删除房间
     * @param device
     * @param isAdd
     * @param roomNumber
     * @param number
     * @return
     */
    static AddOrDeleteRoomRequest addOrDeleteRoom(QvDevice device,boolean isAdd,String roomNumber,int number) {
        QvJsonHeader header = initHeader(device);
        AddOrDeleteRoomRequest addOrDeleteRoomRequest = new AddOrDeleteRoomRequest();
        addOrDeleteRoomRequest.setHeader(header);
        AddOrDeleteRoomRequest.BodyBean body = new AddOrDeleteRoomRequest.BodyBean();
        body.setCommand(COMMAND_ADD_OR_DELETE_ROOM);
        AddOrDeleteRoomRequest.BodyBean.ContentBean content = new AddOrDeleteRoomRequest.BodyBean.ContentBean();
        // isAdd becomes mode 1 when true and 0 when false. The String argument named roomNumber is
        // written to the roomname field, and number goes to the number field.
        content.setMode(isAdd?1:0);
        content.setRoomname(roomNumber);
        content.setNumber(number);
        body.setContent(content);
        addOrDeleteRoomRequest.setBody(body);
        return addOrDeleteRoomRequest;
    }

    /**
     * 设置子设备名称
     * @param device
     * @param deviceCode
     * @param deviceName
     * @return
     */
    static SetSubDeviceNameRequest setSubDeviceNameRequest(QvDevice device,String deviceCode,String deviceName) {
        QvJsonHeader header = initHeader(device);
        SetSubDeviceNameRequest setSubDeviceNameRequest = new SetSubDeviceNameRequest();
        setSubDeviceNameRequest.setHeader(header);
        SetSubDeviceNameRequest.BodyBean body = new SetSubDeviceNameRequest.BodyBean();
        body.setCommand(COMMAND_SET_SUB_DEVICE_NAME);
        SetSubDeviceNameRequest.BodyBean.ContentBean content = new SetSubDeviceNameRequest.BodyBean.ContentBean();
        // The content takes a list, but this builder always sends exactly one code and name pair,
        // so renaming several sub-devices takes several requests.
        List<SetSubDeviceNameRequest.BodyBean.ContentBean.SubDevListBean> subDevListBeans = new ArrayList<>(1);
        SetSubDeviceNameRequest.BodyBean.ContentBean.SubDevListBean subDevListBean = new SetSubDeviceNameRequest.BodyBean.ContentBean.SubDevListBean();
        subDevListBean.setCode(deviceCode);
        subDevListBean.setName(deviceName);
        subDevListBeans.add(subDevListBean);
        content.setSubDevList(subDevListBeans);
        body.setContent(content);
        setSubDeviceNameRequest.setBody(body);
        return setSubDeviceNameRequest;
    }

    /**
     * 获取智能灯信息
     * @param device
     * @return
     */
    static QvCommonJsonRequest getSmartLightInfo(QvDevice device) {
        return getCommonRequest(device,COMMAND_GET_SMART_LIGHT);
    }

    /**
     * 设置智能灯信息
     * @param device
     * @param smartLightInfoList
     * @return
     */
    static SetSmartLightRequest setSmartLightInfo(QvDevice device,List<QvSmartLightInfo> smartLightInfoList) {
        QvJsonHeader header = initHeader(device);
        SetSmartLightRequest setSmartLightRequest = new SetSmartLightRequest();
        setSmartLightRequest.setHeader(header);
        SetSmartLightRequest.BodyBean body = new SetSmartLightRequest.BodyBean();
        body.setCommand(COMMAND_SET_SMART_LIGHT);
        SetSmartLightRequest.BodyBean.ContentBean content = new SetSmartLightRequest.BodyBean.ContentBean();
        // The list is presized from size(), so a null list throws before the loop runs. An empty
        // list sends an empty light array.
        List<SetSmartLightRequest.BodyBean.ContentBean.LightBean> lightBeans = new ArrayList<>(smartLightInfoList.size());
        for (QvSmartLightInfo smartLightInfo:smartLightInfoList) {
            // Code, brightness and duration are copied as given, while status goes through
            // getLightStatus. A null status therefore leaves a null status string in that
            // LightBean.
            lightBeans.add(new SetSmartLightRequest.BodyBean.ContentBean.LightBean(smartLightInfo.getCode(),getLightStatus(smartLightInfo.getStatus()),smartLightInfo.getBrightness(),smartLightInfo.getDuration()));
        }
        content.setLight(lightBeans);
        body.setContent(content);
        setSmartLightRequest.setBody(body);
        return setSmartLightRequest;
    }

    /**
     * Turns the Integer light status into the string the device command uses. It is used only by
     * setSmartLightInfo.
     */
    private static String getLightStatus(Integer status) {
        // Null passes through as null and is not given a default, so the status field stays empty
        // for that light.
        if (status == null)
            return null;
        // 0 gives "on", 2 gives "auto", and 1 or any other value gives "off". For example, 3
        // becomes "off", the opposite default from setInfraredLight, where unknown values become
        // "on".
        switch (status) {
            case 0:
                return "on";
            case 2:
                return "auto";
            case 1:
            default:
                return "off";
        }
    }

    /**
     * Builds the request shared by the six get builders: getHardware, getPIRConfig,
     * getUnlockQrCode, getDeviceLightInfo, getDeviceSmartSwitchInfo and getSmartLightInfo. The
     * body carries only the command string, with no content.
     */
    static protected QvCommonJsonRequest getCommonRequest(QvDevice device,String commond) {
        QvJsonHeader header = initHeader(device);
        QvCommonJsonRequest commonJsonRequest = new QvCommonJsonRequest();
        commonJsonRequest.setHeader(header);
        commonJsonRequest.setBody(new QvCommonJsonRequest.BodyBean(commond));
        return commonJsonRequest;
    }

    /**
     * Every builder calls this first. The device must be non-null because getSecurity is read
     * unconditionally. Which credential pair is used depends only on the two connection flags.
     */
    static protected QvJsonHeader initHeader(QvDevice device){
        QvJsonHeader header = new QvJsonHeader();
        // The security value is copied from the device in both branches.
        header.setSecurity(device.getSecurity());
        // Either flag alone picks the local branch; for example, a device with LAN connect false
        // but local mode true still uses the fixed username.
        if (device.isLanConnect() || device.isLocalMode()) {
            header.setUsername("adminapp2");
            // Here the password comes from QvEncrypt applied to the device's auth code, not from
            // the stored device password.
            header.setPassword(QvEncrypt.EncodeDevicePassword(device.getAuthCode()));
            // passwordencode is set to 1 in both branches, so the device always sees the same
            // encode flag whichever credentials are sent.
            header.setPasswordencode(1);
        } else {
            // Outside LAN and local mode, the device's stored username and password are sent as
            // they are.
            header.setUsername(device.getUsername());
            header.setPassword(device.getPassword());
            header.setPasswordencode(1);
        }
        return header;
    }

}
