/*
 * Pre-packaging labels. onCreate builds the layout in code, a top menu above a FrameLayout with a
 * generated id, and initViews puts the product list fragment into that frame, so it depends on
 * contentId from onCreate. Clicking a product opens the pre-package dialog for it, where weighing
 * or amount entry and label printing happen.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 预包装：选择商品后在预包装弹框中称重或输入金额，打印预包装条码标签
 */
public class PrePackageActivity extends BaseActivity {

    /**
     * Generated container id, set in onCreate and read in initViews.
     */
    private int contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout contentLayout = new FrameLayout(this);
        contentId = View.generateViewId();
        contentLayout.setId(contentId);
        // Height 0 with weight 1 makes the frame take all the height left under the top menu.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.PRE_PACHAGE.getFunctionName()));
        PrePackageProductFragment fragment = new PrePackageProductFragment();
        fragment.setTopMenuView(topMenuView);
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
    }

    /**
     * 预包装商品列表
     */
    public static class PrePackageProductFragment extends BaseProductTypeFragment {

        @Override
        protected void onClickModel(ProductModel productModel) {
            // The clicked model is passed as is, with null for the third argument.
            DialogUtils.showProductPrePackage(getMainActivity(), productModel, null);
        }

        @Override
        public int getScenesType() {
            // Scene type that tells the shared product list fragment it serves pre-packaging.
            return AppConst.ShopCartScenes.PRE_PACKAGE_PRODUCT;
        }
    }
}
