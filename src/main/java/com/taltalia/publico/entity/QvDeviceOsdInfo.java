/*
 * Decodes an on-screen-display settings block received as raw bytes and applies it to two TextView
 * overlays, one for a channel name and one for a timestamp, inside a FrameLayout parent. The byte
 * constructor unpacks positions, paddings, sizes, a colour and a time-format code. applyChannel
 * and applyTime then scale sizes and paddings by base and hand placement to setMargins. setMargins
 * posts to the parent so margins are computed as percentages of its measured size, and when
 * supportFixSize is on it later freezes each view at its measured size. The apply and
 * set...Portrait methods share base and the cached size and orientation fields, so a new base
 * takes effect only on the next apply call.
 */
package com.taltalia.publico.entity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Arrays;

public class QvDeviceOsdInfo {
    /**
     * Placement codes are read from bytes 0 and 1. getGravity turns each code into a gravity, and
     * any other value falls back to top-end.
     */
    public static final int POSITION_TOP_START = 0;
    public static final int POSITION_TOP_END = 1;
    public static final int POSITION_BOTTOM_END = 2;
    public static final int POSITION_BOTTOM_START = 3;
    public static final int POSITION_TOP_CENTRAL = 4;
    public static final int POSITION_BOTTOM_CENTRAL = 5;

    /**
     * Codes for byte 11. getTimeFormat maps each code to a date pattern, and 0 or an unknown code
     * gives the year-first dash pattern.
     */
    private static final int FORMAT_TIME_YEAR_MONTH_DAY = 0;             //YYYY-MM-DD HH:MM:SS
    private static final int FORMAT_TIME_MONTH_DAY_YEAR = 1;             //MM-DD-YYYY HH:MM:SS
    private static final int FORMAT_TIME_DAY_MONTH_YEAR = 2;             //DD-MM-YYYY HH:MM:SS
    private static final int FORMAT_TIME_YEAR_MONTH_DAY1 = 3;            //YYYY/MM/DD HH:MM:SS
    private static final int FORMAT_TIME_MONTH_DAY_YEAR1 = 4;            //MM/DD/YYYY HH:MM:SS
    private static final int FORMAT_TIME_DAY_MONTH_YEAR1 = 5;            //DD/MM/YYYY HH:MM:SS
    private static final int FORMAT_TIME_YEAR_MONTH_DAY2 = 6;            //YYYY.MM.DD HH:MM:SS
    private static final int FORMAT_TIME_MONTH_DAY_YEAR2 = 7;            //MM.DD.YYYY HH:MM:SS
    private static final int FORMAT_TIME_DAY_MONTH_YEAR2 = 8;            //DD.MM.YYYY HH:MM:SS

    /**
     * 为 true 时使用自适应宽高布局，并在布局完成后将文字控件固定为实际尺寸
     */
    public static boolean supportFixSize;


    private byte[] data;
    private String channelName;
    private String color;
    private int timeFormat;
    private int timePosition;
    private int timeSize;
    private int timePadding1;
    private int timePadding2;
    private int channelPosition;
    private int channelSize;
    private int channelPadding1;
    private int channelPadding2;
    private long time;
    public static final int COMMON_DEVICE = 0;
    public static final int FISH_EYE_DEVICE = 1;
    private int deviceType;
    /**
     * One counter per overlay, bumped by each size-fixing pass of setMargins so that a delayed
     * resize can tell it has been superseded.
     */
    private long resetChannelIndex;
    private long resetTimeIndex;

    /**
     * Scale factor multiplied into text sizes and paddings. nowTimeSize and nowChannelSize
     * remember the base last applied to each view; they start at -1, so the first apply call runs
     * for any base other than -1.
     */
    private double base = 1;
    private double nowTimeSize = -1;
    private double nowChannelSize = -1;
    /**
     * Last orientation seen for the time and channel overlays respectively; both start as
     * portrait.
     */
    private boolean isPortrait = true;
    private boolean isChannelPortrait = true;

    public QvDeviceOsdInfo() {
        data = null;
        time = 0;
        base = 1;
        nowTimeSize = -1;
        nowChannelSize = -1;
        deviceType = COMMON_DEVICE;
        isPortrait = true;
    }

    public QvDeviceOsdInfo(byte[] data) {
        // Blocks shorter than 24 bytes are ignored: every field keeps its default and data stays
        // null, so isExist reports false.
        if (data == null || data.length < 24) return;

        this.data = data;
        // Java bytes are signed, so any stored value above 127 arrives here as a negative number.
        timePosition = data[0];
        channelPosition = data[1];
        timePadding1 = data[2];
        timePadding2 = data[3];
        channelPadding1 = data[4];
        channelPadding2 = data[5];
        timeSize = data[6];
        channelSize = data[7];
        // Bytes 8 to 10 are hex-encoded after a '#' to form a colour string for Color.parseColor.
        color = "#" + DataUtil.bytesToHex(Arrays.copyOfRange(data, 8, 11));
        timeFormat = data[11];
        // The channel name is every byte from offset 24 to the end, decoded with the platform
        // default charset; bytes 12 to 23 are not read. A block of exactly 24 bytes yields an
        // empty name, which applyChannel then leaves off the view.
        channelName = new String(Arrays.copyOfRange(data, 24, data.length));

        LogUtil.i("channel name: " + channelName);
    }

