package com.talvatia.pay.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the app as Android and a user at the screen would: launches the manifest's launcher activity, runs
 * the main looper, answers a permission request with "allow", opens each activity the app starts on top of
 * the one in front and goes back to the one beneath when it finishes, and for each screen (and each dialog)
 * it reaches prints its name and writes a PNG of it under target/screens/.
 * It does none of the app's own work.
 */
public class StartDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File("target/screens");
    private final List<String> screens = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Activity current;
    private Object lastPermissionRequest;
    private Dialog lastDialog;

    public StartDriver() {
        dir.mkdirs();
        // the device's media player plays any sound the app gives it, each a fifth of a second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Launches the launcher activity that the manifest names. */
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty() && !current.isFinishing()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        current = controller.setup().get();
        idle();
        record(current.getClass().getSimpleName(), current.getWindow().getDecorView());
        return current;
    }

    /**
     * Runs the looper, its clock keeping pace with real time, and follows the app from screen to screen, until an activity of the given simple name
     * is in front or the time runs out. Returns the activity in front.
     */
    public Activity runUntil(String activityName, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        long appEnd = SystemClock.uptimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end && !current.getClass().getSimpleName().equals(activityName)) {
            idle();
            answerPermissionRequest();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                continue;
            }
            if (current.isFinishing() && stack.size() > 1) {
                back();
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                record(current.getClass().getSimpleName() + "-" + dialog.getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // on a busy machine fewer rounds run: the app's clock still moves on by the time waited
        if (!current.getClass().getSimpleName().equals(activityName) && SystemClock.uptimeMillis() < appEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appEnd - SystemClock.uptimeMillis()));
        }
        return current;
    }

    /** Destroys the finished activities and resumes the one left in front. */
    private void back() throws IOException {
        stack.removeIf(controller -> {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                return true;
            }
            return false;
        });
        current = stack.peek().get();
        stack.peek().restart().start().resume();
        idle();
        record(current.getClass().getSimpleName(), current.getWindow().getDecorView());
    }

    /** The user taps "allow" on the permission request that the screen in front made. */
    private void answerPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || request == lastPermissionRequest) {
            return;
        }
        lastPermissionRequest = request;
        System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + ", allowed");
        shadowOf(app).grantPermissions(request.requestedPermissions);
        if (Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // as on Android, the write permission brings the read permission with it
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * The user logs in on the login screen in front: types the account and password and taps the login button.
     * Returns the main screen once it is in front and its first load has had time to run.
     */
    public Activity logIn(String account, String password) throws Exception {
        Activity login = runUntil("LoginActivity", 60_000);
        ((EditText) login.findViewById(com.talvatia.pay.saas.R.id.account)).setText(account);
        ((EditText) login.findViewById(com.talvatia.pay.saas.R.id.account_pass)).setText(password);
        runUntil("", 1_000);
        login.findViewById(com.talvatia.pay.saas.R.id.user_logon).performClick();
        Activity main = runUntil("Main2024Activity", 60_000);
        runUntil("", 5_000);
        return main;
    }

    /** A keyboard-wedge barcode scanner reads a code: it types the code's keys and Enter into the screen in front. */
    public void scan(String code) throws Exception {
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents((code + "\n").toCharArray())) {
            current.dispatchKeyEvent(event);
        }
        runUntil("", 2_000);
    }

    /**
     * The user opens the More menu from the main screen's left menu and taps the entry of that name
     * (EnumFunctionModel). Returns the activity in front once the one of the given simple name is and
     * has had a second to load.
     */
    public Activity openMoreMenuEntry(Activity main, String entry, String screen) throws Exception {
        main.findViewById(com.talvatia.pay.saas.R.id.moreRb).performClick();
        android.widget.GridView grid = runUntil("FunMenuDialog", 5_000).findViewById(com.talvatia.pay.saas.R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++) {
            if (entry.equals(String.valueOf(grid.getItemAtPosition(i)))) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
            }
        }
        runUntil(screen, 5_000);
        return runUntil("", 1_000);
    }

    /** The texts that a view and its visible children show, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        return current;
    }

    /** The names of the screens and dialogs reached, in order. */
    public List<String> screens() {
        return screens;
    }

    void record(String name, View view) throws IOException {
        screens.add(name);
        System.out.println("screen: " + name);
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", screens.size(), name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the view: the click goes to it or to the nearest view around it that takes clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The user presses the back key on the screen. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }
}
