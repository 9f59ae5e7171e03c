/*
 * Drives a refund-selection list with two row kinds: payment-group title rows (type 0) and product
 * rows (type 1), both held in one list whose positions are tracked in a shared selection set.
 * Checkbox clicks, count buttons and keyboard input all lead into caleTotalRufendAmt. It updates
 * per-row check flags and group refund state, re-sums the refund total, rebuilds the set of
 * selected payment batch numbers and reports the total through SelectItemListener. A batch listed
 * in noCanPartRefundSet is selected as a whole through its title row, while other products are
 * picked one by one. getRemoveDetailList and getBackPartDishesReqs then turn the current state
 * into request data; the latter reads the batch set, so caleTotalRufendAmt must have run first.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.model.OrderPayGroupModel;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.model.refund.RefundBaseModel;
import com.talvatia.pay.saas.model.refund.RefundProductModel;
import com.talvatia.pay.saas.model.refund.RefundTitleModel;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each row is bound through a holder stored in the row view's tag; the row's model type decides
 * both the layout and the holder class.
 */
public class RefundProductAdapter extends BaseAdapter {

    private List<RefundBaseModel> mList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Positions in mList of checked rows of either type; membership alone decides checkbox state
     * in both holders' update and which rows count toward the total.
     */
    private Set<Integer> selectProductIndexSet = new HashSet<>();
    /**
     * Passed to getCanRefundAmt when capping each payment's refund amount in
     * getBackPartDishesReqs.
     */
    private boolean isMultiRefund;
    /**
     * 部分退款 是否可选择
     */
    private Set<String> noCanPartRefundSet = new HashSet<>();

    /**
     * 选中的多笔支付批次号
     */
    private Set<String> selectPayBatchNoSet = new HashSet<>(10);

    /**
     * Only obtains the layout inflater; the list stays null until setList, and getCount reports
     * zero until then.
     */
    public RefundProductAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Replaces the row list by reference and redraws; the selection indices are not cleared here,
     * so they must still point at valid positions of the new list, because caleTotalRufendAmt
     * looks each one up with mList.get.
     */
    public void setList(List<RefundBaseModel> list) {
        mList = list;
        notifyDataSetChanged();
    }


    /**
     * Null or empty input leaves the current selection untouched and computes nothing; otherwise
     * the selection is replaced and the bulk recalculation path (index -1) runs, which re-flags
     * products and resets every group's refund state.
     */
    public void setSelectProductIndexSet(Set<Integer> selectProductIndexSet) {
        if (selectProductIndexSet != null) {
            if (selectProductIndexSet.size() < 1) {
                return;
            }

            this.selectProductIndexSet.clear();
            this.selectProductIndexSet.addAll(selectProductIndexSet);
        } else {
            return;
        }

        caleTotalRufendAmt(-1, false);
    }

    /**
     * Toggles one row in or out of the selection (needChangeCount false), which also resets a
     * product's count to its full quantity.
     */
    public void setSelectIndex(int index) {
        caleTotalRufendAmt(index, false);
    }


    public boolean isProductChecked(int index) {
        return selectProductIndexSet.contains(index);
    }

    /**
     * 按 payBatchNo 分组的支付信息
     */
    Map<String, OrderPayGroupModel> orderPayGroupModelMap = new HashMap<>(1);

    /**
     * Keyed by payBatchNo; product rows and the batch set look groups up here, and
     * getBackPartDishesReqs reads the payments of each selected group from its payMap.
     */
    public void setOrderPayGroupModelMap(Map<String, OrderPayGroupModel> orderPayGroupModelMap) {
        this.orderPayGroupModelMap = orderPayGroupModelMap;
    }

    public void setMultiRefund(boolean multiRefund) {
        isMultiRefund = multiRefund;
    }

    /**
     * Sum from the last recalculation, rebuilt from zero on each call.
     */
    private long totalAmt = 0;

