/*
 * Drives a product recognition panel on a weighing scale. When the scene and settings allow it,
 * the panel is shown and registers for weight updates and device match callbacks. Each weight
 * change is stored in countKg and isStable, and matching is scheduled through a main-thread
 * Handler that debounces readings before a match starts on the device manager. Match callbacks
 * pass a result or a reason to ProductMatchView. Tapping a product sends a mark with the current
 * weight and adds the product to the cart. setRootView must run first, because every later call
 * uses productMatchView.
 */
package com.talvatia.pay.saas.controlview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.listener.OnMatchListener;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.ProductMatchView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class FyProductMatchCtrlView extends BaseCtrlView implements Handler.Callback, ProductMatchView.OnProductMatchViewListener {
    public static final int MSG_MATCH_START = 1;
    private ProductMatchView productMatchView;

    /**
     * Bound to the main looper with this class as callback, so delayed MSG_MATCH_START messages
     * call startMatch on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(),this);

    /**
     * Latest scale reading, stored even while the panel is hidden so the click handlers always use
     * the current weight.
     */
    private double countKg;
    private boolean isStable;//重量是否稳定
    private double minChangeCount = 0.01;//变化超过指定重量重启识别
    /**
     * Set by startMatch each time a match is sent to the device.
     */
    private long lastMatchTime;
    /**
     * Holds the last result list; set to null when a match fails to start.
     */
    private List<ProductModel> matchList;

    @Override
    public void setRootView(View rootView, int sceneType) {
        super.setRootView(rootView, sceneType);
        initView();
    }

    @Override
    public void initView() {
        productMatchView = findViewById(R.id.productMatchView);
        if (productMatchView != null) {
            productMatchView.setActivity(activity);
            productMatchView.initView();
            productMatchView.setOnProductMatchViewListener(this);
            // With the initial weight of 0, this ends by showing the weight-too-light message once
            // the other checks pass.
            startMatch();
        }
    }

    /**
     * All three conditions must hold: the order-product scene, the user flag and the match
     * setting.
     */
    private boolean isShowInfo() {
        return sceneType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES
                && LoginCtrl.getInstance().getUserModel().isShengXianBusi()
                && SSAppConfig.getDeviceConfig().isOpenMatchProduct();
    }

    public boolean isShowView() {
        return productMatchView != null && productMatchView.getVisibility() == View.VISIBLE;
    }

    public void refreshViewState() {
        if (productMatchView == null) {
            return;
        }
        if (isShowInfo()) {
            // The return value is ignored; the call is made so the view shows why matching cannot
            // run.
            isRunMatch();
            productMatchView.setVisibility(View.VISIBLE);
            // Both listeners are registered again each time the panel is shown.
            SSDeviceManager.getInstance().aiMatchCallBack(onMatchListener);
            FyWeightViewManager.getInstance().setFyMainWeightListener(fyMainWeightListener);
        } else {
            productMatchView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_MATCH_START) {
            startMatch();
        }
        return false;
    }

    public void refreshWeight(double countKg, boolean isStable) {
        // A repeated identical reading is dropped entirely, including the very first call with 0
        // and false, which equals the field defaults.
        if (this.countKg == countKg && this.isStable == isStable) {
            return;
        }
        // The difference is taken before the fields are overwritten.
        double spaceWeight = Math.abs(this.countKg - countKg);
        this.countKg = countKg;
        this.isStable = isStable;
        if (!isShowView()) {
            return;
        }
        if (!isRunMatch()) {
            return;
        }
        // No new match is scheduled while the device is still matching.
        if (SSDeviceManager.getInstance().isAiMatching()){
            return;
        }
        boolean isChangeCount = spaceWeight > minChangeCount;
        XLog.d("refreshWeight spaceKg=" + spaceWeight);
        // If a match is already pending and the weight moved more than minChangeCount, the pending
        // message is left as is when over 100 ms have passed since the last startMatch. Otherwise
        // it is replaced. Example: 0.500 to 0.520 kg is a change of 0.02, so the match fires after
        // 100 ms; 0.500 to 0.505 kg, or only isStable flipping, waits 300 ms.
        if (isChangeCount && handler.hasMessages(MSG_MATCH_START)) {
            if (System.currentTimeMillis() - lastMatchTime > 100) {
                return;
            }
        }
        handler.removeMessages(MSG_MATCH_START);
        if (isChangeCount) {
            handler.sendEmptyMessageDelayed(MSG_MATCH_START, 100);
        } else {
            handler.sendEmptyMessageDelayed(MSG_MATCH_START, 300);
        }
    }

    /**
     * Checks run in this order, and the first failure writes its message to the view and returns
     * false. productMatchView must be non-null here.
     */
    public boolean isRunMatch() {
        if (!SSAppConfig.getDeviceConfig().isOpenMatchProduct()) {
            productMatchView.matchResult(false, I18nUtils.getString(R.string.wei_qi_yong_zhi_neng_shi_bie), null);
            return false;
        }
        if (!SSDeviceManager.getInstance().aiHasInstallPlug()) {
            productMatchView.matchResult(false, I18nUtils.getString(R.string.cha_jian_wei_an_zhuang_i), null);
            return false;
        }
        if (!SSDeviceManager.getInstance().isCanAiMatchWork()) {
            productMatchView.matchResult(false, I18nUtils.getString(R.string.cha_jian_wei_chu_shi_hua_i), null);
            return false;
        }
        if (!FyWeightViewManager.getInstance().isCanWeight()) {
            productMatchView.matchResult(false, I18nUtils.getString(R.string.qing_xian_lian_jie_dian_zi_cheng), null);
            return false;
        }
        return true;
    }

    private void startMatch() {
        if (!isRunMatch()) {
            return;
        }
        // A reading of zero or less never reaches the device.
        if (countKg <= 0) {
            productMatchView.matchResult(false, I18nUtils.getString(R.string.cheng_zhong_shang_pin_tai_qing_le), null);
            return;
        }
        lastMatchTime = System.currentTimeMillis();
        SSDeviceManager.getInstance().aiMatchStart(countKg,isStable);
    }

    /**
     * Returns true only when a weighed product was added here; false leaves the tap to the caller.
     * Readings at or below 0.001 kg are ignored, and the mark is sent only while the panel is
     * visible.
     */
    public boolean onOtherProductClick(ProductModel shopItemModel) {
        if (countKg <= 0.001) {
            return false;
        }
        if (shopItemModel == null) {
            return false;
        }
        if (isShowView()) {
            XLog.d("onOtherProductClick 称重标记商品：" + countKg + " " + shopItemModel.getGoodsName());
            SSDeviceManager.getInstance().aiMatchMark(countKg, shopItemModel);
        }
        if (!shopItemModel.isWeighGoods()) {
            return false;
        }
        // Converts the kilogram reading into a count in the product's stock unit before adding it
        // to the cart.
        double count = AmtHelps.kgToUnitCount(shopItemModel.getStockUnit(), countKg);
        CartHelps.addProductToCartSX(activity, this, shopItemModel, count);
        return true;
    }
    @Override
    public void onProductClick(ProductModel shopItemModel) {
        if (shopItemModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_i));
            return;
        }
        // Unlike onOtherProductClick, a missing product or too small a weight produces a toast.
        if (countKg <= 0.001) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_zhong_liang_you_wu_i));
            return;
        }
        SSDeviceManager.getInstance().aiMatchMark(countKg, shopItemModel);
        if (!shopItemModel.isWeighGoods()) {
            // Non-weighed products go through the plain cart path with fixed arguments instead of
            // a weight count.
            CartHelps.addProductToCart(activity, shopItemModel, false, 0);
            return;
        }
        double count = AmtHelps.kgToUnitCount(shopItemModel.getStockUnit(), countKg);
        CartHelps.addProductToCartSX(activity, this, shopItemModel, count);
    }

    private OnMatchListener onMatchListener = new OnMatchListener() {
        @Override
        public void onMatchInit(boolean isSu, int what, String msg) {
            super.onMatchInit(isSu, what, msg);
            // startMatch runs whether or not initialisation succeeded; its own checks decide
            // whether anything is sent.
            startMatch();
        }
        @Override
        public void onMatchStart(boolean isSu, String msg) {
            super.onMatchStart(isSu, msg);
            if (!isSu){
                matchList = null;
                productMatchView.matchResult(false, msg, null);
            }else {
                productMatchView.matchStart();
            }
        }
        @Override
        public void onMatchResult(List<ProductModel> resultList) {
            super.onMatchResult(resultList);
            // A result that arrives after the weight has dropped to zero is replaced by the
            // weight-too-light message.
            if (countKg <= 0) {
                productMatchView.matchResult(false, I18nUtils.getString(R.string.cheng_zhong_shang_pin_tai_qing_le), null);
                return;
            }
            matchList = resultList;
            if (resultList == null || resultList.isEmpty()) {
                productMatchView.matchResult(false, I18nUtils.getString(R.string.wei_shi_bie_dao_shang_pin), null);
            } else {
                productMatchView.matchResult(true, BaseLanguage.success, resultList);
            }
        }

        @Override
        public void onMatchMark(boolean isSu, String msg) {
            super.onMatchMark(isSu, msg);
        }
    };
    FyWeightViewManager.FyWeightListener fyMainWeightListener = new FyWeightViewManager.FyWeightListener() {
        @Override
        public void notifyWeight(double countKg, boolean isStable) {
            // Scale updates enter the debounce logic only through this listener.
            refreshWeight(countKg, isStable);
        }
    };

}
