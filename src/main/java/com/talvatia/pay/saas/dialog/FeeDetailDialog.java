/*
 * Shows a breakdown dialog for either the order's service fee or its table's minimum-spend
 * shortfall, chosen by feeType when show() runs. Both paths walk the order's product lines and
 * split them into lines that count toward the charge and lines that don't. They sum fen into
 * useAmt and unUseAmt, build joined item descriptions through setStrData, and then a show method
 * fills the views. The service-fee path finds the table's active service charge rule and may lift
 * the counted amount to the table minimum. The min-cost button updates the order's minimum-cost
 * line and, on success, swaps in the returned order and redraws.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MinCostConfig;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务费及低消明细
 */
public class FeeDetailDialog extends BaseDialog {

    /**
     * Kept so showFeeData can resolve a colour resource from the dialog's context.
     */
    private Context mContext;

    private TextView orderAmtTv;
    private TextView feeTitleTv;
    private TextView orderAmtStr;
    private TextView useFeeTitleTv;
    private TextView unUseFeeTitleTv;
    private TextView useFeeAmtTv, useFeeStrTv;
    private TextView unUseFeeAmtTv;
    private TextView unUseFeeStrTv;
    private TextView feeDetailDescTv;
    private TextView serviceNoticeTv;
    private TextView minCostCanceledNoticeTv;
    private Button minCostActionBtn;
    private ImageView noticeIv;
    private Button confirmTv;
    private OrderModel orderModel;

    /**
     * Amounts are in fen and summed across the order. parseMinFeeData and parseFeeData zero them
     * before summing.
     */
    private long unUseAmt;
    /**
     * Counted amount in fen. In the service-fee path it can be replaced outright by the table
     * minimum, so it is not always a sum of lines.
     */
    private long useAmt;

    /**
     * Joined descriptions of counted and uncounted lines, shown under each amount. parseMinFeeData
     * resets them, but parseFeeData does not.
     */
    private String unUseStr = I18nUtils.getString(R.string.empty);
    private String useStr = I18nUtils.getString(R.string.empty);

    /**
     * "01" selects the service-fee path in show(); any other value selects the minimum-cost path.
     */
    private String feeType = "01";

    /**
     * Table minimum spend in fen, refreshed on each parseMinFeeData call and read by showMinData.
     */
    private long totalMinAmt;

    public FeeDetailDialog(Context context, OrderModel om) {
        super(context);
        mContext = context;
        orderModel = om;

    }


