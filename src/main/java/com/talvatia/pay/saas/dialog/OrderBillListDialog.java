/*
 * Drives the split-bill screen: a full-window dialog that shows each bill of an order as a
 * horizontal card listing its product lines. The cashier checks lines and moves them between
 * bills, and payment, printing and refunds are handed to the host through OnBillPayListener. Bill
 * state lives in the shared OrderBillManager singleton. Each action calls into the manager, then
 * refreshBillData copies the manager's bills into billDataList, which both adapters and all
 * selection helpers read. Selection is kept on each BillProductData's checked flag rather than in
 * the views, so helpers rebuild it by scanning billDataList. The order model and discount data
 * must be set before the view is built, because initView loads them into the manager at once.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.model.BillProductData;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 拆单管理弹窗
 */
public class OrderBillListDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "OrderBillListDialog";
    private TopMenuView topMenuView;
    private RecyclerView billRecyclerView;
    private Button addBillBtn;
    private Button averageSplitBtn;
    private Button assignProductBtn;
    private Button resetBillBtn;
    private Button cancelBtn;
    private Button confirmBtn;
    private TextView billTotalInfoTv;
    private TextView billSummaryTotalTv;
    private TextView billSummaryPaidTv;
    private TextView billSummaryPendingTv;

    /**
     * Source order; replaced when the manager reports a new model or a refund succeeds, and handed
     * back to the host in every callback that takes an order.
     */
    private OrderModel orderModel;
    /**
     * Passed to the manager on load and again after a refund reload, so both loads use the same
     * discount calculation result.
     */
    private OrderDisCalcRspData orderDisCalcRspData;
    private OnBillPayListener onBillPayListener;
    /**
     * Shared singleton: loadData clears its cache and onDestroyView releases it, so a second
     * dialog open at the same time would share and clear the same state.
     */
    private OrderBillManager billManager = OrderBillManager.getInstance();
    /**
     * Pay types offered in BillPayInfoDialog, already filtered by setPayTypeList.
     */
    private List<PayTypeModel> payTypeList = new ArrayList<>();

    // 账单列表
    private List<OrderBillInfoData> billDataList = new ArrayList<>();
    private BillListAdapter billListAdapter;

    /**
     * Must be called before the dialog is shown; with a null orderModel loadData returns early and
     * the screen stays empty.
     */
    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public void setOnBillPayListener(OnBillPayListener onBillPayListener) {
        this.onBillPayListener = onBillPayListener;
    }

    /**
     * Kept for the manager; read in loadData and again when reloading after a refund.
     */
    public void setOrderDisCalcRspData(OrderDisCalcRspData orderDisCalcRspData) {
        this.orderDisCalcRspData = orderDisCalcRspData;
    }

    /**
     * A null list is ignored and keeps the previous entries; otherwise the list is rebuilt with
     * only types that are neither credit, discount nor free, so from cash, a credit account and a
     * free type only cash remains.
     */
    public void setPayTypeList(List<PayTypeModel> dataList) {
        if (dataList == null) {
            return;
        }

        payTypeList.clear();
        for (PayTypeModel item : dataList) {
            if (!item.isCreditPay()
                    && !item.hasDiscount()
                    && !item.isFreePayType()) {
                payTypeList.add(item);
            }
        }
    }

    /**
     * Full-window layout with the dialog's own keyboard handling switched off, through
     * BaseDialogFragment flags.
     */
    public OrderBillListDialog() {
        isCanKeyBoard = false;
        isFullWindow = true;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_order_bill_list;
    }

    @Override
    protected void initView() {
        View bgView = findViewById(R.id.bgView);
        bgView.setBackgroundResource(R.color.main_bg);

        topMenuView = findViewById(R.id.topMenuView);
        topMenuView.setActivity(activity);
        topMenuView.setBackTitle(I18nUtils.getString(R.string.chai_dan));
        // The back arrow asks before leaving instead of closing directly; see
        // showExitConfirmDialog.
        topMenuView.setLeftClickListener(v -> {
            // 退出拆单页面
            showExitConfirmDialog();
        });

        billRecyclerView = findViewById(R.id.billRecyclerView);
        // Bill cards scroll sideways; each card holds its own vertical product list.
        RecyclerViewUitl.setHorizontal(billRecyclerView);

        addBillBtn = findViewById(R.id.addBillBtn);
        averageSplitBtn = findViewById(R.id.averageSplitBtn);
        assignProductBtn = findViewById(R.id.assignProductBtn);
        resetBillBtn = findViewById(R.id.resetBillBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);
        billTotalInfoTv = findViewById(R.id.billTotalInfoTv);
        billSummaryTotalTv = findViewById(R.id.billSummaryTotalTv);
        billSummaryPaidTv = findViewById(R.id.billSummaryPaidTv);
        billSummaryPendingTv = findViewById(R.id.billSummaryPendingTv);

        addBillBtn.setOnClickListener(this);
        averageSplitBtn.setOnClickListener(this);
        assignProductBtn.setOnClickListener(this);
        resetBillBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // loadData runs last because refreshBillData touches resetBillBtn, the summary TextViews
        // and the adapter, all bound above.
        billListAdapter = new BillListAdapter();
        billRecyclerView.setAdapter(billListAdapter);

        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without an order the manager is left untouched and the list stays empty.
        if (orderModel == null) {
            return;
        }

        // 初始化拆单管理器
        billManager.clearCache();
        // clearCache runs first so bills from an earlier session do not carry into this order; the
        // discount data is set ahead of loadOrderInfo, the same order used for the refund reload.
        billManager.setOrderDisCalcRspData(orderDisCalcRspData);
        billManager.loadOrderInfo(orderModel);
        // When the manager swaps the order model, the dialog adopts it and redraws without saving,
        // so no changeBillConfig is sent for that change.
        billManager.setOnOrderModelChangeListener(newOrderModel -> {
            OrderBillListDialog.this.orderModel = newOrderModel;
            refreshBillData();
        });

        refreshBillData();
    }

    /**
     * 刷新账单列表
     */
    private void refreshBillData() {
        // Redraw only; nothing is written back to the order.
        refreshBillData(false);
    }

    /**
     * Rebuilds billDataList from the manager's bill map values in the map's iteration order, then
     * redraws cards and totals. When isNotify is true it also saves the split into the order and
     * tells the host. Actions that change bill contents pass true; add, pin, the pay dialog and
     * the refund reload pass false.
     */
    private void refreshBillData(boolean isNotify) {
        billDataList.clear();
        if (billManager.getBillPayMap() != null) {
            billDataList.addAll(billManager.getBillPayMap().values());
        }

        // 检查是否存在已支付的账单：有则禁用重新出账按钮
        boolean hasPaidBill = false;
        // Once any bill is fully paid, reset is dimmed to 0.4 alpha and disabled, so onResetBill
        // can only run while no bill is paid.
        for (OrderBillInfoData bill : billDataList) {
            if (bill.isAllPayDone()) {
                hasPaidBill = true;
                break;
            }
        }
        resetBillBtn.setEnabled(!hasPaidBill);
        resetBillBtn.setAlpha(hasPaidBill ? 0.4f : 1.0f);


        // Null only before initView creates it.
        if (billListAdapter != null) {
            billListAdapter.notifyDataSetChanged();
        }

        updateBillTotalInfo();

        if (isNotify) {
            saveOfflineServer();
        }
    }


    /**
     * 更新账单汇总信息
     */
    private void updateBillTotalInfo() {
        // Sums every bill's total and paid amounts; pending is their difference. For example,
        // bills of 6000 and 4000 with 4000 paid show 10000, 4000 and 6000, each passed through
        // formatSymbolMoneyFen.
        int totalBillCount = billDataList.size();
        long totalAmt = 0;
        long totalPaidAmt = 0;

        for (OrderBillInfoData bill : billDataList) {
            totalAmt += bill.getTotalPayAmt();
            totalPaidAmt += bill.getPaidAmt();
        }
        // Reads as the localized prefix, the bill count and the localized suffix, separated by
        // spaces.
        billTotalInfoTv.setText(I18nUtils.getString(R.string.history_order_goods_num_all) + " "
                + totalBillCount + " " + I18nUtils.getString(R.string.ge_zhang_dan));

        // 更新底部统计信息
        billSummaryTotalTv.setText(StringHelp.formatSymbolMoneyFen(totalAmt));
        billSummaryPaidTv.setText(StringHelp.formatSymbolMoneyFen(totalPaidAmt));
        billSummaryPendingTv.setText(StringHelp.formatSymbolMoneyFen(totalAmt - totalPaidAmt));
    }

    @Override
    public void onDestroyView() {
        // Runs on every close path (confirm, cancel, the exit dialog), so the manager is released
        // and a set listener gets onDialogDismiss once the view goes.
        super.onDestroyView();
        // 清理资源
        billManager.release();
        if (onBillPayListener != null) {
            onBillPayListener.onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isFastDoubleClick(500) gates every button routed here; a true result drops
        // the tap.
        if (ClickUtils.isFastDoubleClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.addBillBtn) {
            onAddBill();
        } else if (id == R.id.averageSplitBtn) {
            onAverageSplit();
        } else if (id == R.id.assignProductBtn) {
            onAssignProduct();
        } else if (id == R.id.resetBillBtn) {
            onResetBill();
        } else if (id == R.id.cancelBtn) {
            // Cancel closes without saving; onDestroyView still releases the manager.
            dismiss();
        } else if (id == R.id.confirmBtn) {
            onConfirm();

        }
    }

    /**
     * Writes bill state into the order first, then passes the order to the host, so
     * changeBillConfig sees the saved split.
     */
    private void saveOfflineServer() {
        // 将拆单数据保存到订单离线服务
        billManager.saveBillPayListToOrder();
        if (onBillPayListener != null) {
            onBillPayListener.changeBillConfig(orderModel);
        }
    }


    /**
     * 新增账单：直接创建空白账单
     */
    private void onAddBill() {
        // 直接创建空白账单
        billManager.addNewBill();
        // Plain refresh: the empty bill is not written to the order until a later notifying action
        // or confirm.
        refreshBillData();
        // 新账单添加后自动滚动到列表末位
        billRecyclerView.scrollToPosition(billDataList.size() - 1);
    }

    /**
     * Needs at least one checked product line. The map is taken before the keyboard opens and
     * reused in its callback.
     */
    private void onAverageSplit() {
        Map<String, List<String>> productSourceMap = getSelectedProductSourceMap();
        if (productSourceMap.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yao_chai_fen_de_shang_pin));
            return;
        }
        // The guest count is the default, with a floor of 2. The keyboard accepts 2..15.
        long guestsCount = orderModel.getGuestsCount();
        if (guestsCount < 2) {
            guestsCount = 2;
        }
        String defaultValue = String.valueOf(guestsCount);
        // 先弹出输入框，获取输入值
        KeyboardConfig numberKeyBoardConfig = new KeyboardConfig();
        numberKeyBoardConfig.setInputType(KeyboardConfig.TextInputType.INT);
        numberKeyBoardConfig.setMaxValue("15");
        numberKeyBoardConfig.setMinValue("2");
        InputNumDialog inputNumDialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_chai_fen_ren_shu), numberKeyBoardConfig, defaultValue, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                // parseInt relies on the INT keyboard returning digits only; the below-2 check
                // repeats the keyboard's lower bound.
                int totalBillCount = Integer.parseInt(value);
                if (totalBillCount < 2) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.chai_fen_ren_shu_bu_neng_xiao_yu_2));
                    return;
                }

                // 输入完拆分人数后，判断处理逻辑
                List<String> selectBilNoList = getUnpaidBillNoList();
                if (totalBillCount >= selectBilNoList.size()) {
                    // After each split the checks are cleared and refreshBillData(true) saves the
                    // new bills to the order and notifies the host.
                    billManager.averageSplit(totalBillCount, productSourceMap, selectBilNoList, true);
                    clearSelection();
                    refreshBillData(true);
                } else {
                    if (selectBilNoList.size() > 1) {
                        // 未支付账单数量大于拆单人数 弹窗点击选中账单 后续拆单使用
                        showSelectBillDialogForAverageSplit(totalBillCount, productSourceMap);
                    } else {
                        billManager.averageSplit(totalBillCount, productSourceMap, selectBilNoList, true);
                        clearSelection();
                        refreshBillData(true);
                    }
                }
            }
        });
        inputNumDialog.show();
    }

    /**
     * 指定已存在的账单拆单人,点击确认后，拆单平均分配给原账单
     */
    private void showSelectBillDialogForAverageSplit(int totalBillCount, Map<String, List<String>> productSourceMap) {
        // 获取选中的商品数量和金额
        int[] countAndAmt = getSelectedProductCountAndAmt();

        // The picker lists only unpaid bills and is told to require totalBillCount of them; the
        // count and amount it shows come from getSelectedProductCountAndAmt.
        SelectOrderBillDialog dialog = new SelectOrderBillDialog();
        // 设置账单列表
        dialog.setBillDataList(getUnpaidBillList());
        // 平均拆单必须选足拆单人数
        dialog.setRequiredSelectCount(totalBillCount);
        // 传入选中商品信息
        dialog.setSelectedProductInfo(countAndAmt[0], countAndAmt[1]);
        dialog.setAssignMode(false);
        // assignNumber is not used in this mode; averageSplit receives only the picked bill
        // numbers instead of all unpaid ones.
        dialog.setOnBillSelectListener((selectedBills, assignNumber) -> {
            List<String> selectBilNoList = new ArrayList<>();
            for (OrderBillInfoData data : selectedBills) {
                selectBilNoList.add(data.getBillNo());
            }
            // 指定拆单

            billManager.averageSplit(totalBillCount, productSourceMap, selectBilNoList, true);
            clearSelection();
            refreshBillData(true);
        });
        dialog.show(activity);
    }

    /**
     * 按商品勾选指定支付账单拆分弹窗
     */
    private void onAssignProduct() {
        // Needs at least one checked product line; the checked lines may come from several bills.
        Map<String, List<String>> key = getSelectedProductSourceMap();
        if (key.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yao_fen_pei_de_shang_pin));
            return;
        }
        showSelectBillDialogForAssign(key);
    }

    /**
     * 指定已存在的账单支付
     */
    private void showSelectBillDialogForAssign(Map<String, List<String>> key) {

        // 获取选中的商品数量和金额
        int[] countAndAmt = getSelectedProductCountAndAmt();
        // Single-target picker over unpaid bills in assign mode.
        SelectOrderBillDialog dialog = new SelectOrderBillDialog();
        dialog.setBillDataList(getUnpaidBillList());
        // 单账单选择模式
        dialog.setRequiredSelectCount(1);
        dialog.setSelectedProductInfo(countAndAmt[0], countAndAmt[1]);
        dialog.setAssignMode(true);
        // A quantity is passed in only when exactly one product, keyed by thirdDetailNo, is
        // checked; it is that product's combined quantity over its source bills. Whatever
        // assignNumber the dialog returns goes on to assignProductToBill in either case.
        if (key.size() == 1) {
            double totalNumber = getSelectedProductTotalNumber(key);
            dialog.setAssignProductNumber(totalNumber);
        }
        dialog.setOnBillSelectListener((selectedBills, assignNumber) -> {
            // An empty pick leaves both the selection and the bills untouched.
            if (!selectedBills.isEmpty()) {
                OrderBillInfoData billData = selectedBills.get(0);
                billManager.assignProductToBill(key, billData.getBillNo(), assignNumber);
                clearSelection();
                refreshBillData(true);
            }
        });
        dialog.show(activity);
    }

    /**
     * 获取选中商品在其来源账单中的总数量
     */
    private double getSelectedProductTotalNumber(Map<String, List<String>> key) {
        // For each checked thirdDetailNo, adds the goodsNumber of the first matching line in each
        // bill listed for it. For example, a product checked in B01 with 2 and in B02 with 1 gives
        // 3. Bills not listed for that product are skipped even if they hold it.
        double totalNumber = 0;
        Set<Map.Entry<String, List<String>>> entries = key.entrySet();
        for (Map.Entry<String, List<String>> entry : entries) {
            String thirdDetailNo = entry.getKey();
            List<String> billNoList = entry.getValue();
            for (OrderBillInfoData data : billDataList) {
                if (!billNoList.contains(data.getBillNo())) {
                    continue;
                }
                List<BillProductData> detailList = data.getDetailList();
                for (BillProductData product : detailList) {
                    if (product.getThirdDetailNo().equals(thirdDetailNo)) {
                        // 计算商品数量
                        totalNumber += product.getGoodsNumber();
                        break;
                    }
                }
            }
        }
        return totalNumber;
    }

    /**
     * 显示账单支付信息对话框
     */
    private void showBillPayInfoDialog(OrderBillInfoData billData) {
        BillPayInfoDialog payInfoDialog = new BillPayInfoDialog();
        payInfoDialog.setBillInfo(billData);
        payInfoDialog.setPayTypeList(payTypeList);
        payInfoDialog.setOnBillPayConfirmListener((payBillData, model, payAmt, payAmtRemark, payRemark) -> {

            // 将账单支付信息保存到拆单管理器
            billManager.setBillPayAdjustment(payBillData.getBillNo(), payAmt, payAmtRemark, payRemark);
            billManager.saveBillPayListToOrder();
            // 计算使用的支付金额
            long calcAmt = payBillData.calcPartPayAmt(payAmt);
            // 重新加载账单数据
            refreshBillData();
            billData.getBillModel().setSecondOrderNo(ServerUtils.nextSecondOrderNo("billPay"));
            orderModel.currentPayBillModel = payBillData.getBillModel();
            // 回调支付账单
            if (onBillPayListener != null) {
                onBillPayListener.onConfirmOrder(orderModel, payBillData, calcAmt, model);
            }
        });
        payInfoDialog.show(activity);
    }

    /**
     * 账单退款
     */
    private void onBillRefund(OrderBillInfoData billData) {
        // Without a host nothing can run the refund, so the method returns quietly, as it does for
        // a bill with no pay records.
        if (onBillPayListener == null) {
            return;
        }
        if (billData.getOrderPayMap().isEmpty()) {
            return;
        }

        List<OrderPayModel> orderPayList = new ArrayList<>();
        Collection<OrderPayModel> values = billData.getOrderPayMap().values();
        // Only records with a positive real paid amount qualify; of two records paying 0 and 1500,
        // only the 1500 one is offered.
        for (OrderPayModel payModel : values) {
            if (payModel.getRealPayAmt() > 0) {
                orderPayList.add(payModel);
            }
        }

        if (orderPayList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_fu_he_tui_kuan_de_zhi_fu_ji_lu_i));
            return;
        }

        // Shared by both branches below. On success a returned order replaces orderModel and is
        // reloaded into the manager with the same discount data, without clearCache, and the cards
        // redraw without saving. On failure the server message is toasted.
        OnDataListener<OrderModel> onRefundRequestListener = new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    // 支付退款成功，重新加载账单数据
                    if (httpStatus.obj != null) {
                        orderModel = httpStatus.obj;
                        billManager.setOrderDisCalcRspData(orderDisCalcRspData);
                        billManager.loadOrderInfo(orderModel);
                    }
                    refreshBillData();
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        };
        // One qualifying record is refunded at once; several open BillPayListDialog so the cashier
        // picks which one to refund.
        if (orderPayList.size() == 1) {
            onBillPayListener.onBillRefund(orderModel, billData, orderPayList.get(0), onRefundRequestListener);
        } else {
            // 有多个支付方式，显示支付方式列表选择退款方式
            BillPayListDialog payListDialog = new BillPayListDialog();
            payListDialog.setOnPayRecordSelectListener(orderPayModel ->
                    onBillPayListener.onBillRefund(orderModel, billData, orderPayModel, onRefundRequestListener));
            payListDialog.show(activity, orderPayList);
        }
    }

    /**
     * 重置账单
     */
    private void onResetBill() {
        // Reachable only while no bill is fully paid, since refreshBillData disables the button
        // otherwise; the reset is saved and reported through refreshBillData(true).
        billManager.resetOrder();
        clearSelection();
        refreshBillData(true);
    }


    /**
     * 确定按钮：保存并关闭弹窗
     */
    private void onConfirm() {
        // 将拆单状态写入订单
        billManager.saveBillPayListToOrder();
        // 检验账目不要有问题
        billManager.checkBillData();

        // The split is saved and checked before the host is told. dismiss then triggers
        // onDestroyView, so release and onDialogDismiss follow changeBillConfig.
        if (onBillPayListener != null) {
            onBillPayListener.changeBillConfig(orderModel);
        }
        dismiss();
    }

    /**
     * 获取选中的商品 thirdDetailNo 列表
     * 同一个商品在多个账单中被选中时只返回一个值
     */
    private List<String> getSelectedThirdDetailNos() {
        // Collects checked non-fee lines in card order, then drops repeats keeping the first
        // occurrence, so X in B01, Y in B01 and X in B02 give [X, Y].
        List<String> result = new ArrayList<>();
        for (OrderBillInfoData bill : billDataList) {
            for (BillProductData product : bill.getDetailList()) {
                if (!product.isAutoAllocatedFee() && product.isChecked()) {
                    result.add(product.getThirdDetailNo());
                }
            }
        }
        // 去重，保持顺序
        List<String> uniqueResult = new ArrayList<>();
        for (String item : result) {
            if (!uniqueResult.contains(item)) {
                uniqueResult.add(item);
            }
        }
        return uniqueResult;
    }

    /**
     * 获取选中的商品列表，同时记录每个商品分别来自哪些账单
     * key: thirdDetailNo, value: 勾选了该商品的账单编号列表（如 ["B01","B02"]表示这些账单一起拆分）
     */
    private Map<String, List<String>> getSelectedProductSourceMap() {
        // A HashMap, so key order is not defined; each value lists bills in card order. For
        // example, X checked in B01 and B02 plus Y in B02 gives {X:[B01,B02], Y:[B02]}. Fee lines
        // are never included, and an empty map means nothing is checked.
        Map<String, List<String>> sourceMap = new HashMap<>();
        for (OrderBillInfoData bill : billDataList) {
            for (BillProductData product : bill.getDetailList()) {
                if (!product.isAutoAllocatedFee() && product.isChecked()) {
                    String thirdDetailNo = product.getThirdDetailNo();
                    if (!sourceMap.containsKey(thirdDetailNo)) {
                        sourceMap.put(thirdDetailNo, new ArrayList<>());
                    }
                    sourceMap.get(thirdDetailNo).add(bill.getBillNo());
                }
            }
        }
        return sourceMap;
    }

    /**
     * 获取未完成支付的账单编号列表
     */
    private List<String> getUnpaidBillNoList() {
        // Paid status follows isAllPayDone; order follows billDataList.
        List<String> unpaidBillNoList = new ArrayList<>();
        for (OrderBillInfoData bill : billDataList) {
            if (!bill.isAllPayDone()) {
                unpaidBillNoList.add(bill.getBillNo());
            }
        }
        return unpaidBillNoList;
    }

    /**
     * 获取未完成支付的账单列表
     */
    private List<OrderBillInfoData> getUnpaidBillList() {
        // Same filter as getUnpaidBillNoList, but returns the bill objects the picker dialogs
        // need.
        List<OrderBillInfoData> unpaidBillList = new ArrayList<>();
        for (OrderBillInfoData bill : billDataList) {
            if (!bill.isAllPayDone()) {
                unpaidBillList.add(bill);
            }
        }
        return unpaidBillList;
    }

    /**
     * 清除所有选中状态
     */
    private void clearSelection() {
        // Unchecks every line, fee lines included, on the model only; callers redraw through
        // refreshBillData.
        for (OrderBillInfoData bill : billDataList) {
            for (BillProductData product : bill.getDetailList()) {
                product.setChecked(false);
            }
        }
    }

    /**
     * 获取选中的商品数量和金额
     */
    private int[] getSelectedProductCountAndAmt() {
        // Counts checked lines, not distinct products, so one product checked in two bills counts
        // 2. The long amount sum is narrowed to int in the result array, which keeps it exact only
        // up to Integer.MAX_VALUE.
        int productCount = 0;
        long totalAmt = 0;
        for (OrderBillInfoData bill : billDataList) {
            for (BillProductData product : bill.getDetailList()) {
                if (!product.isAutoAllocatedFee() && product.isChecked()) {
                    productCount++;
                    totalAmt += product.getBillTotalAmt();
                }
            }
        }
        return new int[]{productCount, (int) totalAmt};
    }

    /**
     * 账单支付回调
     */
    public interface OnBillPayListener {

        /**
         * 账单支付回调
         */
        void onConfirmOrder(OrderModel orderModel, OrderBillInfoData dishBillPayVO,
                            long payAmt, PayTypeModel model);


        /**
         * 打印账单回调
         */
        void onPrintOrderBill(OrderBillInfoData billData, long payAmt);

        /**
         * 修改账单配置
         */
        void changeBillConfig(OrderModel orderModel);

        /**
         * 账单退款回调
         */
        void onBillRefund(OrderModel orderModel, OrderBillInfoData billData, OrderPayModel refundPayModel, OnDataListener<OrderModel> listener);


        /**
         * 弹窗关闭回调
         */
        void onDialogDismiss();

    }

    /**
     * 账单卡片适配器
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder> {

        @NonNull
        @Override
        public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_card, parent, false);
            return new BillViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
            // Each card binds the bill at its position in billDataList.
            holder.bind(billDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return billDataList.size();
        }

        /**
         * 账单卡片 ViewHolder
         */
        class BillViewHolder extends RecyclerView.ViewHolder {
            TextView billTitleTv;
            /**
             * Moves this bill to the front of the list.
             */
            ImageView pinBillIv;
            /**
             * Print action; see its click handler below.
             */
            ImageView pintBillIv;
            ImageView billPayDoneIv;
            RecyclerView billProductRecyclerView;
            LinearLayout billAutoFeeLayout;
            CheckBox selectAllCb;
            TextView selectCountTv;
            TextView totalAmtTv;
            TextView billPaidAmtTv;
            TextView goPayBtn;

            /**
             * Each card owns its product adapter, whose rows are the fee-free copy of the bill's
             * lines set in bind.
             */
            ProductListAdapter productAdapter;
            /**
             * Bill last bound to this holder; null until the first bind, which the select-all and
             * count handlers check.
             */
            OrderBillInfoData currentBillInfo;

            BillViewHolder(@NonNull View itemView) {
                super(itemView);
                billTitleTv = itemView.findViewById(R.id.billTitleTv);
                pinBillIv = itemView.findViewById(R.id.pinBillIv);
                pintBillIv = itemView.findViewById(R.id.pintBillIv);

                billPayDoneIv = itemView.findViewById(R.id.billPayDoneIv);


                billProductRecyclerView = itemView.findViewById(R.id.billProductRecyclerView);
                billAutoFeeLayout = itemView.findViewById(R.id.billAutoFeeLayout);
                selectAllCb = itemView.findViewById(R.id.selectAllCb);
                selectCountTv = itemView.findViewById(R.id.selectCountTv);
                totalAmtTv = itemView.findViewById(R.id.totalAmtTv);
                billPaidAmtTv = itemView.findViewById(R.id.billPaidAmtTv);
                goPayBtn = itemView.findViewById(R.id.goPayBtn);

                RecyclerViewUitl.setVertcal(billProductRecyclerView);
                productAdapter = new ProductListAdapter();
                // A product checkbox change recounts this card's selection.
                productAdapter.setOnProductCheckedListener(() -> updateSelectCount());
                billProductRecyclerView.setAdapter(productAdapter);

                // Clicks are ignored while the holder has no position and on the first card, which
                // is already at the top. After the manager reorders, the list redraws without
                // saving and scrolls to the start.
                pinBillIv.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < billDataList.size()) {
                        if (pos == 0) {
                            return;
                        }
                        OrderBillInfoData billData = billDataList.get(pos);
                        // 置顶账单
                        billManager.pinBillSort(billData.getBillNo());
                        refreshBillData();
                        billRecyclerView.scrollToPosition(0);
                    }
                });
                // The print path mirrors payment: bills are saved to the order and the amount is
                // calcPartPayAmt of the bill's tip fee. A fresh second order number is then set
                // and the bill becomes currentPayBillModel before onPrintOrderBill.
                pintBillIv.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < billDataList.size()) {
                        OrderBillInfoData billData = billDataList.get(pos);
                        billManager.saveBillPayListToOrder();
                        // 计算使用的支付金额
                        long calcAmt = billData.calcPartPayAmt(billData.getBillModel().getTipFee());
                        billData.getBillModel().setSecondOrderNo(ServerUtils.nextSecondOrderNo("billPay"));
                        orderModel.currentPayBillModel = billData.getBillModel();
                        // 回调打印账单
                        if (onBillPayListener != null) {
                            onBillPayListener.onPrintOrderBill(billData, calcAmt);
                        }
                    }
                });
                // 全选/取消全选
                selectAllCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Placeholder only; bind replaces this listener with one that also ignores
                    // paid bills.
                    if (currentBillInfo == null) {
                        return;
                    }
                    for (BillProductData product : productAdapter.dataList) {
                        product.setChecked(isChecked);
                    }
                    productAdapter.notifyDataSetChanged();
                    updateSelectCount();
                });

                // 去支付按钮
                goPayBtn.setOnClickListener(v -> {
                    // The same button pays unpaid bills and refunds paid ones, matching the label
                    // set in bind. The empty check counts auto-allocated fee lines too, so a bill
                    // holding only fees still opens the pay dialog.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < billDataList.size()) {
                        OrderBillInfoData billData = billDataList.get(pos);
                        if (billData.isAllPayDone()) {
                            onBillRefund(billData);
                        } else {
                            if (billData.getDetailList() == null || billData.getDetailList().isEmpty()) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.zhang_dan_shang_pin_wei_kong_bu_neng_zhi_fu));
                                return;
                            }
                            showBillPayInfoDialog(billData);
                        }

                    }
                });

                // 整卡点击
                itemView.setOnClickListener(v -> {
                    // Tapping a card moves every checked line, from any bill, into that bill with
                    // no quantity given. With nothing checked or a paid target nothing happens;
                    // otherwise the selection is cleared and the change saved with
                    // refreshBillData(true).
                    Map<String, List<String>> key = getSelectedProductSourceMap();
                    if (key.isEmpty()) {
                        return;
                    }

                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < billDataList.size()) {
                        OrderBillInfoData billData = billDataList.get(pos);
                        if (billData.isAllPayDone()) {
                            return;
                        }
                        // 指定分配到该订单
                        billManager.assignProductToBill(key, billData.getBillNo());
                        clearSelection();
                        refreshBillData(true);
                    }
                });
            }

            /**
             * Redraws the whole card from billInfo because holders are recycled across bills, so
             * labels, fee rows and checkbox states are all reset here.
             */
            void bind(OrderBillInfoData billInfo) {
                this.currentBillInfo = billInfo;
                // The title is the table name followed by the formatted bill number in brackets,
                // or the formatted number alone when there is no table name.
                String s = OrderBillManager.formatBillNo(billInfo.getBillNo());
                String tableTermName = billInfo.getTableTermName();
                if (!TextUtils.isEmpty(tableTermName)) {
                    tableTermName = tableTermName + "(" + s + ")";
                } else {
                    tableTermName = s;
                }
                // 账单标题
                billTitleTv.setText(tableTermName);

                // The pin icon shows at full opacity on the first card and at 0.4 on the others.
                if (getAdapterPosition() == 0) {
                    pinBillIv.setAlpha(1.0f);
                } else {
                    pinBillIv.setAlpha(0.4f);
                }

                // 支付状态
                boolean allPayDone = billInfo.isAllPayDone();
                billPayDoneIv.setVisibility(allPayDone ? View.VISIBLE : View.GONE);

                // A paid bill turns the action button into refund and locks its product lines.
                if (allPayDone) {
                    // 已支付 显示退款
                    goPayBtn.setText(I18nUtils.getString(R.string.refund));
                    goPayBtn.setTextColor(itemView.getContext().getResources().getColor(R.color.color_c3));
                    goPayBtn.setBackgroundResource(R.drawable.red_line_white_bg);
                } else {
                    goPayBtn.setText(I18nUtils.getString(R.string.pay));
                    // 恢复支付按钮
                    goPayBtn.setTextColor(itemView.getContext().getResources().getColor(R.color.text_selected_color));
                    goPayBtn.setBackgroundResource(R.drawable.btn_round_style_bg);
                }

                // 商品列表
                productAdapter.setData(billInfo.getDetailList());
                // setLocked follows setData, which only schedules a rebind, so the rows redraw
                // with the new lock state.
                productAdapter.setLocked(allPayDone);

                // 自动分配费用展示
                billAutoFeeLayout.removeAllViews();
                // Each auto-allocated fee line gets a read-only row here instead of a product row.
                // The layout was cleared first so a recycled card drops the previous bill's rows,
                // and it is hidden when no fee rows were added.
                for (BillProductData product : billInfo.getDetailList()) {
                    if (!product.isAutoAllocatedFee()) {
                        continue;
                    }
                    View feeView = LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.item_bill_auto_fee, billAutoFeeLayout, false);
                    TextView nameTv = feeView.findViewById(R.id.goodsNameTv);
                    TextView feeAmtTv = feeView.findViewById(R.id.totalAmtTv);
                    nameTv.setText(product.getGoodsName());
                    feeAmtTv.setText(StringHelp.formatSymbolMoneyFen(product.getBillTotalAmt()));
                    billAutoFeeLayout.addView(feeView);
                }
                billAutoFeeLayout.setVisibility(billAutoFeeLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

                // INVISIBLE hides the box on paid bills while keeping its space in the layout.
                selectAllCb.setVisibility(allPayDone ? View.INVISIBLE : View.VISIBLE);
                // 全选状态
                boolean selectAll = true;
                // Counts over productAdapter.dataList, so fee lines never affect select-all; an
                // empty list leaves the box unchecked.
                int checkCount = 0;
                for (BillProductData product : productAdapter.dataList) {
                    if (product.isChecked()) {
                        checkCount++;
                    } else {
                        selectAll = false;
                    }
                }
                // The listener is detached while the box is set; otherwise setChecked would fire
                // it and overwrite every line's checked flag with the computed state.
                selectAllCb.setOnCheckedChangeListener(null);
                selectAllCb.setChecked(selectAll && !productAdapter.dataList.isEmpty());
                // From here a toggle checks or unchecks every product line of the card unless the
                // bill is paid, then recounts.
                selectAllCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (currentBillInfo == null) {
                        return;
                    }
                    if (currentBillInfo.isAllPayDone()) {
                        return;
                    }

                    for (BillProductData product : productAdapter.dataList) {
                        product.setChecked(isChecked);
                    }
                    productAdapter.notifyDataSetChanged();
                    updateSelectCount();
                });

                // 选中数量
                selectCountTv.setText(allPayDone ? I18nUtils.getString(R.string.day_order_receive_finish) : checkCount + "/" + productAdapter.dataList.size());
                // 已支付金额
                billPaidAmtTv.setText(StringHelp.formatSymbolMoneyFen(billInfo.getPaidAmt()));

                totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(billInfo.getTotalPayAmt()));


            }

            /**
             * Recounts checked lines, so 2 of 5 shows "2/5", and syncs select-all the same way
             * bind does, detaching its listener while setting it; paid bills show the finished
             * label instead.
             */
            void updateSelectCount() {
                if (currentBillInfo == null) {
                    return;
                }
                int totalCount = productAdapter.dataList.size();
                int checkedCount = 0;
                for (BillProductData product : productAdapter.dataList) {
                    if (product.isChecked()) {
                        checkedCount++;
                    }
                }
                selectCountTv.setText(currentBillInfo.isAllPayDone() ? I18nUtils.getString(R.string.day_order_receive_finish) : checkedCount + "/" + totalCount);

                selectAllCb.setOnCheckedChangeListener(null);
                selectAllCb.setChecked(checkedCount == totalCount && totalCount > 0);
                selectAllCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (currentBillInfo == null) {
                        return;
                    }
                    if (currentBillInfo.isAllPayDone()) {
                        return;
                    }

                    for (BillProductData product : productAdapter.dataList) {
                        product.setChecked(isChecked);
                    }
                    productAdapter.notifyDataSetChanged();
                    updateSelectCount();
                });
            }
        }
    }

    /**
     * 商品列表适配器（账单内）
     */
    private class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

        /**
         * Rows for one bill: its lines minus auto-allocated fees, replaced by a new list on each
         * setData call.
         */
        private List<BillProductData> dataList = new ArrayList<>();
        /**
         * Run after a row's checkbox changes a line's checked flag.
         */
        private Runnable productCheckedListener;
        /**
         * Set for paid bills; hides the checkboxes and blocks changes.
         */
        private boolean locked = false;

        public void setOnProductCheckedListener(Runnable productCheckedListener) {
            this.productCheckedListener = productCheckedListener;
        }

        /**
         * A null list yields an empty adapter.
         */
        public void setData(List<BillProductData> data) {
            dataList = new ArrayList<>();
            if (data != null) {
                // 自动分配费用单独展示，不进商品列表
                for (BillProductData product : data) {
                    if (!product.isAutoAllocatedFee()) {
                        dataList.add(product);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_product, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            if (position >= 0 && position < dataList.size()) {
                holder.bind(dataList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * 商品项 ViewHolder
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            CheckBox productCb;
            TextView goodsNameTv;
            TextView goodsNumberTv;
            TextView totalAmtTv;

            ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                productCb = itemView.findViewById(R.id.productCb);
                goodsNameTv = itemView.findViewById(R.id.goodsNameTv);
                goodsNumberTv = itemView.findViewById(R.id.goodsNumberTv);
                totalAmtTv = itemView.findViewById(R.id.totalAmtTv);

                // A row tap flips the line's flag and mirrors it on the checkbox; that setChecked
                // fires the checkbox listener, which sets the same flag again and runs the recount
                // callback.
                itemView.setOnClickListener(v -> {

                    if (locked) {
                        return;
                    }

                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < dataList.size()) {
                        BillProductData product = dataList.get(pos);
                        product.setChecked(!product.isChecked());
                        productCb.setChecked(product.isChecked());
                    }
                });
                // Placeholder until bind installs the same logic; while locked the box is forced
                // back to unchecked.
                productCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (locked) {
                        productCb.setChecked(false);
                        return;
                    }
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < dataList.size()) {
                        BillProductData product = dataList.get(pos);
                        product.setChecked(isChecked);

                        if (productCheckedListener != null) {
                            productCheckedListener.run();
                        }
                    }
                });
            }

            void bind(BillProductData product) {
                goodsNameTv.setText(product.getGoodsName());
                // Quantity text comes from the manager's showBillNumber rather than the raw goods
                // number.
                String billNumberText = billManager.showBillNumber(product);
                goodsNumberTv.setText(billNumberText);
                totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(product.getBillTotalAmt()));
                productCb.setVisibility(locked ? View.GONE : View.VISIBLE);
                // Detaching before syncing the box keeps a recycled holder from writing its
                // previous line's state into this one.
                productCb.setOnCheckedChangeListener(null);
                productCb.setChecked(product.isChecked());
                productCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (locked) {
                        productCb.setChecked(false);
                        return;
                    }

                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < dataList.size()) {
                        BillProductData p = dataList.get(pos);
                        p.setChecked(isChecked);
                        if (productCheckedListener != null) {
                            productCheckedListener.run();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the order before showing, so loadData in initView has it.
     */
    public void show(BaseActivity activity, OrderModel orderModel) {
        this.orderModel = orderModel;
        show(activity);
    }


    /**
     * Without an activity the dialog just closes, skipping the save. With one, confirming the
     * warning closes it and clicks the confirm button, so leaving by the back arrow saves and
     * reports the split like the confirm button.
     */
    private void showExitConfirmDialog() {
        if(activity == null){
            dismiss();
            return;
        }
                // 提示是否确定退出拆单逻辑
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren_tui_chu_chai_dan_gong_neng_ma),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // callOnClick goes through onClick, so the double-click check
                                // there applies to this click as well.
                                confirmBtn.callOnClick();
                            }
                        });
    }
}
