/*
 * Exercises the member page after login: it searches an unknown phone, accepts the offer to
 * register it, and fills in a name. It then recharges 100.00 in cash and tries to register the
 * same phone again. Along the way it checks the member row, the balance split and the refusal
 * toast. byText and shown are package-visible so other tests in this package can reuse them to
 * find dialogs by class name and tap views by their visible text.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.MemberRegistView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Members from the start, on the left menu's member page: a phone that is no member yet is searched,
 * the app offers to register it, and once registered it is found by it; a recharge of 100.00 paid in cash
 * with the seed's rule raises the balance to 120.00; registering the same phone again shows the refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberTest {

    /**
     * Created once for the class and closed after its test.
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

    /** The shown view with the text, in the view and its children. */
    static View byText(View view, String text) {
        // Matches a TextView only when it is shown and its whole text equals the given one,
        // searching depth-first. It returns null when nothing matches, so callers that tap the
        // result need the text to be on screen.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the showing dialog of the given class, plain or in a fragment. */
    static View shown(Activity activity, String name) {
        // Searches dialog fragments first, then plain dialogs. Either way it matches on the simple
        // class name and returns the first showing match's decor view, or null.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Fragments that are not DialogFragments, or that have no dialog yet, are skipped.
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing() && fragment.getClass().getSimpleName().equals(name)) {
                return dialog.getWindow().getDecorView();
            }
        }
        // Robolectric keeps dialogs in this list after they are dismissed, so the isShowing check
        // is what limits the result to open ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getClass().getSimpleName().equals(name)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void registeredMemberIsFoundAndRecharged() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.memberRb).performClick();
        driver.runUntil("", 3_000);
        View page = main.getWindow().getDecorView();

        byText(page, main.getString(R.string.cha_xun)).performClick();
        driver.runUntil("", 3_000);
        View search = shown(main, "InputMemberDialog");
        ((TextView) search.findViewById(R.id.editText)).setText("13800000001");
        search.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
        // The phone is not a member yet, so the search brings up an AlertDialog asking to register
        // it, and Confirm accepts.
        byText(shown(main, "AlertDialog"), main.getString(R.string.confirm)).performClick();
        driver.runUntil("", 5_000);
        View register = shown(main, "RegsiterCustomerDialog");
        // The registration dialog must come prefilled with the phone that was searched.
        assertEquals("13800000001", ((EditText) register.findViewById(MemberRegistView.ActionTypeId.PHONE_NUM)).getText().toString());
        ((EditText) register.findViewById(MemberRegistView.ActionTypeId.USERNAME)).setText("Wang Fang");
        register.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        // A new member is listed at the Regular level.
        assertTrue(StartDriver.texts(page), StartDriver.texts(page).contains("|Wang Fang|Regular|13800000001|"));

        main.findViewById(R.id.memberChargeBtn).performClick();
        driver.runUntil("", 3_000);
        View recharge = shown(main, "VipRechargeDialog");
        ((View) byText(recharge.findViewById(R.id.vipRechargeFixAmtView), "100.00").getParent()).performClick();
        byText(recharge.findViewById(R.id.payTypeRw), main.getString(R.string.xian_jin_zhi_fu)).performClick();
        driver.runUntil("", 1_000);
        recharge.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        String shown = StartDriver.texts(page);
        // The seed's rule adds a 20.00 bonus to the 100.00 paid: main 100.00 plus bonus 20.00
        // gives 120.00.
        assertTrue(shown, shown.contains("|120.00\nMain account: 100.00 Bonus account: 20.00\n100"));

        // Opens a new registration and reuses the phone just registered, which must be refused.
        byText(page, main.getString(R.string.xin_zeng_hui_yuan)).performClick();
        driver.runUntil("", 5_000);
        register = shown(main, "RegsiterCustomerDialog");
        ((EditText) register.findViewById(MemberRegistView.ActionTypeId.PHONE_NUM)).setText("13800000001");
        register.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
        assertEquals("The phone number or card is already a member's", ShadowToast.getTextOfLatestToast());
    }
}
