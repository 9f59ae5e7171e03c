/*
 * Asks which shift report to produce before a shift handover, with two layouts chosen by
 * SettingConst.isCountryPH. In PH mode it offers X-reading or Z-reading and reports "x_reading" or
 * "z_reading". Otherwise it offers the two radio choices, yxCb and skCb, reported as "0" or "1",
 * and shows a tips panel for skCb unless this is a shop query. Confirm reports through
 * onKeyboardConfirm, while cancel in non-PH mode reports the current choice through
 * onKeyboardValueChange so the caller can remember it.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.setting.constants.SettingConst;

/**
 * 小票弹窗 key盘不显示
 */
public class ConfirmShiftDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleTv;
    private LinearLayout tipsLl;
    private String title;
    private OnKeyboardListener listener;
    private RadioGroup jbTypeRg;
    private RadioButton yxCb, skCb, xReadingCb, zReadingCb;
    /**
     * Last stored choice, "1" for skCb and anything else for yxCb; initView may overwrite it with
     * "0".
     */
    private String lastValue;
    /**
     * 是否显示收款汇总
     */
    private boolean showCollectionOverview = true;

    public ConfirmShiftDialog(String title, String value, boolean isShopQuery, OnKeyboardListener listener) {
        this.title = title;
        this.listener = listener;
        this.lastValue = value;
        // Both flags are fields of the base dialog and are set here, before the view is built.
        this.isFullWindow = false;
        this.isCanKeyBoard = false;
        this.isShopQuery = isShopQuery;
    }

    /**
     * 是否显示收款汇总
     */
    public void setShowCollectionOverview(boolean showCollectionOverview) {
        this.showCollectionOverview = showCollectionOverview;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_confirm_shift;
    }

    /**
     * This initializer runs before the constructor body, so the value passed to the constructor is
     * the one that remains.
     */
    private boolean isShopQuery = false;

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        tipsLl = findViewById(R.id.tipsLl);
        jbTypeRg = findViewById(R.id.jbTypeRg);
        yxCb = findViewById(R.id.yxCb);
        skCb = findViewById(R.id.skCb);

        xReadingCb = findViewById(R.id.xReadingCb);
        zReadingCb = findViewById(R.id.zReadingCb);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // In PH mode only the two reading options appear, X-reading is preselected, the tips panel
        // stays hidden and no change listener is attached.
        if (SettingConst.isCountryPH) {
            skCb.setVisibility(View.GONE);
            yxCb.setVisibility(View.GONE);
            xReadingCb.setVisibility(View.VISIBLE);
            zReadingCb.setVisibility(View.VISIBLE);
            xReadingCb.setChecked(true);
            tipsLl.setVisibility(View.GONE);
        } else {
            xReadingCb.setVisibility(View.GONE);
            zReadingCb.setVisibility(View.GONE);
            // When the collection overview is turned off, skCb is hidden and the stored value is
            // forced to "0", so yxCb is always the choice.
            skCb.setVisibility(this.showCollectionOverview ? View.VISIBLE : View.GONE);
            if (!this.showCollectionOverview) {
                lastValue = "0";
            }
            if ("1".equals(lastValue)) {
                skCb.setChecked(true);
            } else {
                yxCb.setChecked(true);
            }
            // The tips panel shows only for the skCb choice outside a shop query; the listener
            // below applies the same rule to later changes.
            if ("1".equals(lastValue) && !isShopQuery) {
                tipsLl.setVisibility(View.VISIBLE);
            } else {
                tipsLl.setVisibility(View.GONE);
            }
            jbTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.skCb && !isShopQuery) {
                        tipsLl.setVisibility(View.VISIBLE);
                    } else {
                        tipsLl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {// 取消
            // Cancel still reports the current choice, with a null first argument, in non-PH mode;
            // in PH mode it reports nothing.
            if (!SettingConst.isCountryPH) {
                if (this.jbTypeRg.getCheckedRadioButtonId() == R.id.skCb) {
                    if (listener != null)
                        listener.onKeyboardValueChange(null, "1");
                } else {
                    if (listener != null)
                        listener.onKeyboardValueChange(null, "0");
                }
            }
            dismiss();
        } else if (id == R.id.confirmBtn) {// 确定
            confirm();
        }

    }

    public void confirm() {
        if (SettingConst.isCountryPH) {
            // If neither reading option is checked, nothing is reported, but the dialog still
            // closes.
            int checkId = this.jbTypeRg.getCheckedRadioButtonId();
            if (checkId == R.id.xReadingCb) {
                if (listener != null)
                    listener.onKeyboardConfirm("x_reading");
            } else if (checkId == R.id.zReadingCb) {
                if (listener != null)
                    listener.onKeyboardConfirm("z_reading");
            }
        } else {
            // The skCb choice maps to "1" and any other state to "0".
            if (this.jbTypeRg.getCheckedRadioButtonId() == R.id.skCb) {
                if (listener != null)
                    listener.onKeyboardConfirm("1");
            } else {
                if (listener != null)
                    listener.onKeyboardConfirm("0");
            }
        }
        dismiss();
    }

}
