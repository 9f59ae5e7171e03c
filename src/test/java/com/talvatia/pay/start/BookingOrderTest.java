package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.saas.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The booking order from the start: a reservation of table A2 for tomorrow orders its dishes on the
 * booking screen; the dishes are a booking order at the stand-in, which the More menu's booking order list
 * shows; from there it is taken to the till and paid in cash, and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BookingOrderTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("2");
        // The shop lets the till switch between the table mode and the quick-service one.
        standIns.saasServer.getData().saveCashierSetting("shopSetInfo", JsonParser.parseString(
                "{\"moneyVoicePlay\": \"1\", \"enableHeavyLightBusi\": \"1\"}"));
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void bookingOrderOfAReservationIsListedAndCompleted() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        StartDriver.tap(main.findViewById(R.id.refreshBtn));
        driver.runUntil("", 5_000);
        StartDriver.tap(main.findViewById(R.id.reserveDeskBtn));
        driver.runUntil("", 3_000);
        StartDriver.tap(main.findViewById(R.id.afterIv));
        driver.runUntil("", 2_000);
        StartDriver.tap(main.findViewById(R.id.addReserveBtn));
        driver.runUntil("", 3_000);
        StartDriver.tap(MenuTaps.first(main.findViewById(R.id.reserveDeskListRy), android.widget.TextView.class, "A2"));
        ((EditText) main.findViewById(R.id.reservePersonNameEt)).setText("Ms Lin");
        MenuTaps.first(main.findViewById(R.id.countryPhoneView), EditText.class, null).setText("13900139000");

        // The dishes of the reservation, ordered on the booking screen.
        StartDriver.tap(main.findViewById(R.id.placeGoodsEt));
        driver.runUntil("", 3_000);
        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Beef Noodle Soup");
        StartDriver.tap(main.findViewById(R.id.payOrderBtn));
        driver.runUntil("", 2_000);
        ShadowToast.reset();
        StartDriver.tap(main.findViewById(R.id.addConfirmBtn));
        driver.runUntil("", 3_000);
        assertEquals("Reservation added", ShadowToast.getTextOfLatestToast());
        List<JsonObject> booked = standIns.saasServer.getData().orders(order -> "88".equals(order.get("orderState").getAsString()));
        assertEquals(1, booked.size());
        String orderNo = booked.get(0).get("orderNoStr").getAsString();

        openBookingOrders(driver, main);
        View list = main.getWindow().getDecorView();
        String shown = StartDriver.texts(list);
        assertTrue(shown, shown.contains("|Order no.: " + orderNo + "|") && shown.contains("    CN¥28|"));
        // Its details show in the order list, waiting for payment.
        MenuTaps.tapItem(driver, list, "Order no.: ");
        driver.runUntil("", 3_000);
        shown = StartDriver.texts(list);
        assertTrue(shown, shown.contains("|Order no.: " + orderNo + "|") && shown.contains("|Awaiting payment|CN¥28|") && shown.contains("|Beef Noodle Soup|"));

        // Completed: taken to the till, where the quick-service cashier shows its dishes and takes the cash.
        StartDriver.tap(main.findViewById(R.id.actionPayTv));
        driver.runUntil("", 3_000);
        assertEquals("Done, please continue paying at the till!", ShadowToast.getTextOfLatestToast());
        StartDriver.tap(main.findViewById(R.id.changeBusiTv));
        driver.runUntil("", 3_000);
        shown = StartDriver.texts(main.findViewById(R.id.cartListView));
        assertTrue(shown, shown.contains("|Beef Noodle Soup|CN¥28|"));
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View amounts = till.payType("CASH");
        till.type(amounts, "28");
        amounts.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        JsonObject paid = standIns.saasServer.getData().orders(order -> orderNo.equals(order.get("orderNoStr").getAsString())).get(0);
        assertEquals("02", paid.get("orderState").getAsString());
        assertEquals("CASH", paid.get("payType").getAsString());
        assertEquals(2800, paid.get("payAmt").getAsLong());

        // The completed order leaves the booking order list.
        openBookingOrders(driver, main);
        shown = StartDriver.texts(list);
        assertTrue(shown, shown.contains("|Back to home|") && !shown.contains("Order no.: "));
    }

    /** The More menu's booking orders, tapped a moment after the menu shows. */
    private static void openBookingOrders(StartDriver driver, Activity main) throws Exception {
        main.findViewById(R.id.moreRb).performClick();
        GridView grid = driver.runUntil("FunMenuDialog", 5_000).findViewById(R.id.gridView);
        driver.runUntil("", 1_000);
        MenuTaps.tapItem(driver, grid, "Reservation");
        driver.runUntil("Main2024Activity", 3_000);
        driver.runUntil("", 3_000);
    }
}
