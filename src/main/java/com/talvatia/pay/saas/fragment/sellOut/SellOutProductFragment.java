/*
 * Manages items taken off sale by using the shared shop cart as its list. A radio group switches
 * between three modes: whole products, spec details, and spec products. Each mode sets the two
 * flags, tells SellOutActivity which right-hand fragment to show, and rebuilds the cart from local
 * SQLite data. Removing a line puts one item back on sale. The clear action snapshots the cart
 * into goodsIdList and updateList, then asks the server to clear them all, choosing the product or
 * spec request by isSpecData.
 */
package com.talvatia.pay.saas.fragment.sellOut;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.SellOutActivity;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.ProductSellDialog;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductSellStatusMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 暂停销售商品
 */
public class SellOutProductFragment extends BaseCartFragment {

    TextView productNameTv;
    TextView stateTv;
    RadioGroup sellTypeRg;
    RadioButton specSellRb;
    RadioButton productSellRb;

    /**
     * Snapshots taken in clearData. The clear callbacks read these lists rather than the cart,
     * because reloadDataList empties the cart.
     */
    private List<Long> goodsIdList = new ArrayList<Long>();
    private List<ProductModel> updateList = new ArrayList<ProductModel>();
    /**
     * Product mode leaves both flags false, spec mode sets only isSpecData, and spec-product mode
     * sets only isSpecProduct; the two are never true together.
     */
    private boolean isSpecData; // 是否选的规格
    private  boolean isSpecProduct; // 规格模式
    @Override
    protected int contentViewId() {
        return R.layout.fragment_sell_out_product;
    }

