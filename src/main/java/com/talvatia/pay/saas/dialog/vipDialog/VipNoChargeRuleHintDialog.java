/*
 * Shows a single notice that the member has no usable recharge rule. The title is a localized hint
 * string, and the only button dismisses the dialog.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import com.talvatia.pay.saas.dialog.DialogForm;
import com.talvatia.pay.saas.dialog.FormDialog;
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

/**
 * 会员不能充值的提示：当前会员等级没有可用的充值规则
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class VipNoChargeRuleHintDialog extends FormDialog {

    public VipNoChargeRuleHintDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.wen_xin_ti_shi);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // The body text is a literal string, unlike the title, which goes through I18nUtils.
        form.addText("This member has no recharge rule available.");
        form.addConfirm(v -> dismiss());
    }
}
