/*
 * Carries one group-buy or coupon payment with its cashier-side discount fields, platform coupon
 * ids, the dish it covers and its amounts. It is filled from JSON by parseWithJSON, or by
 * parseWithConsumeJSON, which also keeps the platform's consume answer as text. packageExtJson
 * folds uuid and that answer into extJson, and parseExtJson restores them, so the two mirror each
 * other around a save and a load. toJSONObject goes through Gson, so the output also holds
 * extJson, consumeJson and whatever fields the parent class adds.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.pay.server.model.SBaseModel;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购券/优惠券支付项；离线服务端把它存在 ObjectBox（见 GroupPayModel_），extJson 带上没有列的字段
 */
public class GroupPayModel extends SBaseModel implements Serializable {
    private String cashierDiscountName;
    private int cashierDiscountNum;
    private String cashierCouponId;
    private long cashierDiscountId;
    private long faceValue;
    private long actualReceipts;
    private String groupPayType;
    private String groupPayChannel;
    private long metuanCouponId;
    private long goodsId;
    private String dishGroupType;
    private long couponDiscountId;
    private int couponNo;
    private int cashierDiscountType;
    private int oneOrderUseLimit;
    private boolean dishGroup;
    private List<DisDetailInfoModel> disList;
    /**
     * Kept in extJson by packageExtJson; parseExtJson fills it back only when it is empty.
     */
    private String uuid;
    /**
     * Public, unlike the other fields, so it is read and set without accessors.
     */
    public long hasNum;
    private boolean over;
    private long cashierDiscountAmt;
    private String thirdOrderNo;
    private long tableId;
    private boolean thirdCoupon;
    private String thirdCouponNo;
    /**
     * JSON text with a "uuid" key and, when a consume answer exists, a nested "consume" object.
     */
    private String extJson;
    /**
     * The consume answer as JSON text, or null when there is none.
     */
    private String consumeJson;

    public String getCashierDiscountName() {
        return cashierDiscountName;
    }

    public void setCashierDiscountName(String cashierDiscountName) {
        this.cashierDiscountName = cashierDiscountName;
    }

    public int getCashierDiscountNum() {
        return cashierDiscountNum;
    }

    public void setCashierDiscountNum(int cashierDiscountNum) {
        this.cashierDiscountNum = cashierDiscountNum;
    }

    public String getCashierCouponId() {
        return cashierCouponId;
    }

    public void setCashierCouponId(String cashierCouponId) {
        this.cashierCouponId = cashierCouponId;
    }

    public long getCashierDiscountId() {
        return cashierDiscountId;
    }

    public void setCashierDiscountId(long cashierDiscountId) {
        this.cashierDiscountId = cashierDiscountId;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public long getActualReceipts() {
        return actualReceipts;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public String getGroupPayType() {
        return groupPayType;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public String getGroupPayChannel() {
        return groupPayChannel;
    }

    public void setGroupPayChannel(String groupPayChannel) {
        this.groupPayChannel = groupPayChannel;
    }

    public long getMetuanCouponId() {
        return metuanCouponId;
    }

    public void setMetuanCouponId(long metuanCouponId) {
        this.metuanCouponId = metuanCouponId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getDishGroupType() {
        return dishGroupType;
    }

    public void setDishGroupType(String dishGroupType) {
        this.dishGroupType = dishGroupType;
    }

    public long getCouponDiscountId() {
        return couponDiscountId;
    }

    public void setCouponDiscountId(long couponDiscountId) {
        this.couponDiscountId = couponDiscountId;
    }

    public int getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(int couponNo) {
        this.couponNo = couponNo;
    }

    public int getCashierDiscountType() {
        return cashierDiscountType;
    }

    public void setCashierDiscountType(int cashierDiscountType) {
        this.cashierDiscountType = cashierDiscountType;
    }

    public int getOneOrderUseLimit() {
        return oneOrderUseLimit;
    }

    public void setOneOrderUseLimit(int oneOrderUseLimit) {
        this.oneOrderUseLimit = oneOrderUseLimit;
    }

    public boolean isDishGroup() {
        return dishGroup;
    }

    public List<DisDetailInfoModel> getDisList() {
        return disList;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isOver() {
        return over;
    }

    public long getCashierDiscountAmt() {
        return cashierDiscountAmt;
    }

    public void setCashierDiscountAmt(long cashierDiscountAmt) {
        this.cashierDiscountAmt = cashierDiscountAmt;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public boolean isThirdCoupon() {
        return thirdCoupon;
    }

    public void setThirdCouponNo(String thirdCouponNo) {
        this.thirdCouponNo = thirdCouponNo;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public void parseWithJSON(JSONObject json) {
        // Fills matching fields through the static BaseModel helper.
        BaseModel.fillWithJSON(this, json);
    }

    /**
     * Keeps what the coupon platform answered when the coupon was consumed.
     */
    public void parseWithConsumeJSON(JSONObject json) {
        // A null answer clears the stored one and changes no other field. A non-null one is kept
        // as text and also fills any matching fields.
        consumeJson = json == null ? null : json.toString();
        if (json != null) {
            BaseModel.fillWithJSON(this, json);
        }
    }

    public JSONObject toJSONObject() {
        try {
            // If the Gson output fails to parse, an empty object is returned, so callers never get
            // null.
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Stores the coupon's fields that have no column of their own in extJson, before a put.
     */
    @Override
    public void packageExtJson() {
        try {
            JSONObject ext = new JSONObject();
            // Android's JSONObject drops the key when the value is null, so a missing uuid writes
            // no key.
            ext.put("uuid", uuid);
            if (consumeJson != null) {
                // Stored as a nested object. If the text does not parse, the exception skips the
                // assignment below and extJson keeps its previous value.
                ext.put("consume", new JSONObject(consumeJson));
            }
            extJson = ext.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads those fields back after a query.
     */
    @Override
    public void parseExtJson() {
        // Without extJson, uuid and consumeJson stay as they are.
        if (TextUtils.isEmpty(extJson)) {
            return;
        }
        try {
            JSONObject ext = new JSONObject(extJson);
            // A uuid already set wins; a missing key yields an empty string from optString.
            if (TextUtils.isEmpty(uuid)) {
                uuid = ext.optString("uuid");
            }
            JSONObject consume = ext.optJSONObject("consume");
            // An absent or non-object "consume" resets consumeJson to null, dropping any earlier
            // value.
            consumeJson = consume == null ? null : consume.toString();
        } catch (JSONException e) {
            // Only parsing extJson can throw here, so malformed text leaves both fields unchanged.
            e.printStackTrace();
        }
    }
}
