// Stand-in for the YeahPay payment terminal on the till's USB virtual serial port (YeahPayWork), a device that can't
// be had. It plugs into the till a USB CDC device (a control and a data interface with bulk endpoints) and is, as the
// connection the app opens to it (a Robolectric shadow of UsbDeviceConnection, named in the test's Config), the
// terminal behind that port. Its protocol, as the pay work frames it: AA 55, version, a big-endian length, the JSON
// body, the CRC32 of length and body, EB 90; each frame is acknowledged with 06. It tells its merchant (mid),
// approves each card, scan and Octopus sale (TRADE.*) for the amount asked under the till's bizOrderId, keeps it,
// finds it by its order id (ORDER_DETAIL_QUERY) or the till's id (ORDER_QUERY), refunds a card or scan sale by its
// order id once, and takes the till's CANCEL. Used by the tests only.
package com.talvatia.pay.stub.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class YeahPayTerminal {

    /** The merchant the terminal is bound to. */
    private static String mid = "";
    /** The sales and refunds by the terminal's order id. */
    public static final Map<String, JsonObject> trades = new LinkedHashMap<>();

    private static final BlockingQueue<byte[]> toTill = new LinkedBlockingQueue<>();
    private static final ByteArrayOutputStream fromTill = new ByteArrayOutputStream();
    /** What the till has not yet read of the frame it is reading. */
    private static byte[] rest = new byte[0];

    /** Plugs the terminal into the till, the app allowed to use it, bound to the merchant. */
    public static UsbDevice plugIn(String merchantId) {
        mid = merchantId;
        trades.clear();
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[0]);
        UsbInterface data = new UsbInterface(1, 0, "data", 0x0A, 0, 0);
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cdc", 0, 50);
        configuration.setInterfaces(new Parcelable[]{control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x2fb8, 0x2201, UsbConstants.USB_CLASS_COMM, 0, 0,
                "YeahPay", "Payment terminal", "1.0", new UsbConfiguration[]{configuration}, "YP1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "YP1";
                    }
                });
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface usbInterface) {
        return true;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return length;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws InterruptedException {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            if (rest.length == 0) {
                byte[] next = toTill.poll(timeout, TimeUnit.MILLISECONDS);
                rest = next == null ? rest : next;
            }
            int count = Math.min(length, rest.length);
            System.arraycopy(rest, 0, buffer, 0, count);
            rest = Arrays.copyOfRange(rest, count, rest.length);
            return count;
        }
        synchronized (fromTill) {
            fromTill.write(buffer, 0, length);
            read();
        }
        return length;
    }

    /** Takes each whole frame the till has written; its acknowledgements are single bytes between them. */
    private static void read() {
        byte[] bytes = fromTill.toByteArray();
        int at = 0;
        while (at < bytes.length) {
            if (bytes[at] != (byte) 0xAA) {
                at++;
                continue;
            }
            if (bytes.length - at < 5) {
                break;
            }
            int length = ((bytes[at + 3] & 0xFF) << 8) | (bytes[at + 4] & 0xFF);
            if (bytes.length - at < length + 11) {
                break;
            }
            CRC32 crc = new CRC32();
            crc.update(bytes, at + 3, 2 + length);
            long sent = ((bytes[at + 5 + length] & 0xFFL) << 24) | ((bytes[at + 6 + length] & 0xFFL) << 16)
                    | ((bytes[at + 7 + length] & 0xFFL) << 8) | (bytes[at + 8 + length] & 0xFFL);
            if (crc.getValue() != sent) {
                toTill.add(new byte[]{0x21});
            } else {
                toTill.add(new byte[]{0x06});
                JsonObject answer = answer(JsonParser.parseString(new String(bytes, at + 5, length, StandardCharsets.UTF_8)).getAsJsonObject());
                if (answer != null) {
                    toTill.add(frame(answer.toString().getBytes(StandardCharsets.UTF_8)));
                }
            }
            at += length + 11;
        }
        fromTill.reset();
        fromTill.write(bytes, at, bytes.length - at);
    }

    private static byte[] frame(byte[] body) {
        byte[] frame = new byte[body.length + 11];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = 0x02;
        frame[3] = (byte) (body.length >> 8);
        frame[4] = (byte) body.length;
        System.arraycopy(body, 0, frame, 5, body.length);
        CRC32 crc = new CRC32();
        crc.update(frame, 3, 2 + body.length);
        for (int i = 0; i < 4; i++) {
            frame[5 + body.length + i] = (byte) (crc.getValue() >> (24 - 8 * i));
        }
        frame[frame.length - 2] = (byte) 0xEB;
        frame[frame.length - 1] = (byte) 0x90;
        return frame;
    }

    private static synchronized JsonObject answer(JsonObject request) {
        String action = request.get("action").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("action", action);
        if ("CANCEL".equals(action)) {
            answer.addProperty("code", "0");
            return answer;
        }
        if (!mid.equals(request.has("mid") ? request.get("mid").getAsString() : "")) {
            return refusal(answer, "1001", "Unknown merchant");
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (request.has("actionRequiredParams")) {
            for (JsonElement param : JsonParser.parseString(request.get("actionRequiredParams").getAsString()).getAsJsonArray()) {
                params.put(param.getAsJsonObject().get("fieldId").getAsString(), param.getAsJsonObject().get("value").getAsString());
            }
        }
        switch (action) {
            case "TRADE.CARD.CONSUME":
            case "TRADE.SCAN.RECEIPT_OF_PAYMENT":
            case "TRADE.OCTOPUS.CONSUME":
                JsonObject sale = trade(params);
                sale.addProperty("bizOrderId", params.get("bizOrderId"));
                sale.addProperty("payWayCode", action.contains("CARD") ? "VISA" : action.contains("SCAN") ? "WECHAT" : "OCTOPUS");
                sale.addProperty("status", 2);
                answer.addProperty("bizOrderId", params.get("bizOrderId"));
                answer.addProperty("transactionStatus", 104);
                return approved(answer, sale);
            case "ORDER_DETAIL_QUERY":
            case "ORDER_QUERY":
                for (JsonObject trade : trades.values()) {
                    if (trade.get("orderId").getAsString().equals(params.get("orderId"))
                            || trade.get("bizOrderId").getAsString().equals(params.get("bizOrderId"))) {
                        return approved(answer, trade);
                    }
                }
                return refusal(answer, "2004", "No such order");
            case "TRADE.CARD.REFUND":
            case "TRADE.SCAN.REFUND":
                JsonObject paid = trades.get(params.get("orderId"));
                if (paid == null || paid.get("status").getAsInt() != 2
                        || new BigDecimal(params.get("amount")).compareTo(paid.get("amount").getAsBigDecimal()) > 0) {
                    return refusal(answer, "2005", "The order can't be refunded");
                }
                paid.addProperty("status", 14);
                JsonObject refund = trade(params);
                refund.addProperty("bizOrderId", params.get("bizRefundId"));
                refund.addProperty("originalOrderId", params.get("orderId"));
                refund.addProperty("refundStatus", 11);
                refund.addProperty("status", 11);
                return approved(answer, refund);
            default:
                return refusal(answer, "1002", "Unknown action " + action);
        }
    }

    private static JsonObject trade(Map<String, String> params) {
        JsonObject trade = new JsonObject();
        trade.addProperty("orderId", String.format("YP%06d", trades.size() + 1));
        trade.addProperty("amount", new BigDecimal(params.get("amount")));
        trade.addProperty("voucherNo", String.format("%06d", trades.size() + 1));
        trade.addProperty("referenceNo", String.format("R%011d", trades.size() + 1));
        trade.addProperty("tradeDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        trades.put(trade.get("orderId").getAsString(), trade);
        return trade;
    }

    private static JsonObject approved(JsonObject answer, JsonObject trade) {
        answer.addProperty("code", "0");
        answer.addProperty("msg", "Approved");
        answer.addProperty("data", trade.toString());
        return answer;
    }

    private static JsonObject refusal(JsonObject answer, String code, String msg) {
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
