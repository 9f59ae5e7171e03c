/*
 * Shows and edits one shopping-cart line in a side panel: its spec and add-on list, unit price,
 * member price and discount percentage. initView must run before anything else, because it
 * inflates the layout and creates the adapter and text views that almost every other method
 * dereferences. showProductInfo first adds the product to the cart, while editCartProductModel and
 * updateDetailNo attach to an existing line; all three reach initDetailNo, which checks the
 * product, reloads the spec list when the line changed, and refreshes the amounts. Spec clicks and
 * numeric-keyboard edits change productAmtCale, and updateCartModel then writes those amounts into
 * the product model and pushes the line back through ShopCartManager. The fields detailNo and
 * cartIndex identify the line being edited and are shared by every one of these paths.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.ProductSpecAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ProductSpecDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives spec-row clicks from its own ProductSpecAdapter and clicks on the price, discount and
 * discount-tag views.
 */
public class ProductInfoView extends ConstraintLayout implements ProductSpecAdapter.OnProductSpecListener, View.OnClickListener {

    private static final String TAG = "ProductInfoView";
    private BaseActivity activity;

    TextView promotionInfoTv;
    TextView productPriceTv;
    TextView productMemberPriceTv;
    TextView productDiscountTv;
    TextView productDiscountTagTv;
    TextView productPriceTagTv;
    TextView productMemberPriceTagTv;
    private RecyclerView productSpecListView;
    ProductSpecAdapter adapter;


    /**
     * Product model of the line being edited, taken from editModel in productVerity; spec and
     * price edits mutate it in place before it is written back to the cart.
     */
    ProductModel infoProductModel;
    /**
     * Cart line being edited; after an add, it is replaced by the instance held in the cart's list
     * so later writes affect the stored line.
     */
    CartProductModel editModel;
    /**
     * Holds the subtotal (product amount), the discounted amount, the percentage and the minimum
     * payable amount, all in fen; display, enablement and write-back all read from it.
     */
    ProductAmtCale productAmtCale = new ProductAmtCale();
    /**
     * A negative index tells initDetailNo to add editModel to the cart before editing it.
     */
    private int cartIndex = -1;

    /**
     * Detail number of the shown line, or -1 after resetProduct; comparing it with the incoming
     * line's number decides whether the spec list must be rebuilt.
     */
    long detailNo;
    View emptyView;


    boolean isParentProduct;//是否为父商品
    boolean isSpecProduct;//是否有规格或附加商品
    boolean isPackageProduct;//是否为套餐商品
    boolean isChangePriceProduct;//换价商品
    Layer bottomFlow;

    ProductModel currentProductModel;
    private ProductSpecAdapter.OnProductSpecListener onProductSpecListener;
    /**
     * Recomputed in updateProductState; when true and a discount amount exists, updateCartModel
     * drops the product's promotion.
     */
    boolean isCanEditCountPrice = true;//存在优惠活动且收银优惠价不等于规格价时为false


