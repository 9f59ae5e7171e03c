// Stand-in for a QFPay payment terminal on the shop's LAN (QFPayWork), which can't be had. Its protocol, as
// the pay work writes it: an HTTP POST whose body is the AES-CBC text (the terminal's POS key, Base64) of
// "{content:{name=value,...}, digest:'MD5 of content and key'}"; the answer is JSON with respcd 6000 and its
// data AES-encrypted the same way. It approves each sale (func_type 1001) for the amount asked, keeps the
// trade under the order id it gives, and refunds (1002) and finds (4001) the trades it keeps.
package com.talvatia.pay.stub.pay;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QfPayTerminal extends PayTerminal {

    /** The port QFPayWork calls when the channel's settings name none. */
    public static final int PORT = 9001;
    private static final byte[] IV = "qfpay202306_hjsh".getBytes(StandardCharsets.UTF_8);

    private final String posKey;
    /** The trades by the order id the terminal gave them. */
    public final Map<String, JsonObject> trades = new LinkedHashMap<>();

    public QfPayTerminal(int port, String posKey) throws IOException {
        super(port);
        this.posKey = posKey;
    }

    @Override
    String answer(String path, String body) throws Exception {
        String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        int digestAt = plain.lastIndexOf(", digest:'");
        String content = plain.substring("{content:".length(), digestAt);
        if (!md5(content + posKey).equalsIgnoreCase(plain.substring(digestAt + 10, plain.lastIndexOf('\'')))) {
            return refusal("1108", "Digest check failed");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : content.substring(1, content.length() - 1).split(",")) {
            fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1).replace("'", ""));
        }
        String func = fields.get("func_type");
        if ("/api/pos/trade".equals(path) && "1001".equals(func)) {
            JsonObject trade = new JsonObject();
            trade.addProperty("orderId", "QF" + System.currentTimeMillis() + trades.size());
            trade.addProperty("syssn", String.format("%020d", trades.size() + 1));
            trade.addProperty("out_trade_no", fields.get("out_trade_no"));
            trade.addProperty("channel", fields.get("channel"));
            trade.addProperty("txamt", new BigDecimal(fields.get("amt")).toPlainString());
            trade.addProperty("refunded", "0");
            trades.put(trade.get("orderId").getAsString(), trade);
            return approved(trade);
        }
        JsonObject trade = trades.get(fields.get("orderId"));
        if ("/api/pos/cancel_request".equals(path) && "5001".equals(func)) {
            return approved(new JsonObject());
        }
        if (trade == null) {
            return refusal("1143", "No trade " + fields.get("orderId"));
        }
        if ("/api/pos/query_transaction".equals(path) && "4001".equals(func)) {
            return approved(trade);
        }
        if (!"/api/pos/cancel".equals(path) || !"1002".equals(func)) {
            return refusal("1150", "Unknown request " + path + " " + func);
        }
        BigDecimal paid = new BigDecimal(trade.get("txamt").getAsString());
        BigDecimal refunded = new BigDecimal(trade.get("refunded").getAsString());
        BigDecimal amount = fields.containsKey("refund_amount") ? new BigDecimal(fields.get("refund_amount")) : paid.subtract(refunded);
        if (amount.signum() <= 0 || refunded.add(amount).compareTo(paid) > 0) {
            return refusal("1144", "Refund of " + amount + " is more than the " + paid.subtract(refunded) + " left");
        }
        trade.addProperty("refunded", refunded.add(amount).toPlainString());
        return approved(trade);
    }

    private String approved(JsonObject data) throws Exception {
        data.addProperty("respcd", "0000");
        JsonObject answer = new JsonObject();
        answer.addProperty("respcd", "6000");
        answer.addProperty("respmsg", "Approved");
        answer.addProperty("data", Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.toString().getBytes(StandardCharsets.UTF_8))));
        return answer.toString();
    }

    private static String refusal(String code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("respcd", code);
        answer.addProperty("respmsg", "Refused");
        answer.addProperty("resperr", error);
        return answer.toString();
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(posKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
