/*
 * Debug screen that shows the push mode, whether a token exists and which service address is in
 * use, as reported by an export presenter. It also lets the user turn logging on or off, export
 * the log and switch to another server. The presenter is made in createPresenter, and initViews
 * reads its log setting. initListeners asks it to load info, and it answers through showCount,
 * showCid, showPath, showResult and showShareIntent. showResult adds each message to logBuilder
 * and scrolls the output to the end. onDestroy calls startExport(false) before the activity goes
 * away.
 */
package com.taltalia.ubell.test.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.core.QvCore;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.util.ScreenUtil;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.test.contract.ExportContract;
import com.taltalia.ubell.test.presenter.ExportPresenterImpl;
import com.taltalia.ubell.test.view2.ExportActivity;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

public class TestInfoActivity extends TitlebarBaseActivity implements ExportContract.ExportView {
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_push_mode)
    TextView tvPushMode;
    @BindView(R.id.tv_token)
    TextView tvToken;
    @BindView(R.id.cb_debug_mode)
    CheckBox cbDebugMode;
    @BindView(R.id.sv_info)
    ScrollView scInfo;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Holds every message passed to showResult since the last clear, so tvInfo always shows the
     * whole log rather than only the newest line.
     */
    private StringBuilder logBuilder = new StringBuilder();

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The ExportActivity passed in is a plain object made with new, not a started screen. Every
     * cast of getPresenter() to ExportActions in this class relies on this method returning that
     * type.
     */
    public ExportContract.ExportActions buildPresenter() {
        return new ExportPresenterImpl(new ExportActivity(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack("Debug");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The box is checked before the listener is attached, so this first setChecked does not
        // call setLogEnabled or show the snackbar.
        cbDebugMode.setChecked(((ExportContract.ExportActions) getPresenter()).isLogEnabled());
        cbDebugMode.setOnCheckedChangeListener((b, isChecked) -> {
            ((ExportContract.ExportActions) getPresenter()).setLogEnabled(isChecked);
            // The new log setting is saved at once but is only used after the process restarts, so
            // a snackbar tells the user so.
            showSnackbar("Restart the application to take effect");
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each cached device is logged before loadInfo runs; loadInfo's results come back through
        // the show callbacks below.
        for(Device device : DeviceCache.devices){
            Logger.info(device.toString());
        }
        ((ExportContract.ExportActions) getPresenter()).loadInfo();
    }

    @Override
    public void showCount(int count) {
        String text;
        // Maps the push mode code to a label: 0 gives "GT", 1 gives "FCM", and any other value,
        // such as 2 or -1, gives "unknown".
        switch (count) {
            case 0:
                text = "GT";
                break;
            case 1:
                text = "FCM";
                break;
            default:
                text = "unknown";
                break;
        }

        tvPushMode.setText(text);
    }

    @Override
    public void showCid(String cid) {
        // Only whether a token exists is shown, never its value: null or "" displays "null", and
        // any other string displays "available".
        tvToken.setText(TextUtils.isEmpty(cid) ? "null" : "available");
    }

    @Override
    public void showPath(String filePath) {
        // A null path shows "Default"; any other string, even an empty one, is shown as is.
        String name = filePath != null ? filePath : "Default";
        tvService.setText(name);
    }


    @Override
    public void showShareIntent(Intent shareIntent) {
        // The share chooser is started with request code 4.
        startActivityForResult(shareIntent, 4);
    }

    @Override
    public void showResult(String message, boolean clear) {
        // With clear set, the earlier log is dropped first: showResult("a", false) then
        // showResult("b", true) leaves only "b\n".
        if(clear){
            logBuilder.delete(0, logBuilder.length());
        }
        logBuilder.append(message).append("\n");
        tvInfo.setText(logBuilder.toString());
        // The scroll is posted so it runs after tvInfo has laid out the new text; run at once,
        // getHeight would still give the old height.
        tvInfo.post(this::scrollToBottom);
    }

    private void scrollToBottom() {
        // scInfo is set to null when the bindings are cleared, so a scroll posted just before that
        // does nothing.
        if (scInfo != null) {
            scInfo.smoothScrollTo(0, tvInfo.getHeight());
        }
    }

    @OnClick({R.id.bt_send_log, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_log:
                ((ExportContract.ExportActions) getPresenter()).exportLog();
                break;
            case R.id.ll_service:
                String[] items = {"Switch", "Test"};
                // Item 0 ("Switch") opens the server dialog and item 1 ("Test") calls
                // startExport(true); any index other than 1 takes the switch path.
                new AlertDialog.Builder(activity).setItems(items, (di, i) -> {
                    if (i != 1) {
                        showServiceDialog();
                    } else {
                        ((ExportContract.ExportActions) getPresenter()).startExport(true);
                    }
                }).show();
                break;

            default:
                break;
        }

    }

    private void showServiceDialog(){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp and turned into pixels: a 150 dp wide container with 10 dp
        // padding, holding a 200 dp by 50 dp text field.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dpToPx(this,150), ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(ScreenUtil.dpToPx(activity,10), ScreenUtil.dpToPx(activity,10), ScreenUtil.dpToPx(activity,10), ScreenUtil.dpToPx(activity,10));
        EditText editText = new EditText(this);
        editText.setHint("ip");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dpToPx(this,200), ScreenUtil.dpToPx(this,50)));
        linearLayout.addView(editText);
        new AlertDialog.Builder(getHostActivity())
                .setTitle("Switch Service")
                .setView(linearLayout)
                .setPositiveButton(getResources().getString(R.string.key_confirm), (di,i)->{
                    // Point the app at the new server, drop stored credentials and restart
                    QvCore.getInstance().clearLocalServerAddress();
                    // The typed text is stored as the API address exactly as entered, so an empty
                    // field stores an empty address.
                    AppConfig.getInstance().setApi(editText.getText().toString());
                    AppConfig.getInstance().setUsername("");
                    AppConfig.getInstance().setPassword("");
                    // Credentials are cleared in both AppConfig and AccountInfo, and save() stores
                    // the cleared account so the old login is not used against the new server.
                    AccountInfo info = AccountInfo.getInstance();
                    info.setAccountId("");
                    info.setUsername("");
                    info.setPassword("");
                    info.save();
                    // Cached data from the old server is deleted as well.
                    CacheDao.deleteAll();
                    startActivity(new Intent(activity, LoadingActivity.class));
                    // Killing the process is the last step, so every setting above has already
                    // been written.
                    Process.killProcess(Process.myPid());
                })
                .setNegativeButton(getResources().getString(R.string.key_cancel),(di,i)->{
                    di.dismiss();
                }).show();
    }

    @Override
    protected void onDestroy() {
        ((ExportContract.ExportActions) getPresenter()).startExport(false);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_info;
    }
}
