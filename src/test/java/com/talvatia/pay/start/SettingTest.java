/*
 * Walks one session through three setting changes, each checked both on screen and in the
 * saasServer's data. The settings screens are reached with SettingScreens.group and row. The two
 * restarts end the process through SettingScreens.tapEndingTheApp. After the language change the
 * app comes back by firing the alarm it scheduled. After the business-model change the test
 * launches it again itself. The same StartDriver carries on across both restarts, so later steps
 * read whichever activity is current rather than the first main screen.
 */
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
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.talvatia.pay.saas.R;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the start: a setting turned on in the top bar's settings shows on the cashier page
 * and is kept by the SaaS stand-in; the language switched to Simplified Chinese restarts the app, whose main
 * screen then shows its menus in Chinese, the setting still in force; the business model changed from light
 * meals to retail at the stand-in shows the retail home once the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingTest {

    /**
     * Shared by the class; created before its tests and closed after them.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // The fee is marked paid before the first launch, so login goes through to the main
        // screen.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void aSavedSettingTheLanguageAndTheBusinessModelChangeTheMainScreen() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The call-number button starts hidden, which makes its later showing a result of the
        // setting tapped below.
        assertFalse(main.findViewById(R.id.callMealBtn).isShown());

        // Position 1 is the second entry in the settings screen's left list; group returns the
        // list of that group's settings.
        ListView settings = SettingScreens.group(driver, main, 1);
        // The row is found by its label, and the first CheckBox inside it is clicked, toggling the
        // setting on.
        SettingScreens.collect(SettingScreens.row(driver, settings, "Show call number on home", View.NO_ID), CheckBox.class, new ArrayList<>())
                .get(0).performClick();
        // Only a key-down event is sent, to whatever activity is current, which here is the
        // settings screen.
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 2_000);
        assertTrue(main.findViewById(R.id.callMealBtn).isShown());
        // The toggled setting reaches the server as "1" under shopSetInfo, read back from the
        // employees server's settings.
        assertEquals("1", standIns.saasServer.employees.settings().getAsJsonObject("shopSetInfo").get("indexShowCallNum").getAsString());

        // The settings screen was closed by the back key, so the group is opened again from the
        // main screen.
        settings = SettingScreens.group(driver, main, 1);
        SettingScreens.row(driver, settings, "App language", View.NO_ID).performClick();
        driver.runUntil("", 1_000);
        // The language picker is found as a DialogFragment whose view is a ListView. Its item at
        // position 1 is clicked, which needs that row already laid out.
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() instanceof ListView) {
                ListView languages = (ListView) fragment.getView();
                languages.performItemClick(languages.getChildAt(1), 1, 1);
            }
        }
        driver.runUntil("", 1_000);
        View restart = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The app restarts: it ends and its alarm starts it again.
        SettingScreens.tapEndingTheApp(restart, "Confirm");
        // The restart depends on an alarm the app set before ending; the next scheduled one is
        // fired to start it again.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restartAlarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(restartAlarm);
        driver.runUntil("Main2024Activity", 5_000);
        Activity again = driver.runUntil("", 3_000);
        // A different activity instance shows that the main screen was rebuilt, not merely
        // resumed.
        assertTrue(again != main);
        String menu = StartDriver.texts(again.findViewById(R.id.leftMenuView));
        // The left menu's labels are joined with "|"; its first three must read in Chinese after
        // the switch.
        assertTrue(menu, menu.startsWith("收银|订单列表|会员|"));
        assertTrue(again.findViewById(R.id.callMealBtn).isShown());

        // The shop's back office lets it sell retail too; the top bar's sync brings that to the till.
        standIns.saasServer.getData().putShop("supportBusiModelList", JsonParser.parseString(
                "[{\"busiModelType\": \"1\", \"busiModelName\": \"Light meals\"}, {\"busiModelType\": \"5\", \"busiModelName\": \"Retail\"}]"));
        // The refresh pulls the changed shop record, so the Retail model can be offered in the
        // dialog below.
        again.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);
        settings = SettingScreens.group(driver, again, 0);
        // The row must hold rightTextView, which the click targets; View.NO_ID elsewhere accepts
        // any row with the label.
        SettingScreens.row(driver, settings, "Business mode", R.id.rightTextView).performClick();
        driver.runUntil("", 1_000);
        View models = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SettingScreens.tap(models, "Retail");
        SettingScreens.tap(models, "Confirm");
        driver.runUntil("", 3_000);
        // "5" matches the busiModelType given to Retail in the list put into the shop record
        // above.
        assertEquals("5", standIns.saasServer.getData().shopInfo().get("busiModel").getAsString());
        SettingScreens.tapEndingTheApp(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Restart");
        // No alarm is fired this time; the test starts the app itself after the caught exit.
        driver.launch();
        Activity retail = driver.runUntil("", 3_000);
        // If the activity is not a FragmentActivity, shown stays null and the next assertion fails
        // with an exception.
        Fragment shown = retail instanceof FragmentActivity
                ? ((FragmentActivity) retail).getSupportFragmentManager().findFragmentById(R.id.contentView) : null;
        assertEquals("RetailHomeFragment", shown.getClass().getSimpleName());
        assertTrue(shown.isVisible());
    }
}
