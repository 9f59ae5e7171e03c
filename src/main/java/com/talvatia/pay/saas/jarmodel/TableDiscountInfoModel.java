/*
 * Links a desk's cache to the current order and member. parseData loads the cache's choices and
 * marks them as diff when the cache belongs to another order or member. packageData builds a fresh
 * cache for a desk and order, and packageMemberInfo stamps the member on it. The open id that
 * parseData later compares is therefore the one set by packageMemberInfo.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import org.json.JSONObject;

public class TableDiscountInfoModel extends BaseModel {
    private MemberInfoModel memberInfoModel;
    private boolean diff;
    private transient JSONObject jsonObject;

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public boolean isDiff() {
        return diff;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Reads a desk's cached discounts. They differ from the order (and are not used) when the cache
     * belongs to another order number or to another member.
     */
    public void parseData(TableCacheModel cacheModel, OrderModel orderModel) {
        // Parses the stored text only when the object is null or empty, so edits already made to a
        // cache's object are kept.
        if (cacheModel.getJsonObject() == null || cacheModel.getJsonObject().length() == 0) {
            cacheModel.parseWithJSON();
        }
        // Shares the cache's object, not a copy, so edits made through either one show in both.
        jsonObject = cacheModel.getJsonObject();
        // Returns before touching diff, so a value left by an earlier call stays.
        if (orderModel == null) {
            return;
        }
        // Each part of the test needs both values present. Orders differ only when both numbers
        // are positive, and members only when both open ids are non-empty. Example: order 0
        // against cache 88 is not diff, but order 90 against cache 88 is.
        diff = (orderModel.getOrderNo() > 0 && cacheModel.getOrderNo() > 0 && orderModel.getOrderNo() != cacheModel.getOrderNo())
                || (!TextUtils.isEmpty(orderModel.getMemberOpenId()) && !TextUtils.isEmpty(cacheModel.getOpenId())
                && !orderModel.getMemberOpenId().equals(cacheModel.getOpenId()));
    }

    /**
     * A desk's cache: the desk and the order it serves.
     */
    public TableCacheModel packageData(DeskInfoModel deskInfoModel, OrderModel orderModel) {
        TableCacheModel cacheModel = new TableCacheModel();
        cacheModel.setHeavy(true);
        if (deskInfoModel != null) {
            cacheModel.setTableTalvatiaId(deskInfoModel.getTermId());
        }
        if (orderModel != null) {
            cacheModel.setOrderNo(orderModel.getOrderNo());
            cacheModel.setThirdOrderNo(orderModel.getThirdOrderNo());
        }
        return cacheModel;
    }

    public void packageMemberInfo(TableCacheModel cacheModel, MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
        // A null member also clears the open id and phone on the cache.
        cacheModel.setOpenId(memberInfoModel == null ? null : memberInfoModel.getOpenId());
        cacheModel.setPhone(memberInfoModel == null ? null : memberInfoModel.getPhone());
    }
}
