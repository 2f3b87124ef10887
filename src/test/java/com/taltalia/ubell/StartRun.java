/*
 * Drives the app start step by step inside Robolectric. It builds each activity from the intent
 * the previous one started, idles the main looper, and prints the visible views and any open
 * dialog. It then follows the next in-app activity until none opens, one leaves the app, or setup
 * throws. The run loop, next and closeFinished share the open list of controllers, so finished
 * activities are destroyed as the system would. Permission requests are granted on the shadow
 * application and fed back through onRequestPermissionsResult.
 */
package com.taltalia.ubell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.taltalia.ubell.publico.util.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.CloudStandIn;

/**
 * The README's start command (not part of the normal test run: its name matches none of
 * surefire's test patterns). Starts the cloud stand-in (user/auth, alarm, OAuth, push, update) and
 * points the settings at it, then runs the app as the manifest gives it: the App, the launcher
 * activity, and each activity that opens next, printing each screen (activity, visible texts and
 * controls, an open dialog) and where the run stops. A plain run stops at the placeholder service
 * key; -Dbehind.key=true goes on behind a key of the tests' making, as the tests do (AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * next polls in 100 ms steps, so 15 s gives 150 rounds before it gives up.
     */
    private static final long WAIT_SECONDS = 15;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of activities not yet destroyed, in the order they were started.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads a system property; if it is absent or not "true", the run is
        // plain.
        boolean behindKey = Boolean.getBoolean("behind.key");
        CloudStandIn cloud = CloudStandIn.shared();
        // The root server (the debug screen's setting) and the update server, on this machine.
        AppConfig.getInstance().setApi("127.0.0.1");
        UpdateManager.getInstance().init(app, "127.0.0.1", cloud.updatePort(), 2060, "5");
        say("App (from the manifest): " + app.getClass().getName());
        say("cloud stand-in: https://127.0.0.1:" + System.getProperty("standin.cloud.port")
                + "/ (reported by the P2P stand-in), update server https://127.0.0.1:" + cloud.updatePort() + "/");
        if (behindKey) {
            say("behind the service key: a key of the tests' making is supplied (AppStart)");
            // Registered only in this mode, so onLogin prints each MessageLoginState posted on the
            // default bus.
            EventBus.getDefault().register(this);
            AppStart.behindKey();
        }
        Intent intent = launcher();
        // The loop ends when next returns null, or when setup throws and the run returns or
        // rethrows.
        while (intent != null) {
            say("");
            say("== " + intent.getComponent().getClassName());
            Activity activity;
            try {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                open.add(controller);
                activity = controller.setup().get();
            } catch (RuntimeException e) {
                // The deepest cause's top frame decides whether this is the expected stop.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement at = cause.getStackTrace()[0];
                say("STOP: " + cause + "\n  at " + at);
                // Only a plain run stopping inside a method named setServiceKey ends quietly; any
                // other failure is rethrown so the run fails.
                if (!behindKey && "setServiceKey".equals(at.getMethodName())) {
                    say("The start stops at the service key: AppInitializer.init (run by every activity's"
                            + " onCreate) hands the SDK the placeholder \"YOUR_SERVICE_KEY\", which"
                            + " QvSdkFacade.setServiceKey refuses, since it is not an issued key. No key is"
                            + " made or supplied for it; add -Dbehind.key=true to run behind a test-made key.");
                    return;
                }
                throw e;
            }
            // In a plain run, reaching here means setup succeeded, which this run treats as a
            // failure.
            if (!behindKey) {
                fail("the start went past the placeholder service key");
            }
            // One second lets posted work settle before the screen is printed.
            idle(Duration.ofSeconds(1));
            printScreen(activity);
            intent = next(activity);
        }
    }

    @Subscribe
    public void onLogin(MessageLoginState state) {
        say("sign-in (MessageLoginState): " + (state.isLogin() ? "signed in" : "not signed in"));
    }

    private Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity resolving MAIN/LAUNCHER in the app's package; if none resolves,
        // get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return main.setClassName(app, info.activityInfo.name);
    }

    /** Waits for the next activity the app opens; a system permission request is answered "allow". */
    private Intent next(Activity activity) throws Exception {
        // Each round idles 100 ms, destroys finished activities, then takes the next started
        // intent, which the shadow hands out only once.
        for (long t = 0; t < WAIT_SECONDS * 10; t++) {
            idle(Duration.ofMillis(100));
            closeFinished();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                continue;
            }
            // An intent naming a component in the app's package is followed; anything else either
            // counts as a permission dialog, when a request is recorded, or stops the run.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                say("opens " + intent.getComponent().getClassName());
                return intent;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null) {
                say("STOP: " + activity.getClass().getName() + " opened " + intent + ", outside the app");
                return null;
            }
            say("system permission request " + Arrays.toString(request.requestedPermissions) + ": answered allow");
            // Granting on the shadow application makes later permission checks pass; the callback
            // then gets PERMISSION_GRANTED for each permission asked.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        say("STOP: " + activity.getClass().getName() + " waits for the user (nothing opened in "
                + WAIT_SECONDS + " s)");
        return null;
    }

    /** Activities that finished are destroyed, as the system does. */
    private void closeFinished() {
        // Iterates over a copy because finished controllers are removed from open during the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(open)) {
            if (controller.get().isFinishing()) {
                open.remove(controller);
                // Pause, stop, destroy: the system's order for closing an activity.
                controller.pause().stop().destroy();
                say("closes " + controller.get().getClass().getName());
            }
        }
    }

    private void printScreen(Activity activity) {
        if (print(activity.getWindow().getDecorView(), "  ") == 0) {
            say("  (no visible text or control)");
        }
        // getLatestDialog is the last dialog created anywhere in the run, so it is printed only
        // while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            say("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    /** Visible texts, and controls (clickable views), with their resource ids; returns their count. */
    private int print(View view, String indent) {
        // A hidden view returns 0 and its children are skipped; isShown is false for them as well.
        if (!view.isShown()) {
            return 0;
        }
        int count = 0;
        // Text is trimmed, so a TextView holding only whitespace counts as having none.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (view.isClickable() || !text.isEmpty()) {
            CharSequence label = view.getContentDescription();
            // A clickable button with id bt_confirm and text "OK" prints as control Button
            // #bt_confirm "OK"; newlines become spaces to keep one view per line.
            say(indent + (view.isClickable() ? "control " : "text    ") + view.getClass().getSimpleName()
                    + idName(view) + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (label == null ? "" : " (" + label + ")"));
            count++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the listing is flat.
                count += print(group.getChildAt(i), indent);
            }
        }
        return count;
    }

    private String idName(View view) {
        try {
            // Only ids whose top byte is 0x7f get a name; View.NO_ID (-1) has top byte 0xff and
            // prints nothing, as does any id the lookup rejects.
            return view.getId() >>> 24 != 0x7f ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void idle(Duration duration) throws InterruptedException {
        // The real sleep lets background threads run, then the main looper's clock advances by the
        // same time and runs tasks that have come due.
        Thread.sleep(duration.toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
