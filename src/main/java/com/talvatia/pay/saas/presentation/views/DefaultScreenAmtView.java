/*
 * Drives the secondary screen's layout: a cart list that mirrors ShopCartManager's products, a
 * product panel with picture and name, and two auto-playing image banners (full and right). The
 * banner lists come from the logged-in user's advert lists when ads are enabled. initViews binds
 * and styles widgets, builds the cart adapter and sets up both banners. updateBanner and
 * updateRightBanner load the image lists. Full-banner visibility is recomputed in one place,
 * bannerViewStatusUpdate, from shared state: tip selection, pay result, cart size and the
 * only-full-ad setting. updateBannerPlay then starts or stops autoplay to match that visibility.
 */
package com.talvatia.pay.saas.presentation.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShopCartAdapter;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 副金额屏 UI 封装
 */

public class DefaultScreenAmtView extends BaseScreenAmtView {

    ListView cartListView;
    View productInfoLayout;
    ImageView productImageIv;
    TextView productNmTv;
    private boolean payResultShowing;

    Banner bannerView;

    Banner rightBannerView;


    View itemRootView;

    ShopCartAdapter adapter;
    /**
     * Given to the adapter once in initViews. updateShopCart and clearShopCart change it in place
     * and then notify the adapter, so the field is never reassigned.
     */
    private LinkedList<CartProductModel> cartProductList = new LinkedList<>();
    /**
     * Stays null until updateBanner runs, so hasFullBanner is false before the first banner
     * update.
     */
    List<String> bannerList;
    List<String> rightBannerList;

    @Override
    public void initViews() {
        productInfoLayout = findViewById(R.id.productInfoLayout);
        productImageIv = findViewById(R.id.productImageIv);
        productNmTv = findViewById(R.id.productNmTv);
        itemRootView = findViewById(R.id.itemRootView);

        int textColor = context.getResources().getColor(R.color.gray_80);
        float textSize = 13f;
        int textStyle = Typeface.NORMAL;
        TextView[] textViewArray = new TextView[]{
                itemRootView.findViewById(R.id.productNameTv),
                itemRootView.findViewById(R.id.goodPriceTv),
                itemRootView.findViewById(R.id.countTv),
                itemRootView.findViewById(R.id.totalAmtTv),
        };
        for (TextView textView : textViewArray) {
            // findViewById returns null for an id the layout lacks, so any missing label is
            // skipped instead of throwing.
            if (textView != null) {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
                textView.setTypeface(null, textStyle);
            }
        }

        // 购物车
        cartListView = findViewById(R.id.cartListView);
        // The adapter is created only when the layout has cartListView. updateShopCart,
        // clearShopCart and bannerViewStatusUpdate use the adapter without a null check, so the
        // layout is expected to provide this list.
        if (cartListView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            adapter = new ShopCartAdapter(getClass().getSimpleName(), context, AppConst.ShopCartScenes.PRESENTATION_PRODUCT_SIMPLE_SCENES);
            adapter.setDataList(cartProductList);
            // Fills the list from ShopCartManager before the adapter is attached. On this first
            // call bannerView is still null because initBanner runs later, so the banner-status
            // step inside returns at once.
            updateShopCart();
            cartListView.setAdapter(adapter);
        }

        initBanner();
    }


    @Override
    public void updateConfig() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasBanner() {
        // Reads the user's advert list directly rather than bannerList. It can therefore be true
        // while ads are disabled and bannerList is empty.
        return bannerView != null && LoginCtrl.getInstance().isLogin() && LoginCtrl.getInstance().getUserModel().getShopSecondAdvertList().size() > 0;
    }

    @Override
    public boolean hasFullBanner() {
        return bannerList != null && !bannerList.isEmpty();
    }

    @Override
    public boolean hasRightBanner() {
        return rightBannerList != null && !rightBannerList.isEmpty();
    }

