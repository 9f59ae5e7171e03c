/*
 * Opens a shop-distribution cart screen. toThere puts the target shop id and a book model into the
 * intent. showViewInfo builds a left product list for the shipment scene with order type "07" and
 * that shop id. It also builds a right fragment, which is limited to the book model's goods map
 * when a model was passed.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductRightFragment;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 门店配货：给所选门店配送仓库商品（以出货单 orderType 07 提交），右侧只列出仓库可供的商品
 */
public class StockPfActivity extends BaseCartActivity {

    public static void toThere(Activity activity, ShopInfoModel shopInfoModel, BookModel bookModel) {
        Intent intent = new Intent(activity, StockPfActivity.class);
        // shopInfoModel must be non-null here, since getShopId is called on it; showViewInfo reads
        // this id back with a default of 0.
        intent.putExtra(KEY_INDEX, shopInfoModel.getShopId());
        intent.putExtra(KEY_MODEL, bookModel);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(EnumFunctionModel.STOCK_PF.getFunctionName()));
        StockProductListFragment listFragment = new StockProductListFragment();
        // Without a shop id extra this falls back to 0.
        listFragment.setOrderType(AppConst.ShopCartScenes.SHIPMENT_PRODUCT, "07", getIntent().getLongExtra(KEY_INDEX, 0));
        setLeftFragment(listFragment);
        StockProductRightFragment rightFragment = new StockProductRightFragment();
        BookModel bookModel = getModel();
        // With no book model, setBookGoodsIds is skipped and the right fragment keeps whatever
        // goods set it starts with.
        if (bookModel != null) {
            rightFragment.setBookGoodsIds(bookModel.map);
        }
        setRightFirstFragment(rightFragment);
    }
}
