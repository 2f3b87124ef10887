/*
 * Watches the system clipboard for a device-share link and, when the link names a device not
 * already cached, opens the bind screen for it. The singleton must be given an Application through
 * init before checkClipboardShare can do anything, because the ClipboardManager it reads is only
 * set there. checkClipboardShare reads the first clip item and hands its text to parseShareText.
 * parseShareText uses DeviceBindManager.parseShareInfo and drops shares that the current account
 * made for a device it already holds. checkClipboardShare then overwrites the clipboard and starts
 * DADeviceBindActivity with the device uid.
 */
package com.taltalia.ubell.publico.device;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.util.Logger;
import com.taltalia.util.ToastHelper;
import com.thomson.smartconnect.R;

public class ClipboardShareHelper {
    /**
     * Stays null until init runs, or if the system returns no clipboard service;
     * checkClipboardShare then only logs.
     */
    private ClipboardManager clipboardManager;

    private ClipboardShareHelper() {

    }

    /**
     * Holder idiom: the instance is built when ShareHelperHolder is first loaded, and class
     * loading makes that creation thread-safe.
     */
    public static ClipboardShareHelper getInstance() {
        return ShareHelperHolder.instance;
    }

    public void init(Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Logger.error("clipboardManager is null!");
        }
    }

    public void checkClipboardShare(Context context) {
        // Every call that could yield null is guarded before use; only the first clip item is ever
        // examined.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            CharSequence sourceText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            if (sourceText == null) {
                Logger.info("add text is null");
                return;
            }
            DeviceShareInfo shareInfo = parseShareText(String.valueOf(sourceText));
            if (shareInfo == null) {
                Logger.info("device share info is null");
                return;
            }
            // Clear the clipboard so the same share is not handled twice
            ClipData clipData = ClipData.newPlainText(null, " ");
            clipboardManager.setPrimaryClip(clipData);
            // The clipboard is already overwritten at this point, so a share without a uid is
            // consumed and will not be parsed again.
            if (TextUtils.isEmpty(shareInfo.getUid())) {
                Logger.info("uid is null");
                return;
            }

            // A uid already in the local cache means the device is bound here, so a toast is shown
            // instead of the bind screen.
            Device device = CacheDao.queryByKey(shareInfo.getUid());
            if (device != null) {
                ToastHelper.showToastResAlt(R.string.key_device_exist);
                return;
            }

            Logger.info("find share device");
            // Only the uid is filled in; bind type 1 travels as a separate extra next to it.
            DeviceAddInfo addInfo = new DeviceAddInfo();
            addInfo.setUid(shareInfo.getUid());

            Intent intent = new Intent(context, DADeviceBindActivity.class);
            intent.putExtra("intent_device_bind_type", 1);
            intent.putExtra("device_add_info", addInfo);
            context.startActivity(intent);
        } else {
            Logger.info("clipboard is null");
        }
    }

    /**
     * Returns null for text that is not a valid share, or for a self-share. A self-share is a
     * device present in the cache whose link OwnerId equals the current non-empty account id.
     */
    private DeviceShareInfo parseShareText(String text) {
        DeviceShareInfo shareInfo = DeviceBindManager.parseShareInfo(text);
        if (shareInfo == null) return null;

        Device device = CacheDao.queryByKey(shareInfo.getUid());
        boolean isSelfShare = false;

        String ownerId = AccountInfo.getInstance().getAccountId();
        if (device != null && !TextUtils.isEmpty(ownerId) && ownerId.equals(shareInfo.getOwnerId())) {
            isSelfShare = true;
        }

        if (isSelfShare) {
            Logger.info("filter: " + text);
            return null;
        } else {
            Logger.info("find share info: " + text);
            return shareInfo;
        }
    }

    private static class ShareHelperHolder{
        private static final ClipboardShareHelper instance = new ClipboardShareHelper();
    }
}