    public boolean isExist() {
        return data != null;
    }

    /**
     * Skips all work when this base was already applied to the channel view; after setBase changes
     * the factor, the next call re-applies. Example: channelSize 16 with base 1.5 gives a text
     * size of 24.
     */
    public void applyChannel(TextView channelTextView) {
        if (channelTextView == null) return;
        if (nowChannelSize == base) {
            return;
        }
        nowChannelSize = base;
        channelTextView.setTextSize((float) (channelSize * base));
        int position = channelPosition;
        setMargins(channelTextView, true, position, channelPadding1 * base, channelPadding2 * base);
        try {
            // A colour string that Color.parseColor rejects is logged, and the view keeps its
            // current colour.
            channelTextView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // An empty name leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(channelName)) {
            channelTextView.setText(channelName);
        }
    }

    /**
     * Uses the same guard and scaling as applyChannel, but sets no text on the time view, only
     * size, margins and colour.
     */
    public void applyTime(TextView timeTextView) {
        if (timeTextView == null) return;
        if (nowTimeSize == base) {
            return;
        }
        nowTimeSize = base;
        timeTextView.setTextSize((float) (timeSize * base));
        setMargins(timeTextView, false, timePosition, timePadding1* base, timePadding2 * base);
        try {
            timeTextView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Margins are redone only when orientation flips and the view is visible. The time overlay
     * tracks orientation in isPortrait and the channel overlay in isChannelPortrait.
     */
    public void setTimePortrait(TextView timeTextView, boolean isPortrait) {
        // This path does not check nowTimeSize; it re-runs margins with the current base. The
        // orientation is stored even when the view is hidden or null, so a later flip while
        // visible is compared against it.
        if (this.isPortrait != isPortrait && timeTextView != null && timeTextView.getVisibility() == View.VISIBLE) {
            int position = timePosition;
            setMargins(timeTextView, false, position, timePadding1 * base, timePadding2 * base);
        }
        this.isPortrait = isPortrait;
    }

    /**
     * Channel counterpart of setTimePortrait, tracked separately in isChannelPortrait so that a
     * flip seen by one overlay does not suppress the other's.
     */
    public void setChannelPortrait(TextView channelTextView, boolean isPortrait) {
        if (this.isChannelPortrait != isPortrait && channelTextView != null && channelTextView.getVisibility() == View.VISIBLE) {
            int position = channelPosition;
            setMargins(channelTextView, true, position, channelPadding1 * base, channelPadding2 * base);
        }
        this.isChannelPortrait = isPortrait;
    }

    /**
     * Returns a SimpleDateFormat pattern. For example, code 4 gives "MM/dd/yyyy HH:mm:ss", and 0
     * or any unlisted code gives "yyyy-MM-dd HH:mm:ss".
     */
    public String getTimeFormat() {
        String format;
        switch (timeFormat) {
            case FORMAT_TIME_MONTH_DAY_YEAR:
                format = "MM-dd-yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_DAY_MONTH_YEAR:
                format = "dd-MM-yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_YEAR_MONTH_DAY1:
                format = "yyyy/MM/dd HH:mm:ss";
                break;
            case FORMAT_TIME_MONTH_DAY_YEAR1:
                format = "MM/dd/yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_DAY_MONTH_YEAR1:
                format = "dd/MM/yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_YEAR_MONTH_DAY2:
                format = "yyyy.MM.dd HH:mm:ss";
                break;
            case FORMAT_TIME_MONTH_DAY_YEAR2:
                format = "MM.dd.yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_DAY_MONTH_YEAR2:
                format = "dd.MM.yyyy HH:mm:ss";
                break;
            default:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return format;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getColor() {
        return color;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public int getTimeSize() {
        return timeSize;
    }

    public int getTimePadding1() {
        return timePadding1;
    }

    public int getTimePadding2() {
        return timePadding2;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public int getChannelSize() {
        return channelSize;
    }

    public int getChannelPadding1() {
        return channelPadding1;
    }

    public int getChannelPadding2() {
        return channelPadding2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QvDeviceOsdInfo that = (QvDeviceOsdInfo) o;
        // Equality depends only on the raw bytes, so time, deviceType, base and orientation state
        // are ignored. Two instances that both hold null data are equal.
        return Arrays.equals(data, that.data);
    }

    private void setMargins(final TextView view, final boolean isChannel, final int position, final double padding1, final double padding2) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        // Posting defers the work until the parent can report its laid-out height and width, which
        // the percentage margins need.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // One percent of the parent's size. For example, a 600-pixel-high parent gives
                // 6.0, so a scaled padding1 of 5 becomes a 30-pixel vertical margin.
                double high = parent.getHeight() / 100.0;
                double width = parent.getWidth() / 100.0;
                LogUtil.i("high = " + high + " width = " + width);
                FrameLayout.LayoutParams params;
                // In fixed-size mode the view is first laid out as wrap-content. Otherwise only
                // its existing width and height are copied, and gravity and margins are set fresh.
                if (supportFixSize) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) view.getLayoutParams());
                }
                params.gravity = getGravity(position);
                // padding1 sets the margin on the vertical edge the overlay hugs and padding2 the
                // horizontal one. Central positions get no horizontal margin, and an unlisted code
                // gets its gravity but zero margins.
                switch (position) {
                    case POSITION_TOP_START:
                        setMargins(params, high * padding1, 0, width * padding2, 0);
                        break;
                    case POSITION_TOP_END:
                        setMargins(params, high * padding1, 0, 0, width * padding2);
                        break;
                    case POSITION_TOP_CENTRAL:
                        setMargins(params, high * padding1, 0, 0, 0);
                        break;
                    case POSITION_BOTTOM_CENTRAL:
                        setMargins(params, 0, high * padding1, 0, 0);
                        break;
                    case POSITION_BOTTOM_END:
                        setMargins(params, 0, high * padding1, 0, width * padding2);
                        break;
                    case POSITION_BOTTOM_START:
                        setMargins(params, 0, high * padding1, width * padding2, 0);
                        break;
                }
                view.setLayoutParams(params);

                if (supportFixSize) {
                    // Each pass takes a new index from its overlay's counter. The delayed check
                    // below drops this pass if a newer pass for the same overlay started
                    // meanwhile, so only the latest layout gets frozen.
                    final long currentIndex;
                    if (isChannel) {
                        resetChannelIndex++;
                        currentIndex = resetChannelIndex;
                    } else {
                        resetTimeIndex++;
                        currentIndex = resetTimeIndex;
                    }
                    // The 500 ms delay gives the wrap-content layout time to be measured before
                    // its width and height are copied into fixed layout params.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long resetIndex = isChannel ? resetChannelIndex : resetTimeIndex;
                            if (currentIndex < resetIndex) {
                                LogUtil.i("filter index: current: " + currentIndex + " ,resetIndex: " + resetIndex);
                                return;
                            }
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.width = view.getWidth();
                            params.height = view.getHeight();
                            view.setLayoutParams(params);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Truncates the double margins to whole pixels. In right-to-left layouts it swaps left and
     * right so the start-side margin lands on the mirrored side, matching the START/END gravity.
     */
    private void setMargins(FrameLayout.LayoutParams params, double top, double bottom, double left, double right) {
        LogUtil.i("setMargins: " + top + " " + bottom + " " + left + " " + right);
        if (RtlUtils.isRTL()) {
            params.setMargins((int) right, (int) top, (int) left, (int) bottom);
        } else {
            params.setMargins((int) left, (int) top, (int) right, (int) bottom);
        }
    }

    /**
     * Takes effect only on the next applyChannel or applyTime call, or on an orientation flip.
     */
    public void setBase(double base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return "DeviceOsdInfo{" +
                "data=" + Arrays.toString(data) +
                ", channelName='" + channelName + '\'' +
                ", color='" + color + '\'' +
                ", timeFormat=" + timeFormat +
                ", timePosition=" + timePosition +
                ", timeSize=" + timeSize +
                ", timePadding1=" + timePadding1 +
                ", timePadding2=" + timePadding2 +
                ", channelPosition=" + channelPosition +
                ", channelSize=" + channelSize +
                ", channelPadding1=" + channelPadding1 +
                ", channelPadding2=" + channelPadding2 +
                '}';
    }

    /**
     * START and END follow layout direction, so placement mirrors in right-to-left locales.
     */
    private int getGravity(int position){
        switch (position) {
            case POSITION_TOP_START:
                return Gravity.START | Gravity.TOP;
            case POSITION_BOTTOM_START:
                return Gravity.START | Gravity.BOTTOM;
            case POSITION_BOTTOM_END:
                return Gravity.END | Gravity.BOTTOM;
            case POSITION_TOP_CENTRAL:
                return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            case POSITION_BOTTOM_CENTRAL:
                return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            case POSITION_TOP_END:
            default:
                return Gravity.END | Gravity.TOP;

        }
    }
}