    // 类型：0 为支付标题，1 为商品
    public void caleTotalRufendAmt(int index, boolean isMoreChange) {
        // A non-negative index applies one row change; a negative index re-applies the whole
        // selection: every selected product is flagged checked and every group has resetRefund
        // called before summing.
        if (index >= 0) {
            singleChange(index, isMoreChange);
        } else {
            for (int selectIndex : selectProductIndexSet) {
                RefundBaseModel refundBaseModel = mList.get(selectIndex);
                switch (refundBaseModel.getType()) {
                    case 1:
                        RefundProductModel refundProductModel = ((RefundProductModel) refundBaseModel);
                        refundProductModel.check = true;
                        break;
                }
            }

            if (orderPayGroupModelMap != null) {
                //重置所有退款数量
                for (OrderPayGroupModel orderPayGroupModel : orderPayGroupModelMap.values()) {
                    orderPayGroupModel.resetRefund();
                }
            }
        }

        // The total and batch set are rebuilt from the full selection whichever path ran, so they
        // follow selectProductIndexSet. Example: a selected product whose caleTotalRefundGoodsAmt
        // returns 1500 plus a selected title whose group has refundPayAmt 3000 gives totalAmt
        // 4500, with both batch numbers in the set.
        totalAmt = 0;
        selectPayBatchNoSet.clear();

        for (int selectIndex : selectProductIndexSet) {
            RefundBaseModel refundBaseModel = mList.get(selectIndex);
            switch (refundBaseModel.getType()) {
                case 1:
                    RefundProductModel refundProductModel = ((RefundProductModel) refundBaseModel);
                    refundProductModel.check = true;
                    long backAmt = refundProductModel.caleTotalRefundGoodsAmt();
                    totalAmt += backAmt;
                    // A product without a payment model adds to the total but adds no batch, so
                    // getBackPartDishesReqs builds no request for it.
                    if (refundProductModel.getOrderPayModel() != null) {
                        OrderPayGroupModel orderPayGroupModel = orderPayGroupModelMap.get(refundProductModel.getOrderPayModel().getPayBatchNo());
                        selectPayBatchNoSet.add(orderPayGroupModel.payBatchNo);
                    }
                    break;
                // A title row adds its group's refundPayAmt as one sum, not per product.
                case 0:
                    RefundTitleModel refundTitleModel = (RefundTitleModel) refundBaseModel;
                    OrderPayGroupModel orderPayGroupModel = refundTitleModel.getModel();
                    if (orderPayGroupModel != null) {
                        totalAmt += orderPayGroupModel.refundPayAmt;
                        selectPayBatchNoSet.add(orderPayGroupModel.payBatchNo);
                    }
                    break;
            }

        }

        if (listener != null) {
            listener.callBack(totalAmt);
        }

    }

    /**
     * needChangeCount true means a count edit on a row already shown: the selection is not
     * toggled, the row is treated as checked, and the count the user set is kept. false means a
     * checkbox toggle.
     */
    private void singleChange(int index, boolean needChangeCount) {
        RefundBaseModel refundBaseModel = mList.get(index);
        boolean isCheck = false;
        if (!needChangeCount) {
            // Set.add returns false when the index is already present, so this add-or-remove pair
            // toggles membership and leaves isCheck as the new checked state.
            isCheck = selectProductIndexSet.add(index);
            if (!isCheck) {
                selectProductIndexSet.remove(index);
            }
        } else {
            isCheck = true;
        }

        switch (refundBaseModel.getType()) {
            case 1:
                RefundProductModel refundProductModel = ((RefundProductModel) refundBaseModel);
                OrderPayModel orderPayModel = refundProductModel.getOrderPayModel();
                if (!needChangeCount) {
                    // A toggle restores the full ordered quantity, so re-checking a product starts
                    // from its whole count.
                    refundProductModel.setCount(((RefundProductModel) refundBaseModel).getModel().getGoodsNumber());
                }
                refundProductModel.check = isCheck;

                // After the product changes, its payment group recomputes its customer refund
                // amounts.
                if (orderPayModel != null && orderPayGroupModelMap != null) {
                    OrderPayGroupModel orderPayGroupModel = orderPayGroupModelMap.get(orderPayModel.getPayBatchNo());
                    orderPayGroupModel.customerRefundAmt();
                }

                break;
            case 0:
                RefundTitleModel refundTitleModel = ((RefundTitleModel) refundBaseModel);
                OrderPayGroupModel orderPayGroupModel = refundTitleModel.getModel();
                if (orderPayGroupModel != null) {
                    // Checking a title calls resetRefund on its group; unchecking calls
                    // resetZeroRefund.
                    if (isCheck) {
                        orderPayGroupModel.resetRefund();
                    } else {
                        orderPayGroupModel.resetZeroRefund();
                    }
                }

                break;
        }
    }


