/*
 * Shows a full-screen dialog that tops up a member's stored balance, or a meal-assist card once
 * setMealAssistUserInfo has been called. Tabs built from typeMap switch between fixed-amount,
 * proportional and custom-input views, and the chosen rule is kept in currentRuleModel.
 * updateRechargeUI shows the view that matches that rule. confirmAction checks the input and fills
 * both the VipChargeParams and the RechargePrintModel, then branches on the pay type: scan pay
 * goes to toScanCode, cash, POS and other types go through rechargeOrBuyAction to
 * DataManager.rechagrePay, and printTicket merges the server reply into the receipt.
 * setMealAssistUserInfo must be called before onCreate runs, because onCreate builds the params
 * and chooses its layout from that state.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.ChooseListDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.model.RechargeRes;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.saas.views.vip.BaseRechargeAmtView;
import com.talvatia.pay.saas.views.vip.VipRechargeDefineInputAmtView;
import com.talvatia.pay.saas.views.vip.VipRechargeFixAmtView;
import com.talvatia.pay.saas.views.vip.VipRechargeInProportionView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Fills the base class's params and printModel for a balance recharge; the type argument makes
 * printModel a RechargePrintModel.
 */
public class VipRechargeDialog extends BaseVipRechargeDialog<RechargePrintModel> {
    /**
     * 充值方式切换
     */
    private SegmentTabLayout tabLayout;
    /**
     * 按比例充值
     */
    private VipRechargeInProportionView vipRechargeInProportionView;
    /**
     * 自定义充值
     */
    private VipRechargeDefineInputAmtView vipRechargeDefineInputAmtView;
    /**
     * 定额充值
     */
    private VipRechargeFixAmtView vipRechargeFixAmtView;
    /**
     * Holds whichever of the three amount views is showing, as set by the updateTo methods;
     * rechargeOrBuyAction reads coupon and times-card lists from it, and it stays null until
     * updateRechargeUI first runs.
     */
    private BaseRechargeAmtView showRechargeAmtView;
    /**
     * 定额充值规则
     */
    private List<RechargeRuleModel> fixAmtRechargeRuleModels = new ArrayList<>();
    /**
     * 当前选中的规则
     */
    private RechargeRuleModel currentRuleModel = null;
    private TextView trBalAmtTv, freeBalAmtTv, customerLevelTv, defuatPromoterTv;
    private TextView vipPhoneTv;
    /**
     * When a promoter is chosen its name becomes the text and its promoterNo is stored as the tag;
     * confirmAction sends the tag, and uses the text or else the member's own promoter for the
     * receipt.
     */
    private TextView promoterTv;
    /**
     * Shown only for a member with no phone and no offline card outside the retail app; while
     * visible, confirmAction requires a valid phone number in it.
     */
    private EditText inputPhoneEt;
    private View promoterLy;
    /**
     * Filled asynchronously by getPromoterList; the promoter row is hidden while this stays empty.
     */
    private List<PromoterModel> promoterModelList = new ArrayList<>();
    /**
     * When non-null the dialog runs in meal-assist mode: custom input only, no promoter row, and
     * the balance comes from the prepaid card.
     */
    private MealAssistUserInfo mealAssistUserInfo;
    private boolean isCashRecharge = true;//判断是否是现金付款
    /**
     * Tab positions map to keys by this map's keySet iteration order, so getRechargeNames and
     * onTabSelect both rely on that order staying the same.
     */
    private Map<String, RechargeRuleModel> typeMap;

    /**
     * @param list            定额充值规则
     * @param typeMap         <key:01     定额充值
     *                        <key:02     按比例充值
     *                        <key:03     自定义充值
     * @param memberInfoModel
     * @param listener
     */
    public VipRechargeDialog(Context context, List<RechargeRuleModel> list, Map<String, RechargeRuleModel> typeMap,
                             MemberInfoModel memberInfoModel, VipRechargeOrPayListener listener) {
        super(context, R.style.fullDialog, memberInfoModel, listener);
        this.typeMap = typeMap;
        // A null rule list leaves the fixed-amount view with no rules to pick.
        if (list != null) {
            fixAmtRechargeRuleModels.addAll(list);
        }
        this.memberInfoModel = memberInfoModel;
    }