    @Override
    protected void initView() {
        super.initView();
        productNameTv = (TextView) findViewById(R.id.productNameTv);
        stateTv = (TextView) findViewById(R.id.stateTv);
        sellTypeRg = (RadioGroup) findViewById(R.id.sellTypeRg);
        specSellRb = (RadioButton) findViewById(R.id.specSellRb);
        productSellRb = (RadioButton) findViewById(R.id.productSellRb);

        sellTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateTopType();
            }
        });

        // Both flags start false, so the first load lists plain sold-out products.
        reloadDataList();
    }


    private void updateTopType() {
        SellOutActivity activity = (SellOutActivity) getMainActivity();

        int checkedId = sellTypeRg.getCheckedRadioButtonId();
        if (checkedId == R.id.productSellRb) {
            isSpecData = false;
            isSpecProduct=false;
            adapter.isSpecData= false;
            stateTv.setVisibility(View.VISIBLE);
            productNameTv.setText(I18nUtils.getString(R.string.text_product_name));
            // Product mode and spec-product mode pass "0" and "1" respectively to the same
            // right-fragment call.
            activity.showProductRightFragment("0");
            reloadDataList();
        } else if (checkedId == R.id.specSellRb) {
            isSpecData = true;
            isSpecProduct=false;
            adapter.isSpecData = true;
            stateTv.setVisibility(View.INVISIBLE);
            productNameTv.setText(I18nUtils.getString(R.string.zuo_fa_ming_cheng));
            // If the activity already holds the second right fragment, the spec list is shown from
            // local data with no request. Otherwise the query runs first, and its callback shows
            // the list whatever the status.
            if (activity.getRightSecondFragment() != null) {
                showSpecListView();
                return;
            }
            // 查询所有规格明细成分列表
            DataManager.getInstance().querySpecSellOutList(true, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    showSpecListView();
                }
            });
        } else if (checkedId == R.id.productSpecSellRb) {
            isSpecData = false;
            isSpecProduct=true;
            adapter.isSpecData=false;
            stateTv.setVisibility(View.VISIBLE);
            productNameTv.setText(I18nUtils.getString(R.string.gui_ge_ming_cheng));
            activity.showProductRightFragment("1");
            reloadDataList();
        }
    }

    private void showSpecListView() {
        SellOutActivity activity = (SellOutActivity) getMainActivity();
        activity.showSpecRightFragment();
        reloadSpecDataList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public boolean onBackAction() {
        requireActivity().finish();
        return true;
    }

    @Override
    public void onEventMainThread(BaseMessage msg) {
        super.onEventMainThread(msg);
        // Spec update messages only trigger a reload in spec mode; in the other modes the product
        // list is left alone.
        if (isSpecData && (msg.what == MessageType.UPDATE_PRODUCT_SPEC_SELL_MORE || msg.what == MessageType.UPDATE_PRODUCT_SPEC_SELL_ONE)) {
            // 规格
            reloadSpecDataList();
        }
    }

    /**
     * 单个商品下架回调
     */
    @Override
    protected void addSellOutProduct(final ProductModel model) {
        super.addSellOutProduct(model);
        // On refresh, the list is rebuilt from SQLite and the product's current sell-out status
        // and copy limit are broadcast for its single goodsId.
        ProductSellDialog dialog = new ProductSellDialog(model, false);
        dialog.setOnRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshData() {
                reloadDataList();
                EventBusHelp.post(new ProductSellStatusMessage(Arrays.asList(model.getGoodsId()),
                        model.getIsSellOut(), model.getSaleCopiesLimitNum()));
            }
        });
        dialog.show();
    }

    @Override
    protected void removeSellOutProduct(final ProductModel model) {
        super.removeSellOutProduct(model);
        // In spec mode the detail's goodsId holds the spec detail id set in reloadSpecDataList.
        // This branch only toasts the result and does not reload the list itself.
        if (isSpecData) {
            DataManager.getInstance().updateSpecSellOut(Arrays.asList(model.getGoodsId()),
                    false, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus status) {
                            AppInfoUtils.toast(status.msg);
                        }
                    });
        } else {
            // Product mode sends "0" with a limit of -1 for this one product. It then reloads and
            // broadcasts whatever status fields the model holds once the call returns.
            DataManager.getInstance().sellOutProduct(model, "0", -1, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    AppInfoUtils.toast(status.msg);
                    reloadDataList();
                    EventBusHelp.post(new ProductSellStatusMessage(Arrays.asList(model.getGoodsId()),
                            model.getIsSellOut(), model.getSaleCopiesLimitNum()));
                }
            });
        }
    }

    @Override
    public int getCartType() {
        return AppConst.ShopCartScenes.SELL_OUT;
    }

    @Override
    public void onItemClick(int position, CartProductModel model) {
    }

    @Override
    protected void clearData() {
        updateList.clear();
        goodsIdList.clear();
        // The snapshot has to be taken before the request, because the success path reloads the
        // cart and would lose these entries.
        for (CartProductModel cartProductModel : ShopCartManager.getInstance().getProductList()) {
            goodsIdList.add(cartProductModel.getProductModel().getGoodsId());
            updateList.add(cartProductModel.getProductModel());
        }
        if (isSpecData) {
            clearSellOutSpecList();
        } else {
            clearSellOutList();
        }
    }

    @Override
    public void updateShopCart() {
        super.updateShopCart();
        if (cartProductList.size() > 0) {
            // The label embeds the line count, for example 4 lines fills the format argument with
            // "4".
            clearBtn.setText(getString(R.string.btn_clear_list_with_account, String.valueOf(cartProductList.size())));
        }
    }

    private void reloadDataList() {
        // isSpecProduct picks which sold-out set SQLite returns. The cart is emptied and refilled
        // with one line per product, whose count comes from the scene show count, and notifyChange
        // runs once at the end.
        List<ProductModel> listData = SqliteProductManager.getInstance().findSellOutProducts(isSpecProduct);
        ShopCartManager.getInstance().clearProducts(false);
        for (ProductModel productModel : listData) {
            ShopCartManager.getInstance().addProduct(new CartProductModel(SqliteProductManager.getInstance().getProductOrderSceneShowCount(productModel).getShowCount(), productModel));
        }
        ShopCartManager.getInstance().notifyChange();  // 通知保存已下架的商品
    }


    private void reloadSpecDataList() {
        ShopCartManager.getInstance().clearProducts(false);
        List<ShopSpecItemModel> listData = new ArrayList<>(SqliteProductManager.getInstance().getSelloutSpecList());
        for(ShopSpecItemModel shopSpecItemModel : listData) {
            ProductModel productModel = new ProductModel();
            productModel.setRelateGoodsId(shopSpecItemModel.getSpecTempId());
            productModel.setGoodsId(shopSpecItemModel.getDetailTempId());
            productModel.setGoodsName(shopSpecItemModel.getDetailDesc());
            productModel.setIsSellOut(null);
            ShopCartManager.getInstance().addProduct(new CartProductModel(-1, productModel), false);
        }
        ShopCartManager.getInstance().notifyChange();  // 通知保存已下架的商品
    }

    /**
     * 取消所有下架标签
     */
    public void clearSellOutList() {
        // The progress dialog is dismissed in the callback on both success and failure.
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().sellOutProductClear(goodsIdList, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    // Only on success are all snapshot ids broadcast as back on sale with limit -1
                    // and the local records saved with the same values. The reload then runs in
                    // either case, so on failure the list is rebuilt unchanged from SQLite.
                    EventBusHelp.post(new ProductSellStatusMessage(goodsIdList, "0", -1));
                    for (ProductModel productModel : updateList) {
                        productModel.setIsSellOut("0");
                        productModel.setSaleCopiesLimit("-1");
                    }
                    SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(updateList);
                }
                reloadDataList();
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(status.msg);
            }
        });
    }

    /**
     * 取消所有下架标签
     */
    public void clearSellOutSpecList() {
        // Spec clearing sends every snapshot id in one request and only shows the returned
        // message.
        DataManager.getInstance().updateSpecSellOut(goodsIdList, false, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                AppInfoUtils.toast(status.msg);
            }
        });
    }
}
