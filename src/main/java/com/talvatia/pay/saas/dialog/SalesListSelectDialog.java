/*
 * Lets the user tick entries of a sales statistics model and writes the ticks back into that
 * model. setData stores the model and group flag, sets the model's finance-group flag, and
 * rebuilds the form if it already exists. buildForm lists checkModels and pre-ticks the entries
 * that are already checked. Clear reports onEmpty, and Confirm updates every entry before
 * reporting onSubmit. Subclasses change only which entries checkModels returns.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnSalesListSelectDialogSubmitListener;
import com.talvatia.pay.saas.model.BaseSalesCheckModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品销售统计的筛选：勾选分组（或财务分组），确定时写回勾选状态并回调；清空时回调 onEmpty
 */
public class SalesListSelectDialog extends FormDialog {

    protected SalesGoodsStatisModel statisModel;
    protected boolean isGroup;
    private OnSalesListSelectDialogSubmitListener listener;

    public SalesListSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSpecSelectDialogSubmitListener(OnSalesListSelectDialogSubmitListener listener) {
        this.listener = listener;
    }

    public void setData(SalesGoodsStatisModel statisModel, boolean isGroup, boolean isFinanceGroup) {
        this.statisModel = statisModel;
        this.isGroup = isGroup;
        // Set before the rebuild so checkModels can read the new flag. Clearing both body and
        // buttons keeps old rows and buttons from being doubled.
        statisModel.isFinanceGroup = isFinanceGroup;
        if (form != null) {
            form.body.removeAllViews();
            form.buttons.removeAllViews();
            buildForm(form);
        }
    }

    /**
     * Overridable source of rows; the base class uses group check models.
     */
    protected List<BaseSalesCheckModel> checkModels() {
        return statisModel.getGroupCheckModels();
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<BaseSalesCheckModel> models = checkModels();
        List<String> names = new ArrayList<>();
        for (BaseSalesCheckModel model : models) names.add(model.getSpecName());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < models.size(); i++) listView.setItemChecked(i, models.get(i).isCheck());
        // Clear does not change any check state itself; it leaves that to the listener's onEmpty.
        form.addButton("Clear", false, v -> {
            dismiss();
            if (listener != null) listener.onEmpty(isGroup);
        });
        form.addConfirm(v -> {
            List<Integer> checked = DialogForm.checkedPositions(listView);
            // Every entry is written, so unticked rows are set to false rather than left as they
            // were. Example: ticking rows 0 and 2 of three gives true, false, true.
            for (int i = 0; i < models.size(); i++) models.get(i).setCheck(statisModel, checked.contains(i));
            dismiss();
            if (listener != null) listener.onSubmit(isGroup);
        });
    }
}
