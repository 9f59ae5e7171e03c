/*
 * Caches one desk's order state: order numbers, member open id and phone, and a JSON object
 * holding the cashier's discount and payment choices. The choices exist in two forms. jsonObject
 * is the transient working copy, and json is the stored text. parseWithJSON turns the text into
 * the object and updateJson turns the object back into text, so changes to the object are lost
 * unless updateJson runs before the text is used. The two updateData methods rebuild the object
 * from scratch, keepTimeCardDis and updateGroupList replace single keys, and hasExtPayInfo reads
 * it.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.model.DBBaseModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableCacheModel extends DBBaseModel {
    private String thirdOrderNo;
    private long orderNo;
    private String openId;
    /**
     * Starts as an empty object so keys can be put before parseWithJSON or updateData runs.
     * setJsonObject(null) removes it, which is why hasExtPayInfo checks for null.
     */
    private transient JSONObject jsonObject = new JSONObject();
    private String tableTalvatiaId;
    /**
     * Only set, by TableDiscountInfoModel.packageData; never read in this class.
     */
    private boolean heavy;
    private String json;
    private String phone;
    private String printId;
    private long id;

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public void setHeavy(boolean heavy) {
        this.heavy = heavy;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Reads the stored discount choices back into the JSON object.
     */
    @Override
    public void parseWithJSON() {
        try {
            // Null or empty text gives an empty object. Text that is not valid JSON is logged and
            // also gives an empty object, so the earlier choices are dropped, not kept.
            jsonObject = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
    }

    /**
     * Stores the JSON object's choices as the text that is saved.
     */
    public void updateJson() {
        // A null object stores null text, which parseWithJSON later reads back as an empty object.
        json = jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Saves the cashier's discount choices under the keys that AppCalcManager.parseDiscount reads.
     */
    public void updateData(HashMap<Long, Long> selectCouponMap, JSONArray selectTimeCardList, List<String> selectMemberDisTypeList,
                           CashierDisRequireData cashierDisRequireData, LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap,
                           LinkedHashMap<String, GroupPayRequireData> groupPayListMap, HashMap<Long, List<String>> freeTaxData,
                           OldWeakInfoModel oldWeakUserInfoData, TipConfigModel currentTipConfig,
                           HashMap<Long, ManualModifyTaxData> manualModifyTaxData, HashMap<Long, Long> manualSurchargeData) throws JSONException {
        // Starts a new object, so any key not written below is gone rather than kept from before;
        // for example, an empty tax map leaves no tax key at all.
        jsonObject = new JSONObject();
        if (cashierDisRequireData != null) {
            jsonObject.put("cashierDisRequireData", ObjectJsonMapper.toJson(cashierDisRequireData));
        }
        // Always written, as an empty array when the list is null, so readers find the key
        // present; the coupon and times card keys below work the same way.
        jsonObject.put("selectMemberDisTypeList", new JSONArray(selectMemberDisTypeList == null ? new ArrayList<>() : selectMemberDisTypeList));
        JSONArray coupons = new JSONArray();
        if (selectCouponMap != null) {
            for (Map.Entry<Long, Long> entry : selectCouponMap.entrySet()) {
                // Each entry becomes an object with "id" and "num": a map {7: 2} gives
                // [{"id":7,"num":2}]. HashMap iteration order decides the array order.
                coupons.put(new JSONObject().put("id", entry.getKey()).put("num", entry.getValue()));
            }
        }
        jsonObject.put("selectCouponList", coupons);
        jsonObject.put("selectTimeCardList", selectTimeCardList == null ? new JSONArray() : selectTimeCardList);
        JSONArray discounts = new JSONArray();
        if (selectDiscountListMap != null) {
            for (Map.Entry<Long, FullOrderDisRequireData> entry : selectDiscountListMap.entrySet()) {
                // Only the id and the discount count are kept from each FullOrderDisRequireData.
                // LinkedHashMap keeps the array in insertion order.
                discounts.put(new JSONObject().put("id", entry.getKey()).put("num", entry.getValue().getDisNum()));
            }
        }
        jsonObject.put("selectDiscountList", discounts);
        JSONArray groupPays = new JSONArray();
        if (groupPayListMap != null) {
            for (GroupPayRequireData data : groupPayListMap.values()) {
                // Groups with no detail list are skipped. The details of every group are flattened
                // into one array, and the map's keys are not stored.
                if (data.getGroupPayInfoList() == null) {
                    continue;
                }
                for (GroupPayDetail detail : data.getGroupPayInfoList()) {
                    groupPays.put(CopyBeanUtils.copyGroupPayBean(detail).toJSONObject());
                }
            }
        }
        jsonObject.put("groupPayList", groupPays);
        // Written only when the map is non-empty, so a missing key means no data. Both tax keys
        // and the surcharge key follow the same rule.
        if (freeTaxData != null && !freeTaxData.isEmpty()) {
            JSONObject tax = new JSONObject();
            for (Map.Entry<Long, List<String>> entry : freeTaxData.entrySet()) {
                tax.put(String.valueOf(entry.getKey()), new JSONArray(entry.getValue()));
            }
            // Stored as a string holding JSON, not as a nested object as the keys below are, so
            // readers must parse it again. Example: {5: ["A","B"]} becomes the text
            // {"5":["A","B"]}.
            jsonObject.put("freeTaxData", tax.toString());
        }
        if (manualModifyTaxData != null && !manualModifyTaxData.isEmpty()) {
            JSONObject tax = new JSONObject();
            for (Map.Entry<Long, ManualModifyTaxData> entry : manualModifyTaxData.entrySet()) {
                // Each value is turned into JSON text by ObjectJsonMapper and parsed back so it
                // nests as an object. The long keys become strings, since JSON keys are text.
                tax.put(String.valueOf(entry.getKey()), new JSONObject(ObjectJsonMapper.toJson(entry.getValue())));
            }
            jsonObject.put("manualModifyTaxData", tax);
        }
        if (manualSurchargeData != null && !manualSurchargeData.isEmpty()) {
            JSONObject surcharge = new JSONObject();
            for (Map.Entry<Long, Long> entry : manualSurchargeData.entrySet()) {
                surcharge.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonObject.put("manualSurchargeData", surcharge);
        }
        if (oldWeakUserInfoData != null) {
            // Stored as JSON text from ObjectJsonMapper, the same as cashierDisRequireData and the
            // tip config below.
            jsonObject.put("oldWeakUserInfoData", ObjectJsonMapper.toJson(oldWeakUserInfoData));
        }
        if (currentTipConfig != null) {
            jsonObject.put("currentTipConfig", ObjectJsonMapper.toJson(currentTipConfig));
        }
    }

    /**
     * Saves the discounts an order came back with from the server (anti-checkout), under the same
     * keys.
     */
    public void updateData(OrderDisModel orderDisModel) throws JSONException {
        jsonObject = new JSONObject();
        // Only the first cashier discount is kept, and only its name and amount. No coupon,
        // discount or group pay keys are written here, so hasExtPayInfo can only find times cards.
        if (orderDisModel.getCashierDisList() != null && !orderDisModel.getCashierDisList().isEmpty()) {
            OrderDisModel.CashierOrderDisModel dis = orderDisModel.getCashierDisList().get(0);
            CashierDisRequireData data = new CashierDisRequireData();
            data.setDisName(dis.getCashierDiscountName());
            data.setDisAmt(dis.getCashierDiscountAmt());
            jsonObject.put("cashierDisRequireData", ObjectJsonMapper.toJson(data));
        }
        JSONArray cards = new JSONArray();
        if (orderDisModel.getCardDisList() != null) {
            for (String card : orderDisModel.getCardDisList()) {
                // Each card string must be JSON object text. One that is not throws JSONException
                // out of the method and leaves jsonObject partly built.
                cards.put(new JSONObject(card));
            }
        }
        jsonObject.put("selectTimeCardList", cards);
        if (orderDisModel.getOldWeakInfoModel() != null) {
            jsonObject.put("oldWeakUserInfoData", ObjectJsonMapper.toJson(orderDisModel.getOldWeakInfoModel()));
        }
    }

    /**
     * Coupons, times cards or coupon groups are chosen for the order.
     */
    public boolean hasExtPayInfo() {
        // Null only after setJsonObject(null); without this check hasItems would fail.
        if (jsonObject == null) {
            return false;
        }
        // The cashier discount and selectDiscountList do not count here. Only these three arrays
        // are checked, and at least one of them must hold an item.
        return hasItems("groupPayList") || hasItems("selectCouponList") || hasItems("selectTimeCardList");
    }

    private boolean hasItems(String key) {
        JSONArray array = jsonObject.optJSONArray(key);
        // A missing key, or a value that is not an array, is treated like an empty array.
        return array != null && array.length() > 0;
    }

    /**
     * Takes over the times cards chosen in an earlier cache of the order; false when it had none.
     */
    public boolean keepTimeCardDis(TableCacheModel lastCache) {
        if (lastCache == null) {
            return false;
        }
        // An empty object means lastCache was not parsed yet or held nothing, so its stored text
        // is read first. Doing that replaces lastCache's object.
        if (lastCache.jsonObject == null || lastCache.jsonObject.length() == 0) {
            lastCache.parseWithJSON();
        }
        JSONArray cards = lastCache.jsonObject.optJSONArray("selectTimeCardList");
        if (cards == null || cards.length() == 0) {
            return false;
        }
        try {
            // Puts the same JSONArray object, so both caches then share it, and later edits to one
            // array show in the other.
            jsonObject.put("selectTimeCardList", cards);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Replaces only the groupPayList key and leaves the other keys as they are. A null list stores
     * an empty array. updateJson must run afterwards for the stored text to follow.
     */
    public void updateGroupList(List<GroupPayModel> groupPayList) throws JSONException {
        JSONArray array = new JSONArray();
        if (groupPayList != null) {
            for (GroupPayModel groupPay : groupPayList) {
                array.put(groupPay.toJSONObject());
            }
        }
        jsonObject.put("groupPayList", array);
    }
}
