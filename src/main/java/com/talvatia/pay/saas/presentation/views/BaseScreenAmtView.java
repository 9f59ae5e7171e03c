/*
 * Base for a secondary amount-screen view. Callers inject a Context and a Window, then call
 * initViews. After that, findViewById looks widgets up in that Window. The banner, product-info
 * and shop-cart hooks do nothing or return fixed answers by default: no banner, full and right
 * banners reported present, nothing showing. A subclass overrides only the hooks its layout
 * supports.
 */
package com.talvatia.pay.saas.presentation.views;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;

/**
 * 副金额屏 UI 封装
 */

public abstract class BaseScreenAmtView {

    protected Context context;
    protected Window mWindow;
    /**
     * Static, so every subclass shares one TAG. It holds the simple class name of whichever
     * instance last ran initViews.
     */
    protected static String TAG = "";
    protected boolean tipSelectionShowing = false;

    public void setTipSelectionShowing(boolean tipSelectionShowing) {
        this.tipSelectionShowing = tipSelectionShowing;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setWindow(Window window) {
        this.mWindow = window;
    }

    public abstract int getLayoutId();

    public void initViews() {
        TAG = this.getClass().getSimpleName();
    }

    public void updateConfig() {

    }

    public boolean hasBanner() {
        return false;
    }

    public boolean hasFullBanner() {
        return true;
    }

    public boolean hasRightBanner() {
        return true;
    }

    public void showFullBanner() {

    }

    public void setPayResultShowing(boolean payResultShowing) {

    }

    public void updateBanner() {

    }

    public void hideBannerView() {

    }

    public void updateRightBanner() {

    }

    public void showRightBanner(boolean playRightBanner) {

    }

    public boolean isRightBannerShowing() {
        return false;
    }

    public boolean isProductInfoShowing() {
        return false;
    }

    public void hideProductInfo() {

    }

    public boolean isSmallScreen() {
        return false;
    }

    public void bannerViewStatusUpdate() {

    }

    public void showProductInfo(ShopCartMessage message) {

    }

    public void updateShopCart() {

    }

    public void clearShopCart() {

    }


    public abstract void onEventMainThread(BaseMessage message);

    /**
     * The cast is unchecked, so the caller's target type decides T, and a wrong type fails with
     * ClassCastException where the result is assigned. mWindow is used without a check, so
     * setWindow must be called before any lookup.
     */
    public <T extends View> T findViewById(int id) {
        return (T) mWindow.findViewById(id);
    }
}
