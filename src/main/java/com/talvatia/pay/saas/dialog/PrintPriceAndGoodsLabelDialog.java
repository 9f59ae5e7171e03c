/*
 * Lets the user tick which label fields to print and enter a copy count. On confirm the ticks are
 * written back into each LabelModel's isCheck, and only the count goes to the listener, so the
 * caller reads the chosen fields from the same list it passed in. The title depends on whether
 * price or goods labels are being printed.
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
import com.talvatia.pay.dialog.printset.LabelModel;

/**
 * 打印标签：勾选要打印的标签字段（写回字段的 isCheck），输入份数后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PrintPriceAndGoodsLabelDialog extends FormDialog {

    public interface OnConfirmClickListener {
        void onClick(int count);
    }

    private final List<LabelModel> labelList;
    private final boolean showPriceConTxt;
    private final OnConfirmClickListener listener;

    public PrintPriceAndGoodsLabelDialog(Context context, List<LabelModel> labelList, boolean showPriceConTxt, OnConfirmClickListener listener) {
        super(context);
        // A null list becomes empty and shows no rows; otherwise the caller's own list is kept, so
        // the write-back on confirm reaches it.
        this.labelList = labelList == null ? new ArrayList<>() : labelList;
        this.showPriceConTxt = showPriceConTxt;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return showPriceConTxt ? "Price label" : "Goods label";
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (LabelModel label : labelList) names.add(label.labelName);
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Initial ticks mirror isCheck; the positions line up because names was filled in list
        // order.
        for (int i = 0; i < labelList.size(); i++) listView.setItemChecked(i, labelList.get(i).isCheck);
        EditText countEt = form.addNumberEdit("Copies", "1", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int count = (int) StringHelp.stringToLong(DialogForm.textOf(countEt));
            // A count of zero or less keeps the dialog open and leaves every isCheck untouched.
            if (count <= 0) {
                AppInfoUtils.toast("Copies");
                return;
            }
            List<Integer> checked = DialogForm.checkedPositions(listView);
            // Every label is overwritten, not just the ticked ones: with three labels and
            // positions 0 and 2 ticked, the flags become true, false, true.
            for (int i = 0; i < labelList.size(); i++) labelList.get(i).isCheck = checked.contains(i);
            dismiss();
            if (listener != null) listener.onClick(count);
        });
    }
}