    /**
     * isAll true emits every product row with its current count; false emits only the selected
     * product rows. Title rows are skipped in both cases. Example: products with counts 2, 1.5 and
     * 1 where only the first is selected give one entry with backNumber 2 when isAll is false.
     */
    public List<RemoveDetail> getRemoveDetailList(boolean isAll) {
        List<RemoveDetail> removeDetailList = new ArrayList<>();

        if (isAll) {
            for (int i = 0; i < mList.size(); i++) {
                RefundBaseModel refundBaseModel = mList.get(i);
                if (refundBaseModel.getType() != 1) {
                    continue;
                }

                RefundProductModel refundProductModel = (RefundProductModel) refundBaseModel;
                RemoveDetail removeDetail = new RemoveDetail();
                removeDetail.detailNo = refundProductModel.getModel().getDetailNo();
                removeDetail.backNumber = refundProductModel.getCount();
                removeDetailList.add(removeDetail);
            }
        } else {
            for (int selectIndex : selectProductIndexSet) {
                RefundBaseModel refundBaseModel = mList.get(selectIndex);
                if (refundBaseModel.getType() != 1) {
                    continue;
                }

                RefundProductModel refundProductModel = (RefundProductModel) refundBaseModel;
                RemoveDetail removeDetail = new RemoveDetail();
                removeDetail.detailNo = refundProductModel.getModel().getDetailNo();
                removeDetail.backNumber = refundProductModel.getCount();
                removeDetailList.add(removeDetail);
            }
        }

        return removeDetailList;
    }


    /**
     * Builds one request per payment in each selected batch, keyed by paySnn in an ArrayMap, so a
     * serial number seen twice keeps the last request. refundAmt starts from the payment's
     * customerRefundAmt and canRefundAmt from its real paid amount.
     */
    public List<RufendOrderParams.BackPartDishesReq> getBackPartDishesReqs(String planReason) {
        ArrayMap<String, RufendOrderParams.BackPartDishesReq> map = new ArrayMap<>();


        for (String payBatchNo : selectPayBatchNoSet) {
            OrderPayGroupModel orderPayGroupModel = orderPayGroupModelMap.get(payBatchNo);
            for (OrderPayModel payModel : orderPayGroupModel.payMap.values()) {
                RufendOrderParams.BackPartDishesReq partDishesReq = new RufendOrderParams.BackPartDishesReq();
                partDishesReq.payBatchNo = payModel.getPayBatchNo();
                partDishesReq.paySnn = payModel.getPaySsn();
                partDishesReq.payType = payModel.getPayType();
                partDishesReq.cancelReason = planReason;
                partDishesReq.refundAmt = payModel.customerRefundAmt;
                partDishesReq.canRefundAmt = payModel.getRealPayAmt();
                map.put(partDishesReq.paySnn, partDishesReq);

                XLog.i("[多次支付] " + payBatchNo + " " + payModel.getPayName() + "  partDishesReq.refundAmt : " + partDishesReq.refundAmt );
            }
        }

        for (RufendOrderParams.BackPartDishesReq backPartDishesReq : map.values()) {
            // A zero refund amount marks the request isOnlyRefund and skips the cap below.
            if (backPartDishesReq.refundAmt == 0) {
                backPartDishesReq.isOnlyRefund = true;
                continue;
            }

            if (orderPayGroupModelMap != null) {
                OrderPayGroupModel groupModel = orderPayGroupModelMap.get(backPartDishesReq.payBatchNo);
                if(groupModel != null){
                    OrderPayModel payModel = groupModel.payMap.get(backPartDishesReq.paySnn);
                    if(payModel != null){
                        // Caps the amount at what the payment can still refund. Example: refundAmt
                        // 5000 with getCanRefundAmt(isMultiRefund) returning 3000 sends 3000,
                        // while 2000 would stay 2000.
                        long canRefundAmt = payModel.getCanRefundAmt(isMultiRefund);
                        if (backPartDishesReq.refundAmt > canRefundAmt) {
                            backPartDishesReq.refundAmt = canRefundAmt;
                        }
                    }
                }
            }
        }

        return new ArrayList<>(map.values());
    }


