/*
 * Edits how many portions of a merged-table product belong to each table, with one number field
 * per union detail. In normal mode the fields start at the current counts. Confirm then writes
 * them back, sets the product count to their sum and reports through the callback. In return mode,
 * chosen by setting a return listener before the form is built, fields start at 0, each is capped
 * at that table's count, and a remark field is added. Only the total and remark then go to the
 * return listener, and the details are left unchanged.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.server.model.OrderUnionDetailModel;

/**
 * 合台商品的每桌份数：修改后合计为商品数量；退菜模式下输入每桌退回份数
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UnionProductCountDialog extends FormDialog {

    private final String busiType;
    private final OrderModel orderModel;
    private final CartProductModel cartProductModel;
    private final Callback callback;
    // buildForm reads this to pick the mode, so it must be set before the form is built.
    private ReturnProductDialog.ReturnProductListener returnProductListener;

    public UnionProductCountDialog(String busiType, OrderModel orderModel, CartProductModel cartProductModel, Callback callback) {
        this.busiType = busiType;
        this.orderModel = orderModel;
        this.cartProductModel = cartProductModel;
        this.callback = callback;
    }

    public void setReturnProductListener(ReturnProductDialog.ReturnProductListener returnProductListener) {
        this.returnProductListener = returnProductListener;
    }

    @Override
    protected CharSequence getTitle() {
        return cartProductModel.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<OrderUnionDetailModel> details = cartProductModel.getUnionDetailList();
        List<EditText> countEts = new ArrayList<>();
        for (OrderUnionDetailModel detail : details) {
            // In return mode, the label shows each table's cap and the field starts at zero.
            countEts.add(form.addNumberEdit(detail.tableTermName + (returnProductListener != null ? " (<= " + StringHelp.formatDoubleCount(detail.goodsNumber) + ")" : ""),
                    returnProductListener != null ? "0" : StringHelp.formatDoubleCount(detail.goodsNumber), true));
        }
        EditText reasonEt = returnProductListener != null ? form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0) : null;
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            double total = 0;
            for (int i = 0; i < details.size(); i++) {
                double count = StringHelp.formatDoubleCount(DialogForm.textOf(countEts.get(i)));
                // Negative counts are always rejected. In return mode a table with 3 portions
                // rejects 4; the toast names that table and nothing is saved.
                if (count < 0 || (returnProductListener != null && count > details.get(i).goodsNumber)) {
                    AppInfoUtils.toast(details.get(i).tableTermName);
                    return;
                }
                total += count;
            }
            // The sum must be positive, so all zeros is rejected.
            if (total <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang));
                return;
            }
            dismiss();
            if (returnProductListener != null) {
                returnProductListener.callBack(total, DialogForm.textOf(reasonEt), true, true);
                return;
            }
            // The fields are parsed again here; the same text gives the same values that passed
            // the check.
            for (int i = 0; i < details.size(); i++) {
                details.get(i).goodsNumber = StringHelp.formatDoubleCount(DialogForm.textOf(countEts.get(i)));
            }
            // 手动分配的每桌份数不再按总数重新平分
            cartProductModel.unionCountUpdate = false;
            // Fields of 2 and 1.5 give a product count of 3.5.
            cartProductModel.setCount(total);
            // The shop cart is notified only when no existing order is being edited.
            if (orderModel == null) {
                ShopCartManager.getInstance().notifyChange();
            }
            // busiType is passed back in the message slot of the callback.
            if (callback != null) callback.onCallback(true, busiType, cartProductModel);
        });
    }
}
