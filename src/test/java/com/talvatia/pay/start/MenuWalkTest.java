/*
 * Logs in as the boss and walks every entry of the More menu in order. For each one it reopens
 * FunMenuDialog, taps the entry, and records what came up: a screen, a new dialog, a new page of
 * the main screen, or a toast. It also records the front screen's url extra and texts. Between
 * taps it dismisses all dialogs and finishes every activity above main, so each tap starts from
 * the same state. Afterwards it asserts that every entry opened something and checks a few chosen
 * entries, the notices' read state on the StandIns server, and the web addresses against regular
 * expressions.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.EnumFunctionModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The More menu from the start: the boss opens it from the left menu and taps each entry in turn; each
 * opens its screen, its dialog or its page of the main screen, or says why it can't. The message center lists
 * the stand-in's notices and marks them read; the web entries open the addresses the code builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MenuWalkTest {

    /**
     * Created once for the class and closed after its test; the message-center asserts read its
     * notices.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Marks the fee paid so logIn reaches the main screen.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /** The visible pages of the main screen. */
    private static List<String> pages(Activity main) {
        // Lists the simple class names of the main screen's fragments that are visible now; shown
        // compares these before and after a tap.
        List<String> pages = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                pages.add(fragment.getClass().getSimpleName());
            }
        }
        return pages;
    }

    /** What the tap showed: the screen in front, a dialog, a new page of the main screen, or a message. */
    private static String shown(StartDriver driver, Activity main, List<Dialog> before, List<String> pagesBefore) {
        // Checks in a fixed order: another activity in front wins first, then a dialog not in the
        // before list, then pages that became visible, then a toast. Otherwise it returns the
        // front name and the visible pages, which is "FunMenuDialog:" when the menu is still in
        // front and no page is visible.
        String front = driver.current().getClass().getSimpleName();
        if (!front.equals("Main2024Activity") && !front.equals("FunMenuDialog")) {
            return front;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !before.contains(dialog)) {
                return dialog.getClass().getSimpleName() + ":" + StartDriver.texts(dialog.getWindow().getDecorView());
            }
        }
        List<String> pages = pages(main);
        pages.removeAll(pagesBefore);
        if (!pages.isEmpty()) {
            return "Main2024Activity+" + String.join(",", pages);
        }
        // Toasts were reset before the tap, so any text here came from this entry.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return "toast:" + ShadowToast.getTextOfLatestToast();
        }
        return front + ":" + String.join(",", pages(main));
    }

    @Test
    public void everyMoreMenuEntryOpens() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Map<EnumFunctionModel, String> opened = new LinkedHashMap<>();
        Map<EnumFunctionModel, String> pageShown = new LinkedHashMap<>();
        // The menu is reopened every time, because a tap closes it or covers it. The count is read
        // from the new menu's adapter, and the loop stops once i reaches it.
        for (int i = 0; ; i++) {
            main.findViewById(R.id.moreRb).performClick();
            Activity menu = driver.runUntil("FunMenuDialog", 5_000);
            GridView grid = menu.findViewById(R.id.gridView);
            if (i == grid.getAdapter().getCount()) {
                break;
            }
            EnumFunctionModel entry = (EnumFunctionModel) grid.getAdapter().getItem(i);
            // Snapshots the dialogs that were already shown, so shown can tell the ones this tap
            // opened.
            List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
            List<String> pagesBefore = pages(main);
            ShadowToast.reset();
            // Turns the adapter position into a child index by subtracting the first visible
            // position, which works only while entry i is laid out.
            grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
            driver.runUntil("", 3_000);
            opened.put(entry, shown(driver, main, before, pagesBefore));
            // An activity that got no url extra yields "null" before the separator.
            pageShown.put(entry, driver.current().getIntent().getStringExtra("url") + "|" + StartDriver.texts(driver.current().getWindow().getDecorView()));
            System.out.println("menu entry " + entry + ": " + opened.get(entry));
            // Dismisses every dialog and finishes each activity above main, so the next entry is
            // tapped from the bare main screen.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.dismiss();
            }
            while (driver.current() != main) {
                driver.current().finish();
                driver.runUntil("Main2024Activity", 3_000);
            }
        }
        // More than 30 entries must have been tapped and recorded.
        assertTrue(opened.toString(), opened.size() > 30);
        for (Map.Entry<EnumFunctionModel, String> entry : opened.entrySet()) {
            // No entry may leave the menu in front with no page, and none may report that it is
            // not served.
            assertFalse(entry.toString(), entry.getValue().equals("FunMenuDialog:") || entry.getValue().contains("not served"));
        }
        assertEquals("WineCupboradActivity", opened.get(EnumFunctionModel.WINE_CUPBOARD));
        assertEquals("LogisticsManageActivity", opened.get(EnumFunctionModel.LOGISTICS_MANAGE));
        assertEquals("MessageCenterActivity", opened.get(EnumFunctionModel.MESSAGE_CENTER));
        assertEquals("WebActivity", opened.get(EnumFunctionModel.GO_TO_SP));
        assertEquals("WebActivity", opened.get(EnumFunctionModel.SHIFT_CHANGE_CHART));

        // The message center lists the stand-in's notices, and the unread one is held read.
        String messages = pageShown.get(EnumFunctionModel.MESSAGE_CENTER);
        assertTrue(messages, messages.contains("New menu prices") && messages.contains("Software fee reminder"));
        // Visiting the message center must leave each notice held by the server with readState 1.
        for (JsonElement notice : standIns.saasServer.moreMenu.noticeList()) {
            assertEquals(notice.toString(), "1", notice.getAsJsonObject().get("readState").getAsString());
        }
        // The back office opens on its login address with the cashier, the merchant and the token it was given.
        String base = standIns.saasServer.getBaseUrl();
        // The pattern needs the base address followed by login with boss01, the merchant code, and
        // a token of 32 lowercase hex digits. (?s) lets .* cross the newlines in the texts
        // appended after the url.
        assertTrue(pageShown.get(EnumFunctionModel.GO_TO_SP), pageShown.get(EnumFunctionModel.GO_TO_SP)
                .matches("(?s)" + Pattern.quote(base) + "login\\?loginId=boss01&mchntCd=0002900F0370542&.*&token=[0-9a-f]{32}&.*"));
        // The shift-change chart must open on the base address with busiModel=1 somewhere in its
        // query.
        assertTrue(pageShown.get(EnumFunctionModel.SHIFT_CHANGE_CHART), pageShown.get(EnumFunctionModel.SHIFT_CHANGE_CHART)
                .matches("(?s)" + Pattern.quote(base) + "\\?.*busiModel=1.*"));
    }
}
