/*
 * Shows a usage description text with one confirm button that closes the dialog.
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

/**
 * 礼包/券的使用说明
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BuyIllIstrateDialog extends FormDialog {

    // Defaults to "" so the text is empty if setContent is never called.
    private String content = "";

    public BuyIllIstrateDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        // Null is stored as "", so addText is never given null.
        this.content = content == null ? "" : content;
    }

    @Override
    protected CharSequence getTitle() {
        return "Instructions";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // content must be set before the form is built, since it is read only here.
        form.addText(content);
        form.addConfirm(v -> dismiss());
    }
}
