/*
 * Declares the callbacks a message list's host receives: a prompt to delete selected alarms, load
 * requests with a flag, and edit-mode changes.
 */
package com.taltalia.ubell.main.callback;

import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;

import java.util.List;

public interface MessageListCallback {

    void showDeleteSelectedDialog(List<AlarmMessage> alarms);

    void loadMessages(boolean loading);

    void onModeSet(EditMode mode);
}
