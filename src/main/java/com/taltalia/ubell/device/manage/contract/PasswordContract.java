/*
 * Defines the roles for changing a device password. A presenter checks the old, new and confirm
 * passwords; a view shows the password dialog and takes a change listener; a model sends the
 * change and reports back through a SimpleLoadListener.
 */
package com.taltalia.ubell.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.device.manage.common.DeviceActivityView;
import com.taltalia.ubell.device.manage.common.DevicePresenterContract;
import com.taltalia.ubell.device.manage.common.DeviceView;

public interface PasswordContract {
    interface ChangeListener {
        void onChange();
    }

    interface PasswordCheckView extends DevicePresenterContract {
        void checkPassword(String oldPwd, String newPwd, String confirmPwd);
    }


    interface PasswordView extends DeviceActivityView {
        void showPasswordDialog();

        void setAdapter(ChangeListener l);

    }

    interface PasswordModifyView extends DeviceView {
        void modifyPassword(String oldPwd, String newPwd, SimpleLoadListener l);
    }

}
