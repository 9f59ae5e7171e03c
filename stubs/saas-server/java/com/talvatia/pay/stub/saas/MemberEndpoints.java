// Stand-in for the member part of the shop's cloud back end, which can't be had: members kept in
// memory from the requests (register, find by phone, card, name or e-mail, edit, recharge by the shop's
// recharge rules, pay with the balance and coupons, refund to the balance, the member's orders),
// seeded from seed.json's members, memberLevels, rechargeRules and memberCoupons.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

class MemberEndpoints {

    /** The app offers to register a member that the query does not find (InputMemberDialog.checkRegister). */
    static final String CODE_NOT_MEMBER = "100004";

    private final SaasData data;
    private final JsonArray members;
    private final JsonArray levels;
    private final JsonArray rules;
    private final JsonArray coupons;
    private final JsonArray recharges = new JsonArray();
    private int lastMember;

    MemberEndpoints(SaasData data) {
        this.data = data;
        members = data.list("members");
        levels = data.list("memberLevels");
        rules = data.list("rechargeRules");
        coupons = data.list("memberCoupons");
        lastMember = members.size();
        for (JsonElement member : members) {
            withLevel(member.getAsJsonObject());
        }
    }

    void addTo(Map<String, SaasServer.Endpoint> endpoints) {
        endpoints.put("registerUser.action", this::register);
        endpoints.put("queryConsumeUserByPhone.action", this::find);
        endpoints.put("queryUserByMultPay.action", this::find);
        endpoints.put("supplementMemInfo.action", this::edit);
        endpoints.put("queryMemLevelInfoList.action", request -> ok(levels.deepCopy()));
        endpoints.put("getMerRule.action", request -> ok(rules.deepCopy()));
        endpoints.put("rechargePay.action", this::recharge);
        endpoints.put("rechargeQuery.action", this::rechargeState);
        endpoints.put("calYfkAmt.action", this::usableBalance);
        endpoints.put("queryUserInfo.action", this::balance);
        endpoints.put("queryUserTradeList.action", this::orders);
        SaasServer.Endpoint pay = endpoints.get("goPay.action"), refund = endpoints.get("refund.action");
        endpoints.put("goPay.action", request -> pay(request, pay));
        endpoints.put("refund.action", request -> refund(request, refund));
    }

