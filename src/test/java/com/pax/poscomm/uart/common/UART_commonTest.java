package com.pax.poscomm.uart.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pax.poscomm.config.CommCfg;
import com.pax.poscomm.entity.CommRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The serial link to a PAX terminal, on a plain file standing for the port's device file:
 * a request goes out byte for byte and what comes back is read in the pieces asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UART_commonTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void requestGoesOutByteForByteAndIsReadInPieces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File port = folder.newFile("ttyS9");
        UART_common uart = new UART_common(new CommCfg(app, port.getPath(), 115200));

        assertEquals(0, uart.connect());
        assertEquals(0, uart.write(new CommRequest("\u0002T00\u00ff\u0003")));
        byte[] sent = {2, 'T', '0', '0', (byte) 0xFF, 3};
        assertArrayEquals(sent, Files.readAllBytes(port.toPath()));

        byte[] buffer = new byte[4];
        assertEquals(4, uart.readData(buffer, 4));
        assertArrayEquals(Arrays.copyOf(sent, 4), buffer);
        assertEquals(2, uart.readData(buffer, 4));
        assertArrayEquals(new byte[]{(byte) 0xFF, 3}, Arrays.copyOf(buffer, 2));
        uart.disconnect();

        assertEquals(-1, new UART_common(new CommCfg(app, new File(port, "missing").getPath(), 9600)).connect());
    }
}
