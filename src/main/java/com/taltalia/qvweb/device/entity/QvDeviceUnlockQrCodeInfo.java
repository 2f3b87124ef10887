/*
 * Models unlock QR code data as a tree: one URL and a list of QR codes, each QR code holding
 * channels, and each channel holding locks with a description and a count. All four classes are
 * Parcelable, so the whole tree travels in one Parcel. Each writeToParcel writes its own fields
 * and hands nested lists to Parcel.writeList, which writes every element through that element's
 * own writeToParcel. Each Parcel constructor reads the same fields in the same order, passing the
 * element class's loader to readList so nested items are rebuilt by their CREATOR.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceUnlockQrCodeInfo implements Parcelable {
    private String url;
    /**
     * Starts empty rather than null, so getQrCodeList can be iterated on a fresh object. The
     * getter returns the live list, not a copy.
     */
    private List<QrCode> qrCodeList = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public QvDeviceUnlockQrCodeInfo() {
    }

    protected QvDeviceUnlockQrCodeInfo(Parcel in) {
        this.url = in.readString();
        // A new list replaces the initialized one because readList appends into whatever list it
        // is given. It is read after url to mirror writeToParcel.
        this.qrCodeList = new ArrayList<>();
        in.readList(this.qrCodeList, QrCode.class.getClassLoader());
    }

    public List<QrCode> getQrCodeList() {
        return qrCodeList;
    }

    public void setQrCodeList(List<QrCode> qrCodeList) {
        this.qrCodeList = qrCodeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // writeList records a length and then each QrCode with type information, which is why the
        // reading side needs QrCode's class loader.
        dest.writeList(this.qrCodeList);
    }

    public static final Parcelable.Creator<QvDeviceUnlockQrCodeInfo> CREATOR = new Parcelable.Creator<QvDeviceUnlockQrCodeInfo>() {
        @Override
        public QvDeviceUnlockQrCodeInfo createFromParcel(Parcel source) {
            return new QvDeviceUnlockQrCodeInfo(source);
        }

        @Override
        public QvDeviceUnlockQrCodeInfo[] newArray(int size) {
            return new QvDeviceUnlockQrCodeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "QvDeviceUnlockQrCodeInfo{" +
                "qrCodeList=" + qrCodeList +
                '}';
    }

    /**
     * One QR code entry: its name, the channels it covers, a start time kept as a string, an int
     * times value, a long validTime and an info string. Its nested channel list is parceled as
     * part of this entry.
     */
    public static class QrCode implements Parcelable {
        private String qrCodeName;
        /**
         * Initialized empty so a QrCode built with the no-arg constructor exposes a usable channel
         * list. setChannelList may still replace it with null.
         */
        private List<Channel> channelList = new ArrayList<>();
        private String startTime;
        private int times;
        /**
         * validTime appears in toString and is written to the parcel, so it keeps its value
         * after parceling.
         */
        private long validTime;
        private String qrCodeInfo;

        public QrCode() {
        }

        public String getQrCodeName() {
            return qrCodeName;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        /**
         * The read order must match writeToParcel: name, channel list, start time, times, valid
         * time, info.
         */
        protected QrCode(Parcel in) {
            this.qrCodeName = in.readString();
            // Reset to a fresh list because readList appends. Channel's loader lets the stored
            // Channel elements be found and recreated.
            this.channelList = new ArrayList<>();
            in.readList(this.channelList, Channel.class.getClassLoader());
            this.startTime = in.readString();
            this.times = in.readInt();
            this.validTime = in.readLong();
            this.qrCodeInfo = in.readString();
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.qrCodeName);
            // The channel list sits second in the stream, between name and start time, so the
            // constructor's readList must consume every Channel written here before startTime is
            // read.
            dest.writeList(this.channelList);
            dest.writeString(this.startTime);
            dest.writeInt(this.times);
            dest.writeLong(this.validTime);
            dest.writeString(this.qrCodeInfo);
        }

        public static final Parcelable.Creator<QrCode> CREATOR = new Parcelable.Creator<QrCode>() {
            @Override
            public QrCode createFromParcel(Parcel source) {
                return new QrCode(source);
            }

            @Override
            public QrCode[] newArray(int size) {
                return new QrCode[size];
            }
        };

        @Override
        public String toString() {
            return "QrCode{" +
                    "qrCodeName='" + qrCodeName + '\'' +
                    ", channelList=" + channelList +
                    ", startTime='" + startTime + '\'' +
                    ", times=" + times +
                    ", validTime=" + validTime +
                    ", qrCodeInfo='" + qrCodeInfo + '\'' +
                    '}';
        }
    }

    /**
     * One channel within a QR code: its number, its name and the locks it holds, parceled in that
     * order.
     */
    public static class Channel implements Parcelable {
        private int channelNum;
        private String channelName;
        private List<Lock> lockList = new ArrayList<>();

        public Channel() {
        }

        /**
         * Reads channelNum, channelName and then the lock list, the same order writeToParcel uses.
         * The list is recreated before readList fills it.
         */
        protected Channel(Parcel in) {
            this.channelNum = in.readInt();
            this.channelName = in.readString();
            this.lockList = new ArrayList<>();
            in.readList(this.lockList, Lock.class.getClassLoader());
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.channelNum);
            dest.writeString(this.channelName);
            // Written last, so each Lock's own three fields follow the channel's name in the
            // stream.
            dest.writeList(this.lockList);
        }

        public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };

        @Override
        public String toString() {
            return "Channel{" +
                    "channelNum=" + channelNum +
                    ", channelName='" + channelName + '\'' +
                    ", lockList=" + lockList +
                    '}';
        }
    }

    /**
     * Leaf of the tree: a lock number, a description and an int numbers value, with no nested
     * lists.
     */
    public static class Lock implements Parcelable {
        private int lockNum;
        private String lockDescribe;
        private int numbers;

        public Lock() {
        }

        /**
         * Two ints around a string, read in the order writeToParcel writes them. Swapping the two
         * int reads would exchange lockNum and numbers silently, without any error.
         */
        protected Lock(Parcel in) {
            this.lockNum = in.readInt();
            this.lockDescribe = in.readString();
            this.numbers = in.readInt();
        }

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockDescribe() {
            return lockDescribe;
        }

        public void setLockDescribe(String lockDescribe) {
            this.lockDescribe = lockDescribe;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lockNum);
            dest.writeString(this.lockDescribe);
            dest.writeInt(this.numbers);
        }

        public static final Parcelable.Creator<Lock> CREATOR = new Parcelable.Creator<Lock>() {
            @Override
            public Lock createFromParcel(Parcel source) {
                return new Lock(source);
            }

            @Override
            public Lock[] newArray(int size) {
                return new Lock[size];
            }
        };

        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", lockDescribe='" + lockDescribe + '\'' +
                    ", numbers=" + numbers +
                    '}';
        }
    }
}
