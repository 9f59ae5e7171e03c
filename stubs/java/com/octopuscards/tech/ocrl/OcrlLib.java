// Stand-in for OcrlLib of the Octopus card-reader library (a USB card reader, not served here).
// A plain stand-in that keeps one card in memory and answers each JSON command from the request:
// trans.request opens a transaction, trans.perform carries it out (deduct takes the value off the
// card, card.enquiry reads it with its logs, settle closes the day), trans.cancel drops it.
package com.octopuscards.tech.ocrl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OcrlLib {
    private static final long CARD_ID = 12345678L;
    private static final String DEVICE_ID = "OCRL0001";
    private static final Map<String, JSONObject> pending = new HashMap<>();
    private static final JSONArray transactionLogs = new JSONArray();
    /**
     * One card is always present, shared by every transaction and holding 10000 each time the
     * process starts, so perform never waits for a card to be tapped.
     */
    private static int remainingValue = 10000;
    private static int nextTransactionId = 1;
    private static boolean connected;

    private OcrlLib() {
    }

    /**
     * Nothing is set up here, and setLogDirectory writes no logs.
     */
    public static void init(Context context) {
    }

    public static void setLogDirectory(String path) {
    }

    /** 0 when connected. */
    public static synchronized int connect(String device) {
        // The device name is ignored and connecting never fails, as no reader is opened.
        connected = true;
        return 0;
    }

    public static synchronized void disconnect() {
        connected = false;
    }

    /** Writes the reply to response; a negative result means no reply (-1: not connected). */
    public static synchronized int cmdExchange(String request, StringBuilder response) {
        if (!connected) {
            return -1;
        }
        JSONObject rsp = new JSONObject();
        try {
            JSONObject req = new JSONObject(request);
            String transactionId = req.optString("transactionId");
            switch (req.optString("command")) {
                case "trans.request":
                    String id = String.valueOf(nextTransactionId++);
                    pending.put(id, req.getJSONObject("transactionData"));
                    rsp.put("result", "ok").put("transactionId", id);
                    break;
                case "trans.perform":
                    JSONObject data = pending.remove(transactionId);
                    if (data == null) {
                        fail(rsp, "Unknown transaction", "未知交易");
                    } else {
                        perform(data, rsp);
                    }
                    break;
                case "trans.cancel":
                    if (pending.remove(transactionId) == null) {
                        fail(rsp, "Unknown transaction", "未知交易");
                    } else {
                        rsp.put("result", "ok");
                    }
                    break;
                case "scheme.enquiry":
                    rsp.put("result", "ok").put("schemes", new JSONArray());
                    break;
                case "config.set":
                case "display.img":
                    rsp.put("result", "ok");
                    break;
                default:
                    fail(rsp, "Unknown command", "未知指令");
            }
        } catch (JSONException e) {
            rsp = new JSONObject();
            try {
                fail(rsp, "Bad request", "請求錯誤");
            } catch (JSONException ignored) {
            }
        }
        response.append(rsp);
        return response.length();
    }

    private static void perform(JSONObject data, JSONObject rsp) throws JSONException {
        Date now = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now);
        String type = data.optString("type");
        if ("deduct".equals(type)) {
            int value = data.optInt("transactionValue");
            if (value > remainingValue) {
                fail(rsp, "Insufficient value", "餘額不足");
                return;
            }
            remainingValue -= value;
            transactionLogs.put(new JSONObject().put("amount", -value).put("date", date).put("time", time)
                    .put("machineId", DEVICE_ID).put("spType", 0)
                    .put("spName", new JSONArray().put("Shop").put("商店"))
                    .put("spNameLong", new JSONArray().put("Shop").put("商店")));
        } else if ("settle".equals(type)) {
            rsp.put("upgrade", "");
        } else if ("card.enquiry".equals(type)) {
            rsp.put("transactionLogs", transactionLogs);
        } else {
            fail(rsp, "Unknown transaction type", "未知交易類型");
            return;
        }
        rsp.put("result", "ok").put("transactionData", new JSONObject(data.toString())
                .put("cardId", CARD_ID).put("octopusType", 0).put("remainingValue", remainingValue)
                .put("deviceId", DEVICE_ID).put("date", date).put("time", time));
    }

    private static void fail(JSONObject rsp, String english, String chinese) throws JSONException {
        rsp.put("result", "fail").put("errorMessage", new JSONArray().put(english).put(chinese));
    }
}
