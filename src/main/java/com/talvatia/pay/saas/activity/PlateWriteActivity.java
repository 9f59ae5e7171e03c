/*
 * Writes a product onto smart plates. onCreate builds a top menu, a status line and a fragment
 * frame; initViews adds the product list, registers onPlateListener with FyPlateManager and starts
 * scanning every SCAN_INTERVAL. Scan results replace plateList on the UI thread and show the plate
 * count. Clicking a product calls writePlates, which writes its goods id to a copy of plateList.
 * finish stops scanning and clears the listener.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.device.plate.FyPlateInfoModel;
import com.talvatia.pay.device.plate.FyPlateManager;
import com.talvatia.pay.device.plate.OnPlateListener;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能餐盘写入：读卡器上放好餐盘后选择商品，把商品写入这些餐盘的芯片
 */
public class PlateWriteActivity extends BaseActivity {
    /**
     * Scan interval in milliseconds, passed to startScanProducts.
     */
    private static final long SCAN_INTERVAL = 1000L;

    private int contentId;
    private TextView plateStateTv;
    /**
     * Plates last reported by the scanner; each report replaces the whole list, always on the UI
     * thread.
     */
    private final List<FyPlateInfoModel> plateList = new ArrayList<>();

    /**
     * The callbacks post their work with runOnUiThread, so views and plateList are only touched on
     * the main thread.
     */
    private final OnPlateListener onPlateListener = new OnPlateListener() {
        @Override
        public void onPlateState(boolean isInit, String msg) {
            runOnUiThread(() -> plateStateTv.setText(msg));
        }

        @Override
        public void onPlateUUidList(int productCount, List<FyPlateInfoModel> plates) {
            runOnUiThread(() -> {
                plateList.clear();
                plateList.addAll(plates);
                // Shows how many plates the last scan found.
                plateStateTv.setText(String.valueOf(plateList.size()));
            });
        }

        @Override
        public void onPlateProductList(List<FyPlateInfoModel> plateInfoModels, List<ProductModel> productModels) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        plateStateTv = new TextView(this);
        plateStateTv.setTextSize(18);
        rootLayout.addView(plateStateTv);
        FrameLayout contentLayout = new FrameLayout(this);
        contentId = View.generateViewId();
        contentLayout.setId(contentId);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.PLAT_WRITE.getFunctionName()));
        PlateProductFragment fragment = new PlateProductFragment();
        fragment.setTopMenuView(topMenuView);
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
        // The listener is registered before scanning starts, so the first scan result has
        // somewhere to go.
        FyPlateManager.getInstance().setOnPlateListener(onPlateListener);
        FyPlateManager.getInstance().startScanProducts(SCAN_INTERVAL);
    }

    /**
     * 把商品写入读卡器上的全部餐盘
     */
    void writePlates(ProductModel productModel) {
        // With no plates on the reader nothing is written and a hint is shown.
        if (plateList.isEmpty()) {
            toast(I18nUtils.getString(R.string.qing_fang_zhi_can_pan));
            return;
        }
        // Passes a copy so that later scan results replacing plateList do not change the list
        // being written; the goods id is sent as a string.
        FyPlateManager.getInstance().writePlates(new ArrayList<>(plateList), String.valueOf(productModel.getGoodsId()));
    }

    @Override
    public void finish() {
        // Scanning stops and the listener is cleared before super.finish, so the manager stops
        // calling into this activity.
        FyPlateManager.getInstance().stopScanProducts();
        FyPlateManager.getInstance().setOnPlateListener(null);
        super.finish();
    }

    /**
     * 可写入餐盘的商品列表
     */
    public static class PlateProductFragment extends BaseProductTypeFragment {

        @Override
        protected void onClickModel(ProductModel productModel) {
            ((PlateWriteActivity) requireActivity()).writePlates(productModel);
        }

        @Override
        public int getScenesType() {
            // Uses the ordering scene type for the product list.
            return AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
        }
    }
}