    /**
     * Swaps memberInfoModel for the consuming user, so later balance, phone and name lookups read
     * that user. Call this before the dialog is created, or onCreate builds params from the old
     * member.
     */
    public void setMealAssistUserInfo(MealAssistUserInfo mealAssistUserInfo) {
        this.mealAssistUserInfo = mealAssistUserInfo;
        memberInfoModel = mealAssistUserInfo.getConsumeUserInfo();
    }

    @Override
    public void createPrintModel() {
        // Starts an empty receipt model that confirmAction and printTicket fill in.
        printModel = new RechargePrintModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        initView();

        // Params are tied to whichever memberInfoModel is set at this moment.
        params = new BaseVipChargeParams.VipChargeParams(memberInfoModel);

        trBalAmtTv = findViewById(R.id.trBalAmtTv);
        freeBalAmtTv = findViewById(R.id.freeBalAmtTv);
        inputPhoneEt = findViewById(R.id.inputPhoneEt);
        customerLevelTv = findViewById(R.id.customerLevelTv);
        promoterTv = findViewById(R.id.promoterTv);
        remarkTv = findViewById(R.id.remarkTv);
        remarkTv.setOnClickListener(this);
        promoterTv.setOnClickListener(this);
        defuatPromoterTv = findViewById(R.id.defuatPromoterTv);
        tabLayout = findViewById(R.id.tabLayout);
        vipRechargeInProportionView = findViewById(R.id.vipRechargeInProportionView);
        vipRechargeDefineInputAmtView = findViewById(R.id.vipRechargeDefineInputAmtView);
        vipRechargeFixAmtView = findViewById(R.id.vipRechargeFixAmtView);
        vipRechargeFixAmtView.setRechargeRuleModels(fixAmtRechargeRuleModels);
        // Keeps currentRuleModel in step with the fixed rule the user taps.
        vipRechargeFixAmtView.setListener(new VipRechargeFixAmtView.SelectRuleListener() {
            @Override
            public void selectModel(RechargeRuleModel model) {
                currentRuleModel = model;
            }
        });

        // Must run after the three amount views are found, because it hands rule models to the
        // proportional and custom views; it also makes the first key's rule the default
        // currentRuleModel.
        String[] tableNames = getRechargeNames();
        tabLayout.setTabData(tableNames);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Looks up the key at this position in keySet order; for example, keys ordered 02,
                // 01 make tab 1 the fixed-amount type.
                String type = (String) typeMap.keySet().toArray()[position];
                if ("02".equals(type)) {//按比例充值
                    vipRechargeInProportionView.setVisibility(View.VISIBLE);
                    vipRechargeFixAmtView.setVisibility(View.GONE);
                    currentRuleModel = vipRechargeInProportionView.getModel();
                    //取消选择定额
                    vipRechargeFixAmtView.cancelSelect();
                } else if ("03".equals(type)) {//自定义充值
                    currentRuleModel = vipRechargeDefineInputAmtView.getManualInputRuleModel();
                    vipRechargeFixAmtView.cancelSelect();
                } else {
                    // A null rule makes updateRechargeUI show the fixed-amount view.
                    currentRuleModel = null;
                }
                updateRechargeUI();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The tab bar is shown only when at least two recharge types exist; with one type the
        // default from getRechargeNames stands.
        if (typeMap != null && typeMap.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setCurrentTab(0);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Found before updateUserData because the meal-assist branch there hides this row.
        promoterLy = findViewById(R.id.promoterLy);
        vipPhoneTv = findViewById(R.id.vipPhoneTv);
        updateUserData();
        // These clicks reach onClick's default branch, which opens the numeric keyboard for the
        // tapped field.
        vipRechargeInProportionView.getRechargeAmtTe().setOnClickListener(this);
        vipRechargeDefineInputAmtView.setViewCLickListener(this);
        updateRechargeUI();
        // Promoters are not offered for meal-assist recharges, so the list is not loaded.
        if (mealAssistUserInfo == null) {
            getPromoterList();
        }
    }

    /**
     * Fills the member header; in meal-assist mode it hides member-only parts instead of filling
     * them.
     */
    private void updateUserData() {
        if (mealAssistUserInfo != null) {
            initMealAssistUI();
            return;
        }
        ((TextView) findViewById(R.id.trBalAmtTv)).setText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getTrBal()));
        ((TextView) findViewById(R.id.freeBalAmtTv)).setText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getFreeBal()));
        customerLevelTv.setText(memberInfoModel.getLevelName());

        // The phone input appears only when the member has neither a phone nor a card number and
        // the app is not the retail app; otherwise the label shows the phone, or the card number
        // if there is no phone.
        if (TextUtils.isEmpty(memberInfoModel.getPhone()) && TextUtils.isEmpty(memberInfoModel.getOfflineCardNo()) && !SettingConst.isRetailApp) {
            vipPhoneTv.setVisibility(View.GONE);
            inputPhoneEt.setVisibility(View.VISIBLE);
        } else {
            vipPhoneTv.setVisibility(View.VISIBLE);
            inputPhoneEt.setVisibility(View.GONE);
            String phone = memberInfoModel.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                // With permission "501305" granted, the phone is shown through
                // StringHelp.keepPhoneScreat instead of as entered.
                if (AppPermissionHelps.checkPermission("501305")) {
                    phone = StringHelp.keepPhoneScreat(phone);
                }
                vipPhoneTv.setText(phone);
            } else {
                vipPhoneTv.setText(memberInfoModel.getOfflineCardNo());
            }
        }
    }

    /**
     * Hides the member header, divider, promoter row, phone input and custom free-points field,
     * leaving only the amount inputs.
     */
    private void initMealAssistUI() {
        inputPhoneEt.setVisibility(View.GONE);
        findViewById(R.id.topLayout).setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);
        promoterLy.setVisibility(View.GONE);
        vipRechargeDefineInputAmtView.getManualFreePonitTE().setVisibility(View.GONE);
    }

    /**
     * 重组typemap   key:01     定额充值
     * <p>
     * key:02     按比例充值
     * <p>
     * key:03     自定义充值
     *
     * @return
     */
    private String[] getRechargeNames() {
        // Meal-assist mode offers only the custom tab and leaves currentRuleModel and the views'
        // rule models unset.
        if (mealAssistUserInfo != null) {
            return new String[]{
                    mContext.getString(R.string.vip_define_recharge),
            };
        }
        String[] names = new String[typeMap.size()];
        for (int i = 0; i < typeMap.size(); i++) {
            String key = (String) typeMap.keySet().toArray()[i];
            // For example, keys 03, 01 make the custom rule the default, with tab names custom and
            // fixed.
            if (i == 0) {//默认
                currentRuleModel = typeMap.get(key);
            }
            // A key other than 01, 02 or 03 gets an empty tab name.
            String tpyeName = "";
            if ("02".equals(key)) {//按比例充值
                tpyeName = mContext.getString(R.string.vip_bili_recharge);
                vipRechargeInProportionView.setModel(typeMap.get("02"));
            } else if ("01".equals(key)) {//定额充值
                tpyeName = mContext.getString(R.string.vip_gue_recharge);
            } else if ("03".equals(key)) {//自定义充值
                tpyeName = mContext.getString(R.string.vip_define_recharge);
                vipRechargeDefineInputAmtView.setManualInputRuleModel(typeMap.get("03"));
            }

            names[i] = tpyeName;
        }
        return names;
    }

    @Override
    protected String getOrderFlag() {
        // Returned to the base class as this dialog's order flag.
        return "Fy";
    }

    @Override
    protected void rechargeOrBuyAction() {
        // Runs the base class step first, then shows a non-cancelable progress dialog while the
        // request is in flight.
        super.rechargeOrBuyAction();
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_dialog_recharge_ing), false);
        params.setPayTypeModel(currentPayTypeModel);

        // Cleared before loadData so text from an earlier attempt does not carry into this
        // receipt.
        printModel.couponStr = "";
        printModel.timeCardStr = "";

        if (showRechargeAmtView != null) {
            printModel.loadData(showRechargeAmtView.getCouponModelList(), showRechargeAmtView.getTimesCardList());
        }
        // The reply goes to the base class's rehargeBuyCallBack.
        DataManager.getInstance().rechagrePay((BaseVipChargeParams.VipChargeParams) params, rehargeBuyCallBack);
    }


    @Override
    protected void printTicket(Object listObj) {
        String data = "";
        if (listObj != null) {
            data = listObj.toString();
        }

        // Set to the current time first, so it stands unless the reply carries a payTime.
        printModel.time = StringHelp.currentDateAndTime();
        printModel.remark = remarkTv.getText().toString();
        if (!TextUtils.isEmpty(data)) {
            RechargeRes rechargeRes = null;
            try {
                rechargeRes = ObjectJsonMapper.parseJsonObject(data, RechargeRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rechargeRes != null) {
                // Only a positive balance from the server replaces curMoney; a zero keeps the
                // estimate made in confirmAction.
                if (rechargeRes.balance > 0) {
                    printModel.curMoney = rechargeRes.balance;
                }
                printModel.payType = rechargeRes.payType;
                // Falls back to the pay name when the reply has no pay type.
                if (TextUtils.isEmpty(rechargeRes.payType)) {
                    printModel.payType = rechargeRes.payName;
                }
                if (!TextUtils.isEmpty(rechargeRes.payTime)) {
                    printModel.time = rechargeRes.payTime;
                }
            }
        }
        PrintManager.getInstance().printRechargeInfo(printModel);
    }

    /**
     * 优先级：定额——>按比例—->自定义
     */
    public void updateRechargeUI() {
        if (mealAssistUserInfo != null) {
            updateToDefineRecharge();
            return;
        }
        if (currentRuleModel == null || currentRuleModel.isFixedAmountType()) {
            updateToFixAmtRecharge();
        } else {
            if (currentRuleModel.isBiLiType()) {
                updateToBiliRecharge();
            } else {
                updateToDefineRecharge();
            }
        }
    }

    /**
     * Each of these three methods shows one amount view, hides the other two, and records the
     * shown one in showRechargeAmtView.
     */
    private void updateToDefineRecharge() {
        vipRechargeFixAmtView.setVisibility(View.GONE);
        vipRechargeInProportionView.setVisibility(View.GONE);
        vipRechargeDefineInputAmtView.setVisibility(View.VISIBLE);
        showRechargeAmtView = vipRechargeDefineInputAmtView;
    }

    private void updateToBiliRecharge() {
        vipRechargeFixAmtView.setVisibility(View.GONE);
        vipRechargeInProportionView.setVisibility(View.VISIBLE);
        vipRechargeDefineInputAmtView.setVisibility(View.GONE);
        showRechargeAmtView = vipRechargeInProportionView;
    }

    private void updateToFixAmtRecharge() {
        vipRechargeFixAmtView.setVisibility(View.VISIBLE);
        vipRechargeInProportionView.setVisibility(View.GONE);
        vipRechargeDefineInputAmtView.setVisibility(View.GONE);
        showRechargeAmtView = vipRechargeFixAmtView;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; their ids then fall into the default
        // branch, where inputAmtDialog ignores any view that is not an amount field.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.remarkTv:
                // Opens the remark editor preloaded with the current remark and writes the
                // confirmed text back to remarkTv.
                DialogUtils.showRemarkDialog(ActivityManager.getInstance().getCurrentActivity(), "10", remarkTv.getText().toString(), new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean appRemarkBean) {
                        remarkTv.setText(appRemarkBean.remark);
                    }
                });
                break;
            case R.id.promoterTv:
                // Hides the soft keyboard of the phone input so it does not cover the list.
                KeyboardUtils.hideInput(inputPhoneEt, getContext());
                ChooseListDialog chooseListDialog = new ChooseListDialog(getContext());
                chooseListDialog.setPositiveButton(mContext.getString(R.string.confirm));
                chooseListDialog.setListener(new ChooseListDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, List chooseList) {
                        if (confirm) {
                            dialog.dismiss();
                            // Only the first chosen promoter is used; an empty confirmed choice
                            // leaves the previous promoter in place.
                            if (!chooseList.isEmpty()) {
                                PromoterModel model = (PromoterModel) chooseList.get(0);
                                promoterTv.setText(model.promoterName);
                                promoterTv.setTag(model.promoterNo);
                            }

                        }
                    }
                });
                chooseListDialog.setTitle(promoterTv.getHint().toString());
                chooseListDialog.setChooseList(promoterModelList);
                chooseListDialog.show();
                break;
            default:
                inputAmtDialog(view);
                break;
        }
    }

    /**
     * 弹出数字键盘输入金额或积分
     */
    private void inputAmtDialog(View v) {
        TitleTextView titleTextView = null;
        if (v.getId() == vipRechargeInProportionView.getRechargeAmtTe().getId()) {//按比例充值
            titleTextView = vipRechargeInProportionView.getRechargeAmtTe();
        } else if (v.getId() == vipRechargeDefineInputAmtView.getManualFreeAmtTE().getId()) {//自定义赠送金额
            titleTextView = vipRechargeDefineInputAmtView.getManualFreeAmtTE();
        } else if (v.getId() == vipRechargeDefineInputAmtView.getManualInputAmtTE().getId()) {//自定义充值金额
            titleTextView = vipRechargeDefineInputAmtView.getManualInputAmtTE();
        } else if (v.getId() == vipRechargeDefineInputAmtView.getManualFreePonitTE().getId()) {//自定义赠送积分
            titleTextView = vipRechargeDefineInputAmtView.getManualFreePonitTE();
        }
        if (titleTextView == null) {
            return;
        }

        // The shared keyboard config is reset first so settings from other screens do not leak in,
        // then capped at the given maximum value.
        KeyboardConfig keyboardConfig = AppViewManager.getInstance().getNumKeyConfig().reset()
                .setMaxValue("9999999999");

        // The free-points field takes whole numbers; every other field takes money amounts.
        if (titleTextView == vipRechargeDefineInputAmtView.getManualFreePonitTE()) {
            keyboardConfig.setInputType(KeyboardConfig.TextInputType.INT);
        } else {
            keyboardConfig.setInputType(KeyboardConfig.TextInputType.AMT);
        }

        TitleTextView finalTitleTextView = titleTextView;
        AppViewManager.getInstance().showNumKeyBoard(titleTextView.getEditText(), titleTextView, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView keyboardTitleView, String value) {
                super.onKeyboardValueChange(keyboardTitleView, value);
                // Only the proportional amount field refreshes its gift preview on each key press.
                if (finalTitleTextView == vipRechargeInProportionView.getRechargeAmtTe()) {
                    vipRechargeInProportionView.updateShowGiveTxt(value);
                }
            }
        });
    }

    /**
     * Loads the shop's promoters; on failure the list and row visibility stay as they were.
     */
    private void getPromoterList() {
        DataManager.getInstance().loadShopPromoterList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    promoterModelList.clear();
                    // status.obj is cast unchecked to a collection of PromoterModel.
                    promoterModelList.addAll((Collection<? extends PromoterModel>) status.obj);
                    promoterLy.setVisibility(promoterModelList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected boolean confirmAction() {
        if (!super.confirmAction()) {
            return false;
        }
        BaseVipChargeParams.VipChargeParams params1 = (BaseVipChargeParams.VipChargeParams) params;
        // Meal-assist recharges carry the card number, real name, special order type "03" and the
        // card's remaining amount as the starting balance.
        if (mealAssistUserInfo != null) {
            params1.assistMealIdCard = mealAssistUserInfo.getConsumeUserInfo().getOfflineCardNo();
            params1.assistMealName = mealAssistUserInfo.getConsumeUserInfo().getRealName();
            params1.specialOrderType = "03";
            params1.balance = mealAssistUserInfo.getPrecardRestAmt();
            printModel.isMealAssistRecharge = true;//是否为代客餐充值
        } else {
            params1.balance = memberInfoModel.getBalance();
        }
        // The balance before recharge is stored for the receipt.
        printModel.preBlance = params1.balance;//充值前会员账户余额
        if (promoterTv.getTag() != null) {
            params1.promoterNo = "" + promoterTv.getTag();
        }

        String rechargeAmtTxt = "";
        long rechargeAmtFen = 0;
        // && binds tighter than ||, so this reads as meal-assist, or a non-null rule that is not
        // fixed. Meal-assist always takes the custom branch, because the proportional test
        // requires mealAssistUserInfo to be null.
        if (mealAssistUserInfo != null || currentRuleModel != null && !currentRuleModel.isFixedAmountType()) {//不是定额充值
            if (currentRuleModel != null && currentRuleModel.isBiLiType() && mealAssistUserInfo == null) {//按比例充值
                rechargeAmtTxt = vipRechargeInProportionView.getRechargeAmtTe().getEditText().getText().toString();
                if (TextUtils.isEmpty(rechargeAmtTxt)) {
                    AppInfoUtils.toast(R.string.vip_toast_please_intput_recharge_amt);
                    return false;
                }
                rechargeAmtFen = AmtHelps.strToAmt(rechargeAmtTxt).longValue();
                // Zero or negative amounts are rejected after parsing.
                if (rechargeAmtFen <= 0) {
                    AppInfoUtils.toast(R.string.vip_toast_recharge_amt_over_zero);
                    return false;
                }
                rechargeAmt = rechargeAmtFen;

                printModel.charge = rechargeAmt;
                // The rule computes the gift and points from the charge. For example, a balance of
                // 5000, a charge of 10000 and a computed gift of 1000 give an estimated curMoney
                // of 16000.
                printModel.free = currentRuleModel.getCulFree(rechargeAmt);
                printModel.freePoint = currentRuleModel.getCulFreePoint(rechargeAmt);
                printModel.curMoney = memberInfoModel.getBalance() + currentRuleModel.getCulFree(rechargeAmt) + rechargeAmt;
                //更新params
                params1.chargeAmt = rechargeAmt;
                params1.freeAmt = printModel.free;

                params1.freePoint = printModel.freePoint;
            } else {//定义充值
                String rechargeAmtTxt2 = vipRechargeDefineInputAmtView.getManualInputAmtTE().getEditText().getText().toString();
                String manualFreeAmtTxt2 = vipRechargeDefineInputAmtView.getManualFreeAmtTE().getEditText().getText().toString();
                String manualPointTxt2 = vipRechargeDefineInputAmtView.getManualFreePonitTE().getEditText().getText().toString();
                rechargeAmtFen = AmtHelps.strToAmt(rechargeAmtTxt2).longValue();
                long manualFreeAmtFen2 = AmtHelps.strToAmt(manualFreeAmtTxt2).longValue();
                // Rejected only when both the charge and the gift are zero or less, so a gift-only
                // entry such as charge 0 and gift 2000 passes here.
                if (manualFreeAmtFen2 <= 0 && rechargeAmtFen <= 0) {
                    AppInfoUtils.toast(R.string.vip_toast_please_intput_recharge_amt);
                    return false;
                }

                long manualPointFen2 = 0;

                // Points are optional: empty text stays 0, and any fraction is dropped by
                // longValue.
                if (!TextUtils.isEmpty(manualPointTxt2)) {
                    manualPointFen2 = AmtHelps.strToBigDecimal(manualPointTxt2).longValue();
                }

                //更新params
                params1.chargeAmt = rechargeAmtFen;
                params1.freeAmt = manualFreeAmtFen2;
                params1.freePoint = manualPointFen2;
                rechargeAmtFen = params1.chargeAmt;
                printModel.charge = rechargeAmtFen;
                rechargeAmt = rechargeAmtFen;
                printModel.free = params1.freeAmt;
                printModel.freePoint = params1.freePoint;
                // Uses params1.balance, which in meal-assist mode is the card's remaining amount
                // rather than the member balance.
                printModel.curMoney = params1.balance + params1.freeAmt + params1.chargeAmt;
            }
        } else {
            // In the fixed path a rule must have been tapped.
            if (currentRuleModel == null) {
                AppInfoUtils.toast(R.string.vip_toast_please_select_recharge_amt);
                return false;
            }
            //定额充值
            params1.ruleId = currentRuleModel.getId();
            params1.chargeAmt = currentRuleModel.getCharge();
            params1.freeAmt = currentRuleModel.getFree();
            params1.freePoint = currentRuleModel.getFreePoint();
            rechargeAmtFen = currentRuleModel.getCharge();
            rechargeAmt = rechargeAmtFen;
            printModel.charge = currentRuleModel.getCharge();
            printModel.free = currentRuleModel.getFree();
            printModel.freePoint = currentRuleModel.getFreePoint();

            // Fixed estimate: for example, balance 5000 plus charge 10000 plus free 2000 gives
            // 17000.
            printModel.curMoney = memberInfoModel.getBalance() + currentRuleModel.getCharge() + currentRuleModel.getFree();
        }
        // A zero charge, which the custom gift-only case allows, is refused when scan pay is
        // selected.
        if (printModel.charge <= 0 && currentPayTypeModel.isScanPay()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chong_zhi_lingyuan_bu_zhi_chi_sao_ma_zhi_fu_i));
            return false;
        }
        // Meal-assist uses rule id 1. Otherwise currentRuleModel is non-null here, since every
        // non-meal-assist path above either required it or returned.
        if (mealAssistUserInfo != null) {
            params1.ruleId = 1;
        } else {
            params1.ruleId = currentRuleModel.getId();
        }
        printModel.phone = "" + memberInfoModel.getPhone();
        printModel.cardNo = memberInfoModel.getOfflineCardNo();
        String promoter = promoterTv.getText().toString();
        // Without a chosen promoter, the receipt uses the member's own promoter number.
        if (TextUtils.isEmpty(promoter)) {
            promoter = memberInfoModel.getPromoterNo();
        }
        printModel.promoter = promoter;
        printModel.name = "" + memberInfoModel.getShowName();
        printModel.shop = "" + LoginCtrl.getInstance().getUserModel().getShopName();
        printModel.remark = remarkTv.getText().toString();
        params1.remark = printModel.remark;
        if (inputPhoneEt.getVisibility() == View.VISIBLE) {
            String phone2 = inputPhoneEt.getText().toString();
            if (TextUtils.isEmpty(phone2)) {
                AppInfoUtils.toast(R.string.vip_toast_recharge_safe_hint);
                return false;
            } else if (!(phone2.length() == 11 && phone2.charAt(0) == '1')) {
                AppInfoUtils.toast(R.string.vip_input_phone);
                return false;
            }
            params1.phone = phone2;

            printModel.phone = "" + phone2;
        }

        // This branch only records the pay type and name; it starts no request within this method.
        if (thirdPosBuyAction()) {
            //三方收银机
            printModel.payType = currentPayTypeModel.getPayName();
            params1.payType = currentPayTypeModel.getPayType();
            params1.barCode = "";
            isCashRecharge = false;
        } else {
            // Scan pay builds a separate request with string fields and a freshly generated order
            // number and hands it to toScanCode; params1.payType is left empty.
            if (currentPayTypeModel.isScanPay()) {
                printModel.payType = mContext.getString(R.string.shift_change_sale_scan);
                params1.payType = "";
                isCashRecharge = false;
                CreateUrlForMainScanRechargeParams params2 = new CreateUrlForMainScanRechargeParams(memberInfoModel);
                params2.type = "00";
                params2.ruleId = "" + params1.ruleId;
                params2.balance = "" + params1.balance;
                params2.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
                params2.orderAmt = rechargeAmtFen;
                params2.orderNo = generateOrderNo();
                params2.promoterNo = params1.promoterNo;
                params2.free = "" + params1.freeAmt;
                params2.freePoint = "" + params1.freePoint;
                params2.mealAssistUserInfo = mealAssistUserInfo;
                toScanCode(params2, rechargeAmtFen);
            } else if (currentPayTypeModel.isCashPay()) {//现金支付
                printModel.payType = mContext.getString(R.string.xian_jin_zhi_fu);
                // Cash sends the literal pay type "CASH".
                params1.payType = "CASH";
                params1.barCode = "";
                isCashRecharge = true;
                rechargeOrBuyAction();
            } else if (currentPayTypeModel.isPosPay()) {//pos 支付
                printModel.payType = currentPayTypeModel.getPayName();
                params1.payType = currentPayTypeModel.getPayType();
                params1.barCode = "";
                isCashRecharge = false;
                rechargeOrBuyAction();

            } else {//其它支付
                printModel.payType = currentPayTypeModel.getPayName();
                // Other pay types send the pay id rather than the pay type.
                params1.payType = currentPayTypeModel.getPayId();
                params1.barCode = "";
                isCashRecharge = false;
                rechargeOrBuyAction();
            }
        }
        return true;
    }

    /**
     * Empty, so this dialog never starts a status query of its own through this hook.
     */
    @Override
    protected void query() {
        // 不主查
    }

    @Override
    protected void queryStatusAction(boolean toQuery) {
        super.queryStatusAction(toQuery);
        DataManager.getInstance().rechargeQuery(toQuery ? params.mainScanOrderNo : params.mchntOrderNo, params, queryStatusCallBack);
    }
}
