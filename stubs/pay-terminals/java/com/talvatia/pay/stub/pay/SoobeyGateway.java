// Stand-in for a Soobey POS on the shop's LAN and its gateway's query service (SoobeyPayWork), which can't be
// had. Its protocol, as the pay work writes it: JSON envelopes {req_ver, app_id, sign_type, req_time, req_id,
// req_params, key_sign} signed SHA256withRSA with the till's key; answers {resp_code, resp_msg, resp_params,
// key_sign} signed with the POS's key. The POS approves each sale (sendPrePay) for the total_fee asked and
// refunds it (sendRefund); the query service finds the sales and refunds it keeps (payment/query,
// order/query). Both listen on the POS's port; the channel's queryUrl names it.
package com.talvatia.pay.stub.pay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SoobeyGateway extends PayTerminal {

    /** The port SoobeyPayWork calls the POS on. */
    public static final int PORT = 16789;

    private final KeyPair posKeys;
    private final KeyPair tillKeys;
    private String appId = "", merchantNo = "", terminalNo = "";
    /** The sales and refunds, each under its terminal_trace. */
    public final List<JsonObject> orders = new ArrayList<>();

    public SoobeyGateway(int port) throws IOException {
        super(port);
        posKeys = newKeys();
        tillKeys = newKeys();
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the channel's settings (what the cloud hands the till) the keys of this POS, and takes its ids from them. */
    public void provision(JsonObject channel) {
        channel.addProperty("privateKey", Base64.getEncoder().encodeToString(tillKeys.getPrivate().getEncoded()));
        channel.addProperty("posPublicKey", Base64.getEncoder().encodeToString(posKeys.getPublic().getEncoded()));
        appId = channel.get("appId").getAsString();
        merchantNo = channel.get("merchantNo").getAsString();
        terminalNo = channel.get("terminalNo").getAsString();
    }

    @Override
    String answer(String path, String body) throws Exception {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        Map<String, String> signed = new TreeMap<>();
        for (String name : request.keySet()) {
            if (!"key_sign".equals(name)) {
                signed.put(name, request.get(name).getAsString());
            }
        }
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(tillKeys.getPublic());
        check.update(String.join("&", signed.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new)).getBytes(StandardCharsets.UTF_8));
        if (!appId.equals(signed.get("app_id")) || !check.verify(Base64.getDecoder().decode(request.get("key_sign").getAsString()))) {
            return answer("40004", "Signature check failed", null);
        }
        JsonObject params = JsonParser.parseString(request.get("req_params").getAsString()).getAsJsonObject();
        JsonObject order;
        switch (path) {
            case "/open/order/sendPrePay":
                order = new JsonObject();
                order.addProperty("terminal_trace", params.get("terminal_trace").getAsString());
                order.addProperty("terminal_time", params.get("terminal_time").getAsString());
                order.addProperty("total_fee", params.get("total_fee").getAsString());
                order.addProperty("pay_type", params.get("pay_type").getAsString());
                order.addProperty("out_trade_no", "SB" + String.format("%016d", orders.size() + 1));
                order.addProperty("channel_order_no", "CH" + String.format("%016d", orders.size() + 1));
                order.addProperty("order_state", "PAYSUCCESS");
                order.addProperty("pay_status_code", "1");
                orders.add(order);
                return answer("10000", "success", result(order));
            case "/open/order/sendRefund":
                JsonObject sale = sale(params.get("out_trade_no").getAsString());
                // This check compares the fee only with the sale's whole total_fee, not with what
                // earlier refunds have left.
                long fee = Long.parseLong(params.get("total_fee").getAsString());
                if (sale == null || fee <= 0 || fee > Long.parseLong(sale.get("total_fee").getAsString())) {
                    return answer("20001", "No sale " + params.get("out_trade_no").getAsString() + " of at least " + fee, null);
                }
                sale.addProperty("order_state", "REFUNDSUCCESS");
                sale.addProperty("pay_status_code", "5");
                order = new JsonObject();
                order.addProperty("out_trade_no", sale.get("out_trade_no").getAsString());
                order.addProperty("refund_terminal_trace", params.get("refund_terminal_trace").getAsString());
                order.addProperty("refund_terminal_time", params.get("refund_terminal_time").getAsString());
                order.addProperty("terminal_trace", params.get("refund_terminal_trace").getAsString());
                order.addProperty("terminal_time", params.get("refund_terminal_time").getAsString());
                order.addProperty("total_fee", String.valueOf(fee));
                order.addProperty("out_refund_no", "RF" + String.format("%016d", orders.size() + 1));
                order.addProperty("pay_status_code", "5");
                orders.add(order);
                JsonObject refunded = result(order);
                refunded.addProperty("pay_status_code", "1");
                return answer("10000", "success", refunded);
            case "/open/payment/query":
                order = find("terminal_trace", params.get("merchant_order_no").getAsString());
                if (order != null) {
                    order = result(order);
                    order.addProperty("merchant_order_no", order.get("terminal_trace").getAsString());
                }
                return order == null ? answer("20001", "No such order", null) : answer("10000", "success", order);
            case "/open/order/query":
                order = params.has("out_trade_no") ? sale(params.get("out_trade_no").getAsString()) : find("terminal_trace", params.get("terminal_trace").getAsString());
                return order == null ? answer("20001", "No such order", null) : answer("10000", "success", result(order));
            default:
                return answer("20002", "No such service " + path, null);
        }
    }

    private JsonObject sale(String outTradeNo) {
        JsonObject sale = find("out_trade_no", outTradeNo);
        return sale != null && sale.has("channel_order_no") ? sale : null;
    }

    private JsonObject find(String field, String value) {
        for (JsonObject order : orders) {
            if (order.has(field) && value.equals(order.get(field).getAsString())) {
                return order;
            }
        }
        return null;
    }

    private JsonObject result(JsonObject order) {
        JsonObject result = order.deepCopy();
        result.addProperty("pay_status_msg", "5".equals(order.get("pay_status_code").getAsString()) ? "Refunded" : "Paid");
        result.addProperty("merchant_no", merchantNo);
        result.addProperty("terminal_no", terminalNo);
        return result;
    }

    private String answer(String code, String message, JsonObject params) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("resp_code", code);
        answer.addProperty("resp_msg", message);
        if (params != null) {
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initSign(posKeys.getPrivate());
            sign.update(params.toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("resp_params", params.toString());
            answer.addProperty("key_sign", Base64.getEncoder().encodeToString(sign.sign()));
        }
        return answer.toString();
    }
}
