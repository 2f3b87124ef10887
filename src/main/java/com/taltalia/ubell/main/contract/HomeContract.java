/*
 * Declares the home screen roles: a presenter with load and a busy flag, and a navigator that
 * opens an activity by class; HomeView extends Model, not View2.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface HomeContract {

    interface HomePresenter extends Presenter {
        void load();

        void setBusy(boolean busy);
    }

    interface HomeNavigator extends View2 {

        void startActivity2(Class<?> targetActivityClass);
    }

    interface HomeView extends Model {
    }
}
