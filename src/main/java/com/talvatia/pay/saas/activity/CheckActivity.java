/*
 * Opens the stock-count screen, or the scrap-loss variant when KEY_INDEX holds
 * REPORT_PRODUCT_LOSS. It waits for ProductSyncManager's count update before placing the category
 * list on the left and the product area on the right. finish() removes that pending update.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.fragment.check.CheckProductListFragment;
import com.talvatia.pay.saas.fragment.check.CheckProductRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.translate.I18nUtils;

public class CheckActivity extends BaseCartActivity {

    public static final String REPORT_PRODUCT_LOSS = "1"; // 商品报损

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(R.string.pan_dian));

        // Only the string "1" under KEY_INDEX selects loss reporting. toThereForCheck puts no
        // KEY_INDEX, so it opens a plain stock count. The second setTitle replaces the first.
        boolean isReportLossProdUct = REPORT_PRODUCT_LOSS.equals(getIntent().getStringExtra(KEY_INDEX));
        setTitle(getString(isReportLossProdUct ? R.string.function_scrap : R.string.title_inventory));

        // Both fragments are added only inside the callback, after the progress dialog is
        // dismissed, whatever hasDownload reports.
        showProgress();
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean hasDownload, String message) {
                dismissProgress();

                // 分类列表
                setLeftFragment(new CheckProductListFragment(isReportLossProdUct));

                // 商品区
                setRightFirstFragment(new CheckProductRightFragment());
            }
        });
    }

    @Override
    public void finish() {
        // Removes the count update registered in showViewInfo before the screen finishes.
        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }

    /**
     * 进入盘点页
     */
    public static void toThereForCheck(Activity activity, DataConstants.SCREEN_PRODUCT type) {
        Intent intent = new Intent();
        intent.setClass(activity, CheckActivity.class);
        intent.putExtra("screen_product", type);
        activity.startActivity(intent);
    }

}