    /**
     * Batch numbers in this set are refunded only as a whole: their title row shows a working
     * checkbox, while their products' checkboxes are hidden and ignore clicks.
     */
    public void setNoCanPartRefundSet(Set<String> noCanPartRefundSet) {
        this.noCanPartRefundSet = noCanPartRefundSet;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RefundBaseModel getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The model type doubles as the view type, so ListView only hands back a convertView of the
     * same kind; the values must stay 0 or 1 to fit getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        RefundBaseModel model = mList.get(position);
        BaseHolderView holderView = null;

        // A fresh view gets a new holder, which stores itself in the tag; a recycled view gives
        // its holder back from the tag, cast by the same type.
        if (view == null) {

            switch (model.getType()) {
                case 0:
                    view = inflater.inflate(R.layout.item_more_pay_refund_title, null);
                    holderView = new TitleHoderView(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_seclect_product, null);
                    holderView = new MyHolderView(view);
                    break;
            }

        } else {

            switch (model.getType()) {
                case 0:
                    holderView = (TitleHoderView) view.getTag();
                    break;
                case 1:
                    holderView = (MyHolderView) view.getTag();
                    break;
            }

        }

        // Model and position are set before update because the listeners attached once in the
        // holder constructor read them at click time, for whichever row the view now shows.
        holderView.model = model;
        holderView.index = position;
        holderView.update();
        return view;
    }


    private SelectItemListener listener;

