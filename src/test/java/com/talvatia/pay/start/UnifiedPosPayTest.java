package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.stub.pay.YqshPosTerminal;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party payment through the unified POS, from the start, in the mainland edition's build (which lists
 * it): plugged into the till's serial port and chosen in the register settings, it takes a checkout's amount from
 * the customer's card under the till's trade number, which the SaaS stand-in holds as the order's pay serial, and
 * the order list's refund gives it back to the card; then the same POS, reached over HTTP at the IP of its setting,
 * pays and refunds another order the same way. Set to another baud rate than the POS's, the till gets no answer
 * and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class UnifiedPosPayTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        SettingConst.isChangeLanguage = false;
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void thePosPaysAndRefundsOverTheSerialPortAndHttp() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        LanPaySteps steps = new LanPaySteps(driver, main);
        YqshPosTerminal pos = standIns.yqshPos;
        String port = pos.plugIn();
        steps.setUpSerialPaymentDevice("YQSH payment", "YQSH Pay", port, "9600");
        for (String device : new String[]{"serial", "YQSH Http"}) {
            if (!"serial".equals(device)) {
                steps.setUpPaymentDevice(device, "YQSH Pay", "127.0.0.1");
            }
            long balance = pos.balance;
            steps.checkOut("Egg Fried Rice", "YQSH");
            driver.runUntil("", 6_000);
            int sale = pos.trades.keySet().stream().reduce((first, second) -> second).get();
            assertEquals(1800, pos.trades.get(sale).amount);
            assertEquals(balance - 1800, pos.balance);
            List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
            assertEquals(1, paid.size());
            JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
            assertEquals(1800, pay.get("payAmt").getAsLong());
            assertEquals(String.valueOf(sale), pay.get("thirdPaySsn").getAsString());
            String orderNo = paid.get(0).get("orderNoStr").getAsString();
            steps.refund(orderNo);
            assertTrue(pos.trades.get(sale).refunded);
            assertEquals(balance, pos.balance);
            assertEquals("00", LanPaySteps.order(standIns, orderNo).get("orderState").getAsString());
        }

        // at another baud rate the POS hears only noise: the till stops waiting for its answer and the order stays unpaid
        steps.setUpSerialPaymentDevice("YQSH payment", "YQSH Pay", port, "115200");
        steps.checkOut("Beef Noodle Soup", "YQSH");
        driver.runUntil("", 10_000);
        assertEquals("Communication interrupted", ShadowToast.getTextOfLatestToast());
        List<JsonObject> unpaid = standIns.saasServer.getData().orders(order -> "01".equals(order.get("orderState").getAsString()));
        assertEquals(1, unpaid.size());
        assertEquals(0, unpaid.get(0).getAsJsonArray("payRecordList").size());
    }
}
