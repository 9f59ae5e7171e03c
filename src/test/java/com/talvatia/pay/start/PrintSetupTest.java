package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Print setup from the start: in the More menu's printer screen the shop's printer "Front counter" is given
 * the printer sink's address, which the SaaS stand-in keeps, and its test print reaches the sink; on the local printer
 * dialog a self test without an address asks for one, and the self test of a USB printer reaches that printer.
 * The status check finds the printer at its address, and at its new one once it moves: its dot shows it connected,
 * and the device monitor's upload holds it reachable there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = UsbPrinterStandIn.class)
public class PrintSetupTest {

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

    /** The list view in the window that shows the text, and the row of it that does. */
    static View row(View root, String text) {
        if (root instanceof ListView) {
            for (int i = 0; i < ((ListView) root).getChildCount(); i++) {
                if (StartDriver.texts(((ListView) root).getChildAt(i)).contains(text)) {
                    return ((ListView) root).getChildAt(i);
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the list row that shows the text. */
    static void tapRow(StartDriver driver, View root, String text) throws Exception {
        View row = row(root, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        driver.runUntil("", 1_000);
    }

    static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user gives "Front counter" the address on its row; the list reloads. */
    static void giveAddress(StartDriver driver, View screen, String address) throws Exception {
        row(screen, "Front counter").findViewById(R.id.hostTv).performClick();
        driver.runUntil("", 1_000);
        edit(MenuTaps.dialog()).setText(address);
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 2_000);
    }

    /** "Front counter"'s status dot shows it connected. */
    static void assertConnected(View screen) {
        View dot = row(screen, "Front counter").findViewById(R.id.stateIv);
        assertSame(screen.getContext().getDrawable(R.drawable.round_green_bg).getConstantState(), dot.getBackground().getConstantState());
    }

    @Test
    public void networkPrinterGivenTheSinksAddressPrintsTheTestTicket() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Activity print = driver.openMoreMenuEntry(main, "PRINT_MANAGER", "PrintSettingActivity");
        View screen = print.getWindow().getDecorView();
        String address = "127.0.0.1:" + standIns.printerSink.getPort();
        giveAddress(driver, screen, address);
        String kept = "";
        for (JsonElement printer : standIns.saasServer.getData().list("printers")) {
            if ("Front counter".equals(printer.getAsJsonObject().get("tmNameCn").getAsString())) {
                kept = printer.getAsJsonObject().get("printIp").getAsString();
            }
        }
        assertEquals(address, kept);
        assertTrue(StartDriver.texts(row(screen, "Front counter")), StartDriver.texts(row(screen, "Front counter")).contains(address));

        int jobs = standIns.printerSink.jobs().size();
        tapRow(driver, screen, "Front counter");
        assertTrue(standIns.printerSink.awaitJobs(jobs + 1, 10_000));
        String ticket = PrinterSink.text(standIns.printerSink.jobs().get(jobs));
        assertTrue(ticket, ticket.contains("Test print: 127.0.0.1") && ticket.contains("Print finished: 127.0.0.1"));
        assertConnected(screen);

        // moved to another printer's address, it is checked there: the dot, and the monitor's upload after a shop sync
        PrinterSink moved = new PrinterSink(0);
        String newAddress = "127.0.0.1:" + moved.getPort();
        giveAddress(driver, screen, newAddress);
        assertConnected(screen);
        main.findViewById(R.id.refreshBtn).performClick();
        JsonObject uploaded = null;
        for (long end = System.currentTimeMillis() + 15_000; uploaded == null && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            List<JsonObject> states = standIns.saasServer.mqtt.deviceStates();
            for (JsonElement printer : states.isEmpty() ? List.<JsonElement>of() : states.get(states.size() - 1).getAsJsonArray("netTicketStateParams")) {
                if (newAddress.equals(printer.getAsJsonObject().get("host").getAsString())) {
                    uploaded = printer.getAsJsonObject();
                }
            }
        }
        assertTrue(String.valueOf(standIns.saasServer.mqtt.deviceStates()), uploaded != null && uploaded.get("pingOk").getAsBoolean());
        moved.close();

        // the local printer's self test: first without an address, then on a USB printer
        MenuTaps.press(driver, screen, "Local printing");
        View dialog = MenuTaps.lastWindow();
        MenuTaps.press(driver, dialog, "Self test");
        assertEquals("Please enter the printer IP first", ShadowToast.getTextOfLatestToast());
        UsbPrinterStandIn.plugIn();
        dialog.findViewById(R.id.deviceTypeTv).performClick();
        driver.runUntil("", 1_000);
        tapRow(driver, MenuTaps.lastWindow(), "USB");
        dialog.findViewById(R.id.usbInfoTv).performClick();
        driver.runUntil("", 1_000);
        tapRow(driver, MenuTaps.lastWindow(), "USB ticket printer");
        MenuTaps.press(driver, dialog, "Self test");
        String written = "";
        for (long end = System.currentTimeMillis() + 10_000; !written.contains("USB-") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            written = new String(UsbPrinterStandIn.written(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(written, written.contains("USB-"));
    }

    @Test
    public void aRightAlignedColumnKeepsTheGapBeforeTheNextColumnInTheTextCopy() {
        String[] rows = com.talvatia.pay.device.utils.PrintUtils.getTextColumn(new String[]{"2", "Coke"}, new int[]{1, 1},
                new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.LEFT}, 58, TicketTextSize.FONT_SIZE_NORMAL);
        assertEquals("2 Coke", rows[0].trim());
        com.talvatia.pay.device.command.ESCCommand esc = new com.talvatia.pay.device.command.ESCCommand(58);
        esc.addTextRow(TicketTextSize.FONT_SIZE_NORMAL, new String[]{"2", "Coke"}, new int[]{1, 1},
                new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.LEFT}, true);
        assertTrue(new String(esc.getCommands(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("2 Coke"));
    }
}
