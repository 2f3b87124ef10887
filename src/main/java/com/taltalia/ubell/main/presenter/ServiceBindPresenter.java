/*
 * Hands the view's host activity to the shared UpdateManager when the presenter is built, so the
 * view must already be present then; it adds no other behavior.
 */
package com.taltalia.ubell.main.presenter;

import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.velvelix.mvpart.core.BasePresenter;

public class ServiceBindPresenter extends BasePresenter<MainTabContract.SettingsModel,
        MainTabContract.MainTabCallback> implements MainTabContract.SettingsPresenter {

    public ServiceBindPresenter(MainTabContract.SettingsModel model, MainTabContract.MainTabCallback callback) {
        super(model, callback);
        UpdateManager.getInstance().setHostActivity(getView().getHostActivity());
    }
}
