/*
 * Declares the main tab roles; only MainTabView adds a method, reporting a settings change and
 * whether it was a logout.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface MainTabContract {
    interface SettingsPresenter extends Presenter {
    }

    interface SettingsModel extends Model {
    }

    interface MainTabView {
        void onSettingChanged(boolean isLogout);
    }

    interface MainTabCallback extends View2 {

    }
}
