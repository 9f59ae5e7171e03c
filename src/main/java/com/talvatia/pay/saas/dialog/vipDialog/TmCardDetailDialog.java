/*
 * Shows one card's details in a form dialog. setCardModel must be called before the form is built,
 * because getTitle and buildForm both read the stored model. With no model, the title is empty and
 * only the confirm button appears.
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
import com.talvatia.pay.saas.model.TMCardModel;

/**
 * 次卡/储值卡详情
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TmCardDetailDialog extends FormDialog {

    private TMCardModel cardModel;

    public TmCardDetailDialog(Context context) {
        super(context);
    }

    public void setCardModel(TMCardModel cardModel) {
        this.cardModel = cardModel;
    }

    @Override
    protected CharSequence getTitle() {
        return cardModel == null ? "" : cardModel.getCardName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (cardModel != null) {
            // The text rows are added in a fixed order: pay string, can-use text, limit content,
            // shop name, expiry string. Each getter's result is added as is.
            form.addText(cardModel.getCardPayString());
            form.addText(cardModel.getCanUseTxt());
            form.addText(cardModel.getShowLimitContent());
            form.addText(cardModel.getShopName());
            form.addText(cardModel.getExpTimeStr());
        }
        // The confirm button only closes the dialog. Nothing is saved or sent.
        form.addConfirm(v -> dismiss());
    }
}
