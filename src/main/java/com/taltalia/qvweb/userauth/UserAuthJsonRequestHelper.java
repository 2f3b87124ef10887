/*
 * Builds JSON request envelopes for user-auth commands such as listing sub-devices and setting
 * their visibility. Each public builder fills a content bean, wraps it with a header from
 * initHeader that carries FLAG, VERSION, the command name, the current session and client ids from
 * SDKVariates, and returns it in a QvRequestBody marked as JSON.
 */
package com.taltalia.qvweb.userauth;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.request.GetSubDeviceListReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.SetSubDeviceVisibilityReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.ArrayList;
import java.util.List;

public class UserAuthJsonRequestHelper {
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public static final String FLAG = "tdkcloud";

    public static final String COMMAND_GET_SUB_DEVICE = "get-subdev-list";
    public static final String COMMAND_SET_SUB_DEVICE_VISIBILITY = "set-subdev-visibility";

    /**
     * Mutable and empty by default; it is read each time a header is built, so it must be set
     * before any request is created.
     */
    public static String VERSION = "";
    private static Gson gson = new Gson();

    /**
     * The given device id list is passed straight into the content bean.
     */
    public static QvRequestBody getSubDeviceList(List<String> deviceIds) {
        GetSubDeviceListReqContent content = new GetSubDeviceListReqContent();
        content.setDeviceid(deviceIds);
        Envelope<GetSubDeviceListReqContent> envelope = new Envelope<>(initHeader(COMMAND_GET_SUB_DEVICE), content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody setSubDeviceVisibility(String duid, List<QvDeviceAttachmentInfo.SubDevice> subDevices) {
        SetSubDeviceVisibilityReqContent content = new SetSubDeviceVisibilityReqContent();
        content.setDuid(duid);
        List<SetSubDeviceVisibilityReqContent.ItemsBean> itemsBeanList = new ArrayList<>();
        for (QvDeviceAttachmentInfo.SubDevice subDevice : subDevices) {
            SetSubDeviceVisibilityReqContent.ItemsBean bean = new SetSubDeviceVisibilityReqContent.ItemsBean();
            // A null visibility counts as hidden, so only Boolean true becomes 1.
            bean.setVisible((subDevice.getVisibility() != null && subDevice.getVisibility()) ? 1 : 0);
            bean.setParentsubcode(subDevice.getParentCode());
            bean.setSubcode(subDevice.getCode());
            itemsBeanList.add(bean);
        }
        content.setItems(itemsBeanList);
        Envelope<SetSubDeviceVisibilityReqContent> envelope = new Envelope<>(initHeader(COMMAND_SET_SUB_DEVICE_VISIBILITY), content);
        return getRequestBody(envelope);
    }

    private static QvRequestBody getSimpleRequest(String command) {
        Envelope<String> envelope = new Envelope<>(initHeader(command), null);
        return getRequestBody(envelope);
    }

    private static Header initHeader(String command) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID);
        // The session is read at build time; getRequestBody(envelope, seq) can later refresh it
        // and set the sequence.
        return new Header(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "", client);
    }

    private static QvRequestBody getRequestBody(Envelope<?> envelope) {
        return new QvRequestBody(envelope, QvRequestBody.PROTOCOL_JSON);
    }

    /**
     * Changes and returns the same envelope, rereading SESSION_ID so an envelope built earlier
     * carries the current session and the given sequence.
     */
    public static Envelope getRequestBody(Envelope<?> envelope, int seq) {
        envelope.getHeader().setSession(SDKVariates.SESSION_ID);
        envelope.getHeader().setSeq(seq);
        return envelope;
    }

    private static String getJsonString(Object object) {
        return gson.toJson(object);
    }
}
