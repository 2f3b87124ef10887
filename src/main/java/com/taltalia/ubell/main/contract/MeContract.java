package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

/**
 * Contract for the Me screen; the model side declares no methods.
 */
public interface MeContract {
    interface MePresenter extends Presenter {
        void start();
    }

    interface MeView extends View2 {
        void showOriginalName(String originalName);

        void showNewName(String newName);

    }

    interface NameEditModel extends Model {
    }
}
