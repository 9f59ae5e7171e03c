/*
 * Shows the shift's tax details as a read-only list, one row per tax entry, closed by a confirm
 * button.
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
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;

/**
 * 交班统计的税费明细：税种、税额、免税额、退税额与笔数
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaxFeeListDialog extends FormDialog {

    private final List<ShiftTaxInfoModel> data;

    public TaxFeeListDialog(Context context, List<ShiftTaxInfoModel> data) {
        super(context);
        this.data = data;
    }

    @Override
    protected CharSequence getTitle() {
        return "Tax";
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> rows = new ArrayList<>();
        for (ShiftTaxInfoModel tax : data) {
            // Each row is the type name, total tax, "-" free tax, "-" refunded tax and "x" count,
            // e.g. "VAT  <total>  -<free>  -<refund>  x4". The minus signs are literal text, not a
            // subtraction, and the amounts go through formatSymbolMoneyFen.
            rows.add(tax.getTaxTypeName() + "  " + StringHelp.formatSymbolMoneyFen(tax.getTotalTaxAmount())
                    + "  -" + StringHelp.formatSymbolMoneyFen(tax.getFreeTaxAmount())
                    + "  -" + StringHelp.formatSymbolMoneyFen(tax.getTotalTaxRefundAmt()) + "  x" + tax.getTaxCount());
        }
        form.addList(rows, ListView.CHOICE_MODE_NONE);
        form.addConfirm(v -> dismiss());
    }
}
