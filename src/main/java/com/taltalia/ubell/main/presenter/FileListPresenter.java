/*
 * Loads album files from the model into a list owned by the presenter and hands it, with the
 * current edit mode, to the view. Deleting, sharing and saving go to the model. displayMode is
 * kept here and passed on each redraw, so a mode change shows on the next load.
 */
package com.taltalia.ubell.main.presenter;

import com.taltalia.ubell.main.contract.AlbumContract;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.util.Logger;
import com.velvelix.mvpart.core.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class FileListPresenter extends BasePresenter<AlbumContract.AlbumModel, AlbumContract.AlbumView> implements AlbumContract.AlbumPresenter {
    /**
     * Cleared and refilled on every load; the view is handed the same list instance each time.
     */
    private List<FileInfo> fileList = new ArrayList<>();
    public EditMode displayMode = EditMode.Normal;

    public FileListPresenter(AlbumContract.AlbumModel model, AlbumContract.AlbumView view) {
        super(model, view);
    }

    @Override
    public void start() {
        getModel().loadAlbumFiles().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RequestObserver<List<FileInfo>>(disposables, this) {
            @Override
            public void handleNext(List<FileInfo> integer) {
                Logger.info("fileBeen", "fileBeen.size()====="+ integer.size());
                fileList.clear();
                fileList.addAll(integer);
                getView().showAlbumFiles(fileList, displayMode);
            }
        });
    }

    @Override
    public void deleteFiles(List<String> files) {
        // The list is reloaded right after deleting, so the view no longer shows the files.
        getModel().deleteFiles(files);
        // Runs as soon as the model's deleteFiles returns, with no result checked.
        start();
    }

    @Override
    public EditMode getEditMode() {
        return displayMode;
    }

    @Override
    public void setEditMode(EditMode mode) {
        displayMode = mode;
    }

    @Override
    public void shareFiles(List<String> files) {
        if (files == null || files.size() < 1) return;
        // With more than 500 files, e.g. 501, nothing is shared and the view gets -1; a failed
        // share from the model reports 0.
        if (files.size() > 500 && isViewAttached()) {
            getView().showSelectedCount(-1);
            return;
        }

        if (!getModel().shareFiles(getView().getHostActivity(), files) && isViewAttached()) {
            getView().showSelectedCount(0);
        }
    }

    @Override
    public void saveFiles(List<String> files) {
        if (files.size() < 1) return;

        // The existence check runs asynchronously, and its Boolean result is passed to setLoading
        // on the main thread.
        getModel().checkFilesExist(files)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RequestObserver<Boolean>(disposables, this, false, true) {
                @Override
                public void handleNext(Boolean isSuccess) {
                    super.handleNext(isSuccess);
                    getView().setLoading(isSuccess);
                }
            });

    }
}
