/*
 * Shows a registration QR code for the given URL, a title with the brand name highlighted,
 * brand-specific step text, and a logo chosen by whether the app is the retail build. Everything
 * is built once in onCreate. The only interaction is the close button, which dismisses the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.views.FyQrCodeView;
import com.talvatia.pay.translate.I18nUtils;

public class LoginRegisterQrDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 扫码注册二维码边长（像素）。
     */
    private static final int QR_SIZE = 600;

    private final String qrUrl;
    private final String brand;

    public LoginRegisterQrDialog(@NonNull Context context, String qrUrl, String brand) {
        super(context);
        this.qrUrl = qrUrl;
        this.brand = brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_register_qr);

        findViewById(R.id.closeBtn).setOnClickListener(this);

        String title = I18nUtils.getString(R.string.login_register_qr_title, brand);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
        // Only the first occurrence of the brand in the translated title is coloured. If the
        // translation does not contain the brand text, the title is shown with no highlight.
        int brandStart = title.indexOf(brand);
        if (brandStart >= 0) {
            titleBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.login_register_link)),
                    brandStart,
                    brandStart + brand.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) findViewById(R.id.loginRegisterTitleTv)).setText(titleBuilder);
        ((TextView) findViewById(R.id.loginRegisterStepsTv))
                .setText(I18nUtils.getString(R.string.login_register_qr_steps, brand));

        ((FyQrCodeView) findViewById(R.id.registerQrIv)).setImageBitmap(createQrBitmap());

        ((ImageView) findViewById(R.id.registerLogoIv))
                .setImageResource(SettingConst.isRetailApp ? R.mipmap.retail_logo : R.mipmap.zzb_logo);
    }

    private Bitmap createQrBitmap() {
        // With no URL there is nothing to encode. The QR view then receives a null bitmap and
        // shows no code.
        if (TextUtils.isEmpty(qrUrl)) {
            return null;
        }

        XLog.d("【注册二维码】内容=" + qrUrl);
        return FyQRCodeUtil.createQRCodeBitmap(qrUrl, QR_SIZE, QR_SIZE, false);
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener. The id check keeps any other view from
        // dismissing the dialog.
        if (v.getId() == R.id.closeBtn) {
            dismiss();
        }
    }
}
