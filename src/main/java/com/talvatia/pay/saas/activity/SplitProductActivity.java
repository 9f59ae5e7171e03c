/*
 * Opens the product split screen: it sets the title and shows a global dialog while product counts
 * refresh. The callback then dismisses the dialog and installs new cart and right fragments.
 * finish removes the pending count update before closing.
 */
package com.talvatia.pay.saas.activity;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.splitProduct.SplitProductCartFragment;
import com.talvatia.pay.saas.fragment.splitProduct.SplitProductRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.translate.I18nUtils;

public class SplitProductActivity extends BaseCartActivity {

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(R.string.function_produce_split));
//        設置左右
        ActivityManager.getInstance().showDialog();
        // Whether or not the refresh succeeded, each callback creates new fragments rather than
        // reusing earlier ones.
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean success, String msg) {
                ActivityManager.getInstance().dismissDialog();
                setLeftFragment(new SplitProductCartFragment());
                setRightFirstFragment(new SplitProductRightFragment());
            }
        });
    }

    @Override
    public void finish() {
        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }
}
