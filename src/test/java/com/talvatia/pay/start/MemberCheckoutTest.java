/*
 * Runs a member checkout end to end: it logs in, adds the first product, and finds the seed member
 * by phone at checkout. It then applies a coupon from the member dialog and pays with the pay type
 * whose id is YFK. The test checks the amounts shown at each step, the paid order held by the
 * StandIns server, and the member's balance, coupon count and consumption records on the member
 * page. findMember and the helpers from MemberTest find dialogs by class name and views by text.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A member's checkout from the start: the seed's Gold member found at checkout gets the level's 10%
 * off, the seed's coupon of 5.00 lowers the 28.00 order to 20.20, the member balance pays it and falls from
 * 300.00 to 279.80 with one coupon left, and the member's orders list the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberCheckoutTest {

    /**
     * Created once for the class and closed after its test; the assertions on paid orders read its
     * data.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Marks the fee paid so logIn reaches the main screen instead of the fee dialog.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /** The member search dialog in front: the phone typed and searched. */
    private static void findMember(StartDriver driver, Activity main, String phone) throws Exception {
        // Precondition: an InputMemberDialog must already be showing, because shown returns null
        // when it is not.
        View search = MemberTest.shown(main, "InputMemberDialog");
        ((TextView) search.findViewById(R.id.editText)).setText(phone);
        search.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
    }

    @Test
    public void memberBalancePaysWhatTheCouponLeaves() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The first child of the product grid is the product whose price makes the 28.00 order the
        // asserts below start from.
        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View payView = main.findViewById(R.id.orderPayView);
        // Tapping the no-customer view opens the member search that findMember fills in.
        payView.findViewById(R.id.noCustomerView).performClick();
        driver.runUntil("", 3_000);
        findMember(driver, main, "13900000002");
        String shown = StartDriver.texts(payView);
        // The level's 10% of 28.00 is 2.80, which leaves 28.00 − 2.80 = 25.20 to pay before any
        // coupon.
        assertTrue(shown, shown.contains("|Balance: 300.00|") && shown.contains("|Member level discount  2.80|") && shown.contains("|Amount to pay|25.20|"));

        payView.findViewById(R.id.memberDisAmtInfoTv).performClick();
        driver.runUntil("", 3_000);
        View memberDialog = MemberTest.shown(main, "MemberOrderDialog");
        ListView coupons = memberDialog.findViewById(R.id.couponListView);
        assertTrue(StartDriver.texts(coupons), StartDriver.texts(coupons).contains("5.00 off from 20.00"));
        // Picks the first coupon in the list, the 5.00-off-from-20.00 one asserted above.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        memberDialog.findViewById(R.id.submitBtn).performClick();
        driver.runUntil("", 3_000);
        shown = StartDriver.texts(payView);
        // The member discount sums both reductions, 2.80 + 5.00 = 7.80, so 28.00 − 7.80 = 20.20 is
        // left to pay.
        assertTrue(shown, shown.contains("|Member discount|-7.80|") && shown.contains("|Amount to pay|20.20|"));

        GridView payTypes = payView.findViewById(R.id.payTypeGridView);
        // Stays -1 if no pay type has id YFK. When several match, the loop keeps the last index.
        int balance = -1;
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            if ("YFK".equals(((PayTypeModel) payTypes.getAdapter().getItem(i)).getPayId())) {
                balance = i;
            }
        }
        // Uses the adapter index as a child index, which holds only while the grid shows all its
        // pay types from position 0.
        payTypes.performItemClick(payTypes.getChildAt(balance), balance, balance);
        driver.runUntil("", 3_000);
        // Accepts the amount dialog as it stands, so the full 20.20 is charged to the balance.
        MemberTest.shown(main, "InputOrderAmtDialog").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        // An emptied cart shows that the checkout finished.
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        // Picks the server's orders whose state is 02; exactly one must exist, the order just
        // paid.
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        // 2020 fen is the 20.20 shown as the amount to pay.
        assertEquals(2020, paid.get(0).get("payAmt").getAsLong());
        assertEquals("YFK", paid.get(0).get("payType").getAsString());

        main.findViewById(R.id.memberRb).performClick();
        driver.runUntil("", 3_000);
        View page = main.getWindow().getDecorView();
        MemberTest.byText(page, main.getString(R.string.cha_xun)).performClick();
        driver.runUntil("", 3_000);
        findMember(driver, main, "13900000002");
        shown = StartDriver.texts(page);
        // The balance falls from 300.00 by 20.20 to 279.80, and one coupon remains after using
        // one.
        assertTrue(shown, shown.contains("|279.80\nMain account: 279.80 ") && shown.contains("\n1 pcs|"));

        main.findViewById(R.id.tradingDetailBtn).performClick();
        driver.runUntil("", 3_000);
        View records = MemberTest.shown(main, "MemberRechargeListDialog");
        // Switches the records dialog to the consumption tab before reading its list.
        records.findViewById(R.id.xfRecordRb).performClick();
        driver.runUntil("", 3_000);
        String orders = StartDriver.texts(records.findViewById(R.id.listView));
        // The record shows the 28.00 order amount and the 7.80 discount, paid from the member
        // balance.
        assertTrue(orders, orders.contains("|Order|Harbour Noodle House - Main Street|28.00|7.80|") && orders.contains("|Member balance|Paid|"));
    }
}
