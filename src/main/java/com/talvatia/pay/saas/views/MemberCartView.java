/*
 * Builds a vertical bar in code: one row with a weighted member info text and an exit button, then
 * a 1 px divider. setMemberInfoModel switches between a login prompt with the exit button hidden
 * and a summary of name, level, balance and points with the button shown. retailHomeStyle is read
 * only while that text is built, so setRetailHomeStyle must come before setMemberInfoModel for the
 * line break to apply. setViewOnClick gives the bar and the button one listener, told apart by the
 * button's id.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 购物车上方的会员栏：没有会员时显示“登录会员”，有会员时显示名称、等级、余额与积分及退出按钮；底部一条分隔线。
 */
public class MemberCartView extends LinearLayout {
    private final TextView memberInfoTv;
    private final TextView exitCustomerBtn;
    private final View lineView;
    /**
     * When true, the balance starts on a new line and the info text is 14 sp instead of 16.
     */
    private boolean retailHomeStyle;

    public MemberCartView(Context context) {
        this(context, null);
    }

    public MemberCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp in pixels, used on all four sides of the row.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        memberInfoTv = new TextView(context);
        exitCustomerBtn = new TextView(context);
        // Given an id so a shared click listener can tell the exit button from the bar itself.
        exitCustomerBtn.setId(R.id.exitCustomerBtn);
        exitCustomerBtn.setText(I18nUtils.getString(R.string.tui_chu_deng_lu));
        exitCustomerBtn.setTextColor(ContextCompat.getColor(context, R.color.style_color));
        // Zero width with weight 1 lets the info text fill whatever width the exit button leaves.
        row.addView(memberInfoTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(exitCustomerBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineView = new View(context);
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.line));
        // Divider height is 1 px, not 1 dp.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Starts in the logged-out state: prompt text, exit button gone.
        setMemberInfoModel(null);
    }

    /**
     * 点击会员栏与退出按钮都回调 listener，用 id 区分
     */
    public void setViewOnClick(OnClickListener listener) {
        setOnClickListener(listener);
        exitCustomerBtn.setOnClickListener(listener);
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        if (memberInfoModel == null) {
            memberInfoTv.setText(I18nUtils.getString(R.string.deng_lu_hui_yuan));
            exitCustomerBtn.setVisibility(GONE);
            return;
        }
        // A null display name becomes an empty start, not the text "null".
        StringBuilder info = new StringBuilder(memberInfoModel.getShowName() == null ? "" : memberInfoModel.getShowName());
        if (!TextUtils.isEmpty(memberInfoModel.getLevelName())) {
            // For name A and level Gold the text so far is "A【Gold】".
            info.append("【").append(memberInfoModel.getLevelName()).append("】");
        }
        // 零售首页一行放不下，余额与积分换行显示
        info.append(retailHomeStyle ? "\n" : "  ");
        // The balance goes through formatSymbolMoneyFen, so it is handed over as a fen amount.
        info.append(I18nUtils.getString(R.string.yu_e_b)).append(StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()));
        info.append("  ").append(I18nUtils.getString(R.string.ji_fen_b)).append(memberInfoModel.getTotalPoint());
        memberInfoTv.setText(info);
        exitCustomerBtn.setVisibility(VISIBLE);
    }

    public void setRetailHomeStyle(boolean retailHomeStyle) {
        this.retailHomeStyle = retailHomeStyle;
        memberInfoTv.setTextSize(retailHomeStyle ? 14 : 16);
    }

    /**
     * When shown, uses the same rounded white background as the member buttons; otherwise the bar
     * is transparent.
     */
    public void setShowMemberBackground(boolean show) {
        if (show) {
            setBackgroundResource(R.drawable.btn_round_line_style_white_bg);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void hideLineView() {
        // GONE also frees the divider's 1 px of height.
        lineView.setVisibility(GONE);
    }
}