    /** The member with the value in the field, or null. */
    private JsonObject member(String field, String value) {
        for (JsonElement member : members) {
            if (!value.isEmpty() && value.equals(param(member.getAsJsonObject(), field))) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject level(long levelValue) {
        for (JsonElement level : levels) {
            if (level.getAsJsonObject().get("levelValue").getAsLong() == levelValue) {
                return level.getAsJsonObject();
            }
        }
        return levels.get(0).getAsJsonObject();
    }

    /** The member's level name and the level's discount (MemberInfoModel's level fields). */
    private void withLevel(JsonObject member) {
        JsonObject level = level(SaasData.longOf(member, "levelValue"));
        for (String name : new String[]{"levelValue", "levelName", "memberLevelDisFlag", "lcType", "LDist", "LDisAmt", "levelMaxDisAmt"}) {
            if (level.has(name)) {
                member.add(name, level.get(name));
            }
        }
    }

    /**
     * Registers a member from the form (RegsiterCustomerParams); a phone or card that is already a
     * member's is refused. Answers the phone the app then finds the member by.
     */
    private synchronized JsonObject register(JsonObject request) throws SaasServer.Refusal {
        String phone = param(request, "phone"), card = param(request, "offlineCardNo");
        if (phone.isEmpty() && card.isEmpty()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please enter a phone number or a card number");
        }
        if (member("phone", phone) != null || member("offlineCardNo", card) != null) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The phone number or card is already a member's");
        }
        JsonObject member = new JsonObject();
        member.addProperty("openId", "M" + data.shopId() + String.format("%05d", ++lastMember));
        member.addProperty("phone", phone);
        member.addProperty("offlineCardNo", card);
        member.addProperty("cardNum", card);
        for (String name : new String[]{"userName", "firstName", "email", "sex", "promoterNo"}) {
            member.addProperty(name, param(request, name));
        }
        member.addProperty("userBirth", param(request, "userbirth"));
        member.addProperty("showName", param(request, "userName").isEmpty() ? phone : param(request, "userName"));
        member.addProperty("hasPwd", param(request, "pwd").isEmpty() ? "0" : "1");
        member.addProperty("levelValue", SaasData.longOf(request, "levelValue"));
        member.addProperty("registTime", data.shopTime());
        member.addProperty("balance", 0);
        member.addProperty("trBal", 0);
        member.addProperty("freeBal", 0);
        member.addProperty("totalPoint", 0);
        withLevel(member);
        members.add(member);
        return ok(new JsonPrimitive(phone.isEmpty() ? card : phone));
    }

    /**
     * Finds members by openId, or by the query text as the query type says: 01 phone, 02 card,
     * 03 name, 04 e-mail, none any of them. A query that finds none is refused as not registered.
     */
    private synchronized JsonObject find(JsonObject request) throws SaasServer.Refusal {
        String openId = param(request, "openId"), text = param(request, "phone"), type = param(request, "qryUserType");
        JsonArray found = new JsonArray();
        for (JsonElement element : members) {
            JsonObject member = element.getAsJsonObject();
            boolean match = openId.isEmpty() ? !text.isEmpty() && (
                    (type.isEmpty() || "01".equals(type)) && text.equals(param(member, "phone"))
                    || (type.isEmpty() || "02".equals(type)) && (text.equals(param(member, "offlineCardNo")) || text.equals(param(member, "cardNum")))
                    || (type.isEmpty() || "03".equals(type)) && text.equals(param(member, "userName"))
                    || (type.isEmpty() || "04".equals(type)) && text.equals(param(member, "email")))
                    : openId.equals(param(member, "openId"));
            if (match) {
                found.add(shown(member));
            }
        }
        if (found.size() == 0) {
            throw new SaasServer.Refusal(CODE_NOT_MEMBER, "Not a member yet");
        }
        return ok(found);
    }

    /**
     * A member as the app reads it: the balance is the recharged and the given part; the coupons
     * held, each with the calculator's model of it (jarCouponModel), with each list it reads.
     */
    private JsonObject shown(JsonObject member) {
        JsonObject shown = member.deepCopy();
        JsonArray canUse = new JsonArray();
        for (JsonElement held : SaasData.arrayOf(member, "coupons")) {
            for (JsonElement coupon : coupons) {
                if (SaasData.longOf(coupon.getAsJsonObject(), "mchntCouponId") == SaasData.longOf(held.getAsJsonObject(), "mchntCouponId")
                        && SaasData.longOf(held.getAsJsonObject(), "totalSum") > 0) {
                    JsonObject info = coupon.getAsJsonObject().deepCopy();
                    info.add("totalSum", held.getAsJsonObject().get("totalSum"));
                    JsonObject model = info.deepCopy();
                    model.add("couponType", info.get("favbType"));
                    info.add("jarCouponModel", model);
                    canUse.add(info);
                }
            }
        }
        shown.remove("coupons");
        shown.add("canUseCouponList", canUse);
        long balance = SaasData.longOf(member, "trBal") + SaasData.longOf(member, "freeBal");
        shown.addProperty("balance", balance);
        shown.addProperty("realBal", balance);
        shown.addProperty("userTotalPoint", SaasData.longOf(member, "totalPoint"));
        for (String list : new String[]{"canUseCouponList", "cannotUseCouponList", "userTimesCardList", "labelList", "rmkInfoList"}) {
            if (!shown.has(list)) {
                shown.add(list, new JsonArray());
            }
        }
        return shown;
    }

    /**
     * Edits the member that openId names with the form's fields (UpdateMemberInfoParams); a phone or
     * card that is another member's is refused.
     */
    private synchronized JsonObject edit(JsonObject request) throws SaasServer.Refusal {
        JsonObject member = existing(request);
        for (String field : new String[]{"phone", "offlineCardNo"}) {
            JsonObject other = member(field, param(request, field));
            if (other != null && other != member) {
                throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The phone number or card is already a member's");
            }
        }
        for (String name : new String[]{"phone", "offlineCardNo", "userName", "firstName", "email", "age", "levelValue"}) {
            if (request.has(name)) {
                member.add(name, request.get(name));
            }
        }
        member.addProperty("cardNum", param(member, "offlineCardNo"));
        member.addProperty("showName", param(member, "userName").isEmpty() ? param(member, "phone") : param(member, "userName"));
        if (request.has("userbirth")) {
            member.add("userBirth", request.get("userbirth"));
        }
        if (!param(request, "pwd").isEmpty()) {
            member.addProperty("hasPwd", "1");
        }
        withLevel(member);
        return ok(null);
    }

    private JsonObject existing(JsonObject request) throws SaasServer.Refusal {
        JsonObject member = member("openId", param(request, "openId"));
        if (member == null) {
            throw new SaasServer.Refusal(CODE_NOT_MEMBER, "Member " + param(request, "openId") + " does not exist");
        }
        return member;
    }

    /**
     * A recharge paid at the till: the rule named by ruleId gives what it gives for the amount
     * (fixed 01: its charge and free amount; by proportion 02: freeRate percent of each full
     * charge; manual 03: the amount and gift entered), and its points.
     */
    private synchronized JsonObject recharge(JsonObject request) throws SaasServer.Refusal {
        JsonObject member = existing(request);
        JsonObject rule = null;
        for (JsonElement element : rules) {
            if (SaasData.longOf(element.getAsJsonObject(), "id") == SaasData.longOf(request, "ruleId")) {
                rule = element.getAsJsonObject();
            }
        }
        if (rule == null) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Unknown recharge rule " + param(request, "ruleId"));
        }
        String type = param(rule, "ruleType");
        long step = SaasData.longOf(rule, "charge");
        long charge = "01".equals(type) ? step : SaasData.longOf(request, "chargeAmt");
        long free = SaasData.longOf(request, "freeAmt"), points = SaasData.longOf(request, "freePoint");
        if (!"03".equals(type)) {
            long steps = step <= 0 || charge < step ? 0 : charge / step;
            free = "01".equals(type) ? (steps > 0 ? SaasData.longOf(rule, "free") : 0) : steps * step * SaasData.longOf(rule, "freeRate") / 100;
            points = steps * SaasData.longOf(rule, "freePoint");
        }
        if (charge <= 0 && free <= 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please enter the recharge amount");
        }
        member.addProperty("trBal", SaasData.longOf(member, "trBal") + charge);
        member.addProperty("freeBal", SaasData.longOf(member, "freeBal") + free);
        member.addProperty("totalPoint", SaasData.longOf(member, "totalPoint") + points);
        JsonObject record = new JsonObject();
        record.addProperty("mchntOrderNo", param(request, "mchntOrderNo"));
        record.addProperty("openId", param(member, "openId"));
        record.addProperty("chargeAmt", charge);
        record.addProperty("freeAmt", free);
        record.addProperty("freePoint", points);
        record.addProperty("payType", param(request, "payType"));
        record.addProperty("payName", data.payName(param(request, "payType")));
        record.addProperty("payTime", data.shopTime());
        record.addProperty("balance", shown(member).get("balance").getAsLong());
        recharges.add(record);
        return ok(record.deepCopy());
    }

