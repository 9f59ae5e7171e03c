/*
 * Shows a full-window dialog saying a product needs an age check. The title is filled with
 * params.ageLimit, and the product name and birth date limit come from the params given to the
 * constructor. Both buttons close it; only the verify button then calls onVerified on the listener
 * set through setOnLimitVerityListener.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.params.ProductLimitVerityParams;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 商品需要年龄验证
 */
public class ProductLimitVerityDialog extends BaseDialogFragment implements View.OnClickListener {
    private final ProductLimitVerityParams params;
    private OnLimitVerityListener limitVerityListener;

    public ProductLimitVerityDialog(ProductLimitVerityParams params) {
        this.params = params;
    }

    public void setOnLimitVerityListener(OnLimitVerityListener limitVerityListener) {
        this.limitVerityListener = limitVerityListener;
    }

    @Override
    protected void onInputConfig() {
        // Runs the base setup first, then asks for a full-window layout with the keyboard turned
        // off.
        super.onInputConfig();
        isFullWindow = true;
        isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_product_limit_verity_layout;
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(R.id.titleTv);
        TextView productNameTv = findViewById(R.id.productNameTv);
        TextView birthLimitTv = findViewById(R.id.birthLimitTv);
        titleTv.setText(I18nUtils.getString(R.string.xu_yao_nian_ling_yan_zheng, params.ageLimit));
        productNameTv.setText(params.productName);
        birthLimitTv.setText(params.birthLimitDate);
        findViewById(R.id.rejectBtn).setOnClickListener(this);
        findViewById(R.id.verifiedBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is copied before dismiss, so the callback runs after the dialog is closed;
        // rejectBtn only closes it.
        OnLimitVerityListener listener = limitVerityListener;
        dismiss();
        if (view.getId() == R.id.verifiedBtn && listener != null) {
            listener.onVerified();
        }
    }

    /**
     * Abstract with an empty onVerified, so callers override only the event they care about.
     */
    public static abstract class OnLimitVerityListener {
        public void onVerified() {

        }
    }
}
