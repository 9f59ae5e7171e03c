/*
 * Holds one cash withdrawal record and turns its code strings into localized display text and a
 * color resource. Gson fills the fields, and it reads the order number from either "serNo" or
 * "transNo". Lombok @Data supplies the accessors. The status codes "2" and "3" drive the
 * description, the color and isCancelled together, so a change to one mapping must keep the other
 * two aligned.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ShopCashRecordModel extends BaseModel {

    /**记录id*/
    private long id;

    /**支出金额*/
    private long withdrawAmt;

    /**支出原因*/
    private String withdrawReason;

    /**支出时间*/
    private String withdrawTime;

    /**备注*/
    private String remark;

    /**收银员账号*/
    private String cashierId;

    /**交易状态*/
    private String status;

    /**操作类型*/
    private String type;

    /**交易订单号*/
    @SerializedName(value = "serNo",alternate = "transNo")
    private String transNo;

    /**获取支出原因描述*/
    public String getWithdrawReasonDesc(){
        return getWithdrawReasonDesc(withdrawReason);
    }

    public static String getWithdrawReasonDesc(String withdrawReason){
        // A null reason shows as "--" instead of reaching the switch, which would throw a
        // NullPointerException on a null string.
        if(withdrawReason ==null){
            return "--";
        }

        switch (withdrawReason) {
            case "1":
                return I18nUtils.getString(R.string.cai_gou_zhi_chu);
            case "2":
                return I18nUtils.getString(R.string.ying_ye_e_shang_jiao);
            case "3":
                return I18nUtils.getString(R.string.lin_shi_tui_kuan);
            case "4":
                return I18nUtils.getString(R.string.zhao_ling_dui_huan);
            case "5":
                return I18nUtils.getString(R.string.other);
            default:
                // Unknown codes are returned unchanged, so a reason of "7" displays as "7".
                return withdrawReason;
        }
    }

    /**获取类型描述*/
    public String getTypeDesc(){
        // Any type other than "2", null included, is shown as a withdrawal.
        if("2".equals(type)){
            return I18nUtils.getString(R.string.che_xiao);
        }else{
            return I18nUtils.getString(R.string.zhi_chu);
        }
    }

    /**获取状态描述*/
    public String getStatusDesc(){
        // Null or unrecognized statuses get the withdrawal-succeeded text.
        if("2".equals(status)){
            return I18nUtils.getString(R.string.yi_che_xiao);
        }else if("3".equals(status)){
            return I18nUtils.getString(R.string.che_xiao_cheng_gong);
        }else{
            return I18nUtils.getString(R.string.zhi_chu_cheng_gong);
        }
    }

    /**获取颜色状态*/
    public int getStatusColorRes(){
        // Follows the same branches as getStatusDesc: "2" maps to gray, "3" to green, and anything
        // else to red.
        if("2".equals(status)){
            return R.color.gray_60;
        }else if("3".equals(status)){
            return R.color.green;
        }else{
            return R.color.red;
        }
    }

    /**是否已被撤销*/
    public boolean isCancelled(){
        // True for exactly the two statuses that get a non-red color.
        return ("2".equals(status) || "3".equals(status));
    }
}