    /** What of the member's balance the order may use: all of it (VerityBalanceModel). */
    private synchronized JsonObject usableBalance(JsonObject request) throws SaasServer.Refusal {
        JsonObject member = shown(existing(request)), usable = new JsonObject();
        usable.addProperty("usableBalace", member.get("balance").getAsLong());
        usable.addProperty("payOverAmt", 0);
        usable.addProperty("mainAccount", true);
        usable.addProperty("accountName", param(member, "showName"));
        usable.addProperty("noticeMsg", "");
        return ok(usable);
    }

    private synchronized JsonObject balance(JsonObject request) throws SaasServer.Refusal {
        JsonObject member = shown(existing(request)), balance = new JsonObject();
        balance.add("userBalance", member.get("balance"));
        balance.add("memberLevel", member.get("levelValue"));
        balance.add("memberName", member.get("showName"));
        balance.add("trBal", member.get("trBal"));
        balance.add("freeBal", member.get("freeBal"));
        return ok(balance);
    }

    /**
     * Pays an order: with the member's balance (YFK), as far as it reaches, lowering it by what is
     * paid, the recharged part first. Once the order is paid, the coupons it uses (its
     * placeOrderMemberDisReqData's manyCouponJSON) leave the member's hand.
     */
    private synchronized JsonObject pay(JsonObject request, SaasServer.Endpoint pay) throws Exception {
        boolean balance = "YFK".equals(param(request, "payType"));
        JsonObject member = balance ? existing(request) : null;
        long paid = 0;
        if (balance) {
            JsonObject order = data.existingOrder(param(request, "orderNo"));
            long due = order.get("waitPayAmt").getAsLong();
            paid = SaasData.longOf(request, "partPayAmt") > 0 ? Math.min(SaasData.longOf(request, "partPayAmt"), due) : due;
            if (paid > shown(member).get("balance").getAsLong()) {
                throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The member's balance is not enough");
            }
        }
        JsonObject answer = pay.answer(request);
        if (!SaasServer.CODE_SUCCESS.equals(param(answer, "resultCode"))) {
            return answer;
        }
        if (member != null) {
            long fromRecharged = Math.min(paid, SaasData.longOf(member, "trBal"));
            member.addProperty("trBal", SaasData.longOf(member, "trBal") - fromRecharged);
            member.addProperty("freeBal", SaasData.longOf(member, "freeBal") - (paid - fromRecharged));
        }
        JsonObject order = answer.getAsJsonObject("data");
        JsonObject holder = member("openId", param(order, "openId"));
        if (holder != null && SaasData.PAID.equals(param(order, "orderState")) && order.has("placeOrderMemberDisReqData")) {
            for (JsonElement used : SaasData.arrayOf(order.getAsJsonObject("placeOrderMemberDisReqData"), "manyCouponJSON")) {
                for (JsonElement held : SaasData.arrayOf(holder, "coupons")) {
                    if (SaasData.longOf(held.getAsJsonObject(), "mchntCouponId") == SaasData.longOf(used.getAsJsonObject(), "mchntCouponId")) {
                        held.getAsJsonObject().addProperty("totalSum", Math.max(0, SaasData.longOf(held.getAsJsonObject(), "totalSum")
                                - SaasData.longOf(used.getAsJsonObject(), "disSum")));
                    }
                }
            }
        }
        return answer;
    }

