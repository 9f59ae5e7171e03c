/*
 * Edits a temporary product inside an order. The name, price and quantity fields are filled from
 * the product and, on confirm, written back into the same model before an event-bus message is
 * posted. The product may be set before or after the form is built: setOrderProductModel fills the
 * fields directly when they exist, and buildForm fills them otherwise. The order argument is not
 * kept.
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
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;

/**
 * 修改订单中的临时商品：名称、单价与数量
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TempOrderProductDialog extends FormDialog {

    private OrderProductModel productModel;
    // Null until buildForm runs; a non-null nameEt means all three fields exist.
    private EditText nameEt, priceEt, countEt;

    public TempOrderProductDialog(Context context) {
        super(context);
    }

    public void setOrderProductModel(OrderModel orderModel, OrderProductModel productModel) {
        this.productModel = productModel;
        if (nameEt != null) showModel();
    }

    private void showModel() {
        nameEt.setText(productModel.getGoodsName());
        // The price is shown with formatMoneyFen and read back on confirm with yuanFormatFen.
        priceEt.setText(StringHelp.formatMoneyFen(productModel.getGoodsPrice()));
        countEt.setText(StringHelp.formatDoubleCount(productModel.getGoodsNumber()));
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        nameEt = form.addEdit("Name", "", 0);
        priceEt = form.addNumberEdit("Price", "", true);
        countEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang), "", true);
        if (productModel != null) showModel();
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String name = DialogForm.textOf(nameEt);
            double count = StringHelp.formatDoubleCount(DialogForm.textOf(countEt));
            // The name must be non-empty and the count positive, and a missing product is refused
            // with the same quantity prompt. The price is not range-checked.
            if (TextUtils.isEmpty(name) || count <= 0 || productModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang));
                return;
            }
            // Both the name and its main-language form are set to the entered text.
            productModel.setGoodsName(name);
            productModel.setGoodsNameMainLanguage(name);
            productModel.setGoodsPrice(StringHelp.yuanFormatFen(DialogForm.textOf(priceEt)));
            // The model is changed in place, so the order holding it sees the edit without
            // anything being passed back.
            productModel.setGoodsNumber(count);
            dismiss();
            // 订单内容变化，通知界面按订单刷新
            EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
        });
    }
}
