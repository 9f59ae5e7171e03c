package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Reservations from the start: in the restaurant's table screen the boss reserves table A2 for
 * tomorrow for a customer, who is refused without a phone and then shows in the list of that day; editing its
 * guests and moving it to today moves it to today's list and onto A2's tile of the table screen, which shows a
 * table's reservations of the day from two hours before their time; its deposit paid in cash is held at the
 * stand-in; once the deposit is refunded, the cancelled reservation leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReservationTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("2");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void reservationAddedAndEditedShowsInItsDay() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The top bar's refresh loads the shop's areas and tables.
        StartDriver.tap(main.findViewById(R.id.refreshBtn));
        driver.runUntil("", 5_000);
        StartDriver.tap(main.findViewById(R.id.reserveDeskBtn));
        driver.runUntil("", 3_000);
        StartDriver.tap(main.findViewById(R.id.afterIv));
        driver.runUntil("", 2_000);
        StartDriver.tap(main.findViewById(R.id.addReserveBtn));
        driver.runUntil("", 3_000);

        StartDriver.tap(MenuTaps.first(main.findViewById(R.id.reserveDeskListRy), android.widget.TextView.class, "A2"));
        ((EditText) main.findViewById(R.id.reservePersonNameEt)).setText("Mr Chen");
        StartDriver.tap(main.findViewById(R.id.reservePersonCountEt));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "4");
        ShadowToast.reset();
        StartDriver.tap(main.findViewById(R.id.addConfirmBtn));
        driver.runUntil("", 1_000);
        assertEquals("Please enter the customer's phone number", ShadowToast.getTextOfLatestToast());

        MenuTaps.first(main.findViewById(R.id.countryPhoneView), EditText.class, null).setText("13800138000");
        StartDriver.tap(main.findViewById(R.id.addConfirmBtn));
        driver.runUntil("", 3_000);
        assertEquals("Reservation added", ShadowToast.getTextOfLatestToast());
        String shown = StartDriver.texts(main.findViewById(R.id.ryReserveDeskOrder));
        assertTrue(shown, shown.contains("Mr Chen 13800138000"));

        // Editing the reservation: six guests instead of four, today at its hour (the date wheels at their first
        // values, which start at the till's time).
        StartDriver.tap(main.findViewById(R.id.editReserveTv));
        driver.runUntil("", 3_000);
        StartDriver.tap(main.findViewById(R.id.reservePersonCountEt));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "Del", "6");
        TextView time = main.findViewById(R.id.reservePickDateTv);
        StartDriver.tap(time);
        driver.runUntil("", 1_000);
        for (int wheel : new int[] {R.id.dpv_year, R.id.dpv_month, R.id.dpv_day}) {
            View dates = MenuTaps.dialog().findViewById(wheel);
            float x = dates.getWidth() / 2f, y = dates.getHeight() / 2f, down = dates.getHeight() * 20f;
            dates.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            dates.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + down, 0));
            dates.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + down, 0));
        }
        StartDriver.tap(MenuTaps.dialog().findViewById(R.id.tv_confirm));
        driver.runUntil("", 1_000);
        String later = time.getText().toString();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), later.substring(0, 10));
        StartDriver.tap(main.findViewById(R.id.addConfirmBtn));
        driver.runUntil("", 3_000);
        assertEquals("Reservation changed", ShadowToast.getTextOfLatestToast());
        shown = StartDriver.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(" " + later.substring(11, 16) + " Mr Chen 13800138000") && shown.contains("6 people"));

        // The table screen: A2's tile shows the reservation, and a tap on it lists the table's reservations.
        StartDriver.tap(main.findViewById(R.id.backHomeIv));
        driver.runUntil("", 3_000);
        View tile = StartDriver.find(main.getWindow().getDecorView(), "A2");
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        shown = StartDriver.texts(tile);
        assertTrue(shown, shown.contains("|Reserved by: Mr Chen|Time: " + later.substring(5, 16) + "|"));
        StartDriver.tap(tile);
        driver.runUntil("", 1_000);
        shown = StartDriver.texts(MenuTaps.dialog());
        assertTrue(shown, shown.contains("|" + later + "  Mr Chen  13800138000|"));
        MenuTaps.press(driver, MenuTaps.dialog(), "Cancel");
        StartDriver.tap(main.findViewById(R.id.reserveDeskBtn));
        driver.runUntil("", 3_000);

        // A deposit of 50.00 paid in cash.
        StartDriver.tap(main.findViewById(R.id.payReserveTv));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.dialog(), "5", "0", "Confirm");
        StartDriver.tap(StartDriver.find(MenuTaps.dialog(), "Cash payment"));
        driver.runUntil("", 1_000);
        StartDriver.tap(MenuTaps.dialog().findViewById(R.id.confimPayBtn));
        driver.runUntil("", 5_000);
        shown = StartDriver.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|CN¥50|"));
        // The deposit's order, named after the reservation, is paid in cash at the stand-in.
        assertEquals(1, standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString())
                && "CASH".equals(order.get("payType").getAsString()) && order.get("payAmt").getAsLong() == 5000
                && "Reservation order 1".equals(order.get("tableTermName").getAsString())).size());

        // Cancelling: the deposit is refunded first, then the reservation leaves the day's list.
        StartDriver.tap(main.findViewById(R.id.cancelReserveTv));
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(MenuTaps.dialog(), "Go to refund the deposit"));
        driver.runUntil("", 3_000);
        assertEquals("Operation succeeded, refunded CN¥50", ShadowToast.getTextOfLatestToast());
        StartDriver.tap(main.findViewById(R.id.cancelReserveTv));
        driver.runUntil("", 2_000);
        MenuTaps.press(driver, MenuTaps.dialog(), "Customer cancelled", "Confirm");
        driver.runUntil("", 2_000);
        assertEquals("Reservation cancelled", ShadowToast.getTextOfLatestToast());
        shown = StartDriver.texts(main.findViewById(R.id.ryReserveDeskOrder));
        assertTrue(shown, !shown.contains("Mr Chen"));
        assertEquals("0", ((TextView) main.findViewById(R.id.reserveOrderNumTv)).getText().toString());

        // A new reservation with a deposit of 19.99 typed in its form: paid in cash, its order holds it to the fen.
        StartDriver.tap(main.findViewById(R.id.addReserveBtn));
        driver.runUntil("", 3_000);
        StartDriver.tap(MenuTaps.first(main.findViewById(R.id.reserveDeskListRy), TextView.class, "A2"));
        ((EditText) main.findViewById(R.id.reservePersonNameEt)).setText("Ms Li");
        MenuTaps.first(main.findViewById(R.id.countryPhoneView), EditText.class, null).setText("13900139000");
        StartDriver.tap(main.findViewById(R.id.reservePersonCountEt));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "2");
        StartDriver.tap(main.findViewById(R.id.reservePayTv));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "1", "9", ".", "9", "9");
        StartDriver.tap(main.findViewById(R.id.addConfirmBtn));
        driver.runUntil("", 3_000);
        StartDriver.tap(StartDriver.find(MenuTaps.dialog(), "Cash payment"));
        driver.runUntil("", 1_000);
        StartDriver.tap(MenuTaps.dialog().findViewById(R.id.confimPayBtn));
        driver.runUntil("", 5_000);
        assertEquals(1, standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString())
                && "CASH".equals(order.get("payType").getAsString()) && order.get("payAmt").getAsLong() == 1999).size());
    }
}
