/*
 * Walks a wine-storage round trip through the live screens. It stores two bottles, is refused once
 * for lacking a storage place, and saves the deposit under a phone number. It then finds the
 * deposit again by that number and takes one bottle out; a second test checks the expiry text
 * format. Three private helpers search the view tree depth-first: withText finds a shown TextView
 * with exact text, first finds the first view of a type, and showing gives the latest dialog only
 * while it is open. After each tap, runUntil lets the queued UI work settle before the next step
 * reads the screen.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.StringHelp;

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
 * Wine storage from the start: the boss stores a customer's two bottles from the More menu's wine
 * storage, finds them by the customer's phone, and takes one out, which leaves one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WineStorageTest {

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

    /**
     * Only views that are actually shown count, so a label laid out but off screen is passed over.
     * It returns null when nothing matches, and callers that click the result then fail with a
     * NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view itself is tested before its children, so a matching root comes back as is.
     * Otherwise the search goes depth-first in child order and returns null when nothing matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The latest dialog may already be dismissed, so it is returned only while it is still
     * showing. Callers dereference the result directly, so they assume a dialog is open.
     */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void twoBottlesStoredOneTakenOutLeavesOne() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Activity cupboard = driver.openMoreMenuEntry(main, "WINE_CUPBOARD", "WineCupboradActivity");

        cupboard.findViewById(R.id.newStoreWineBtn).performClick();
        // Runs the loop until the store-wine activity is in front, for up to 5 seconds, and
        // returns it. The empty-named run that follows just gives the screen time to load.
        Activity store = driver.runUntil("StoreWineActivity", 5_000);
        driver.runUntil("", 3_000);
        withText(store.getWindow().getDecorView(), "Wine").performClick();
        driver.runUntil("", 1_000);
        ((View) withText(store.getWindow().getDecorView(), "House Red Wine").getParent()).performClick();
        driver.runUntil("", 1_000);
        ListView cart = store.findViewById(R.id.cartListView);
        // Tapping the single cart line opens the count keypad dialog.
        cart.performItemClick(cart.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        View count = showing().getWindow().getDecorView();
        // Del removes the line's starting count so the keyed 2 stands on its own.
        withText(count, "Del").performClick();
        withText(count, "2").performClick();
        withText(count, "Confirm").performClick();
        driver.runUntil("", 1_000);
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("House Red Wine||2|"));

        // Going on without a storage place is the mistake the screen checks for.
        ShadowToast.reset();
        // The toast record was cleared just before this click, so the toast read below can only
        // come from it.
        store.findViewById(R.id.next_step).performClick();
        driver.runUntil("", 1_000);
        assertEquals("Please choose the storage place", ShadowToast.getTextOfLatestToast());

        store.findViewById(R.id.choosePlaceTv).performClick();
        driver.runUntil("", 2_000);
        ListView places = first(showing().getWindow().getDecorView(), ListView.class);
        // Picks the second place in the list, passing 1 as both its position and its id.
        places.performItemClick(places.getChildAt(1), 1, 1);
        driver.runUntil("", 1_000);
        store.findViewById(R.id.next_step).performClick();
        driver.runUntil("", 2_000);
        Dialog params = showing();
        // The phone goes into the EditText nested in the country-phone view; the same number is
        // the search key later on.
        first(params.findViewById(R.id.countryPhoneView), EditText.class).setText("13800138000");
        ((EditText) params.findViewById(R.id.dayEt)).setText("30");
        ((EditText) params.findViewById(R.id.customerNameEt)).setText("Mr Chen");
        params.findViewById(R.id.submitBtn).performClick();
        // The assertion fails if submitting brings up any activity other than the cupboard screen.
        assertEquals("WineCupboradActivity", driver.runUntil("WineCupboradActivity", 5_000).getClass().getSimpleName());
        driver.runUntil("", 1_000);

        // The search field opens a dialog instead of taking input itself; the phone is typed into
        // that dialog.
        cupboard.findViewById(R.id.search_et).performClick();
        driver.runUntil("", 2_000);
        Dialog search = showing();
        ((TextView) search.findViewById(R.id.editText)).setText("13800138000");
        search.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
        String shown = StartDriver.texts(cupboard.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Customer name: Mr Chen") && shown.contains("House Red Wine|bottle|2|2|0|"));

        RecyclerView details = cupboard.findViewById(R.id.wineDetailsList);
        // The + on the first detail row marks one bottle for the take-out button pressed next.
        withText(details.getChildAt(0), "+").performClick();
        driver.runUntil("", 1_000);
        cupboard.findViewById(R.id.takeWinBtn).performClick();
        driver.runUntil("", 3_000);
        assertEquals("Taken out", ShadowToast.getTextOfLatestToast());
        shown = StartDriver.texts(cupboard.getWindow().getDecorView());
        // After the take-out the same row changes from 2|2|0 to 2|1|1, and the pickup total falls
        // to 1.
        assertTrue(shown, shown.contains("House Red Wine|bottle|2|1|1|") && shown.contains("Total available for pickup: 1"));
    }

    /** An expiry three days and two hours away reads in days and hours. */
    @Test
    public void expiryDaysAwayReadInDays() {
        // 3 days and 2 hours is (3 × 24 + 2) × 3,600,000 = 266,400,000 ms. The extra 30 s keeps
        // the clock's advance before formatExpire reads it from dropping the hours to 1.
        String left = StringHelp.formatExpire(System.currentTimeMillis() + (3 * 24 + 2) * 3600_000L + 30_000);
        // The expected text has no space between the days and the hours but does have a trailing
        // space after "h".
        assertEquals("3 days2 h ", left);
    }
}
