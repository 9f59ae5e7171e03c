/*
 * Stores the reservations as one JSON array in shared preferences; each entry holds min, an
 * optional thirdOrderNo and orderNo, a created flag and the ticketInfo JSON. Each public method
 * reads the whole array, finds the entry with indexOf, changes it and writes the whole array back.
 * Being static synchronized keeps each read-modify-write whole within this process. reserve adds
 * or updates an entry, markOrderCreated adds the server order number, find returns the ticket and
 * complete removes the entry.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菲律宾订单编号预留：支付/结账时生成的 SI 与 Transaction Number 按 MIN + 订单号预留在本地，
 * 重试时取回同一组编号而不再消耗新编号；订单完成后释放。
 */
public class PHOrderNumberReservationManager {

    private static final String KEY_RESERVATION = "phOrderNumberReservation";

    /**
     * 查找预留的编号，按第三方订单号或订单号（大于 0）匹配
     */
    public static synchronized OrderTicketModel find(String min, String thirdOrderNo, long orderNo) {
        JSONArray list = readList();
        int index = indexOf(list, min, thirdOrderNo, orderNo);
        if (index < 0) {
            return null;
        }
        JSONObject ticketJson = list.optJSONObject(index).optJSONObject("ticketInfo");
        return ticketJson == null ? null : new OrderTicketModel(ticketJson);
    }

    /**
     * 预留（或更新）本单的编号
     */
    public static synchronized void reserve(String min, String thirdOrderNo, long orderNo, OrderTicketModel ticketInfo) {
        // indexOf never matches an empty MIN, so an entry without one could never be found again.
        if (TextUtils.isEmpty(min) || ticketInfo == null) {
            return;
        }
        JSONArray list = readList();
        int index = indexOf(list, min, thirdOrderNo, orderNo);
        try {
            // An existing entry keeps its other fields: an empty thirdOrderNo or a non-positive
            // orderNo never overwrites a stored value.
            JSONObject item = index < 0 ? new JSONObject() : list.optJSONObject(index);
            item.put("min", min);
            if (!TextUtils.isEmpty(thirdOrderNo)) {
                item.put("thirdOrderNo", thirdOrderNo);
            }
            if (orderNo > 0) {
                item.put("orderNo", orderNo);
            }
            item.put("ticketInfo", ticketInfo.toJSONObject());
            if (index < 0) {
                list.put(item);
            }
        } catch (JSONException e) {
            XLog.e("PHOrderNumberReservationManager 预留编号失败", e);
            return;
        }
        saveList(list);
    }

    /**
     * 订单已创建：记下服务端订单号，之后也可按订单号找回预留
     */
    public static synchronized void markOrderCreated(String min, String thirdOrderNo, long orderNo) {
        JSONArray list = readList();
        int index = indexOf(list, min, thirdOrderNo, orderNo);
        // Only an existing reservation can be marked; no entry is created here.
        if (index < 0) {
            return;
        }
        try {
            JSONObject item = list.optJSONObject(index);
            if (orderNo > 0) {
                item.put("orderNo", orderNo);
            }
            item.put("created", true);
        } catch (JSONException e) {
            XLog.e("PHOrderNumberReservationManager 更新预留失败", e);
            return;
        }
        saveList(list);
    }

    /**
     * 编号已确认使用，释放预留
     */
    public static synchronized void complete(String min, String thirdOrderNo, long orderNo) {
        JSONArray list = readList();
        int index = indexOf(list, min, thirdOrderNo, orderNo);
        if (index < 0) {
            return;
        }
        list.remove(index);
        saveList(list);
    }

    private static int indexOf(JSONArray list, String min, String thirdOrderNo, long orderNo) {
        // An empty MIN never matches, so every public method does nothing or returns null for it.
        if (TextUtils.isEmpty(min)) {
            return -1;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null || !min.equals(item.optString("min"))) {
                continue;
            }
            // Under the same MIN an entry matches on an equal third order number, or on a
            // positive, equal order number, and the first match in array order wins. Example: an
            // entry saved with "T1" and later marked with 42 is found by ("T1", 0) and by ("",
            // 42).
            if (!TextUtils.isEmpty(thirdOrderNo) && thirdOrderNo.equals(item.optString("thirdOrderNo"))) {
                return i;
            }
            if (orderNo > 0 && orderNo == item.optLong("orderNo")) {
                return i;
            }
        }
        return -1;
    }

    private static JSONArray readList() {
        String json = SharedPreferencesUtil.getJson(KEY_RESERVATION);
        // Missing or unreadable stored text gives an empty array, so the next save overwrites the
        // bad value.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                XLog.e("PHOrderNumberReservationManager 预留数据错误", e);
            }
        }
        return new JSONArray();
    }

    private static void saveList(JSONArray list) {
        SharedPreferencesUtil.setJson(KEY_RESERVATION, list.toString());
    }
}
