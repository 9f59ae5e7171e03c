/*
 * Lists serial device files under /dev whose names start with one of the known tty prefixes, as
 * absolute paths in sorted order.
 */
package com.talvatia.pay.device.serialPort;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本机的串口设备
 */
public class SerialPortManager {

    private static final SerialPortManager instance = new SerialPortManager();
    private static final String[] PREFIXES = {"ttyS", "ttyUSB", "ttyACM", "ttyMT", "ttyHS", "ttyGS"};

    public static SerialPortManager getInstance() {
        return instance;
    }

    /**
     * /dev 下的串口设备路径
     */
    public List<String> getAllDevicesPath() {
        List<String> list = new ArrayList<>();
        // listFiles returns null when /dev cannot be listed, and that case gives an empty list.
        File[] files = new File("/dev").listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            for (String prefix : PREFIXES) {
                if (file.getName().startsWith(prefix)) {
                    list.add(file.getAbsolutePath());
                    // Stops at the first matching prefix, so each file is added once.
                    break;
                }
            }
        }
        // Sorts as strings, so "/dev/ttyS10" comes before "/dev/ttyS2".
        Collections.sort(list);
        return list;
    }
}
