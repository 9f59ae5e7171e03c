// Stand-in for the shift part of the shop's cloud back end, which can't be had: each cashier's shift
// (it begins when the stand-in starts and again after each shift change), the shift's figures worked
// out from the orders, payments, refunds and cash records held for it (by pay type, product, hour),
// the shift changes, and the cash records (withdrawals and cash counts).
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShiftEndpoints {

    /** Query type (DataConstants.ShiftChangeType): 02 is this cashier's shift, 01 the whole shop. */
    static final String LOCAL_QUERY = "02";

    private final SaasData data;
    /** When each cashier's shift began; a cashier without one is in the shift that began at the start. */
    private final Map<String, String> shiftStarts = new HashMap<>();
    private final String started;
    /** The shift changes, oldest first. */
    private final List<JsonObject> shifts = new ArrayList<>();
    /** The cash records, oldest first: withdrawals (cash taken out) and cash counts. */
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> cashCounts = new ArrayList<>();

    ShiftEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        started = data.shopTime();
        serve(endpoints, "cashierShiftInfo.action", request -> SaasServer.ok(figures(request)));
        serve(endpoints, "cashierLogout.action", this::shiftChange);
        serve(endpoints, "specStatis.action", request -> SaasServer.ok(products(window(request), request)));
        serve(endpoints, "getHourStatisData.action", this::hours);
        serve(endpoints, "getShiftRecdList.action", this::shiftList);
        serve(endpoints, "cashierWithdraw.action", this::withdraw);
        serve(endpoints, "queryWithdrawRecords.action", this::withdrawRecords);
        serve(endpoints, "queryWithdrawSummary.action", this::withdrawSummary);
        serve(endpoints, "cashierInventory.action", this::cashCount);
        serve(endpoints, "queryCashInventoryRecords.action", this::cashCounts);
    }

    private void serve(Map<String, SaasServer.Endpoint> endpoints, String path, SaasServer.Endpoint endpoint) {
        endpoints.put(path, request -> {
            synchronized (data) {
                return endpoint.answer(request);
            }
        });
    }

    /** The time range asked (startTimeStr, endTimeStr); where none is given, the cashier's current shift until now. */
    private String[] window(JsonObject request) {
        String start = SaasServer.param(request, "startTimeStr"), end = SaasServer.param(request, "endTimeStr");
        return new String[]{start.isEmpty() ? shiftStart(SaasServer.param(request, "cashierId")) : start,
                end.isEmpty() ? data.shopTime() : end};
    }

    private String shiftStart(String cashierId) {
        return shiftStarts.getOrDefault(cashierId, started);
    }

    private static boolean within(String[] window, String time) {
        return !time.isEmpty() && time.compareTo(window[0]) >= 0 && time.compareTo(window[1]) <= 0;
    }

    /** The orders of the query's scope (this cashier's, or the shop's) that have a payment. */
    private List<JsonObject> orders(JsonObject request) {
        boolean local = LOCAL_QUERY.equals(SaasServer.param(request, "queryType"));
        String cashierId = SaasServer.param(request, "cashierId");
        return data.orders(order -> (!local || cashierId.equals(Signing.value(order, "cashierId")))
                && order.getAsJsonArray("payRecordList").size() > 0);
    }

    /** A total of one pay type: its payments' count and amount, less what was refunded from them. */
    private static JsonObject total(Map<String, JsonObject> totals, String payType, String payName) {
        return totals.computeIfAbsent(payType, type -> {
            JsonObject total = new JsonObject();
            total.addProperty("payType", type);
            total.addProperty("payName", payName);
            total.addProperty("totalCount", 0);
            total.addProperty("totalAmt", 0);
            return total;
        });
    }

    private static void add(JsonObject object, String name, long amount) {
        object.addProperty(name, SaasData.longOf(object, name) + amount);
    }

    /**
     * The shift's figures as CashierShiftStatisticsModel reads them: the payments made and refunds given
     * in the range, by pay type (cash, member balance, the others by name), the cash records, the goods sold.
     */
    JsonObject figures(JsonObject request) {
        String[] window = window(request);
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        long paid = 0, refunded = 0, orderCount = 0, refundCount = 0, originalAmt = 0, guests = 0;
        for (JsonObject order : orders(request)) {
            boolean paidNow = false, refundedNow = false;
            for (JsonElement element : order.getAsJsonArray("payRecordList")) {
                JsonObject pay = element.getAsJsonObject();
                JsonObject total = total(totals, Signing.value(pay, "payType"), Signing.value(pay, "payName"));
                if (within(window, Signing.value(pay, "payTm"))) {
                    paidNow = true;
                    add(total, "totalCount", 1);
                    add(total, "totalAmt", SaasData.longOf(pay, "payAmt"));
                    paid += SaasData.longOf(pay, "payAmt");
                }
                if (SaasData.longOf(pay, "refundAmt") > 0 && within(window, Signing.value(pay, "refundTm"))) {
                    refundedNow = true;
                    add(total, "totalAmt", -SaasData.longOf(pay, "refundAmt"));
                    refunded += SaasData.longOf(pay, "refundAmt");
                }
            }
            if (paidNow) {
                orderCount++;
                guests += Math.max(1, SaasData.longOf(order, "guestsCount"));
                for (JsonElement detail : order.getAsJsonArray("detailList")) {
                    originalAmt += SaasData.longOf(detail.getAsJsonObject(), "totalAmt");
                }
            }
            refundCount += refundedNow ? 1 : 0;
        }
        long total = paid - refunded;
        long withdrawn = 0;
        for (JsonObject record : records(withdrawals, request, window)) {
            withdrawn -= SaasData.longOf(record, "withdrawAmt");
        }
        // Cash and the member balance have fields of their own; the other pay types are listed by name.
        JsonObject cash = total(totals, "CASH", data.payName("CASH")), balance = total(totals, "YFK", data.payName("YFK"));
        JsonObject figures = new JsonObject();
        figures.addProperty("loginTimeStr", window[0]);
        figures.addProperty("curLoginTimeStr", shiftStart(SaasServer.param(request, "cashierId")));
        figures.addProperty("logoutTimeStr", window[1]);
        figures.addProperty("queryType", SaasServer.param(request, "queryType"));
        figures.addProperty("totalCount", orderCount);
        figures.addProperty("totalAmt", total);
        figures.addProperty("totalOrderDisAmt", originalAmt);
        figures.addProperty("totalGuestsCount", guests);
        figures.addProperty("avgGuestsAmt", guests > 0 ? total / guests : 0);
        figures.addProperty("refundCount", refundCount);
        figures.addProperty("refundAmt", refunded);
        figures.addProperty("cashCount", SaasData.longOf(cash, "totalCount"));
        figures.addProperty("cashAmt", SaasData.longOf(cash, "totalAmt"));
        figures.addProperty("cashTotalAmt", SaasData.longOf(cash, "totalAmt"));
        figures.addProperty("yfkCount", SaasData.longOf(balance, "totalCount"));
        figures.addProperty("yfkAmt", SaasData.longOf(balance, "totalAmt"));
        // What the drawer should hold: the cash taken in, less the cash taken out.
        figures.addProperty("totalWithdrawAmt", withdrawn);
        figures.addProperty("payCashAmt", SaasData.longOf(cash, "totalAmt") - withdrawn);
        JsonArray others = new JsonArray(), payments = new JsonArray();
        long otherCount = 0, otherAmt = 0;
        for (JsonObject each : totals.values()) {
            each.addProperty("totalRate", total == 0 ? 0 : 100.0 * SaasData.longOf(each, "totalAmt") / total);
            if (SaasData.longOf(each, "totalCount") > 0) {
                payments.add(each);
            }
            if (each != cash && each != balance) {
                others.add(each);
                otherCount += SaasData.longOf(each, "totalCount");
                otherAmt += SaasData.longOf(each, "totalAmt");
            }
        }
        figures.addProperty("cashRate", cash.get("totalRate").getAsDouble());
        figures.addProperty("yfkRate", balance.get("totalRate").getAsDouble());
        figures.addProperty("totalRate", total == 0 ? 0 : 100);
        figures.addProperty("otherPayCount", otherCount);
        figures.addProperty("otherPayAmt", otherAmt);
        figures.add("otherPayList", others);
        figures.add("orderExtraPayList", payments);
        figures.addProperty("totalOrderExtraPayAmt", total);
        figures.add("orderTalvatiaPayList", new JsonArray());
        // The till's orders are eaten in: the eat-in total, the till's channel in it, and no takeout.
        JsonArray channels = new JsonArray();
        for (String[] channel : new String[][]{{"EATIN", "Eat-in"}, {"EATIN_CASHIER", "Till"}, {"TAKEOUT", "Takeout"}}) {
            boolean eatIn = !"TAKEOUT".equals(channel[0]);
            JsonObject model = new JsonObject();
            model.addProperty("channelType", channel[0]);
            model.addProperty("channelName", channel[1]);
            model.addProperty("totalCount", eatIn ? orderCount : 0);
            model.addProperty("totalOrderDisAmt", eatIn ? originalAmt : 0);
            model.addProperty("totalReceivedAmt", eatIn ? total : 0);
            model.addProperty("avgOrderAmt", eatIn && orderCount > 0 ? total / orderCount : 0);
            model.addProperty("totalDiscountAmt", eatIn ? originalAmt - paid : 0);
            channels.add(model);
        }
        figures.add("orderChannelList", channels);
        figures.add("shiftSaleResData", new JsonObject());
        figures.add("shiftItemDataList", new JsonArray());
        figures.add("shiftGoodsSpecData", products(window, request));
        for (JsonObject count : records(cashCounts, request, window)) {
            figures.add("lastCashInventory", count.deepCopy());
        }
        return figures;
    }

    /** The goods sold in the range (SalesGoodsStatisModel): each product's count and amount, and what was given back. */
    private JsonObject products(String[] window, JsonObject request) {
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        double number = 0;
        long amount = 0;
        for (JsonObject order : orders(request)) {
            if (!within(window, Signing.value(order, "payTm"))) {
                continue;
            }
            for (JsonElement element : order.getAsJsonArray("detailList")) {
                JsonObject detail = element.getAsJsonObject();
                JsonObject line = goods.computeIfAbsent(Signing.value(detail, "goodsId"), goodsId -> {
                    JsonObject product = new JsonObject();
                    product.addProperty("goodsId", goodsId);
                    product.addProperty("goodsName", Signing.value(detail, "goodsName"));
                    product.addProperty("detailType", Signing.value(detail, "detailType"));
                    product.addProperty("specDescList", "");
                    product.add("spacList", new JsonArray());
                    for (String name : new String[]{"goodsNumber", "totalGoodsPrice", "totalOriginalPrice", "backGoodsNumber", "backGoodsPrice"}) {
                        product.addProperty(name, 0);
                    }
                    return product;
                });
                double count = detail.get("goodsNumber").getAsDouble();
                boolean back = "9".equals(Signing.value(detail, "detailPayState"));
                line.addProperty("goodsNumber", line.get("goodsNumber").getAsDouble() + count);
                line.addProperty("totalGoodsPrice", SaasData.longOf(line, "totalGoodsPrice") + SaasData.longOf(detail, "goodsPayAmt"));
                line.addProperty("totalOriginalPrice", SaasData.longOf(line, "totalOriginalPrice") + SaasData.longOf(detail, "totalAmt"));
                if (back) {
                    line.addProperty("backGoodsNumber", line.get("backGoodsNumber").getAsDouble() + count);
                    line.addProperty("backGoodsPrice", SaasData.longOf(line, "backGoodsPrice") + SaasData.longOf(detail, "goodsPayAmt"));
                }
                number += count;
                amount += SaasData.longOf(detail, "goodsPayAmt");
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("loginTimeStr", window[0]);
        statistics.addProperty("logoutTimeStr", window[1]);
        statistics.addProperty("totalNumber", number);
        statistics.addProperty("totalSaleAmt", amount);
        JsonArray list = new JsonArray();
        goods.values().forEach(list::add);
        statistics.add("specDataList", list);
        return statistics;
    }

    /** The paid orders of the range by the hour they were paid in (PeroidModel). */
    private JsonObject hours(JsonObject request) {
        String[] window = window(request);
        Map<String, JsonObject> byHour = new java.util.TreeMap<>();
        for (JsonObject order : orders(request)) {
            String payTm = Signing.value(order, "payTm");
            if (within(window, payTm)) {
                JsonObject hour = byHour.computeIfAbsent(payTm.substring(11, 13) + ":00", name -> {
                    JsonObject model = new JsonObject();
                    model.addProperty("hour", name);
                    model.addProperty("orderCount", 0);
                    model.addProperty("totalAmt", 0);
                    return model;
                });
                add(hour, "orderCount", 1);
                add(hour, "totalAmt", SaasData.longOf(order, "payAmt") - SaasData.longOf(order, "refundAmt"));
            }
        }
        JsonArray hours = new JsonArray();
        byHour.values().forEach(hours::add);
        JsonObject period = new JsonObject();
        period.add("hourList", hours);
        JsonArray answer = new JsonArray();
        answer.add(period);
        return SaasServer.ok(answer);
    }

    /**
     * The shift change: the figures of the cashier's shift until now, kept as a past shift; the
     * cashier's next shift begins a second later, with nothing in it yet.
     */
    private JsonObject shiftChange(JsonObject request) throws ParseException {
        JsonObject figures = figures(request);
        String cashierId = SaasServer.param(request, "cashierId");
        JsonObject shift = new JsonObject();
        shift.addProperty("cashierId", cashierId);
        shift.addProperty("loginTime", figures.get("loginTimeStr").getAsString());
        shift.addProperty("logoutTime", figures.get("logoutTimeStr").getAsString());
        shifts.add(shift);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        shiftStarts.put(cashierId, format.format(new java.util.Date(format.parse(figures.get("logoutTimeStr").getAsString()).getTime() + 1000)));
        return SaasServer.ok(figures);
    }

    /** The cashier's past shifts, newest first (GetShiftRecdListRes). */
    private JsonObject shiftList(JsonObject request) {
        JsonArray list = new JsonArray();
        for (int i = shifts.size() - 1; i >= 0; i--) {
            if (shifts.get(i).get("cashierId").getAsString().equals(SaasServer.param(request, "cashierId"))) {
                list.add(shifts.get(i).deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("shiftRecdRecdList", list);
        return SaasServer.ok(answer);
    }

    /** The cash records of the query's scope (a cashier's own, or the shop's) made in the range. */
    private List<JsonObject> records(List<JsonObject> records, JsonObject request, String[] window) {
        boolean local = LOCAL_QUERY.equals(SaasServer.param(request, "queryType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if ((!local || SaasServer.param(request, "cashierId").equals(Signing.value(record, "cashierId")))
                    && within(window, Signing.value(record, record.has("withdrawTime") ? "withdrawTime" : "inventoryTimeStr"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Cash taken out of the drawer (ShopCashRecordModel): the till sends the amount as a negative cash
     * movement; a request sent again with the same idempotentKey gives the record made the first time.
     */
    private JsonObject withdraw(JsonObject request) {
        for (JsonObject record : withdrawals) {
            if (SaasServer.param(request, "idempotentKey").equals(Signing.value(record, "idempotentKey"))) {
                return SaasServer.ok(record.deepCopy());
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", withdrawals.size() + 1);
        for (String name : new String[]{"withdrawAmt", "withdrawReason", "remark", "cashierId", "termId", "idempotentKey"}) {
            record.addProperty(name, SaasServer.param(request, name));
        }
        record.addProperty("withdrawTime", data.shopTime());
        record.addProperty("status", "1");
        record.addProperty("type", "1");
        withdrawals.add(record);
        return SaasServer.ok(record.deepCopy());
    }

    /** The range asked by the cash record screens (startTime or startTimeStr, and the end), else today. */
    private String[] recordWindow(JsonObject request, String suffix) {
        String start = SaasServer.param(request, "startTime" + suffix), end = SaasServer.param(request, "endTime" + suffix);
        String today = data.shopTime().substring(0, 10);
        return new String[]{start.isEmpty() ? today + " 00:00:00" : start, end.isEmpty() ? today + " 23:59:59" : end};
    }

    /** The withdrawals of this till (queryScope 0) or the shop (1) in the range, newest first, one page of them. */
    private JsonObject withdrawRecords(JsonObject request) {
        String[] window = recordWindow(request, "Str");
        List<JsonObject> found = new ArrayList<>();
        long total = 0;
        for (JsonObject record : withdrawals) {
            if (("1".equals(SaasServer.param(request, "queryScope")) || SaasServer.param(request, "termId").equals(Signing.value(record, "termId")))
                    && within(window, Signing.value(record, "withdrawTime"))) {
                found.add(0, record);
                total += SaasData.longOf(record, "withdrawAmt");
            }
        }
        int pageNum = Math.max(1, (int) SaasData.longOf(request, "pageNum")), pageSize = Math.max(1, (int) SaasData.longOf(request, "pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            page.add(found.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalWithdrawAmt", total);
        answer.addProperty("totalCount", found.size());
        answer.addProperty("recordCount", page.size());
        answer.addProperty("totalPages", (found.size() + pageSize - 1) / pageSize);
        answer.add("recordList", page);
        return SaasServer.ok(answer);
    }

    /** The withdrawals of the range by reason (WithdrawSummaryModel), this till's (the term id each request carries) or the shop's. */
    private JsonObject withdrawSummary(JsonObject request) {
        String[] window = recordWindow(request, "");
        Map<String, JsonObject> byReason = new LinkedHashMap<>();
        long total = 0;
        for (JsonObject record : withdrawals) {
            if (("1".equals(SaasServer.param(request, "queryScope")) || SaasServer.param(request, "tmTalvatiaId").equals(Signing.value(record, "termId")))
                    && within(window, Signing.value(record, "withdrawTime"))) {
                JsonObject item = byReason.computeIfAbsent(Signing.value(record, "withdrawReason"), reason -> {
                    JsonObject summary = new JsonObject();
                    summary.addProperty("withdrawReason", reason);
                    summary.addProperty("withdrawAmt", 0);
                    return summary;
                });
                add(item, "withdrawAmt", SaasData.longOf(record, "withdrawAmt"));
                total += SaasData.longOf(record, "withdrawAmt");
            }
        }
        JsonArray items = new JsonArray();
        byReason.values().forEach(items::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalWithdrawAmt", total);
        answer.add("itemList", items);
        return SaasServer.ok(answer);
    }

    /** A cash count (CashInventoryRecordModel): what the till counted against what it expected, kept with its cashier and time. */
    private JsonObject cashCount(JsonObject request) {
        JsonObject record = request.deepCopy();
        record.addProperty("inventoryTimeStr", data.shopTime());
        cashCounts.add(record);
        return SaasServer.ok(record.deepCopy());
    }

    /** The newest cash counts of the range, as many as a page holds. */
    private JsonObject cashCounts(JsonObject request) {
        String[] window = recordWindow(request, "Str");
        JsonArray list = new JsonArray();
        int pageSize = Math.max(1, (int) SaasData.longOf(request, "pageSize"));
        for (int i = cashCounts.size() - 1; i >= 0 && list.size() < pageSize; i--) {
            if (within(window, Signing.value(cashCounts.get(i), "inventoryTimeStr"))) {
                list.add(cashCounts.get(i).deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("recordList", list);
        return SaasServer.ok(answer);
    }
}
