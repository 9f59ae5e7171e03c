// Stand-in for the shop's cloud back end, the table reservations, which can't be had: the
// reservations that the reservation screens add, edit, pay a deposit on and cancel, kept in memory
// from the requests and listed by their time and state.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.CODE_REQUEST_ERROR;
import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReserveEndpoints {

    /** The fields of a reservation (DeskReserveModel) that an add or an edit sets from its request. */
    private static final List<String> FIELDS = Arrays.asList("reserveTime", "contactName", "phone", "phoneNum", "areaCode",
            "sex", "email", "remark", "guestsNum", "repastDemand", "reserveType", "reserveOrderNo", "payAmt", "payType",
            "orderNo", "orderPayState", "cashPledgePaySsn", "cancelReason");

    private final JsonArray reservations = new JsonArray();
    private long lastReserveNo;

    ReserveEndpoints(Map<String, SaasServer.Endpoint> endpoints) {
        endpoints.put("reserve/reserveList.action", request -> ok(list(request)));
        endpoints.put("reserve/batchAddReserve.action", this::add);
        endpoints.put("reserve/batchUpdateReserveInfo.action", this::update);
    }

    /** The reservations from beginTime to endTime, in the asked states (reserveStateList) when it names any. */
    private synchronized JsonArray list(JsonObject request) {
        String begin = param(request, "beginTime");
        String end = param(request, "endTime");
        JsonArray states = SaasData.arrayOf(request, "reserveStateList");
        JsonArray found = new JsonArray();
        for (JsonElement element : reservations) {
            JsonObject reservation = element.getAsJsonObject();
            String time = param(reservation, "reserveTime");
            if ((begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)
                    && (states.size() == 0 || states.contains(reservation.get("reserveState")))) {
                found.add(reservation);
            }
        }
        return found;
    }

    /** A new reservation of the tables in tableIdList; the customer's phone is required. */
    private synchronized JsonObject add(JsonObject request) throws SaasServer.Refusal {
        if (param(request, "phone").isEmpty()) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "The customer's phone is required");
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("reserveNo", ++lastReserveNo);
        reservation.addProperty("reserveState", param(request, "reserveState").isEmpty() ? "01" : param(request, "reserveState"));
        reservation.addProperty("payAmt", 0);
        reservation.addProperty("reserveOrderNo", 0);
        reservation.addProperty("createTime", SaasData.now());
        set(reservation, request);
        reservations.add(reservation);
        JsonArray added = new JsonArray();
        added.add(reservation);
        return ok(added);
    }

    /** Changes the reservation reserveNo by the fields the request holds: an edit, its state, its deposit. */
    private synchronized JsonObject update(JsonObject request) throws SaasServer.Refusal {
        long reserveNo = SaasData.longOf(request, "reserveNo");
        for (JsonElement element : reservations) {
            JsonObject reservation = element.getAsJsonObject();
            if (SaasData.longOf(reservation, "reserveNo") == reserveNo) {
                if (!param(request, "reserveState").isEmpty()) {
                    reservation.addProperty("reserveState", param(request, "reserveState"));
                }
                set(reservation, request);
                JsonArray updated = new JsonArray();
                updated.add(reservation);
                return ok(updated);
            }
        }
        throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "No reservation " + reserveNo);
    }

    private static void set(JsonObject reservation, JsonObject request) {
        for (String field : FIELDS) {
            if (request.has(field)) {
                reservation.add(field, request.get(field));
            }
        }
        if (request.has("reserveCashierId")) {
            reservation.add("reserveUsr", request.get("reserveCashierId"));
        }
        JsonArray tableIds = SaasData.arrayOf(request, "tableIdList");
        if (tableIds.size() > 0) {
            JsonArray tables = new JsonArray();
            for (JsonElement tableId : tableIds) {
                JsonObject table = new JsonObject();
                table.add("tableId", tableId);
                tables.add(table);
            }
            reservation.add("reserveTables", tables);
            reservation.add("tableId", tableIds.get(0));
        }
    }
}
