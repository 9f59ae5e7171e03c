/*
 * Lets the user tick coupons from a multiple-choice list, starting from the entries in
 * initSelectList. Each new tick is first offered to the listener with the coupon's count limit and
 * how many others are already ticked; a refusal unticks it at once. A red line above the list
 * shows the over-discount description from setResp, whether it arrives before or after the form is
 * built. Confirm returns the ticked coupons and whether they differ from the initial selection.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择：每次勾选前询问监听是否允许（张数上限、超额抵扣），确定时回调选中的券与是否有变化
 */
public class DiscountListDialog extends FormDialog {

    public interface OnDiscountListener {
        boolean onDiscountWillClick(DiscountItemModel discountItemModel, int maxCount, int selectCount);

        void onDiscountList(List<DiscountItemModel> selectList, boolean isChanged);
    }

    protected List<DiscountItemModel> discountList;
    /**
     * Rows whose coupon equals an entry here start ticked, and confirm compares the result against
     * this list.
     */
    protected List<DiscountItemModel> initSelectList = new ArrayList<>();
    private OnDiscountListener listener;
    private CheckGrouponDisResp resp;
    private TextView respTv;

    public DiscountListDialog(Context context, List<DiscountItemModel> discountList) {
        super(context);
        this.discountList = discountList == null ? new ArrayList<>() : discountList;
    }

    /**
     * Without a Context, the parent's no-argument constructor takes the current Activity.
     */
    protected DiscountListDialog(List<DiscountItemModel> discountList) {
        this.discountList = discountList == null ? new ArrayList<>() : discountList;
    }

    public void setOnDiscountListener(OnDiscountListener listener) {
        this.listener = listener;
    }

    /**
     * Called before the form exists, the response is only stored and shown once buildForm runs;
     * called after, the text updates immediately.
     */
    public void setResp(CheckGrouponDisResp resp) {
        this.resp = resp;
        if (respTv != null) showResp();
    }

    private void showResp() {
        // Shows the description only when the response says the discount overshoots and the text
        // is non-empty; otherwise it blanks the line.
        respTv.setText(resp != null && resp.isOverDis() && !TextUtils.isEmpty(resp.getDesc()) ? resp.getDesc() : "");
    }

    private static int maxCount(DiscountItemModel model) {
        // Raises the model's limit to at least 1, so a limit of 0 or -3 is passed on as 1.
        return Math.max(1, model.maxCount);
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        respTv = form.addText("");
        respTv.setTextColor(0xFFE53935);
        showResp();
        List<String> names = new ArrayList<>();
        for (DiscountItemModel model : discountList) {
            names.add(model.getDisName() + "  " + StringHelp.formatSymbolMoneyFen(model.getFaceValue()));
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < discountList.size(); i++) {
            listView.setItemChecked(i, initSelectList.contains(discountList.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Unticking and a missing listener need no check; only a fresh tick is offered for
            // approval.
            if (!listView.isItemChecked(position) || listener == null) return;
            DiscountItemModel model = discountList.get(position);
            // The clicked row is already ticked here, so one is subtracted: with 3 rows ticked
            // including this one, selectCount is 2.
            int selectCount = DialogForm.checkedPositions(listView).size() - 1;
            if (!listener.onDiscountWillClick(model, maxCount(model), selectCount)) {
                // A refusal reverts the tick, so the row never stays selected against the
                // listener's rules.
                listView.setItemChecked(position, false);
            }
        });
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<DiscountItemModel> selected = new ArrayList<>();
            // Selected coupons are collected in list order.
            for (int position : DialogForm.checkedPositions(listView)) selected.add(discountList.get(position));
            dismiss();
            // List.equals compares element by element in order, so isChanged is false only when
            // the ticked coupons match initSelectList in the same order and count.
            if (listener != null) listener.onDiscountList(selected, !selected.equals(initSelectList));
        });
    }
}
