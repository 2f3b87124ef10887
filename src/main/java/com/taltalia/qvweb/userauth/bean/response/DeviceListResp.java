/*
 * Binds the device-list reply, an XML envelope, to plain objects through Simple XML annotations.
 * Simple XML fills DeviceListResp with the header inherited from UserAuthComResp and an optional
 * content element. That content, DeviceListRespContent, holds a count and the repeated device
 * elements. Each Device carries its own fields plus an optional auth-chans block, AuthChannel,
 * which lists per-channel Item entries. Every root uses strict=false, so elements the server adds
 * without a matching field are skipped instead of failing the read. The classes only hold data; no
 * method here checks or links values across fields.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the envelope carry elements beyond header and content without causing a parse
 * error.
 */
@Root(name = "envelope", strict = false)
public class DeviceListResp extends UserAuthComResp {
    /**
     * Optional, so an envelope without content leaves this null; check it before calling
     * getContent().getDeviceList().
     */
    @Element(name = "content", required = false)
    private DeviceListRespContent content;

    /**
     * Lets Simple XML create the object before it fills the annotated fields while reading.
     */
    public DeviceListResp(){}

    /**
     * Builds a reply in code, writing the header field inherited from UserAuthComResp alongside
     * the content.
     */
    public DeviceListResp(RespHeader header, DeviceListRespContent content){
        this.header = header;
        this.content = content;
    }

    public DeviceListRespContent getContent() {
        return content;
    }

    public void setContent(DeviceListRespContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints the header, then the content through DeviceListRespContent.toString, which in
        // turn prints each Device.
        return "DeviceListResp{" +
                "header=" + header +
                ", content=" + content +
                '}';
    }

    /**
     * 设备列表（包含好友设备）的ITEM
     */
    @Root(strict = false)
    public static class Device {
        /**
         * 设备ID
         */
        @Element(name = "id")
        private String id;
        /**
         * 设备姓名
         */
        @Element(name = "name", required = false)
        private String name;
        /**
         * 设备密码
         */
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        /**
         * 密码过期日期
         */
        @Element(name = "password-expired", required = false)
        private String passwordExpired;
        /**
         * 数据加密KEY
         */
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        /**
         * 透明数据
         */
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * 是否已有默认离线访问码
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        /**
         * 离线访问码
         */
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;

        // 是否是共享设备
        @Element(name = "from-share", required = false)
        private int fromShare;
        // 共享时设备所有者账号ID
        @Element(name = "account-id", required = false)
        private String accountId;
        // 备注名字
        @Element(name = "memo-name", required = false)
        private String memoName;
        // 权限字符串
        @Element(name = "powers", required = false)
        private String powers;
        // 时间段字符串
        @Element(name = "weekdays", required = false)
        private String weekdays;
        /**
         * The periods string goes with weekdays and is kept raw; nothing in this class splits or
         * checks it.
         */
        @Element(name = "periods", required = false)
        private String periods;
        // 是否已经查阅过
        @Element(name = "is-read", required = false)
        private int isRead;
        // 分享的人数
        @Element(name = "share-num", required = false)
        private int shareNum;
        // 是否有过分享限制
        @Element(name = "share-limits", required = false)
        private int shareLimits;
        /**
         * 设备型号
         */
        @Element(name = "model", required = false)
        private String model;
        /**
         * 设备类型
         */
        @Element(name = "type", required = false)
        private String type;
        /**
         * 设备通道数
         */
        @Element(name = "channel-num", required = false)
        private int channelNum;

        /**
         * Read from out-auth-code, a separate element from default-out-auth-code above, so the two
         * codes can differ.
         */
        @Element(name = "out-auth-code", required = false)
        private String authCode;   // 受限访问码


        /**
         * Filled from the nested auth-chans element; when that element is absent this stays null
         * rather than an empty AuthChannel.
         */
        @Element(name = "auth-chans", required = false)
        private AuthChannel authChannel;

        /**
         * 分享状态
         */
        @Element(name = "share-state", required = false)
        private Integer shareState;

        /**
         * Boxed Integer like shareState, so a missing element leaves null, while the int fields
         * above fall back to 0 and cannot show absence.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;


        /**
         * Takes every field in declaration order. Several neighbouring parameters share a type,
         * for example model then type as Strings and isRead, shareNum and shareLimits as ints, so
         * swapped arguments still compile and silently land in the wrong fields.
         */
        public Device(String id, String name, String dynamicPassword, String passwordExpired,
                      String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode,
                      String defaultOutAuthCode, int fromShare, String accountId, String memoName,
                      String powers, String weekdays, String periods, int isRead, int shareNum,
                      int shareLimits, String model,String type, int channelNum, String authCode,
                      AuthChannel authChannel, Integer shareState, Integer isHsDevice) {
            this.id = id;
            this.name = name;
            this.dynamicPassword = dynamicPassword;
            this.passwordExpired = passwordExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.fromShare = fromShare;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.isRead = isRead;
            this.shareNum = shareNum;
            this.shareLimits = shareLimits;
            this.model = model;
            this.type = type;
            this.channelNum = channelNum;
            this.authCode = authCode;
            this.authChannel = authChannel;
            this.shareState = shareState;
            this.isHsDevice = isHsDevice;
        }

