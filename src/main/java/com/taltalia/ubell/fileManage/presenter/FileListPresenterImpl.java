/*
 * Connects the preview list screen to the file operator. It wraps a file list in a new
 * FilePreviewAdapter for the view and forwards share and delete requests to the model, ignoring
 * null files.
 */
package com.taltalia.ubell.fileManage.presenter;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.ubell.fileManage.adapter.FilePreviewAdapter;
import com.taltalia.ubell.fileManage.contract.FileListContract;
import com.taltalia.ubell.publico.entity.FileInfo;

import java.util.List;

public class FileListPresenterImpl extends BasePresenter<FileListContract.FileOperator, FileListContract.FileListView> implements FileListContract.FileListPresenter {

    public FilePreviewAdapter adapter;

    public FileListPresenterImpl(FileListContract.FileOperator model, FileListContract.FileListView view) {
        super(model, view);
    }

    @Override
    public void loadFiles(List<FileInfo> files) {
        // Each call builds a fresh adapter around the given list and replaces the public field;
        // earlier adapters are not updated.
        adapter = new FilePreviewAdapter(context, files);
        getView().setAdapter(adapter);
    }

    @Override
    public void shareFile(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        getModel().shareFile(getView().getHostActivity(), fileInfo);
    }

    @Override
    public void deleteFile(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        getModel().deleteFile(fileInfo);
        // The view is told to refresh only after the model's delete returns.
        getView().refreshList();
    }
}
