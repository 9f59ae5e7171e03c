/*
 * Shows one member consumption record read-only: pay time, pay type, order amount and the deducted
 * amount, with the member's name and phone as the title. Both models must be non-null before the
 * form is built, since they are read without checks.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.UserConsumeModel;

/**
 * 会员消费记录详情：金额、抵扣、支付方式与时间
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MemberOrderDetailListDialog extends FormDialog {

    private final MemberInfoModel memberInfoModel;
    private final UserConsumeModel userConsumeModel;
    private final boolean isVipYdOrder;

    public MemberOrderDetailListDialog(MemberInfoModel memberInfoModel, UserConsumeModel userConsumeModel, boolean isVipYdOrder) {
        this.memberInfoModel = memberInfoModel;
        this.userConsumeModel = userConsumeModel;
        this.isVipYdOrder = isVipYdOrder;
    }

    @Override
    protected CharSequence getTitle() {
        return memberInfoModel.getUserName() + "  " + memberInfoModel.getPhone();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // A reservation mark is appended after the pay time only when isVipYdOrder is true.
        form.addText(userConsumeModel.getPayTimeStr() + (isVipYdOrder ? "  (reservation)" : ""));
        form.addText(userConsumeModel.getPayType());
        form.addText(StringHelp.formatSymbolMoneyFen(userConsumeModel.getOrderAmt()));
        // The minus sign is added here, so the deducted amount from getDecutAmt is shown as a
        // negative figure.
        form.addText("-" + StringHelp.formatSymbolMoneyFen(userConsumeModel.getDecutAmt()));
        form.addConfirm(v -> dismiss());
    }
}
