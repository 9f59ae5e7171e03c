/*
 * Shows one member's card, labels, balances, points, coupons and custom notes, and the action
 * buttons for that member. Those actions are recharge, records, refunds, purchases, editing,
 * deposits, point exchange and refresh. A host sets the listener, then passes a MemberInfoModel to
 * setMemberInfoModel, which stores it and redraws everything through updateUI. setCanCouponCount
 * redraws with a usable-coupon count supplied from outside. Button taps open dialogs or start
 * DataManager requests. Successful purchases, member edits and refresh end in
 * notifyUpdateMemberInfo, which only signals the listener; the view never reloads the member
 * itself. The isPay flag switches the display between a payment context and a management context.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.WineCupboradActivity;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.MemberRechargeListDialog;
import com.talvatia.pay.saas.dialog.MergeVipDialog;
import com.talvatia.pay.saas.dialog.RegsiterCustomerDialog;
import com.talvatia.pay.saas.dialog.vipDialog.BaseVipRechargeDialog;
import com.talvatia.pay.saas.dialog.vipDialog.MemberPointExchangeDialog;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.MemberLevelInfoModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.vipModels.MergeVipModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class MemberTopView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Callback raised when member data has changed and the host should supply a fresh model.
     */
    public interface MemberTopViewListener {
        void onMemberInfoUpdate();
    }

    MemberCardView memberCardView;
    /**
     * Current member shown; nearly every handler reads it, so setMemberInfoModel must run before
     * any button is used.
     */
    MemberInfoModel memberInfoModel;
    MemberLabelView memberLabelView;
    TextView memberDataTagTv, memberDataTv;
    TextView openShopNameTv;

    MemberButton memberChargeBtn, chargeRecordBtn, chargeRefundBtn, tradingDetailBtn, buyTimeBtn, depositCountBtn,
            buyLevelBtn, memberEditBtn;

    View exchangeBtn;

    View buyGiftBtn;

    View rootView;

    private MemberTopViewListener listener;
    /**
     * Highlight colour for amounts and counts, read once in initView and reused by every
     * highlighted value and clickable span.
     */
    int hignColor;

    /**
     * Unlike the other constructors this one does not call initView, so no child views are bound.
     */
    public MemberTopView(Context context) {
        super(context);
    }

    public MemberTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MemberTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public MemberTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }


    void initView(AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout directly under this
        // ConstraintLayout, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_member_top_viiew, this);
        memberCardView = rootView.findViewById(R.id.memberCardView);
        memberLabelView = rootView.findViewById(R.id.memberLabelView);

        memberDataTagTv = rootView.findViewById(R.id.memberDataTagTv);
        memberDataTv = rootView.findViewById(R.id.memberDataTv);
        // LinkMovementMethod is what routes taps to the ClickableSpans built in updateUI; without
        // it the disabled-balance and edit-point spans would not respond.
        memberDataTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero highlight colour suppresses the coloured box the TextView would otherwise draw
        // over a tapped span.
        memberDataTv.setHighlightColor(0);

        openShopNameTv = rootView.findViewById(R.id.openShopNameTv);


        memberChargeBtn = rootView.findViewById(R.id.memberChargeBtn);
        chargeRecordBtn = rootView.findViewById(R.id.chargeRecordBtn);
        chargeRefundBtn = rootView.findViewById(R.id.chargeRefundBtn);
        depositCountBtn = rootView.findViewById(R.id.depositCountBtn);
        tradingDetailBtn = rootView.findViewById(R.id.tradingDetailBtn);
        buyTimeBtn = rootView.findViewById(R.id.buyTimeBtn);
        buyLevelBtn = rootView.findViewById(R.id.buyLevelBtn);
        memberEditBtn = rootView.findViewById(R.id.memberEditBtn);
        buyGiftBtn = rootView.findViewById(R.id.buyGiftBtn);
        refreshBtn = rootView.findViewById(R.id.refreshBtn);
        exchangeBtn = rootView.findViewById(R.id.exchangeBtn);

        memberChargeBtn.setOnClickListener(this);
        exchangeBtn.setOnClickListener(this);
        chargeRecordBtn.setOnClickListener(this);
        chargeRefundBtn.setOnClickListener(this);
        tradingDetailBtn.setOnClickListener(this);
        buyTimeBtn.setOnClickListener(this);
        buyLevelBtn.setOnClickListener(this);
        memberEditBtn.setOnClickListener(this);
        buyGiftBtn.setOnClickListener(this);
        depositCountBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        hignColor = getResources().getColor(R.color.amt_hign_color);

        // For this business type the time-card button is relabelled, but it still runs
        // onBuyTimeCard.
        if (LoginCtrl.getInstance().getUserModel().isBusiNewGas()) {
            buyTimeBtn.setText(I18nUtils.getString(R.string.gou_mai_you_ka));
        }
    }

    /**
     * True in a payment context. It shows unusable coupons in the total, adds the currently
     * available points and coupons, and hides the point-edit icon.
     */
    boolean isPay;

    /**
     * The false argument makes updateUI count usable coupons from the model's list rather than
     * from canCouponCount.
     */
    public void setMemberInfoModel(MemberInfoModel memberInfoModel, boolean isPay) {
        this.memberInfoModel = memberInfoModel;
        this.isPay = isPay;
        updateUI(false);
    }

    /**
     * Builds two parallel texts: labels go into tagBuffer for memberDataTagTv and values into
     * stringBuilder for memberDataTv. Rows must be appended to both in the same order so each
     * label line sits beside its value line. When isNeedUpdateCoupon is true, the usable-coupon
     * figure comes from canCouponCount.
     */
    private void updateUI(boolean isNeedUpdateCoupon) {
        // The listener is handed over at this moment, so setListener must be called before
        // setMemberInfoModel for the card view to receive it.
        memberCardView.setMemberInfoModel(memberInfoModel, isPay, listener);

        memberLabelView.setLabelList(memberInfoModel.getLabelList());

        StringBuffer tagBuffer = new StringBuffer();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        tagBuffer.append(I18nUtils.getString(R.string.hui_yuan_yu_e_b));
        String showStr = StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance());
        // With a disable message, the real balance is shown first. The usable balance then becomes
        // an underlined clickable amount whose tap toasts the message. Without one, only the
        // balance is highlighted.
        if (!TextUtils.isEmpty(memberInfoModel.getBalDisableMsg())) {


            stringBuilder.append(I18nUtils.getString(R.string.gong_3));
            StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getRealBal()), hignColor);
            stringBuilder.append("，");
            stringBuilder.append(I18nUtils.getString(R.string.ke_yong));

            SpannableString spannableString = new SpannableString(showStr);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Ignores rapid repeat taps so the toast is not stacked.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    AppInfoUtils.toast(memberInfoModel.getBalDisableMsg());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(hignColor);
                }

            }, 0, showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            stringBuilder.append(spannableString);
        } else {
            StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()), hignColor);
        }

        // A locked amount is only shown, in parentheses, when strictly positive; zero or negative
        // values add nothing.
        if (memberInfoModel.getLockAmt() > 0) {
            stringBuilder.append(" (");
            StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getLockAmt()), hignColor);
            stringBuilder.append("）");
        }
        tagBuffer.append("\n");
        stringBuilder.append(I18nUtils.getString(R.string.nzhu_zhang_hu_b));
        StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getTrBal()), hignColor);
        stringBuilder.append(" ").append(I18nUtils.getString(R.string.zeng_song_zhang_hu_b));
        StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getFreeBal()), hignColor);

        // Consumption and reward balances appear only when the logged-in merchant has multiple
        // balance accounts enabled.
        if (LoginCtrl.getInstance().getUserModel().isMoreBalance()) {
            stringBuilder.append(" ").append(I18nUtils.getString(R.string.xiao_fei_jin_zhang_hu_yu_e_b));
            StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getConsumeBalance()), hignColor);
            stringBuilder.append(" ").append(I18nUtils.getString(R.string.jiang_li_jin_zhang_hu_yu_e_b));
            StringHelp.hignStr(stringBuilder, StringHelp.formatSymbolMoneyFen(memberInfoModel.getRewardBalance()), hignColor);
        }

        tagBuffer.append(I18nUtils.getString(R.string.nji_fen_b));
        // selEnd marks where the points value starts, so the edit span can later cover the number
        // plus the icon.
        int selEnd = stringBuilder.length();
        StringHelp.hignStr(stringBuilder, "\n" + memberInfoModel.getUserTotalPoint(), hignColor);
        // Outside payment, and only with the point-edit permission, a tab is appended and replaced
        // by an edit icon. The points number and icon then become one clickable region. Example:
        // if length is 50 before "\n120", selEnd is 50 and the length becomes 54, then 56 after "
        // \t". The image takes 55–56 and the click span 51–56, skipping the newline.
        if (!isPay) {
            //非支付场景可修改积分
            if (AppPermissionHelps.actionCheckPermission("501309")) {
                //有修改积分权限
                stringBuilder.append(" \t");
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_vip_edit_point);
                if (drawable != null) {
                    // The icon is sized as a square the height of the text so it lines up with the
                    // digits.
                    drawable.setBounds(0, 0, (int) memberDataTv.getTextSize(), (int) memberDataTv.getTextSize());
                    CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                    stringBuilder.setSpan(imageSpan, stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan editPointSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            editVipPoint();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            // Clearing bgColor keeps the tapped points from getting a background
                            // fill.
                            ds.bgColor = 0;
                        }
                    };
                    stringBuilder.setSpan(editPointSpan, selEnd + 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // In payment mode the currently available points (getTotalPoint) follow the total points.
        if (isPay) {
            stringBuilder.append(I18nUtils.getString(R.string.dang_qian_ke_yong));
            StringHelp.hignStr(stringBuilder, " " + memberInfoModel.getTotalPoint(), hignColor);
            stringBuilder.append(" )");
        }

        tagBuffer.append(I18nUtils.getString(R.string.nyou_hui_quan_b));
        int totalCount = 0;
        int totalCanUse = 0;
        // Usable coupons count toward both totals; in payment mode unusable ones raise only
        // totalCount. Example: usable sums 3 and 2, unusable 4. Management shows 5. Payment shows
        // 9 total and 5 available, or canCouponCount when called from setCanCouponCount.
        for (MemberCouponInfo memberCouponInfo : memberInfoModel.getCanUseCouponList()) {
            totalCount += memberCouponInfo.getTotalSum();
            totalCanUse += memberCouponInfo.getTotalSum();
        }
        if (isPay) {
            for (MemberCouponInfo memberCouponInfo : memberInfoModel.getCannotUseCouponList()) {
                totalCount += memberCouponInfo.getTotalSum();
            }
        }
        if (isNeedUpdateCoupon) {
            //使用外部设置的可用券数量
            totalCanUse = canCouponCount;
        }

        StringHelp.hignStr(stringBuilder, "\n" + totalCount, hignColor);
        stringBuilder.append(I18nUtils.getString(R.string.zhang_10));
        if (isPay) {
            stringBuilder.append(I18nUtils.getString(R.string.dang_qian_ke_yong));
            StringHelp.hignStr(stringBuilder, " " + totalCanUse, hignColor);
            stringBuilder.append(I18nUtils.getString(R.string.zhang_25));
        }


        List<MemberRmkValue> infoList = memberInfoModel.getRmkInfoList();

        if (infoList != null) {
            //自定义备注信息
            for (MemberRmkValue value : infoList) {
                // Notes with an empty name or value are skipped entirely, keeping label and value
                // rows paired.
                if (!TextUtils.isEmpty(value.rmkName) && !TextUtils.isEmpty(value.rmkAddValue)) {
                    tagBuffer.append("\n" + value.rmkName + "：");
                    stringBuilder.append("\n" + value.rmkAddValue);
                }
            }
        }


        memberDataTagTv.setText(tagBuffer);
        memberDataTv.setText(stringBuilder);

        // The source shop line is only written when a name exists; otherwise the TextView is left
        // unchanged.
        if (!TextUtils.isEmpty(memberInfoModel.getSourceShopName())) {
            openShopNameTv.setText(I18nUtils.getString(R.string.hui_yuan_fa_zhan_men_dian_b) + memberInfoModel.getSourceShopName() + "）");
        }

        // The deposit button needs a phone number, which onClick also checks before opening the
        // deposit screen.
        depositCountBtn.setVisibility(TextUtils.isEmpty(memberInfoModel.getPhone()) ? GONE : VISIBLE);

        // An open point-exchange dialog receives the new model so its point figures match the
        // redrawn view.
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.setMemberInfoModel(memberInfoModel);
        }
    }

    /**
     * Fetches accounts that can be merged with this member by openId and phone. It toasts the
     * server message on failure or a hint when none are found. Otherwise it opens MergeVipDialog,
     * whose merge callback signals the listener.
     */
    private void queryRepeatAccount() {
        DataManager.getInstance().getMergeUserList(memberInfoModel.getOpenId(), memberInfoModel.getPhone(), new OnDataListener<List<MergeVipModel>>() {
            @Override
            public void callBack(HttpStatus<List<MergeVipModel>> httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                List<MergeVipModel> data = httpStatus.obj;
                if (data.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_he_bing_de_hui_yuan_zhang_hu));
                    return;
                }
                MergeVipDialog dialog = new MergeVipDialog(getContext());
                dialog.setModelList(data);
                dialog.setMemberInfoModel(memberInfoModel);
                dialog.setMergeListener(new MergeVipDialog.MergeVipListener() {
                    @Override
                    public void onMergeVip(String hintMsg) {
                        if (listener != null) {
                            listener.onMemberInfoUpdate();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One guard covers every button, so a fast second tap on any of them is dropped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.memberChargeBtn:
                onRechange();
                break;
            case R.id.chargeRecordBtn:
            // Recharge records and trading details open the same list dialog with type 1; refunds
            // use type 3.
            case R.id.tradingDetailBtn:
                new MemberRechargeListDialog(memberInfoModel, 1, listener).setPay(isPay).show();
                break;
            case R.id.chargeRefundBtn:
                new MemberRechargeListDialog(memberInfoModel, 3, listener).setPay(isPay).show();
                break;
            case R.id.buyTimeBtn:
                onBuyTimeCard();
                break;
            case R.id.buyLevelBtn:
                onBuyLevel();
                break;
            case R.id.memberEditBtn:
                // Editing requires the VIP_EDIT verify action; a completed edit signals the
                // listener, while dismissing does nothing.
                if (AppPermissionHelps.hasVerityAction(VerifyAction.VIP_EDIT)) {
                    DialogUtils.showUpdateCustomerDialog(ActivityManager.getInstance().getCurrentActivity(),
                            new RegsiterCustomerDialog.OnCustomerListener() {
                                @Override
                                public void doCustomerComplete(String variable, boolean isOrderView) {
                                    notifyUpdateMemberInfo();
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            }, memberInfoModel);
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_xiu_gai_hui_yuan_quan_xian));
                }
                break;
            case R.id.buyGiftBtn:
                onBuyGift();
                break;
            case R.id.depositCountBtn:
                if (TextUtils.isEmpty(memberInfoModel.getPhone())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_wei_kong_i));
                    return;
                }
                // The member is parked in AppWorkManager and the phone passed as the
                // "intent_phone" extra before the deposit activity starts.
                AppWorkManager.getInstance().setTempMemberModel(memberInfoModel);
                Intent intent = new Intent(getContext(), WineCupboradActivity.class);
                intent.putExtra("intent_phone", memberInfoModel.getPhone());
                getContext().startActivity(intent);
                break;
            case R.id.refreshBtn:
                notifyUpdateMemberInfo();
                break;
            case R.id.exchangeBtn:
                showPointExchangeDialog();
                break;
        }
    }

    /**
     * Kept as a field so updateUI can push new member data into the dialog while it is showing.
     */
    MemberPointExchangeDialog exchangeDialog;


    private void showPointExchangeDialog() {
        // Zero or negative points stop here with a toast and no dialog.
        if (memberInfoModel.getUserTotalPoint() <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_yong_de_ji_fen));
            return;
        }
        exchangeDialog = new MemberPointExchangeDialog(getContext());
        exchangeDialog.setMemberInfoModel(memberInfoModel);
        exchangeDialog.setListener(listener);
        exchangeDialog.show();
    }

    private void onRechange() {
        callRechange();
    }


    /**
     * Public entry for recharging. It requires permission 501136, shows a loading dialog and
     * fetches the merchant's recharge rules for this member. An empty rule list shows a hint
     * dialog instead of the recharge dialog. A successful payment signals the listener.
     */
    public void callRechange() {
        //充值按钮需要先查询当前商户规则
        if (!AppPermissionHelps.checkPermission("501136")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.wu_ci_quan_xian_i));
            return;
        }
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getMerRule(memberInfoModel, new OnDataListener<List<RechargeRuleModel>>() {
            @Override
            public void callBack(HttpStatus<List<RechargeRuleModel>> httpStatus) {
                // On failure only the server message is toasted and no recharge dialog opens.
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                List<RechargeRuleModel> data = httpStatus.obj;
                if (data.isEmpty()) {
                    //当前会员不能充值
                    DialogUtils.showVipChargeHintDialog(getContext());
                    return;
                }
                DialogUtils.showRechargeDialog(ActivityManager.getInstance().getCurrentActivity(),
                        memberInfoModel, data, new BaseVipRechargeDialog.VipRechargeOrPayListener() {
                            @Override
                            public void paySuccess() {
                                notifyUpdateMemberInfo();
                            }
                        });
            }
        });


    }

    /**
     * Opens the gift-pack purchase dialog; a successful payment signals the listener.
     */
    private void onBuyGift() {
        DialogUtils.showVipBuyGiftPackDialog(ActivityManager.getInstance().getCurrentActivity(), memberInfoModel, new BaseVipRechargeDialog.VipRechargeOrPayListener() {
            @Override
            public void paySuccess() {
                notifyUpdateMemberInfo();
            }
        });
    }

    /**
     * Loads the member's level purchase info by openId. The loading dialog is dismissed first so
     * both success and failure close it. Success opens the buy-level dialog; failure toasts the
     * server message.
     */
    private void onBuyLevel() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getMemberLevelInfo(memberInfoModel.getOpenId(), httpStatus -> {
            ActivityManager.getInstance().dismissDialog();
            if (httpStatus.success) {
                MemberLevelInfoModel buyLevelInfoModel = (MemberLevelInfoModel) httpStatus.obj;
                DialogUtils.showBuyLevelDialog(ActivityManager.getInstance().getCurrentActivity(), memberInfoModel, buyLevelInfoModel, new BaseVipRechargeDialog.VipRechargeOrPayListener() {
                    @Override
                    public void paySuccess() {
                        notifyUpdateMemberInfo();
                    }
                });
            } else {
                AppInfoUtils.toast(httpStatus.msg);
            }

        });


    }

    /**
     * Opens the card purchase dialog, relabelled in initView for some businesses; a successful
     * payment signals the listener.
     */
    private void onBuyTimeCard() {
        DialogUtils.showBuyCardDialog(ActivityManager.getInstance().getCurrentActivity(), memberInfoModel, new BaseVipRechargeDialog.VipRechargeOrPayListener() {
            @Override
            public void paySuccess() {
                notifyUpdateMemberInfo();
            }
        });
    }

    /**
     * Funnel for all refresh requests; with no listener set, the request is silently dropped.
     */
    private void notifyUpdateMemberInfo() {
        if (listener != null) {
            listener.onMemberInfoUpdate();
        }
    }

    /**
     * The listener is passed so the edit-point dialog can signal updates itself.
     */
    private void editVipPoint() {
        DialogUtils.showEditVipPointDialog(ActivityManager.getInstance().getCurrentActivity(), memberInfoModel, listener);
    }


    /**
     * Set this before setMemberInfoModel, since updateUI hands the current listener to the card
     * view.
     */
    public void setListener(MemberTopViewListener listener) {
        this.listener = listener;
    }

    TextView refreshBtn;

    /**
     * Usable-coupon count from outside, used only when updateUI runs with isNeedUpdateCoupon true.
     */
    int canCouponCount;

    /**
     * A later setMemberInfoModel redraws with updateUI(false), so the list-based count replaces
     * this value until it is set again.
     */
    public void setCanCouponCount(int canCouponCount) {
        this.canCouponCount = canCouponCount;
        updateUI(true);
    }
}
