/*
 * Lists the store's exchange rates, one text line per configured currency pair. The rates are read
 * from the logged-in user model, and the dialog only displays them.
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
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ExchangeRateConfig;

/**
 * 汇率：门店配置的各币种兑换汇率
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BTRateDialog extends FormDialog {

    public BTRateDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return "Exchange rate";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Requires a logged-in user model, since getUserModel is dereferenced without a check.
        List<ExchangeRateConfig> rates = LoginCtrl.getInstance().getUserModel().getExchangeRateConfigList();
        // A null list gives a dialog with just the confirm button.
        if (rates != null) {
            for (ExchangeRateConfig rate : rates) {
                // Each line reads like "1 A = 7.2 B": base currency, rate, then target currency.
                form.addText("1 " + rate.getBaseCurrency() + " = " + rate.getExchangeRate() + " " + rate.getTargetCurrency());
            }
        }
        // Confirm only closes the dialog; nothing is saved.
        form.addConfirm(v -> dismiss());
    }
}
