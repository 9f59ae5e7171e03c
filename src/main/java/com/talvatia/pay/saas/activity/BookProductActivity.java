/*
 * Reserves goods from a warehouse on the two-pane cart screen. The left pane is a stock product
 * list set to scene BOOK_PRODUCT with order type "05" for one shop id, and the right pane shows
 * goods, limited by the BookModel's map when a model was passed. toThere packs the shop id, model
 * and resume data into the Intent, and showViewInfo reads them back. finish writes a small JSON
 * record under CACHE_KEY while the shared cart still holds products, so a later entry can pass it
 * back as CacheStockData.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductRightFragment;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.CacheStockData;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONObject;

/**
 * 向仓库预定商品（orderType 05）：右侧只列出仓库可供的商品，左侧为预定单
 */
public class BookProductActivity extends BaseCartActivity {
    /**
     * Intent extra key for the resume data; it is private, so only toThere puts it into the
     * Intent.
     */
    private static final String KEY_CACHE = "_cache";
    /**
     * 未完成的预定单（离开时预定单中还有商品）记下仓库，下次从菜单进入时可继续
     */
    public static final String CACHE_KEY = "stock_cache_15";

    /**
     * cacheStockData may be null: showViewInfo checks it before use.
     */
    public static void toThere(Activity activity, long shopId, BookModel bookModel, CacheStockData cacheStockData) {
        Intent intent = new Intent(activity, BookProductActivity.class);
        intent.putExtra(KEY_INDEX, shopId);
        intent.putExtra(KEY_MODEL, bookModel);
        intent.putExtra(KEY_CACHE, cacheStockData);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(EnumFunctionModel.BOOK_PRODUCT.getFunctionName()));
        // Falls back to 0 when the Intent carries no shop id.
        long shopId = getIntent().getLongExtra(KEY_INDEX, 0);
        CacheStockData cacheStockData = (CacheStockData) getIntent().getSerializableExtra(KEY_CACHE);
        // A usable cache replaces the Intent's shop id; for example, Intent shop 12 with cached
        // storeId 7 and canUse true makes the list load store 7.
        if (cacheStockData != null && cacheStockData.isCanUse()) {
            // 继续未完成的预定：仓库以缓存为准
            shopId = cacheStockData.storeId;
        }
        StockProductListFragment listFragment = new StockProductListFragment();
        listFragment.setOrderType(AppConst.ShopCartScenes.BOOK_PRODUCT, "05", shopId);
        setLeftFragment(listFragment);
        StockProductRightFragment rightFragment = new StockProductRightFragment();
        BookModel bookModel = getModel();
        if (bookModel != null) {
            rightFragment.setBookGoodsIds(bookModel.map);
        }
        setRightFirstFragment(rightFragment);
    }

    @Override
    public void finish() {
        // An empty cart stores "" and so overwrites any earlier resume record.
        String cache = "";
        if (!ShopCartManager.getInstance().getProductList().isEmpty()) {
            try {
                // The record holds the shop id from the Intent extra, read again here, plus canUse
                // true.
                cache = new JSONObject().put("canUse", true).put("storeId", getIntent().getLongExtra(KEY_INDEX, 0)).toString();
            } catch (Exception e) {
                XLog.e(TAG + " 预定缓存失败", e);
            }
        }
        // Runs even when building the JSON threw, in which case "" is stored.
        SharedPreferencesUtil.putBigValue(CACHE_KEY, cache);
        super.finish();
    }
}
