// Stand-in for the shop's cloud back end, the table part: the shop's tables, and the state each is
// in as the main till's offline server syncs it up with the order it holds (synchOfflineData).
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TableEndpoints {

    /** A table's fields that the till's sync gives (OfflineSyncManager.syncTableInfo). */
    private static final List<String> STATE_FIELDS = Arrays.asList("tableState", "guestsCount", "openCashierId",
            "tableRemarks", "seatingNo", "thirdOrderNo", "isOrderLocked", "isPrintSettleList");

    private final SaasData data;
    /** The tables' states by table id (termId); a table not in it is free. */
    private final Map<String, JsonObject> states = new HashMap<>();

    TableEndpoints(SaasServer server, SaasData data) {
        this.data = data;
        server.endpoints.put("getTableTermList.action", request -> SaasServer.ok(tables()));
        server.endpoints.put("getTableTermStateList.action", request -> SaasServer.ok(states(SaasServer.param(request, "tableTalvatiaId"))));
        server.endpoints.put("synchOfflineData.action", request -> SaasServer.ok(sync(request)));
        server.endpoints.put("bindCashPledgeOrder.action", request -> SaasServer.ok(bindDeposit(SaasServer.param(request, "orderNo"), SaasServer.param(request, "cashPledgeOrderNo"))));
    }

    /** The seed's tables, each with the service charges it takes (none). */
    private JsonArray tables() {
        JsonArray tables = data.list("tables");
        for (JsonElement table : tables) {
            table.getAsJsonObject().add("serviceChargeList", new JsonArray());
        }
        return tables;
    }

    /**
     * Keeps the table's state that the till sends; an order on it (thirdOrderNo) is saved as a table order
     * that waits for the amount of its lines. Answers the order as saved, or nothing for a table without one.
     */
    private synchronized JsonObject sync(JsonObject request) throws SaasServer.Refusal {
        JsonObject state = new JsonObject();
        for (String name : STATE_FIELDS) {
            state.addProperty(name, SaasServer.param(request, name));
        }
        JsonObject order = null;
        if (!SaasServer.param(request, "thirdOrderNo").isEmpty()) {
            JsonObject save = request.deepCopy();
            long due = 0;
            for (JsonElement line : SaasData.arrayOf(request, "detailList")) {
                JsonObject detail = line.getAsJsonObject();
                double rate = detail.has("goodsCashierDiscount") ? detail.get("goodsCashierDiscount").getAsDouble() : 100;
                due += Math.round(Math.round(SaasData.longOf(detail, "cashierDisPrice") * rate / 100) * detail.get("goodsNumber").getAsDouble());
            }
            save.addProperty("shouldPayAmt", due);
            save.addProperty("orderDisAmt", due);
            save.addProperty("isMealOrder", "1");
            order = data.saveOrder(save);
            if (SaasData.longOf(request, "cashPledgeOrderNo") > 0) {
                order = bindDeposit(Signing.value(order, "orderNoStr"), SaasServer.param(request, "cashPledgeOrderNo"));
            }
            state.add("orderNo", order.get("orderNo"));
        }
        states.put(SaasServer.param(request, "tableTalvatiaId"), state);
        return order;
    }

    /** The state of the asked table, or of all, with the amount and time of the order on it. */
    private synchronized JsonArray states(String tableTalvatiaId) throws SaasServer.Refusal {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.list("tables")) {
            String termId = SaasServer.param(element.getAsJsonObject(), "termId");
            if (!tableTalvatiaId.isEmpty() && !tableTalvatiaId.equals(termId)) {
                continue;
            }
            JsonObject state = states.containsKey(termId) ? states.get(termId).deepCopy() : new JsonObject();
            state.addProperty("tableTalvatiaId", termId);
            if (!state.has("tableState")) {
                state.addProperty("tableState", "00");
            }
            if (SaasData.longOf(state, "orderNo") > 0) {
                JsonObject order = data.existingOrder(SaasServer.param(state, "orderNo"));
                state.add("orderDisAmt", order.get("payAmt"));
                state.add("openTm", order.get("crtTmStr"));
                state.add("recUpdTm", order.get("recUpdTm"));
            }
            answer.add(state);
        }
        return answer;
    }

    /**
     * Binds the table's paid deposit order to the table's order, as the till asks or as its synced order names it
     * (cashPledgeOrderNo): the order gets the deposit as its deposit line (CUS_DEPOSIT) and the deposit order
     * names the order. Answers the order.
     */
    private synchronized JsonObject bindDeposit(String orderNo, String depositOrderNo) throws SaasServer.Refusal {
        JsonObject deposit = data.changeOrder(depositOrderNo, held -> held.addProperty("bindOrderNo", orderNo));
        JsonObject line = deposit.getAsJsonArray("detailList").get(0).getAsJsonObject();
        line.addProperty("detailType", "CUS_DEPOSIT");
        line.add("goodsPayAmt", deposit.get("payAmt"));
        line.add("cashPledgeOrderNo", deposit.get("orderNo"));
        return data.changeOrder(orderNo, order -> {
            order.add("cashPledgeOrderNo", deposit.get("orderNo"));
            order.getAsJsonArray("detailList").add(line);
        });
    }
}
