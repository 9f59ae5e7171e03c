// Stand-in for the shop's cloud back end, the third-party payments' part: the settings of each pay channel
// (getThirdChannelPayConfig), and the payments the till takes on its LAN terminal first (pay way 15: the
// cloud gives the order's payment a merchant order number and waits, code 030010; the till's notice that
// the terminal approved it, lanPayNotify, pays the order with the terminal's channel and serial).
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class PayEndpoints {

    /** The LAN payments waiting for the till's notice, by merchant order number. */
    private final Map<String, JsonObject> waiting = new HashMap<>();

    PayEndpoints(SaasServer server, SaasData data) {
        server.endpoints.put("getThirdChannelPayConfig.action", request -> {
            JsonObject config = data.thirdPayConfig(SaasServer.param(request, "thirdPayId"));
            if (config == null) {
                throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The shop has no pay channel " + SaasServer.param(request, "thirdPayId"));
            }
            return SaasServer.ok(config.deepCopy());
        });
        SaasServer.Endpoint goPay = server.endpoints.get("goPay.action");
        server.endpoints.put("goPay.action", request -> "15".equals(SaasServer.param(request, "payWay")) ? waitForLanPay(data, request) : goPay.answer(request));
        server.endpoints.put("lanPayNotify.action", request -> lanPaid(data, request));
    }

    private synchronized JsonObject waitForLanPay(SaasData data, JsonObject request) throws SaasServer.Refusal {
        JsonObject order = data.existingOrder(SaasServer.param(request, "orderNo"));
        if (!order.get("canPay").getAsBoolean()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + SaasServer.param(request, "orderNo") + " is already paid");
        }
        String mchntOrderNo = SaasServer.param(request, "orderNo") + String.format("L%03d", waiting.size() + 1);
        waiting.put(mchntOrderNo, request);
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", SaasServer.param(request, "orderNo"));
        pay.addProperty("mchntOrderNo", mchntOrderNo);
        return SaasServer.envelope("030010", "Waiting for the customer to pay on the terminal", pay);
    }

    private synchronized JsonObject lanPaid(SaasData data, JsonObject request) throws SaasServer.Refusal {
        JsonObject asked = waiting.get(SaasServer.param(request, "mchntOrderNo"));
        if (asked == null || !SaasServer.param(asked, "orderNo").equals(SaasServer.param(request, "orderNo"))
                || !"00".equals(SaasServer.param(request, "payState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "No LAN payment " + SaasServer.param(request, "mchntOrderNo") + " is waiting for order " + SaasServer.param(request, "orderNo"));
        }
        waiting.remove(SaasServer.param(request, "mchntOrderNo"));
        JsonObject pay = request.deepCopy();
        pay.addProperty("partPayAmt", SaasServer.param(request, "payAmt"));
        pay.addProperty("secondOrderNo", SaasServer.param(asked, "secondOrderNo"));
        return SaasServer.ok(data.payOrder(pay));
    }
}
