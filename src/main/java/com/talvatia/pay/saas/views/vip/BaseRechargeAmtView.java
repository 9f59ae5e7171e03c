/*
 * FrameLayout base that holds the coupons and times cards for the current rule in two final lists.
 */
package com.talvatia.pay.saas.views.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatia.pay.saas.model.CouponModel;
import com.talvatia.pay.saas.model.TMCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值金额区的基类：持有当前规则赠送的优惠券与次卡，充值成功后打印
 */
public class BaseRechargeAmtView extends FrameLayout {
    protected final List<CouponModel> couponModelList = new ArrayList<>();
    protected final List<TMCardModel> timesCardList = new ArrayList<>();

    public BaseRechargeAmtView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live list rather than a copy; subclasses clear and refill it in place, so a
     * caller's reference stays current.
     */
    public List<CouponModel> getCouponModelList() {
        return couponModelList;
    }

    public List<TMCardModel> getTimesCardList() {
        return timesCardList;
    }
}
