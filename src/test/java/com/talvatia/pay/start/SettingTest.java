package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvatia.pay.saas.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings (job 17) from the start: a setting turned on in the top bar's settings shows on the cashier page
 * and is kept by the SaaS stand-in; the language switched to Simplified Chinese restarts the app, whose main
 * screen then shows its menus in Chinese, the setting still in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /** Opens the settings from the top bar and the group "Register settings"; returns its list of settings. */
    private static ListView registerSettings(StartDriver driver, Activity main) throws Exception {
        main.findViewById(R.id.settingBtn).performClick();
        Activity setting = driver.runUntil("AppSettingActivity", 5_000);
        driver.runUntil("", 500);
        List<ListView> lists = new ArrayList<>();
        collect(setting.getWindow().getDecorView(), ListView.class, lists);
        lists.get(0).performItemClick(lists.get(0).getChildAt(1), 1, 1);
        driver.runUntil("", 300);
        return lists.get(1);
    }

    /** Scrolls the list to the row that shows the label and returns it. */
    private static View row(StartDriver driver, ListView list, String label) throws Exception {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            list.setSelection(position);
            driver.runUntil("", 50);
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child != null && StartDriver.texts(child).startsWith(label + "|")) {
                return child;
            }
        }
        throw new AssertionError(label + " is not in the list");
    }

    private static <T extends View> List<T> collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void aSavedSettingShowsAndStaysAndTheLanguageChangesTheMainScreen() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        assertFalse(main.findViewById(R.id.callMealBtn).isShown());

        ListView settings = registerSettings(driver, main);
        collect(row(driver, settings, "Show call number on home"), CheckBox.class, new ArrayList<>()).get(0).performClick();
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 2_000);
        assertTrue(main.findViewById(R.id.callMealBtn).isShown());
        assertEquals("1", standIns.saasServer.employees.settings().getAsJsonObject("shopSetInfo").get("indexShowCallNum").getAsString());

        settings = registerSettings(driver, main);
        row(driver, settings, "App language").performClick();
        driver.runUntil("", 1_000);
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() instanceof ListView) {
                ListView languages = (ListView) fragment.getView();
                languages.performItemClick(languages.getChildAt(1), 1, 1);
            }
        }
        driver.runUntil("", 1_000);
        View restart = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The app ends its process (System.exit) to restart; here the end is caught, and the alarm that it
        // set starts it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (TextView button : collect(restart, TextView.class, new ArrayList<>())) {
                if ("Confirm".contentEquals(button.getText())) {
                    button.performClick();
                }
            }
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restartAlarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(restartAlarm);
        driver.runUntil("Main2024Activity", 5_000);
        Activity again = driver.runUntil("", 3_000);
        assertTrue(again != main);
        String menu = StartDriver.texts(again.findViewById(R.id.leftMenuView));
        assertTrue(menu, menu.startsWith("收银|订单列表|会员|"));
        assertTrue(again.findViewById(R.id.callMealBtn).isShown());
    }
}
