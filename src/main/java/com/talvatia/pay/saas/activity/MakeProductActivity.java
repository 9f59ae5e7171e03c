/*
 * Production orders on the two-pane cart screen. showViewInfo shows a progress indicator and asks
 * ProductSyncManager to refresh stock counts, and only in its callback creates the left order pane
 * and the right product pane. finish calls removeUpdateCount on the same manager before closing.
 */
package com.talvatia.pay.saas.activity;

import com.talvatia.pay.saas.fragment.makeProduct.MakeProductCartFragment;
import com.talvatia.pay.saas.fragment.makeProduct.MakeProductRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 商品生产：左侧为生产单，右侧选择商品并输入生产数量
 */
public class MakeProductActivity extends BaseCartActivity {

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(EnumFunctionModel.MAKE_PRODUCE.getFunctionName()));
        showProgress();
        // 库存同步完成后再显示左右两栏
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean success, String msg) {
                dismissProgress();
                setLeftFragment(new MakeProductCartFragment());
                setRightFirstFragment(new MakeProductRightFragment());
            }
        });
    }

    @Override
    public void finish() {
        // Paired with asyncUpdateCount in showViewInfo, and called before super.finish.
        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }
}
