/*
 * Shows the given model as a QR code for a phone to scan. The code encodes the whole model
 * serialized to JSON with Gson, and a confirm button closes the dialog.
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
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import android.widget.ImageView;
import com.google.gson.Gson;

/**
 * 二维码：手机扫码查看/编辑（商品、订单、打印机绑定），内容为二维码信息的 JSON
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AppQrInfoDialog extends FormDialog {

    private final AppQrInfoModel model;

    // Takes no Context, so it relies on the base class's no-argument constructor.
    public AppQrInfoDialog(AppQrInfoModel model) {
        this.model = model;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.sao_ma);
    }

    @Override
    protected void buildForm(DialogForm form) {
        ImageView qrIv = new ImageView(getContext());
        // Every field Gson serializes goes into the code, drawn as a 400 by 400 bitmap; a larger
        // model gives a denser code.
        qrIv.setImageBitmap(FyQRCodeUtil.createQRCodeBitmap(new Gson().toJson(model), 400, 400));
        // The image goes straight into the form body, ahead of the confirm button.
        form.body.addView(qrIv);
        form.addConfirm(v -> dismiss());
    }
}
