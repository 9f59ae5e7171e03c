/*
 * Drives the real app from launch to a logged-in main screen and then through its lock screen,
 * using the shared StandIns servers for the backend. A single test taps the account button, picks
 * an entry from the popup menu, and then checks three things on the locked screen: back is
 * ignored, a wrong password leaves it locked, and the right one returns to the same main activity.
 * The helper find locates the lock's password field and unlock button by type.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.pay.saas.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The lock screen from the start: the top bar's account menu locks the till; back does not leave the
 * lock, a wrong password shows its message, and the cashier's own password opens the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LockScreenTest {

    /**
     * Shared by the class's test; it is created once before any test runs and closed after all of
     * them.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Without the fee marked paid, the login shows the software-fee dialog instead of reaching
        // the main screen.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void theLockedScreenOpensOnlyWithTheCashiersPassword() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.accountBtn).performClick();
        driver.runUntil("", 500);
        // Reads the menu from whatever popup window was shown last, so nothing may open another
        // popup between the tap above and this line.
        ViewGroup accountMenu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Taps the menu entry with view id 1003; the wait below fails unless that tap brings up
        // LockScreenActivity.
        accountMenu.findViewById(1003).performClick();
        Activity lock = driver.runUntil("LockScreenActivity", 5_000);
        assertEquals("LockScreenActivity", lock.getClass().getSimpleName());

        // Only the key-down event is sent, and the lock must still be open afterwards.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("", 1_000);
        assertFalse(lock.isFinishing());

        // find returns the first match in depth-first order, so this relies on the password field
        // being the lock's first EditText and the unlock control its first Button.
        EditText password = (EditText) find(lock.getWindow().getDecorView(), EditText.class);
        View unlock = find(lock.getWindow().getDecorView(), Button.class);
        password.setText("654321");
        unlock.performClick();
        driver.runUntil("", 3_000);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        password.setText("123456");
        unlock.performClick();
        // The asserts below require that unlocking finishes the lock and returns the very
        // Main2024Activity instance from login, not a new one.
        Activity back = driver.runUntil("Main2024Activity", 5_000);
        assertTrue(lock.isFinishing());
        assertEquals(main, back);

        // Back on the main screen, one tap on the account button opens its menu again.
        main.findViewById(R.id.accountBtn).performClick();
        driver.runUntil("", 500);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Searches depth-first, checking the view before its children, and returns the first view that
     * is an instance of the type, or null if there is none.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
