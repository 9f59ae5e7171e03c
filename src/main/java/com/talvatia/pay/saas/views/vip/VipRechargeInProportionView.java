/*
 * Provides a recharge panel for a proportional rule: bonus money and bonus points are recalculated
 * as the entered amount changes, and coupon and times-card rows appear only once the amount
 * reaches the rule's charge. setModel stores the rule, refills the inherited coupon and times-card
 * lists that the two adapters are bound to, and posts a delayed update of the initial texts.
 * updateShowGiveTxt is called with each new amount text; it records the text in lastAmtText, which
 * the delayed update checks so that it does not overwrite a result for a real amount with zero
 * texts. Both rows start hidden, and only updateShowGiveTxt can make them visible.
 * updateShowGiveTxt reads the model without a null check, so setModel with a non-null rule must
 * come first.
 */
package com.talvatia.pay.saas.views.vip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.model.CouponModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;

public class VipRechargeInProportionView extends BaseRechargeAmtView {

    private View rootView;
    private Context mContext;
    /**
     * Stays null until setModel is called, and updateShowGiveTxt dereferences it.
     */
    private RechargeRuleModel model = null;
    /**
     * Holds the last text passed to updateShowGiveTxt. setModel resets it to null so that its
     * delayed update fills in the zero-amount texts.
     */
    private String lastAmtText;
    private TextView giveMoneySulTv, givePointSulTv;
    private TextView giveAmtTxt;
    private TitleTextView rechargeAmtTe;
    private View couponLl, timesCardLl;
    private RecyclerView giveCouponRw, timesCardRw;
    private QuickAdapter<CouponModel> adapter;
    private QuickAdapter<TMCardModel> tmCardAdapter;

    public VipRechargeInProportionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_vip_recharge_in_proportion, this);
        initView();
    }

    public VipRechargeInProportionView(@NonNull Context context) {
        this(context, null);
    }

    public VipRechargeInProportionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        clearAnimation();

        //充值赠送金额
        giveMoneySulTv = findViewById(R.id.giveMoneySulTv);
        //充值增送积分
        givePointSulTv = findViewById(R.id.givePointSulTv);
        //赠送文案
        giveAmtTxt = findViewById(R.id.giveAmtTxt);
        //充值金额框
        rechargeAmtTe = findViewById(R.id.rechargeAmtTe);
        rechargeAmtTe.setTitle(I18nUtils.getString(R.string.chong_zhi_jin_e_b, SSAppConfig.getGeneralConfig().getMoneySymbol()));
        couponLl = findViewById(R.id.couponLl);
        couponLl.setVisibility(GONE);
        timesCardLl = findViewById(R.id.timesCardLl);
        timesCardLl.setVisibility(GONE);
        timesCardRw = findViewById(R.id.timesCardRw);
        giveCouponRw = findViewById(R.id.giveCouponRw);
        RecyclerViewUitl.setHorizontal(giveCouponRw);
        RecyclerViewUitl.setHorizontal(timesCardRw);
        // The adapter is built on the inherited list object itself, so setModel changes that list
        // in place and then calls notifyDataSetChanged instead of creating a new adapter.
        adapter = new QuickAdapter<CouponModel>(couponModelList) {
            @Override
            public void convert(VH helper, CouponModel model, int pos) {
                TextView couponNameTv = (TextView) helper.getView(R.id.couponNameTv);
                // Shows the name, three spaces and the count; for example, a coupon named "A" with
                // a count of 3 appears as "A   x3".
                couponNameTv.setText(model.getCouponName() + "   x" + model.getCouponNum());
            }

            @Override
            public int getLayoutId(int pos) {
                return R.layout.item_vip_charge_give_coupon;
            }
        };
        giveCouponRw.setAdapter(adapter);

        // Binds to the times-card list in the same way, reusing the couponNameTv id inside its own
        // item layout.
        tmCardAdapter = new QuickAdapter<TMCardModel>(timesCardList) {
            @Override
            public void convert(VH helper, TMCardModel model, int pos) {
                TextView couponNameTv = (TextView) helper.getView(R.id.couponNameTv);
                couponNameTv.setText(model.getCardName() + "   x" + model.getFreeSum());
            }

            @Override
            public int getLayoutId(int pos) {
                return R.layout.item_vip_charge_give_time_card;
            }
        };
        timesCardRw.setAdapter(tmCardAdapter);
    }

    public void setModel(RechargeRuleModel model) {
        this.model = model;
        // Both lists are cleared before the null check, so passing null empties them and leaves
        // the texts as they were.
        couponModelList.clear();
        timesCardList.clear();
        lastAmtText = null;
        if (this.model != null) {//初始化赠送金额，积分文本
            // After 1000 ms, the texts are filled in for an amount of 0 unless an amount was
            // entered meanwhile. The callback uses the
            // model passed in, not the field, so each call posts its own update.
            giveAmtTxt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(lastAmtText)) {
                        giveMoneySulTv.setText(model.calGiveAmtTxt(0));
                        givePointSulTv.setText(model.calGivePointTxt(0));
                    }
                    // The hint is set even when an amount has already been entered, and a null
                    // hint becomes an empty string.
                    giveAmtTxt.setText(model.getHintTxt() == null ? "" : model.getHintTxt());
                }
            }, 1000);

            // Filling the list does not show the row; visibility is decided by the amount in
            // updateShowGiveTxt.
            if (this.model.getCouponRelates() != null && !this.model.getCouponRelates().isEmpty()) {
                couponModelList.addAll(this.model.getCouponRelates());
                adapter.notifyDataSetChanged();
            } else {
                couponLl.setVisibility(GONE);
            }

            if (this.model.getTimesCardList() != null && !this.model.getTimesCardList().isEmpty()) {
                timesCardList.addAll(this.model.getTimesCardList());
                tmCardAdapter.notifyDataSetChanged();
            } else {
                timesCardLl.setVisibility(GONE);
            }
        }
    }

    public RechargeRuleModel getModel() {
        return model;
    }


    public TitleTextView getRechargeAmtTe() {
        return rechargeAmtTe;
    }

    /**
     * Empty text resets the bonus texts to the amount 0 and hides both rows. An unparsable amount,
     * where strToAmt returns null, changes no view, but it still sets lastAmtText, so a pending
     * delayed update will not reset the texts.
     */
    public void updateShowGiveTxt(String amtText) {
        lastAmtText = amtText;
        if (TextUtils.isEmpty(amtText)) {
            giveMoneySulTv.setText(model.calGiveAmtTxt(0));
            givePointSulTv.setText(model.calGivePointTxt(0));
            couponLl.setVisibility(GONE);
            timesCardLl.setVisibility(GONE);
        } else {
            BigDecimal amt = AmtHelps.strToAmt(amtText);
            if (amt != null) {
                // longValue drops the fraction, so 99.99 counts as 99 and does not reach a charge
                // of 100. Rows are hidden again when a smaller non-empty amount is entered
                // later.
                couponLl.setVisibility(amt.longValue() >= model.getCharge() && !couponModelList.isEmpty() ? VISIBLE : GONE);
                timesCardLl.setVisibility(amt.longValue() >= model.getCharge() && !timesCardList.isEmpty() ? VISIBLE : GONE);
                // Money and points are calculated from the whole part of the amount. For example,
                // "150.5" with a charge of 100 computes the texts for 150 and shows each row whose
                // list is non-empty.
                giveMoneySulTv.setText(model.calGiveAmtTxt(amt.longValue()));
                givePointSulTv.setText(model.calGivePointTxt(amt.longValue()));
            }
        }
    }
}