    public ProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Call once, after the view has layout params, because updateConfig writes into
     * getLayoutParams().
     */
    public void initView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_product_info_layout, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        updateConfig();
        emptyView = findViewById(R.id.emptyView);
        promotionInfoTv = findViewById(R.id.promotionInfoTv);
        promotionInfoTv.setVisibility(View.GONE);
        productPriceTv = findViewById(R.id.productPriceTv);
        productMemberPriceTv = findViewById(R.id.productMemberPriceTv);
        productDiscountTv = findViewById(R.id.productDiscountTv);
        productSpecListView = findViewById(R.id.productSpecListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productSpecListView.setLayoutManager(layoutManager);
        adapter = new ProductSpecAdapter();
        adapter.setOnProductSpecListener(this);
        // Cashier remarks are stored on the product and written to the cart immediately; before a
        // product is loaded they are ignored.
        adapter.setOnAppRemarkListener(new RemarkLayout.OnAppRemarkListener() {
            @Override
            public void onAppRemarkChange(String remark) {
                if (infoProductModel == null) return;
                infoProductModel.setDishCashierMemo(remark);
                updateCartModel();
            }
        });
        productSpecListView.setAdapter(adapter);
        // The measured width is 0 until a layout pass has run, so it is read after a 100 ms delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setMaxWidth(productSpecListView.getMeasuredWidth());
            }
        }, 100);
        // resetProduct needs the adapter, the text views and emptyView, so it must follow their
        // lookups.
        resetProduct();
        productPriceTv.setOnClickListener(this);
        productDiscountTv.setOnClickListener(this);

        bottomFlow = findViewById(R.id.bottomFlow);
        productPriceTagTv = findViewById(R.id.productPriceTagTv);
        productMemberPriceTagTv = findViewById(R.id.productMemberPriceTagTv);
        productDiscountTagTv = findViewById(R.id.productDiscountTagTv);
        productDiscountTagTv.setOnClickListener(this);
        // Each label is the translated text followed by the currency symbol and a closing
        // parenthesis.
        productPriceTagTv.setText(I18nUtils.getString(R.string.dan_jia_1) + SSAppConfig.getGeneralConfig().getMoneySymbol() + ")");
        productMemberPriceTagTv.setText(I18nUtils.getString(R.string.hui_yuan_jia_o) + SSAppConfig.getGeneralConfig().getMoneySymbol() + ")");
        productDiscountTagTv.setText(I18nUtils.getString(R.string.huan_zhe_kou_o) + SSAppConfig.getGeneralConfig().getMoneySymbol() + ")");
    }
    /**
     * Base panel width in dp, scaled by the configured percentage.
     */
    int defaultWidth = 380;

    /**
     * Starts at 100, so a configured 100 % leaves the laid-out width untouched.
     */
    int lastWidthPct = 100;

    /**
     * Resizes only when the percentage changed; for example, 80 % gives 380 × 80 / 100 = 304 dp,
     * converted to pixels.
     */
    public void updateConfig() {
        if (lastWidthPct == SSAppConfig.getProductConfig().getChayinProductWidth()) return;
        lastWidthPct = SSAppConfig.getProductConfig().getChayinProductWidth();
        getLayoutParams().width = AppInfoUtils.dipToPx(defaultWidth * lastWidthPct / 100f);
    }


    /**
     * Edits an existing line at a known cart index without adding it again.
     */
    public void editCartProductModel(CartProductModel model, int cartIndex) {
        initProductModel(model, cartIndex, false);
    }


    /**
     * Passes index -1, so initDetailNo adds the product to the cart as a new line.
     */
    public void showProductInfo(CartProductModel model, boolean isShow) {
        initProductModel(model, -1, isShow);
    }


    /**
     * 商品弹窗初始化
     */
    private void initProductModel(CartProductModel editModel, int cartIndex, boolean isShow) {
        // Does nothing until initView has created the adapter; a null model or product clears the
        // panel.
        if (adapter == null) return;
        if (editModel == null || editModel.getProductModel() == null) {
            resetProduct();
            return;
        }
        this.cartIndex = cartIndex;
        this.editModel = editModel;
        initDetailNo();
    }

    /**
     * Refreshes the type flags from editModel's product. A parent product needs a selected child;
     * if there is none, or a plain product resolves to null, a toast is shown, the panel is
     * cleared and false is returned.
     */
    private boolean productVerity() {
        infoProductModel = editModel.getProductModel();
        isParentProduct = infoProductModel.isParentProduct();
        isSpecProduct = infoProductModel.isHasSpecRelate();
        isPackageProduct = infoProductModel.isPackage();
        isChangePriceProduct = infoProductModel.isChangePriceProduct();
        currentProductModel = getCurrentProduct();
        if (currentProductModel == null) {
            if (isParentProduct) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zi_shang_pin_bu_cun_zai_huo_yi_gu_qing_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            } else {
                AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_bu_wan_zheng_dqing_jian_cha_shang_pin_hou_zai_shi_i));
            }
            resetProduct();
            return false;
        }
        return true;
    }

    /**
     * Add path: package items are listed without a count check, the line is added to the cart, and
     * a negative index aborts. Edit path: only the detail number is compared and stored. Both
     * paths then register the number with the cart as the line being edited.
     */
    private void initDetailNo() {
        boolean loadProductSpecView = cartIndex < 0;
        if (loadProductSpecView) {
            updatePackageList(false);
            cartIndex = ShopCartManager.getInstance().addProduct(editModel, false);
            if (cartIndex < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_bu_wan_zheng_dqing_jian_cha_shang_pin_hou_zai_shi_i));
                resetProduct();
                return;
            }
            // Re-reads the line from the cart so edits go to the stored instance, not to the
            // caller's object.
            editModel = ShopCartManager.getInstance().getNewProductList().get(cartIndex);
            loadProductSpecView = detailNo != editModel.getItemDisData().getDetailNo();
            detailNo = editModel.getItemDisData().getDetailNo();
            ShopCartManager.getInstance().setEditDetailNo(detailNo);
            ShopCartManager.getInstance().notifyChange(cartIndex, editModel.getProductModel(), 8);
            XLog.d(TAG + " 新增商品 detailNo=" + detailNo + " " + editModel.getProductModel() + " cartIndex=" + cartIndex + " loadProductSpecView=" + loadProductSpecView);
        } else {
            loadProductSpecView = detailNo != editModel.getItemDisData().getDetailNo();
            XLog.d(TAG + " 编辑商品 detailNo=" + editModel.getItemDisData().getDetailNo() + " lastDetailNo=" + detailNo + " " + editModel.getProductModel() + " cartIndex=" + cartIndex + " loadProductSpecView=" + loadProductSpecView);
            detailNo = editModel.getItemDisData().getDetailNo();
            ShopCartManager.getInstance().setEditDetailNo(detailNo);
        }
        if (!productVerity()) return;
        // Rebuilding the adapter only for a different line keeps spec selections that are in
        // progress when the same line is refreshed.
        if (loadProductSpecView) adapter.setProductModel(infoProductModel);
        updateProductState();
        ShopCartManager.getInstance().showProductInfo(infoProductModel);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * The order matters: the subtotal is computed first, because the enablement check and the
     * display both read it, and the stored cashier amount becomes the current discounted amount.
     */
    private void updateProductState() {
        if (infoProductModel == null) return;
        updateTotalAmt();
        productAmtCale.setDiscountAmt(BigDecimal.valueOf(infoProductModel.getCashierDisAmt()));
        // Editing is blocked while a promotion sets a cashier amount different from the spec
        // price; for example, spec price 1000 with a promotion giving 800 sets the flag to false.
        if (infoProductModel.getPromotionModel() != null && infoProductModel.getCashierDisAmt() != infoProductModel.getGoodsSpecsPrice()) {
            isCanEditCountPrice = false;
        } else {
            isCanEditCountPrice = true;
        }
        showPromotionInfo();
        updatePriceEtState();
        notifyAmt();
    }


    /**
     * 获取当前父商品或子商品
     */
    private ProductModel getCurrentProduct() {
        if (infoProductModel == null) return null;
        if (isParentProduct) return infoProductModel.getSelectChindModel();
        return infoProductModel;
    }


    /**
     * 商品价格状态修改 控制是否可编辑
     */
    private void updatePriceEtState() {
        if (infoProductModel.isPromptionCashier() || isPackageProduct) {
            productDiscountTv.setEnabled(false);
            productPriceTv.setEnabled(false);
            productDiscountTagTv.setEnabled(false);
        } else {//非整单活动且非套餐时按最低支付金额控制是否可编辑
            // Example: subtotal 1000 and minimum pay 1000 lock both fields, while a minimum of 800
            // unlocks them; a zero subtotal always unlocks them.
            if (productAmtCale.getProductAmt().longValue() > 0 && productAmtCale.getMinPayAmt().longValue() >= productAmtCale.getProductAmt().longValue()) {
                productDiscountTv.setEnabled(false);
                productPriceTv.setEnabled(false);
            } else {
                productDiscountTv.setEnabled(true);
                productPriceTv.setEnabled(true);
            }
            // Change-price products may edit the amount but not the percentage.
            if (isChangePriceProduct) {
                productDiscountTv.setEnabled(false);
            }
            productDiscountTagTv.setEnabled(true);
        }
    }

    public void setOnProductSpecListener(ProductSpecAdapter.OnProductSpecListener onProductSpecListener) {
        this.onProductSpecListener = onProductSpecListener;
    }

    @Override
    public void onProductSpecSelect(int clickType, int position, int specIndex, int specItemIndex) {
        Log.d(TAG, "onProductSpecSelect " + position + " " + specIndex + " " + specItemIndex);
        ProductSpecModel specModel = infoProductModel.getSpecList().get(specIndex);
        SpecItemModel pkgItemModel = specModel.getSpecItemList().get(specItemIndex);
        if (isParentProduct) {
            if (specModel.getSpecId() == infoProductModel.getGoodsId()) {
                infoProductModel.updateChildSpecItems(pkgItemModel.getSpecDetailId());
                adapter.setProductModel(infoProductModel);
                updateChildInfo(pkgItemModel.productModel);
            } else {//子商品 属性变更
                ProductUtils.specItemCountUpdate(clickType, infoProductModel, specModel, pkgItemModel);
            }
            changeTotalAmtPromotion();
        } else {
            if (pkgItemModel.isMust()) return;
            if (!CartHelps.isProductCheckOut(pkgItemModel.productModel)) return;
            // True when the clicked item is not yet in the selection for its spec.
            boolean isAdd = !infoProductModel.getSelectSpecItems().get(specModel.getSpecId()).contains(pkgItemModel);
            if (pkgItemModel.isCanSelect(isAdd)) {//商品可选时弹窗编辑属性
                // The dialog edits a copy, so the listed item changes only when the dialog is
                // confirmed.
                SpecItemModel finalPkgItemModel = pkgItemModel.copyNewItemModel();
                ProductSpecDialog dialog = new ProductSpecDialog(getContext(), true);
                dialog.setPackageSubProduct(true);
                dialog.show();
                dialog.setModel(finalPkgItemModel.productModel);
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProductUtils.specItemCountUpdate(clickType, infoProductModel, specModel, finalPkgItemModel);
                        // On confirm, the copy takes its price and main-language name from the
                        // product edited in the dialog.
                        finalPkgItemModel.setPrice(finalPkgItemModel.productModel.getGoodsSpecsPrice());
                        finalPkgItemModel.setDetailDesc(finalPkgItemModel.productModel.getGoodsNameMainLanguage());
                        adapter.notifyDataSetChanged();
                        changeTotalAmtPromotion();
                    }
                });
            } else {
                ProductUtils.specItemCountUpdate(clickType, infoProductModel, specModel, pkgItemModel);
                changeTotalAmtPromotion();
            }
        }
    }


    @Override
    public void onProductSpecChange() {
        changeTotalAmtPromotion();
    }

    /**
     * 是否有商品模型
     */
    private boolean hasProductModel() {
        return adapter.getProductModel() != null;
    }

    /**
     * Compares the current discounted amount with the value captured before keyboard entry.
     */
    private boolean isChangeAmt(long afterDisAmt) {
        return afterDisAmt != productAmtCale.getDiscountAmt().longValue();
    }

    /**
     * 检查是否有0元权限
     */
    private void checkZeroPermission() {
        long afterDisAmt = productAmtCale.getDiscountAmt().longValue();
        if (afterDisAmt > 0) {
            if (productAmtCale.getMinPayAmt().longValue() > afterDisAmt) {//低于最低支付金额，不充许
                resetBefourAmt();
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_zui_di_zhi_fu_b) + StringHelp.formatMoneyFen(productAmtCale.getMinPayAmt().longValue()));
            } else {
                manalProductPrice();
                clearPromotion();
            }
        } else {//判断是否有0元权限
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.ProductDiscountZero, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean verify, String content, VerifyMenuModel model) {
                    if (verify) {
                        manalProductPrice();
                        clearPromotion();
                    } else {
                        resetBefourAmt();
                        AppInfoUtils.toast(content);
                    }
                }
            });
        }
    }

    /**
     * 修改时清除商品的优惠活动信息
     */
    private void clearPromotion() {
        infoProductModel.setPromotionModel(null);
    }

    /**
     * Sets the discounted amount back to the full subtotal rather than the pre-edit value, then
     * writes it through.
     */
    private void resetBefourAmt() {
        clearDiscountAmt();
        manalProductPrice();
    }


    /**
     * 更新商品小计
     */
    private void updateTotalAmt() {
        infoProductModel.refreshUUID(ShopCartManager.getInstance().getCartIndex(cartIndex, infoProductModel));
        long totalAmt;
        if (isPackageProduct) {
            totalAmt = infoProductModel.getDiscountPrice();
            for (Long id : infoProductModel.getSelectSpecItems().keySet()) {
                for (SpecItemModel item : infoProductModel.getSelectSpecItems().get(id)) {
                    totalAmt += AmtHelps.goodsTotalAmt(item.getPrice(), item.count);
                }
            }
        } else {
            totalAmt = infoProductModel.getGoodsSpecsAmt();
        }
        productAmtCale.setProductAmt(BigDecimal.valueOf(totalAmt));
    }

    /**
     * 修改商品金额  清除商品优惠
     */
    private void changeTotalAmtPromotion() {
        updateTotalAmt();
        notifyAmt();
        updateCartModel();
    }

    /**
     * 用金额计算 商品信息
     */
    public void manalProductPrice() {
        settingProductModelPrice();
        notifyAmt();
        updateCartModel();
    }

    /**
     * 设置商品收银优惠金额及折扣
     */
    private void settingProductModelPrice() {
        infoProductModel.setCashierDisAmt(productAmtCale.getDiscountAmt().longValue());
        // The percentage string passes through StringHelp.getMinDiscount before it is stored.
        infoProductModel.setCashierDiscount(StringHelp.getMinDiscount(productAmtCale.getRealDiscountPctStr()));
    }

    /**
     * 清除折扣金额
     */
    private void clearDiscountAmt() {
        productAmtCale.setDiscountAmt(productAmtCale.getProductAmt());
    }

    /**
     * 更输金额信息
     */
    private void notifyAmt() {
        XLog.i(TAG + " 原价：" + productAmtCale.getProductAmt() + " 折扣价：" + productAmtCale.getDiscountAmt() + " 百分比：" + productAmtCale.getDiscountPct());
        productDiscountTv.setText(productAmtCale.getDiscountPctStr());
        //实际支付 直接跟显金额
        productPriceTv.setText(StringHelp.formatMoneyFen(productAmtCale.getDiscountAmt().longValue()));
        if (isChangePriceProduct) {
            productMemberPriceTv.setText(productPriceTv.getText());
        } else if (infoProductModel.getMemberPoints() > 0) {
            SpannableStringBuilder text = new SpannableStringBuilder(StringHelp.formatMoneyFen(infoProductModel.getMemberSpecsAmt()));
            StringHelp.textSize(text, "\n+" + infoProductModel.getMemberPoints() + I18nUtils.getString(R.string.ji_fen), 12);
            productMemberPriceTv.setText(text);
        } else {
            productMemberPriceTv.setText(StringHelp.formatMoneyFen(infoProductModel.getMemberSpecsAmt()));
        }
    }


    /**
     * If the line is no longer found by detailNo, the panel is cleared instead of writing. A
     * failed package count check stops the write after its toast.
     */
    private void updateCartModel() {
        CartProductModel findProduct = ShopCartManager.getInstance().findCartProductModel(detailNo);
        XLog.d(TAG + " detailNo=" + detailNo + " updateCartModel更新购物车 检测商品存在情况=" + findProduct);
        if (findProduct == null) {
            resetProduct();
            return;
        }
        if (!updatePackageList(true)) return;
        infoProductModel.setCashierDiscount(StringHelp.getMinDiscount(productAmtCale.getRealDiscountPctStr()));
        if (isChangePriceProduct) {
            // Example: an entered 1500 with 400 of item amounts gives a base price of 1100; an
            // entry of 300 gives -100, which is floored to 0.
            long changePrice = productAmtCale.getDiscountAmt().longValue() - infoProductModel.getTotalItemAmt();
            if (changePrice < 0) changePrice = 0;
            infoProductModel.setDiscountPrice(changePrice);
            infoProductModel.setMemberPrice(changePrice);
        }
        infoProductModel.setCashierDisAmt(productAmtCale.getDiscountAmt().longValue());
        // Called after the cashier amount is set, so the extra discount price is derived from the
        // new amount.
        infoProductModel.updateGoodsExtraDisPrice();
        if (isCanEditCountPrice && productAmtCale.getDisAmt() != 0) {
            infoProductModel.setPromotionModel(null);
        }
        editModel.setProductModel(infoProductModel);
        editModel.setPckProductList(editModel.getPckProductList());
        // Pushes the updated line into the cart at cartIndex.
        ShopCartManager.getInstance().refreshProduct(cartIndex, editModel);
    }

    /**
     * 套餐列表更新
     *
     * @param check 是否检查套餐数量
     * @return 套餐数量不足时返回false
     */
    private boolean updatePackageList(boolean check) {
        if (editModel.getProductModel().isPackage()) {
            if (editModel.getPckProductList() != null) {
                editModel.getPckProductList().clear();
            } else {
                editModel.setPckProductList(new ArrayList<>(10));
            }
            if (editModel.getProductModel() != null && editModel.getProductModel().getSelectSpecItems() != null) {
                for (Long specId : editModel.getProductModel().getSelectSpecItems().keySet()) {
                    ProductSpecModel specModel = editModel.getProductModel().findSpecModel(specId);
                    if (check) {//套餐数量是否充足
                        // A spec with fewer chosen items than its required count stops the rebuild
                        // with a toast.
                        if (specModel.currentCount < specModel.getSelectCount()) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.alert_package_count_error));
                            return false;
                        }
                    }
                    for (SpecItemModel item : editModel.getProductModel().getSelectSpecItems().get(specId)) {
                        editModel.getPckProductList().add(new CartProductModel(AmtHelps.multiply(item.getPackageNumber(), item.count), item.productModel));
                    }
                }
            }
        }
        return true;
    }


    /**
     * Setting detailNo to -1 makes any non-negative detail number count as a different line,
     * forcing a spec reload next time.
     */
    public void resetProduct() {
        detailNo = -1;
        adapter.setProductModel(null);
        productPriceTv.setText("-");
        productMemberPriceTv.setText("-");
        productDiscountTv.setText("-");
        productDiscountTv.setEnabled(false);
        productPriceTv.setEnabled(false);
        promotionInfoTv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    private void updateChildInfo(ProductModel currentProductModel) {
        this.currentProductModel = currentProductModel;
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.productPriceTv:
            case R.id.productDiscountTv:
                KeyboardConfig keyboardConfig = AppViewManager.getInstance().getNumKeyConfig();
                if (v.getId() == R.id.productPriceTv) {//优惠价格
                    if (!productPriceTv.isEnabled()) return;
                    keyboardConfig.reset().setMinValue(StringHelp.formatMoneyFen(productAmtCale.getMinPayAmt().longValue())).setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.AMT);
                    editProductPrice(true, productPriceTv);
                } else {
                    if (!productDiscountTv.isEnabled()) return;
                    keyboardConfig.reset().setMaxValue("100").setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.AMT);
                    editProductPrice(false, productDiscountTv);
                }
                break;
            case R.id.productDiscountTagTv:
                // Debounced; needs a loaded product and skips packages before opening the
                // promotion-change dialog for the line.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (!hasProductModel()) return;
                    if (isPackageProduct) {//套餐商品不允许变价
                        return;
                    }
                    DialogUtils.cartChangePromotionProduct(editModel);
                }
                break;
        }
    }

    /**
     * 改价
     */
    private void editProductPrice(final boolean isDiscountAmt, TextView view) {
        final long befourDisAmt = productAmtCale.getDiscountAmt().longValue();
        AppViewManager.getInstance().showNumKeyBoard(view, view, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                if (isDiscountAmt) {
                    if (isChangePriceProduct) {
                        long disAmt = StringHelp.yuanFormatFen(value);
                        productAmtCale.setProductAmt(BigDecimal.valueOf((disAmt)));
                    } else {
                        productAmtCale.setDiscountAmtStr(value);
                    }
                } else {
                    productAmtCale.setDiscountPctStr(value);
                }
                if (!isChangeAmt(befourDisAmt)) return;
                checkZeroPermission();
            }
        });
    }


    /**
     * The same line with a non-negative number only refreshes the amounts, keeping the spec list;
     * a negative number clears the panel. A different line is looked up, and with a non-negative
     * index initDetailNo takes its edit path.
     */
    public void updateDetailNo(long newDetailNo, int cartIndex) {
        XLog.d(TAG + " detailNo=" + detailNo + " updateDetailNo newDetailNo=" + newDetailNo + " cartIndex=" + cartIndex);
        this.cartIndex = cartIndex;
        if (detailNo == newDetailNo) {
            if (newDetailNo < 0) {
                resetProduct();
            } else {
                updateProductState();
            }
            return;
        }
        if (newDetailNo < 0) {
            this.detailNo = newDetailNo;
            resetProduct();
            return;
        }
        editModel = ShopCartManager.getInstance().findCartProductModel(newDetailNo);
        initDetailNo();
    }


    private void showPromotionInfo() {

    }
}
