/*
 * Finds tables by product: picking a product in the search fetches the order list, keeps unpaid
 * heavy orders whose detail lines include that product, and lists each matching table once with
 * the product name and quantity. Tapping a table closes the dialog and posts a desk-select message
 * carrying that table. An empty result shows a "no information" toast.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.utils.EventBusHelp;
import android.widget.ArrayAdapter;

/**
 * 按商品找桌：选一个商品，列出点了该商品且未结账的桌台，点选跳到该桌
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FindDeskByGoodsDialog extends FormDialog {

    public FindDeskByGoodsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Parallel to the desk rows, so a clicked position maps to its table.
        List<DeskInfoModel> desks = new ArrayList<>();
        ListView deskLv = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        ArrayAdapter<String> deskAdapter = (ArrayAdapter<String>) deskLv.getAdapter();
        deskLv.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // Dismisses first, then broadcasts the chosen table over the event bus for whichever
            // screen handles desk selection.
            EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT, desks.get(position)));
        });
        // Each pick issues a fresh query with default parameters and rebuilds the result list from
        // scratch.
        form.addProductSearch("", AppConst.ShopCartScenes.NONE, product -> DataManager.getInstance().getOrderList(new OrderQueryParams(), status -> {
            // A failed call or a missing order list toasts the status message and leaves the
            // previous results on screen.
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            desks.clear();
            deskAdapter.clear();
            for (OrderModel order : status.obj) {
                // Skips orders that are not heavy orders or have nothing left to pay, e.g. a
                // wait-pay amount of 0.
                if (!order.isHeavyOrder() || order.getWaitPayAmt() <= 0) continue;
                DeskInfoModel desk = DeskStateManager.getInstance().getDeskInfoModel(order.getTableTalvatiaId());
                // Skips orders whose table is unknown to the desk state manager, and tables
                // already listed from an earlier order.
                if (desk == null || desks.contains(desk)) continue;
                for (OrderProductModel p : order.getDetailList()) {
                    if (p.getGoodsId() == product.getGoodsId()) {
                        desks.add(desk);
                        deskAdapter.add(desk.getTableNm() + "  " + p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
                        // Stops at the first matching line, so a table yields one row showing that
                        // line's quantity.
                        break;
                    }
                }
            }
            if (desks.isEmpty()) AppInfoUtils.toast(I18nUtils.getString(R.string.wei_cha_xun_dao_xin_xi));
        }));
        form.addCancel(v -> dismiss());
    }
}
