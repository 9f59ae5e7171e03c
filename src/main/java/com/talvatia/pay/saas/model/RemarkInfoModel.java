/*
 * Models one remark word, either a main word "00" or a modifier "01". It is filled by the
 * description constructor or by `parseWithJSON`. Both flag the remark as custom when its
 * description equals `AppConst.APP_CUSTOM_REMARK`.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.constants.AppConst;

import org.json.JSONObject;

import lombok.Data;

@Data
public class RemarkInfoModel extends BaseModel {

    /**
     * 备注词类型00：主备注词  01：修饰词
     */
    public final static  String WORD_TYPE_MAIN = "00";
    public final static  String WORD_TYPE_MODIFIER = "01";

    public int id;//备注词标识
    public String remarkDesc;//备注词描述
    public String remarkWordType;// 备注词类型00：主备注词  01：修饰词
    private boolean isCustom = false;//是否自定义的备注
    public boolean checked = false;

    public RemarkInfoModel() {
    }

    public RemarkInfoModel(String remarkDesc) {
        this.remarkDesc = remarkDesc;
        if (AppConst.APP_CUSTOM_REMARK.equals(remarkDesc)) {
            isCustom = true;
        }
    }

    public void parseWithJSON(JSONObject data) {
        if (data == null) return;
        // The `opt` getters return 0 or an empty string for missing keys, so absent fields never
        // throw.
        id = data.optInt("id");
        remarkDesc = data.optString("remarkDesc");
        remarkWordType = data.optString("remarkWordType");
        // `isCustom` is only ever set to true here, so reparsing a non-custom description leaves
        // an earlier true in place.
        if (AppConst.APP_CUSTOM_REMARK.equals(remarkDesc)) {
            isCustom = true;
        }
    }
}
