/*
 * Check box bound to one product's wait-call flag: setProductModel pushes the flag into the
 * checked state, and the change listener writes each user toggle back to the model as "2" or an
 * empty string.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 餐饮商品的“等叫”勾选：勾上后商品标记为等叫（dishHasHurried 为 "2"），取消则清除
 */
public class ProductWaitCallView extends AppCompatCheckBox {
    private ProductModel productModel;

    public ProductWaitCallView(Context context) {
        this(context, null);
    }

    public ProductWaitCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(I18nUtils.getString(R.string.order_print_tag_wait));
        setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (productModel != null) {
                productModel.setDishHasHurried(isChecked ? "2" : "");
            }
        });
    }

    public void setProductModel(ProductModel productModel) {
        // The model is detached first so that setChecked below fires the listener with no model to
        // write to; otherwise syncing the box would write into the previously bound product.
        this.productModel = null;
        setChecked(productModel != null && (productModel.isWaitCall() || "2".equals(productModel.getDishHasHurried())));
        this.productModel = productModel;
    }
}
