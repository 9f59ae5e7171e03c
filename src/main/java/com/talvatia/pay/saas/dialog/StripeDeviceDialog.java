/*
 * Scans for Stripe card readers through a StripePayWork owned by the dialog and, when results
 * arrive, adds a single-choice list of them to the form. The reader whose serial number matches
 * currentSerial is checked in advance. A tap dismisses the dialog and passes that reader to the
 * listener. dismiss is overridden so that closing the dialog also cancels the scan.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.ListView;

import com.talvatia.pay.saas.thirdPay.model.StripeDeviceModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.work.StripePayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stripe 读卡器选择：扫描附近读卡器，点选后回调
 */
public class StripeDeviceDialog extends FormDialog {

    public interface OnDeviceSelectListener {
        void onDeviceSelect(StripeDeviceModel device);
    }

    private final ThirdPayMethod method;
    private final String currentSerial;
    private final OnDeviceSelectListener listener;
    /**
     * One instance per dialog, so dismiss cancels the same scan that buildForm started.
     */
    private final StripePayWork payWork = new StripePayWork();

    public StripeDeviceDialog(Context context, ThirdPayMethod method, String currentSerial, OnDeviceSelectListener listener) {
        super(context);
        this.method = method;
        this.currentSerial = currentSerial;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Stripe reader";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addCancel(v -> dismiss());
        // The list is added only when results come back, so until then the form shows only the
        // cancel button.
        payWork.onScanDevice(getActivity(), method, new StripePayWork.OnScanDeviceListener() {
            @Override
            public void onScanDevice(List<StripeDeviceModel> readers) {
                List<String> names = new ArrayList<>();
                for (StripeDeviceModel reader : readers) names.add(StripePayWork.getDeviceDisplayText(reader));
                ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
                for (int i = 0; i < readers.size(); i++) {
                    // String.valueOf turns a null serial into "null" instead of throwing, and a
                    // null currentSerial matches nothing.
                    if (String.valueOf(readers.get(i).getSerialNumber()).equals(currentSerial)) listView.setItemChecked(i, true);
                }
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    dismiss();
                    if (listener != null) listener.onDeviceSelect(readers.get(position));
                });
            }

            @Override
            public void onScanError(String reason) {
                // Only reports the reason; the dialog stays open with its cancel button.
                AppInfoUtils.toast(reason);
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops the scan before the window closes, whether through cancel or after a selection.
        payWork.cancelScanDevice();
        super.dismiss();
    }
}
