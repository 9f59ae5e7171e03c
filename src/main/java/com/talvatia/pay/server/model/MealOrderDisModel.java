/*
 * ObjectBox entity holding a table order's identifiers, its JSON payload and the member's JSON. It
 * is filled either from a TableCacheModel and member info or from a JSONObject, and each fill sets
 * updateTime to the current time.
 */
package com.talvatia.pay.server.model;

import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;
import org.json.JSONObject;

@Entity
@Getter
@Setter
public class MealOrderDisModel extends SBaseModel {
    public long orderNo;
    public String thirdOrderNo;
    public String openId;
    public String tableTalvatiaId;
    public String phone;
    public String json;
    public String memberJson;
    public long updateTime;
    public String appSn;
    @Id public long tableId;

    /**
     * Leaves memberJson and appSn as they were.
     */
    public void copyModel(TableCacheModel model) {
        orderNo = model.getOrderNo();
        thirdOrderNo = model.getThirdOrderNo();
        openId = model.getOpenId();
        tableTalvatiaId = model.getTableTalvatiaId();
        phone = model.getPhone();
        json = model.getJson();
        updateTime = System.currentTimeMillis();
    }

    public void copyMemberInfo(MemberInfoModel memberInfo) {
        memberJson = ObjectJsonMapper.toJson(memberInfo);
        updateTime = System.currentTimeMillis();
    }

    public void parseWithJSON(JSONObject object) {
        // The opt getters do not throw on missing keys: numbers become 0 and strings become empty,
        // so absent keys overwrite earlier values with those defaults.
        orderNo = object.optLong("orderNo");
        thirdOrderNo = object.optString("thirdOrderNo");
        openId = object.optString("openId");
        tableTalvatiaId = object.optString("tableTalvatiaId");
        phone = object.optString("phone");
        json = object.optString("json");
        memberJson = object.optString("memberJson");
        appSn = object.optString("appSn");
        // Taken from the clock, not from the JSON.
        updateTime = System.currentTimeMillis();
    }
}
