/*
 * Reads weight from a scale over a serial port or a USB CDC serial link and reports it in
 * kilograms. Protocol type, port path, baud rate and connection mode are stored in private shared
 * preferences and read again on every call. loadBalanceWeight closes any open link, then opens one
 * from the stored settings and routes received bytes to onData. onData buffers the bytes into text
 * lines, parses a number and an optional unit from each line, and passes the kilogram value with a
 * stability flag to the single registered listener.
 */
package com.talvatia.pay.device.balance;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.device.constants.BalanceDeviceType;
import com.talvatia.pay.device.serialPort.work.SerialPortWork;
import com.talvatia.pay.device.serialPort.work.UsbCdcSerialWork;
import com.talvatia.pay.device.utils.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子秤：协议类型、串口路径与波特率保存在本机；串口或 USB 虚拟串口连接
 */
public class WeightManager {

    private static final String TAG = "WeightManager";
    private static final String SP = "weight_config";
    /**
     * 连接方式：0 串口，1 USB 虚拟串口
     */
    private static final int CONNECT_SERIAL = 0;
    private static final int CONNECT_USB = 1;

    /**
     * Single shared instance; the text buffer and both links below belong to it.
     */
    private static final WeightManager instance = new WeightManager();
    /**
     * Captures a signed number, allowing spaces between the sign and the digits, plus an optional
     * unit in any case; e.g. "+  1.234kg" gives group 1 "+  1.234" and group 2 "kg".
     */
    private static final Pattern WEIGHT = Pattern.compile("([-+]?\\s*\\d+(?:\\.\\d+)?)\\s*(kg|g|lb)?", Pattern.CASE_INSENSITIVE);

    /**
     * 重量读数，kg
     */
    public interface OnWeightListener {
        void onWeight(double kg, boolean isStable);
    }

    private OnWeightListener onWeightListener;
    /**
     * Holds text not yet ended by a line break across onData calls; every access locks on this
     * builder.
     */
    private final StringBuilder received = new StringBuilder();

    private final SerialPortWork serialPortWork = new SerialPortWork();
    /**
     * Replaced on each loadBalanceWeight; null when USB mode is off or no CDC device was found.
     */
    private UsbCdcSerialWork usbCdcSerialWork;

    public static WeightManager getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return AppGlobals.get().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public BalanceDeviceType getWeightDeviceType() {
        // Falls back to the SERIAL type string when nothing has been stored.
        return BalanceDeviceType.getBalanceDeviceType(sp().getString("deviceType", BalanceDeviceType.SERIAL.getTypeStr()));
    }

    public void setWeightDeviceType(BalanceDeviceType type) {
        sp().edit().putString("deviceType", type.getTypeStr()).apply();
    }

    /**
     * 串口路径
     */
    public String getWeightDeviceSerial() {
        return sp().getString("deviceSerial", "");
    }

    public void setWeightDeviceSerial(String serial) {
        sp().edit().putString("deviceSerial", serial).apply();
    }

    /**
     * 波特率
     */
    public String getWeightDeviceRate() {
        return sp().getString("deviceRate", "9600");
    }

    public void setWeightDeviceRate(String rate) {
        sp().edit().putString("deviceRate", rate).apply();
    }

    /**
     * 大华秤的型号
     */
    public int getDaHuaBalanceType() {
        return sp().getInt("daHuaType", 0);
    }

    public void setDaHuaBalanceType(int type) {
        sp().edit().putInt("daHuaType", type).apply();
    }

    public int getSerialConncetScale() {
        // CONNECT_SERIAL by default; loadBalanceWeight only treats CONNECT_USB specially, so any
        // other stored value means serial.
        return sp().getInt("scaleConnectType", CONNECT_SERIAL);
    }

    public void setSerialConncetScale(int type) {
        sp().edit().putInt("scaleConnectType", type).apply();
    }

    public boolean isCanWork() {
        // True when either link reports connected.
        return serialPortWork.isConnected() || (usbCdcSerialWork != null && usbCdcSerialWork.isConnected());
    }

