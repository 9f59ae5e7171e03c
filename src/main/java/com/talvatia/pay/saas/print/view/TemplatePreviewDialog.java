/*
 * Shows a read-only preview of a template. onCreate turns the bean into a template object, draws
 * it in an EditTemplateView inside a white ScrollView, and closes the dialog on a tap.
 * setTemplateBean must be called before the dialog is first created, because the bean is read only
 * in onCreate.
 */
package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;

import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;

/**
 * 模板预览：按模板内容画出小票或标签，点击关闭
 */
public class TemplatePreviewDialog extends BaseDialog {
    private TemplateBean templateBean;

    public TemplatePreviewDialog(Context context) {
        super(context);
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditTemplateView templateView = new EditTemplateView(getContext());
        templateView.setTemplate(TemplateUtils.newTemplate(templateBean));
        templateView.updateView(true);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(templateView);
        scrollView.setOnClickListener(v -> dismiss());
        // Both views get the close listener, so a tap on the drawn template closes the dialog as
        // well as a tap on the scroll area.
        templateView.setOnClickListener(v -> dismiss());
        setContentView(scrollView);
    }
}
