package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductRightFragment;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.CacheStockData;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 向仓库预定商品（orderType 05）：右侧只列出仓库可供的商品，左侧为预定单
 */
public class BookProductActivity extends BaseCartActivity {
    private static final String KEY_CACHE = "_cache";
    /**
     * 未完成的预定单缓存，提交成功后清除
     */
    public static final String CACHE_KEY = "stock_cache_15";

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
        long shopId = getIntent().getLongExtra(KEY_INDEX, 0);
        CacheStockData cacheStockData = (CacheStockData) getIntent().getSerializableExtra(KEY_CACHE);
        if (cacheStockData != null && cacheStockData.isCanUse()) {
            // 继续未完成的预定：仓库以缓存为准
            shopId = cacheStockData.storeId;
        }
        StockProductListFragment listFragment = new StockProductListFragment();
        listFragment.setOrderType(15, "05", shopId);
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
        SharedPreferencesUtil.putBigValue(CACHE_KEY, "");
        super.finish();
    }
}
