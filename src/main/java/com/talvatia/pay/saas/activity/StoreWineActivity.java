/*
 * Shows the wine storage screen, after a product count refresh behind a progress indicator. The
 * callback installs new cart and right fragments, and finish removes the pending count update
 * before closing.
 */
package com.talvatia.pay.saas.activity;

import com.talvatia.pay.saas.fragment.storeWine.StoreWineCartFragment;
import com.talvatia.pay.saas.fragment.storeWine.StoreWineRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;

/**
 * 存酒页面
 */
public class StoreWineActivity extends BaseCartActivity {
    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
//        設置左右
        showProgress();
        // The callback ignores its result, so the fragments appear even after a failed refresh.
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean success, String msg) {
                dismissProgress();
                setLeftFragment(new StoreWineCartFragment());
                setRightFirstFragment(new StoreWineRightFragment());
            }
        });
    }

    @Override
    public void finish() {

        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }
}
