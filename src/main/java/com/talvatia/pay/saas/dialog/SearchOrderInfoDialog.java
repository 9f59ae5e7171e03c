/*
 * Looks up an order by the number typed in, lists its refundable products for multiple choice, and
 * returns the chosen ones as new cart products along with the order. The query button replaces the
 * shared products list and the adapter rows together, so a checked position always indexes the
 * matching product. Confirm requires a loaded order and at least one tick before it dismisses and
 * calls OnSearchOrderCallback.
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
import com.talvatia.pay.saas.model.CartProductModel;
import com.elvishew.xlog.XLog;
import android.widget.ArrayAdapter;

/**
 * 按订单号查订单，勾选订单商品后回调（退换货）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SearchOrderInfoDialog extends FormDialog {

    /**
     * 选中退换货商品的回调；子类覆盖时先调用 super 记录日志
     */
    public static class OnSearchOrderCallback {
        /**
         * The default implementation only logs the order number and how many products were
         * selected.
         */
        public void onSelectProductList(OrderModel clickOrderModel, List<CartProductModel> selectRefundCarts) {
            XLog.d("SearchOrderInfoDialog 选中订单 " + clickOrderModel.getOrderNo() + " 商品数 " + selectRefundCarts.size());
        }
    }

    private final String title;
    private final String orderNo;
    private OnSearchOrderCallback callback;
    // Set by the latest successful query. It stays null until then, which makes confirm refuse.
    private OrderModel orderModel;

    public SearchOrderInfoDialog(Context context, String title, String orderNo) {
        super(context);
        this.title = title;
        this.orderNo = orderNo;
    }

    public void setOnSearchOrderCallback(OnSearchOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText orderNoEt = form.addNumberEdit(null, orderNo, false);
        List<OrderProductModel> products = new ArrayList<>();
        // Starts empty; rows are added later through the adapter rather than by rebuilding the
        // list.
        ListView listView = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_MULTIPLE);
        // The list gets a fixed height of dp(5 * 52), that is dp(260), whatever the number of
        // rows.
        listView.getLayoutParams().height = DialogForm.dp(5 * 52);
        // The cast throws ClassCastException unless addList gave the list an ArrayAdapter.
        // Updating through that adapter changes the rows the ListView already shows.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
        form.addButton(I18nUtils.getString(R.string.qing_xuan_ze), false, v -> {
            String no = DialogForm.textOf(orderNoEt);
            // An empty number toasts the dialog title as the prompt and sends no request.
            if (TextUtils.isEmpty(no)) {
                AppInfoUtils.toast(title);
                return;
            }
            DataManager.getInstance().getOrderInfo(no, status -> {
                if (!status.success || status.obj == null) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                orderModel = status.obj;
                products.clear();
                // Only the refundable detail list is shown, not every product of the order.
                products.addAll(orderModel.getCanReundDetailList());
                adapter.clear();
                for (OrderProductModel p : products) adapter.add(p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
                // Old ticks are cleared because positions now refer to the new result.
                listView.clearChoices();
            });
        });
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<CartProductModel> carts = new ArrayList<>();
            // Positions index into products, which has the same order as the adapter rows built in
            // the query callback.
            for (int position : DialogForm.checkedPositions(listView)) carts.add(new CartProductModel(products.get(position)));
            if (orderModel == null || carts.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            dismiss();
            if (callback != null) callback.onSelectProductList(orderModel, carts);
        });
    }
}
