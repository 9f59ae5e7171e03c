/*
 * Stock-taking screen (strap false) or loss-report screen (strap true) built on the shared cart
 * fragment. Each product added to the cart gets a count entry in countMap, keyed by uuid. Tapping
 * a row opens a keypad that edits both the cart count and that entry. The next-step button asks
 * for a reason, then createCheck merges the entries by goods id, fills ChangeProductCountParams
 * and submits them through takeStock. On success it prints a receipt, posts a product-update
 * message and clears the cart. In stock-check mode, initView also calls createCheck once with
 * first=true; a failure of that call is toasted only for code "500025".
 */
package com.talvatia.pay.saas.fragment.check;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.CheckHintDilog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ProductStrapListDialog;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 盘库盘点列表 盘盈盘亏
 */
public class CheckProductListFragment extends BaseCartFragment {
    LinearLayout nextStep;
    KeyBoardDialog keyBoardDialog;
    /**
     * Set only by the constructor; it chooses the mode for the labels, buttons, cart scene, keypad
     * limits, state codes and printing.
     */
    private boolean strap = false;
    private TextView number;
    /**
     * key 商品uuid
     * count 盘点数量
     */
    Map<String, ChangeProductCountParams.CountProduct> countMap = new HashMap<>();
    /**
     * A single instance is reused for every submission and cleared at the start of each
     * createCheck.
     */
    ChangeProductCountParams changeProductCountParams = new ChangeProductCountParams();
    private TextView stockCountTv;

    /**
     * Set to false in check mode when permission "501125" is held, which hides the stock view and
     * the keypad's stock figure; it stays true in loss mode.
     */
    private boolean isShowStock = true;
    /**
     * Taken from the shop-confirmation setting of the matching verify action; it picks the pending
     * state code ("01"/"11") or the confirmed one ("02"/"12").
     */
    private boolean isConfirm = false;
    /**
     * Controls whether a check receipt prints after a successful submission; defaults to true and
     * is replaced by the choice made in the check dialog.
     */
    private boolean isPrint = true;
    private TextView tvAccount;

    public CheckProductListFragment(boolean strap) {
        this.strap = strap;
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_check_product_list;
    }

    @Override
    protected void initView() {
        nextStep = (LinearLayout) findViewById(R.id.next_step);
        tvAccount = (TextView) findViewById(R.id.accountTv);
        stockCountTv = (TextView) findViewById(R.id.stockCountTv);
        nextStep.setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);

