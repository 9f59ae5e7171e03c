package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.stub.pay.YeahPayTerminal;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Third-party payment through the YeahPay terminal and the shop's POS, and the TWPay card payment, from the
 * start, in the international edition's build (which lists the YeahPay device): the terminal on the till's USB serial
 * port is set up as the payment device for the shop's YeahPay pay type; a cart checked out with it by card is
 * approved on the terminal and paid at the SaaS stand-in through the YeahPay channel, and its refund from the order
 * list is refunded on the terminal. A POS payment (YMSS) is handed to the shop's POS by the cloud and the till waits
 * until the order is paid; a TWPay payment takes the amount and the card pay type in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = YeahPayTerminal.class)
public class PosPayTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        SettingConst.isChangeLanguage = true;
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void theTerminalThePosAndTheCardDialogPayTheOrders() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        StartDriver driver = cashier.driver;
        Activity main = cashier.main;
        YeahPayTerminal.plugIn(standIns.saasServer.getData().thirdPayConfig("yeahpay").get("mid").getAsString());
        SettingScreens.row(driver, SettingScreens.group(driver, main, 1), "Payment device", View.NO_ID).performClick();
        driver.runUntil("", 1_000);
        View device = LanPaySteps.newest();
        for (int field : new int[]{R.id.deviceModelTv, R.id.payTypeTv, R.id.yeahpayUsbTv}) {
            device.findViewById(field).performClick();
            driver.runUntil("", 500);
            SettingScreens.tap(LanPaySteps.newest(), field == R.id.yeahpayUsbTv ? "Payment terminal(12216:8705)" : "YeahPay");
            driver.runUntil("", 500);
        }
        device.findViewById(R.id.saveBtn).performClick();
        driver.runUntil("", 3_000);
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 2_000);

        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Jasmine Tea");
        till.tapProduct("Soy Milk");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("YEAHPAY").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
        SettingScreens.tap(LanPaySteps.newest(), "Card");
        driver.runUntil("", 5_000);
        assertEquals(1, YeahPayTerminal.trades.size());
        JsonObject sale = YeahPayTerminal.trades.values().iterator().next();
        assertEquals("11.00", sale.get("amount").getAsString());
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals(1100, pay.get("payAmt").getAsLong());
        assertEquals("yeahpay", pay.get("payChannel").getAsString());
        assertEquals("CARD_" + sale.get("orderId").getAsString(), pay.get("thirdChannelSsn").getAsString());
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());

        // Its refund from the order list goes back to the terminal, which refunds the card sale.
        String cardPaid = paid.get(0).get("orderNoStr").getAsString();
        cashier.openList();
        cashier.search(cardPaid);
        cashier.action(R.id.orderRefundTv).findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 8_000);
        assertEquals(14, sale.get("status").getAsInt());
        assertEquals(2, YeahPayTerminal.trades.size());
        assertEquals("00", order(cardPaid).get("orderState").getAsString());

        // The POS payment: the cloud hands the amount to the shop's POS, and the till waits until the order is
        // paid under it; its refund from the order list is made by the cloud.
        main.findViewById(R.id.cashierRb).performClick();
        driver.runUntil("", 2_000);
        till.tapProduct("Egg Fried Rice");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("YMSS").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 8_000);
        List<JsonObject> posPaid = standIns.saasServer.getData().orders(order -> "YMSS".equals(order.get("payType").getAsString()));
        assertEquals("02", posPaid.get(0).get("orderState").getAsString());
        assertEquals(1800, posPaid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject().get("payAmt").getAsLong());
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        String posOrder = posPaid.get(0).get("orderNoStr").getAsString();
        cashier.openList();
        cashier.search(posOrder);
        cashier.action(R.id.orderRefundTv).findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        assertEquals("00", order(posOrder).get("orderState").getAsString());

        // The TWPay card payment: its dialog takes the amount and the card pay type, which pays the order; its refund
        // from the order list is made by the cloud.
        main.findViewById(R.id.cashierRb).performClick();
        driver.runUntil("", 2_000);
        till.tapProduct("Jasmine Tea");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("TWPAY");
        ListView cards = SettingScreens.collect(LanPaySteps.newest(), ListView.class, new ArrayList<>()).get(0);
        assertEquals("TWPay", cards.getAdapter().getItem(0));
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        driver.runUntil("", 5_000);
        List<JsonObject> twPaid = standIns.saasServer.getData().orders(order -> "TWPAY".equals(order.get("payType").getAsString()));
        assertEquals("02", twPaid.get(0).get("orderState").getAsString());
        assertEquals(600, twPaid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject().get("payAmt").getAsLong());
        String twOrder = twPaid.get(0).get("orderNoStr").getAsString();
        cashier.openList();
        cashier.search(twOrder);
        cashier.action(R.id.orderRefundTv).findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        assertEquals("00", order(twOrder).get("orderState").getAsString());
    }

    private static JsonObject order(String orderNo) {
        return standIns.saasServer.getData().orders(order -> orderNo.equals(order.get("orderNoStr").getAsString())).get(0);
    }
}
