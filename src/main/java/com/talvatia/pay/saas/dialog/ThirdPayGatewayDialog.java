/*
 * Shows a list of payment channels and reports the tapped one through the callback. The list holds
 * either plain gateway models or QF pay-type models. Both public constructors pass into one
 * private constructor that stores the list without a type, so buildForm reads each name by
 * checking the item's runtime type. A flag limits the callback to one report, so the success sent
 * on a tap is not followed by a cancel report when the dismiss that follows fires the dismiss
 * listener. For QF lists, a checkbox decides whether the chosen type is marked to show a QR code.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.CheckBox;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.thirdPay.model.QFPayTypeModel;
import com.talvatia.pay.saas.thirdPay.model.ThirdGatewayModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方支付渠道选择：点选渠道后回调；取消时回调失败。
 * QF 渠道列表可选择顾客扫码（展示二维码）还是扫顾客付款码
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ThirdPayGatewayDialog extends FormDialog {

    private final List gatewayList;
    private final boolean qfPayType;
    private final Callback callback;
    private boolean called;

    public ThirdPayGatewayDialog(List<ThirdGatewayModel<String>> gatewayList, Callback<ThirdGatewayModel<String>> callback) {
        this((List) gatewayList, false, (Callback) callback, 0);
    }

    public ThirdPayGatewayDialog(List<QFPayTypeModel> gatewayList, boolean qfPayType, Callback<QFPayTypeModel> callback) {
        this((List) gatewayList, qfPayType, (Callback) callback, 0);
    }

    // The unused int keeps this signature distinct from the QF constructor. After erasure, both
    // would otherwise be (List, boolean, Callback).
    private ThirdPayGatewayDialog(List gatewayList, boolean qfPayType, Callback callback, int unused) {
        // A null list is replaced by an empty one, so buildForm shows an empty list instead of
        // failing.
        this.gatewayList = gatewayList == null ? new ArrayList() : gatewayList;
        this.qfPayType = qfPayType;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        // Every dismissal, including the cancel button, reports failure with the cancel text,
        // unless a tap has already reported success.
        setOnDismissListener(dialog -> notifyResult(false, null));
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (Object item : gatewayList) {
            names.add(item instanceof QFPayTypeModel ? ((QFPayTypeModel) item).name : ((ThirdGatewayModel) item).name);
        }
        CheckBox showQrCb = qfPayType ? form.addCheck("Customer scans QR code", false) : null;
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = gatewayList.get(position);
            if (item instanceof QFPayTypeModel && showQrCb != null) {
                QFPayTypeModel qfModel = (QFPayTypeModel) item;
                // The flag is true only when the type supports scanning and the box is ticked;
                // otherwise false overwrites any earlier value.
                qfModel.isSelectQr = qfModel.scanType && showQrCb.isChecked();
            }
            notifyResult(true, item);
            dismiss();
        });
        form.addCancel(v -> dismiss());
    }

    private void notifyResult(boolean success, Object item) {
        // The first report wins; later calls from the dismiss listener are ignored.
        if (called) return;
        called = true;
        if (callback != null) callback.onCallback(success, success ? "" : com.talvatia.pay.baselibrary.BaseLanguage.cancel, item);
    }
}
