/*
 * Collects one proxy-receipt entry from the cashier and submits it. The user picks one of five
 * receipt types spread over two radio groups, which updateTypeUi turns into the matching extra
 * fields and description. doConfirm then checks the type, amount and type-specific fields in a
 * fixed order and builds a CashierProxyReceiptModel. It passes the model to
 * DataManager.addProxyReceipt. On success the callback can print the returned receipt, open the
 * cash box, notify OnSubmitListener and close the dialog; on failure the dialog stays open with
 * the input kept.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 代收录入
 */
public class AddCashierProxyReceiptDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The five type buttons are split over these two groups, and the listeners in setupRadioGroups
     * make them act as one single-choice group.
     */
    private RadioGroup receiptTypeRg;
    private RadioGroup receiptTypeRg2;
    private RadioButton typeRb01;
    private RadioButton typeRb02;
    private RadioButton typeRb03;
    private RadioButton typeRb04;
    private RadioButton typeRb05;
    private View artistIdLy;
    private EditText artistIdEt;
    private View courierLy;
    private EditText courierNameEt;
    private EditText trackingNoEt;
    private TextView typeDescTv;
    private TextView amtTv;
    private CheckBox countCashDrawerCb;
    private CheckBox printCb;
    private EditText remarkEt;

    /**
     * Stays null until a type button is checked, and doConfirm refuses to submit while it is null.
     */
    private ProductConst.ProxyReceiptType selectedType = null;
    /**
     * Set while one group is being cleared from the other group's listener, so that the cleared
     * group's listener returns at once instead of changing selectedType.
     */
    private boolean isUpdatingRadio = false;
    private OnSubmitListener onSubmitListener;

    public AddCashierProxyReceiptDialog() {
        isCanKeyBoard = true;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.onSubmitListener = listener;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_add_proxy_receipt_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.contentView);

        receiptTypeRg = findViewById(R.id.receiptTypeRg);
        receiptTypeRg2 = findViewById(R.id.receiptTypeRg2);

        typeRb01 = findViewById(R.id.typeRb01);
        typeRb02 = findViewById(R.id.typeRb02);
        typeRb03 = findViewById(R.id.typeRb03);
        typeRb04 = findViewById(R.id.typeRb04);
        typeRb05 = findViewById(R.id.typeRb05);

        // 设置RadioButton文字
        ProductConst.ProxyReceiptType[] types = ProductConst.ProxyReceiptType.values();
        // Labels come from the enum's declaration order, one per button, and the loop stops at the
        // shorter of the two arrays. getTypeFromCheckedId maps ids to constants by name, not by
        // this order.
        RadioButton[] rbs = {typeRb01, typeRb02, typeRb03, typeRb04, typeRb05};
        for (int i = 0; i < types.length && i < rbs.length; i++) {
            rbs[i].setText(types[i].getName());
        }

        artistIdLy = findViewById(R.id.artistIdLy);
        artistIdEt = findViewById(R.id.artistIdEt);
        courierLy = findViewById(R.id.courierLy);
        courierNameEt = findViewById(R.id.courierNameEt);
        trackingNoEt = findViewById(R.id.trackingNoEt);
        typeDescTv = findViewById(R.id.typeDescTv);
        amtTv = findViewById(R.id.amtTv);
        countCashDrawerCb = findViewById(R.id.countCashDrawerCb);
        printCb = findViewById(R.id.printCb);
        remarkEt = findViewById(R.id.remarkEt);

        // Listeners are attached only after every view is found, because updateTypeUi touches
        // artistIdLy, courierLy and typeDescTv.
        setupRadioGroups();

        amtTv.setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
    }

    private void setupRadioGroups() {
        // Checking a button here clears the other group, so only one of the five buttons is
        // checked at a time. The -1 that clearCheck reports is ignored, which leaves selectedType
        // set from the newly checked button.
        receiptTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (isUpdatingRadio || checkedId == -1) return;
            isUpdatingRadio = true;
            receiptTypeRg2.clearCheck();
            isUpdatingRadio = false;
            selectedType = getTypeFromCheckedId(checkedId);
            updateTypeUi();
        });

        receiptTypeRg2.setOnCheckedChangeListener((group, checkedId) -> {
            if (isUpdatingRadio || checkedId == -1) return;
            isUpdatingRadio = true;
            receiptTypeRg.clearCheck();
            isUpdatingRadio = false;
            selectedType = getTypeFromCheckedId(checkedId);
            updateTypeUi();
        });
    }

    /**
     * An id outside the five buttons yields null, which updateTypeUi handles by hiding all
     * type-specific views.
     */
    private ProductConst.ProxyReceiptType getTypeFromCheckedId(int checkedId) {
        if (checkedId == R.id.typeRb01) return ProductConst.ProxyReceiptType.TIP_REGISTER;
        if (checkedId == R.id.typeRb02) return ProductConst.ProxyReceiptType.DELIVERY_FEE;
        if (checkedId == R.id.typeRb03) return ProductConst.ProxyReceiptType.PUBLIC_TIPS;
        if (checkedId == R.id.typeRb04) return ProductConst.ProxyReceiptType.PROXY_CUSTODY;
        if (checkedId == R.id.typeRb05) return ProductConst.ProxyReceiptType.OTHER;
        return null;
    }

    /**
     * Shows the type's description only when it is non-empty. At most one extra input block is
     * shown: the artist id for TIP_REGISTER or the courier fields for DELIVERY_FEE; other types
     * show neither.
     */
    private void updateTypeUi() {
        if (selectedType == null) {
            artistIdLy.setVisibility(View.GONE);
            courierLy.setVisibility(View.GONE);
            typeDescTv.setVisibility(View.GONE);
            return;
        }

        // 更新说明文字
        String desc = selectedType.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            typeDescTv.setText(desc);
            typeDescTv.setVisibility(View.VISIBLE);
        } else {
            typeDescTv.setVisibility(View.GONE);
        }

        // 根据类型显示相应输入框
        artistIdLy.setVisibility(selectedType == ProductConst.ProxyReceiptType.TIP_REGISTER ? View.VISIBLE : View.GONE);
        courierLy.setVisibility(selectedType == ProductConst.ProxyReceiptType.DELIVERY_FEE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils treats as a fast repeat are dropped, so one tap on confirm cannot
        // start two submissions.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        int vId = v.getId();
        if (vId == R.id.amtTv) {
            // The shared keyboard config is reset before the amount input type is set, so settings
            // left by another field do not carry over.
            AppViewManager.getInstance().getNumKeyConfig()
                .reset()
                .setInputType(KeyboardConfig.TextInputType.AMT);
            // The keyboard is bound to amtTv, and doConfirm later reads the entered text back from
            // amtTv.
            AppViewManager.getInstance().showNumKeyBoard(amtTv, v, new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String text) {
                    super.onKeyboardConfirm(text);
                }
            });
        } else if (vId == R.id.confirmBtn) {
            doConfirm();
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: type chosen, amount
     * entered, amount above zero, then the fields required by the chosen type.
     */
    private void doConfirm() {
        if (selectedType == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_dai_shou_lei_xing));
            return;
        }

        String amtStr = amtTv.getText().toString().trim();
        if (TextUtils.isEmpty(amtStr)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_jin_e));
            return;
        }
        // The text is converted to a long and must be positive, so an entry that converts to zero
        // or less is rejected before any request is made.
        long amt = StringHelp.yuanFormatFen(amtStr);
        if (amt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.jin_e_bi_xu_da_yu_ling));
            return;
        }

        // All three fields are read whatever the type, so text left in a hidden field is still
        // sent in the request.
        String artistId = artistIdEt.getText().toString().trim();
        String courierName = courierNameEt.getText().toString().trim();
        String trackingNo = trackingNoEt.getText().toString().trim();

        // 校验
        if (selectedType == ProductConst.ProxyReceiptType.TIP_REGISTER && TextUtils.isEmpty(artistId)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_yi_ren_id));
            return;
        }
        if (selectedType == ProductConst.ProxyReceiptType.DELIVERY_FEE) {
            if (TextUtils.isEmpty(courierName)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_kuai_di_yuan_xing_ming));
                return;
            }
            if (TextUtils.isEmpty(trackingNo)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_kuai_di_dan_hao));
                return;
            }
        }

        // 构造请求参数
        CashierProxyReceiptModel reqModel = new CashierProxyReceiptModel();
        reqModel.setReceiptType(selectedType.getId());
        reqModel.setAmt(amt);
        // The drawer checkbox is sent as the string "1" or "0".
        reqModel.setIsCountCashDrawer(countCashDrawerCb.isChecked() ? "1" : "0");
        reqModel.setArtistId(artistId);
        reqModel.setCourierName(courierName);
        reqModel.setTrackingNo(trackingNo);
        reqModel.setRemark(remarkEt.getText().toString().trim());

        // Printing and the cash drawer use the checkbox states at submit time.
        final boolean needPrint = printCb.isChecked();
        // The cash box decision is read back from the request flag, so it always matches what is
        // sent. Both flags are captured now, so changing the checkboxes while the request runs has
        // no effect.
        final boolean needOpenCashBox = "1".equals(reqModel.getIsCountCashDrawer());

        // The result arrives later through the callback, and the dialog stays open until a success
        // response.
        DataManager.getInstance().addProxyReceipt(reqModel, new OnDataListener<CashierProxyReceiptModel>() {
            @Override
            public void callBack(HttpStatus<CashierProxyReceiptModel> status) {
                if (status.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.xin_zeng_cheng_gong));

                    // 打印凭证
                    if (needPrint && status.obj != null) {
                        // Printing needs the receipt returned by the server, so nothing is printed
                        // if the response has no object even when printing was requested.
                        PrintManager.getInstance().printProxyReceipt(status.obj);
                    }

                    // 开钱箱
                    if (needOpenCashBox) {
                        AppWorkManager.getInstance().openCashBox();
                    }

                    if (onSubmitListener != null) {
                        onSubmitListener.onSubmitSuccess(status.obj);
                    }
                    // Dismissal happens only after the listener has been told, and only on
                    // success.
                    dismiss();
                } else {
                    // The server message is preferred, and the generic retry message is used only
                    // when it is empty.
                    AppInfoUtils.toast(TextUtils.isEmpty(status.msg)
                        ? I18nUtils.getString(R.string.xin_zeng_shi_bai_dqing_zhong_shi) : status.msg);
                }
            }
        });
    }

    /**
     * Receives the model returned by the server, which may be null if the response carried no
     * object.
     */
    public interface OnSubmitListener {
        void onSubmitSuccess(CashierProxyReceiptModel receiptModel);
    }
}
