/*
 * Runs one of three stock screens, chosen by the "_index" extra, after product counts are
 * refreshed. toThere packs the type and a store flag into the Intent, and initViews reads both
 * into fields before showViewInfo runs. The refresh callback picks the title and fragments: "03"
 * gives the shift screen and "02" the return screen, whose fragments receive the store flag. Any
 * other value, including a missing one, gives the stock-in screen. finish removes the pending
 * count update.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.returnProduct.ReturnProductListFragment;
import com.talvatia.pay.saas.fragment.returnProduct.ReturnProductRightFragment;
import com.talvatia.pay.saas.fragment.shiftProduct.ShiftProductListFragment;
import com.talvatia.pay.saas.fragment.shiftProduct.ShiftProductRightFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.translate.I18nUtils;

public class StockActivity extends BaseCartActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // These fields must be set before showViewInfo, because the callback picks the layout from
        // them.
        scenseType = getIntent().getStringExtra("_index");
        isStore = getIntent().getBooleanExtra(INTENT_USE_STORE, false);
        showViewInfo();
    }

    String scenseType;
    boolean isStore;

    @Override
    protected void showViewInfo() {
//        設置左右
        showProgress();
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean success, String msg) {
                dismissProgress();
                // Example: toThere(activity, "02", true) opens the return screen with both
                // fragments told to use the store; null or "01" falls to the last branch.
                if ("03".equals(scenseType)) {
                    setTitle(I18nUtils.getString(R.string.diao_huo));

                    setLeftFragment(new ShiftProductListFragment());
                    setRightFirstFragment(new ShiftProductRightFragment());
                } else if ("02".equals(scenseType)) {
                    setTitle(getString(R.string.function_return_goods));


                    ReturnProductListFragment listFragment = new ReturnProductListFragment();
                    ReturnProductRightFragment rightFragment = new ReturnProductRightFragment();
                    listFragment.setUseStore(isStore);
                    rightFragment.setUseStore(isStore);
                    setLeftFragment(listFragment);
                    setRightFirstFragment(rightFragment);
                } else {
                    setTitle(I18nUtils.getString(R.string.jin_huo));

                    setLeftFragment(new StockProductListFragment());
                    StockProductRightFragment rightFragment = new StockProductRightFragment();
                    // Of the three branches here, only stock-in turns on adding products by
                    // barcode.
                    rightFragment.setBarCodeAddProduct(true);
                    setRightFirstFragment(rightFragment);
                }
            }
        });

    }

    @Override
    public void finish() {

        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }

    private static final String INTENT_USE_STORE = "intent_use_store";

    /**
     * Static launcher; its extra keys must match the ones read in initViews, and isStore only
     * takes effect on the "02" screen.
     */
    public static void toThere(Activity context, String type, boolean isStore) {
        Intent intent = new Intent();
        intent.setClass(context, StockActivity.class);
        intent.putExtra("_index", type);
        intent.putExtra(INTENT_USE_STORE, isStore);
        context.startActivity(intent);
    }
}
