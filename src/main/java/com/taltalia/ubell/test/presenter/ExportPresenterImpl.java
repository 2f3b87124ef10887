/*
 * Reads from the model and pushes the values to the view. Both exports share export(), which
 * observes the model's zip observable on the main thread and keeps its Disposable in the base
 * class's disposables, so startExport can cancel it. exportLog shows a loading state and ends with
 * a share intent. The test run skips the share and only writes its result line.
 */
package com.taltalia.ubell.test.presenter;

import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.test.contract.ExportContract;
import com.taltalia.util.Logger;
import com.velvelix.mvpart.core.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Drives the debug screen: shows the push and service info and exports the logs, either to share
 * them or, as a test run, only reporting the result in the info text.
 */
public class ExportPresenterImpl extends BasePresenter<ExportContract.ExportModel, ExportContract.ExportView>
        implements ExportContract.ExportActions {

    public ExportPresenterImpl(ExportContract.ExportModel model, ExportContract.ExportView view) {
        super(model, view);
    }

    @Override
    public boolean isLogEnabled() {
        return getModel().isLogEnabled();
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        getModel().setLogEnabled(enabled);
    }

    @Override
    public void loadInfo() {
        // Read once and used for both calls, so the shown mode and token always match.
        int pushMode = getModel().getPushMode();
        getView().showCount(pushMode);
        getView().showCid(getModel().getPushToken(pushMode));
        getView().showPath(getModel().getServiceAddress());
    }

    @Override
    public void exportLog() {
        getView().showLoading();
        export(false);
    }

    @Override
    public void startExport(boolean start) {
        // Clearing first disposes any export still running, so two test runs never report at the
        // same time; with start false, this is all that happens.
        disposables.clear();
        if (start) {
            getView().showResult("export start", true);
            export(true);
        }
    }

    private void export(boolean testOnly) {
        getModel().exportLogs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that startExport can dispose this subscription; a disposed
                        // export delivers nothing further.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String zipPath) {
                        // The view may be gone by the time the zip is ready; nothing is shown in
                        // that case.
                        if (!isViewAttached()) return;
                        // Also runs for test exports, which never called showLoading.
                        getView().hideLoading();
                        getView().showResult("export: " + zipPath, false);
                        if (!testOnly) {
                            // Only the sharing path builds an intent, from the host activity and
                            // the emitted zip path.
                            getView().showShareIntent(getModel().createShareIntent(getView().getHostActivity(), zipPath));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the attach check, so it is recorded even when
                        // the view is gone.
                        Logger.logThrowable(e);
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().showResult("export failed: " + e.getMessage(), false);
                    }
                });
    }
}
