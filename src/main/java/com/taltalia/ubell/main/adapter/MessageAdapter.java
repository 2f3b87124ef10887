/*
 * Lists alarm messages under sticky section headers. Each row shows the device name, an optional
 * count, a reordered time and an icon chosen from the message's type and state. In edit mode each
 * row has a checkbox: checkedStates holds one flag per message by position, selectedMessages holds
 * the checked messages, and allSelected decides what toggleSelectAll does next. setMessages and
 * setMode rebuild the flags through resetSelection, and every selection change reports the new
 * count to the OnItemInfoListener.
 */
package com.taltalia.ubell.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.widget.stickyListHeaders.StickyListHeadersAdapter;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private Context context;
    private List<AlarmMessage> messages;
    private EditMode mode;
    private OnItemInfoListener infoListener;
    /**
     * Parallel to messages by index. getView and setChecked read it by position, so resetSelection
     * or toggleSelectAll has to rebuild it whenever the message list changes size.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private List<AlarmMessage> selectedMessages = new ArrayList<>();
    /**
     * Starts true, but setMessages and setMode both reset it to false. After that it tracks
     * whether every message is selected.
     */
    private boolean allSelected = true;
    private LayoutInflater inflater;

    static class ItemHolder {
        ImageView iconImage;
        TextView nameText;
        TextView channelText;
        TextView timeText;
        ImageView rightArrow;
        ImageView selectImage;
    }

    static class HeaderHolder {
        TextView title;
        View divider;
    }

    public interface OnItemInfoListener {
        void onCountChanged(int count);
    }

    public MessageAdapter(Context context, EditMode mode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before setMessages is called.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Resetting here keeps checkedStates the same length as the new list. The caller still needs
     * notifyDataSetChanged to redraw.
     */
    public void setMessages(List<AlarmMessage> messages) {
        this.messages = messages;
        resetSelection();
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
        resetSelection();
        notifyDataSetChanged();
    }

    public EditMode getMode() {
        return mode;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public AlarmMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.channelText = (TextView) convertView.findViewById(R.id.tv_device_channel);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.iv_right);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final AlarmMessage message = getMessage(position);
        // Only a positive count is shown, in parentheses, so 3 becomes (3).
        if (message.getCount() > 0) {
            String txt = "(" + message.getCount() + ")";
            holder.channelText.setVisibility(View.VISIBLE);
            holder.channelText.setText(txt);
        } else {
            holder.channelText.setVisibility(View.GONE);
        }

        holder.nameText.setText(message.getDeviceName());
        String showTime = message.getTime();
        // Swaps the first two space-separated parts, so a time "D T" is shown as "T  D" with two
        // spaces. A time with no space, or a null time, throws here; the error is logged and the
        // raw value is shown.
        try {
            String time = message.getTime();
            String[] list = time.split(" ");
            showTime = list[1] + "  " + list[0];
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        holder.timeText.setText(showTime);
        // 门铃图标
        if (message.getType() != 2) {
            boolean isAnswered = message.getState() == 11;
            holder.iconImage.setImageResource(isAnswered ? R.drawable.ico_ring_answer : R.drawable.ico_calling_refuse);
        } else {
            holder.iconImage.setImageResource(R.drawable.ico_motion);
        }
        // 勾选框或者箭头
        if (mode == EditMode.Normal) {
            holder.selectImage.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.GONE);
        } else {
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.GONE);
            holder.selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemCheckClick(position, message, view);
                }
            });
            // Needs a checkedStates entry for this position, which resetSelection or
            // toggleSelectAll supplies.
            holder.selectImage.setImageResource(checkedStates.get(position) ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }

        return convertView;
    }

    private void onItemCheckClick(int position, AlarmMessage message, View view) {
        setChecked(position, message);
    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions out of range map to section 0 instead of throwing.
        if (position < getCount()) {
            return getMessage(position).getSection();
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getHeaderView(int i,  View convertView,  ViewGroup parent) {
        HeaderHolder holder;

        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.header);
            holder.divider = convertView.findViewById(R.id.v_cut_line);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String allTime = getMessage(i).getTime();
        // The title gets the part of the time before the first space but is then hidden, so the
        // header shows only its divider.
        holder.title.setText(allTime.split(" ")[0]);
        holder.title.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        if (i < getCount()) {
            return getMessage(i).getSection();
        }
        return 0;
    }

    /*****************功能选择相关******************/
    public void toggleSelectAll() {
        // Flips allSelected and rebuilds both lists from scratch. From true it unchecks
        // everything; from false it checks every message. With 4 messages and allSelected false,
        // the result is 4 true flags and all 4 messages selected.
        int i;
        List<AlarmMessage> allMessages = messages == null ? new ArrayList<AlarmMessage>() : messages;
        selectedMessages.clear();
        checkedStates.clear();
        if (allSelected) {
            allSelected = false;
            for (i = 0; i < allMessages.size(); i++) {
                checkedStates.add(false);
            }
        } else {
            allSelected = true;
            selectedMessages.addAll(allMessages);
            for (i = 0; i < allMessages.size(); i++) {
                checkedStates.add(true);
            }
        }
        if (infoListener != null) {
            infoListener.onCountChanged(selectedMessages.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike toggleSelectAll, this does not redraw. setMode calls notifyDataSetChanged after it,
     * and setMessages leaves that to the caller.
     */
    public void resetSelection() {
        allSelected = false;
        checkedStates.clear();
        List<AlarmMessage> allMessages = messages == null ? new ArrayList<AlarmMessage>() : messages;
        for (int i = 0; i < allMessages.size(); i++) {
            checkedStates.add(false);
        }
        selectedMessages.clear();
        if (infoListener != null) {
            infoListener.onCountChanged(selectedMessages.size());
        }
    }

    public void setOnItemInfoListener(OnItemInfoListener l) {
        this.infoListener = l;
    }

    public List<AlarmMessage> getSelectedMessages() {
        // Returns the live list, not a copy.
        return selectedMessages;
    }

    /**
     * Flips one flag and adds or removes the message to match; removal uses equals and drops the
     * first match. allSelected is recomputed from the counts. With 3 messages and 2 selected,
     * checking the third sets it true, so the next toggleSelectAll clears everything.
     */
    public void setChecked(int position, AlarmMessage message) {
        boolean checked = checkedStates.get(position);
        if (checked) {
            checkedStates.set(position, false);
            selectedMessages.remove(message);
        } else {
            checkedStates.set(position, true);
            selectedMessages.add(message);
        }
        allSelected = messages != null && messages.size() == selectedMessages.size();
        if (infoListener != null) {
            infoListener.onCountChanged(selectedMessages.size());
        }
        notifyDataSetChanged();
    }
}
