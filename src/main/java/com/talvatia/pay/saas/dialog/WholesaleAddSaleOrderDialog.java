/*
 * Creates or edits a wholesale sales order. The order model is changed in place as the user works:
 * tapping a row replaces that line's confirmed count, and the add button opens the product picker,
 * which either adds one to a matching line or appends a new line. showGoods rebuilds the rows from
 * the detail list after each change. Nothing is sent until Confirm is pressed with a customer
 * name. Orders that already have a number also get Delete and Audit buttons. All three server
 * calls share onResult, which closes the dialog and reloads the activity's orders on success.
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
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.math.BigDecimal;
import android.widget.ArrayAdapter;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.activity.WholesaleSaleActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.model.WholesaleOrderProductModel;

/**
 * 批发销售单：新增或修改客户和商品（点选商品加入，点行改数量）并保存；已有单据可审核或删除
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WholesaleAddSaleOrderDialog extends FormDialog {

    private final WholesaleOrderModel orderModel;

    public WholesaleAddSaleOrderDialog(Context context, WholesaleOrderModel orderModel) {
        super(context);
        // A null order becomes a blank one; with no order number, it is treated as new.
        this.orderModel = orderModel == null ? new WholesaleOrderModel() : orderModel;
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(orderModel.getOrderNo()) ? I18nUtils.getString(R.string.xin_zeng) : orderModel.getOrderNo();
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText custEt = form.addEdit("Customer", orderModel.getCustName(), 0);
        ListView goodsLv = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        ArrayAdapter<String> goodsAdapter = (ArrayAdapter<String>) goodsLv.getAdapter();
        // The adapter is cleared and refilled, so row positions always match detail list indexes.
        Runnable showGoods = () -> {
            goodsAdapter.clear();
            for (WholesaleOrderProductModel line : orderModel.getDetailList()) {
                goodsAdapter.add(line.getGoodsName() + "  x " + StringHelp.formatDoubleCount(line.getCfmCount().doubleValue()));
            }
        };
        showGoods.run();
        // A tapped line takes the count typed in
        goodsLv.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the detail list directly.
            WholesaleOrderProductModel line = orderModel.getDetailList().get(position);
            new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_shu_liang),
                    new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.COUNT).setMaxValue("99999999"),
                    StringHelp.formatDoubleCount(line.getCfmCount().doubleValue()), new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String value) {
                    super.onKeyboardConfirm(value);
                    // The typed text replaces the confirmed count, and the rows are redrawn.
                    line.setCfmCount(AmtHelps.strToBigDecimal(value));
                    showGoods.run();
                }
            }).show();
        });
        // A product picked again adds one more of it
        form.addButton(I18nUtils.getString(R.string.tian_jia_shang_pin), false, v -> DialogUtils.showWholesaleSelectProductDialog((BaseActivity) getActivity(), product -> {
            for (WholesaleOrderProductModel line : orderModel.getDetailList()) {
                // The first line with the same goods id gets one more, so a count of 2 becomes 3,
                // and no new line is added.
                if (line.getGoodsId() == product.getGoodsId()) {
                    line.setCfmCount(line.getCfmCount().add(BigDecimal.ONE));
                    showGoods.run();
                    return;
                }
            }
            // An unmatched product is copied into a new line at the end.
            orderModel.getDetailList().add(CopyBeanUtils.copyWholesaleOrderProductModelByProduct(product));
            showGoods.run();
        }));
        // Cancel only closes the dialog; edits already made to the passed-in model stay in place.
        form.addCancel(v -> dismiss());
        // Delete and Audit exist only for orders that already have a number.
        if (!TextUtils.isEmpty(orderModel.getOrderNo())) {
            form.addButton("Delete", false, v -> DataManager.getInstance().deleteWholesaleSaleOrder(orderModel, this::onResult));
            form.addButton("Audit", false, v -> DataManager.getInstance().auditWholesaleSaleOrder(orderModel, this::onResult));
        }
        form.addConfirm(v -> {
            String custName = DialogForm.textOf(custEt);
            // A blank customer name shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(custName)) {
                AppInfoUtils.toast("Customer");
                return;
            }
            orderModel.setCustName(custName);
            DataManager.getInstance().addOrUpdateWholesaleSaleOrder(orderModel, this::onResult);
        });
    }

    private void onResult(com.talvatia.pay.http.HttpStatus status) {
        // The status message is shown for both success and failure; only success closes the
        // dialog.
        AppInfoUtils.toast(status.msg);
        if (status.success) {
            dismiss();
            if (getActivity() instanceof WholesaleSaleActivity) ((WholesaleSaleActivity) getActivity()).loadOrders();
        }
    }
}
