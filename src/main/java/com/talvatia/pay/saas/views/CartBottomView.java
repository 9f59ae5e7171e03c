/*
 * Builds the cart's bottom button bar for the cashier home screen. initLightView inflates a retail
 * or standard layout, looks up the buttons and wires their clicks, and sets up the weight view
 * unless the user is an isShengXianBusi business. It then calls updateConfig, which sets each
 * button's visibility from the general config, the user model and the home pay type list. onClick
 * handles retail pay, last-order printing and the cash box itself, and passes every other button
 * to the listener given to setBottomButtonClickListener. updateCartMode switches the online pay
 * buttons and the cash button label between pay and refund, based on the cart total.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收银首页 购物车 底部按钮区域
 */
public class CartBottomView extends BaseLayoutView implements View.OnClickListener {

    /**
     * Callback for the retail pay button. onClick calls onOrderPay only when a listener has been
     * set; without one the click is dropped.
     */
    public interface OnBottomListener {
        void onOrderPay();
    }

    Button oldManPayBtn;
    Button facePayBtn;
    Button retailPayBtn;
    Button otherPay0Btn;
    Button otherPay1Btn;
    Button printCustomBtn;
    Button addProductSubmitBtn;
    Button addProductAndPayBtn;
    Button cashPayBtn;
    Button memberPayBtn;
    Button scanPayBtn;
    Button openCashBoxBtn;

    Button printOrderBtn;

    WeightMainView bottomWeightView;

    /**
     * Holds the scan, face and member pay buttons once initLightView has run. updateCartMode
     * enables or disables exactly these buttons together. The cash button stays enabled and only
     * changes its label.
     */
    List<Button> onlinePayList = new ArrayList<>(5);

    private boolean isDeskView;
    private OnBottomListener onBottomListener;
    /**
     * Receives every click that onClick does not handle itself, such as scan, face, cash, member,
     * old-man and both other-pay buttons. It stays null until setBottomButtonClickListener is
     * called, so those clicks do nothing before then.
     */
    private View.OnClickListener onClickListener;

    public CartBottomView(Context context) {
        super(context);
        initView();
    }

    public CartBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CartBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    @Override
    public void initView() {
        super.initView();

        changeBusiView();
    }

    @Override
    public void initLightView() {
        // Each layout must contain every id looked up below. Apart from the weight view, the
        // results of findViewById are used without null checks.
        int layoutId = R.layout.cart_bottom_light_layout;
        if (LoginCtrl.getInstance().getUserModel().isRetailBusi(false)) {
            layoutId = R.layout.cart_bottom_light_layout_retail;
        }
        LayoutInflater.from(getContext()).inflate(layoutId, this);

        retailPayBtn = findViewById(R.id.retailPayBtn);
        retailPayBtn.setOnClickListener(this);

        bottomWeightView = findViewById(R.id.bottomWeightView);

        scanPayBtn = findViewById(R.id.scanPayBtn);
        scanPayBtn.setOnClickListener(this);
        facePayBtn = findViewById(R.id.facePayBtn);
        facePayBtn.setOnClickListener(this);
        cashPayBtn = findViewById(R.id.cashPayBtn);
        cashPayBtn.setOnClickListener(this);
        oldManPayBtn = findViewById(R.id.oldManPayBtn);
        // The old-man button listens and is made visible only when isOldManEat is true; otherwise
        // it keeps the visibility set in the layout.
        if(LoginCtrl.getInstance().getUserModel().isOldManEat()){
            oldManPayBtn.setOnClickListener(this);
            oldManPayBtn.setVisibility(VISIBLE);
        }
        memberPayBtn = findViewById(R.id.memberPayBtn);
        memberPayBtn.setOnClickListener(this);
        //默认隐藏，通过配置显示
        otherPay0Btn = findViewById(R.id.otherPay0Btn);
        otherPay0Btn.setOnClickListener(this);
        otherPay0Btn.setVisibility(GONE);
        otherPay1Btn = findViewById(R.id.otherPay1Btn);
        otherPay1Btn.setOnClickListener(this);
        otherPay1Btn.setVisibility(GONE);
        openCashBoxBtn = findViewById(R.id.openCashBoxBtn);
        openCashBoxBtn.setOnClickListener(this);

        //显示上一笔打印小票按钮
        printOrderBtn = findViewById(R.id.printOrderBtn);
        printOrderBtn.setOnClickListener(this);
        printOrderBtn.setVisibility(SSAppConfig.getGeneralConfig().isIndexShowLastPrint() ? VISIBLE : GONE);
        if(LoginCtrl.getInstance().getUserModel().isOldManEat()){
            findViewById(R.id.oldManPayBtn).setVisibility(VISIBLE);
        }
        // Filled only after all three lookups, so the list holds the buttons found in this layout.
        onlinePayList.addAll(Arrays.asList(scanPayBtn, facePayBtn, memberPayBtn));

        if (bottomWeightView != null) {
            //非生鲜业务 显示重量
            if(LoginCtrl.getInstance().getUserModel().isShengXianBusi()){
                //生鲜业务不显示重量，宽度设为0
                ViewGroup.LayoutParams param = bottomWeightView.getLayoutParams();
                // Setting the width to 0 collapses the view inside its parent. This path never
                // registers the view with FyWeightViewManager or starts weighing.
                param.width = 0;
            }else{
                // The view gets the retail or standard weight layout and is handed to
                // FyWeightViewManager before startWeight and updateConnectState are called, so the
                // manager already has this view when those calls run.
                bottomWeightView.initView(LoginCtrl.getInstance().getUserModel().isRetailBusi(false)?
                        R.layout.view_weight_bottom_layout_retail:R.layout.view_weight_bottom_layout);
                //关联需要刷新的重量控件
                FyWeightViewManager.getInstance().setWeightMainView(bottomWeightView);
                FyWeightViewManager.getInstance().startWeight();
                FyWeightViewManager.getInstance().updateConnectState();
            }
        }

        if(LoginCtrl.getInstance().getUserModel().isRetailBusi(false)){
            retailPayBtn.setVisibility(VISIBLE);
        }else{
            retailPayBtn.setVisibility(GONE);
        }
        // Runs after the defaults above so that config-driven visibility wins; for example,
        // printOrderBtn visibility is worked out again there.
        updateConfig();
    }

