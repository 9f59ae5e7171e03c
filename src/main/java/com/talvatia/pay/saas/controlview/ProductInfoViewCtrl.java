/*
 * Runs the product detail panel used to add a product to the cart or to edit a cart line.
 * initProductModel loads the line into working state (editModel, infoProductModel,
 * currentProductModel and the type flags). The cashier can then change quantity, discounted
 * amount, discount percentage or, for weighed goods, a total price. Every edit goes through
 * productAmtCale, and notifyAmt pushes its values to the views and to the scale manager. Spec taps
 * from NewProductSpecAdapter change package or child selections and recompute the price. On
 * submit, confirmCart and confirmCount check stock, minimums and permissions, write the final
 * price into the product model, and hand the line to a listener or to ShopCartManager.
 */
package com.talvatia.pay.saas.controlview;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.NewProductSpecAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ProductSpecDialog;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnCartProductListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductCacheModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.math.BigDecimal;
import java.util.List;

public class ProductInfoViewCtrl extends BaseCtrlView
        implements NewProductSpecAdapter.OnProductSpecListener, View.OnClickListener {

    /**
     * Log tag shared by the Log.d and XLog calls in this class.
     */
    private static final String TAG = "ProductViewCtrl";

    TextView stockCountTv;
    TextView productPriceTv;
    TextView productNameTv;
    TitleTextView productAmtTe; // 原价
    TitleTextView memberAmtTe; // 会员价
    TitleTextView countTe, discountAmtTe, discountTe;
    View totalAmtLL;
    TextView weightInfoTv, totalAmtTv;
    TextView addCountTv;
    TextView zeroBtn;
    Button cancelBtn, submitBtn;
    View weightActionLayout;
    private RecyclerView productSpecListView;
    private OnCartProductListener onCartProductListener;
    NewProductSpecAdapter adapter;
    View closeIv;
    TextView promotionInfoTv;
    View specScrollView;
    CheckBox customCountCb, customTotalPriceCb;
    /**
     * Working cart line being edited. For a new product it is the passed model itself. For an
     * existing line it is a CopyBeanUtils copy, and the passed line stays in cartModel until
     * confirmCount writes count, package list and product model back into it.
     */
    CartProductModel editModel;
    CartProductModel cartModel;
    /**
     * Index of the edited cart line. Any negative value, including the default -1, means a new
     * product is being added (see isAddProduct).
     */
    int cartIndex = -1;
    private String productUUID = "";
    /**
     * Discount percentage re-applied to productAmtCale by notifyAmt(true) while non-null. It is
     * set after a confirmed price edit or by the gift button, so later spec changes keep the
     * chosen percentage. initProductModel and resetBefourAmt clear it.
     */
    BigDecimal lockDiscount = null;

    ProductModel currentProductModel; // 当前操作的商品，用于区分是普通商品还是多规格商品下一级的商品(根据规格筛选出的商品)
    /**
     * Holds the product amount, discounted amount, discount percentage and minimum pay amount;
     * every price field reads from and writes to this object.
     */
    ProductAmtCale productAmtCale = new ProductAmtCale();

    // 商品原始数量
    double befourCount;

    // 选择后的商品模型
    ProductModel infoProductModel;

    boolean isPackageProduct; // 套餐
    boolean isParentProduct; // 是否是多规格商品
    /**
     * Current quantity. Apart from the +1 path, it is written through changeCount, which keeps
     * countTe and the total text in step with it.
     */
    double count;
    boolean isSpecProduct;
    boolean isWeightCount;
    /**
     * False when a promotion has already changed the price or when coupon verification is on; it
     * gates the count field, the discount fields and the zero button.
     */
    boolean isCanEditCountPrice = true;
    boolean isChangePriceProduct;
    /**
     * Result of a permission check made in initProductModel; the zero button is shown only when
     * this is true.
     */
    boolean isZeroPriceProduct;

    KeyboardConfig keyboardConfig;
    /**
     * Must be set before initProductModel, which reads it after the promotion check to lock count
     * and price editing.
     */
    boolean isCouponVerity = false;

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
    }

    /**
     * After this, hasProductModel returns false until the delayed spec refresh binds a model
     * again.
     */
    public void clearCache() {
        adapter.setProductModel(null);
    }

    /**
     * Only takes effect on the next initProductModel call, where it turns off count and price
     * editing.
     */
    public void setCouponVerity(boolean couponVerity) {
        isCouponVerity = couponVerity;

    }

    public void setOnCartProductListener(OnCartProductListener onCartProductListener) {
        this.onCartProductListener = onCartProductListener;
    }

    /**
     * Binds views and listeners once. The remark listener writes into infoProductModel, so remarks
     * rely on initProductModel having run. The cancel and submit buttons are null-checked because
     * the layout may not contain them.
     */
    @Override
    public void initView() {

        // Giving the content layout a click listener makes it consume taps, so taps inside the
        // panel do not reach the rootView listener that dismisses it.
        findViewById(R.id.infoLayout).setOnClickListener(this);

        stockCountTv = (TextView) findViewById(R.id.stockCountTv);
        productPriceTv = (TextView) findViewById(R.id.productPriceTv);
        productNameTv = (TextView) findViewById(R.id.productNameTv);
        closeIv = findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);

        productAmtTe = (TitleTextView) findViewById(R.id.productAmtTe);
        productAmtTe.setEnabled(false);
        memberAmtTe = (TitleTextView) findViewById(R.id.memberAmtTe);
        memberAmtTe.setEnabled(false);
        discountAmtTe = (TitleTextView) findViewById(R.id.discountAmtTe);
        discountTe = (TitleTextView) findViewById(R.id.discountTe);

        countTe = (TitleTextView) findViewById(R.id.countTe);
        totalAmtLL = findViewById(R.id.totalAmtLL);
        weightInfoTv = (TextView) findViewById(R.id.weightInfoTv);
        totalAmtTv = (TextView) findViewById(R.id.totalAmtTv);
        totalAmtTv.setOnClickListener(this);

        addCountTv = (TextView) findViewById(R.id.addCountTv);
        zeroBtn = (TextView) findViewById(R.id.zeroBtn);
        addCountTv.setOnClickListener(this);
        countTe.setOnClickListener(this);
        zeroBtn.setOnClickListener(this);
        discountAmtTe.setOnClickListener(this);
        discountTe.setOnClickListener(this);

        productSpecListView = (RecyclerView) findViewById(R.id.productSpecListView);
        specScrollView = findViewById(R.id.specScrollView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        productSpecListView.setLayoutManager(linearLayoutManager);

        adapter = new NewProductSpecAdapter();
        adapter.setOnProductSpecListener(this);
        adapter.setOnAppRemarkListener(new RemarkLayout.OnAppRemarkListener() {
            @Override
            public void onAppRemarkChange(String remark) {
                infoProductModel.setDishCashierMemo(remark);
            }
        });
        productSpecListView.setAdapter(adapter);

        weightActionLayout = findViewById(R.id.weightActionLayout);

        customTotalPriceCb = (CheckBox) findViewById(R.id.customTotalPriceCb);
        customCountCb = (CheckBox) findViewById(R.id.customCountCb);

        customTotalPriceCb.setOnClickListener(onCheckedClickListener);
        customCountCb.setOnClickListener(onCheckedClickListener);

        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
        if (submitBtn != null) {
            submitBtn.setOnClickListener(this);
        }

        adapter.setShowRemark(true);
        // Keyboard config shared through AppViewManager; every keyboard use below calls reset()
        // first so earlier limits do not leak into the next input.
        keyboardConfig = AppViewManager.getInstance().getNumKeyConfig();

        // Tapping outside the content area closes the panel the same way as the close button.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
        updateConfig();
        if (I18nUtils.isMinPad()) {
            memberAmtTe.setVisibility(View.GONE);
        }
    }

    public void setChangeRemark() {
        adapter.setChangeRemark(true);
    }

    // 整个商品总价输入 计重商品时，若重量变化 则不会根据总价和单价反算数量
    private void updateTotalState() {
        // Applies the mode chosen by the two weighing checkboxes. The count field is editable only
        // in quantity mode and when price editing is allowed, and the total field only in
        // total-price mode.
        countTe.setEnabled(customCountCb.isChecked() && isCanEditCountPrice); // 有优惠不能改价
        totalAmtTv.setEnabled(customTotalPriceCb.isChecked());
        totalAmtTv.setBackgroundResource(
                totalAmtTv.isEnabled() ? R.drawable.et_unselected : R.drawable.et_unenable);

        // Total-price mode: calc model "2", prepackaged amount parsed in fen from the total text,
        // and discount percentage reset to the no-discount value. Discount editing is disabled
        // because a fixed total has no per-unit discount. notifyAmt(false) is used so a locked
        // percentage is not re-applied.
        if (customTotalPriceCb.isChecked()) {
            infoProductModel.setCalcModel("2");
            long preTotalAmt = StringHelp.yuanFormatFen(totalAmtTv.getText().toString());
            infoProductModel.setPrePackageedAmt(preTotalAmt);
            // 折扣总价模式下，无原价折扣概念
            productAmtCale.setDiscountPctStr(productAmtCale.getNoDiscountPctStr());
            discountTe.setEnabled(false);
            discountAmtTe.setEnabled(false);
            zeroBtn.setVisibility(View.INVISIBLE);
            notifyAmt(false);
        } else {
            // Normal mode clears the prepackaged amount. Customer-business users can never edit
            // discounts; for others, editing follows the promotion and change-price flags.
            infoProductModel.setCalcModel("0");
            infoProductModel.setPrePackageedAmt(0);
            if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
                discountAmtTe.setEnabled(false);
                discountTe.setEnabled(false);
                zeroBtn.setVisibility(View.INVISIBLE);
            } else {
                discountAmtTe.setEnabled(isCanEditCountPrice);
                discountTe.setEnabled(isCanEditCountPrice && !isChangePriceProduct); // 有优惠不能改价
                zeroBtn
                        .setVisibility(
                                isZeroPriceProduct && isCanEditCountPrice && !isChangePriceProduct
                                        ? View.VISIBLE : View.INVISIBLE); // 有优惠不能改价
            }
        }
        // Stores the chosen calc model as the previous one as well, so both fields agree after
        // every mode change.
        infoProductModel.setBefourCalcModel(infoProductModel.getCalcModel());
    }

    /**
     * Re-reads the left and bottom padding from AppViewManager; top and right padding are kept.
     */
    public void updateConfig() {
        int leftPadding = AppViewManager.getInstance().getProductPaddingLeft(true);
        int bottomPadding = AppViewManager.getInstance().getProductPaddingBottom();
        rootView.setPadding(
                leftPadding,
                rootView.getPaddingTop(),
                rootView.getPaddingRight(),
                bottomPadding);
    }

    /**
     * Entry point for each showing of the panel and the precondition for all other methods. Order
     * matters: the flags are derived first, then currentProductModel, then minimum quantity,
     * promotion lock, base amounts, weighing mode, coupon lock and finally the view states. Each
     * early return leaves the panel only partly filled.
     */
    public void initProductModel(int cartIndex, CartProductModel cartProductModel,
            boolean uncheckWeigth) {
        // A null adapter means initView has not run yet, so there are no views to fill.
        if (adapter == null) {
            return;
        }
        if (cartProductModel == null || cartProductModel.getProductModel() == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_bu_neng_wei_kong_i));
            return;
        }
        lockDiscount = null;
        // The absolute value is used, so a negative cart count is shown and edited as a positive
        // quantity.
        befourCount = count = Math.abs(cartProductModel.getCount());
        weightInfoTv.setText("");
        productNameTv.setText(cartProductModel.getProductModel().getGoodsNameAndSubName(true));
        this.cartIndex = cartIndex;

        // A new product is edited in place and starts with cashier discount 100, no promotion way
        // and promotion id 0. An existing line is edited through a copy.
        if (isAddProduct()) {
            editModel = cartProductModel;

            // 重置普通商品的折扣信息
            this.editModel.getProductModel().setCashierDiscount(100d);
            this.editModel.getProductModel().setGoodsPromotionWay("");
            this.editModel.getProductModel().setPromotionId(0L);
        } else {
            this.cartModel = cartProductModel;
            editModel = CopyBeanUtils.copyCartProductModel(cartProductModel);
        }

        infoProductModel = editModel.getProductModel();
        if (infoProductModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_bu_wan_zheng_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            return;
        }
        isParentProduct = infoProductModel.isParentProduct();
        isSpecProduct = infoProductModel.isHasSpecRelate();
        isPackageProduct = infoProductModel.isPackage();
        isWeightCount = infoProductModel.isWeighGoods();
        isChangePriceProduct = infoProductModel.isChangePriceProduct();
        // Reads a permission check whose result decides whether the zero (gift) button may be
        // shown.
        isZeroPriceProduct = AppPermissionHelps.actionCheckPermission("501163");

        // Resolved before checkMinCount, which reads it. For parent products this is the child
        // picked by the current spec selection.
        currentProductModel = getCurrentProduct();

        checkMinCount();

        if (isParentProduct && currentProductModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zi_shang_pin_bu_cun_zai_huo_yi_gu_qing_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            return;
        }
        // A promotion that already changed the cashier amount away from the spec price locks count
        // and price editing and hides the zero and +1 buttons. Otherwise editing is re-enabled,
        // because the fields are reused between products.
        if (infoProductModel.getPromotionModel() != null
                && infoProductModel.getCashierDisAmt() != infoProductModel.getGoodsSpecsPrice()) { // 有优惠
            isCanEditCountPrice = false;
            zeroBtn.setVisibility(View.INVISIBLE); // 有优惠 零元购不可用
            addCountTv.setVisibility(View.INVISIBLE); // 有优惠 +1不可用
        } else {
            isCanEditCountPrice = true;
            zeroBtn.setVisibility(View.VISIBLE);
            addCountTv.setVisibility(View.VISIBLE);
        }

        // updateTotalAmt sets the base product amount; the discounted amount starts from the
        // stored cashier amount.
        ShopCartManager.getInstance().showProductInfo(infoProductModel);
        updateTotalAmt();
        productAmtCale.setDiscountAmt(BigDecimal.valueOf(infoProductModel.getCashierDisAmt()));
        // Change-price products start at 0 when new and the default-zero option is on. Otherwise
        // they start from the price cached by goods id, which confirmCount saves after each
        // confirmed change-price line.
        if (isChangePriceDefaultZero()) {
            productAmtCale.setProductAmt(BigDecimal.ZERO); // 改价且默认为0且为新增时，默认金额只能为0
        } else if (isChangePriceProduct) {
            ProductCacheModel productCache = SqliteProductManager.getInstance().findProductCache(infoProductModel.getGoodsId());
            if (productCache != null) {
                productAmtCale.setProductAmt(BigDecimal.valueOf(productCache.getGoodsPrice()));
                productAmtCale.setDiscountAmt(BigDecimal.valueOf(productCache.getGoodsPrice()));
            }
        }

        // Defaults to quantity mode. Weighed goods then restore the last checkbox choices, which
        // confirmCount stores after each confirmed weighed line.
        customCountCb.setChecked(true);
        customTotalPriceCb.setChecked(false);

        if (isWeightCount) {
            boolean isCount = SharedPreferencesUtil.get("isCustomCount", false);
            boolean isTotalAmt = SharedPreferencesUtil.get("isCustomTotalAmt", false);

            weightActionLayout.setVisibility(View.VISIBLE);
            totalAmtLL.setVisibility(View.VISIBLE);
            totalAmtTv.setText("");
            weightInfoTv.setText("");

            customCountCb.setChecked(isCount);
            customTotalPriceCb.setChecked(isTotalAmt);

            // Scale reading is started here and stopped in onDismiss; each reading arrives through
            // fyWeightListener.
            FyWeightViewManager.getInstance().startWeight();
            FyWeightViewManager.getInstance().setFyWeightListener(fyWeightListener);
        } else {
            totalAmtLL.setVisibility(View.GONE);
            weightActionLayout.setVisibility(View.GONE);
        }
        // Pre-priced lines show their stored total and force total-price mode. Other lines refresh
        // count and total through changeCount. The goods serial number is read before that call
        // and written back after it so it is kept.
        if (infoProductModel.isPreAmt()) {
            totalAmtLL.setVisibility(View.VISIBLE);
            totalAmtTv.setText(StringHelp.formatMoneyFen(infoProductModel.getPrePackageedAmt()));
            customTotalPriceCb.setChecked(true);
        } else {
            long goodsSn = cartProductModel.getProductModel().getGoodsSn();
            changeCount(count, true);
            editModel.getProductModel().setGoodsSn(goodsSn); // 保留商品序号
            infoProductModel.useWeightNum(isWeightCount && customCountCb.isChecked());
        }
        // If the scale already holds a reading, it is applied at once rather than waiting for the
        // next notification.
        if (isWeightCount && FyWeightViewManager.getInstance().isCanWeight()) { // 有重量记录
            updateWeightCount(FyWeightViewManager.getInstance().getCount());
        }

        // Placed after the promotion check so coupon verification always wins over the re-enable
        // branch above.
        if (isCouponVerity) {
            isCanEditCountPrice = false;
        }
        initProductCount();
        updateTotalState();
        updatePriceEtState(); // 更新金额输入框
        notifyAmt();

        // The spec list is bound last and with a delay, after the price state is complete.
        asyncRefreshSpecList();
    }

    // 刷新库存
    private void initProductCount() {
        // Shows stock for currentProductModel, so for parent products it reflects the selected
        // child. It returns quietly when the layout has no stock label.
        if (stockCountTv == null) {
            return;
        }
        stockCountTv.setText(I18nUtils.getString(R.string.dialogs_store_m) + StringHelp
                .formatDoubleCount(
                        SqliteProductManager.getInstance()
                                .getProductOrderSceneShowCount(currentProductModel)
                                .getShowCount()));

    }

    private void updateWeightCount(double weightCount) {
        // Scale readings change the quantity only when both checkboxes are off. In that case the
        // kilogram value is converted to the product's stock unit and passed to changeCount, which
        // also refreshes the total.
        if (customCountCb.isChecked() || customTotalPriceCb.isChecked()) { // 自动添加重量 或者总价开关选中 则不计算数量和重量
        } else {
            double changeCount = AmtHelps.kgToUnitCount(infoProductModel.getStockUnit(), weightCount);
            changeCount(changeCount, true);
        }
    }

    // 延迟刷新规格列表
    private void asyncRefreshSpecList() {
        // Hides the list, then after 100 ms binds infoProductModel and scrolls the spec container
        // to the top. Several calls in a row each post their own runnable, and each binds whatever
        // model is current when it runs.
        productSpecListView.setVisibility(View.INVISIBLE);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                productSpecListView.setVisibility(View.VISIBLE);
                adapter.setProductModel(infoProductModel);
                if (specScrollView != null) {
                    specScrollView.scrollTo(0, 0);
                }
            }
        }, 100L);
    }

    private boolean isAddProduct() {
        return cartIndex < 0;
    }

    private boolean isChangePriceDefaultZero() {
        // True only for a new change-price product while the product config asks for a default
        // price of zero; it then allows a zero amount without the zero-discount verification.
        return isAddProduct() && isChangePriceProduct && SSAppConfig.getProductConfig()
                .isChangePriceDefaultZero();
    }

    private void updatePriceEtState() {
        // When the minimum pay amount is at or above the product amount, no discount is possible.
        // For example, with minimum 1000 and product amount 800, both discount fields and the zero
        // button are off; change-price products still get the amount field, because there it sets
        // the price.
        if (productAmtCale.getMinPayAmt().longValue() >= productAmtCale.getProductAmt()
                .longValue()) { // 最低消费大于等于原价 则不能修改价格
            discountAmtTe.setEnabled(false);
            discountTe.setEnabled(false);
            zeroBtn.setVisibility(View.INVISIBLE);

            if (isChangePriceProduct) {
                discountAmtTe.setEnabled(true);
            }
        } else {
            if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
                discountAmtTe.setEnabled(false);
                discountTe.setEnabled(false);
                zeroBtn.setVisibility(View.INVISIBLE);
            } else {
                zeroBtn.setVisibility(
                        isZeroPriceProduct && isCanEditCountPrice && !isChangePriceProduct
                                ? View.VISIBLE : View.INVISIBLE); // 有优惠不能改价
                discountAmtTe.setEnabled(isCanEditCountPrice);
                discountTe.setEnabled(isCanEditCountPrice && !isChangePriceProduct); // 有优惠不能改价
            }
        }
    }

    // 当前操作的商品明细对象 可能为子商品 根据选择属性匹配出的子商品
    private ProductModel getCurrentProduct() {
        // Returns null before initProductModel has set infoProductModel, and also for a parent
        // product with no selected child.
        if (infoProductModel == null) {
            return null;
        }
        return isParentProduct ? infoProductModel.getSelectChindModel() : infoProductModel;
    }

    @Override
    public void onProductSpecSelect(int type, int index, int selectIndex, int selectSubIndex) {
        // Handles a tap on a spec item; selectIndex and selectSubIndex pick the spec group and the
        // item inside it. Every branch that changes a selection ends in changeTotalAmtPromotion so
        // the price follows the selection.
        Log.d(TAG, "onProductSpecSelect " + index + " " + selectIndex + " " + selectSubIndex);
        ProductSpecModel productSpecModel = infoProductModel.getSpecList().get(selectIndex);
        SpecItemModel specSubItemModel = productSpecModel.getSpecItemList().get(selectSubIndex);

        if (isParentProduct) {
            // 点击的是自己 则刷新按钮样式
            if (productSpecModel.getSpecId() == infoProductModel.getGoodsId()) {
                infoProductModel.updateChildSpecItems(specSubItemModel.getSpecDetailId());
                adapter.setProductModel(infoProductModel); // 子商品切换规格需要刷新界面

                updateChildInfo(specSubItemModel.productModel);
            } else {
                ProductUtils.specItemCountUpdate(type, infoProductModel, productSpecModel, specSubItemModel);
            }
            changeTotalAmtPromotion();
            return;
        } else if (specSubItemModel.isMust() || productSpecModel.isSplitPckSpec()) {

        } else {
            // The tapped item's product must pass the cart checkout check before it can be added
            // to a package.
            if (!CartHelps.isProductCheckOut(specSubItemModel.productModel)) {
                return;
            }

            // Items already chosen in this spec group. changeModels holds the entry with the same
            // spec detail id, if any, and its first element is treated as the previous choice.
            List<SpecItemModel> productSpecItemlist = infoProductModel.getSelectSpecItems()
                    .get(productSpecModel.getSpecId()); // 当前规格的所有已选商品
            List<SpecItemModel> changeModels = ProductUtils
                    .getSelectSpecItemsBySpecDetailId(productSpecItemlist, specSubItemModel.getSpecDetailId()); // 是否是规格替换

            SpecItemModel lastSpecItemModel = null; // 上次选择的商品(替换规格使用)
            if (changeModels != null && !changeModels.isEmpty()) {
                lastSpecItemModel = changeModels.get(0);
            }

            final boolean isRepeatPkgItem = productSpecModel.isPackageSpec() && productSpecModel.isRepeatSelect();
            final boolean isChangeItem = productSpecModel.isFixSelected(); // 当前点击选中的项 是规格替换操作
            final List<SpecItemModel> selectList = productSpecItemlist;

            // In a group without repeat selection and without fixed selection, tapping an item
            // that is already chosen deselects it by setting its count to 0.
            if (!productSpecModel.isRepeatSelect()
                    && !isChangeItem
                    && lastSpecItemModel != null) { // 不可以重复选择 && 不是替换规格 && 已经选中 => 单选取消选择
                lastSpecItemModel.count = 0;
                ProductUtils.specItemCountUpdate(type, infoProductModel, productSpecModel, lastSpecItemModel);
                changeTotalAmtPromotion();
                return;
            }

            // Items that need their own options open a nested spec dialog on a copy of the item.
            // When replacing, the copy keeps the old item's spec selections and its list index is
            // remembered. A new item starts with count 1.
            if (specSubItemModel.isCanSelect(!isRepeatPkgItem && lastSpecItemModel != null)) {
                final boolean isReplaceItem = !isRepeatPkgItem && isChangeItem && lastSpecItemModel != null; // 替换上次已选中的项
                final int lastIndex = isReplaceItem ? selectList.indexOf(lastSpecItemModel) : -1; // 改规格时，上次存的索引
                final SpecItemModel pkgItemModel = isReplaceItem ? lastSpecItemModel.copyNewItemModel() : specSubItemModel.copyNewItemModel(); // 新增一个模型进行选择编辑
                if (isReplaceItem) {
                    pkgItemModel.productModel.setSelectSpecItems(lastSpecItemModel.productModel.getSelectSpecItems());
                } else {
                    pkgItemModel.count = 1;
                }
                ProductSpecDialog productSpecDialog = new ProductSpecDialog(context, true);
                productSpecDialog.setPackageSubProduct(true);
                productSpecDialog.show();
                productSpecDialog.setModel(pkgItemModel.productModel);
                productSpecDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is range-checked because the list may have changed while the
                        // dialog was open. Price and description come from the product as
                        // configured in the dialog.
                        if (lastIndex >= 0 && lastIndex < selectList.size()) {
                            selectList.remove(lastIndex); // 规格替换 删除上次选择
                        }
                        pkgItemModel.setPrice(pkgItemModel.productModel.getGoodsSpecsPrice());
                        pkgItemModel.setDetailDesc(pkgItemModel.productModel.getGoodsNameMainLanguage());
                        if (!isRepeatPkgItem) {
                            ProductUtils.specItemCountUpdate(type, infoProductModel, productSpecModel, pkgItemModel);
                        } else {
                            // Repeatable package groups add the copy and then drop the oldest
                            // entries while the total count exceeds the group maximum, always
                            // keeping at least one entry. Example: maximum 3, existing counts 1,
                            // 1, 1 and one new item gives 4; the first entry is removed, leaving
                            // 3, which becomes currentCount. Counts are cast to int, so fractions
                            // are dropped.
                            int totalCount = 0;
                            for (SpecItemModel itemModel : selectList) {
                                totalCount += (int) itemModel.count;
                            }
                            pkgItemModel.count = 1;
                            selectList.add(pkgItemModel);
                            totalCount = (int) (totalCount + pkgItemModel.count); //list中的count还未变化，所以需要把count加上
                            if (totalCount > productSpecModel.getMaxCount()) { //已选择次数大于最大可购次数,需要把第一项移除
                                while (totalCount > productSpecModel.getMaxCount() && selectList.size() > 1) { // 当总数大于最大次数时,且上次选择列表至少还存在一个商品
                                    SpecItemModel removeModel = selectList.remove(0);
                                    totalCount -= (int) removeModel.count;
                                }
                            }
                            productSpecModel.currentCount = totalCount;
                        }

                        // The list was changed directly, so the adapter is told to redraw before
                        // the price is recomputed.
                        adapter.notifyDataSetChanged();
                        changeTotalAmtPromotion();
                    }
                });
            } else {
                ProductUtils.specItemCountUpdate(type, infoProductModel, productSpecModel, specSubItemModel);
                changeTotalAmtPromotion();
            }
        }
    }

    @Override
    public void onProductSpecChange() {
        changeTotalAmtPromotion();
    }

    private boolean isChangeAmt(long befourDisAmt) {
        // Compares whole fen values, so an input that leaves the discounted amount unchanged is
        // ignored by editProductPrice.
        return befourDisAmt != productAmtCale.getDiscountAmt().longValue();
    }

    private void checkZeroPermission() {
        // A discounted amount of 0 or less needs the zero-discount menu verification, except for
        // the default-zero change-price case. On success or in the normal path the view is
        // refreshed, a weighed total is turned back into a count, and the resulting percentage is
        // locked. A failed check, or falling below the minimum pay amount, restores the
        // undiscounted price.
        if (productAmtCale.getDiscountAmt().longValue() <= 0 && !isChangePriceDefaultZero()) {
            ActivityManager
                    .getInstance()
                    .verifyMenuAction(
                            VerifyAction.ProductDiscountZero,
                            new OnVerifyActionListener() {

                                @Override
                                public void onVerifyAction(boolean isSuccess, String errorMsg, VerifyMenuModel verifyMenuModel) {
                                    if (isSuccess) {
                                        lockDiscount = null; // 解锁 点击回车后 产生了新的金额 则更新优惠
                                        notifyAmt();
                                        totalAmtCalcNum();
                                        lockDiscount = productAmtCale.getDiscountPct(); // 锁定 当前百分比
                                    } else {
                                        resetBefourAmt();
                                        AppInfoUtils.toast(errorMsg);
                                    }
                                }
                            });
        } else {
            if (isOutDiscount()) {
                resetBefourAmt();
            } else {
                lockDiscount = null; // 解锁 点击回车后 产生了新的金额 则更新优惠
                notifyAmt();
                totalAmtCalcNum();
                lockDiscount = productAmtCale.getDiscountPct(); // 锁定 当前百分比
            }
        }
    }

    //重量商品手动修改价格，计算出数量还原
    private void totalAmtCalcNum() {
        // Only weighed goods with a fixed prepackaged total derive the count from the unit price.
        // Example: total 1000 and discounted unit 300 give 3.333 (three decimals, half up). A zero
        // unit price sets the count to 0 rather than dividing by zero.
        if (currentProductModel != null && currentProductModel.getPrePackageedAmt() != 0 && isWeightCount) {
            if (productAmtCale.getDiscountAmt().longValue() == 0) { //折扣后的单价若为0，则不可计算出数量，数量设为0
                changeCount(0, false);
            } else {
                double countOld = BigDecimal.valueOf(currentProductModel.getPrePackageedAmt())
                        .divide(productAmtCale.getDiscountAmt(), 3, BigDecimal.ROUND_HALF_UP).doubleValue();
                changeCount(countOld, false);
            }
        }
    }

    private void resetBefourAmt() {
        // Clears the lock and sets the discounted amount equal to the product amount, which
        // removes any manual discount.
        lockDiscount = null; // 解锁
        clearDiscountAmt();
        notifyAmt();
    }

    private void updateTotalAmt() {
        // Refreshes the product UUID from its cart position and sets the base product amount from
        // the spec amount. For package products it is instead the discount price plus
        // goodsTotalAmt of each selected item's price and count, summed over every spec group.
        infoProductModel.refreshUUID(ShopCartManager.getInstance().getCartIndex(cartIndex, infoProductModel));
        long amtFen = infoProductModel.getGoodsSpecsAmt();

        if (isPackageProduct) { // 套餐 计算子项价格
            amtFen = infoProductModel.getDiscountPrice();
            for (Long specId : infoProductModel.getSelectSpecItems().keySet()) {
                List<SpecItemModel> selectSpecItemList = infoProductModel.getSelectSpecItems()
                        .get(specId);
                for (SpecItemModel specItemModel : selectSpecItemList) {
                    amtFen += (AmtHelps.goodsTotalAmt(specItemModel.getPrice(), specItemModel.count));
                }
            }
        }

        productAmtCale.setProductAmt(BigDecimal.valueOf(amtFen));
    }

    private void changeTotalAmtPromotion() {
        // Used after spec changes: recomputes the base amount, re-evaluates which price fields are
        // editable, and refreshes with lockAmt true so a locked percentage carries over to the new
        // amount.
        updateTotalAmt();
        updatePriceEtState();
        notifyAmt(true);
    }

    private void clearDiscountAmt() {
        productAmtCale.setDiscountAmt(productAmtCale.getProductAmt());
    }

    private void notifyAmt() {
        notifyAmt(false);
    }

    /**
     * 刷新商品金额和折扣
     *
     * @param lockAmt 是否锁定折扣不能重新计算 以使用当前页面操作折扣
     */
    private void notifyAmt(boolean lockAmt) {

        // A missing current product, such as a parent product without a selected child, stops the
        // refresh before any field is written.
        if (currentProductModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_bu_wan_zheng_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            return;
        }
        // The locked percentage is applied only when the caller asks for it; plain notifyAmt()
        // shows productAmtCale as it is.
        if (lockDiscount != null && lockAmt) {
            productAmtCale.setDiscountPct(lockDiscount);
        }

        XLog.i(
                TAG
                        + " 原价："
                        + productAmtCale.getProductAmt()
                        + " 折扣价："
                        + productAmtCale.getDiscountAmt()
                        + " 百分比："
                        + productAmtCale.getDiscountPct());

        productAmtTe.setText(productAmtCale.getProductAmtStr());

        if (productPriceTv != null) {
            productPriceTv.setText(
                    I18nUtils.getString(R.string.yuan_jia_b)
                            + productAmtCale.getProductAmtStr());
        }
        discountAmtTe.setText(productAmtCale.getDiscountAmtStr());
        discountTe.setText(productAmtCale.getDiscountPctStr());
        countTe.setText(StringHelp.formatDoubleCount(count));
        // For change-price products the member field shows the discounted amount. For others it
        // shows the member price, adding a smaller second line with the member points when they
        // are positive.
        if (isChangePriceProduct) {
            discountTe.setText(productAmtCale.getDiscountPctStr());
            memberAmtTe.setText(productAmtCale.getDiscountAmtStr());
        } else {
            if (infoProductModel.getMemberPoints() > 0) {
                SpannableStringBuilder memberPointsSb = new SpannableStringBuilder(StringHelp.formatMoneyFen(infoProductModel.getMemberSpecsAmt()));
                StringHelp.textSize(memberPointsSb, "\n+" + infoProductModel.getMemberPoints() + I18nUtils.getString(R.string.ji_fen), 12);
                memberAmtTe.setText(memberPointsSb);
            } else {
                memberAmtTe.setText(StringHelp.formatMoneyFen(infoProductModel.getMemberSpecsAmt()));
            }

        }

        // The zero button's label follows getDisAmt: 0 shows the gift label and anything else
        // shows the cancel-discount label. The zeroBtn case in onClick uses the same test to
        // choose its action.
        if (productAmtCale.getDisAmt() == 0) {
            zeroBtn.setText(I18nUtils.getString(R.string.zeng_song));
        } else {
            zeroBtn.setText(I18nUtils.getString(R.string.qu_xiao_nzhe_kou));
        }

        // The scale manager receives the discounted unit price and stock unit for weighed goods,
        // and a zero price with no unit otherwise.
        if (isWeightCount) {
            FyWeightViewManager.getInstance()
                    .setGoodsPrice(
                            productAmtCale.getDiscountAmt().longValue(),
                            currentProductModel.getStockUnit());
        } else {
            FyWeightViewManager.getInstance().setGoodsPrice(0, null);
        }

        // Weighed goods that are not pre-priced rerun changeCount so the total and weight text
        // match the new unit price; changeCount does not call back into notifyAmt.
        if (infoProductModel.isWeighGoods() && !infoProductModel.isPreAmt()) { // 更新重量显示的信息
            changeCount(count, true);
        }
    }

    FyWeightViewManager.FyWeightListener fyWeightListener =
            new FyWeightViewManager.FyWeightListener() {

                @Override
                public void notifyWeight(double weight, boolean isStable) {
                    // Every scale notification is forwarded to updateWeightCount, which ignores it
                    // unless both weighing checkboxes are off.
                    updateWeightCount(weight);
                }
            };

    private View.OnClickListener onCheckedClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Makes the two checkboxes mutually exclusive when one is checked; both may be
                    // unchecked, which lets scale readings drive the quantity. The count checkbox
                    // also tells the product whether to use the weight number. Both paths end in
                    // updateTotalState.
                    switch (v.getId()) {
                        case R.id.customCountCb :
                            if (customCountCb.isChecked()) {
                                customTotalPriceCb.setChecked(false);
                            }
                            infoProductModel.useWeightNum(customCountCb.isChecked());
                            break;
                        case R.id.customTotalPriceCb :
                            if (customTotalPriceCb.isChecked()) {
                                customCountCb.setChecked(false);
                            }
                            break;
                    }
                    updateTotalState();
                }
            };

    private void updateChildInfo(ProductModel productModel) {
        // Switches the panel to a newly selected child: stock and minimum quantity are re-read for
        // it.
        currentProductModel = productModel;
        initProductCount();

        checkMinCount();

        infoProductModel.setPromotionModel(null); // 初始化促销信息 需要重新计算促销
    }

    private void checkMinCount() {
        // Raises a non-weighed quantity to the product's minimum sale quantity without refreshing
        // the total; for example, a start quantity of 2 turns a count of 1 into 2. Weighed goods
        // keep whatever amount was entered.
        if (currentProductModel != null && !isWeightCount) { // 计重商品数量该怎么填就怎么填
            if (count < currentProductModel.getStartSellCopies()) {
                changeCount(currentProductModel.getStartSellCopies(), false);
            }
        }
    }

    public void onDismiss() {
        // Stops the scale before notifying the owner, and every close path ends here, including a
        // confirmed submit.
        FyWeightViewManager.getInstance().stopWeight();
        if (onProductInfoCtrlListener != null) {
            onProductInfoCtrlListener.onProductInfoDismiss();
        }
    }

    private boolean hasProductModel() {
        // True once the delayed spec refresh has bound a model, until clearCache removes it.
        return adapter.getProductModel() != null;
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view wired in initView plus the optional buttons; editable
        // fields are checked for isEnabled first so locked fields ignore taps.
        switch (v.getId()) {
            case R.id.removeCountTv :
                // Lowers the quantity by the product's sale step. It stops when the result would
                // be negative, or when the product is not yet in the cart and the result would
                // fall below the minimum sale quantity.
                if (count - currentProductModel.getAddSaleNum() < 0) {
                    return;
                }
                if (currentProductModel != null) {
                    double countTmp = count - currentProductModel.getAddSaleNum();
                    if (ShopCartManager.getInstance().getCountByProductId(currentProductModel.getGoodsId(), false) < 1
                            && countTmp < currentProductModel.getStartSellCopies()) {
                        activity.toast(I18nUtils.getString(R.string.dialogs_sell_count_start)
                                + StringHelp.formatDoubleCount(currentProductModel.getStartSellCopies()));
                        return;
                    }
                    changeCount(countTmp, true);
                    notifyAmt();
                }
                break;
            case R.id.addCountTv :
                if (currentProductModel == null || !countTe.isEnabled()) {
                    return; // 产品规格不支持编辑
                }

                // Refund lines always add exactly 1; other lines add the amount returned by
                // CartHelps.addProductCount, which is told whether this is an existing cart line.
                if (editModel.isRefund) {
                    count += 1;
                } else {
                    count +=
                            +CartHelps.addProductCount(currentProductModel, count, cartIndex != -1);
                }
                changeCount(count, true);
                notifyAmt();
                break;
            case R.id.countTe :
                if (!countTe.isEnabled()) {
                    return; // 产品规格不支持编辑
                }
                // 第一次输入的是数量
                keyboardConfig.reset()
                        .setInputType(KeyboardConfig.TextInputType.COUNT)
                        .setFirstInputClear(true);

                AppViewManager.getInstance()
                        .showNumKeyBoard(
                                countTe.getTextView(),
                                countTe,
                                new OnKeyboardListener() {

                                    @Override
                                    public void onKeyboardConfirm(String value) {
                                        double countNum = StringHelp.formatDoubleCount(value);
                                        changeCount(countNum, true);
                                        notifyAmt();
                                    }
                                });

                break;
            case R.id.zeroBtn :
                // Acts as a toggle: with no discount it locks a zero percentage and applies it;
                // with a discount it restores the undiscounted price.
                if (productAmtCale.getDisAmt() == 0) {
                    lockDiscount = BigDecimal.ZERO; // 锁定 当前百分比
                    notifyAmt(true);
                } else {
                    resetBefourAmt();
                }
                break;
            case R.id.discountAmtTe :
            case R.id.discountTe :
                if (v.getId() == R.id.discountAmtTe) {
                    if (!discountAmtTe.isEnabled()) {
                        return; // 产品规格不支持编辑
                    }
                } else {
                    if (!discountTe.isEnabled()) {
                        return; // 产品规格不支持编辑
                    }
                }
                // The amount keyboard is limited below by the minimum pay amount, and the
                // percentage keyboard accepts whole numbers up to 100; both clear on first input.
                if (v.getId() == R.id.discountAmtTe) {
                    keyboardConfig.reset().setMinValue(StringHelp.formatMoneyFen(productAmtCale.getMinPayAmt().longValue())).setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.AMT);
                    editProductPrice(true, discountAmtTe);
                } else { // 折扣只能输入到 0-100
                    keyboardConfig.reset().setMaxValue("100").setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.INT);
                    editProductPrice(false, discountTe);
                }
                break;
            case R.id.cancelBtn :
            case R.id.closeIv :
                onDismiss();
                break;
            case R.id.productDiscountTagTv :
                if (DoubleUtils.isFastDoubleClick()) {// 防止重复点击
                    return;
                }
                if (!hasProductModel()) {
                    return;
                }
                break;
            case R.id.submitBtn :
                // The double-click guard keeps a fast second tap from confirming the same line
                // twice.
                if (DoubleUtils.isFastDoubleClick()) {// 防止重复点击
                    return;
                }
                confirmCart();
                break;
            case R.id.totalAmtTv :
                onInputTotalAmt();
                break;
        }

    }

    private void onInputTotalAmt() {
        // Each keystroke, not only confirm, stores the typed total in fen as the prepackaged
        // amount in calc model "2", and derives the count from total divided by the discounted
        // unit price. changeCount is called with false so the text being typed is not overwritten.
        keyboardConfig.reset().setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.AMT); // 第一次输入的是总金额
        AppViewManager.getInstance().showNumKeyBoard(totalAmtTv, totalAmtTv,
                new OnKeyboardListener() {

                    @Override
                    public void onKeyboardValueChange(TextView et, String value) {
                        super.onKeyboardValueChange(et, value);
                        totalAmtTv.setText(value);

                        long amt = StringHelp.yuanFormatFen(value);
                        infoProductModel.setPrePackageedAmt(amt);
                        infoProductModel.setCalcModel("2");
                        infoProductModel.setBefourCalcModel(infoProductModel.getCalcModel());

                        double countGoods = AmtHelps.calcGoodsCount(amt, productAmtCale.getDiscountAmt().longValue());
                        changeCount(countGoods, false);
                        notifyAmt();
                    }
                });
    }

    /**
     * @param isAmt 是否同时刷新总价和重量信息
     */
    private void changeCount(double newCount, boolean isAmt) {
        // The order matters: count is stored before the total is computed from it.
        count = newCount;
        countTe.setText(StringHelp.formatDoubleCount(count));
        if (isWeightCount) { // 重量才需要传递数量
            infoProductModel.useWeightNum();
        }
        // Total = goodsTotalAmt(discounted unit price, count) plus the goods extra price, shown in
        // money format. The prepackaged amount is cleared because the total is now derived. The
        // weight text shows the last scale value and the configured weight pre value.
        if (isAmt) {
            totalAmtTv.setText(
                    StringHelp.formatMoneyFen(
                            AmtHelps.add(
                                    AmtHelps.goodsTotalAmt(
                                            productAmtCale.getDiscountAmt().longValue(), count),
                                    infoProductModel.getGoodsExtraPrice()))); // 计重商品数量更新则需要更新总价
            infoProductModel.setPrePackageedAmt(0);
            weightInfoTv.setText(
                    String.format(
                            I18nUtils.getString(R.string.zong_zhong_liang_bs_kgttpi_zhong_bs_kg),
                            StringHelp.formatDoubleCount(FyWeightViewManager.getInstance().getLastVal()),
                            StringHelp.formatDoubleCount(
                                    SSAppConfig.getProductConfig().getWeightPreValue())));
        }
    }

    private void editProductPrice(final boolean isDiscountAmt, TitleTextView editText) {
        // The discounted amount is captured before the keyboard opens so the confirm handler can
        // tell whether the input changed anything.
        final long befourDisAmt = productAmtCale.getDiscountAmt().longValue();
        AppViewManager.getInstance().showNumKeyBoard(editText.getTextView(), editText, new OnKeyboardListener() {

            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);

                // For change-price products the amount field sets the product price itself; for
                // others it sets the discounted amount. The percentage field sets the discount
                // percentage.
                if (isDiscountAmt) {
                    if (isChangePriceProduct) {
                        long PriceFen = StringHelp.yuanFormatFen(value); // 改价商品将输入值作为所采集的价格
                        productAmtCale.setProductAmt(BigDecimal.valueOf(PriceFen));
                    } else {
                        productAmtCale.setDiscountAmtStr(value);
                    }
                } else {
                    productAmtCale.setDiscountPctStr(value);
                }

                // An unchanged discounted amount skips the zero and minimum checks and keeps the
                // current lock.
                if (!isChangeAmt(befourDisAmt)) {
                    return;
                }

                checkZeroPermission();
            }
        });
    }

    private boolean isOutDiscount() {
        // Applies only while price editing is allowed and a positive minimum pay amount exists.
        // Example: product 1000, minimum 800, discounted 700 is out of range. The toast then shows
        // the largest allowed discount, 1000 - 800 = 200, or the minimum discount text when one is
        // set.
        boolean isOut = isCanEditCountPrice
                && productAmtCale.getMinPayAmt().longValue() > 0
                && productAmtCale.getDiscountAmt().longValue()
                < productAmtCale.getMinPayAmt().longValue();

        if (isOut) {
            if (TextUtils.isEmpty(productAmtCale.getMinDiscountStr())) {
                AppInfoUtils.toast(
                        I18nUtils.getString(R.string.dan_pin_zhe_kou_jin_e_bu_neng_chao_guo)
                                + StringHelp.formatSymbolMoneyFen(
                                productAmtCale.getProductAmt().longValue()
                                        - productAmtCale.getMinPayAmt().longValue()));
            } else {
                AppInfoUtils.toast(
                        I18nUtils.getString(R.string.dan_pin_zhe_kou_bu_neng_di_yu)
                                + productAmtCale.getMinDiscountStr());
            }
        }
        return isOut;
    }

    private void confirmCart() {
        // Checks run cheapest and most basic first: product present, positive quantity, spec
        // selections, minimum discount, buyability, then minimum sale quantity and stock for
        // non-weighed goods. Only then does the zero-price confirmation or verification run.
        if (currentProductModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zi_shang_pin_bu_cun_zai_huo_yi_gu_qing_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            return;
        }

        // One-product business mode lets a quantity of 0 or less through.
        boolean isDeskCustomer = ShopCartManager.getInstance().isOneProductBusi();
        if (count <= 0 && !isDeskCustomer) {
            activity.toast(I18nUtils.getString(R.string.dialogs_sell_count_big_than0));
            return;
        }

        if (!ProductUtils.veritySpecModel(infoProductModel)) { // 校验多规格没选和不支持的选中规格产品
            return;
        }

        if (isOutDiscount()) {
            return;
        }

        if (!ProductUtils.isItemCanBuy(infoProductModel)) { // 校验所选产品是否可以购买
            return;
        }

        if (!isWeightCount) {
            if (currentProductModel.getStartSellCopies() > count) {
                AppInfoUtils.toast(
                        I18nUtils.getString(R.string.gai_shang_pin_zui_di_qi_shou_shu_liang_b)
                                + StringHelp.formatDoubleCount(
                                currentProductModel.getStartSellCopies()));
                return;
            }

            // When editing a line, its existing quantity is passed so stock is checked on the
            // difference rather than the full amount; -1 stops submission.
            double editCount = 0;
            if (cartIndex >= 0) {
                editCount = editModel.getCount();
            }

            double canBuyCount =
                    CartHelps.isCanBuyCount(
                            currentProductModel, count, editCount); // 修改时判断差值
            if (canBuyCount == -1) {
                return; // 库存不足
            }
        }

        // A zero price on a new default-zero change-price product asks for confirmation. Any other
        // price below 1 fen needs the zero-discount verification, and a failed check just leaves
        // the panel open.
        if (isChangePriceDefaultZero() && productAmtCale.getDiscountAmt().signum() == 0) {
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi), I18nUtils.getString(R.string.change_price_zero_confirm),
                    I18nUtils.getString(R.string.shi_6), I18nUtils.getString(R.string.fou), null, (di, cliType) -> {
                        di.dismiss();
                        confirmCount();
                    });
        } else {
            if (productAmtCale.getDiscountAmt().longValue() < 1) {
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.ProductDiscountZero, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean isSuccess, String errorMsg, VerifyMenuModel verifyMenuModel) {
                        if (isSuccess) {
                            confirmCount();
                        }
                    }
                });
            } else {
                confirmCount();
            }
        }

    }

    private void confirmCount() {
        // Second round of checks, run only after confirmCart's checks: employee commissions,
        // package spec copying into the package list, checkout and purchase rules.
        if (!adapter.checkEmployeeOrderCommission()) {
            return;
        }

        if (isPackageProduct) {// 套餐产品 赋值 规格信息到
            if (!editModel.setPckProductListBySelectSpec(infoProductModel, true)) {
                return;
            }
        }

        if (currentProductModel == null) {
            activity.toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin));
            return;
        }

        if (!CartHelps.isProductCheckOut(currentProductModel)) {
            return;
        }

        if (!ProductUtils.isCanBuy(currentProductModel)) {
            return;
        }
        if (!LMAppConfig.isDeskBusi) {
            infoProductModel.useWeightNum();
        }

        // Weighed goods without a fixed total and not using the weight number are bought as one
        // unit, so count becomes 1 and realBuyCount stays 1. Otherwise the stock helper returns
        // the buyable quantity, using the existing line quantity as the base when editing. A
        // negative result or a count above it stops the submission.
        double realBuyCount = 1;
        if (isWeightCount && infoProductModel.getPrePackageedAmt() <= 0
                && !infoProductModel.isUseWeightNum()) { // 计重商品只允许购买1份
            count = 1;
        } else {
            if (cartIndex < 0) {
                realBuyCount = CartHelps.isCanBuyCount(currentProductModel, count, 0);
            } else {
                realBuyCount =
                        CartHelps.isCanBuyCount(
                                currentProductModel,
                                count,
                                editModel.getCount()); // 进行差值判断 防止修改数量后提交依然和原始数量比较
            }
        }

        if (realBuyCount < 0) {
            return;
        }

        if (count > realBuyCount) { // 库存不足
            AppInfoUtils.toast(R.string.inventory_shortage);
            return;
        }

        if (!currentProductModel.isStartSellPrice()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_qi_shou_jia_ge_bu_neng_di_yu, StringHelp.formatSymbolMoneyFen(currentProductModel.getStartSellPrice())));
            return;
        }

        // A non-null commission list from the adapter is attached to the product, and non-empty
        // lists are logged as JSON.
        List<OrderCommissionModel> orderCommissionList = adapter.getEmployeeOrderCommissionList();
        if (orderCommissionList != null) {
            infoProductModel.commissionCalcList = orderCommissionList;
            if (!orderCommissionList.isEmpty()) {
                XLog.i("ProductViewCtrl 确认商品提成 goodsId=" + infoProductModel.getGoodsId()
                        + " commissionList=" + OrderCommissionModel.toJSONArray(orderCommissionList));
            }
        }
        // Writes the final discount and prices into infoProductModel before it is cached, given a
        // discount reason and passed on.
        updateProductAmt();

        // 回显，改价记住价格
        if (isChangePriceProduct) {
            ProductCacheModel model = new ProductCacheModel();
            model.setGoodsId(infoProductModel.getGoodsId());
            model.setGoodsPrice(infoProductModel.getCashierDisAmt());
            SqliteProductManager.getInstance().saveProductCache(model);
        }

        infoProductModel.sortSelectSpec();
        updateProductDiscountReason();
        boolean isCountChange = befourCount == count ? false : true; // 数量是否变化
        // With a listener, the finished line goes to it; for edits, the original cart line is
        // updated first and passed instead of the copy. Without a listener the line is added to or
        // refreshed in ShopCartManager directly. Both paths run the prepackaged auto-discount
        // first.
        if (onCartProductListener != null) {
            CartProductModel confirmModel = editModel;
            if (!isAddProduct()) {
                cartModel.setCount(count);
                cartModel.setPckProductList(editModel.getPckProductList());
                cartModel.setProductModel(infoProductModel);

                confirmModel = cartModel;
            }
            AppCalcManager.getInstance().prePackageProductAutoDiscount(confirmModel);
            onCartProductListener.onConfirmCartProduct(cartIndex, confirmModel); // 交给上层进行操作
        } else {
            if (isAddProduct()) {
                editModel.updateUnionCount(isCountChange);
                AppCalcManager.getInstance().prePackageProductAutoDiscount(editModel);
                ShopCartManager.getInstance().addProduct(editModel);
            } else {
                cartModel.setCount(count);
                cartModel.setProductModel(infoProductModel);
                cartModel.setPckProductList(editModel.getPckProductList());
                cartModel.updateUnionCount(isCountChange); // 更新总数量
                AppCalcManager.getInstance().prePackageProductAutoDiscount(cartModel);
                ShopCartManager.getInstance().refreshProduct(cartIndex, cartModel);
            }

        }
        // Remembers the weighing checkbox choices for the next weighed product.
        if (isWeightCount) { // 记录用户编辑习惯 总价/自动添加
            SharedPreferencesUtil.put("isCustomCount", customCountCb.isChecked());
            SharedPreferencesUtil.put("isCustomTotalAmt", customTotalPriceCb.isChecked());
        }
        onDismiss();

    }

    private void updateProductDiscountReason() {
        // Uses the line that actually reaches the cart. A discount reason is requested only for a
        // cashier discount other than 100 on a positive discount price, and only when the config
        // requires it. An audit record is appended and the remark dialog opens; its result is
        // stored on that line, found again by UUID because a new line's index was not known
        // before. In every other case the reason is cleared.
        CartProductModel discountCartModel = isAddProduct() ? editModel : cartModel;
        if (infoProductModel.getDiscountPrice() > 0 && infoProductModel.getCashierDiscount() != 100 && SSAppConfig.getGeneralConfig().isProductDisInputMemo()) { // 确定后有优惠,需要判断备注是否可编辑
            PrintUtils.appendPHAuditTrailRecord("DISCOUNT_APPLY", "Cart Session", "Discount: %" + infoProductModel.getCashierDiscount(), infoProductModel.getDisDiscountReason(), "Applied " + infoProductModel.getCashierDiscount() + "% discount, new amount " + infoProductModel.getCashierDisAmt());
            DialogUtils.showRemarkDialog(activity, "07", infoProductModel.getDisDiscountReason(), new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean appRemarkBean) {
                    discountCartModel.getProductModel().setDisDiscountReason(appRemarkBean.remark);
                    ShopCartManager.getInstance().refreshProduct(ShopCartManager.getInstance().indexOfProductUUID(infoProductModel.getUuid()), discountCartModel);
                }
            });
        } else {
            infoProductModel.setDisDiscountReason("");
            discountCartModel.getProductModel().setDisDiscountReason("");
        }
    }

    private void updateProductAmt() {
        // The cashier discount is taken from the real percentage string via
        // StringHelp.getMinDiscount before any price is written.
        infoProductModel.setCashierDiscount(StringHelp.getMinDiscount(productAmtCale.getRealDiscountPctStr())); // 更新商品折扣
        // Change-price products store the discounted amount minus the total item amount as both
        // discount and member price, never below 0. Example: 1200 - 200 = 1000, while items worth
        // 1500 give 0.
        if (isChangePriceProduct) {
            long disPrice = productAmtCale.getDiscountAmt().longValue() - infoProductModel.getTotalItemAmt();
            if (disPrice < 0) {
                disPrice = 0;
            }
            infoProductModel.setDiscountPrice(disPrice);
            infoProductModel.setMemberPrice(disPrice);
        }
        infoProductModel.setCashierDisAmt(productAmtCale.getDiscountAmt().longValue()); // 商品折扣后总价
        infoProductModel.updateGoodsExtraDisPrice();

        // A manual discount replaces any promotion, but only when editing was allowed; locked
        // promotion lines keep theirs.
        if (isCanEditCountPrice) {
            if (productAmtCale.getDisAmt() != 0) { // 输入了优惠后 则去除促销
                infoProductModel.setPromotionModel(null);
            }
        }
        // The quantity is written into editModel here, after the prices, so both reach the cart
        // together.
        editModel.setCount(count);

        Log.d(TAG, "PromotionId=" + infoProductModel.getPromotionId() + " GoodsPromotionWay=" + infoProductModel.getGoodsPromotionWay());
        Log.d(TAG, "商品原单价：" + infoProductModel.getExtraProductPrice()
                + " 折扣后价格：" + infoProductModel.getExtraProductDisPrice() + " 单品："
                + infoProductModel.getCashierDisAmt()
                + " 折扣比例：" + infoProductModel.getCashierDiscount() + "%"
                + " goodsExtraPrice：" + infoProductModel.getGoodsExtraPrice()
                + " goodsExtraDisPrice：" + infoProductModel.getGoodsExtraDisPrice());
    }

    /**
     * Told when the panel closes; it may be null.
     */
    private OnProductInfoCtrlListener onProductInfoCtrlListener;

    public void setOnProductInfoCtrlListener(
            OnProductInfoCtrlListener onProductInfoCtrlListener) {
        this.onProductInfoCtrlListener = onProductInfoCtrlListener;
    }

    public interface OnProductInfoCtrlListener {

        void onProductInfoDismiss();
    }

}
