/*
 * Verifies group-buy coupon codes and turns the chosen coupon units into an order, either settled
 * directly, sent to a desk, or added to the shopping cart. A code comes from the text field, the
 * scanner or setPayCouponListModel. verifyCode queries it, and checkProductInfo resolves the
 * linked local product and the usable limit into maxConsumeCount. loadProductList then builds one
 * selectable row per coupon unit. On submit, consumeCoupon runs checkValue to rebuild orderParams
 * from the checked rows, then takes the heavy path, the direct light path, or the add-to-cart
 * path. isHeavy must be set before the dialog is created, and dismiss writes the cart's
 * isCellProduct flag back to what it was at creation.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.CouponProductAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.listener.FindGoodsDialogListener;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnCartProductListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderNextMealWork;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Receives view clicks, scanner results and row callbacks from CouponProductAdapter. All of them
 * act on the shared listModel, productList and couponMap.
 */
public class PayCouponGoodDialog extends BaseDialog implements View.OnClickListener, OnScannerListener, CouponProductAdapter.OnCouponProductListener {

    TextView titleTv, remarkTv, amtTipTv;
    TextView tcCountEt;
    /**
     * onCreate shows couponDoneCb and orderCellRb only in light mode and waitMakeRb only in heavy
     * mode. Their checked states feed consumeCoupon and checkValue.
     */
    CheckBox couponDoneCb, orderCellRb, waitMakeRb, backTicketCb, customTicketCb;
    View inputCodeLayout, confirmCodeLayout;
    TextView codeEt, nameTv, couponPriceTv;
    Button verifyBtn, cfCancelBtn, cfSubmitBtn;
    ImageButton barcodeBtn;
    /**
     * Holds the code last sent by verifyCode. inputDone passes it into OrderMealCodeModel when it
     * asks for a meal code.
     */
    String couponCode = null;// 前置或轻业务验证码
    ListView productListView;
    CouponProductAdapter productAdapter;
    CheckBox checkBox;
    /**
     * Set only by the two-argument constructor. The remark click casts it to BaseActivity, so the
     * context given must be one.
     */
    Context context;
    /**
     * Passed to payCouponProductQuery on every code query. It stays empty unless setSrcPayType is
     * called.
     */
    private String srcPayType = "";
    /**
     * When the device is not a scan device, onCreate hides barcodeBtn.
     */
    private boolean isDeviceScan;

    List<DiscountItemModel> useCouponList = new ArrayList<>(); // 当前选中的优惠券
    /**
     * Rebuilt by loadProductList. checkValue fails with a toast when a checked coupon row has no
     * entry here.
     */
    HashMap<String, PayCouponModel> couponMap = new HashMap<>(); // key 为 cartID（券码_序号），value 为对应的券
    /**
     * Holds one row per coupon unit, possibly together with a box-fee row. Every counting and
     * selecting loop skips rows whose product isBoxProduct.
     */
    List<CartProductModel> productList = new LinkedList<>();
    /**
     * Rebuilt by checkValue from the checked coupon rows only. consumeCoupon compares its size to
     * maxConsumeCount, and addProductToCart adds each entry to the cart.
     */
    List<CartProductModel> addProductList = new LinkedList<>();//符合订单的商品
    /**
     * Reused for each submit. checkValue clears its detail list and coupon request before filling
     * them again.
     */
    OrderParams orderParams = new OrderParams();
    /**
     * An empty value makes consumeCoupon ask for a meal code before settling.
     */
    private String inputMealCode;//用户输入的取餐号
    private long inputGuestsCount = 0;// 用户输入的用餐人数
    /**
     * 最大可核销数量
     */
    private int maxConsumeCount;
    /**
     * maxCount and count are set from listModel.getCount() in showLayoutInfo(1). The submit button
     * overwrites count with the number of checked rows.
     */
    int maxCount;
    int count;
    /**
     * Sum of the positive per-row surcharges found by checkValue. Any amount above zero sends a
     * light order through the cart instead of settling directly.
     */
    long totalAddPrice;
    /**
     * Box fee found by updateOrderCell. Like totalAddPrice, any amount above zero forces the cart
     * path.
     */
    long cellBoxPrice;
    DeskInfoModel deskInfoModel;
    PayCouponListModel listModel;
    /**
     * setPayCouponListModel forces this to false when no desk is given.
     */
    boolean isHeavy = false;
    private boolean isCellProductCache;//打开弹框的时候存储下缓存数据
    /**
     * Null when box fees are ignored. When set, addProductToCart also puts it in the cart.
     */
    CartProductModel cellCartModel; // 标记的打包盒子的费用

    public PayCouponGoodDialog(Context context) {
        // Uses the full-screen dialog style.
        this(context, R.style.fullDialog);
    }

