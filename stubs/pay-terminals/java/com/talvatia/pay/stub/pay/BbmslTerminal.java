// Stand-in for a BBMSL card terminal on the shop's LAN (BBMSLPayWork), which can't be had. Its protocol, as the
// pay work writes it: an HTTP POST of JSON that carries the terminal's account and password; /api/sale approves
// the sale of the orderNo for the amount asked (in cents) and keeps it under a transaction id of its own,
// /api/query finds a kept sale by its transactionId or orderNo, and /api/refund refunds what is left of a sale.
// Each answers {code, message, transactionId, orderNo, amount, refunded, status}; code "00" approves, any other
// refuses with its message (an unknown account or password, an unknown sale, an amount out of range).
package com.talvatia.pay.stub.pay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class BbmslTerminal extends PayTerminal {

    /** The port BBMSLPayWork calls the terminal on. */
    public static final int PORT = 8484;

    public final String account;
    public final String password;
    /** The sales by their transaction id. */
    public final Map<String, JsonObject> transactions = new LinkedHashMap<>();

    public BbmslTerminal(int port, String account, String password) throws IOException {
        super(port);
        this.account = account;
        this.password = password;
    }

    @Override
    String answer(String path, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String from = text(request, "account");
        if (!account.equals(from) || !password.equals(text(request, "password"))) {
            return refusal("05", "Account " + from + " or its password is not known to this terminal");
        }
        if ("/api/sale".equals(path)) {
            long amount = request.get("amount").getAsLong();
            if (amount <= 0) {
                return refusal("13", "Amount " + amount + " is not more than 0");
            }
            JsonObject sale = new JsonObject();
            sale.addProperty("transactionId", String.format("BB%012d", transactions.size() + 1));
            sale.addProperty("orderNo", text(request, "orderNo"));
            sale.addProperty("amount", amount);
            sale.addProperty("refunded", 0L);
            sale.addProperty("status", "PAID");
            transactions.put(sale.get("transactionId").getAsString(), sale);
            return approved(sale);
        }
        JsonObject sale = transactions.get(text(request, "transactionId"));
        for (JsonObject kept : transactions.values()) {
            if (sale == null && kept.get("orderNo").getAsString().equals(text(request, "orderNo"))) {
                sale = kept;
            }
        }
        if (sale == null) {
            return refusal("25", "No sale " + text(request, "transactionId") + text(request, "orderNo"));
        }
        if ("/api/query".equals(path)) {
            return approved(sale);
        }
        if (!"/api/refund".equals(path)) {
            return refusal("12", "Unknown request " + path);
        }
        long left = sale.get("amount").getAsLong() - sale.get("refunded").getAsLong();
        long amount = request.get("amount").getAsLong();
        if (amount <= 0 || amount > left) {
            return refusal("13", "Refund of " + amount + " is not within the " + left + " left");
        }
        sale.addProperty("refunded", sale.get("refunded").getAsLong() + amount);
        sale.addProperty("status", amount == left ? "REFUNDED" : "PAID");
        return approved(sale);
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString() : "";
    }

    private static String approved(JsonObject sale) {
        JsonObject answer = sale.deepCopy();
        answer.addProperty("code", "00");
        answer.addProperty("message", "Approved");
        return answer.toString();
    }

    private static String refusal(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }
}
