/*
 * Implements the alarm model over the SDK facade, using one AlarmQueryParams for alarm type and
 * time range. Every page load first sends pending alarm record states from CacheDao through
 * updateAlarmStates and queries alarms only if that step reports code 0. Results are converted
 * from QvAlarmMsgItem to AlarmMessage, and the latest page's max ID is kept in a field.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.ubell.main.bean.AlarmQueryParams;
import com.taltalia.ubell.main.contract.MessageListContract;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageListModel extends BaseModel2 implements MessageListContract.AlarmModel {

    /**
     * Created once in the constructor and never replaced in this class, so every query and clear
     * uses the same filter values.
     */
    private AlarmQueryParams queryParams;
    /**
     * The loadAlarms parameter of the same name shadows this field, so the query uses the caller's
     * value and only the response writes here.
     */
    private String maxId;

    public MessageListModel() {
        queryParams = new AlarmQueryParams();
    }

    @Override
    public void loadAlarms(String maxId, int alarmType, final MessageListContract.AlarmPageCallback callback) {
        // Pending record states are sent first; any non-zero code skips the query and is reported
        // through onError.
        updateAlarmStates(code -> {
            if (code == 0) {
                QvSdkFacade.getInstance().queryAlarmMsgs(maxId,
                        alarmType,
                        15,
                        queryParams.getAlarmType(),
                        queryParams.getStartTime(),
                        queryParams.getEndTime(),
                        result -> {
                            if (result.retSuccess()) {
                                QvAlarmMsg qvAlarmMsg = result.getResult();
                                List<AlarmMessage> list = new ArrayList<>(qvAlarmMsg.getList() != null ? qvAlarmMsg.getList().size() : 0);
                                this.maxId = qvAlarmMsg.getMaxId();

                                //如果最大ID为0，则没有信息
                                if (this.maxId.equals("0")) {
                                    Logger.info("alarm list is null");
                                } else {
                                    for (QvAlarmMsgItem item : qvAlarmMsg.getList()) {
                                        String date = item.getTime();
                                        // Keeps the text before the first space and strips
                                        // hyphens, so a yyyy-MM-dd HH:mm:ss time becomes the
                                        // integer yyyyMMdd; a non-numeric date part throws
                                        // NumberFormatException.
                                        int intDate = Integer.parseInt(date.split(" ")[0].replace("-", ""));
                                        list.add(new AlarmMessage(item.getId(), item.getAlarmId(), item.getDevId(), item.getChNum(), item.getChName(), item.getEvent(), item.getTime(), item.getAlarmState(), item.getAlarmInfo(), item.getMsgState(), item.getMsgSaveType(), intDate, item.getSensorChannel(), item.getSensorId(), item.getSensorName()));
                                    }
                                }
                                // An empty page with max ID "0" still goes to onSuccess, not
                                // onError.
                                callback.onSuccess(list, this.maxId);
                            } else {
                                callback.onError(result.getCode());
                            }
                        });
            } else {
                callback.onError(code);
            }
        });
    }

    @Override
    public void markAlarmsRead(List<AlarmMessage> alarms, SimpleLoadListener listener) {
        List<String> IDList = new ArrayList<>();
        // Takes at most the first 151 alarms, indexes 0 through 150, and passes their IDs to
        // removeAlarms with the caller's listener.
        for (int i = 0; i < alarms.size() && i <= 150; i++) {
            IDList.add(alarms.get(i).getId());
        }
        QvSdkFacade.getInstance().removeAlarms(IDList, listener);
    }

    @Override
    public void clearAlarms(SimpleLoadListener listener) {
        // Clears by the stored type and time range rather than by a list of IDs.
        QvSdkFacade.getInstance().updateAlarmRecord(
                queryParams.getAlarmType(),
                queryParams.getStartTime(),
                queryParams.getEndTime(),
                listener);
    }

    /**
     * Static, so it runs without a model instance; the listener gets 0 when nothing is pending,
     * otherwise the facade's code.
     */
    public static void updateAlarmStates(SimpleLoadListener listener) {
        Logger.info("UpdateAlarmState");
        List<DeviceConfig> deviceConfigList = CacheDao.queryByIntKey(0);
        Logger.info("App task: " + deviceConfigList.size());
        // With no cached rows the listener is called synchronously on the caller's thread.
        if (deviceConfigList.size() == 0) {
            listener.onResult(0);
            return;
        }
        List<Integer> ids = new ArrayList<>(deviceConfigList.size());
        List<AlarmSetRecordStateReqContent.Record> records = new ArrayList<>();
        for (DeviceConfig deviceConfig : deviceConfigList) {
            // One record per cached config, built from its name and address, while ids collects
            // the matching row ids.
            records.add(new AlarmSetRecordStateReqContent.Record(deviceConfig.getName(), deviceConfig.getAddress()));
            ids.add(deviceConfig.getId());
        }
        QvSdkFacade.getInstance().setAlarmRecordState(11, records, code -> {
            if (code == 0) {
                // Rows are removed only after success, so a failed send leaves them for the next
                // call to retry.
                CacheDao.deleteByIds(ids);
            }
            // The code is passed on whether or not the send succeeded.
            listener.onResult(code);
        });
    }
}
