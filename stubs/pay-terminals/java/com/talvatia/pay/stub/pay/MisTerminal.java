// Stand-in for a MIS payment terminal on the shop's LAN (AllinPay, FPay: AbstractMisPayWork), which can't be
// had. Its protocol, as the pay work writes it: a form POST to /trans whose BUSINESS_ID names the business,
// answered with JSON whose REJCODE 00 approves. It tells its merchant (900300005), approves each card
// (100100001) and scan (100300001, 100300002) sale for the AMOUNT asked under the till's TRANS_TRACE_NO,
// keeps it, finds it by that number (600000002), refunds it by its reference or ticket number (300100001,
// 300300001) and takes the till's cancel (900200003).
package com.talvatia.pay.stub.pay;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MisTerminal extends PayTerminal {

    /** The port the MIS pay works call when the terminal's settings name none. */
    public static final int PORT = 8000;

    private final String merchId;
    /** The sales and refunds by the till's trace number. */
    public final Map<String, JsonObject> transactions = new LinkedHashMap<>();

    public MisTerminal(int port, String merchId) throws IOException {
        super(port);
        this.merchId = merchId;
    }

    @Override
    String answer(String path, String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        String business = form.getOrDefault("BUSINESS_ID", "");
        if (!"/trans".equals(path)) {
            return refusal("12", "No such service " + path);
        }
        switch (business) {
            case "900300005":
            case "900200003":
                return approved(new JsonObject(), business);
            case "100100001":
            case "100300001":
            case "100300002":
                JsonObject sale = transaction(form, business);
                boolean card = "100100001".equals(business);
                sale.addProperty("TRANS_CHANNEL", card ? "acquire" : "wechat");
                sale.addProperty("CARD_ORGN", card ? "VISA" : "");
                sale.addProperty("TRANS_STATE", "PAIED");
                sale.addProperty("TRANS_DESC", "Approved");
                return approved(sale, business);
            case "600000002":
                JsonObject found = transactions.get(form.get("TRANS_TRACE_NO"));
                return found == null ? refusal("25", "No transaction " + form.get("TRANS_TRACE_NO")) : approved(found, business);
            case "300100001":
            case "300300001":
                String key = "300100001".equals(business) ? "REF_NO" : "TRANS_TICKET_NO";
                String original = form.getOrDefault("ORIG_" + key, "");
                for (JsonObject paid : transactions.values()) {
                    if (original.equals(paid.get(key).getAsString()) && "PAIED".equals(paid.get("TRANS_STATE").getAsString())) {
                        if (Long.parseLong(form.get("AMOUNT")) > paid.get("AMOUNT").getAsLong()) {
                            return refusal("13", "Refund of " + form.get("AMOUNT") + " is more than the sale");
                        }
                        paid.addProperty("TRANS_STATE", "RETURNED");
                        JsonObject refund = transaction(form, business);
                        refund.addProperty("TRANS_STATE", "RETURNED");
                        refund.addProperty("TRANS_DESC", "Refunded " + original);
                        return approved(refund, business);
                    }
                }
                return refusal("25", "No sale to refund with " + key + " " + original);
            default:
                return refusal("12", "Unknown business " + business);
        }
    }

    /** A new transaction of the till's trace number: its amount and the terminal's reference, ticket and date. */
    private JsonObject transaction(Map<String, String> form, String business) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("TRANS_TRACE_NO", form.get("TRANS_TRACE_NO"));
        transaction.addProperty("ORIGIN_BUSINESS_ID", business);
        transaction.addProperty("TRANS_ORDER_NO", form.getOrDefault("TRANS_ORDER_NO", ""));
        transaction.addProperty("AMOUNT", Long.parseLong(form.get("AMOUNT")));
        transaction.addProperty("CURRENCY", form.getOrDefault("CURRENCY", ""));
        transaction.addProperty("REF_NO", String.format("%012d", transactions.size() + 1));
        transaction.addProperty("TRANS_TICKET_NO", String.format("%06d", transactions.size() + 1));
        transaction.addProperty("DATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        transactions.put(form.get("TRANS_TRACE_NO"), transaction);
        return transaction;
    }

    private String approved(JsonObject transaction, String business) {
        JsonObject answer = transaction.deepCopy();
        answer.addProperty("BUSINESS_ID", business);
        answer.addProperty("MERCH_ID", merchId);
        answer.addProperty("REJCODE", "00");
        answer.addProperty("REJCODE_CN", "Approved");
        return answer.toString();
    }

    private static String refusal(String code, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("REJCODE", code);
        answer.addProperty("REJCODE_CN", reason);
        return answer.toString();
    }
}
