/*
 * Checks two parts of PaymentResponse. ConvertSigToPic turns a text signature of x,y points into a
 * PNG beside the input file. The unpack methods of DynamicCurrencyConversion and TaxDetail build
 * an object only when every field is filled, and give null otherwise.
 */
package com.pax.poslink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** PAX POSLink payment responses: the terminal's signature as a picture, and the packed lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentResponseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signatureIsDrawnWithPenLiftsAndMargin() throws Exception {
        File sig = folder.newFile("sig.txt");
        Files.write(sig.toPath(), "10,10^30,10^0,65535^30,40^~".getBytes(StandardCharsets.ISO_8859_1));

        // A result of 0 is success; the output name is relative, and the picture is read from the
        // folder holding sig.txt.
        assertEquals(0, new PaymentResponse().ConvertSigToPic(sig.getPath(), "sig.png", null));

        byte[] png = Files.readAllBytes(new File(folder.getRoot(), "sig.png").toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Width 50 and height 60 are the largest x (30) and y (40) plus 20, with strokes drawn 10
        // pixels in. The first stroke, from (10,10) to (30,10), lands on row 20, so (30,20) is
        // black; (40,35) lies where the dropped segment would run at x 40.
        assertEquals(50, picture.getWidth());
        assertEquals(60, picture.getHeight());
        assertEquals(Color.BLACK, picture.getPixel(30, 20));
        // the pen was lifted between (30,10) and (30,40)
        assertEquals(Color.WHITE, picture.getPixel(40, 35));
        assertEquals(Color.WHITE, picture.getPixel(2, 2));
    }

    @Test
    public void packedListsUnpackOnlyWithAllTheirFields() {
        DynamicCurrencyConversion dcc = DynamicCurrencyConversion.unpack("1.2,EUR,10.00,3,1,2,ID7,U,9.99");
        assertEquals("EUR", dcc.ForeignCurrencyAlphaCode);
        assertEquals("ID7", dcc.DccId);
        assertEquals("9.99", dcc.CurrencyApprovedAmount);
        assertNull(DynamicCurrencyConversion.unpack("1.2,EUR,10.00,3,1,2,ID7,U,"));

        PaymentResponse.TaxDetail tax = PaymentResponse.TaxDetail.unpack("VAT,1.50,15,M1,C1,INV9,A1");
        assertEquals("1.50", tax.TaxAmount);
        assertEquals("INV9", tax.VATInvoiceNumber);
        assertNull(PaymentResponse.TaxDetail.unpack("VAT,1.50,15"));
    }
}
