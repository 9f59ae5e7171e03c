/*
 * Runs the cart panel of a light-ordering checkout screen. initView binds the widgets, sets up
 * click and radio-group listeners, and chooses which controls to show from the logged-in user's
 * business type and the shop config. Clicks pass through onOtherClick into table or meal-code
 * entry, guest-count entry, pre-print, pay confirmation, and a single button that both holds the
 * cart as a pending order and retrieves one. The eat-in/take-out group drives changeOrderType,
 * which switches packing boxes in ShopCartManager. isSyncingOrderType is set while the code forces
 * take-out itself, so the packing-box alert is skipped. updateTableName redraws the
 * table/meal-code and guest labels after pay data, cache, cart or pending-order changes.
 */
package com.talvatia.pay.saas.controlview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectOrderProductDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.WeightMainView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class CartLightViewCtrl extends CartBaseViewCtrl {

    View line1;
    View deskLayout;
    TextView tableNameTv;
    TextView guestsCountTv;
    WeightMainView cartWeightView;
    TextView discountAmtTv;
    Button payOrderBtn;
    TextView putCartBtn;
    Button addProductBtn;
    Button prePrintBtn;
    TextView pckProductBtn;
    RadioGroup orderTypeRg;
    RadioGroup productTypeRg;
    RadioButton orderShopRb;
    RadioButton orderCellRb;
    TextView backTv;
    ImageView tableNameDelIv;
    /**
     * True only inside checkTakeOutOrderType, while the code itself checks the take-out button.
     * RadioGroup.check fires changeOrderType synchronously, and changeOrderType reads this flag to
     * suppress its packing-box alert.
     */
    boolean isSyncingOrderType;


    @Override
    public void initView() {
        super.initView();
        line1 = findViewById(R.id.line1);
        deskLayout = findViewById(R.id.deskLayout);
        tableNameTv = findViewById(R.id.tableNameTv);
        guestsCountTv = findViewById(R.id.guestsCountTv);
        cartWeightView = findViewById(R.id.cartWeightView);
        discountAmtTv = findViewById(R.id.discountAmtTv);
        payOrderBtn = findViewById(R.id.payOrderBtn);
        putCartBtn = findViewById(R.id.putCartBtn);
        pckProductBtn = findViewById(R.id.pckProductBtn);
        addProductBtn = findViewById(R.id.addProductBtn);
        prePrintBtn = findViewById(R.id.prePrintBtn);
        orderTypeRg = findViewById(R.id.orderTypeRg);
        productTypeRg = findViewById(R.id.productTypeRg);
        orderShopRb = findViewById(R.id.orderShopRb);
        orderCellRb = findViewById(R.id.orderCellRb);
        backTv = findViewById(R.id.backTv);
        tableNameDelIv = findViewById(R.id.tableNameDelIv);

        backTv.setOnClickListener(this);
        tableNameTv.setOnClickListener(this);
        guestsCountTv.setOnClickListener(this);
        tableNameDelIv.setOnClickListener(this);
        payOrderBtn.setOnClickListener(this);
        putCartBtn.setOnClickListener(this);
        if (pckProductBtn != null) {
            pckProductBtn.setOnClickListener(this);
        }
        addProductBtn.setOnClickListener(this);
        prePrintBtn.setOnClickListener(this);
        // Both buttons start hidden. The retail/product-UI branch below and updateConfig decide
        // whether they appear.
        addProductBtn.setVisibility(View.GONE);
        prePrintBtn.setVisibility(View.GONE);

        // Fresh-produce and canteen businesses show the scale view and register it with
        // FyWeightViewManager. Weighing starts and its connection state is refreshed right away.
        // All other businesses hide it.
        if (LoginCtrl.getInstance().getUserModel().isShengXianBusi() || isCanteen) {
            cartWeightView.setVisibility(View.VISIBLE);
            cartWeightView.initView(0);
            FyWeightViewManager.getInstance().setWeightMainView(cartWeightView);
            FyWeightViewManager.getInstance().startWeight();
            FyWeightViewManager.getInstance().updateConnectState();
        } else {
            cartWeightView.setVisibility(View.GONE);
        }

        orderTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeOrderType(checkedId);
            }
        });

        // 单品模式选中营业
        productTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeProductType(checkedId);
            }
        });

        // isRetail and isCanteen are re-read from the user model here, before updateConfig and the
        // retail and canteen branches below use them.
        isRetail = LoginCtrl.getInstance().getUserModel().isRetailBusi(false);
        isCanteen = LoginCtrl.getInstance().getUserModel().isCanteenBusi();

        // The batch product remark button is hidden for retail and canteen and shown for every
        // other business.
        findViewById(R.id.batchProductRemarkBtn).setVisibility(isRetail || isCanteen ? View.GONE : View.VISIBLE);

        updateConfig();

        // Retail repurposes addProductBtn with the fan_hui_shou_ye label and hides the pay button.
        // showPayUI and showProductUI return early for retail, so this layout stays fixed.
        if (isRetail) {
            addProductBtn.setVisibility(View.VISIBLE);
            addProductBtn.setText(I18nUtils.getString(R.string.fan_hui_shou_ye));
            payOrderBtn.setVisibility(View.GONE);
            showPayUI(false);
        } else {
            showProductUI(false);
        }

        if (isCanteen) {
            orderTypeRg.setVisibility(View.GONE);
            productTypeRg.setVisibility(View.VISIBLE);
            // Applies the group's current checked id at once, so ShopCartManager's one-product
            // flag matches the initial radio state without waiting for a user click.
            changeProductType(productTypeRg.getCheckedRadioButtonId());
        } else {
            productTypeRg.setVisibility(View.GONE);
        }
        updatePeeding();
        updateTableName();

        // On small pads, the pick-product button and the order count are hidden. Both are
        // null-checked because the layout may not contain them.
        if (I18nUtils.isMinPad()) {
            if (pckProductBtn != null) {
                pckProductBtn.setVisibility(View.GONE);
            }
            if(orderCountTv != null){
                orderCountTv.setVisibility(View.GONE);
            }
        }
    }

    public TextView getPutCartBtn() {
        return putCartBtn;
    }

    @Override
    public void clearCache() {
        super.clearCache();
        updateTableName();
    }

    /**
     * After the base reset, restores the order type. Locked take-out keeps the take-out button
     * checked; otherwise eat-in is selected. The null check covers a call before initView has
     * bound the buttons.
     */
    @Override
    public void goHome() {
        super.goHome();
        if (cartWeightView != null) {
            cartWeightView.goHome();
        }
        if (orderShopRb == null) {
            return;
        }
        if (isTakeOutLocked()) {
            checkTakeOutOrderType();
        } else {
            orderShopRb.setChecked(true);
        }
    }

    @Override
    public void updateConfig() {
        super.updateConfig();

        // updateConfig is called from initView after the views are bound. This guard makes an
        // earlier call a no-op once the base config has been applied.
        if (orderTypeRg == null) {
            return;
        }

        if (isSupportOrderType() && !SSAppConfig.getGeneralConfig().isHideEatInOrTakeOutOnOrder()) {
            orderTypeRg.setVisibility(View.VISIBLE);
        } else {
            orderTypeRg.setVisibility(View.GONE);
        }
        updateOrderTypeTab();

        if (isCanteen) {
            productTypeRg.setVisibility(View.VISIBLE);
        } else {
            productTypeRg.setVisibility(View.GONE);
        }
        // The divider follows the order-type group, so it disappears whenever that group is
        // hidden.
        line1.setVisibility(orderTypeRg.getVisibility());

        // A single light business in light-table mode gets a back button and loses the desk row
        // and pre-print. Every other setup shows pre-print only when the business is not ChaYin
        // and cart pre-print is enabled.
        if (LoginCtrl.getInstance().getUserModel().isSingleLightBusi() && SSAppConfig.getShopConfig().isLightTable()) {
            backTv.setVisibility(View.VISIBLE);
            deskLayout.setVisibility(View.GONE);
            prePrintBtn.setVisibility(View.GONE);
        } else {
            backTv.setVisibility(View.GONE);
            prePrintBtn.setVisibility(
                ( !LMAppConfig.isChaYinBusi && SSAppConfig.getShopConfig().isCartPrePrint() ) ? View.VISIBLE : View.GONE);
            // INVISIBLE, not GONE, so the guest slot keeps its space in the desk row even when
            // people-number input is off.
            guestsCountTv.setVisibility(SSAppConfig.getShopConfig().isOrderInputPeopleNumber() ? View.VISIBLE : View.INVISIBLE);
            if (SSAppConfig.getShopConfig().isLightSelectTable()) {
                deskLayout.setVisibility(View.VISIBLE);
                tableNameTv.setText(I18nUtils.getString(R.string.zhuo_tai_b));
            } else if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
                deskLayout.setVisibility(View.VISIBLE);
                tableNameTv.setText(I18nUtils.getString(R.string.pai_hao_b));
            } else {
                // With neither tables nor meal codes, the desk row stays visible only for
                // guest-count input. The table label is hidden and the edit icon's background is
                // cleared.
                if (guestsCountTv.getVisibility() == View.VISIBLE) {
                    deskLayout.setVisibility(View.VISIBLE);
                    tableNameTv.setVisibility(View.INVISIBLE);
                    tableNameDelIv.setBackgroundResource(0);
                } else {
                    deskLayout.setVisibility(View.GONE);
                }
            }
        }

        if (cartWeightView != null) {
            cartWeightView.updateConfig();
        }
    }

    /**
     * Eat-in/take-out choice is offered except for ZiZhu, canteen and fresh-produce businesses.
     */
    private boolean isSupportOrderType() {
        return !isZiZhuBusi && !isCanteen && !LoginCtrl.getInstance().getUserModel().isShengXianBusi();
    }

    /**
     * Take-out is locked only when the order type is supported and the config shows only take-out.
     */
    private boolean isTakeOutLocked() {
        return isSupportOrderType() && SSAppConfig.getGeneralConfig().isOnlyShowTakeOutOnOrder();
    }

    /**
     * In locked mode, the eat-in button is hidden and take-out gets a standalone rounded
     * background. A wrong selection is corrected in a posted runnable, which runs later on the
     * group's UI queue rather than inside this config pass.
     */
    private void updateOrderTypeTab() {
        boolean takeOutLocked = isTakeOutLocked();
        orderShopRb.setVisibility(takeOutLocked ? View.GONE : View.VISIBLE);
        orderCellRb.setBackgroundResource(takeOutLocked ? R.drawable.style_round_top_check : R.drawable.cart_top_right);

        if (takeOutLocked && orderTypeRg.getCheckedRadioButtonId() != R.id.orderCellRb) {
            orderTypeRg.post(new Runnable() {
                @Override
                public void run() {
                    checkTakeOutOrderType();
                }
            });
        }
    }

    /**
     * Returns early if take-out is already checked, so no redundant change event fires. Otherwise
     * the flag brackets the check so the synchronous changeOrderType call skips its alert;
     * productCellBox still runs.
     */
    private void checkTakeOutOrderType() {
        if (orderTypeRg.getCheckedRadioButtonId() == R.id.orderCellRb) {
            return;
        }
        isSyncingOrderType = true;
        orderTypeRg.check(R.id.orderCellRb);
        isSyncingOrderType = false;
    }

    /**
     * Does nothing unless the desk row is visible. Example in table mode: desk A1 with 4 seats and
     * 2 guests shows zhuo_tai_b followed by A1 on green, guests as 2/4, and the delete icon. With
     * no desk it shows qing_xuan_ze in gray, guests as 2, and the edit icon.
     */
    private void updateTableName() {
        if (deskLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        long guestsCount = 0;
        if (orderPayView != null) {
            guestsCount = orderPayView.getGuestsCount();
        }

        boolean lightSelectTable = SSAppConfig.getShopConfig().isLightSelectTable();
        // the selected desk only counts when tables are chosen instead of meal codes
        DeskInfoModel selectDeskInfo = null;
        if (lightSelectTable && orderPayView != null && orderPayView.getLightDeskInfoModel() != null) {
            selectDeskInfo = orderPayView.getLightDeskInfoModel();
        }

        SpannableStringBuilder tableStr = new SpannableStringBuilder();
        SpannableStringBuilder guestsStr = new SpannableStringBuilder();
        if (lightSelectTable) {
            StringHelp.hignStr(tableStr, I18nUtils.getString(R.string.zhuo_tai_b), Color.BLACK);
        } else {
            StringHelp.hignStr(tableStr, I18nUtils.getString(R.string.pai_hao_b), Color.BLACK);
        }
        StringHelp.hignStr(guestsStr, I18nUtils.getString(R.string.ren_shu_b_3), Color.BLACK);
        // In meal-code mode, the code is highlighted in green only when orderPayView holds a
        // non-empty one. Otherwise only the pai_hao_b prefix remains.
        if (selectDeskInfo == null) {
            if (lightSelectTable) {
                StringHelp.hignStr(tableStr, I18nUtils.getString(R.string.qing_xuan_ze), Color.GRAY);
            } else if (orderPayView != null && !TextUtils.isEmpty(orderPayView.getMealCode())) {
                String kitchenName = orderPayView.getMealCode();
                int color = activity.getResources().getColor(R.color.green);
                StringHelp.hignStr(tableStr, kitchenName, color, Color.WHITE, true);
            }
            StringHelp.hignStr(guestsStr, guestsCount + "", Color.BLACK, Color.WHITE, true);
            tableNameDelIv.setImageResource(R.mipmap.icon_black_edit);
        } else {
            int color = activity.getResources().getColor(R.color.green);
            String kitchenName = selectDeskInfo.getTableNm();
            StringHelp.hignStr(tableStr, kitchenName, color, Color.WHITE, true);
            StringHelp.hignStr(guestsStr, guestsCount + "/" + selectDeskInfo.getSeatNum(), Color.BLACK, Color.WHITE, true);
            tableNameDelIv.setImageResource(R.mipmap.icon_black_delete);
        }
        guestsCountTv.setText(guestsStr);
        tableNameTv.setText(tableStr);
    }

    /**
     * 输入排号
     */
    private void onInputMealcode() {
        orderPayView.selectInputData(true, null);
    }

    /**
     * 选择桌台
     */
    private void onSelectTable() {
        orderPayView.seletLightTable(true, null);
    }

    @Override
    protected void onPayDataRefresh() {
        super.onPayDataRefresh();
        // Keeps the labels in step with guest count, desk and meal code whenever the base class
        // refreshes pay data.
        updateTableName();
    }

    @Override
    protected void onOtherClick(View v) {
        // Handles only this panel's own view ids. Any other id falls through the switch with no
        // action.
        switch (v.getId()) {
            case R.id.backTv:
                AppViewManager.getInstance().goHomeIndex();
                break;
            case R.id.tableNameTv: {
                if (SSAppConfig.getShopConfig().isLightSelectTable()) {
                    onSelectTable();
                } else {
                    onInputMealcode();
                }
                break;
            }
            case R.id.prePrintBtn: {
                prePrint();
                break;
            }
            case R.id.guestsCountTv: {
                orderPayView.seletInputGuest(true, null);
                break;
            }
            // The icon matches updateTableName's state. In table mode it clears a chosen desk
            // (delete icon) or opens the table selector (edit icon). In meal-code mode it always
            // reopens code input.
            case R.id.tableNameDelIv: {
                if (SSAppConfig.getShopConfig().isLightSelectTable()) {
                    if (orderPayView.getLightDeskInfoModel() != null) {
                        orderPayView.setLightDeskInfoModel(null);
                        updateTableName();
                    } else {
                        onSelectTable();
                    }
                } else {
                    onInputMealcode();
                }
                break;
            }
            case R.id.addProductBtn: {
                showProductUI(true);
                break;
            }
            case R.id.payOrderBtn: {
                // When input is still needed, data entry runs first. The confirm check then reads
                // the guest count inside that callback, so a count just entered is used. Both
                // paths switch to the pay UI from the confirm callback.
                if (!orderPayView.isNotInput()) {
                    orderPayView.selectInputData(true, (isSuccess1, msg1, obj1) -> {
                        heavyActionCtrl.checkConfirmOrder(isHeavy, orderPayView.getGuestsCount(), (isSuccess, msg, obj) -> showPayUI(true));
                    });
                } else {
                    heavyActionCtrl.checkConfirmOrder(isHeavy, orderPayView.getGuestsCount(), (isSuccess, msg, obj) -> showPayUI(true));
                }
                break;
            }
            case R.id.pckProductBtn: {
                SelectOrderProductDialog.showProductDialog(activity, null, "ca_44", false, isSuccess -> {
                });
                break;
            }
            case R.id.putCartBtn: {
                // Holding or retrieving orders first passes the PEEDING_CART_PRODUCT permission
                // check. On failure, its message is toasted and nothing else happens.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.PEEDING_CART_PRODUCT, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean isSuccess, String msg, VerifyMenuModel menuModel) {
                        if (!isSuccess) {
                            AppInfoUtils.toast(msg);
                            return;
                        }
                        onPeedingWork();
                    }
                });
                break;
            }
        }
    }

    /**
     * One button both holds and retrieves, depending on whether the cart has new products. A cart
     * whose only line is a gas product cannot be held. A gas product mixed with other lines passes
     * this check.
     */
    private void onPeedingWork() {
        if (ShopCartManager.getInstance().hasNewProduct()) {
            if (productList.size() == 1 && productList.get(0).getProductModel().isGasProduct()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.you_pin_bu_zhi_chi_gua_dan_i));
                return;
            }
            // 保存挂单
            orderPayView.peedingOrder(true, new Callback() {
                @Override
                public void onCallback(boolean isSuccess, String msg, Object obj) {
                    // After holding, the current order and remark are cleared and the table label
                    // is redrawn for the now-empty cart.
                    orderModel = null;
                    setRemarkText("");
                    AppInfoUtils.toast(I18nUtils.getString(R.string.gua_dan_cheng_gong_i));
                    updateTableName();
                }
            });
        } else {
            // 检索所有挂单
            List<DBOrderModel> list = SqliteProductManager.getInstance().getPendingOrderList();
            XLog.d("【挂单取单】showPendingOrderDialog list=" + list);
            // An empty pending list gives a toast instead of an empty dialog. Picking an order
            // restores it through getPeedOrder. Dismissing the dialog always refreshes the pending
            // count on the button.
            if (list.size() <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_no_pending_order));
            } else {
                DialogUtils.showPendingOrderDialog(activity, list, new Callback<DBOrderModel>() {
                    @Override
                    public void onCallback(boolean isSuccess, String msg, DBOrderModel obj) {
                        getPeedOrder(obj);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updatePeeding();
                    }
                });
            }
        }
    }

    /**
     * 预打
     */
    private void prePrint() {
        orderPayView.lightPrintTempOrder();
    }

    /**
     * A null pick only refreshes the button count. The order matters: the old order and desk are
     * cleared, the cache is prepared, and the held order is loaded. Only then is the light order
     * model read from ShopCartManager, listeners reattached and the view rebuilt, so everything
     * refers to the restored order.
     */
    private void getPeedOrder(DBOrderModel dbOrderModel) {
        if (dbOrderModel == null) {
            updatePeeding();
            return;
        }
        XLog.d("【挂单取单】getPeedOrder dbOrderModel=" + dbOrderModel);
        orderModel = null;
        selectDeskInfo = null;
        orderPayView.loadCacheBefour();
        orderPayView.loadOrderCache(true, dbOrderModel);
        orderModel = ShopCartManager.getInstance().getLightOrderModel();
        addOrderListener();
        cartInitView();
    }

    /**
     * With new products the button offers order_pending_order. Otherwise it offers
     * order_take_order, plus the held count, e.g. "( 3 )" for three orders and no suffix for zero.
     */
    private void updatePeeding() {
        long count = SqliteProductManager.getInstance().getPendingOrderCount();
        putCartBtn.setText(ShopCartManager.getInstance().hasNewProduct() ? I18nUtils.getString(R.string.order_pending_order) :
                I18nUtils.getString(R.string.order_take_order) + (count > 0 ? "( " + count + " )" : ""));
    }

    @Override
    public void updateShopCart() {
        super.updateShopCart();
        updatePeeding();

        // When the cart marks itself as a packaged (cell) product and the group is shown, take-out
        // is checked so the tab matches the cart. This check goes through changeOrderType with
        // isSyncingOrderType false.
        if (orderTypeRg != null && orderTypeRg.getVisibility() == View.VISIBLE &&
                ShopCartManager.getInstance().isCellProduct && R.id.orderCellRb != orderTypeRg.getCheckedRadioButtonId()) {
            orderTypeRg.check(R.id.orderCellRb);
        }
    }

    @Override
    public void cartInitView() {
        super.cartInitView();
        // A rebuilt cart opens on the pay UI when an order pay amount exists, and on the product
        // UI otherwise. Then the pay type selection is reset and the labels are redrawn.
        if (hasOrderPayAmt()) {
            showPayUI(false);
        } else {
            showProductUI(false);
        }

        orderPayView.resetPayTypeSelected(true, true);
        updateTableName();
    }

    @Override
    public void showPayUI(boolean isClickBack) {
        super.showPayUI(isClickBack);
        // Retail keeps the button layout set in initView. In other businesses, the pay UI offers
        // addProductBtn to go back to products and hides the pay button.
        if(isRetail){
            return;
        }
        addProductBtn.setVisibility(View.VISIBLE);
        payOrderBtn.setVisibility(View.GONE);
    }

    @Override
    public void showProductUI(boolean isClickPackAgain) {
        super.showProductUI(isClickPackAgain);
        // Mirror of showPayUI: outside retail, the product UI shows the pay button and hides
        // addProductBtn.
        if(isRetail){
            return;
        }
        addProductBtn.setVisibility(View.GONE);
        payOrderBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectDeskInfo(DeskInfoModel selectDeskInfo) {
        super.setSelectDeskInfo(selectDeskInfo);
        if (orderTypeRg == null || orderTypeRg.getVisibility() != View.VISIBLE) {
            return;
        }
        // Choosing a desk switches to take-out only when the group is shown, take-out isn't
        // already checked, and the current order has a cell package.
        if (R.id.orderCellRb != orderTypeRg.getCheckedRadioButtonId() && orderModel != null && orderModel.isHasCellPackage()) {
            orderTypeRg.check(R.id.orderCellRb);
        }
    }

    /**
     * 选择 外卖/店内
     *
     * @param checkedId
     */
    private void changeOrderType(int checkedId) {
        // In locked mode, any attempt to select eat-in is reverted to take-out before the cart is
        // touched.
        if (isTakeOutLocked() && checkedId != R.id.orderCellRb) {
            checkTakeOutOrderType();
            return;
        }

        ProductModel productModel = SqliteProductManager.getInstance().findTempProduct();
        // The alert appears only for a take-out the user picked (not one forced by
        // checkTakeOutOrderType) when no temp product is found.
        if (productModel == null && R.id.orderCellRb == checkedId && !isSyncingOrderType) {
            DialogUtils.showAlert(activity, I18nUtils.getString(R.string.toast_automatically_add_packing_box_sp), null);
        }

        if (productModel != null) {
            ShopCartManager.getInstance().tempGoodId = productModel.getGoodsId();
        }

        // Passes true for take-out and false for eat-in, so ShopCartManager adds or removes
        // packing boxes to match. The stored tempGoodId is updated first when a temp product
        // exists.
        ShopCartManager.getInstance().productCellBox(R.id.orderCellRb == checkedId, true);
    }

    /**
     * 单品模式 选中营业
     *
     * @param checkedId
     */
    private void changeProductType(int checkedId) {
        // Only the oneProductCb id turns one-product mode on. Any other id, including -1 when
        // nothing is checked, turns it off.
        boolean isOneProduct = R.id.oneProductCb == checkedId;
        ShopCartManager.getInstance().setOneProductBusi(isOneProduct);
    }
}
