/*
 * Defines the preview list's MVP pieces. The view takes a FilePreviewAdapter and refreshes its
 * list, and the presenter exposes load, share and delete. The file operator performs deletion and
 * sharing, and sharing needs an Activity to launch from.
 */
package com.taltalia.ubell.fileManage.contract;

import android.app.Activity;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.ubell.fileManage.adapter.FilePreviewAdapter;
import com.taltalia.ubell.publico.entity.FileInfo;

import java.util.List;

public interface FileListContract {
    interface FileListView extends View2 {

        void setAdapter(FilePreviewAdapter adapter);

        void refreshList();
    }

    interface FileListPresenter extends Presenter {
        void loadFiles(List<FileInfo> files);

        void shareFile(FileInfo fileInfo);

        void deleteFile(FileInfo fileInfo);
    }

    interface FileOperator extends Model {
        void deleteFile(FileInfo fileInfo);

        void shareFile(Activity mContext, FileInfo fileInfo);
    }
}