    /**
     * Only finds views and wires listeners; no data is computed until show() runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.fee_detail_dialog);

        orderAmtTv = this.findViewById(R.id.orderAmtTv);
        feeTitleTv = this.findViewById(R.id.feeTitleTv);
        orderAmtStr = this.findViewById(R.id.orderAmtStr);
        useFeeTitleTv = this.findViewById(R.id.useFeeTitleTv);
        unUseFeeTitleTv = this.findViewById(R.id.unUseFeeTitleTv);

        useFeeAmtTv = findViewById(R.id.useFeeAmtTv);
        unUseFeeAmtTv = findViewById(R.id.unUseFeeAmtTv);
        feeDetailDescTv = findViewById(R.id.feeDetailDescTv);
        noticeIv = findViewById(R.id.noticeIv);

        useFeeStrTv = findViewById(R.id.useFeeStrTv);
        unUseFeeStrTv = findViewById(R.id.usUseFeeStrTv);
        serviceNoticeTv = findViewById(R.id.serviceNoticeTv);
        confirmTv = findViewById(R.id.confirmTv);
        confirmTv.setOnClickListener((v) -> {
            dismiss();
        });
        minCostActionBtn = findViewById(R.id.minCostActionBtn);
        minCostCanceledNoticeTv = findViewById(R.id.minCostCanceledNoticeTv);
        // The button stays unusable until a reply arrives, because toggleMinCost disables it while
        // a request is in flight.
        minCostActionBtn.setOnClickListener((v) -> toggleMinCost());

        findViewById(R.id.closeIv).setOnClickListener((v) -> dismiss());
    }


    /**
     * Service-fee breakdown. It resolves the table's desk info, using the parent desk for a child
     * desk. It then takes the last rule in the list that is currently supported for today
     * (holidays considered) and has a matching fee type. It then buckets each non-deleted line by
     * whether the rule covers its goods id. It returns early, leaving the views untouched, when
     * desk info, lines or a matching rule is missing.
     */
    private void parseFeeData() {
        useAmt = 0;
        unUseAmt = 0;

        String talvatiaId = orderModel.getTableTalvatiaId();
        DeskInfoModel info = DeskStateManager.getInstance().getDeskInfoModel(talvatiaId);
        if (info != null && info.isChildDeskModel()) {
            info = DeskStateManager.getInstance().getDeskInfoModel(info.getParentTermId());
        }

        List<OrderProductModel> productModels = orderModel.getDetailList();
        if (info == null || productModels == null)
            return;

        List<ServiceChargeModel> serviceChargeModels = info.getServiceChargeList();
        if (serviceChargeModels == null || serviceChargeModels.isEmpty())
            return;

        List<String> holidays = LoginCtrl.getInstance().getUserModel().getHolidays();
        ServiceChargeModel chargeModel = null;

        for (ServiceChargeModel serviceChargeModel : serviceChargeModels) {
            if (PromotionHelp.isServiceChargeSupport(serviceChargeModel, holidays)) {
                if (feeType.equals(serviceChargeModel.getFeeType())) {
                    chargeModel = serviceChargeModel;
                }
            }
        }

        if (chargeModel == null)
            return;

        // When true, the rule charges on pre-discount totals; otherwise it uses discounted totals.
        // This choice sets both the amounts summed and the unit price shown in each description.
        boolean isProBefour = chargeModel.isBefourAmt();

        StringBuilder useStrBuilder = new StringBuilder();
        StringBuilder unUserStrBuilder = new StringBuilder();
        long totalAmt = 0L;


        // The order's minimum-cost filler line is added as an extra item so that any top-up is
        // counted or excluded like an ordinary product. The list is copied so the order's own list
        // is not changed.
        List<OrderProductModel> todos = new ArrayList<>(productModels);
        if (orderModel.minFeeModel != null) {
            todos.add(orderModel.minFeeModel);
        }

        for (OrderProductModel orderProductModel : todos) {

            if (orderProductModel.isDelete()) continue;
            long proAmt = 0;
            if (isProBefour) {
                proAmt = orderProductModel.getTotalAmt();
            } else {
                proAmt = orderProductModel.getTotalDisAmt();
            }


            StringBuilder proDescBuilder = new StringBuilder();

            proDescBuilder.append(orderProductModel.getGoodsNameMainLanguage());

            // Each item renders as name[unit price]xcount followed by the separator; the unit
            // price includes extra price at the matching pre- or post-discount level.
            proDescBuilder.append("[")
                    .append(StringHelp.formatMoneyFen(isProBefour ? orderProductModel.getGoodsPrice() + orderProductModel.getGoodsExtraPrice() : orderProductModel.getCashierDisPrice() + orderProductModel.getGoodsExtraDisPrice())).append("]")
                    .append("x")
                    .append(StringHelp.formatDoubleCount(orderProductModel.getGoodsNumber()))
                    .append(I18nUtils.getString(R.string.dou_hao));


            totalAmt += proAmt;


            //判断是否可参与服务费
            if (!ProductUtils.isUseProductList(chargeModel, orderProductModel.getGoodsId())) {
                //该商品不参与服务费
                unUseAmt += proAmt;
                unUserStrBuilder.append(proDescBuilder);
                continue;
            }

            //用于计算服务费的金额
            useAmt += proAmt;
            useStrBuilder.append(proDescBuilder);

        }

        // If minimum cost is not cancelled and the order total is below the table minimum, the
        // counted base becomes the minimum itself, unless the rule's goods scope is "01". Example:
        // lines total 6000 with a minimum of 8000 gives useAmt 8000, while unUseAmt keeps its
        // summed value.
        long minCost = DeskStateManager.getInstance().getMinPayAmt(talvatiaId);
        boolean check = !isMinCostCanceled() && totalAmt < minCost;
        if (check && !"01".equals(chargeModel.getGoodsScope())) {
            useAmt = minCost;
        }


        setStrData(useStrBuilder.toString(), unUserStrBuilder.toString());

        showFeeData(chargeModel);
    }

