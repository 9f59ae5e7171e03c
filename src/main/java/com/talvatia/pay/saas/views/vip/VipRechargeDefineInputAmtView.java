/*
 * Provides a free-entry recharge panel: three TitleTextView fields for the recharge amount, the
 * bonus amount and the bonus points. The layout is inflated into this view, and initView caches
 * the fields and puts the configured money symbol into the two amount titles. Callers set one
 * click listener for all three fields and tell them apart by view. The view also stores a
 * RechargeRuleModel for callers to set and read back; it never reads the model itself.
 */
package com.talvatia.pay.saas.views.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.translate.I18nUtils;

public class VipRechargeDefineInputAmtView extends BaseRechargeAmtView {

    private View rootView;
    private Context mContext;
    private TitleTextView manualFreeAmtTE, manualFreePonitTE, manualInputAmtTE;
    /**
     * Stays null until setManualInputRuleModel is called, so the getter returns null before that.
     */
    private RechargeRuleModel manualInputRuleModel = null;


    public VipRechargeDefineInputAmtView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // View.inflate with this as the root attaches the layout to this view, so the findViewById
        // calls in initView can find its children.
        rootView = View.inflate(getContext(), R.layout.view_vip_recharge_define_input, this);
        initView();
    }

    public VipRechargeDefineInputAmtView(@NonNull Context context) {
        this(context, null);
    }

    public VipRechargeDefineInputAmtView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        manualFreeAmtTE = findViewById(R.id.manualFreeAmtTE);
        manualFreePonitTE = findViewById(R.id.manualFreePonitTE);
        manualInputAmtTE = findViewById(R.id.manualInputAmtTE);
        String moneySymbol = SSAppConfig.getGeneralConfig().getMoneySymbol();
        // Only the two amount titles get the money symbol; the points field keeps the title from
        // its layout.
        manualInputAmtTE.setTitle(I18nUtils.getString(R.string.chong_zhi_jin_e_2, moneySymbol));
        manualFreeAmtTE.setTitle(I18nUtils.getString(R.string.zeng_song_jin_e_1, moneySymbol));
    }

    public void setManualInputRuleModel(RechargeRuleModel manualInputRuleModel) {
        this.manualInputRuleModel = manualInputRuleModel;
    }

    public RechargeRuleModel getManualInputRuleModel() {
        return manualInputRuleModel;
    }

    /**
     * The same listener serves all three fields, so it must branch on the clicked view, for
     * example by comparing it with the getters' results. Fields replaced through the setters after
     * this call are not covered.
     */
    public void setViewCLickListener(OnClickListener clickListener) {
        manualInputAmtTE.setOnClickListener(clickListener);
        manualFreePonitTE.setOnClickListener(clickListener);
        manualFreeAmtTE.setOnClickListener(clickListener);
    }

    public TitleTextView getManualFreeAmtTE() {
        return manualFreeAmtTE;
    }

    /**
     * This only swaps the stored reference: the old view stays in the layout with its listener,
     * and the new one is not added.
     */
    public void setManualFreeAmtTE(TitleTextView manualFreeAmtTE) {
        this.manualFreeAmtTE = manualFreeAmtTE;
    }

    public TitleTextView getManualInputAmtTE() {
        return manualInputAmtTE;
    }

    public void setManualInputAmtTE(TitleTextView manualInputAmtTE) {
        this.manualInputAmtTE = manualInputAmtTE;
    }

    public TitleTextView getManualFreePonitTE() {
        return manualFreePonitTE;
    }

    public void setManualFreePonitTE(TitleTextView manualFreePonitTE) {
        this.manualFreePonitTE = manualFreePonitTE;
    }
}
