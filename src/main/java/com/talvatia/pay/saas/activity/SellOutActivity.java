/*
 * Shows the inventory screen only after product counts have been refreshed. initViews starts an
 * asynchronous count update behind a progress indicator, and its callback places the list fragment
 * on the left and the product fragment on the right. Both fragments are kept in fields and reused,
 * so repeated calls to showViewInfo do not create new ones. showSpecRightFragment and
 * showProductRightFragment switch the right side between a spec panel and the product panel, share
 * topMenuView and change its keyboard mode. finish removes the pending count update before
 * closing.
 */
package com.talvatia.pay.saas.activity;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.sellOut.SellOutProductFragment;
import com.talvatia.pay.saas.fragment.sellOut.SellOutProductRightFragment;
import com.talvatia.pay.saas.fragment.sellOut.SellOutSpecRightFragment;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.translate.I18nUtils;

public class SellOutActivity extends BaseCartActivity {
    SellOutProductFragment cartFragment;
    SellOutProductRightFragment productRightFragment;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(I18nUtils.getString(R.string.function_inventory));
//        設置左右

        showProgress();
        // The callback ignores success and msg, so the screen is built even when the refresh
        // fails.
        ProductSyncManager.getInstance().asyncUpdateCount(new OnProductCountListener() {
            @Override
            public void onProductCountChange(boolean success, String msg) {

                dismissProgress();
                showViewInfo();
            }
        });
    }

    @Override
    protected void showViewInfo() {

        if (cartFragment == null) {
            cartFragment = new SellOutProductFragment();
        }
        setLeftFragment(cartFragment);

        if (productRightFragment == null) {
            productRightFragment = new SellOutProductRightFragment();
        }
        setRightFirstFragment(productRightFragment);


    }

    SellOutSpecRightFragment specRightFragment;

    public void showSpecRightFragment() {

        // The spec fragment is added as the second right fragment only on first use; later calls
        // show the existing one again.
        if (specRightFragment == null) {
            specRightFragment = new SellOutSpecRightFragment();
            setRightSecondFragment(specRightFragment);
        } else {
            showRightSecondFragment();
        }
        specRightFragment.setTopMenuView(topMenuView);
        topMenuView.setSystemKeyboard(true, false);
    }

    public void showProductRightFragment(String spuId) {
        // productRightFragment is only set in showViewInfo, so this needs the count callback to
        // have run first.
        finishSecondRight();
        topMenuView.setSystemKeyboard(false);
        productRightFragment.setConfSpecGoods(spuId);
        productRightFragment.setTopMenuView(topMenuView);
    }

    @Override
    public void finish() {
        ProductSyncManager.getInstance().removeUpdateCount();
        super.finish();
    }
}
