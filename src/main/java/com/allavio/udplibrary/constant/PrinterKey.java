package com.allavio.udplibrary.constant;

public class PrinterKey {
    /**
     * Wi-Fi encryption modes of the printer, in the order of their codes in the commands.
     */
    public static final String[] EncryptionMode = {"NONE", "WEP", "WPA-PSK", "WPA2-PSK", "WPA/WPA2-PSK"};
}
