/*
 * Product validity labels. onCreate builds the layout in code, a top menu and below it a
 * FrameLayout with a generated id, and initViews places the product list fragment into that frame,
 * so it needs contentId set first. Clicking a single product reloads it from the local database,
 * wraps it in a quantity-1 cart model carrying a ProductVaildDateModel, and opens the validity
 * dialog; confirming hands the model to ProductUtils for printing.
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
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Collections;

/**
 * 商品效期：选择商品，设置生产日期与保质期后打印效期标签
 */
public class GoodVaildDateActivity extends BaseActivity {

    /**
     * Id from View.generateViewId, set in onCreate and used as the fragment container in
     * initViews.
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
        // Height 0 with weight 1 lets the frame fill all the height left under the top menu.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.PRODUCT_VAILD_DATE.getFunctionName()));
        VaildDateProductFragment fragment = new VaildDateProductFragment();
        fragment.setTopMenuView(topMenuView);
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
    }

    /**
     * 效期商品列表：点击商品设置效期并打印
     */
    public static class VaildDateProductFragment extends BaseProductTypeFragment {

        @Override
        protected void onClickModel(ProductModel productModel) {
            // Parent products and packages are ignored, so only plain single goods get a label.
            if (productModel.isParentProduct() || productModel.isPackage()) {
                return;
            }
            // The product is looked up again by goods id in SQLite instead of using the clicked
            // model.
            ProductModel vaildDateProduct = SqliteProductManager.getInstance().findProduct(productModel.getGoodsId());
            CartProductModel cartModel = new CartProductModel(1.0, vaildDateProduct);
            ProductVaildDateModel vaildDateModel = new ProductVaildDateModel();
            vaildDateModel.setGoodsId(vaildDateProduct.getGoodsId());
            vaildDateModel.setGoodsName(vaildDateProduct.getGoodsName());
            // A positive service duration presets the shelf life with time type 0; for example,
            // duration 30 gives timeType 0 and timeValue 30. Otherwise both are left for the
            // dialog.
            if (vaildDateProduct.getServiceDuration() > 0) {
                vaildDateModel.setTimeType(0);
                vaildDateModel.setTimeValue(vaildDateProduct.getServiceDuration());
            }
            cartModel.extModel = vaildDateModel;
            // The dialog callback ignores its type argument and sends only this one model, with
            // false as the second argument.
            DialogUtils.showProductVaildDateDialog(getMainActivity(), cartModel,
                    (type, model) -> ProductUtils.alertConfirmVaildDateProducts(Collections.singletonList(model), false));
        }

        @Override
        public int getScenesType() {
            return AppConst.ShopCartScenes.VAILD_DATE_PRODUCT_SCENES;
        }
    }
}