    public void setListener(SelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the recomputed refund total after every caleTotalRufendAmt call.
     */
    public interface SelectItemListener {
        void callBack(long totalAmt);
    }

    /**
     * Shared holder state; model and index are reassigned by getView on each bind.
     */
    private abstract class BaseHolderView<T> extends RecyclerView.ViewHolder {

        protected T model = null;
        protected int index = 0;
        public CheckBox checkBox;

        public BaseHolderView(View view) {
            super(view);
        }

        abstract void update();
    }

    /**
     * Shows a payment batch with its totals and, for split batches, up to two per-payment refund
     * editors.
     */
    private class TitleHoderView extends BaseHolderView<RefundTitleModel> {

        public TextView paySsnTv;
        public TextView payTypeTv;
        public TextView totalAmtTv;

        View firstPayLayout;
        TextView firstPayTypeTv;
        TextView firstPayAmtTv;
        TextView firstPayTimeTv;
        TextView firstRefundAmtEt;
        TextView firstMinMaxTv;
        View secondPayLayout;
        TextView secondPayTypeTv;
        TextView secondPayAmtTv;
        TextView secondPayTimeTv;
        TextView secondRefundAmtEt;
        TextView secondMinMaxTv;

        public TitleHoderView(View view) {
            super(view);
            itemView.setTag(this);
            checkBox = ((CheckBox) itemView.findViewById(R.id.checkRb));

            paySsnTv = view.findViewById(R.id.paySsnTv);
            payTypeTv = view.findViewById(R.id.payTypeTv);
            totalAmtTv = view.findViewById(R.id.totalAmtTv);

            firstPayLayout = view.findViewById(R.id.firstPayLayout);
            firstPayTypeTv = view.findViewById(R.id.firstPayTypeTv);
            firstPayAmtTv = view.findViewById(R.id.firstPayAmtTv);
            firstPayTimeTv = view.findViewById(R.id.firstPayTimeTv);
            firstRefundAmtEt = view.findViewById(R.id.firstRefundAmtEt);
            firstMinMaxTv = view.findViewById(R.id.firstMinMaxTv);
            secondPayLayout = view.findViewById(R.id.secondPayLayout);
            secondPayTypeTv = view.findViewById(R.id.secondPayTypeTv);
            secondPayAmtTv = view.findViewById(R.id.secondPayAmtTv);
            secondPayTimeTv = view.findViewById(R.id.secondPayTimeTv);
            secondRefundAmtEt = view.findViewById(R.id.secondRefundAmtEt);
            secondMinMaxTv = view.findViewById(R.id.secondMinMaxTv);

            // Acts only for batches in noCanPartRefundSet, matching update, which makes the
            // checkbox visible only then; the toggle goes through setSelectIndex, followed by a
            // full redraw.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noCanPartRefundSet.contains(model.getPayBatchNo())) {
                        setSelectIndex(index);
                        notifyDataSetChanged();
                    }
                }
            });

            // Editors 0 and 1 map to the first and second entries in payMap's iteration order, the
            // same order update uses to fill the two layouts.
            firstRefundAmtEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    onShowKeyboard(0, firstRefundAmtEt);
                }
            });

            secondRefundAmtEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    onShowKeyboard(1, secondRefundAmtEt);
                }
            });

        }

        /**
         * An index past the group's payment count returns without showing the keyboard. The
         * keyboard is bounded by the payment's minPayAmt and maxPayAmt, and the confirmed text
         * becomes a long amount through AmtHelps.strToAmt.
         */
        private void onShowKeyboard(int index, TextView amtTv) {

            OrderPayGroupModel groupModel = model.getModel();
            List<OrderPayModel> list = new ArrayList<>(groupModel.payMap.values());
            if (index >= list.size()) {
                return;
            }

            OrderPayModel orderPayModel = list.get(index);

            AppViewManager.getInstance().getNumKeyConfig()
                    .reset()
                    .setMinValue(StringHelp.formatMoneyFen(orderPayModel.minPayAmt))
                    .setMaxValue(StringHelp.formatMoneyFen(orderPayModel.maxPayAmt))
                    .setInputType(KeyboardConfig.TextInputType.AMT);

            AppViewManager.getInstance().showNumKeyBoard(amtTv, amtTv, new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String inputCount) {
                    super.onKeyboardConfirm(inputCount);
                    long amt = AmtHelps.strToAmt(inputCount).longValue();
                    changeRefundAmt(amt, orderPayModel);
                }
            });
        }

        /**
         * Raises an amount below minPayAmt to that minimum and shows a toast, then gives the rest
         * of the group's refundPayAmt to another payment. Example: refundPayAmt 10000, minPayAmt
         * 500 and input 200 give this payment 500 and the other 9500.
         */
        private void changeRefundAmt(long amt, OrderPayModel payModel) {

            if (amt < payModel.minPayAmt) {
                amt = payModel.minPayAmt;
                AppInfoUtils.toast(I18nUtils.getString(R.string.zui_xiao_tui_kuan_jin_e_b) + StringHelp.formatSymbolMoneyFen(payModel.minPayAmt));
            }

            payModel.customerRefundAmt = amt;

            long refundAmt = model.getModel().refundPayAmt - amt;
            //另一笔支付的退款金额为剩余金额
            for (OrderPayModel m : model.getModel().payMap.values()) {
                if (payModel.getPaySsn().equals(m.getPaySsn())) {
                    continue;
                }
                m.customerRefundAmt = refundAmt;
                // Only the first payment with a different serial takes the remainder; any further
                // payments keep their amounts.
                break;
            }


            // Refreshes only this row's views.
            update();
        }

        @Override
        void update() {

            // Checked state comes from the shared selection set, and the checkbox is visible only
            // for whole-batch refunds.
            checkBox.setChecked(selectProductIndexSet.contains(index));

            paySsnTv.setText(I18nUtils.getString(R.string.liu_shui_hao_b) + model.getPayBatchNo());
            payTypeTv.setText(model.getPayTypeStr());
            if (noCanPartRefundSet.contains(model.getPayBatchNo())) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            OrderPayGroupModel orderPayGroupModel = model.getModel();
            StringBuffer stringBuffer = new StringBuffer(I18nUtils.getString(R.string.zong_zhi_fu_b) + StringHelp.formatMoneyFen(orderPayGroupModel.totalPayAmt));
            // The refunded part is appended only when it is positive.
            if (orderPayGroupModel.refundPayAmt > 0) {
                stringBuffer.append(I18nUtils.getString(R.string.yi_tui_kuan_b) + StringHelp.formatSymbolMoneyFen(orderPayGroupModel.refundPayAmt));
            }
            totalAmtTv.setText(stringBuffer.toString());

            // Per-payment editors appear only when the group holds more than one payment and its
            // batch is among the selected; n counts payments so the first two fill the two layouts
            // and any others are not shown.
            if (orderPayGroupModel.payMap.size() > 1 && selectPayBatchNoSet.contains(orderPayGroupModel.payBatchNo)) {
                firstPayLayout.setVisibility(View.VISIBLE);
                secondPayLayout.setVisibility(View.VISIBLE);
                firstMinMaxTv.setText("");
                secondMinMaxTv.setText("");

                int n = 0;
                for (OrderPayModel orderPayModel : orderPayGroupModel.payMap.values()) {
                    switch (n) {
                        case 0:
                            firstPayTypeTv.setText(orderPayModel.getPayName());
                            firstPayAmtTv.setText(I18nUtils.getString(R.string.zhi_fu_b) + StringHelp.formatSymbolMoneyFen(orderPayModel.getPayAmt()));
                            firstPayTimeTv.setText(orderPayModel.getPayTm());

                            firstRefundAmtEt.setText(StringHelp.formatMoneyFen(orderPayModel.customerRefundAmt));
                            firstRefundAmtEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_tui_kuan_jin_e_dfan_wei_b) + StringHelp.formatMoneyFen(orderPayModel.minPayAmt) + I18nUtils.getString(R.string.tui_kuan_6) + StringHelp.formatSymbolMoneyFen(orderPayModel.maxPayAmt));
                            break;
                        case 1:
                            secondPayTypeTv.setText(orderPayModel.getPayName());
                            secondPayAmtTv.setText(I18nUtils.getString(R.string.zhi_fu_b) + StringHelp.formatSymbolMoneyFen(orderPayModel.getPayAmt()));
                            secondPayTimeTv.setText(orderPayModel.getPayTm());

                            secondRefundAmtEt.setText(StringHelp.formatMoneyFen(orderPayModel.customerRefundAmt));
                            secondRefundAmtEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_tui_kuan_jin_e_dfan_wei_b) + StringHelp.formatMoneyFen(orderPayModel.minPayAmt) + I18nUtils.getString(R.string.tui_kuan_6) + StringHelp.formatSymbolMoneyFen(orderPayModel.maxPayAmt));
                            break;
                    }
                    n++;
                }


            } else {
                firstPayLayout.setVisibility(View.GONE);
                secondPayLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows one product with its refundable amount, a checkbox, and count controls that are
     * visible only while the row is checked.
     */
    private class MyHolderView extends BaseHolderView<RefundProductModel> {

        public TextView productDisAmtTv;
        public TextView productNameTv;
        public TextView countTv;
        public View rlItem;
        public View changeCountLl;
        public ImageView noUseIv;

        public TextView addCountTv;
        public TextView removeCountTv;
        public EditText countEt;


        public MyHolderView(View view) {
            super(view);
            view.setTag(this);
            checkBox = ((CheckBox) view.findViewById(R.id.checkRb));
            productDisAmtTv = view.findViewById(R.id.productDisAmtTv);
            productNameTv = view.findViewById(R.id.productNameTv);
            countTv = view.findViewById(R.id.countTv);
            rlItem = view.findViewById(R.id.rlCuspon);
            changeCountLl = view.findViewById(R.id.changeCountLl);
            noUseIv = view.findViewById(R.id.noUseIv);
            addCountTv = view.findViewById(R.id.addCountTv);
            removeCountTv = view.findViewById(R.id.removeCountTv);
            countEt = view.findViewById(R.id.countEt);


            addCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds one unit while at least one remains, otherwise jumps to the full
                    // quantity, so fractional quantities end exactly on goodsNumber. Example:
                    // goodsNumber 2.5 and count 2 leave 0.5, so the count becomes 2.5.
                    if (model.getCount() < model.getGoodsNumber()) {
                        double lastCount = model.getGoodsNumber() - model.getCount();
                        if (lastCount >= 1.0D) {
                            model.setCount(model.getCount() + 1.0D);
                        } else {
                            model.setCount(model.getGoodsNumber());
                        }
                    } else {
                        model.setCount(model.getGoodsNumber());
                    }
                    // needChangeCount true keeps the edited count and only recalculates.
                    caleTotalRufendAmt(index, true);
                    RefundProductAdapter.this.notifyDataSetChanged();
                }
            });
            removeCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes one unit; a count below 1 drops to 0 (0.5 becomes 0), so this button
                    // never makes the count negative.
                    if (model.getCount() >= 1.0D) {
                        model.setCount(model.getCount() - 1.0D);
                    } else if (model.getCount() < 1.0D && model.getCount() > 0.0D) {
                        model.setCount(0.0D);
                    } else {
                        model.setCount(0.0D);
                    }

                    caleTotalRufendAmt(index, true);
                    RefundProductAdapter.this.notifyDataSetChanged();
                }
            });


            countEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The count keyboard is capped at the ordered quantity, has no minimum, and
                    // clears the old text on the first key.
                    AppViewManager.getInstance().getNumKeyConfig()
                            .reset()
                            .setInputType(KeyboardConfig.TextInputType.COUNT)
                            .setMaxValue(StringHelp.formatDoubleCount(model.getGoodsNumber()))
                            .setFirstInputClear(true)
                            .setMinValue("");
                    AppViewManager.getInstance().showNumKeyBoard(countEt, countEt, new OnKeyboardListener() {
                        @Override
                        public void onKeyboardConfirm(String inputCount) {
                            // The parsed count is stored as entered, then the total is
                            // recalculated and the list redrawn.
                            double count = AmtHelps.stringToDouble(inputCount);
                            model.setCount(count);
                            caleTotalRufendAmt(index, true);
                            notifyDataSetChanged();
                        }
                    });
                }
            });


            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderPayModel orderPayModel = model.getOrderPayModel();
                    // Products of a batch in noCanPartRefundSet ignore clicks because that batch
                    // is chosen through its title row; products without a payment model are always
                    // selectable.
                    if (orderPayModel == null || orderPayModel != null && !noCanPartRefundSet.contains(orderPayModel.getPayBatchNo())) {
                        setSelectIndex(index);
                        notifyDataSetChanged();
                    }
                }
            });


        }


        @Override
        public void update() {

            // The row starts disabled and is enabled only for selectable products, following the
            // same rule as the checkbox click.
            itemView.setEnabled(false);

            OrderProductModel orderProductModel = model.getModel();

            OrderPayModel orderPayModel = model.getOrderPayModel();

            if (orderPayModel == null || orderPayModel != null && !noCanPartRefundSet.contains(orderPayModel.getPayBatchNo())) {
                itemView.setEnabled(true);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                itemView.setEnabled(false);
            }

            productNameTv.setText(orderProductModel.getGoodsNameMainLanguage());
            countTv.setText("x" + StringHelp.formatDoubleCount(model.getGoodsNumber()));
            productDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderProductModel.getCanRefundAmt()));

            checkBox.setChecked(selectProductIndexSet.contains(index));
            if (checkBox.isChecked()) {
                changeCountLl.setVisibility(View.VISIBLE);
            } else {
                changeCountLl.setVisibility(View.INVISIBLE);
                // An unchecked row is put back to its full quantity while its count controls are
                // hidden.
                model.setCount(model.getGoodsNumber());
            }

            countEt.setText(StringHelp.formatDoubleCount(model.getCount()));

        }
    }


}