    /**
     * Fills the service-fee views. The result amount shown is the order's stored serviceFree, not
     * a product computed here, so the line "useAmt x scale% = fee" only displays the formula
     * beside the server value.
     */
    private void showFeeData(ServiceChargeModel chargeModel) {
        String strStr = "";
        // Non-zero only when feeType is "01". show() calls this path only in that case, so here it
        // always holds the order's service fee.
        long guanXi = 0;
        if ("01".equals(feeType)) {
            strStr = I18nUtils.getString(R.string.product_serviceFree);
            guanXi = orderModel.serviceFree;
        }


        boolean isProBefour = chargeModel.isBefourAmt();

        orderAmtStr.setVisibility(View.GONE);
        orderAmtTv.setVisibility(View.GONE);
        useFeeTitleTv.setText(I18nUtils.getString(R.string.can_yu) + strStr + I18nUtils.getString(R.string.product));
        unUseFeeTitleTv.setText(I18nUtils.getString(R.string.bu_can_yu) + strStr + I18nUtils.getString(R.string.product));
        useFeeStrTv.setText(useStr);
        unUseFeeStrTv.setText(unUseStr);
        useFeeAmtTv.setText(StringHelp.formatSymbolMoneyFen(useAmt));
        unUseFeeAmtTv.setText(StringHelp.formatSymbolMoneyFen(unUseAmt));

        //计算金额
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String title = I18nUtils.getString(R.string.suo_you_shang_pin_ke_yong_d);

        // Any scope other than "01" or "02" keeps the all-products wording.
        switch (chargeModel.getGoodsScope()) {
            case "01":
                title = I18nUtils.getString(R.string.zhi_ding_shang_pin_ke_yong_d);
                break;
            case "02":
                title = I18nUtils.getString(R.string.zhi_ding_shang_pin_bu_ke_yong_d);
                break;
        }
        StringHelp.hignStr(stringBuilder, title, Color.RED);
        StringHelp.hignStr(stringBuilder, I18nUtils.getString(R.string.dou_hao), Color.RED);
        StringHelp.hignStr(stringBuilder, isProBefour ? I18nUtils.getString(R.string.an_shang_pin_zhe_qian_jia) : I18nUtils.getString(R.string.an_shang_pin_zhe_hou_jia), Color.RED);
        StringHelp.hignStr(stringBuilder, StringHelp.formatMoneyFen(useAmt) + " x " + StringHelp.formatDoubleCount(chargeModel.getChargeScale()) + "%  = " + strStr, mContext.getResources().getColor(R.color.style_color_end));
        StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(guanXi), Color.RED);

        feeDetailDescTv.setText(stringBuilder);

