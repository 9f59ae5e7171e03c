package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Labels from the start, to the till's network label printer, whose stand-in is a printer sink: in More,
 * Labels, a label queued for each of two products shows in the list to print with its name and price, and printing
 * sends each as a 40 x 30 mm TSPL label picture (name, price, barcode when the product has one, production date,
 * shop) to the label printer; the barcode on Cola's is read back. The pictures are written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintTest {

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

    /** The user taps the product in the picker and confirms the label dialog, its fields checked, one copy. */
    private static void queue(StartDriver driver, Activity labels, String name) throws Exception {
        StartDriver.tap(StartDriver.find(labels.findViewById(R.id.productGridView), name));
        driver.runUntil("", 1_000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartDriver.texts(dialog).contains("|Product name|Price|Barcode|"));
        StartDriver.tap(StartDriver.find(dialog, "Confirm"));
        driver.runUntil("", 1_000);
    }

    /** The picture of a TSPL label job ("BITMAP x,y,bytes a row,rows,mode," then the rows, 0 bits print). */
    private static Bitmap picture(byte[] job) {
        String text = new String(job, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("BITMAP ") + 7;
        String[] head = text.substring(at).split(",", 6);
        int rowBytes = Integer.parseInt(head[2]);
        int rows = Integer.parseInt(head[3]);
        int start = at + head[0].length() + head[1].length() + head[2].length() + head[3].length() + head[4].length() + 5;
        Bitmap picture = Bitmap.createBitmap(rowBytes * 8, rows, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < rowBytes * 8; x++) {
                picture.setPixel(x, y, (job[start + y * rowBytes + x / 8] & (0x80 >> (x % 8))) == 0 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return picture;
    }

    @Test
    public void labelsOfTwoProductsReachTheLabelPrinter() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The till's label printer is a network one, at the stand-in's address.
        AppSettingConfig.putData(SettingKey.L3_BQDYJ, DeviceConnectType.NETWORK.getValue());
        AppSettingConfig.putData(SettingKey.L3_WLBQJ, "127.0.0.1:" + standIns.labelSink.getPort());
        Activity labels = driver.openMoreMenuEntry(main, "PRINT_LABEL", "LabelPrintActivity");
        queue(driver, labels, "Beef Noodle Soup");
        queue(driver, labels, "Cola");
        String queued = StartDriver.texts(labels.findViewById(R.id.cartListView));
        assertTrue(queued, queued.contains("|Beef Noodle Soup||28.00|1|") && queued.contains("|Cola||4.00|1|"));

        labels.findViewById(R.id.labelPrintBtn).performClick();
        driver.runUntil("", 3_000);
        assertTrue(standIns.labelSink.awaitJobs(2, 5_000));
        List<byte[]> jobs = standIns.labelSink.jobs();
        assertEquals(2, jobs.size());
        Bitmap[] pictures = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            assertTrue(new String(jobs.get(i), StandardCharsets.ISO_8859_1).startsWith("SIZE 40 mm,30 mm\r\n"));
            pictures[i] = picture(jobs.get(i));
            try (FileOutputStream out = new FileOutputStream("target/screens/label-" + (i + 1) + ".png")) {
                pictures[i].compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Bitmap blank = Bitmap.createBitmap(pictures[0].getWidth(), pictures[0].getHeight(), Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertFalse(pictures[0].sameAs(blank));
        assertFalse(pictures[0].sameAs(pictures[1]));
        assertTrue(StartDriver.texts(labels.findViewById(R.id.cartListView)).isEmpty());
        // Cola's label carries its barcode, which a scanner reads back.
        int width = pictures[1].getWidth();
        int height = pictures[1].getHeight();
        int[] pixels = new int[width * height];
        pictures[1].getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap label = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        assertEquals("6901234567892", new MultiFormatReader().decode(label, Collections.singletonMap(DecodeHintType.TRY_HARDER, true)).getText());
    }
}