        super.initView();
        tvAccount.setText(getString(strap ? R.string.loss_account : R.string.change_account));
        keyBoardDialog = new KeyBoardDialog(requireActivity(), nextStep, SceneType.STOCK_QUERY);
        Button printBtn = (Button) findViewById(R.id.printBtn);
        Button strapRecordBtn = (Button) findViewById(R.id.strapRecordBtn);
        if (!strap) {
            //  盘点
            printBtn.setVisibility(View.VISIBLE);
            strapRecordBtn.setVisibility(View.GONE);
            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    EventBusHelp.post(new BaseMessage(MessageType.PRINT_ALL_PRODUCTS));
                }
            });
            // Holding permission "501125" hides the stock; createCheck applies the same test to
            // choose checkType "02".
            if (AppPermissionHelps.actionCheckPermission("501125")) {
                stockCountTv.setVisibility(View.INVISIBLE);
                isShowStock = false;
            } else {
                stockCountTv.setVisibility(View.VISIBLE);
                isShowStock = true;
            }

            VerifyMenuModel verifyMenuModel = ActivityManager.getInstance().getVerifyAction(VerifyAction.STOCK_CHECK_CONFRIM);
            if (verifyMenuModel != null && verifyMenuModel.isShopConfirm()) {
                isConfirm = true;
            } else {
                isConfirm = false;
            }
            // An initial submission with an empty reason and first=true; its callback suppresses
            // every failure toast except code "500025".
            createCheck("", true);
        } else {
            printBtn.setVisibility(View.GONE);
            strapRecordBtn.setVisibility(View.VISIBLE);
            strapRecordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    new ProductStrapListDialog().show(getMainActivity());
                }
            });
            VerifyMenuModel verifyMenuModel = ActivityManager.getInstance().getVerifyAction(VerifyAction.STRAP_REQUIRE_CONFRIM);
            if (verifyMenuModel != null && verifyMenuModel.isShopConfirm()) {
                isConfirm = true;
            } else {
                isConfirm = false;
            }
            //  报损
        }


    }

    @Override
    public boolean onBackAction() {
        // Asks before leaving only when the cart has items, with a prompt text that depends on the
        // mode; both paths end by finishing the activity themselves.
        if (cartProductList.size() > 0) {
            int strRes = strap ? R.string.title_clear_srcap : R.string.clear_tips;
            CommomDialog commomDialog = new CommomDialog(requireActivity(), getResources().getString(strRes));
            commomDialog.setNegativeButton(I18nUtils.getString(R.string.cancel)).setPositiveButton(getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        CheckProductListFragment.this.requireActivity().finish();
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
    public int getCartType() {
        return strap ? AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS : AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES;
    }

    @Override
    public void onItemClick(int pos, CartProductModel model) {

        // Rows with no countMap entry are not editable; entries are created in addProductStock.
        ChangeProductCountParams.CountProduct countProduct = countMap.get(model.getProductModel().getUuid());
        if (countProduct == null) return;
        ProductModel productModel = model.getProductModel();
        // 多规格非主规格商品不展示库存
        boolean showStock = isShowStock && !model.getProductModel().isNoMainSpcProduct();
        // The keypad is prefilled with the current cart count. The existing stock is shown only
        // when stock display is allowed and the product is a main-spec product.
        keyBoardDialog.creat(KeyBoardDialogType.POP).setEtFirstSelected(true).setFirstTitleLeftName(model.getProductModel().getGoodsNameMainLanguage()).setSupportFirstMinus(true).setFirstTitleRightOldStockNum(showStock ? StringHelp.formatDoubleCount(model.getProductModel().getGoodsCount()) : "").setSecondTitleLeftBottomNum(StringHelp.formatDoubleCount(model.getCount()));
        if (strap) {
            // A loss report can never exceed the product's current stock count. In check mode, a
            // cap applies only to stock-limited products, using getCanInStockNum for this cart
            // scene.
            keyBoardDialog.setMaxNumber(StringHelp.formatDoubleCount(model.getProductModel().getGoodsCount()));
        } else {
            //限库存只在盘点时候处理
            if (model.getProductModel().hasStockLimit()) {
                keyBoardDialog.setMaxNumber(StringHelp.formatDoubleCount(model.getProductModel().getCanInStockNum(getCartType())));
            }

        }
        keyBoardDialog.setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
            @Override
            public void onClick(KeyBoardDialog dialog) {
                dialog.dismissWithAnimation();
                // Empty input leaves the count unchanged. Zero is rejected only for loss reports,
                // so a stock check can record a count of zero.
                if (StringHelp.isEmpty(dialog.getSecondTitleLeftBottomNum())) return;
                double printerNumber = AmtHelps.strToBigDecimal(dialog.getSecondTitleLeftBottomNum()).doubleValue();
                if (printerNumber == 0 && strap) {
                    toast(R.string.toast_check_account_no_zero);
                    return;
                }
                model.setCount(printerNumber);
                // For a non-main-spec product, the entered count is converted with
                // getSpecStockConvert through getConverNumByMultiply before it is stored.
                // Main-spec products store the cart count as is.
                countProduct.incomeCount = productModel.isNoMainSpcProduct() ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(printerNumber), productModel.getSpecStockConvert()).doubleValue() : model.getCount();
                if (strap) {
                    XLog.i("报损item  ： countProduct  " + countProduct.incomeCount + " printer ： " + printerNumber);
                }
                // Tells the cart manager that this product changed so the cart display picks up
                // the new count.
                ShopCartManager.getInstance().notifyChange(model.getProductModel());

            }
        }).showWithDialog();
    }

    // 添加或减少商品
    @Override
    protected void addProductStock(CartProductModel cartProductModel) {
        // Runs after the base class has updated the cart. An existing entry for the uuid is
        // reused; otherwise a new one is created. A new entry's goodsId is the main spec's goods
        // id for a non-main-spec product and the product's own id otherwise. incomeCount is always
        // overwritten with the current cart count, converted in the same way as in onItemClick.
        super.addProductStock(cartProductModel);
        // 加入进来，需要添加数量
        ProductModel product = cartProductModel.getProductModel();
        ChangeProductCountParams.CountProduct countProduct;
        if (countMap.containsKey(cartProductModel.getProductModel().getUuid())) {
            countProduct = countMap.get(cartProductModel.getProductModel().getUuid());

        } else {
            countProduct = new ChangeProductCountParams.CountProduct();
            countProduct.goodsId = product.isNoMainSpcProduct() ? product.getMainSpecGoodsId() : cartProductModel.getProductModel().getId();
            countMap.put(cartProductModel.getProductModel().getUuid(), countProduct);

        }
        countProduct.incomeCount = product.isNoMainSpcProduct() ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(cartProductModel.getCount()), product.getSpecStockConvert()).doubleValue() : cartProductModel.getCount();

    }

    @Override
    protected void deleteProductStock(CartProductModel cartProductModel) {
        super.deleteProductStock(cartProductModel);
        // Keeps countMap in step with the cart so removed products are not submitted.
        countMap.remove(cartProductModel.getProductModel().getUuid());

    }

    @Override
    protected void clearData() {
        super.clearData();
        // countMap is emptied together with the base cart data, here and after each successful
        // submission.
        countMap.clear();
    }

    @Override
    public void updateShopCart() {
        super.updateShopCart();
        // Shows the number of products in the cart against the total product count for the current
        // cart scene.
        number.setText(cartProductList.size() + "/" + SqliteProductManager.getInstance().getProductCount(ShopCartManager.getInstance().getSceneType()));
        // The clear-button label is rewritten only when the cart has items; otherwise it keeps the
        // base class's text.
        if (cartProductList.size() > 0) {
            clearBtn.setText(getString(R.string.btn_clear_list_with_account, String.valueOf(cartProductList.size())));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.next_step) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            // With no count entries there is nothing to submit.
            if (countMap.isEmpty()) {
                toast(getString(R.string.toast_product_not_null));
                return;
            }
            if (strap) {
                // In loss mode a reason dialog of type "04" opens, and its remark becomes
                // scrapReason. In check mode the dialog returns a cancel flag, the print choice
                // and a reason, and submission happens only when it was not cancelled.
                DialogUtils.showCancelReasonDialog(getMainActivity(), "04", new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean bean) {
                        createCheck(bean.remark);
                    }
                });
            } else {
                DialogUtils.showCheckStockDialog(getActivity(), new CheckHintDilog.ActionListener() {
                    @Override
                    public void action(boolean cancel, boolean isPrint, String reason) {
                        if (!cancel) {
                            CheckProductListFragment.this.isPrint = isPrint;
                            createCheck(reason);
                        }
                    }
                });

            }
        } else if (id == R.id.strapRecordBtn) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            new ProductStrapListDialog().show(getMainActivity());
        }
    }

    public void createCheck(String cancelReason) {
        createCheck(cancelReason, false);
    }

    // 点击盘点或者报损
    public void createCheck(String cancelReason, boolean first) {
        ActivityManager.getInstance().showDialog();
        // Resets the reused params before the detail list is rebuilt.
        changeProductCountParams.clear();

        Map<Long, ChangeProductCountParams.CountProduct> counts = new HashMap<>();
        // 盘点报损的数量数量
        Set<Long> productGoodsIds = new HashSet<>();
        // Merges entries that share a goodsId by adding their counts, e.g. two spec uuids of goods
        // 7 counted 2 and 3 become one detail for goods 7 with 5.
        for (String uuid : countMap.keySet()) {
            ChangeProductCountParams.CountProduct goodCount = countMap.get(uuid);
            Long goodsId = goodCount.goodsId;
            if (!counts.containsKey(goodsId)) {
                counts.put(goodsId, new ChangeProductCountParams.CountProduct(goodsId, goodCount.incomeCount));
            } else {
                ChangeProductCountParams.CountProduct countProduct = counts.get(goodsId);
                countProduct.incomeCount += goodCount.incomeCount;
            }
            productGoodsIds.add(goodsId);
        }
        // Drops every goods id that some cart product reports through getGoodsId; the ids left
        // over are handled in the next loop.
        for (CartProductModel model : ShopCartManager.getInstance().getProductList()) {
            ProductModel product = model.getProductModel();
            if (product == null) {
                continue;
            }
            if (productGoodsIds.contains(product.getGoodsId())) {
                productGoodsIds.remove(product.getGoodsId());
            }
        }
        // For each remaining id, the product's stored stock from the local database is added on
        // top of the counted amount, e.g. counted 18 with a stored count of 10 submits 28.
        for (long next : productGoodsIds) {
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(next);
            if (counts.containsKey(next)) {
                counts.get(next).incomeCount += productModel.getGoodsCount();

            }

        }
        if (strap) {
            XLog.i("报损  ： " + counts);

        }
        // One detail per distinct goodsId reaches the request.
        changeProductCountParams.detailList.addAll(counts.values());

        if (!strap) {
            changeProductCountParams.remark = cancelReason;
            // checkType is "01" when stock is shown and "02" when permission "501125" hides it,
            // matching isShowStock in check mode.
            if (!AppPermissionHelps.actionCheckPermission("501125")) {
                changeProductCountParams.checkType = "01";// 01 展示库存 02 隐藏库存
            } else {
                changeProductCountParams.checkType = "02";// 01 展示库存 02 隐藏库存
            }

            if (isConfirm) {
                changeProductCountParams.checkState = "01";// 01 待确认 02 已确认
            } else {
                changeProductCountParams.checkState = "02";// 01 待确认 02 已确认
            }
        } else {

            // Loss reports use "11" when confirmation is required and "12" otherwise; the reason
            // goes into scrapReason instead of remark.
            if (isConfirm) {
                changeProductCountParams.checkState = "11";
            } else {
                changeProductCountParams.checkState = "12";
            }
            changeProductCountParams.scrapReason = cancelReason;
        }
        // Captured as a local so the callback can read the flag for this particular call.
        boolean finalFirst = first;
        DataManager.getInstance().takeStock(strap, cancelReason, changeProductCountParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {

                    toast(httpStatus.msg);
                    // The record id printed on the receipt comes from the response body when it is
                    // a Long and falls back to 0 otherwise.
                    long id = httpStatus.obj instanceof Long ? (long) httpStatus.obj : 0;
                    // A check receipt prints only when isPrint is set; a loss receipt always
                    // prints on success and passes the first flag along.
                    if (isPrint && !strap) {
                        PrintManager.getInstance().printCheckGoodsInfo(cartProductList, id + "", cancelReason, isConfirm);
                    } else {
                        if (strap) {
                            PrintManager.getInstance().printsStrapGoodsInfo(cartProductList, id + "", cancelReason, finalFirst);
                        }
                    }
                    // 更新商品列表
                    EventBusHelp.post(TAG + " 库存更新", new ProductUpdateMessage(true, false));
                    // Clears the cart and countMap only after a successful submission; after a
                    // failure the counts stay in place so they can be submitted again.
                    clearData();
                } else {
                    // 把失败提示给toast
                    if ("500025".equalsIgnoreCase(httpStatus.code) && finalFirst) {
                        AppInfoUtils.toast(httpStatus.msg);
                    } else {
                        if (!finalFirst) {
                            AppInfoUtils.toast(httpStatus.msg);
                        }
                    }
                }
                // The loading dialog opened at the start is dismissed on both success and failure.
                ActivityManager.getInstance().dismissDialog();
            }
        });

    }
}
