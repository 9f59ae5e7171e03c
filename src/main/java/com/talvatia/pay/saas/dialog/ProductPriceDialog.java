/*
 * Edits a product's discount price and member price and hands the modified product to the
 * listener; the values are shown with formatMoneyFen and read back with yuanFormatFen. The product
 * is looked up by id, which may happen before or after the form exists. buildFields therefore runs
 * either from buildForm or from setGoodsId, and each run clears the form first.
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
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.amount.ProductAmtCale;

/**
 * 改价：修改商品的折扣价、会员价，回调修改后的商品
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductPriceDialog extends FormDialog {

    public interface OnProductEditPriceListener {
        void onEditProductPrice(ProductModel newModel);
    }

    private ProductModel model;
    private OnProductEditPriceListener listener;

    public ProductPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnProductEditPriceListener(OnProductEditPriceListener listener) {
        this.listener = listener;
    }

    public void setGoodsId(long goodsId) {
        // An id with no product leaves model null and does not rebuild an existing form, so the
        // form keeps whatever it showed before.
        model = com.talvatia.pay.saas.manager.SqliteProductManager.getInstance().findProduct(goodsId);
        if (form != null && model != null) {
            buildFields();
        }
    }

    private void buildFields() {
        // Clearing the body and buttons first keeps a second setGoodsId from appending a duplicate
        // set of fields and buttons.
        form.body.removeAllViews();
        form.buttons.removeAllViews();
        form.titleTv.setText(model.getGoodsNameMainLanguage());
        form.addText(I18nUtils.getString(R.string.yuan_jia) + StringHelp.formatSymbolMoneyFen(model.getPrice()));
        EditText disEt = form.addNumberEdit("Discount price", StringHelp.formatMoneyFen(model.getDiscountPrice()), true);
        EditText memberEt = form.addNumberEdit("Member price", StringHelp.formatMoneyFen(model.getMemberPrice()), true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // The edits are written into the model returned by findProduct before the listener
            // sees it.
            model.setDiscountPrice(StringHelp.yuanFormatFen(DialogForm.textOf(disEt)));
            model.setMemberPrice(StringHelp.yuanFormatFen(DialogForm.textOf(memberEt)));
            dismiss();
            if (listener != null) listener.onEditProductPrice(model);
        });
    }

    @Override
    protected CharSequence getTitle() {
        // Left empty because the real title is set in buildFields once a product is known.
        return "";
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (model != null) buildFields();
    }
}
