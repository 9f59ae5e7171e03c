/*
 * Shows the localized cloud template explanation as one padded white text view with black text,
 * and tapping the text closes the dialog.
 */
package com.talvatia.pay.saas.print.cloud;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 云模板说明，点击关闭
 */
public class CloudTicketTemplateIntroDialog extends BaseDialog {

    public CloudTicketTemplateIntroDialog(Context context) {
        super(context);
        // Set in the constructor so the flag is already in place when onCreate runs.
        this.isFullWindow = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView introTv = new TextView(getContext());
        introTv.setBackgroundColor(Color.WHITE);
        introTv.setTextColor(Color.BLACK);
        introTv.setPadding(40, 40, 40, 40);
        introTv.setText(I18nUtils.getString(R.string.cloud_ticket_template_intro));
        introTv.setOnClickListener(v -> dismiss());
        setContentView(introTv);
    }
}
