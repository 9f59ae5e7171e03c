/*
 * Dialog used for member balance payments: it shows the member's phone number, sends an SMS code
 * on request and hands the typed code to a listener. onCreate copies phone into the label, so
 * setPhone must be called before the dialog is first shown. Confirming with an empty field only
 * shows a toast. Otherwise the dialog closes and the listener, if set, receives the trimmed code
 * with isSmsCode set to true.
 */
package com.talvatia.pay.saas.fragment.customer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 会员余额支付的短信验证：向会员手机发送验证码，输入后交给调用方校验
 */
public class VipSmsCodeDialog extends BaseDialog {

    /**
     * Callback that receives the entered code; checking the code is left to the caller.
     */
    public interface SmsCodeViewListener {
        /**
         * @param smsCode   输入的验证码
         * @param isSmsCode 是否为短信验证码
         */
        void SmsCodeCallBack(String smsCode, boolean isSmsCode);
    }

    /**
     * Optional; when it is not set, confirming only closes the dialog.
     */
    private SmsCodeViewListener listener;
    private String phone;

    public VipSmsCodeDialog(Context context) {
        super(context);
    }

    public void setListener(SmsCodeViewListener listener) {
        this.listener = listener;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setPadding(32, 32, 32, 32);
        TextView phoneTv = new TextView(getContext());
        phoneTv.setTextColor(Color.BLACK);
        phoneTv.setText(phone);
        EditText codeEt = new EditText(getContext());
        // Number-only keyboard for the code.
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_yan_zheng_ma));
        Button sendBtn = new Button(getContext());
        sendBtn.setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma));
        // The request's message is shown as a toast whether the send succeeds or fails.
        sendBtn.setOnClickListener(v -> DataManager.getInstance().getSmsCode(phone, status -> AppInfoUtils.toast(status.msg)));
        Button confirmBtn = new Button(getContext());
        confirmBtn.setText(I18nUtils.getString(R.string.que_ding));
        confirmBtn.setOnClickListener(v -> {
            String smsCode = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_yan_zheng_ma_i));
                return;
            }
            // The dialog closes before the callback, so the listener runs with it already
            // dismissed.
            dismiss();
            if (listener != null) {
                listener.SmsCodeCallBack(smsCode, true);
            }
        });
        rootLayout.addView(phoneTv);
        rootLayout.addView(codeEt);
        rootLayout.addView(sendBtn);
        rootLayout.addView(confirmBtn);
        setContentView(rootLayout);
    }
}