    private void initBanner() {

        bannerView = findViewById(R.id.bannerView);
        if (bannerView != null) {
            // This 3000 ms delay applies only until updateBanner replaces it. Autoplay starts here
            // before any images are loaded; bannerViewStatusUpdate later stops it if the banner is
            // hidden.
            bannerView.setDelayTime(3000);
            bannerView.setBannerStyle(2);
            bannerView.startAutoPlay();

            bannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideHelp.requestManager().load(path).into(imageView);
                }
            });
        }

        rightBannerView = findViewById(R.id.rightBannerView);
        if (rightBannerView != null) {
            rightBannerView.setDelayTime(3000);
            rightBannerView.setBannerStyle(2);
            rightBannerView.startAutoPlay();

            rightBannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideHelp.requestManager().load(path).into(imageView);
                }
            });
        }
    }

    @Override
    public void showFullBanner() {
        // Does nothing while tip selection shows or no full-banner images are loaded.
        if (tipSelectionShowing || bannerView == null || !hasFullBanner()) {
            return;
        }
        productInfoLayout.setVisibility(View.GONE);
        bannerView.setVisibility(View.VISIBLE);
        updateBannerPlay();
    }

    @Override
    public void setTipSelectionShowing(boolean tipSelectionShowing) {
        // isPre is taken before super overwrites the field. The restore branch therefore runs only
        // on a true-to-false change; a false-to-false call changes nothing.
        boolean isPre = this.tipSelectionShowing;
        super.setTipSelectionShowing(tipSelectionShowing);
        if (tipSelectionShowing) {
            hideBannerView();
            showRightBanner(false);
        } else {
            if (isPre && SSAppConfig.getExtraSetConfig().isOnlyShowFullAd()) {
                showFullBanner();
                showRightBanner(true);
            }
        }
    }

    @Override
    public void setPayResultShowing(boolean payResultShowing) {
        // A repeated value returns early, so the banner is recomputed only on a real change.
        if (this.payResultShowing == payResultShowing) {
            return;
        }
        this.payResultShowing = payResultShowing;
        bannerViewStatusUpdate();
    }

    @Override
    public void updateBanner() {
        if (bannerView == null) {
            return;
        }
        productInfoLayout.setVisibility(View.GONE);
        // The configured switch time is multiplied by 1000 for the delay, e.g. 4 gives 4000 ms.
        bannerView.setDelayTime(SSAppConfig.getExtraSetConfig().getPicSwitchTime() * 1000);
        // With ads off an empty list is pushed, which makes hasFullBanner false, so the status
        // update below hides the banner.
        bannerList = (SSAppConfig.getExtraSetConfig().isPlayAd()) ? LoginCtrl.getInstance().getUserModel().getShopSecondAdvertList()
                : new ArrayList<String>();
        bannerView.update(bannerList);
        bannerViewStatusUpdate();

        XLog.i(TAG + " 更新副屏广告 副屏广告数量：" + bannerList.size());
    }

    @Override
    public void hideBannerView() {
        if (bannerView != null) {
            // INVISIBLE keeps the banner's layout space, unlike GONE. Autoplay is then stopped
            // because the view is no longer VISIBLE.
            bannerView.setVisibility(View.INVISIBLE);
            updateBannerPlay();
        }
    }

    @Override
    public void updateRightBanner() {
        if (rightBannerView == null) {
            return;
        }

        rightBannerList = (SSAppConfig.getExtraSetConfig().isPlayAd()) ? LoginCtrl.getInstance().getUserModel().getShopMinSecondAdvertList()
                : new ArrayList<String>();

        if (hasRightBanner()) {
            // While tip selection shows, the list is still loaded but the view stays GONE.
            rightBannerView.setVisibility(tipSelectionShowing ? View.GONE : View.VISIBLE);
            rightBannerView.setDelayTime(SSAppConfig.getExtraSetConfig().getPicSwitchTime() * 1000);
            rightBannerView.update(rightBannerList);
            XLog.i(TAG + " 更新副屏【右侧】广告 副屏广告数量：" + rightBannerList.size());
        } else {
            rightBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRightBanner(boolean playRightBanner) {
        if (rightBannerView == null) {
            return;
        }
        // In only-full-ad mode with no full images but some right images, the right banner is
        // forced on whatever the argument says. Tip selection still wins below: with
        // tipSelectionShowing true the result is GONE.
        if (SSAppConfig.getExtraSetConfig().isOnlyShowFullAd() && !hasFullBanner() && hasRightBanner()) {
            playRightBanner = true;
        }
        rightBannerView.setVisibility(!tipSelectionShowing && playRightBanner && hasRightBanner() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isRightBannerShowing() {
        return rightBannerView != null && rightBannerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isProductInfoShowing() {
        return productInfoLayout != null && productInfoLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideProductInfo() {
        if (productInfoLayout != null) {
            productInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProductInfo(ShopCartMessage message) {


        if (productInfoLayout != null && message.productModel != null) {
            String productPicFile = null;
            // A picture path is looked up only when product info is enabled, the product is not
            // deleted and the message comes from the order-product scene. Otherwise productPicFile
            // stays null and the panel is hidden.
            if (SSAppConfig.getExtraSetConfig().isEnableProductInfo() && !message.productModel.isDelete && message.sceneType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES) {
                productPicFile = FileUtils.getProductPic(message.productModel, AppSettingManager.getProductPicType());
            }
            if (TextUtils.isEmpty(productPicFile)) {
                productInfoLayout.setVisibility(View.GONE);
            } else {
                productInfoLayout.setVisibility(View.VISIBLE);
                // The spec name is preferred; when it is empty, the main-language goods name is
                // shown instead.
                String nameStr = message.productModel.getProductSpecName();
                if (TextUtils.isEmpty(nameStr)) {
                    nameStr = message.productModel.getGoodsNameMainLanguage();
                }
                productNmTv.setText(nameStr);
                GlideHelp.requestManager().load(productPicFile).placeholder(com.talvatia.pay.saas.R.mipmap.product_simple_small).dontAnimate().into(productImageIv);
            }
        }
    }

    @Override
    public void updateShopCart() {
        List<CartProductModel> dataList = ShopCartManager.getInstance().getProductList();

        // Replaces the contents in place; an empty source leaves the list empty.
        cartProductList.clear();
        if (dataList.size() > 0) {
            cartProductList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
        // Cart size feeds full-banner visibility, so the banner is recomputed after every cart
        // change.
        bannerViewStatusUpdate();
    }


    @Override
    public void clearShopCart() {
        super.clearShopCart();

        cartProductList.clear();
        adapter.notifyDataSetChanged();
        bannerViewStatusUpdate();
    }

    @Override
    public void bannerViewStatusUpdate() {
        if (bannerView == null) {
            return;
        }

        // Example: only-full-ad off, images loaded and 2 cart rows gives INVISIBLE. With
        // only-full-ad on and images loaded, cart size and pay result are ignored and the banner
        // is VISIBLE unless tip selection shows.
        boolean visibility = SSAppConfig.getExtraSetConfig().isOnlyShowFullAd() && hasFullBanner();
        if (tipSelectionShowing || !hasFullBanner() || (!visibility && (payResultShowing || adapter.getCount() > 0))) {
            bannerView.setVisibility(View.INVISIBLE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        updateBannerPlay();
    }

    /**
     * Keeps autoplay tied to visibility: it runs only while the banner is VISIBLE and is stopped
     * otherwise. It is called after each visibility change.
     */
    private void updateBannerPlay() {
        if (bannerView == null) {
            return;
        }
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.startAutoPlay();
        } else {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.presentation_cart_shop;
    }

    /**
     * Events are accepted but not acted on.
     */
    @Override
    public void onEventMainThread(BaseMessage msg) {

    }
}
