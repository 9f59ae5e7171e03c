// Stand-in for the shop back end's employee and setting services, which can't be had:
// the shop's employees (its cashiers and the shopping guides of the seed's "mechanics"), the cards
// bound to them, their clock-ins and clock-outs, the cashiers' password check, the settings the
// app saves and the shop's business model, kept in memory.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmployeeEndpoints {

    /** The app opens its employee dialog for a card that is bound to nobody (EmployeeCheckInFragment). */
    static final String CODE_CARD_UNBOUND = "700004";

    private final SaasData data;
    private final JsonArray mechanics;
    /** Card number by employee id. */
    private final Map<String, String> cards = new HashMap<>();
    private final List<JsonObject> checks = new ArrayList<>();
    private long lastMechanicId = 90000;

    EmployeeEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        mechanics = data.list("mechanics");
        endpoints.put("selectShopCashierList.action", request -> ok(employees()));
        endpoints.put("getShopMechanicList.action", request -> ok(mechanics()));
        endpoints.put("addMechanicInfo.action", this::addMechanic);
        endpoints.put("bindUserCard.action", this::bindCard);
        endpoints.put("posCheck.action", this::check);
        endpoints.put("queryAttendanceList.action", this::attendance);
        endpoints.put("verifyDishCashierPwdPwd.action", this::verifyPassword);
        // In place of the seed's settings alone: the settings saved since.
        endpoints.put("getCashierSetInfo.action", request -> ok(settings()));
        endpoints.put("saveCashierSetInfo.action", this::saveSettings);
        endpoints.put("saveShopBusiModel.action", this::saveBusiModel);
    }

    /** The cashiers and the guides as the clock-in screen lists them (CashierInfoModel), with their cards. */
    synchronized JsonArray employees() {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.cashierList()) {
            JsonObject cashier = element.getAsJsonObject();
            list.add(employee(param(cashier, "cashierId"), param(cashier, "cashierName"), param(cashier, "phone"),
                    param(cashier, "cashierType"), false));
        }
        for (JsonElement element : mechanics) {
            JsonObject guide = element.getAsJsonObject();
            list.add(employee(param(guide, "mechanicId"), param(guide, "userName"), param(guide, "phone"), "2", true));
        }
        return list;
    }

    private JsonObject employee(String id, String name, String phone, String type, boolean mechanic) {
        JsonObject employee = new JsonObject();
        employee.addProperty("cashierId", id);
        employee.addProperty("cashierName", name);
        employee.addProperty("phone", phone);
        employee.addProperty("cashierType", type);
        employee.addProperty("mechanic", mechanic);
        employee.addProperty("bindCard", cards.containsKey(id));
        employee.addProperty("bindCardNo", cards.get(id));
        return employee;
    }

    private synchronized JsonObject employee(String id) throws SaasServer.Refusal {
        for (JsonElement employee : employees()) {
            if (param(employee.getAsJsonObject(), "cashierId").equals(id)) {
                return employee.getAsJsonObject();
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Employee " + id + " does not exist");
    }

    synchronized JsonArray mechanics() {
        return mechanics.deepCopy();
    }

    /** A new guide (CheckInEmployeeDialog), with the card the request names; answers the guide's id. */
    private synchronized JsonObject addMechanic(JsonObject request) throws SaasServer.Refusal {
        if (param(request, "userName").isEmpty()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The name is required");
        }
        String id = String.valueOf(++lastMechanicId);
        bind(id, param(request, "bindCardNo"));
        JsonObject guide = new JsonObject();
        guide.addProperty("mechanicId", id);
        guide.addProperty("userName", param(request, "userName"));
        guide.addProperty("phone", param(request, "phone"));
        guide.addProperty("salesCommission", 0);
        mechanics.add(guide);
        return ok(new JsonPrimitive(Long.parseLong(id)));
    }

    private synchronized JsonObject bindCard(JsonObject request) throws SaasServer.Refusal {
        employee(param(request, "bindCashierId"));
        bind(param(request, "bindCashierId"), param(request, "bindCardNo"));
        return ok(null);
    }

    /** Binds the card to the employee in place of the one held before; a card holds one employee. */
    private void bind(String id, String cardNo) throws SaasServer.Refusal {
        if (cardNo.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> card : cards.entrySet()) {
            if (card.getValue().equalsIgnoreCase(cardNo) && !card.getKey().equals(id)) {
                throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Card " + cardNo + " is bound to another employee");
            }
        }
        cards.put(id, cardNo);
    }

    /** A clock-in (checkType 00) or clock-out (01) of the employee, with the card bound to them (PosCheckModel). */
    private synchronized JsonObject check(JsonObject request) throws SaasServer.Refusal {
        JsonObject employee = employee(param(request, "personId"));
        String cardNo = param(request, "cardNo");
        if (!cardNo.isEmpty() && !cardNo.equalsIgnoreCase(param(employee, "bindCardNo"))) {
            throw new SaasServer.Refusal(CODE_CARD_UNBOUND, "Card " + cardNo + " is not bound to " + param(employee, "cashierName"));
        }
        if (!"00".equals(param(request, "checkType")) && !"01".equals(param(request, "checkType"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Unknown check type " + param(request, "checkType"));
        }
        String now = data.shopTime();
        JsonObject check = new JsonObject();
        check.addProperty("attendanceId", checks.size() + 1);
        check.addProperty("shopId", Long.parseLong(data.shopId()));
        check.addProperty("personId", param(employee, "cashierId"));
        check.addProperty("personType", param(request, "personType"));
        check.addProperty("employeeName", param(employee, "cashierName"));
        check.addProperty("isGuider", employee.get("mechanic").getAsBoolean() ? "1" : "0");
        check.addProperty("phone", param(employee, "phone"));
        check.addProperty("cardNo", cardNo);
        check.addProperty("checkType", param(request, "checkType"));
        check.addProperty("checkTime", now);
        check.addProperty("recordDate", now.substring(0, 10));
        check.addProperty("deviceSn", param(request, "appSn"));
        checks.add(check);
        int count = 0;
        for (JsonObject done : checks) {
            if (param(done, "personId").equals(param(check, "personId")) && param(done, "recordDate").equals(param(check, "recordDate"))) {
                count++;
            }
        }
        JsonObject answer = check.deepCopy();
        answer.addProperty("checkCount", count);
        return ok(answer);
    }

    /** The checks in the asked time range (and of the asked employee), newest first, one page, with their totals. */
    private synchronized JsonObject attendance(JsonObject request) {
        String start = param(request, "startTime"), end = param(request, "endTime"), employeeId = param(request, "employeeId");
        List<JsonObject> found = new ArrayList<>();
        Set<String> persons = new LinkedHashSet<>();
        for (int i = checks.size() - 1; i >= 0; i--) {
            JsonObject check = checks.get(i);
            String time = param(check, "checkTime");
            if ((start.isEmpty() || time.compareTo(start) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)
                    && (employeeId.isEmpty() || employeeId.equals(param(check, "personId")))) {
                found.add(check);
                persons.add(param(check, "personId"));
            }
        }
        int pageNo = Math.max(1, Integer.parseInt(param(request, "pageNo").isEmpty() ? "1" : param(request, "pageNo")));
        int pageSize = param(request, "pageSize").isEmpty() ? 20 : Integer.parseInt(param(request, "pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            page.add(found.get(i).deepCopy());
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalPersons", String.valueOf(persons.size()));
        summary.addProperty("totalTimes", found.size());
        summary.addProperty("avgTimesPerPerson", persons.isEmpty() ? "0" : String.format("%.1f", (double) found.size() / persons.size()));
        JsonObject answer = new JsonObject();
        answer.add("summary", summary);
        answer.add("recordList", page);
        return ok(answer);
    }

    /** The checks kept, oldest first. */
    public synchronized List<JsonObject> checks() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject check : checks) {
            copy.add(check.deepCopy());
        }
        return copy;
    }

    /** Another cashier's password (dishCashierPwd, the MD5 the app sends) answers that cashier's data. */
    private JsonObject verifyPassword(JsonObject request) throws Exception {
        JsonObject cashier = data.cashier(param(request, "dishCashierId"));
        if (cashier == null || !Signing.md5(cashier.get("password").getAsString()).equalsIgnoreCase(param(request, "dishCashierPwd"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_LOGIN_ERROR, "Wrong password");
        }
        return ok(data.userInfo(cashier, param(request, "appSn"), ""));
    }

    /** The shop's settings as the app saved them last (AppSettingManager), the seed's before that. */
    public synchronized JsonObject settings() {
        return data.cashierSettings();
    }

    /** Keeps each setting section that the request holds, and the version the app stamped on them. */
    private synchronized JsonObject saveSettings(JsonObject request) {
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (entry.getValue().isJsonObject() || "configVersion".equals(entry.getKey()) || "autoCashierType".equals(entry.getKey())) {
                data.saveCashierSetting(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return ok(null);
    }

    /** The shop's business model, one that the shop supports (supportBusiModelList). */
    private JsonObject saveBusiModel(JsonObject request) throws SaasServer.Refusal {
        String model = param(request, "busiModel");
        JsonElement supportedList = data.shopInfo().get("supportBusiModelList");
        for (JsonElement supported : supportedList == null ? new JsonArray() : supportedList.getAsJsonArray()) {
            if (param(supported.getAsJsonObject(), "busiModelType").equals(model)) {
                data.putShop("busiModel", new JsonPrimitive(model));
                return ok(null);
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The shop does not support business model " + model);
    }
}