        // The notice names tax as the item excluded from the service-fee calculation.
        serviceNoticeTv.setText(("01".equals(feeType) ? I18nUtils.getString(R.string.shui_fei) : I18nUtils.getString(R.string.product_serviceFree)) + I18nUtils.getString(R.string.bu_can_yu) + strStr + I18nUtils.getString(R.string.ji_suan));

    }

    /**
     * Absent minimum-cost line counts as not cancelled.
     */
    private boolean isMinCostCanceled() {
        return orderModel.minFeeModel != null && orderModel.minFeeModel.isMinCostCanceled();
    }

    /**
     * Sends the opposite cancel flag for the minimum-cost line: "1" when it is active, "0" when it
     * is cancelled. The button is disabled until the callback so repeat taps cannot queue
     * duplicate updates. On success the returned order replaces the current one and the
     * minimum-cost view is rebuilt, whichever feeType is set. On failure the server message is
     * shown as a toast.
     */
    private void toggleMinCost() {
        if (minCostActionBtn.isEnabled() && orderModel.minFeeModel != null) {
            final boolean isCanceled = isMinCostCanceled();
            OrderParams.ProductParam productParam = CartHelps.cartProductToParam(orderModel.minFeeModel);
            productParam.setGoodsName(orderModel.minFeeModel.getGoodsName());
            productParam.setCancelMinCostFlag(isCanceled ? "0" : "1");
            minCostActionBtn.setEnabled(false);

            DataManager.getInstance().orderUpdateProductInfo(orderModel, productParam, status -> {
                minCostActionBtn.setEnabled(true);
                if (status.success && status.obj != null) {
                    orderModel = status.obj;
                    parseMinFeeData();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        }
    }


    /**
     * 低消费信息
     */
    private void parseMinFeeData() {

        // Counts every non-deleted, non-fee line by discounted total. Lines whose goods id is in
        // the config's minimum-cost list are excluded and go to unUseAmt; all other lines go to
        // useAmt. Without a config or detail list it shows zero amounts with the desk minimum.
        useAmt = 0;
        unUseAmt = 0;
        useStr = I18nUtils.getString(R.string.empty);
        unUseStr = I18nUtils.getString(R.string.empty);

        String talvatiaId = orderModel.getTableTalvatiaId();
        totalMinAmt = DeskStateManager.getInstance().getMinPayAmt(talvatiaId);
        MinCostConfig minCostConfig = DeskStateManager.getInstance().getMinCostConfig(talvatiaId);
        List<OrderProductModel> productModels = orderModel.getDetailList();
        if (minCostConfig == null || productModels == null) {
            showMinData();
            return;
        }

        List<Long> minCostGoodIds = minCostConfig.getMinCostGoodIds();
        // A null id list is treated as empty, so every line then counts toward the minimum.
        if (minCostGoodIds == null) {
            minCostGoodIds = new ArrayList<>();
        }

        StringBuilder useStrBuilder = new StringBuilder();
        StringBuilder unUserStrBuilder = new StringBuilder();

        for (OrderProductModel orderProduct : productModels) {

            if (orderProduct.isDelete()) continue;
            if (ProductUtils.isFeeProduct(orderProduct.getDetailType())) {
                continue;
            }

            StringBuilder proDescBuilder = new StringBuilder();

            proDescBuilder.append(orderProduct.getGoodsNameMainLanguage());

            proDescBuilder.append("[")
                    .append(StringHelp.formatMoneyFen(orderProduct.getCashierDisPrice()))
                    .append("]")
                    .append("x")
                    .append(StringHelp.formatDoubleCount(orderProduct.getGoodsNumber()))
                    .append(I18nUtils.getString(R.string.dou_hao));

            //判断是否参与低消
            if (minCostGoodIds.contains(orderProduct.getGoodsId())) {
                //该商品不参与低消
                unUseAmt += orderProduct.getTotalDisAmt();
                unUserStrBuilder.append(proDescBuilder);

                XLog.d("不参与低消的商品 ： " + orderProduct.getGoodsName() + " orderProduct.getTotalDisAmt() :  " + StringHelp.formatSymbolMoneyFen(orderProduct.getTotalDisAmt()));
                continue;
            }

            //用于计算低消的金额
            useAmt += orderProduct.getTotalDisAmt();
            useStrBuilder.append(proDescBuilder);

            XLog.d("参与低消的商品 ： " + orderProduct.getGoodsName() + " orderProduct.getTotalDisAmt() :  " + StringHelp.formatSymbolMoneyFen(orderProduct.getTotalDisAmt()));

        }

        setStrData(useStrBuilder.toString(), unUserStrBuilder.toString());

        showMinData();

    }

    /**
     * Redraws the minimum-cost views from the current fields. The toggle button appears only when
     * the order has a minimum-cost line and can still be paid.
     */
    private void showMinData() {

        boolean isMinCanceled = isMinCostCanceled();
        minCostActionBtn.setVisibility(orderModel.minFeeModel == null ? View.GONE : orderModel.isCanPay() ? View.VISIBLE : View.GONE);
        minCostActionBtn.setText(isMinCanceled ? R.string.restore_min_cost : R.string.cancel_min_cost);
        minCostCanceledNoticeTv.setVisibility(isMinCanceled ?
                View.VISIBLE :
                View.GONE
        );
        minCostCanceledNoticeTv.setText(I18nUtils.getString(R.string.min_cost_canceled_notice, StringHelp.formatSymbolMoneyFen(0)));

        confirmTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        confirmTv.setTextColor(Color.BLACK);

        orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(unUseAmt + useAmt));
        unUseFeeAmtTv.setText(StringHelp.formatSymbolMoneyFen(unUseAmt));
        useFeeAmtTv.setText(StringHelp.formatSymbolMoneyFen(useAmt));
        //计算金额
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(I18nUtils.getString(R.string.dang_qian_zhuo_tai_zui_di_xiao_fei));


        StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(totalMinAmt), Color.RED);
        stringBuilder.append(I18nUtils.getString(R.string.dou_hao));
        stringBuilder.append(I18nUtils.getString(R.string.bu_zu_di_xiao_bu_fen));
        // Shortfall is the minimum minus counted spend, floored at 0 and forced to 0 when
        // cancelled. Example: minimum 10000 and counted 7500 shows 2500; counted 12000 shows 0.
        StringHelp.hignStr(stringBuilder,
                StringHelp.formatSymbolMoneyFen(
                        isMinCanceled ? 0 : Math.max(0, totalMinAmt - useAmt)), Color.RED);
        feeDetailDescTv.setText(stringBuilder);

        useFeeStrTv.setText(useStr);
        unUseFeeStrTv.setText(unUseStr);

        // The notice row appears only if the order carries a positive service fee or tax, since
        // those are listed as not counting toward the minimum.
        if (orderModel.serviceFree <= 0 && orderModel.taxOutFee <= 0) {
            serviceNoticeTv.setVisibility(View.GONE);
            noticeIv.setVisibility(View.GONE);
        } else {
            serviceNoticeTv.setVisibility(View.VISIBLE);
            noticeIv.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder tmpStringBuilder = new SpannableStringBuilder();

        if (orderModel.serviceFree > 0) {
            stringBuilder.clear();
            tmpStringBuilder.append(I18nUtils.getString(R.string.product_serviceFree));
            StringHelp.hignStr(tmpStringBuilder, StringHelp.formatSymbolMoneyFen(orderModel.serviceFree), Color.RED);
        }

        if (orderModel.taxOutFee > 0) {
            tmpStringBuilder.append(I18nUtils.getString(R.string.dshui_fei));
            StringHelp.hignStr(tmpStringBuilder, StringHelp.formatSymbolMoneyFen(orderModel.taxOutFee), Color.RED);
        }

        tmpStringBuilder.append(I18nUtils.getString(R.string.bu_can_yu_di_xiao));
        serviceNoticeTv.setText(tmpStringBuilder);
    }


    /**
     * Drops the last character of each joined text, the tail of the separator appended after the
     * final item. Empty input leaves the field's previous value in place.
     */
    private void setStrData(String use, String unUse) {
        if (!TextUtils.isEmpty(use)) {
            useStr = use.substring(0, use.length() - 1);
        }

        if (!TextUtils.isEmpty(unUse)) {
            unUseStr = unUse.substring(0, unUse.length() - 1);
        }
    }

    /**
     * Calls super.show() first, which runs onCreate on the first show so the views exist before
     * either parse path writes to them.
     */
    @Override
    public void show() {
        super.show();
        switch (feeType) {
            case "01":
                feeTitleTv.setText(I18nUtils.getString(R.string.product_serviceFree) + I18nUtils.getString(R.string.xiang_qing));
                parseFeeData();
                break;
            default:
                feeTitleTv.setText(I18nUtils.getString(R.string.bu_zu_di_xiao_bu_fen) + I18nUtils.getString(R.string.xiang_qing));
                parseMinFeeData();
                break;
        }
    }

    /**
     * Read only in show(), so a change takes effect on the next show() call.
     */
    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }


}