    /** Refunds an order: what its balance payments give back raises the member's balance again. */
    private synchronized JsonObject refund(JsonObject request, SaasServer.Endpoint refund) throws Exception {
        JsonArray before = data.existingOrder(param(request, "orderNo")).getAsJsonArray("payRecordList");
        JsonObject answer = refund.answer(request);
        if (SaasServer.CODE_SUCCESS.equals(param(answer, "resultCode"))) {
            JsonObject order = answer.getAsJsonObject("data");
            JsonObject member = member("openId", param(order, "openId"));
            JsonArray after = order.getAsJsonArray("payRecordList");
            for (int i = 0; member != null && i < after.size(); i++) {
                if ("YFK".equals(param(after.get(i).getAsJsonObject(), "payType"))) {
                    long back = SaasData.longOf(after.get(i).getAsJsonObject(), "refundAmt") - SaasData.longOf(before.get(i).getAsJsonObject(), "refundAmt");
                    member.addProperty("trBal", SaasData.longOf(member, "trBal") + back);
                }
            }
        }
        return answer;
    }

    /**
     * One page (pageNum, pageSize) of the member's orders paid in the asked time range, newest
     * first, as its consumption records (UserConsumeModel).
     */
    private synchronized JsonObject orders(JsonObject request) throws SaasServer.Refusal {
        String openId = param(existing(request), "openId"), begin = param(request, "beginTimeStr"), end = param(request, "endTimeStr");
        List<JsonObject> found = data.orders(order -> openId.equals(param(order, "openId")) && !order.get("canPay").getAsBoolean()
                && (begin.isEmpty() || param(order, "payTm").compareTo(begin) >= 0) && (end.isEmpty() || param(order, "payTm").compareTo(end) <= 0));
        int pageSize = param(request, "pageSize").isEmpty() ? 20 : Integer.parseInt(param(request, "pageSize"));
        int from = Math.max(0, (param(request, "pageNum").isEmpty() ? 0 : Integer.parseInt(param(request, "pageNum")) - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject order : found.subList(Math.min(from, found.size()), Math.min(from + pageSize, found.size()))) {
            JsonObject record = new JsonObject();
            record.addProperty("orderNo", param(order, "orderNoStr"));
            record.addProperty("orderAmt", SaasData.longOf(order, "orderDisAmt"));
            // The discount: the member's (decutType) and the coupon's or points' beside it (decutTypeExtra).
            JsonObject discount = order.has("placeOrderMemberDisReqData") ? order.getAsJsonObject("placeOrderMemberDisReqData") : new JsonObject();
            String extraType = param(discount, "discountTypeExtra");
            long extra = SaasData.longOf(discount, "02".equals(extraType) ? "couponAmt" : "01".equals(extraType) ? "integralDeductionAmt" : "");
            record.addProperty("decutAmt", SaasData.longOf(order, "orderDisAmt") - SaasData.longOf(order, "payAmt") - extra);
            record.addProperty("decutType", param(discount, "discountType"));
            record.addProperty("decutTypeExtra", extraType);
            record.addProperty("decutTypeExtraAmt", extra);
            StringBuilder payNames = new StringBuilder();
            for (JsonElement payment : order.getAsJsonArray("payRecordList")) {
                payNames.append(payNames.length() > 0 ? ", " : "").append(param(payment.getAsJsonObject(), "payName"));
            }
            record.addProperty("payType", payNames.toString());
            record.addProperty("payTimeStr", param(order, "payTm"));
            record.addProperty("shopName", data.shopInfo().get("shopName").getAsString());
            record.addProperty("payStateTxt", SaasData.PAID.equals(param(order, "orderState")) ? "Paid" : "Refunded");
            record.addProperty("consumTypeTxt", "Order");
            list.add(record);
        }
        return ok(list);
    }

    private synchronized JsonObject rechargeState(JsonObject request) throws SaasServer.Refusal {
        for (JsonElement record : recharges) {
            if (param(record.getAsJsonObject(), "mchntOrderNo").equals(param(request, "mchntOrderNo"))) {
                return ok(record.deepCopy());
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Recharge " + param(request, "mchntOrderNo") + " does not exist");
    }
}
