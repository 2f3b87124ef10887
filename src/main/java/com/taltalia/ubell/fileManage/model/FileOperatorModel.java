/*
 * Carries out file actions on a FileInfo path: deleting the file from storage and offering it to
 * other apps through an ACTION_SEND intent.
 */
package com.taltalia.ubell.fileManage.model;

import android.app.Activity;
import android.content.Intent;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.fileManage.contract.FileListContract;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.util.FileUriHelper;
import com.taltalia.ubell.publico.util.IntentUtils;

import java.io.File;

public class FileOperatorModel extends BaseModel2 implements FileListContract.FileOperator {

    /**
     * 删除文件
     */
    @Override
    public void deleteFile(FileInfo fileInfo) {
        // File.delete returns false rather than throwing when it cannot delete, and that result is
        // discarded here.
        new File(fileInfo.getPath()).delete();
    }

    /**
     * 分享文件
     */
    @Override
    public void shareFile(Activity mContext, FileInfo fileInfo) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        final String type = IntentUtils.getMimeType(new File(fileInfo.getPath()).getAbsolutePath());
        shareIntent.setType(type);
        FileUriHelper.attachFile(mContext, shareIntent, fileInfo.getPath());
        // When no installed activity can handle the intent, nothing is started and the share
        // request ends without feedback.
        if (IntentUtils.isIntentAvailable(App.getContext(), shareIntent)) {
            mContext.startActivity(shareIntent);
        }
    }

}
