/*
 * Splash screen that either forwards an incoming alarm push to a call or preview screen, or asks
 * for camera permission and then has the presenter load. shouldContinue runs the routing and
 * stores the shared SplashPresenter on the base class. onStart then runs the permission check, but
 * only when no alarm is being forwarded. Once permission is granted, the visible window frame is
 * measured after layout, and the largest height and width seen so far are kept in AppConfig.
 * Login-state events from EventBus are passed to the presenter as its busy flag.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.util.PermissionUtils;
import com.taltalia.ubell.main.contract.HomeContract;
import com.taltalia.ubell.main.model.HomeImpl;
import com.taltalia.ubell.main.presenter.SplashPresenter;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.device.AppInitializer;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.push.PushNotifier;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.view.PushCallActivity;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity implements HomeContract.HomeNavigator {

    /**
     * Cached by providePresenter, so that createPresenter and shouldContinue hand out the same
     * instance.
     */
    private SplashPresenter presenter = null;
    /**
     * Set only when shouldContinue forwards an alarm. While it is non-null, onStart skips the
     * permission request, because this screen is about to finish.
     */
    private AlarmMessageInfo alarmMessage = null;
    /**
     * Holds at most one settings dialog at a time. The denial callbacks create one only while this
     * is null, and onStop and the retry actions clear it.
     */
    private AlertDialog permissionDialog;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar style as a side effect of the base class asking for the layout.
        setStatusBarDark(true);
        return R.layout.activity_loading;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    public HomeContract.HomePresenter providePresenter() {
        // Created lazily and only once, so createPresenter and shouldContinue share the same
        // instance.
        if(presenter == null){
            presenter = new SplashPresenter(new HomeImpl(), this);
        }
        return presenter;
    }

    @Override
    protected boolean shouldContinue() {
        // Puts the cached presenter into the base class field before any routing decision, so
        // getPresenter returns it on every path below.
        super.presenter = providePresenter();
        // The alarm payload uses the same extra key that startAlarmActivity writes onto the
        // forwarded intent.
        AlarmMessageInfo info = getIntent().getParcelableExtra("alarm_message_info");
        boolean show = false;
        Intent intent = null;
        if(info != null) {
            Logger.info("start show push");
            PushNotifier.cancelAllNotify(this);

            // Only event code 19 is routed. Any other event leaves show false and falls through to
            // the task-root check below.
            switch (info.getAlarmEvent()) {
                case 19:
                    // A missing extra defaults to true, which selects PushCallActivity. Only an
                    // explicit false selects PreviewActivity.
                    boolean inLock = getIntent().getBooleanExtra("intent_in_lock", true);
                    if(!inLock) {
                        // The alarm record is saved only on the PreviewActivity path.
                        PushNotifier.saveAlarmRecord(info);
                    }

                    intent = new Intent(this, inLock ? PushCallActivity.class : PreviewActivity.class);
                    show = true;
                    break;
            }

            if(show) {
                alarmMessage = info;
                // intent is reassigned above, so the lambda needs this separate variable, which is
                // assigned once.
                Intent tmpIntent = intent;
                // Posted to the decor view so the start happens after shouldContinue has
                // returned true, not inside it.
                getWindow().getDecorView().post(() -> startAlarmActivity(tmpIntent, info));
                return true;
            }
        }

        // Launched again on top of an existing task after initialization
        if(!isTaskRoot()) {
            // A second copy on top of a task that is already initialized closes itself and returns
            // false. An uninitialized app continues with true, as the task root does.
            if(AppInitializer.getInstance().isInitialized()) {
                finish();
                return false;
            }
        }

        return true;
    }

    private void startAlarmActivity(Intent intent, AlarmMessageInfo info) {
        // Passes the background flag on to the next screen, defaulting to false when the launching
        // intent lacks it.
        intent.putExtra("intent_in_background", getIntent().getBooleanExtra("intent_in_background", false));
        intent.putExtra("alarm_message_info", info);
        startActivity(intent);
        // Finishing here keeps the loading screen out of the back stack behind the alarm screen.
        finish();
    }

    @Override
    public void startActivity2(Class<?> next) {
        // When this is not the task root, next is not started. The activity only finishes, which
        // uncovers the screen already beneath it in the task.
        if(!isTaskRoot()) {
            finish();
        } else {
            Intent intent = new Intent(this, next);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("onStop");
        // Dropping the dialog on stop leaves the field null, so the check run by the next onStart
        // can create a new one.
        if(permissionDialog != null){
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("onStart");
        if (alarmMessage != null) return;
        checkPermissions();
    }

    /**
     * Requests camera permission. On a grant it schedules the window measurement and starts the
     * presenter's load. On a denial, or on never-ask-again, it builds a settings dialog whose
     * action clears the field and asks again, so the cycle repeats until permission is granted.
     */
    private void checkPermissions() {
        PermissionUtils.requestCameraPermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                postLayoutCheck();
                ((HomeContract.HomePresenter) getPresenter()).load();
            }

            @Override
            public void onDenied(List<String> permissions) {
                if (permissionDialog == null) {
                    permissionDialog = PermissionUtils.createSettingsDialog(
                            LoadingActivity.this, (Setting.Action) () -> retryAfterDenied());
                }
            }

            private void retryAfterDenied() {
                permissionDialog = null;
                checkPermissions();
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                if (permissionDialog == null) {
                    permissionDialog = PermissionUtils.createSettingsDialog(
                            LoadingActivity.this, (Setting.Action) () -> retryAfterNeverAskAgain());
                }
            }

            private void retryAfterNeverAskAgain() {
                permissionDialog = null;
                checkPermissions();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passes null in place of the updateScreenSize callback that checkKeyboardLayout
        // registered, before the base teardown runs.
        setAdapter(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageLoginState event) {
        Logger.info("onMessageReceive");
        ((HomeContract.HomePresenter) getPresenter()).setBusy(event.isLogin());
    }

    private void postLayoutCheck() {
        // Posted to the view so that the frame is read after llBackground has been laid out, not
        // before.
        llBackground.post(this::checkKeyboardLayout);
    }

    private void checkKeyboardLayout() {
        setAdapter(this::updateScreenSize);
    }

    /**
     * Keeps a running maximum. If the stored height is 1920 and the frame bottom is 1800, nothing
     * changes. A bottom of 2000 replaces it with 2000. Width follows the same rule through
     * r.right.
     */
    private void updateScreenSize() {
        Rect r = new Rect();
        llBackground.getWindowVisibleDisplayFrame(r);
        Logger.info("high = " + r.bottom + " width = " + r.right);
        if (r.bottom > AppConfig.getInstance().getAisSh()) {
            AppConfig.getInstance().setAisSh(r.bottom);
        }
        if (r.right > AppConfig.getInstance().getAisSw()) {
            AppConfig.getInstance().setAisSw(r.right);
        }
    }
}
