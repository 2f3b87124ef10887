/*
 * Hosts four main fragments in one container and switches between them from a bottom tab bar,
 * numbered 1 to 4 in the order device, messages, files, me. After a restart, initData reuses the
 * fragments it finds by class-name tag and creates any that are missing. switchFragment hides the
 * current fragment and adds or shows the target in one transaction, after updating the tab icons
 * and the bar background. onResume checks for a clipboard share through ClipboardShareHelper. The
 * back key sends the task to the background instead of finishing the activity.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.CommonUtils;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.model.MainTabModel;
import com.taltalia.ubell.main.presenter.ServiceBindPresenter;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.base.BaseFragment;
import com.taltalia.ubell.publico.device.ClipboardShareHelper;
import com.thomson.smartconnect.R;

public class MainTabActivity extends BaseActivity implements MainTabContract.MainTabView, MainTabContract.MainTabCallback {
    @BindView(R.id.main_iv_device) ImageView ivDevice;
    @BindView(R.id.main_iv_callLog) ImageView ivDiaInfo;
    @BindView(R.id.main_iv_file) ImageView ivFile;
    @BindView(R.id.main_iv_me) ImageView ivMe;
    @BindView(R.id.et_test) EditText etTest;
    @BindView(R.id.main_content) FrameLayout mainContent;
    @BindView(R.id.ll_tab_menu) LinearLayout llTabMenu;

    private MainDeviceListFragment deviceFragment;
    private MainMessageListFragment messageFragment;
    private MainFileFragment fileFragment;
    private MainMeFragment meFragment;
    /**
     * Selected tab number from 1 to 4, saved under "current_fragment". It is 0 on a fresh start.
     */
    private int currentTab;
    /**
     * Fragment currently shown, which the next switchFragment call hides.
     */
    private BaseFragment currentFragment;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick({ R.id.main_iv_device, R.id.main_iv_callLog, R.id.main_iv_file, R.id.main_iv_me })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_iv_device:
                // The tab numbers passed here match the cases in initData and setSelectedTabIcon.
                switchFragment(deviceFragment, 1);
                break;
            case R.id.main_iv_callLog:
                switchFragment(messageFragment, 2);
                break;
            case R.id.main_iv_file:
                switchFragment(fileFragment, 3);
                break;
            case R.id.main_iv_me:
                switchFragment(meFragment, 4);
                break;
        }
    }

    public ServiceBindPresenter newPresenter() {
        return new ServiceBindPresenter(new MainTabModel(), this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();

            // These tags are the ones switchFragment uses when adding a fragment, so restored
            // fragments are reused instead of being added twice.
            deviceFragment = (MainDeviceListFragment) manager.findFragmentByTag(MainDeviceListFragment.class.getName());
            messageFragment = (MainMessageListFragment) manager.findFragmentByTag(MainMessageListFragment.class.getName());
            fileFragment = (MainFileFragment) manager.findFragmentByTag(MainFileFragment.class.getName());
            meFragment = (MainMeFragment) manager.findFragmentByTag(MainMeFragment.class.getName());
            currentTab = savedInstanceState.getInt("current_fragment");
        }

        deviceFragment = deviceFragment == null ? new MainDeviceListFragment() : deviceFragment;
        messageFragment = messageFragment == null ? new MainMessageListFragment() : messageFragment;
        fileFragment = fileFragment == null ? new MainFileFragment() : fileFragment;
        meFragment = meFragment == null ? new MainMeFragment() : meFragment;
        // The message fragment reports its actions to this activity.
        messageFragment.setActionListener(this);

        // Points currentFragment at the restored tab so the next switch hides it. On a fresh start
        // currentTab is 0 and currentFragment stays null.
        switch (currentTab) {
            case 1:
                currentFragment = deviceFragment;
                break;
            case 2:
                currentFragment = messageFragment;
                break;
            case 3:
                currentFragment = fileFragment;
                break;
            case 4:
                currentFragment = meFragment;
                break;
        }

        // Always opens the device tab, even after a restart. For example, with saved tab 3, the
        // file fragment is hidden, the device fragment is shown and currentTab becomes 1.
        switchFragment(deviceFragment, 1);
    }

    @Override
    public void initViews() {
        // Depends on fileFragment having been assigned in initData.
        fileFragment.setEditStateListener(this);
    }

    @Override
    public void initListeners() {
        ClipboardShareHelper.getInstance().init(App.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On Android 10 and later, an app can read the clipboard only while it has input focus.
        // The hidden field therefore takes focus without opening the keyboard, and the read is
        // posted to run after that.
        if (CommonUtils.isAndroidQOrLater()) {
            etTest.setShowSoftInputOnFocus(false);
            etTest.requestFocus();
            etTest.post(this::releaseInputFocus);
        } else {
            ClipboardShareHelper.getInstance().checkClipboardShare(activity);
        }
    }

    private void releaseInputFocus() {
        // Reads the clipboard while the field still has focus, then gives up focus and hides the
        // keyboard.
        ClipboardShareHelper.getInstance().checkClipboardShare(activity);

        etTest.clearFocus();
        hideSoftKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays alive and the task only
            // moves to the background.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_fragment", currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void switchFragment(BaseFragment to, int clickTab) {
        // The icons and currentTab are updated before the early return, so tapping the visible tab
        // still refreshes the icons.
        setSelectedTabIcon(clickTab);

        currentTab = clickTab;
        // Skips the transaction when the target is already the visible fragment.
        if (currentFragment == to && to.isVisible()) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);
        if (!to.isAdded()) {
            // Adds the fragment under its class name, the tag that initData looks up after a
            // restart.
            transaction.add(R.id.main_content, to, to.getClass().getName());
        } else {
            transaction.show(to);
        }
        // commit runs the hide and the add or show together. Like any commit, it throws if it is
        // called after the state has been saved.
        transaction.commit();

        currentFragment = to;
    }

    private void setSelectedTabIcon(int selectTabId) {
        // Resets all four icons first, so only the chosen tab shows its selected image.
        resetTabIcons();
        switch (selectTabId) {
            case 1:
                ivDevice.setImageResource(R.drawable.main_btn_device_select);
                llTabMenu.setBackgroundResource(R.drawable.custom_bar_1);
                break;
            case 2:
                ivDiaInfo.setImageResource(R.drawable.main_btn_call_log_select);
                llTabMenu.setBackgroundResource(R.drawable.custom_bar_2);
                break;
            case 3:
                ivFile.setImageResource(R.drawable.main_btn_file_select);
                llTabMenu.setBackgroundResource(R.drawable.custom_bar_3);
                break;
            case 4:
                ivMe.setImageResource(R.drawable.main_btn_setting_select);
                llTabMenu.setBackgroundResource(R.drawable.custom_bar_4);
                break;
        }
    }

    private void resetTabIcons() {
        ivDevice.setImageResource(R.drawable.selector_main_device);
        ivDiaInfo.setImageResource(R.drawable.selector_main_call_log);
        ivFile.setImageResource(R.drawable.selector_main_file);
        ivMe.setImageResource(R.drawable.selector_main_setting);
    }

    @Override
    public void onSettingChanged(boolean isVisible) {
        // Shows or hides the whole tab bar.
        llTabMenu.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }
}
