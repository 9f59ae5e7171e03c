package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Print setup from the start, what a sale prints: on the printer screen the shop's kitchen printer "Noodle
 * kitchen", bound to the product type Noodles at the SaaS stand-in, is given the address of a second printer sink, and
 * the checkout ticket's shop template "Thank-you receipt" is put to use, which the terminal binds at the stand-in. A
 * sale of a noodle dish and a drink then prints the kitchen ticket of the noodle dish alone on the kitchen sink, and a
 * checkout ticket on the till's sink that follows the template, with the default template's fields that it lacks
 * added: its closing line is there, and so is the default template's total quantity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class KitchenPrinterTest {

    private static StandIns standIns;
    private static PrinterSink kitchen;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        kitchen = new PrinterSink(0);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        kitchen.close();
        standIns.close();
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void kitchenPrinterOfTheNoodlesGetsTheNoodleDishAloneAndTheTicketFollowsTheChosenTemplate() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Activity print = driver.openMoreMenuEntry(main, "PRINT_MANAGER", "PrintSettingActivity");
        View screen = print.getWindow().getDecorView();
        PrintSetupTest.row(screen, "Noodle kitchen").findViewById(R.id.hostTv).performClick();
        driver.runUntil("", 1_000);
        PrintSetupTest.edit(MenuTaps.dialog()).setText("127.0.0.1:" + kitchen.getPort());
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 2_000);

        PrintSetupTest.tapRow(driver, screen, "Checkout ticket");
        driver.runUntil("", 2_000);
        RecyclerView templates = recycler(screen);
        View chosen = null;
        for (int i = 0; i < templates.getChildCount(); i++) {
            if (StartDriver.texts(templates.getChildAt(i)).contains("Thank-you receipt")) {
                chosen = templates.getChildAt(i);
            }
        }
        assertTrue(StartDriver.texts(templates), chosen != null);
        chosen.findViewById(R.id.selectTv).performClick();
        driver.runUntil("", 2_000);
        String bound = standIns.saasServer.print.boundOf("");
        assertTrue(bound, Arrays.asList(bound.split(",")).contains("PT1600100701"));
        print.finish();
        driver.runUntil("Main2024Activity", 5_000);

        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Beef Noodle Soup");
        till.tapProduct("Jasmine Tea");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View cash = till.payType("CASH");
        till.type(cash, "50");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        String ticket = "";
        for (long end = System.currentTimeMillis() + 10_000; (kitchen.jobs().isEmpty() || !ticket.contains("Beef Noodle Soup"))
                && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            ticket = "";
            for (byte[] job : standIns.printerSink.jobs()) {
                ticket += PrinterSink.text(job);
            }
        }
        driver.runUntil("", 2_000);
        assertEquals(1, kitchen.jobs().size());
        String kitchenTicket = PrinterSink.text(kitchen.jobs().get(0));
        assertTrue(kitchenTicket, kitchenTicket.contains("Beef Noodle Soup"));
        assertFalse(kitchenTicket, kitchenTicket.contains("Jasmine Tea"));
        assertTrue(ticket, ticket.contains("Beef Noodle Soup") && ticket.contains("Thank you, come again!"));
        assertTrue(ticket, ticket.contains("Total quantity"));
    }
}
