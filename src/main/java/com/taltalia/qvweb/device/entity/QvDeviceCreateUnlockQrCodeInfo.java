/*
 * Carries the settings for creating an unlock QR code (name, start time, times, useNum and a
 * channel list with locks) and moves them between Android components as a Parcelable. Channel and
 * Lock are nested Parcelables written inside the outer parcel through writeList, so each read
 * constructor must consume fields in exactly the order its writeToParcel writes them.
 * toQvDeviceUnlockQrCodeInfoQrCode converts the request into a QvDeviceUnlockQrCodeInfo.QrCode,
 * copying names and numbers channel by channel and lock by lock.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvDateUtil;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceCreateUnlockQrCodeInfo implements Parcelable {
    private String startTime;
    private String qrCodeName;
    /**
     * Starts empty so toQvDeviceUnlockQrCodeInfoQrCode can iterate a freshly built object; passing
     * null to setChannelList makes that loop throw.
     */
    private List<Channel> channelList = new ArrayList<>();
    private int times;
    private int useNum;

    public QvDeviceCreateUnlockQrCodeInfo() {
    }

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Leaves out startTime.
     */
    @Override
    public String toString() {
        return "QvDeviceSetUnlockQrCodeInfo{" +
                "qrCodeName='" + qrCodeName + '\'' +
                ", channelList=" + channelList +
                ", times=" + times +
                ", useNum=" + useNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel layout: qrCodeName, channelList, times, useNum, startTime.
     * The Parcel constructor reads the same order, so a new field must go at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCodeName);
        dest.writeList(this.channelList);
        dest.writeInt(this.times);
        dest.writeInt(this.useNum);
        dest.writeString(this.startTime);
    }

    /**
     * Reads in writeToParcel's order; the list is recreated and filled by readList using Channel's
     * class loader so the nested Channel CREATOR can be found.
     */
    protected QvDeviceCreateUnlockQrCodeInfo(Parcel in) {
        this.qrCodeName = in.readString();
        this.channelList = new ArrayList<Channel>();
        in.readList(this.channelList, Channel.class.getClassLoader());
        this.times = in.readInt();
        this.useNum = in.readInt();
        this.startTime = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android looks it up by this name to rebuild objects
     * from a parcel, and newArray sizes typed arrays.
     */
    public static final Creator<QvDeviceCreateUnlockQrCodeInfo> CREATOR = new Creator<QvDeviceCreateUnlockQrCodeInfo>() {
        @Override
        public QvDeviceCreateUnlockQrCodeInfo createFromParcel(Parcel source) {
            return new QvDeviceCreateUnlockQrCodeInfo(source);
        }

        @Override
        public QvDeviceCreateUnlockQrCodeInfo[] newArray(int size) {
            return new QvDeviceCreateUnlockQrCodeInfo[size];
        }
    };

    /**
     * Builds the stored QR code form. The start time is stamped with the current clock through
     * QvDateUtil and not taken from startTime, and times is copied as is. Each channel becomes a
     * destination channel holding one destination lock per source lock, with the lock name mapped
     * to lockDescribe and useNum copied to every lock's numbers. Example: useNum 3 and one channel
     * with two locks give one channel whose two locks both have numbers 3. A null channelList or
     * lock list throws in its loop.
     */
    public QvDeviceUnlockQrCodeInfo.QrCode toQvDeviceUnlockQrCodeInfoQrCode() {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        qrCode.setQrCodeName(qrCodeName);
        qrCode.setStartTime(QvDateUtil.getDateToString(System.currentTimeMillis()));
        qrCode.setTimes(times);
        for (QvDeviceCreateUnlockQrCodeInfo.Channel channel : channelList) {
            QvDeviceUnlockQrCodeInfo.Channel dstChannel = new QvDeviceUnlockQrCodeInfo.Channel();
            dstChannel.setChannelName(channel.getChannelName());
            dstChannel.setChannelNum(channel.getChannelNum());
            for (Lock lock : channel.getLockList()) {
                QvDeviceUnlockQrCodeInfo.Lock dstLock = new QvDeviceUnlockQrCodeInfo.Lock();
                dstLock.setLockDescribe(lock.getName());
                dstLock.setLockNum(lock.getLockNum());
                dstLock.setNumbers(useNum);
                dstChannel.getLockList().add(dstLock);
            }
            qrCode.getChannelList().add(dstChannel);
        }
        return qrCode;
    }

    /**
     * Parcelled as channelNum, channelName, then its lock list through writeList, and read back in
     * that order.
     */
    public static class Channel implements Parcelable {
        private int channelNum;
        private String channelName;
        private List<Lock> lockList = new ArrayList<>();

        public Channel() {
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "channelNum=" + channelNum +
                    ", channelName='" + channelName + '\'' +
                    ", lockList=" + lockList +
                    '}';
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
            dest.writeList(this.lockList);
        }

        protected Channel(Parcel in) {
            this.channelNum = in.readInt();
            this.channelName = in.readString();
            this.lockList = new ArrayList<Lock>();
            in.readList(this.lockList, Lock.class.getClassLoader());
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }

    /**
     * Parcelled as lockNum, then name; its read constructor must keep that order.
     */
    public static class Lock implements Parcelable {
        public Lock() {
        }

        private int lockNum;
        private String name;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lockNum);
            dest.writeString(this.name);
        }

        protected Lock(Parcel in) {
            this.lockNum = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<Lock> CREATOR = new Creator<Lock>() {
            @Override
            public Lock createFromParcel(Parcel source) {
                return new Lock(source);
            }

            @Override
            public Lock[] newArray(int size) {
                return new Lock[size];
            }
        };
    }
}