    public PayCouponGoodDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PayCouponGoodDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        // Leaves the context field unset.
        super(context, cancelable, cancelListener);
    }

    /**
     * 设置券来源支付类型
     */
    public void setSrcPayType(String srcPayType) {
        this.srcPayType = srcPayType;
    }

    /**
     * 设置桌台信息及是否重业务
     */
    public void setDeskInfoModel(DeskInfoModel model, boolean isHeavy) {
        // Call before the first show. onCreate reads isHeavy once to choose which checkboxes
        // appear and how the adapter behaves.
        this.deskInfoModel = model;
        this.isHeavy = isHeavy;
    }

    /**
     * 有验券信息输入
     */
    public void setPayCouponListModel(PayCouponListModel model, DeskInfoModel deskInfoModel, boolean isHeavy) {
        // Stores a query result that was made elsewhere. The show listener runs checkProductInfo
        // on it, so product rows appear without typing a code.
        this.listModel = model;
        this.deskInfoModel = deskInfoModel;
        this.isHeavy = isHeavy;
        if (this.deskInfoModel == null) {
            this.isHeavy = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The scanner manager gets the key first. A key it consumes never reaches the dialog's
        // views.
        if (InputScannerManager.getInstance().dialogKeyCode(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_coupon_good);
        titleTv = findViewById(R.id.titleTv);
        remarkTv = findViewById(R.id.remarkTv);
        amtTipTv = findViewById(R.id.amtTipTv);
        tcCountEt = findViewById(R.id.tcCountEt);

        // The count field opens a numeric keyboard. The parsed double is cast to int, so "2.7"
        // becomes 2, and negative values become 0. setProductCheckByCount then checks that many
        // rows.
        tcCountEt.setOnClickListener(view -> {
            AppViewManager.getInstance().getNumKeyConfig()
                    .reset()
                    .setInputType(KeyboardConfig.TextInputType.COUNT)
                    .setFirstInputClear(true)
                    .setMinValue("0");
            AppViewManager.getInstance().showNumKeyBoard(tcCountEt, tcCountEt, new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String inputValue) {
                    int value = (int) AmtHelps.stringToDouble(inputValue);
                    if (value < 0) {
                        value = 0;
                    }
                    setProductCheckByCount(value);
                }
            });
        });
        // Each tap checks or unchecks a single row through changeProductCheck.
        findViewById(R.id.tcAddCountTv).setOnClickListener(view -> {
            changeProductCheck(true);
        });
        findViewById(R.id.tcRemoveCountTv).setOnClickListener(view -> {
            changeProductCheck(false);
        });

        couponDoneCb = findViewById(R.id.couponDoneCb);
        // Starts with the shop's light-verify-done setting. A checked box allows direct settling
        // when nothing forces the cart path.
        couponDoneCb.setChecked(SSAppConfig.getShopConfig().isLightCouponVerifyDone());
        couponDoneCb.setVisibility(isHeavy ? View.GONE : View.VISIBLE);
        orderCellRb = findViewById(R.id.orderCellRb);
        orderCellRb.setChecked(false);
        orderCellRb.setVisibility(isHeavy ? View.GONE : View.VISIBLE);
        waitMakeRb = findViewById(R.id.waitMakeRb);
        waitMakeRb.setChecked(false);
        waitMakeRb.setVisibility(isHeavy ? View.VISIBLE : View.GONE);
        remarkTv.setOnClickListener(this);
        inputCodeLayout = findViewById(R.id.inputCodeLayout);
        confirmCodeLayout = findViewById(R.id.confirmCodeLayout);
        codeEt = findViewById(R.id.codeEt);
        codeEt.setOnClickListener(this);
        verifyBtn = findViewById(R.id.verifyBtn);
        cfCancelBtn = findViewById(R.id.cfCancelBtn);
        cfSubmitBtn = findViewById(R.id.cfSubmitBtn);

        backTicketCb = findViewById(R.id.backTicketCb);
        customTicketCb = findViewById(R.id.customTicketCb);
        nameTv = findViewById(R.id.nameTv);
        couponPriceTv = findViewById(R.id.couponPriceTv);
        productListView = findViewById(R.id.productListView);

        productAdapter = new CouponProductAdapter(getContext());
        productListView.setAdapter(productAdapter);
        productAdapter.setHeavy(isHeavy);
        productAdapter.setOnCouponProductListener(this);

        checkBox = findViewById(R.id.productInfoLayout).findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allProductCheck(checkBox.isChecked());
            }
        });
        orderCellRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判定下单是否打包
                updateOrderCell();
            }
        });
        barcodeBtn = findViewById(R.id.barcodeBtn);
        barcodeBtn.setOnClickListener(this);
        isDeviceScan = SSDeviceManager.getInstance().isScanDevice();
        if (!isDeviceScan) {
            barcodeBtn.setVisibility(View.INVISIBLE);
            // Shrinks the hidden button to 2 pixels wide, so it keeps almost no space in the row.
            barcodeBtn.getLayoutParams().width = 2;
        }
        verifyBtn.setOnClickListener(this);
        cfCancelBtn.setOnClickListener(this);
        cfSubmitBtn.setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);

        verifyBtn.setVisibility(View.VISIBLE);
        // The dialog always opens on the code-input layout. The product layout appears only after
        // loadProductList.
        showLayoutInfo(0);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only a model preset by setPayCouponListModel is processed here. Typed or scanned
                // codes reach checkProductInfo through verifyCode.
                if (listModel != null) {
                    checkProductInfo();
                }
            }
        });
        // Read when the dialog is created and written back in dismiss, so changes to this shared
        // cart flag made while the dialog is open do not outlive it, unless a box fee row is added
        // to the cart.
        isCellProductCache = ShopCartManager.getInstance().isCellProduct;
    }


    /**
     * 选择下单打包的控制
     */
    private void updateOrderCell() {
        //判定下单是否打包
        ShopCartManager.getInstance().updateBoxPrice(1, productList, null, orderCellRb.isChecked(), true);
        // Called after every count change through updateCount. updateBoxPrice first updates the
        // box row in productList for the current orderCellRb state, and then the fee is read back
        // from that row.
        cellBoxPrice = 0;
        if (ShopCartManager.getInstance().isIgnorePackageBox) {// 开关关闭也不要显示
            cellCartModel = null;
        } else {
            // Looks for the temporary pack-fee row by the cart manager's tempGoodId and the
            // "CUS_PACKFEE" tag. Its total is goodsTotalAmt of the row's cashier amount and count.
            cellCartModel = ShopCartManager.getInstance().hasTempProduct(productList, ShopCartManager.getInstance().tempGoodId, "CUS_PACKFEE");
            if (cellCartModel != null) {
                cellBoxPrice = AmtHelps.goodsTotalAmt(cellCartModel.getProductModel().getCashierDisAmt(), cellCartModel.getCount());
                // The box row's checked flag follows orderCellRb, so checkValue adds its price
                // only when packing is chosen.
                cellCartModel.checked = orderCellRb.isChecked();
            }
        }
        // The fee is shown in red only while packing is checked. Otherwise the tip becomes
        // invisible but keeps its space.
        if (orderCellRb.isChecked()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(I18nUtils.getString(R.string.da_bao_he_fei_yong_b));
            StringHelp.hignStr(ssb, StringHelp.formatSymbolMoneyFen(cellBoxPrice), Color.RED);
            amtTipTv.setText(ssb);
            amtTipTv.setVisibility(View.VISIBLE);
        } else {
            amtTipTv.setVisibility(View.INVISIBLE);
        }
        productAdapter.setList(productList);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before any action runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.barcodeBtn:
                // 扫码
                try {
                    ActivityManager.getInstance().showScanActivity(ActivityManager.getInstance().getCurrentActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.verifyBtn:
                // An empty code shows the field's hint as a toast. A code that
                // StringUtil.isDouyinUrl accepts is first resolved by douyinUrlVerity, and any
                // other code is queried directly.
                String codeStr = codeEt.getText().toString();
                if (TextUtils.isEmpty(codeStr)) {
                    AppInfoUtils.toast(codeEt.getHint().toString());
                    return;
                }
                if (StringUtil.isDouyinUrl(codeStr)) {
                    douyinUrlVerity(codeStr);
                    return;
                }
                verifyCode(codeStr);
                break;
            case R.id.codeEt:
                // Opens a text keyboard prefilled with the current code. Confirming only fills the
                // field and does not query.
                InputNumDialog inputNumDialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_quan_ma), new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.TEXT), codeEt.getText().toString(), new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String inputValue) {
                        super.onKeyboardConfirm(inputValue);
                        codeEt.setText(inputValue);
                    }
                });
                inputNumDialog.show();
                break;
            case R.id.addCountTv:
                // Stops at maxCount. The minus button stops at the coupon's minimum consume count.
                if (count >= maxCount) {
                    return;
                }
                count++;
                updateCount();
                break;
            case R.id.removeCountTv:
                if (count > listModel.getMinConsume()) {
                    count--;
                }
                updateCount();
                break;
            case R.id.cfCancelBtn:
                // Drops the loaded result and returns to code input. This also lets scanner
                // results be handled again.
                listModel = null;
                showLayoutInfo(0);
                break;
            case R.id.cfSubmitBtn:
                // 确认使用
                count = getCheckedCount();
                // With no coupon row checked, submitting only shows a toast.
                if (count <= 0) {
                    AppInfoUtils.toast(getContext().getString(R.string.add_count_error_zero));
                    return;
                }
                // count is the number of checked coupon rows at submit time.
                if (count < listModel.getMinConsume()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_tuan_gou_quan_zui_di_shi_yong_b) + listModel.getMinConsume() + I18nUtils.getString(R.string.zhang));
                    return;
                }
                // Passing true makes checkValue require fully selected packages.
                consumeCoupon(true);
                break;
            case R.id.remarkTv:
                // Opens the remark editor with the current text. A confirmed remark is copied into
                // orderParams by checkValue.
                DialogUtils.showRemarkDialog((BaseActivity) context, null, remarkTv.getText().toString(), new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean model) {
                        remarkTv.setText(model.remark);
                    }
                });
                break;
        }
    }

    private void verifyCode(String codeStr) {
        // isQuery stops a second query while one is in flight and is cleared in the callback.
        // Clearing listModel first means a failed query leaves no stale coupon data.
        if (isQuery) {
            return;
        }
        listModel = null;
        isQuery = true;
        couponCode = codeStr;
        AppCouponManager.getInstance().payCouponProductQuery(true, true, false, srcPayType, couponCode, new OnDataListener<PayCouponListModel>() {
            @Override
            public void callBack(HttpStatus<PayCouponListModel> status) {
                isQuery = false;
                if (status.success) {
                    listModel = status.obj;
                    checkProductInfo();
                } else {
                    // On failure the LCD display is restarted before the error toast.
                    PayQueryManager.startLCD();
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    /**
     * 使用券
     */
    private void consumeCoupon(boolean checkSpec) {
        // checkValue rebuilds orderParams. It returns false both on errors and when it opens the
        // package warning, whose confirm calls this method again with false.
        if (!checkValue(checkSpec)) {
            return;
        }
        if (addProductList != null) {
            // Only coupon rows are counted here. For example, with maxConsumeCount 2 and three
            // coupon rows checked, a toast names the limit and nothing is sent.
            if (addProductList.size() > maxConsumeCount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zui_da_ke_yong) + maxConsumeCount + I18nUtils.getString(R.string.zhang));
                return;
            }
        }
        // Heavy mode always sells and verifies against the desk and never uses the cart.
        if (isHeavy) {
            payCouponProductHeavy();
            return;
        }
        // A light order is settled directly only when the cart has no new products, no row carries
        // a surcharge, there is no box fee, and couponDoneCb is checked. Any other case goes
        // through the cart.
        if (!ShopCartManager.getInstance().hasNewProduct()
                && totalAddPrice <= 0 //前置付款每个商品 + 商品盒子（一个按照数量乘上价格）
                && cellBoxPrice <= 0
                && couponDoneCb.isChecked()
        ) {
            if (TextUtils.isEmpty(inputMealCode)) {
                getMealCodeAndGoPay();
            } else {
                gotoConsumeCoupon();
            }
            return;
        }
        verityCouponAddCart();
    }

    /**
     * 加入购物车验券
     */
    private void verityCouponAddCart() {

        // Sends the coupon request built by checkValue. Products are added to the cart only if
        // this call succeeds.
        AppCouponManager.getInstance().payCouponParams(null, orderParams.groupCouponCodeReq, new OnDataListener<List<GroupPayModel>>() {
            @Override
            public void callBack(HttpStatus<List<GroupPayModel>> status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                addProductToCart(status);
            }
        });
    }

    /**
     * 验券成功，加入购物车
     */
    private void addProductToCart(HttpStatus<List<GroupPayModel>> status) {
        // Adds each checked coupon row, then the box row if there is one. Setting
        // isCellProductCache here keeps dismiss from undoing the isCellProduct flag that the cart
        // now needs.
        for (CartProductModel model : addProductList) {
            ShopCartManager.getInstance().addProduct(model, false);
        }
        if (cellCartModel != null) {
            isCellProductCache = true;
            ShopCartManager.getInstance().isCellProduct = true;
            ShopCartManager.getInstance().addProduct(cellCartModel, false);
        }
        // Records the returned group-pay data, refreshes cart listeners, then closes the dialog.
        AppCalcManager.getInstance().addGroupData(status.obj);
        ShopCartManager.getInstance().notifyChange();
        dismiss();
    }

    /**
     * 获取店内取餐号
     */
    private void getMealCodeAndGoPay() {
        // The input dialog is shown only if either the meal-type or the guest-count setting is on.
        // Cancelling still continues to inputDone with the values already held.
        if (SSAppConfig.getShopConfig().isInputMealFoodType() || SSAppConfig.getShopConfig().isOrderInputPeopleNumber()) {
            AppViewManager.getInstance().showInputMealCode(0, new InputOrderParamDialog.OnInputParamsListener() {
                @Override
                public void onInputParams(boolean isSucc, long inputGuestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                    if (!isSucc) {
                        inputDone();
                    } else {
                        inputMealCode = mealCode;
                        PayCouponGoodDialog.this.inputGuestsCount = inputGuestsCount;
                        PayCouponGoodDialog.this.deskInfoModel = deskInfoModel;
                        inputDone();
                    }
                }
            });
        } else {
            inputDone();
        }
    }

    private void inputDone() {
        // An existing meal code settles at once. Without one, a shop not in meal-input mode asks
        // OrderNextMealWork for a code based on couponCode and settles once a code arrives. A shop
        // in that mode settles with no code.
        if (!TextUtils.isEmpty(inputMealCode)) {
            gotoConsumeCoupon();
            return;
        }
        if (!SSAppConfig.getShopConfig().isInputMealFoodType()) {
            ActivityManager.getInstance().showDialog();
            new OrderNextMealWork(
                    null,
                    new OrderMealCodeModel(0L, couponCode),
                    null,
                    true,
                    null,
                    new HttpCallback() {
                        @Override
                        public void onResponse(HttpStatus status) {
                            if (status.success) {
                                // The returned object's string form becomes the meal code.
                                inputMealCode = status.obj.toString();
                                gotoConsumeCoupon();
                            } else {
                                // Only the failure branch hides the progress dialog here.
                                ActivityManager.getInstance().dismissDialog();
                                AppInfoUtils.toast(status.msg);
                            }
                        }
                    });
        } else {
            gotoConsumeCoupon(); // 直接过去
        }
    }


    /**
     * True while a code query is in flight.
     */
    private boolean isQuery = false;

    private boolean checkValue(boolean checkSpec) {
        // Every total, list and request field is reset first, so a second submit never adds onto
        // the first.
        long totalAmt = 0;
        totalAddPrice = 0;
        addProductList.clear();

        orderParams.detailList.clear();
        orderParams.groupCouponCodeReq = null;
        orderParams.setCashierDiscount(100);
        orderParams.setCashierDisAmt(0);
        // Heavy mode reads the desk's area, so deskInfoModel must be non-null whenever isHeavy is
        // true.
        if (isHeavy) {
            orderParams.setOrderModel(DeskStateManager.getInstance().getEatingModelByAreaId(deskInfoModel.getAreaId()));
        }
        // Insertion order keeps the detail list in row order. The HashSet removes repeated coupon
        // codes when several units share one code.
        LinkedHashMap<String, OrderParams.ProductParam> addProductParamList = new LinkedHashMap<>();
        Set<String> couponCodes = new HashSet<>();
        for (CartProductModel model : productList) {
            if (!model.checked) {
                continue;
            }
            ProductModel productModel = model.getProductModel();
            // A checked box row adds only its price and a detail entry. It needs no coupon, and it
            // does not count toward coupon rows.
            if (productModel.isBoxProduct()) {//添加盒子费用
                OrderParams.ProductParam paramBox = CartHelps.cartProductToParam(model);
                totalAmt += paramBox.getCashierDisPrice();
                addProductParamList.put(model.getUuid(), paramBox);
                continue;
            }
            PayCouponModel payCouponModel = couponMap.get(productModel.cartID);
            if (payCouponModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_quan_xin_xi_you_wu));
                return false;
            }

            // An incomplete package shows a warning and stops. Confirming it reruns
            // consumeCoupon(false), which skips this check.
            if (checkSpec && model.getProductModel().isPackage()) {
                // 套餐强制要求选满
                if (!model.setPckProductListBySelectSpec(productModel, true)) { // 套餐内子商品没有选满
                    DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                            I18nUtils.getString(R.string.wen_xin_ti_shi),
                            I18nUtils.getString(R.string.tao_can_nei_zi_shang_pin_hai_mei_you_xuan_man_dque_ren_xia_dan_ma_j),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    XLog.d("前置验券，套餐内子商品还没有选满，收银员确认下单");
                                    consumeCoupon(false);
                                }
                            }
                    );
                    return false;
                }
            }
            addProductList.add(model);
            OrderParams.ProductParam productParam = CartHelps.cartProductToParam(model);
            // The surcharge is the cashier amount minus the discount price. For example, 1500
            // against 1200 adds 300 to totalAddPrice, while 1000 against 1200 adds nothing.
            long keepValue = productModel.getCashierDisAmt() - productModel.getDiscountPrice();
            if (keepValue > 0) { // 加入折扣额
                totalAddPrice += keepValue;
            }

            if (!isHeavy) {// 轻业务
                productModel.isDelete = productModel.getCashierDisAmt() > productModel.getDiscountPrice();
            } else {
                // In heavy mode, an all-before-pay order marks each detail "1"/"1". waitMakeRb
                // marks the dish hurried state "2".
                if (orderParams.isAllBefourPay()) {
                    productParam.setDetailModel("1");
                    productParam.setDishPayState("1");
                }
                if (waitMakeRb.isChecked()) {
                    productParam.setDishHasHurried("2");
                }
            }
            totalAmt += productParam.getCashierDisPrice();
            // With merging on, rows sharing a uuid add their goodsNumber into one detail.
            // Otherwise the key adds the current map size, so the first row of uuid "A" in an
            // empty map becomes "A0" and the next becomes "A1".
            if (SSAppConfig.getProductConfig().isMergeGoods()) {
                if (addProductParamList.containsKey(productModel.getUuid())) {
                    addProductParamList.get(productModel.getUuid()).goodsNumber += productParam.goodsNumber;
                } else {
                    addProductParamList.put(productModel.getUuid(), productParam);
                }
            } else {
                // 不合并
                addProductParamList.put(productModel.getUuid() + addProductParamList.size(), productParam);
            }
            // 效验所有的前置商品核销 code
            if (orderParams.groupCouponCodeReq == null) {
                // The request is copied from listModel and the first coupon row only. Its counts
                // is overwritten after the loop with the number of coupon rows.
                orderParams.groupCouponCodeReq = new GroupCouponCodeReqData.GroupCouponInfoReq();
                CopyBeanUtils.copyBean(listModel, payCouponModel, orderParams.groupCouponCodeReq);
            }
            orderParams.groupCouponCodeReq.counts++;
            couponCodes.add(payCouponModel.getCouponCode());
        }
        orderParams.detailList.addAll(addProductParamList.values());

        // Reached when only the box row was checked. Without a coupon request there is nothing to
        // verify.
        if (orderParams.groupCouponCodeReq == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_quan_bu_neng_wei_kong_i));
            return false;
        }

        if (orderParams.detailList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_quan_xin_xi_you_wu_1));
            return false;
        }
        orderParams.groupCouponCodeReq.counts = addProductList.size();
        // 整个订单的变化
        orderParams.setCashierDisAmt(totalAmt);
        orderParams.setCashReceivedAmt(totalAmt);
        orderParams.groupCouponCodeReq.couponCode = ArrayUtils.setToString(couponCodes, ","); // 商品传多份优惠券码，这里去重
        orderParams.setUserMemo(remarkTv.getText().toString());
        // When a desk is known, its name and terminal id are written into the order.
        if (deskInfoModel != null) {
            orderParams.setTableTermName(deskInfoModel.getTableNm());
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
        }
        return true;
    }

    /**
     * 轻业务核销
     */
    private void gotoConsumeCoupon() {
        // Adds the meal code, guest count, ticket print choices and, when a member is active in
        // AppCalcManager, that member's open id and price level. Then the light verify call is
        // sent.
        orderParams.setMealCode(inputMealCode);
        orderParams.setGuestsCount(inputGuestsCount);
        orderParams.isPrintBackTicket = backTicketCb.isChecked();
        orderParams.isPrintCustomerTicket = customTicketCb.isChecked();
        MemberInfoModel memberInfoModel = AppCalcManager.getInstance().getMemberInfoModel();
        if (memberInfoModel != null) {
            orderParams.setOpenId(memberInfoModel.getOpenId());
            orderParams.setAppOpenId(memberInfoModel.getOpenId());
            OrderParams.OrderMemberDisReqData req = new OrderParams.OrderMemberDisReqData();
            orderParams.setPlaceOrderMemberDisReqData(req);
            req.setVipPriceLevel(memberInfoModel.getVipPriceLevel());
            req.setAppOpenId(memberInfoModel.getOpenId());
            req.setMemberOpenId(memberInfoModel.getOpenId());
        }
        AppCouponManager.getInstance().payCouponProductLight(listModel, orderParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                // On success the dialog closes before the pay-success timer dialog opens on the
                // current activity.
                dismiss();
                DialogUtils.showPaySucTimerDialog(ActivityManager.getInstance().getCurrentActivity(), true, null);
            }
        });

    }

    /**
     * 售卖 + 核销
     */
    private void payCouponProductHeavy() {
        // Heavy mode sends only the ticket choices on top of checkValue's order, together with the
        // desk. On success the dialog closes.
        orderParams.isPrintBackTicket = backTicketCb.isChecked();
        orderParams.isPrintCustomerTicket = customTicketCb.isChecked();
        AppCouponManager.getInstance().payCouponProductHeavy(deskInfoModel, orderParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                dismiss();
            }
        });
    }

    private void checkProductInfo() {
        // The coupon's pay type must exist locally. Otherwise an alert names the wallet, or is
        // blank when the type is unknown, and the dialog returns to input.
        PayTypeModel payTypeModel = AppCouponManager.getInstance().getPayTypeWithSrcType(listModel.getPayType());
        if (payTypeModel == null) { //没有查询到支付方式
            String walletName = DataConstants.SrcThirdPay.TYPE_NAMES.get(listModel.getPayType());
            walletName = (walletName == null ? "" : walletName);
            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                    walletName + I18nUtils.getString(R.string.yan_quan_de_zhi_fu_fang_shi_xin_xi_bu_cun_zai_dqing_tong_bu_men_dian_shu_ju_huo_shou_quan_hou_zai_shi_i),
                    null);
            showLayoutInfo(0);
            listModel = null;
            return;
        }
        if (listModel.getList().isEmpty()) {//是否有券
            XLog.d("券列表为空");
            AppInfoUtils.toast(I18nUtils.getString(R.string.wei_zhao_dao_yan_quan_shang_pin_dqing_shua_xin_shang_pin_zai_shi));
            showLayoutInfo(0);
            listModel = null;
            return;
        }
        // The first coupon decides the product for the whole list. A voucher is refused, because
        // it has to be verified at the cashier.
        PayCouponModel couponModel = listModel.getList().get(0);
        if (couponModel.isVoucher()) {
            XLog.d("券类型为代金券，请在收银台核销");
            AppInfoUtils.toast(I18nUtils.getString(R.string.quan_lei_xing_wei_dai_jin_quan_dqing_zai_shou_yin_tai_he_xiao));
            listModel = null;
            return;
        }
        ProductModel productModel;
        // A positive goodsId is looked up directly. Without one, linking needs the manual-link
        // permission, then a title match, and finally a product picked by hand.
        if (couponModel.getGoodsId() > 0) {
            productModel = SqliteProductManager.getInstance().findProduct(couponModel.getGoodsId());
        } else {
            if (!LoginCtrl.getInstance().getUserModel().isEnableManualLinkPermission()) {
                XLog.d("请关联商品后核销，或在收银台核销");
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_guan_lian_shang_pin_hou_he_xiao_dhuo_zai_shou_yin_tai_he_xiao));
                listModel = null;
                return;
            }
            XLog.d("券配置不存在，补偿使用名称匹配");
            productModel = SqliteProductManager.getInstance().findProductByName(couponModel.getDealTitle(), false);
            if (productModel == null) { //使用名字匹配也没匹配到，那就让人工选择吧
                XLog.d("使用券名称匹配失败，让用户手动选择商品");
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                        I18nUtils.getString(R.string.wei_zhao_dao_yan_quan_shang_pin_dshi_fou_shou_dong_tian_jia_bang_ding_shang_pin_j),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showSearchProductDialog(couponModel);
                            }
                        });
                return;
            }
            XLog.d("使用券名称匹配成功，商品 ID=" + productModel.getGoodsId());
            // A title match is applied to every coupon with the same third-party product id and
            // saved with no callback, so the next query finds goodsId set.
            updateCouponGoodsId(couponModel, productModel);
            AppCouponManager.getInstance().quickSaveCouponInfoConfig(false, couponModel, productModel, null);
        }
        if (productModel == null) {
            showLayoutInfo(0);
            XLog.d("收银机没有找到券商品:goodsId=" + couponModel.getGoodsId() + " name=" + couponModel.getDealTitle());
            AppInfoUtils.toast(I18nUtils.getString(R.string.wei_zhao_dao_yan_quan_shang_pin_dqing_shua_xin_shang_pin_zai_shi));
            listModel = null;
            return;
        }
        // A parent product cannot be verified. The coupon has to be linked to a specific product
        // first.
        if (productModel.isParentProduct()) {
            XLog.d("团购券关联的是父商品，不能核销");
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xiu_gai_tuan_gou_quan_guan_lian_shang_pin_hou_zhong_shi));
            listModel = null;
            return;
        }
        // The limit has to be known before loadProductList, which uses it to decide which rows
        // start checked.
        calMaxConsumeCount(payTypeModel, couponModel.getThirdProductId());
        productModel.parsePckJSON();
        productModel.setPckVerityCount(true);
        CartProductModel cartProductModel = new CartProductModel(1.0, productModel);
        // When the setting is on, the product info dialog opens first, and its confirm calls
        // loadProductList with the edited product. Otherwise the rows are built at once.
        if (SSAppConfig.getGeneralConfig().isPreCouponAutoShowGoodsInfo()) {
            showProductInfo(cartProductModel);
        } else {
            loadProductList(cartProductModel);
        }

    }

    /**
     * 计算总的可用数量
     */
    private void calMaxConsumeCount(PayTypeModel payTypeModel, String couponId) {
        // totalCount adds up the units of every coupon in the list. With a per-order limit, the
        // cap is the limit minus the units already used, capped at totalCount and never below 0.
        // For example, limit 3, 1 used, 5 units gives 2, and limit 1 with 1 used gives 0. Without
        // a limit, the cap is totalCount.
        PayTypeModel payType2 = payTypeModel.getPayTypeWithCouponId(couponId);
        //计算 count
        int totalCount = 0;
        for (PayCouponModel model : listModel.getList()) {
            totalCount += model.getCount();
        }
        if (payType2 != null && payType2.getCouponModel() != null && payType2.getCouponModel().getOneOrderUseLimit() > 0) {
            // 一笔订单最多使用多少个优惠券<br>
            // 剩余可用就等于 订单限额减去已经用了 （比如限制最大1,已经用1,剩余0,那就无法使用）<br>
            int consume = AppCalcManager.getInstance().getGroupPayConsumedCount(payType2.getCouponModel().getDisId());
            maxConsumeCount = Math.min(payType2.getCouponModel().getOneOrderUseLimit() - consume, totalCount);
            maxConsumeCount = Math.max(maxConsumeCount, 0);
            XLog.d("计算最大可用数量为:" + maxConsumeCount);
        } else {
            maxConsumeCount = totalCount;
        }
    }

    /**
     * 搜索核销商品
     */
    private void showSearchProductDialog(PayCouponModel couponModel) {
        // The finder stays open after a pick. Confirming the binding saves it, and only on success
        // closes the finder, updates the coupons and reruns checkProductInfo, which now finds
        // goodsId set. A failed save leaves the finder open.
        FindGoodsDialog findGoodsDialog = new FindGoodsDialog(ActivityManager.getInstance().getCurrentActivity());
        findGoodsDialog.setAutoDismiss(false);
        findGoodsDialog.setSceneType(AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES); // 设置类型
        findGoodsDialog.setFindGoodsDialogListener(new FindGoodsDialogListener() {
            @Override
            public void onGoodsSelected(ProductModel productModel) {
                XLog.d("用户选择了商品:" + productModel.toString());
                String dispStr = couponModel.getDealTitle() + I18nUtils.getString(R.string.dque_ren_bang_ding)
                        + productModel.getGoodsName() + I18nUtils.getString(R.string.shang_pin_j);
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                        dispStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityManager.getInstance().showDialog();
                                AppCouponManager.getInstance().quickSaveCouponInfoConfig(false, couponModel, productModel, new OnDataListener() {
                                    @Override
                                    public void callBack(HttpStatus status) {
                                        ActivityManager.getInstance().dismissDialog();
                                        if (!status.success) {
                                            AppInfoUtils.toast(status.msg);
                                            return;
                                        }
                                        findGoodsDialog.dismiss();
                                        updateCouponGoodsId(couponModel, productModel);
                                        checkProductInfo();
                                    }
                                });
                            }
                        });
            }
        });
        findGoodsDialog.show();
    }

    /**
     * 更新同一券商品的关联商品 ID
     */
    private void updateCouponGoodsId(PayCouponModel couponModel, ProductModel productModel) {
        //修改关联 ID
        if (listModel != null && listModel.getList() != null) {
            // Every coupon sharing the third-party product id gets the new goodsId, so
            // loadProductList makes rows for all of them.
            for (PayCouponModel model : listModel.getList()) {
                if (TextUtils.equals(model.getThirdProductId(), couponModel.getThirdProductId())) {
                    model.setGoodsId(productModel.getGoodsId());
                }
            }
        }


    }

    /**
     * 展示商品列表
     */
    private void loadProductList(CartProductModel model) {
        // Coupons whose goodsId differs from the chosen product are logged and skipped. Each
        // remaining unit becomes a copied row tagged "code_index", so code "X" with 3 units gives
        // X_1, X_2 and X_3.
        couponMap.clear();
        productList.clear();
        for (PayCouponModel couponModel : listModel.getList()) {
            if (couponModel.getGoodsId() != model.getGoodsId()) {
                XLog.d("前置验券出现多个商品 ID，处理异常, goodsID=" + couponModel.getGoodsId());
                continue;
            }
            for (int index = 0; index < couponModel.getCount(); index++) {
                CartProductModel cartProductModel = CartHelps.copyProductAndSpec(model.getProductModel());
                //存储一个特殊标记，表明这个商品是哪一个券
                cartProductModel.getProductModel().cartID = couponModel.getCouponCode() + "_" + (index + 1);
                couponMap.put(cartProductModel.getProductModel().cartID, couponModel);
                if (productList.isEmpty()) {
                    // The first row is checked whenever the cap is above 0. Later rows are checked
                    // only with auto-select-all on and while fewer rows than the cap exist. With
                    // cap 2 and 3 units, rows 1 and 2 start checked and row 3 does not.
                    cartProductModel.checked = maxConsumeCount > 0;
                } else {
                    //前面的非空判定，所以此时productList.size>0
                    cartProductModel.checked = productList.size() < maxConsumeCount && SSAppConfig.getGeneralConfig().isPreCouponAutoSelectAll();
                }
                productList.add(cartProductModel);
            }
        }
        updateCount();
        // With a desk, the remark is prefilled from that desk's local order memo when the memo is
        // not empty.
        if (deskInfoModel != null) {
            //获取单子
            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(deskInfoModel.getActionId());
            if (orderModel != null && !TextUtils.isEmpty(orderModel.getUserMemo())) {
                remarkTv.setText(orderModel.getUserMemo());
            }
        }
        showLayoutInfo(1);
    }

    /**
     * 用户点击了全选按钮
     */
    private void allProductCheck(boolean isCheck) {
        // Selecting all when the cap is below the number of coupon rows checks only the first
        // maxConsumeCount rows and shows the limit. Any other case sets every row to the new
        // state.
        if (isCheck && maxConsumeCount < getProductTotalCount()) {
            int curIndex = 0;
            for (CartProductModel model : productList) {
                if (model.getProductModel().isBoxProduct()) {
                    continue;
                }
                model.checked = curIndex < maxConsumeCount;
                if (model.checked) {
                    curIndex++;
                }
            }
            AppInfoUtils.toast(I18nUtils.getString(R.string.zui_da_ke_yong) + maxConsumeCount + I18nUtils.getString(R.string.zhang));
        } else {
            for (CartProductModel model : productList) {
                model.checked = isCheck;
            }
        }
        updateCount();
    }

    private int getProductTotalCount() {
        // Counts coupon rows, leaving out box rows.
        int total = 0;
        for (CartProductModel model : productList) {
            if (model.getProductModel().isBoxProduct()) {
                continue;
            }
            total++;
        }
        return total;
    }

    private void setProductCheckByCount(int tcCount) {
        // A value above the cap is lowered to it with a toast. For example, cap 3 and input 5
        // checks the first 3 coupon rows and unchecks the rest.
        int total = maxConsumeCount;
        if (tcCount > total) {// 超过最大可用自动调整为最大可用数
            AppInfoUtils.toast(I18nUtils.getString(R.string.zui_da_ke_yong) + maxConsumeCount + I18nUtils.getString(R.string.zhang));
            tcCount = total;
        }
        int curIndex = 0;
        for (CartProductModel productModel : productList) {
            if (productModel.getProductModel().isBoxProduct()) {
                continue;
            }
            productModel.checked = curIndex < tcCount;
            if (productModel.checked) {
                curIndex++;
            }
        }
        updateCount();

    }

    /**
     * 增减选中的商品
     *
     * @param add true add false remove
     */
    private void changeProductCheck(boolean add) {
        // Adding checks the first unchecked coupon row from the top and is refused at the cap.
        // Removing unchecks the last checked coupon row from the bottom.
        if (add) {
            if (getCheckedCount() >= maxConsumeCount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zui_da_ke_yong) + maxConsumeCount + I18nUtils.getString(R.string.zhang));
                return;
            }
            for (CartProductModel productModel : productList) {
                if (productModel.getProductModel().isBoxProduct()) {
                    continue;
                }
                if (productModel.checked) {
                    continue;
                }
                productModel.checked = true;
                break;
            }
        } else {
            for (int i = productList.size() - 1; i >= 0; i--) {
                CartProductModel productModel = productList.get(i);
                if (productModel.getProductModel().isBoxProduct()) {
                    continue;
                }
                if (productModel.checked) {
                    productModel.checked = false;
                    break;
                }
            }
        }
        updateCount();
    }

    /**
     * 展示布局信息
     *
     * @param showType 0 输入 1 展示商品信息
     */
    private void showLayoutInfo(int showType) {
        // Layout 0 shows code input and restarts the LCD display. Layout 1 shows the coupon title
        // and face value, with count starting at listModel.getCount() and never below 0.
        switch (showType) {
            case 0://输入信息
                inputCodeLayout.setVisibility(View.VISIBLE);
                confirmCodeLayout.setVisibility(View.GONE);
                titleTv.setText(I18nUtils.getString(R.string.kai_shi_yan_quan));
                PayQueryManager.startLCD();
                break;
            case 1:// 展示商品信息
                maxCount = listModel.getCount();
                if (maxCount > listModel.getCount()) {
                    maxCount = listModel.getCount();
                }
                if (maxCount < 0) {
                    maxCount = 0;
                }
                count = maxCount;
                try {
                    inputCodeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                confirmCodeLayout.setVisibility(View.VISIBLE);
                titleTv.setText(I18nUtils.getString(R.string.que_ren_yan_quan));
                nameTv.setText(listModel.getDealTitle());
                couponPriceTv.setText(I18nUtils.getString(R.string.mian_zhi_b) + StringHelp.formatSymbolMoneyFen(listModel.getDealValue()));
                updateCount();
                break;
        }
        // The ticket print boxes go back to the configured defaults on every layout change.
        backTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintBackTicket());
        customTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintCustomerTicket());
    }

    /**
     * 中间区域更新总数
     */
    private void updateCount() {
        // Besides counting checked coupon rows, this marks every coupon row as paid. It flags a
        // row, or a package item priced above 0, with isDelete when it costs more than the
        // discount price, whether or not the row is checked.
        int selectCount = 0;
        for (CartProductModel productModel : productList) {
            ProductModel model = productModel.getProductModel();
            if (model.isBoxProduct()) {
                continue;
            }
            if (productModel.checked) {
                selectCount++;
            }
            model.isPayDone = true;
            if (model.getSelectSpecItems() != null) {// 套餐里面的子商品
                for (Long specId : model.getSelectSpecItems().keySet()) {
                    List<SpecItemModel> specItemModels = model.getSelectSpecItems().get(specId);
                    if (specItemModels == null || specItemModels.isEmpty()) {
                        continue;
                    }
                    for (SpecItemModel item : specItemModels) {
                        if (item.productModel == null) {
                            continue;
                        }
                        item.productModel.isDelete = item.getPrice() > 0;
                    }
                }
            }
            model.isDelete = model.getCashierDisAmt() > model.getDiscountPrice();
        }
        tcCountEt.setText("" + selectCount);
        // The select-all box shows checked only when the checked count equals the coupon list's
        // total count.
        checkBox.setChecked(selectCount == listModel.getCount());
        productAdapter.setList(productList);
        // Refreshing the box fee here keeps the packing tip in step with every selection change.
        updateOrderCell();//金额跟着变动
    }

    private long getTotalAmt() {
        // Adds face value times selected count over useCouponList.
        long totalAmt = 0;
        for (DiscountItemModel model : useCouponList) {
            totalAmt += model.getFaceValue() * model.getSelectCount();
        }
        return totalAmt;
    }

    @Override
    public void dismiss() {
        // Puts back the cart's isCellProduct flag, then stops the LCD display and the scanner
        // link. Exceptions from closing are only printed.
        ShopCartManager.getInstance().isCellProduct = isCellProductCache;
        PayQueryManager.clearLCD();
        InputScannerManager.getInstance().resetScanListener();
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The dialog becomes the scanner's listener before it shows. dismiss resets the listener.
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        super.show();
    }

    @Override
    public void onScannerResult(String content) {
        // Scans are ignored once a query result is loaded, until cfCancelBtn or a failed product
        // check clears it.
        if (listModel != null) {//已经有数据了
            return;
        }
        // An empty scan is ignored. A non-empty one always fills the code field, but is queried
        // only when auto-verify on scan is enabled.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        codeEt.setText(content);
        if (!SSAppConfig.getGeneralConfig().isScanCouponAutoVerity()) {
            // 设置不自动查询
            return;
        }
        if (!StringUtil.isDouyinUrl(content)) {
            verifyCode(content);
        } else {
            // 抖音 url 需要解析
            douyinUrlVerity(content);
        }
    }

    private void douyinUrlVerity(String content) {
        // Shows a progress dialog while the URL is parsed. The parsed value is then queried like a
        // typed code, and on failure the LCD display restarts and the progress dialog closes.
        ActivityManager.getInstance().showDialog();
        AppCouponManager.getInstance().douyinUrlParse(false, content, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (!status.success) {
                    PayQueryManager.startLCD();
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                verifyCode(status.obj.toString());
            }
        });
    }

    /**
     * 获取选中的数量
     */
    private int getCheckedCount() {
        // Counts checked coupon rows, leaving out box rows.
        int selectCount = 0;
        for (CartProductModel productModel : productList) {
            if (productModel.getProductModel().isBoxProduct()) {
                continue;
            }
            if (productModel.checked) {
                selectCount++;
            }
        }
        return selectCount;
    }

    @Override
    public void onCouponProductCheck(CartProductModel productModel) {
        // Checking one more row at the cap is refused. The adapter refresh puts the row's checkbox
        // back to unchecked.
        if (!productModel.checked) {
            if (getCheckedCount() >= maxConsumeCount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zui_da_ke_yong) + maxConsumeCount + I18nUtils.getString(R.string.zhang));
                productAdapter.notifyDataSetChanged();
                return;
            }
        }
        productModel.checked = !productModel.checked;
        productAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onCouponProductEdit(CartProductModel model, int position) {
        // Editing replaces the row at the same position with the confirmed model after refreshing
        // its uuid. The coupon tag in cartID is what ties the row to its coupon.
        ProductInfoDialogFragment productInfoDialog = new ProductInfoDialogFragment();
        productInfoDialog.setMainActivity(ActivityManager.getInstance().getCurrentActivity());
        productInfoDialog.setFullWindow(true);
        productInfoDialog.setCouponVerity(true, new OnCartProductListener() {
            @Override
            public void onConfirmCartProduct(int count, CartProductModel model) {
                model.getProductModel().refreshUUID(-1);
                productList.remove(position);// 先从原来的地方移除
                productList.add(position, model);// 放到更新后的指定位置
                productAdapter.notifyDataSetChanged();
            }
        });
        productInfoDialog.showProductDialog(position, model, false);
    }

    private void showProductInfo(CartProductModel model) {
        // Position -1 opens the product dialog for a new pick. Confirming rebuilds every row from
        // the edited product.
        ProductInfoDialogFragment productInfoDialog = new ProductInfoDialogFragment();
        productInfoDialog.setMainActivity(ActivityManager.getInstance().getCurrentActivity());
        productInfoDialog.setFullWindow(true);
        productInfoDialog.setCouponVerity(true, new OnCartProductListener() {
            @Override
            public void onConfirmCartProduct(int count, CartProductModel model) {
                loadProductList(model);
            }
        });
        productInfoDialog.showProductDialog(-1, model, false);
    }

}
