/*
 * Declares the album screen's view, presenter and model roles on the mvpart base types.
 * AlbumModelImpl implements the model; its file list and gallery save arrive as RxJava
 * observables, and the view is given the files together with the current EditMode.
 */
package com.taltalia.ubell.main.contract;

import android.app.Activity;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.entity.FileInfo;

import io.reactivex.Observable;

import java.util.List;

public interface AlbumContract {

    interface AlbumView extends View2 {

        void showAlbumFiles(List<FileInfo> files, EditMode mode);

        void setLoading(boolean isLoading);

        void showSelectedCount(int selectedCount);

        void refreshData();
    }

    interface AlbumPresenter extends Presenter {

        void start();

        void setEditMode(EditMode mode);

        void deleteFiles(List<String> files);

        void shareFiles(List<String> files);

        EditMode getEditMode();

        void saveFiles(List<String> files);
    }

    interface AlbumModel extends Model {

        /**
         * AlbumModelImpl emits one sorted, section-numbered list and then completes.
         */
        Observable<List<FileInfo>> loadAlbumFiles();

        void deleteFiles(List<String> files);

        /**
         * Returns true only when a share activity was actually started from the given Activity.
         */
        boolean shareFiles(Activity activity, List<String> files);

        /**
         * AlbumModelImpl copies each path to the gallery and emits true only when every copy
         * succeeded.
         */
        Observable<Boolean> checkFilesExist(List<String> files);
    }
}
