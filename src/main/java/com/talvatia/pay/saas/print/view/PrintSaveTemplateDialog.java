/*
 * Asks for a template name before saving. onCreate builds a small form filled with the bean's
 * current name, and the button passes the trimmed text to save. save rejects an empty name, and it
 * rejects a name already in nameList when adding or when the name has changed. Otherwise it writes
 * the name into the bean, closes the dialog and hands the same bean to the listener. Call setIsAdd
 * and setNameList before the button is pressed; without them the save is treated as an edit and
 * checked against an empty list.
 */
package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存模板前输入模板名称，名称不能为空，也不能与同类型的其它模板重名
 */
public class PrintSaveTemplateDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onPrintTemplateSave(TemplateBean templateBean);
    }

    private final TemplateBean templateBean;
    private final OnConfirmListener listener;
    private boolean isAdd;
    /**
     * Starts empty; setNameList can replace it with null, and that turns the duplicate check off.
     */
    private List<String> nameList = new ArrayList<>();

    public PrintSaveTemplateDialog(Context context, TemplateBean templateBean, OnConfirmListener listener) {
        super(context);
        this.templateBean = templateBean;
        this.listener = listener;
        this.isFullWindow = false;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setPadding(40, 40, 40, 40);
        EditText nameEt = new EditText(getContext());
        nameEt.setSingleLine();
        nameEt.setHint(I18nUtils.getString(R.string.cloud_ticket_template_name_hint));
        nameEt.setText(templateBean.getTemplateName());
        Button confirmBtn = new Button(getContext());
        confirmBtn.setText(I18nUtils.getString(R.string.bao_cun));
        // The text is trimmed before any check, so "  A " is both compared and saved as "A".
        confirmBtn.setOnClickListener(v -> save(nameEt.getText().toString().trim()));
        rootView.addView(nameEt, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(confirmBtn);
        setContentView(rootView);
    }

    private void save(String name) {
        if (TextUtils.isEmpty(name)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.cloud_ticket_template_name_hint));
            return;
        }
        // 改名或新增时不能用同类型已有的名称
        if ((isAdd || !name.equals(templateBean.getTemplateName())) && nameList != null && nameList.contains(name)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mo_ban_ming_cheng_yi_cun_zai));
            return;
        }
        // The name is written only after both checks pass, and dismiss runs before the callback,
        // so the listener gets the updated bean from an already closed dialog.
        templateBean.setTemplateName(name);
        dismiss();
        listener.onPrintTemplateSave(templateBean);
    }
}
