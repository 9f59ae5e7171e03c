/*
 * Picks bills for the selected products. It shows their count and amount, lists bills with their
 * amounts awaiting payment, and on confirm requires exactly requiredSelectCount bills. In assign
 * mode with a positive assignProductNumber it also shows a quantity field limited to that number.
 * buildForm reads the fields when it builds the form, and the setters do not rebuild it.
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
import com.talvatia.pay.saas.model.OrderBillInfoData;

/**
 * 选择账单：平均拆单须选足人数；指定模式选一个账单并可输入分配数量
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectOrderBillDialog extends FormDialogFragment {

    public interface OnBillSelectListener {
        void onBillSelect(List<OrderBillInfoData> selectedBills, double assignNumber);
    }

    private List<OrderBillInfoData> billDataList = new ArrayList<>();
    // A value of 1 gives a single-choice list; any other value gives multiple choice with an
    // exact-count check.
    private int requiredSelectCount = 1;
    private int productCount;
    // Formatted with formatSymbolMoneyFen, as are the bills' amounts awaiting payment.
    private int productAmt;
    private boolean assignMode;
    private double assignProductNumber;
    private OnBillSelectListener listener;

    public void setBillDataList(List<OrderBillInfoData> billDataList) {
        this.billDataList = billDataList;
    }

    public void setRequiredSelectCount(int requiredSelectCount) {
        this.requiredSelectCount = requiredSelectCount;
    }

    public void setSelectedProductInfo(int productCount, int productAmt) {
        this.productCount = productCount;
        this.productAmt = productAmt;
    }

    public void setAssignMode(boolean assignMode) {
        this.assignMode = assignMode;
    }

    public void setAssignProductNumber(double assignProductNumber) {
        this.assignProductNumber = assignProductNumber;
    }

    public void setOnBillSelectListener(OnBillSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(productCount + " / " + StringHelp.formatSymbolMoneyFen(productAmt));
        List<String> names = new ArrayList<>();
        for (OrderBillInfoData bill : billDataList) {
            names.add(bill.getBillNo() + "  " + StringHelp.formatSymbolMoneyFen(bill.getWaitPayAmt()));
        }
        ListView listView = form.addList(names, requiredSelectCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // The field exists only when both conditions hold; otherwise numberEt is null and the
        // preset number is passed through unchecked.
        EditText numberEt = assignMode && assignProductNumber > 0
                ? form.addNumberEdit(null, StringHelp.formatDoubleCount(assignProductNumber), true) : null;
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<OrderBillInfoData> selected = new ArrayList<>();
            if (requiredSelectCount == 1) {
                int position = listView.getCheckedItemPosition();
                if (position != ListView.INVALID_POSITION) selected.add(billDataList.get(position));
            } else {
                for (int position : DialogForm.checkedPositions(listView)) selected.add(billDataList.get(position));
            }
            // Example: with requiredSelectCount 2, ticking one or three bills shows a toast ending
            // in 2 and keeps the dialog open.
            if (selected.size() != requiredSelectCount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze) + " " + requiredSelectCount);
                return;
            }
            // Example: with assignProductNumber 3 prefilled, entering 2 passes 2, while entering 0
            // or 4 shows a toast with 3 as the limit.
            double number = numberEt == null ? assignProductNumber : StringHelp.formatDoubleCount(DialogForm.textOf(numberEt));
            if (numberEt != null && (number <= 0 || number > assignProductNumber)) {
                AppInfoUtils.toast(StringHelp.formatDoubleCount(assignProductNumber));
                return;
            }
            dismiss();
            if (listener != null) listener.onBillSelect(selected, number);
        });
    }
}
