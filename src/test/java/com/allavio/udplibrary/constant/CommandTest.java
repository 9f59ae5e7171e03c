/*
 * Checks the byte commands Command builds for the printer's UDP set-up. A frame is the ASCII
 * prefix cfg" plus the function name in quotes, then a sequence byte from a static counter, the
 * data and a check byte. Ethernet and Wi-Fi commands are runs of records (1, id, 0, length, value)
 * followed by reset_printer. A malformed address makes the whole command null.
 */
package com.allavio.udplibrary.constant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allavio.udplibrary.data.WifiModel;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The printer's UDP set-up commands: the frame, the Ethernet and the Wi-Fi settings. */
public class CommandTest {

    @Test
    public void aFrameCarriesFunctionSequenceDataAndCheckByte() {
        // The sequence is static and shared, so it is reset here for this frame to carry 1; the
        // next call carries 2, found at index 6 after the six prefix bytes.
        Command.sequence = 0;
        byte[] frame = Command.udpProtocol("a", new byte[]{1});
        // 'c'+'f'+'g'+'"'+'a'+'"' = 469, + sequence 1 + data 1 = 471 = 0x1D7, folded: 0xD7 + 1 = 0xD8
        assertArrayEquals(new byte[]{'c', 'f', 'g', '"', 'a', '"', 1, 1, (byte) 0xD8}, frame);
        assertEquals(2, Command.udpProtocol("a", new byte[0])[6]);
    }

    @Test
    public void ethernetCommandSetsStaticAddressesGivenAndResets() {
        // The false flag gives record 100 with value 0, each address is four bytes under its own
        // id, and the empty third address adds no record at all.
        byte[] command = Command.getEthCMD(false, "192.168.1.50", "255.255.255.0", "");
        assertArrayEquals(bytes(new byte[]{1, 100, 0, 1, 0},
                new byte[]{1, 101, 0, 4, (byte) 192, (byte) 168, 1, 50},
                new byte[]{1, 102, 0, 4, (byte) 255, (byte) 255, (byte) 255, 0},
                "reset_printer".getBytes(StandardCharsets.US_ASCII)), command);
    }

    @Test
    public void wifiStationWithStaticAddressAndPassword() {
        WifiModel wifi = new WifiModel();
        wifi.setModel("STA");
        wifi.setStaName("shop");
        wifi.setDhcp(false);
        wifi.setStaIP("10.0.0.9");
        wifi.setStaGateway("10.0.0.1");
        wifi.setStaNetmask("255.0.0.0");
        wifi.setStaEncryptionMode("WPA2-PSK");
        wifi.setStaPassword("secret");

        // Record order: mode 2 for STA, the name as a 32-byte field, DHCP off as 0 under 130, then
        // address, gateway and netmask, encryption 3 for WPA2-PSK, and the 32-byte password.
        assertArrayEquals(bytes(new byte[]{1, 120, 0, 1, 2},
                new byte[]{1, 124, 0, 32}, field("shop"),
                new byte[]{1, (byte) 130, 0, 1, 0},
                new byte[]{1, (byte) 129, 0, 4, 10, 0, 0, 9},
                new byte[]{1, (byte) 133, 0, 4, 10, 0, 0, 1},
                new byte[]{1, (byte) 134, 0, 4, (byte) 255, 0, 0, 0},
                new byte[]{1, 121, 0, 1, 3},
                new byte[]{1, 125, 0, 32}, field("secret"),
                "reset_printer".getBytes(StandardCharsets.US_ASCII)), Command.getWifiCMD(wifi));
    }

    @Test
    public void wifiAccessPointWithoutEncryptionSendsNoPassword() {
        WifiModel wifi = new WifiModel();
        wifi.setModel("");
        wifi.setApName("printer");
        wifi.setApIP("192.168.4.1");
        wifi.setApEncryptionMode("NONE");
        wifi.setApPassword("unused");

        // A mode other than STA sends mode 1 and the access point's records; encryption NONE is 0
        // and leaves the password out even though one is set.
        assertArrayEquals(bytes(new byte[]{1, 120, 0, 1, 1},
                new byte[]{1, 122, 0, 32}, field("printer"),
                new byte[]{1, (byte) 128, 0, 4, (byte) 192, (byte) 168, 4, 1},
                new byte[]{1, 121, 0, 1, 0},
                "reset_printer".getBytes(StandardCharsets.US_ASCII)), Command.getWifiCMD(wifi));
    }

    @Test
    public void aMistypedAddressGivesNoCommand() {
        assertNull(Command.getEthCMD(false, "192.168.1", "", ""));
        WifiModel wifi = new WifiModel();
        wifi.setModel("STA");
        wifi.setDhcp(false);
        wifi.setStaIP("10.0.0");
        assertNull(Command.getWifiCMD(wifi));
    }

    /**
     * Zero-padded to 32 bytes; text longer than 32 UTF-8 bytes would make arraycopy throw.
     */
    private static byte[] field(String text) {
        byte[] field = new byte[32];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
        return field;
    }

    private static byte[] bytes(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
