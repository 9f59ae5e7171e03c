package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.stub.printer.PrinterSink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The shift change from the start: after two cash checkouts (28.00 each) and one paid with the member
 * balance (6.00 less the member's 10%), the shift page shows the totals by pay type and the product sales, unit and
 * period pages the products and counts sold; handing over prints the shift report with those totals on the printer sink and
 * logs out, and the next shift's page starts from zero. The member's order refunded from the order list comes off the totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
// the model's case runs first: an application started after the walk closes the voice files that the walk
// cached, which Robolectric cannot do on this JVM
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShiftChangeTest {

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

    /** The products go in the cart and are paid with the pay type; cash is tendered as typed. */
    static void pay(StartDriver driver, Activity main, String payType, String cash, String... products) throws Exception {
        CheckoutSteps till = new CheckoutSteps(driver, main);
        for (String product : products) {
            till.tapProduct(product);
        }
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        if (cash == null) {
            // the member pays: found by phone at checkout
            main.findViewById(R.id.orderPayView).findViewById(R.id.noCustomerView).performClick();
            driver.runUntil("", 3_000);
            View search = MemberTest.shown(main, "InputMemberDialog");
            ((TextView) search.findViewById(R.id.editText)).setText("13900000002");
            search.findViewById(R.id.confirmBtn).performClick();
            driver.runUntil("", 3_000);
        }
        View amount = till.payType(payType);
        if (cash != null) {
            till.type(amount, cash);
        }
        amount.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
    }

    /** The job on the printer sink that holds the text, waited for up to ten seconds; "" if none came. */
    static String printed(StartDriver driver, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; driver.runUntil("", 500)) {
            for (byte[] job : standIns.printerSink.jobs()) {
                if (PrinterSink.text(job).contains(text)) {
                    return PrinterSink.text(job);
                }
            }
        }
        return "";
    }

    @Test
    public void shiftTotalsShowAndPrintAtTheShiftChange() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        StartDriver driver = cashier.driver;
        Activity main = cashier.main;
        pay(driver, main, "CASH", "50", "Beef Noodle Soup");
        pay(driver, main, "CASH", "28", "Dan Dan Noodles", "Jasmine Tea");
        pay(driver, main, "YFK", null, "Jasmine Tea");

        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        String shift = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(shift, shift.contains("|Amount received: 61.40|") && shift.contains("|Orders: 3|")
                && shift.contains("|Member card|1|5.40|Cash payment|2|56.00|"));
        main.findViewById(R.id.rb_commoditySales).performClick();
        driver.runUntil("", 3_000);
        String sales = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(sales, sales.contains("|Jasmine Tea|Drinks|2") && sales.contains("|Dan Dan Noodles|Noodles|1")
                && sales.contains("|Beef Noodle Soup|Noodles|1") && sales.contains("|Total|4|62.00|"));

        main.findViewById(R.id.rb_unitStatistics).performClick();
        driver.runUntil("", 3_000);
        String units = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(units, units.contains("|No unit|4|62.00|Total|4|62.00|"));
        main.findViewById(R.id.rb_periodStatistics).performClick();
        driver.runUntil("", 3_000);
        String hours = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(hours, hours.contains("|Total|3|61.40|"));

        // the newest order (the member's 5.40) is refunded whole from the order list
        cashier.openList();
        cashier.search(standIns.saasServer.getData().orders(order -> true).get(0).get("orderNoStr").getAsString());
        cashier.action(R.id.orderRefundTv).findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        hours = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(hours, hours.contains("|Total|3|56.00|"));

        main.findViewById(R.id.rb_businessOverview).performClick();
        main.findViewById(R.id.printCb).performClick();
        main.findViewById(R.id.logoutBtn).performClick();
        driver.runUntil("", 2_000);
        MemberTest.shown(main, "ConfirmShiftDialog").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("LoginActivity", 15_000);
        String report = printed(driver, "Shift report");
        assertTrue(report, report.contains("Shift report")
                && report.matches("(?s).*Cash payment +2 +56\\.00.*") && report.matches("(?s).*Noodles +2 +50\\.00.*"));

        main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        shift = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(shift, shift.contains("|Amount received: 0.00|") && shift.contains("|Orders: 0|"));
    }

    /** The balance-payment difference counts in the discount total that each discount row is measured against. */
    @Test
    public void balanceDifferenceCountsInTheDiscountTotal() {
        CashierShiftStatisticsModel model = new CashierShiftStatisticsModel();
        model.goodsDisStatisList = new ArrayList<>();
        model.singleGoodsDisAmt = 300;
        model.balanceDisAmt = 200;
        model.getDiscountList();
        assertEquals(500, model.discountAmt);
    }

    /** Coupon and member-price discounts make rows and the total when the shift has no goods discount statistics. */
    @Test
    public void discountRowsWithoutGoodsDiscountStatistics() {
        CashierShiftStatisticsModel model = new CashierShiftStatisticsModel();
        model.couponAmt = 200;
        model.memberPriceDisAmt = 100;
        assertEquals(2, model.getDiscountList().size());
        assertEquals(300, model.discountAmt);
    }

    /** The recharge summary counts the official-account recharge whether the recharge list was built first or not. */
    @Test
    public void rechargeSummaryTotalIsTheSameBeforeAndAfterTheList() {
        CashierShiftStatisticsModel model = new Gson().fromJson("{\"rechargeTotalAmt\":5000,\"otherRechargeTotalAmt\":1000}",
                CashierShiftStatisticsModel.class);
        String before = model.getNewRechargeData().get(0).name;
        assertEquals(6000L, (long) model.getRechargeList().get(0).total);
        assertEquals(before, model.getNewRechargeData().get(0).name);
        assertEquals(5000, model.rechargeTotalAmt);
    }
}
