// Stand-in for a YedPay payment terminal on the shop's LAN (YedPayWork), which can't be had. Its protocol, as
// the pay work writes it: an HTTP POST of JSON carrying the terminal's API key (apiKey); the answer is JSON
// {code, message, data}, code 0000 when done. It approves each sale (/api/pay) for the amount and gateway
// asked, keeps it under the transaction id it gives, finds it (/api/query, by transaction id or order number)
// and refunds it (/api/refund) up to what is left of it. A request with another API key is refused.
package com.talvatia.pay.stub.pay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YedPayTerminal extends PayTerminal {

    /** The port YedPayWork calls when the IP typed in names none. */
    public static final int PORT = 8086;
    private static final List<String> GATEWAYS = Arrays.asList("ALIPAY", "WECHATPAY", "GRABPAY", "SGQR", "PAYNOW", "CARD");

    /** The key the shop copies from the terminal into the register settings. */
    public final String apiKey;
    /** The sales by the transaction id the terminal gave them. */
    public final Map<String, JsonObject> sales = new LinkedHashMap<>();

    public YedPayTerminal(int port, String apiKey) throws IOException {
        super(port);
        this.apiKey = apiKey;
    }

    @Override
    String answer(String path, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("apiKey") || !apiKey.equals(request.get("apiKey").getAsString())) {
            return refusal("1001", "Invalid API key");
        }
        if ("/api/pay".equals(path)) {
            BigDecimal amount = new BigDecimal(request.get("amount").getAsString());
            String gateway = request.get("gateway").getAsString();
            if (amount.signum() <= 0 || !GATEWAYS.contains(gateway)) {
                return refusal("1002", "Cannot take " + amount + " by " + gateway);
            }
            JsonObject sale = new JsonObject();
            sale.addProperty("transactionId", "YD" + System.currentTimeMillis() + sales.size());
            sale.addProperty("orderNo", request.get("orderNo").getAsString());
            sale.addProperty("gateway", gateway);
            sale.addProperty("amount", amount.toPlainString());
            sale.addProperty("refunded", "0");
            sale.addProperty("status", "SUCCESS");
            sales.put(sale.get("transactionId").getAsString(), sale);
            return done(sale);
        }
        JsonObject sale = find(request);
        if (sale == null) {
            return refusal("1004", "No sale " + request);
        }
        if ("/api/query".equals(path)) {
            return done(sale);
        }
        if (!"/api/refund".equals(path)) {
            return refusal("1005", "Unknown request " + path);
        }
        BigDecimal amount = new BigDecimal(request.get("amount").getAsString());
        BigDecimal left = new BigDecimal(sale.get("amount").getAsString()).subtract(new BigDecimal(sale.get("refunded").getAsString()));
        if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
            return refusal("1006", "Refund of " + amount + " is more than the " + left + " left");
        }
        sale.addProperty("refunded", amount.add(new BigDecimal(sale.get("refunded").getAsString())).toPlainString());
        JsonObject refund = new JsonObject();
        refund.addProperty("transactionId", sale.get("transactionId").getAsString());
        refund.addProperty("amount", amount.toPlainString());
        refund.addProperty("status", "REFUNDED");
        return done(refund);
    }

    /** The sale of the transaction id asked, or else the newest of the order number asked. */
    private JsonObject find(JsonObject request) {
        if (request.has("transactionId")) {
            return sales.get(request.get("transactionId").getAsString());
        }
        JsonObject found = null;
        for (JsonObject sale : sales.values()) {
            if (request.has("orderNo") && sale.get("orderNo").getAsString().equals(request.get("orderNo").getAsString())) {
                found = sale;
            }
        }
        return found;
    }

    private static String done(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0000");
        answer.addProperty("message", "Approved");
        answer.add("data", data.deepCopy());
        return answer.toString();
    }

    private static String refusal(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }
}
