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
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;

/**
 * 附加费列表：点选查看明细
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SurchargeFeeListDialog extends FormDialog {

    public interface OnItemClickListener {
        void onItemClick(SurchargeInfo surchargeInfo);
    }

    private final List<SurchargeInfo> list;
    private OnItemClickListener listener;

    public SurchargeFeeListDialog(Context context, List<SurchargeInfo> list) {
        super(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Surcharges";
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<?> items = list;
        List<String> names = new ArrayList<>();
        if (items != null) for (Object o : items) names.add(((SurchargeInfo) o).getSurchargeName() + "  " + StringHelp.formatSymbolMoneyFen(((SurchargeInfo) o).getTotalAmt()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = items.get(position);
            dismiss();
            if (listener != null) listener.onItemClick((SurchargeInfo) item);
        });
        form.addCancel(v -> dismiss());
    }
}
