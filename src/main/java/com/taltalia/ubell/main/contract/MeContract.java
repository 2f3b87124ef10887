/*
 * Declares the Me screen roles: a presenter that shows version info and a view that receives
 * version text; Model adds nothing to the mvpart base.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface MeContract {
    interface MePresenter extends Presenter {
        void showVersionInfo();
    }

    interface MeView extends View2 {
        void setVersionName(String versionName);

        void showVersion(String version);

    }

    interface Model extends com.velvelix.mvpart.core.Model {
    }
}
