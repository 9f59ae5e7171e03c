/*
 * Runs the cart side of the make-product screen. It keeps a per-product map of the details chosen
 * in the count dialog and keeps that map in step with the base cart's add, delete and clear hooks.
 * After the user confirms, it submits every stored detail in one request through
 * DataManager.makeProuct. On success it clears the shared cart and closes the activity. On failure
 * it shows the message and passes the status to ActivityManager.
 */
package com.talvatia.pay.saas.fragment.makeProduct;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.MakeProductCountDialog;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;
import java.util.Map;

public class MakeProductCartFragment extends BaseCartFragment {

    LinearLayout nextStep;
    TextView number;
    /**
     * Keyed by the product's uuid, so a second confirmation for the same product replaces the
     * earlier detail instead of adding one. Entries come only from addProductStock, and only when
     * the cart model's extModel is a MakeProduct.
     */
    Map<String,MakeProductParams.MakeProduct> makeMap=new HashMap<>();
    /**
     * Reused for every submission; createCheck clears it first so details from an earlier failed
     * attempt are not sent twice.
     */
    MakeProductParams makeProductParams = new MakeProductParams();
    @Override
    protected void initView() {
        nextStep = (LinearLayout) findViewById(R.id.next_step);
        nextStep.setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);
        super.initView();
    }

    @Override
    public boolean onBackAction() {
        // A non-empty cart asks before leaving. Closing the dialog without confirming keeps the
        // activity open. Both branches return true, so the back press is always consumed here.
        if (cartProductList.size() > 0) {
            CommomDialog commomDialog=new CommomDialog(requireActivity(),getResources().getString(R.string.clear_cart_produce_shops));
            commomDialog.setPositiveButton(I18nUtils.getString(R.string.que_ding)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm){
                        dialog.dismiss();
                        makeMap.clear();
                        requireActivity().finish();
                    }
                }
            });
            commomDialog.show();
        } else {
            requireActivity().finish();
        }

        return true;
    }

    @Override
    public void onItemClick(int position, CartProductModel model) {
        MakeProductCountDialog productCountDialog = new MakeProductCountDialog(requireActivity());
        // Passes the detail already stored for this product's uuid, or null when none was
        // recorded.
        productCountDialog.setProduct(model.getProductModel()).setMakeProduct(makeMap.get(model.getProductModel().getUuid()));
        productCountDialog.setOnConfirmListener(extModel -> {
            // The dialog's incomeCount becomes the cart count. Attaching extModel before
            // addProductStock lets the override below store it in makeMap.
            model.setCount(extModel.incomeCount);
            model.extModel=extModel;
            addProductStock(model);
            ShopCartManager.getInstance().notifyChange(model.getProductModel());
        });
        productCountDialog.show();
    }

    @Override
    protected void addProductStock(CartProductModel pModel) {
        super.addProductStock(pModel);
        // A null or other kind of extModel leaves makeMap untouched, so such a line is never
        // submitted.
        if (pModel.extModel instanceof MakeProductParams.MakeProduct){
            makeMap.put(pModel.getProductModel().getUuid(), (MakeProductParams.MakeProduct)pModel.extModel);
        }
    }


    @Override
    protected void deleteProductStock(CartProductModel pModel) {
        super.deleteProductStock(pModel);
        // Removed by uuid, matching the key used in addProductStock.
        makeMap.remove(pModel.getProductModel().getUuid());
    }

    @Override
    protected void clearData() {
        super.clearData();
        makeMap.clear();
    }

    @Override
    public void updateShopCart() {
        super.updateShopCart();
        // Shows cart lines over the number of products in the current scene, for example 3 lines
        // out of 20 gives "3/20".
        number.setText(cartProductList.size() + "/" + SqliteProductManager.getInstance().getProductCount(ShopCartManager.getInstance().getSceneType()));
        if (cartProductList.size() > 0) {
            // The clear button's label is only rewritten when the cart has lines; with an empty
            // cart it keeps whatever the base class set.
            clearBtn.setText(I18nUtils.getString(R.string.qing_kong_13)+ cartProductList.size() + "）");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next_step) {
            // Submission is blocked when no detail was recorded, even if the cart shows lines.
            if (makeMap.isEmpty()){
                toast(I18nUtils.getString(R.string.zhi_zuo_de_shang_pin_bu_neng_wei_kong));
                return;
            }
            CommomDialog commomDialog=new CommomDialog(requireActivity(),getResources().getString(R.string.confirm_tips_produce));
            commomDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        createCheck();
                        dialog.dismiss();
                    }

                }
            });
            commomDialog.show();
        }
    }


    public void createCheck() {
        makeProductParams.clear();
        // detailList follows HashMap iteration order, not the order of the cart.
        for (String key:makeMap.keySet()){
            MakeProductParams.MakeProduct makeProduct=makeMap.get(key);
            makeProductParams.detailList.add(makeProduct);
        }
        DataManager.getInstance().makeProuct(makeProductParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // The request is asynchronous; if the fragment has been detached meanwhile,
                // requireActivity would throw, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                if (status.success) {
                    toast(status.msg);
                    ShopCartManager.getInstance().clearProducts();
                    // finish is wrapped so an exception from requireActivity here is only logged.
                    try {
                        requireActivity().finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // On failure the cart and makeMap are kept, so the user can submit again.
                    toast(status.msg);
                    ActivityManager.getInstance().handleHttpError(status);
                }
            }
        });
    }


    @Override
    protected int contentViewId() {
        return R.layout.fragment_make_product_list;
    }

    @Override
    public int getCartType() {
        return AppConst.ShopCartScenes.MAKE_PRODUCT;
    }
}