    /**
     * onClick reads this field on every click, so it can be set or replaced at any time after
     * construction.
     */
    public void setBottomButtonClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    public void initHeavyView() {

    }

    /**
     * 底部button显隐 + 布局调整
     */
    @Override
    public void updateConfig() {

        // Every button is null-checked because only initLightView assigns these fields. The scan
        // button needs both the index-scan setting and isSupportScanPay on a non-null user model.
        if (scanPayBtn != null) {
            boolean needShowScan = SSAppConfig.getGeneralConfig().isEnableIndexScan() && LoginCtrl.getInstance().getUserModel() != null && LoginCtrl.getInstance().getUserModel().isSupportScanPay();
            scanPayBtn.setVisibility(needShowScan ? VISIBLE : GONE);
        }
        if (memberPayBtn != null) {
            memberPayBtn.setVisibility(SSAppConfig.getGeneralConfig().isEnableIndexMember() ? VISIBLE : GONE);
        }
        if (facePayBtn != null) {
            facePayBtn.setVisibility(SSAppConfig.getGeneralConfig().isEnableFacePay() ? VISIBLE : GONE);
        }
        if (printOrderBtn != null) {
            printOrderBtn.setVisibility(SSAppConfig.getGeneralConfig().isIndexShowLastPrint() ? VISIBLE : GONE);
        }
        if (cashPayBtn != null) {
            cashPayBtn.setVisibility(SSAppConfig.getGeneralConfig().isEnableIndexCash() ?VISIBLE : GONE);
        }
        if (openCashBoxBtn != null) {
            openCashBoxBtn.setVisibility(SSAppConfig.getGeneralConfig().isEnableIndexOpenBox() ? VISIBLE : GONE);
        }
        //个人版用
        if(LoginCtrl.getInstance().getUserModel().isCustomerBusi()){
            if (cashPayBtn != null) {
                cashPayBtn.setVisibility(GONE);
            }
            if (openCashBoxBtn != null) {
                openCashBoxBtn.setVisibility(GONE);
            }
            if (otherPay0Btn != null) {
                otherPay0Btn.setVisibility(GONE);
            }
            if (otherPay1Btn != null) {
                otherPay1Btn.setVisibility(GONE);
            }
            if (bottomWeightView != null) {
                bottomWeightView.setVisibility(GONE);
            }
            return;
        }

        List<PayTypeModel> homePayTypeList = DataManager.getInstance().getHomePayTypeList();
        //设置“其他方式”快捷支付按钮
        showOtherPayBtn(otherPay0Btn, homePayTypeList, 0);
        showOtherPayBtn(otherPay1Btn, homePayTypeList, 1);

        if (bottomWeightView != null) {
            //生鲜业务、查银不显示
            if(LoginCtrl.getInstance().getUserModel().isShengXianBusi()){
                //生鲜业务不显示重量
                bottomWeightView.setVisibility(GONE);
            }else{
                // The weight view is visible only when LMAppConfig.isChaYinBusi is false and
                // isIndexHomeWeight is true; either condition alone hides it.
                bottomWeightView.setVisibility(LMAppConfig.isChaYinBusi || !SSAppConfig.getProductConfig().isIndexHomeWeight() ? GONE : VISIBLE);
            }
        }

        // Runs after the open-box setting was applied, so for isHeavyCashier users it overrides
        // isEnableIndexOpenBox and the button stays hidden.
        if (LoginCtrl.getInstance().getUserModel().isHeavyCashier()) {
            if (openCashBoxBtn != null) {
                //总台权限不能开钱箱
                openCashBoxBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示其他支付方式按钮
     */
    private void showOtherPayBtn(Button btn, List<PayTypeModel> modelList, int index) {
        if (btn == null) {
            return;
        }
        // A null or empty name hides the button, for example when no id is configured or no pay
        // type matches. Otherwise the button shows the pay type's name.
        String payName = getOtherPayName(modelList, index);
        if (TextUtils.isEmpty(payName)) {
            btn.setVisibility(GONE);
        } else {
            btn.setText(payName);
            btn.setVisibility(VISIBLE);
        }
    }

    /**
     * 根据配置设置的payId 获取快捷支付显示的按钮文字
     */
    private String getOtherPayName(List<PayTypeModel> modelList, int index) {
        //根据配置设置的payId 获取按钮文字
        List<String> otherPayIdList = SSAppConfig.getGeneralConfig().getOtherPayList();
        // The index selects a slot in the configured id list. With ids ["A", ""], index 0 returns
        // the payName of the first PayTypeModel whose payId equals "A", or null if none matches.
        // Index 1 returns null because the id is empty, and index 2 is past the list size, so it
        // also returns null. A null model list or a null id list gives null too.
        if (modelList != null && otherPayIdList != null && index < otherPayIdList.size()) {
            String targetPayId = otherPayIdList.get(index);
            if (TextUtils.isEmpty(targetPayId)) {
                //没有设置payId，不显示对应按钮
                return null;
            }
            for (PayTypeModel payTypeModel : modelList) {
                if (targetPayId.equals(payTypeModel.getPayId())) {
                    return payTypeModel.getPayName();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the retail pay, print and cash-box ids are handled here; any other id falls through
        // to onClickListener.
        int id = view.getId();
        if (id == R.id.retailPayBtn) {
            if(onBottomListener != null){
                onBottomListener.onOrderPay();
            }
        }else if (id == R.id.printOrderBtn) {
            //打印上一笔小票
            printLastOrder();
        } else if (id == R.id.openCashBoxBtn) {
            //开钱箱
            if (ClickUtils.isFastDoubleClick(500)) {
                return;
            }
            //判断开钱箱权限
            if (!AppPermissionHelps.checkPermission("501101")) {
                // Without the permission the user sees a toast and the cash box is not opened.
                AppInfoUtils.toast(I18nUtils.getString(R.string.wu_ci_quan_xian_i));
                return;
            }
            AppWorkManager.getInstance().openCashBox(true);
        } else {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    /**
     * 打印上一笔小票
     */
    private void printLastOrder() {
        // If there is no last paid order, a toast is shown and nothing else happens. Otherwise
        // nothing is printed until the user confirms a warning dialog whose message includes the
        // order number.
        OrderModel orderModel = OrderManager.getInstance().getLastPayOrder();
        if (orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_shang_yi_bi_ding_dan_xin_xi));
            return;
        }
        String alertMsg = I18nUtils.getString(R.string.ding_dan_1) + orderModel.getOrderNo() + I18nUtils.getString(R.string.shi_fou_que_ren_zhong_xin_da_yin_gai_ding_dan_de_xiao_piao_j);
        DialogUtils.showWarnDialog(activity, alertMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the dialog is dismissed and the message is logged. The same order is
                // then sent to PrintManager.printTicket and to DataManager.orderCouldPrint.
                dialog.dismiss();
                XLog.d("首页，手动打印上一笔订单小票，弹框确认：" + alertMsg);
                PrintManager.getInstance().printTicket(orderModel, 1, false);
                DataManager.getInstance().orderCouldPrint(orderModel, false,null);
            }
        });
    }

    /**
     * 退款模式切换
     */
    public void updateCartMode() {
        // Returns until initLightView has assigned the buttons, so calling this early is harmless.
        if (cashPayBtn == null) {
            return;
        }
        //判断“应付”是不是负数，是则是退款模式
        boolean isRefundMode = ShopCartManager.getInstance().getTotalDisAmt() < 0;
        for (Button btn : onlinePayList) {
            if (isRefundMode) {
                btn.setEnabled(false);
            } else {
                btn.setEnabled(true);
            }
        }
        cashPayBtn.setText(isRefundMode ? I18nUtils.getString(R.string.xian_jin_tui_kuan_1) : I18nUtils.getString(R.string.xian_jin_zhi_fu));
    }
}
