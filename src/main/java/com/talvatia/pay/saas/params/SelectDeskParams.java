/*
 * Configures a desk-selection step and describes its outcome. A caller builds SelectDeskParams
 * with the no-arg, title/button/status or cart-product constructor, and may record a selected or
 * no-table desk. SelectDeskResult holds the chosen desks, print choices and related order data.
 * The two desk setters keep only the desk's term id, not the desk model.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDeskParams {
    /**
     * 标题
     */
    public String title = I18nUtils.getString(R.string.qing_xuan_ze_zhuo_tai);

    /**
     * 确定按钮
     */
    public String confirmTxt = BaseLanguage.confirm;

    /**
     * 是否单选
     */
    public boolean singleSelect = true;

    public boolean showChild = false;
    public boolean clearState = true;
    public CartProductModel cartProductModel;
    public String[] deskStatus;
    public List<DeskInfoModel> onlyTableList;


    private String selectTableTalvatiaId;
    /**
     * 开台类型为'空台开台'的台桌id
     */
    private String noTableTalvatiaId;

    public String getSelectTableTalvatiaId() {
        return selectTableTalvatiaId;
    }

    public String getNoTableTalvatiaId() {
        return noTableTalvatiaId;
    }

    public void setNoTableTalvatiaModel(DeskInfoModel selectTable) {
        // Passing null clears the stored id; setSelectDeskInfoModel below follows the same rule.
        this.noTableTalvatiaId = selectTable == null ? null : selectTable.getTermId();
    }

    public void setSelectDeskInfoModel(DeskInfoModel selectTable) {
        this.selectTableTalvatiaId = selectTable == null ? null : selectTable.getTermId();
    }


    public String actionType;
    public boolean isTicketCb = false;
    public boolean isKitchenCb = false;

    public SelectDeskParams() {
    }

    /**
     * A null or empty title or button text keeps the default from the field initializer;
     * deskStatus becomes the varargs array, which is empty rather than null when no status is
     * passed.
     */
    public SelectDeskParams(String title, String confirmTxt, String... deskStatus) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(confirmTxt)) {
            this.confirmTxt = confirmTxt;
        }
        this.deskStatus = deskStatus;
    }

    /**
     * Preset for a cart product: child desks shown, three status codes allowed, both print
     * checkboxes on, a fixed action type, and confirm text from a string resource.
     */
    public SelectDeskParams(CartProductModel cartProductModel) {
        this.showChild = true;
        this.cartProductModel = cartProductModel;
        this.deskStatus = new String[]{"00", "01", "02"};
        this.confirmTxt = I18nUtils.getString(R.string.que_ren_zhuan_cai);
        this.isKitchenCb = true;
        this.isTicketCb = true;
        this.actionType = "501143";
    }

    /**
     * 返回结果
     */
    public static class SelectDeskResult {
        public boolean isPrintTicket;
        public boolean isPrintKitchen;
        public List<DeskInfoModel> selectList = new ArrayList<>();
        public String actionType = "";
        //预付卡订桌，订金金额
        public long depositAmt = 0;
        public boolean isTableOpen = false;
        public DetailStandardModel standardModel;
        public boolean checkTableLevelProduct;
        public double dishCount;

        public OrderModel orderModel;

        public DeskInfoModel getOneDeskInfo() {
            // A null or empty selection gives null; otherwise only the first desk is returned,
            // whatever the list size.
            if (selectList == null || selectList.isEmpty()) {
                return null;
            } else {
                return selectList.get(0);
            }
        }
    }
}
