// Stand-in for the member part of the shop's cloud back end, which can't be had: members kept in
// memory from the requests (register, find by phone, card, name or e-mail, recharge by the shop's
// recharge rules), seeded from seed.json's members, memberLevels and rechargeRules.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class MemberEndpoints {

    /** The app offers to register a member that the query does not find (InputMemberDialog.checkRegister). */
    static final String CODE_NOT_MEMBER = "100004";

    private final SaasData data;
    private final JsonArray members;
    private final JsonArray levels;
    private final JsonArray rules;
    private final JsonArray recharges = new JsonArray();
    private int lastMember;

    MemberEndpoints(SaasData data) {
        this.data = data;
        members = data.list("members");
        levels = data.list("memberLevels");
        rules = data.list("rechargeRules");
        lastMember = members.size();
        for (JsonElement member : members) {
            withLevel(member.getAsJsonObject());
        }
    }

    void addTo(Map<String, SaasServer.Endpoint> endpoints) {
        endpoints.put("registerUser.action", this::register);
        endpoints.put("queryConsumeUserByPhone.action", this::find);
        endpoints.put("queryUserByMultPay.action", this::find);
        endpoints.put("queryMemLevelInfoList.action", request -> ok(levels.deepCopy()));
        endpoints.put("getMerRule.action", request -> ok(rules.deepCopy()));
        endpoints.put("rechargePay.action", this::recharge);
        endpoints.put("rechargeQuery.action", this::rechargeState);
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

    /** A member as the app reads it: the balance is the recharged and the given part, with each list it reads. */
    private static JsonObject shown(JsonObject member) {
        JsonObject shown = member.deepCopy();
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

    private synchronized JsonObject rechargeState(JsonObject request) throws SaasServer.Refusal {
        for (JsonElement record : recharges) {
            if (param(record.getAsJsonObject(), "mchntOrderNo").equals(param(request, "mchntOrderNo"))) {
                return ok(record.deepCopy());
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Recharge " + param(request, "mchntOrderNo") + " does not exist");
    }
}