        /**
         * No-arg constructor used when Simple XML reads a device element; all fields keep Java
         * defaults until parsing sets them.
         */
        public Device(){}

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public void setPasswordExpired(String passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public int getFromShare() {
            return fromShare;
        }

        public void setFromShare(int fromShare) {
            this.fromShare = fromShare;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public int getShareLimits() {
            return shareLimits;
        }

        public void setShareLimits(int shareLimits) {
            this.shareLimits = shareLimits;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public AuthChannel getAuthChannel() {
            return authChannel;
        }

        public void setAuthChannel(AuthChannel authChannel) {
            this.authChannel = authChannel;
        }

        public Integer getShareState() {
            return shareState;
        }

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        /**
         * The string covers fields up to authChannel; authCode, shareState and isHsDevice are not
         * part of it, so logs built from it will not show them.
         */
        @Override
        public String toString() {
            return "Device{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", dynamicPassword='" + dynamicPassword + '\'' +
                    ", passwordExpired='" + passwordExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", fromShare=" + fromShare +
                    ", accountId='" + accountId + '\'' +
                    ", memoName='" + memoName + '\'' +
                    ", powers='" + powers + '\'' +
                    ", weekdays='" + weekdays + '\'' +
                    ", periods='" + periods + '\'' +
                    ", isRead=" + isRead +
                    ", shareNum=" + shareNum +
                    ", shareLimits=" + shareLimits +
                    ", model='" + model + '\'' +
                    ", type='" + type + '\'' +
                    ", channelNum=" + channelNum +
                    ", authChannel=" + authChannel +
                    '}';
        }

        /**
         * Maps the auth-chans element: a count plus repeated item children, each bound to Item.
         */
        @Root(name = "auth-chans", strict = false)
        public static class AuthChannel {
            /**
             * inline=true means item elements sit directly under auth-chans with no wrapping list
             * element. The initializer gives an empty list, so a freshly built AuthChannel never
             * holds null here.
             */
            @ElementList(inline = true, name = "item", required = false)
            private List<Item> itemList = new ArrayList<>();

            /**
             * Read as its own element and not derived from itemList; nothing keeps the two equal,
             * so count 4 with two item elements stays 4.
             */
            @Element(name = "count", required = false)
            private int count;

            public AuthChannel(){}

            /**
             * Stores the given list reference as passed, so later changes to that list show
             * through getItemList.
             */
            public AuthChannel(int count, List<Item> itemList){
                this.count = count;
                this.itemList = itemList;
            }

            public int getCount(){
                return count;
            }

            public void setCount(int count){
                this.count = count;
            }

            /**
             * Returns the stored list itself, so callers that modify it change this object.
             */
            public List<Item> getItemList(){
                return itemList;
            }

            public void setItemList(List<Item> itemList){
                this.itemList = itemList;
            }
        }

        /**
         * One entry of auth-chans: a channel number and its name. A missing channel element leaves
         * 0, which cannot be told apart from a real channel 0.
         */
        @Root(name = "item", strict = false)
        public static class Item {
            @Element(name = "channel", required = false)
            private int channel;

            @Element(name = "name", required = false)
            private String name;

            public Item(){}

            public Item(int channel, String name){
                this.channel = channel;
                this.name = name;
            }

            public int getChannel(){
                return channel;
            }
            public void setChannel(int channel){
                this.channel = channel;
            }
            public String getName(){
                return name;
            }
            public void setName(String name){
                this.name = name;
            }
        }
    }

    /**
     * 设备列表（包含好友设备）的CONTENT
     */
    @Root(name = "content", strict = false)
    public static class DeviceListRespContent {
        /**
         * inline=true places device elements directly under content. The initializer keeps the
         * list non-null for objects built with the no-arg constructor.
         */
        @ElementList(inline = true, name = "device", required = false)
        private List<Device> deviceList = new ArrayList<>();
        /**
         * With no name given, Simple XML takes the element name from the field, count. It is also
         * required by default, so a content element without count fails to parse.
         */
        @Element
        private int count;

        public DeviceListRespContent(){}

        /**
         * Sets count and the list independently; passing count 3 with a two-element list keeps
         * both values as given.
         */
        public DeviceListRespContent(int count, List<Device> deviceList){
            this.count = count;
            this.deviceList = deviceList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Prints count and then the list, which calls Device.toString for each element.
         */
        @Override
        public String toString() {
            return "DeviceListRespContent{" +
                    "count=" + count +
                    ", deviceList=" + deviceList +
                    '}';
        }
    }
}