    private int baudRate() {
        // A stored rate that is not an integer, such as "abc", falls back to 9600.
        try {
            return Integer.parseInt(getWeightDeviceRate());
        } catch (NumberFormatException e) {
            return 9600;
        }
    }

    public void setOnWeightListener(OnWeightListener onWeightListener) {
        this.onWeightListener = onWeightListener;
    }

    /**
     * 秤连续发送的 ASCII 重量帧，每帧以换行结束，如 "ST,GS,+  1.234kg"；含 "US" 的帧为不稳定
     */
    private void onData(byte[] data) {
        List<String> frames = new ArrayList<>();
        // Lines are cut out under the lock and parsed after it, so listener callbacks run without
        // holding the buffer.
        synchronized (received) {
            received.append(new String(data, StandardCharsets.US_ASCII));
            int end;
            // Splits on either \r or \n; a "\r\n" ending leaves a leading "\n" that becomes an
            // empty frame on the next pass and is skipped below.
            while ((end = indexOfLineEnd()) >= 0) {
                frames.add(received.substring(0, end).trim());
                received.delete(0, end + 1);
            }
            // Drops everything once more than 256 chars pile up with no line break, so a stream
            // without line breaks cannot grow the buffer without limit.
            if (received.length() > 256) {
                received.setLength(0);
            }
        }
        for (String frame : frames) {
            Matcher matcher = WEIGHT.matcher(frame);
            // Frames with no number, such as empty lines, are ignored.
            if (frame.isEmpty() || !matcher.find()) {
                continue;
            }
            // Removing spaces and the plus sign lets "+  1.234" parse as 1.234 and "- 0.5" as
            // -0.5.
            double value = Double.parseDouble(matcher.group(1).replace(" ", "").replace("+", ""));
            // A frame without a unit is taken as kg.
            String unit = matcher.group(2) == null ? "kg" : matcher.group(2).toLowerCase(Locale.ROOT);
            // e.g. 500 g gives 0.5 kg and 2 lb gives 0.90718474 kg.
            double kg = "g".equals(unit) ? value / 1000 : ("lb".equals(unit) ? value * 0.45359237 : value);
            // Read once so a concurrent setOnWeightListener cannot null it between the check and
            // the call.
            OnWeightListener listener = onWeightListener;
            if (listener != null) {
                // Stable unless the upper-cased frame contains "US" anywhere.
                listener.onWeight(kg, !frame.toUpperCase(Locale.ROOT).contains("US"));
            }
        }
    }

    /**
     * Index of the first \r or \n in the buffer, or -1; only called while holding the buffer lock.
     */
    private int indexOfLineEnd() {
        for (int i = 0; i < received.length(); i++) {
            if (received.charAt(i) == '\n' || received.charAt(i) == '\r') {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按设置重新连接电子秤
     */
    public synchronized void loadBalanceWeight() {
        // Both links are closed first, so afterwards only the link chosen below can be open.
        serialPortWork.close();
        if (usbCdcSerialWork != null) {
            usbCdcSerialWork.close();
            usbCdcSerialWork = null;
        }
        if (getSerialConncetScale() == CONNECT_USB) {
            // Uses the first CDC device found; the connection result is only logged.
            List<UsbDevice> devices = UsbCdcSerialWork.findCdcDevices(AppGlobals.get());
            if (devices.isEmpty()) {
                Log.i(TAG, "没有USB电子秤");
                return;
            }
            usbCdcSerialWork = new UsbCdcSerialWork(AppGlobals.get());
            usbCdcSerialWork.connect(devices.get(0), baudRate(), this::onData,
                    (success, message) -> Log.i(TAG, "USB电子秤连接 " + success + " " + message));
        } else if (!TextUtils.isEmpty(getWeightDeviceSerial())) {
            // Serial is tried only when a port path is stored; with an empty path nothing is
            // opened.
            boolean success = serialPortWork.connect(getWeightDeviceSerial(), baudRate(), this::onData);
            Log.i(TAG, "串口电子秤连接 " + success + " " + getWeightDeviceSerial());
        }
    }
}
