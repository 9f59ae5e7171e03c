/*
 * Logs in, opens the clock-in page through the More menu and swipes one card twice: first with
 * clock-in selected, which binds the unheld card to a cashier, then with clock-out selected. The
 * records that standIns.saasServer.employees keeps are compared with the lines in the page's list.
 * swipe types a card number into the input and sends the Done editor action. shownDialog finds the
 * bind dialog that the first swipe opens.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.EnumFunctionModel;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Employees from the start: the More menu opens the clock-in page; a card that nobody holds is
 * bound to a cashier there and clocks her in, the same card clocks her out, and the clock-in list shows both
 * with the times that the SaaS stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ClockInTest {

    /**
     * Shared by the whole class, from startStandIns to stopStandIns.
     */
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
     * Returns the decor view of the first showing DialogFragment dialog, or null when none is
     * showing.
     */
    private static View shownDialog(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * The Done editor action submits the typed number, and the wait after it gives the server's
     * reply time to reach the page.
     */
    private static void swipe(StartDriver driver, TextView cardInput, String cardNo) throws Exception {
        cardInput.setText(cardNo);
        cardInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.runUntil("", 3_000);
    }

    @Test
    public void anEmployeeClocksInAndOutWithHerCard() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.moreRb).performClick();
        // The More menu is an activity of its own, returned here by its name.
        Activity menu = driver.runUntil("FunMenuDialog", 5_000);
        GridView functions = menu.findViewById(R.id.gridView);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            // Compares by identity with the enum constant, not by label text.
            if (functions.getAdapter().getItem(i) == EnumFunctionModel.EMPLOYEE_CHECK_IN) {
                functions.performItemClick(functions.getChildAt(i), i, i);
            }
        }
        // After the menu, the clock-in page is in main's view tree, which is why cardInputEt is
        // looked up on main.
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 2_000);
        TextView cardInput = main.findViewById(R.id.cardInputEt);

        // Chooses clock-in before the first swipe.
        main.findViewById(R.id.checkTypeOnTv).performClick();
        swipe(driver, cardInput, "C1001");
        // No employee holds C1001, so the swipe opens the bind dialog instead of clocking in.
        View bind = shownDialog(main);
        bind.findViewById(R.id.tabBindRb).performClick();
        driver.runUntil("", 500);
        RecyclerView unbound = bind.findViewById(R.id.employeeRv);
        // Only laid-out rows are searched, so the cashier's row must be visible without scrolling.
        for (int i = 0; i < unbound.getChildCount(); i++) {
            if (StartDriver.texts(unbound.getChildAt(i)).contains("Zhao Min")) {
                unbound.getChildAt(i).performClick();
            }
        }
        driver.runUntil("", 500);
        // Confirming binds the card to the chosen cashier and clocks her in.
        bind.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);

        driver.runUntil("", 1_000);
        main.findViewById(R.id.checkTypeOffTv).performClick();
        swipe(driver, cardInput, "C1001");

        // The first record is the clock-in, with checkType "00"; the second is the clock-out, with
        // "01".
        List<JsonObject> checks = standIns.saasServer.employees.checks();
        assertEquals(2, checks.size());
        // cash02 is the person the card was bound to, the cashier picked by name in the dialog.
        assertEquals("cash02", checks.get(0).get("personId").getAsString());
        assertEquals("00", checks.get(0).get("checkType").getAsString());
        assertEquals("01", checks.get(1).get("checkType").getAsString());
        String shown = StartDriver.texts(main.findViewById(R.id.dynamicRv));
        // substring(11) keeps each checkTime from its twelfth character on, the part the list
        // shows after the bar.
        assertTrue(shown, shown.contains("Zhao Min·Cashier·Clock in|" + checks.get(0).get("checkTime").getAsString().substring(11)));
        assertTrue(shown, shown.contains("Zhao Min·Cashier·Clock out|" + checks.get(1).get("checkTime").getAsString().substring(11)));
    }
}
