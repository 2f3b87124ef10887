/*
 * Static factories for alarm-server requests. Each one wraps a command's content bean in an
 * Envelope whose header is built by initHeader at call time. Because the header reads the current
 * client id, client type, OEM and app ids and session id from SDKVariates, a request built before
 * login or before a session change carries whatever values were set then. The XML shape of each
 * content comes from its bean's annotations, and AlarmApi posts the envelopes.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.alarm.AlarmHandler;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.Alarm.bean.request.AlarmIdsReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListDelReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmLoginReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmLogoutReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmTestMessageReqContent;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.List;

/**
 * Builds the alarm server's request envelopes. They have the user server's shape: a header naming
 * the command, with the client and session read from SDKVariates when the request is built, and
 * the command's content.
 */
public class AlarmRequestHelper {
    /**
     * Command names placed in the header; the server tells requests apart by these, since every
     * call goes to the same path.
     */
    public static final String COMMAND_LOGIN = "alarm-login";
    public static final String COMMAND_LOGOUT = "alarm-logout";
    public static final String COMMAND_QUERY_SETTINGS = "get-alarm-push";
    public static final String COMMAND_SET_SETTINGS = "set-alarm-push";
    public static final String COMMAND_QUERY_LIST = "get-alarm-list";
    public static final String COMMAND_DELETE_LIST = "delete-alarm-list";
    public static final String COMMAND_UPDATE_READED = "read-alarm-list";
    public static final String COMMAND_TEST_MESSAGE = "send-test-alarm";
    public static final String COMMAND_SET_RECORD_STATE = "set-record-state";

    /**
     * Logs the current account (SDKVariates.ACCOUNT_ID) in under this client's id, with the push
     * id and push type that its alarms go to.
     */
    public static Envelope<AlarmLoginReqContent> getLoginReq(AlarmHandler.AlarmInfo info) {
        // Every login field comes from SDKVariates when the request is built, so the push id and
        // push type must be set beforehand for them to be sent.
        return new Envelope<>(initHeader(COMMAND_LOGIN), new AlarmLoginReqContent(SDKVariates.ALARM_CLIENT_ID,
                SDKVariates.ACCOUNT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.CID, SDKVariates.PUSH_TOKEN_TYPE,
                SDKVariates.NOTIFY_LANGUAGE));
    }

    /**
     * Client and account are passed in instead of read from SDKVariates, so a logout can name
     * another client. The header still carries the current ALARM_CLIENT_ID and session.
     */
    public static Envelope<AlarmLogoutReqContent> alarmServerLogoutReq(String clientId, String accountId) {
        return new Envelope<>(initHeader(COMMAND_LOGOUT), new AlarmLogoutReqContent(clientId, accountId));
    }

    public static Envelope<AlarmSettingsQueryReqContent> getAlarmSettingsQueryReq(String deviceId, int ifShare,
                                                                                Integer channel, int ifDetail) {
        // A null channel is left out of the XML because chno is optional; ifShare and ifDetail are
        // always written.
        return new Envelope<>(initHeader(COMMAND_QUERY_SETTINGS),
                new AlarmSettingsQueryReqContent(deviceId, ifShare, channel, ifDetail));
    }

    public static Envelope<AlarmSettingsReqContent> getAlarmSettingsReq(String deviceId, Integer isHsDevice, int opcode,
                                                                      int ifShare, Integer channel, Long detail) {
        // opcode is written as the ifpush element. A null isHsDevice, channel or detail is left
        // out of the XML.
        return new Envelope<>(initHeader(COMMAND_SET_SETTINGS),
                new AlarmSettingsReqContent(deviceId, isHsDevice, opcode, ifShare, channel, detail));
    }

    public static Envelope<AlarmListQueryReqContent> getQueryAlarmListReq(String maxId, int pageNum, int pageLineNum,
                                                                        List<String> devIdList,
                                                                        List<String> eventTypeList,
                                                                        String beginTime, String endTime) {
        // Paging uses both maxId and pageNum/pageLineNum. Null lists or times are left out of the
        // XML, which per the content's rule means no filter.
        return new Envelope<>(initHeader(COMMAND_QUERY_LIST), new AlarmListQueryReqContent(maxId, pageNum,
                pageLineNum, devIdList, eventTypeList, beginTime, endTime));
    }

    public static Envelope<AlarmIdsReqContent> getDelAlarmListReq(List<String> alarmIds) {
        // Deletes by explicit alarm ids; the overload below sends the same command with a device,
        // event and day filter instead.
        return new Envelope<>(initHeader(COMMAND_DELETE_LIST), new AlarmIdsReqContent(alarmIds));
    }

    public static Envelope<AlarmListDelReqContent> getDelAlarmListReq(String deviceId, String eventType, String day) {
        return new Envelope<>(initHeader(COMMAND_DELETE_LIST), new AlarmListDelReqContent(deviceId, eventType, day));
    }

    public static Envelope<AlarmIdsReqContent> getUpdateAlarmListReadedReq(List<String> alarmIds) {
        // Sends the same id-list content as deletion, under the read command.
        return new Envelope<>(initHeader(COMMAND_UPDATE_READED), new AlarmIdsReqContent(alarmIds));
    }

    public static Envelope<AlarmTestMessageReqContent> sendTestMessage(String uid, String time, int alarmId,
                                                                      int alarmType) {
        // uid is written as devid and alarmType as event in the content.
        return new Envelope<>(initHeader(COMMAND_TEST_MESSAGE),
                new AlarmTestMessageReqContent(uid, time, alarmId, alarmType));
    }

    public static Envelope<AlarmSetRecordStateReqContent> setRecordState(int state,
                                                                         List<AlarmSetRecordStateReqContent.Record> records) {
        // Each record names a push id and an alarm id; every record listed receives the one given
        // state.
        return new Envelope<>(initHeader(COMMAND_SET_RECORD_STATE), new AlarmSetRecordStateReqContent(state, records));
    }

    private static Header initHeader(String command) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID, SDKVariates.APP_ID);
        // The flag and version are shared with the user-auth requests, so both servers see the
        // same envelope format. The session id is read at build time.
        return new Header(UserAuthRequestHelper.FLAG, UserAuthRequestHelper.VERSION, command, 0,
                SDKVariates.SESSION_ID, "", client);
    }
}
