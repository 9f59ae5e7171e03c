/*
 * Edits one cart product through a full-screen dialog: name, price, count, unit, weighing,
 * barcode, remark, and kitchen-printer and KDS routing. Optionally, it first saves the product to
 * the catalog as a regular product. setModel snapshots several product fields and resolves the
 * selected product groups, then update fills the views from the cart line and from the cached last
 * entry for that goods id. onClick collects input. The confirm path writes the view values into
 * the ProductModel, then adds or refreshes the cart line. dismiss caches the entry after a
 * confirm, or restores the snapshot otherwise; scale readings reach count through
 * fyWeightListener.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.fragment.product.SelectProductTypeFragment;
import com.talvatia.pay.saas.fragment.product.SelectUnitFragment;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfo;
import com.talvatia.pay.saas.model.GoodsInfo;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductCacheModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.TempProductRecordModel;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ProductWaitCallView;
import com.talvatia.pay.saas.views.SunmiScaleView;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 输入临时商品
 */
public class TempProductDialog extends BaseDialog implements View.OnClickListener {
    LayoutInflater mInflater;
    EditText productNameEt;
    TextView pdNameTitle;
    TextView removeCountTv;
    TextView addCountTv;
    private TextView countEt;
    private CheckBox addNormalProductCb;
    private View productTypeLy;
    private TextView groupSpinnerTx;
    /**
     * Product groups chosen for the product; LinkedHashSet keeps insertion order, so
     * updateProductTypeText lists them in the order they were added.
     */
    private final Set<ProductTypeModel> productTypeCheckSet = new LinkedHashSet<>();
    CheckBox backTicketCb;
    private TextView priceEt;
    /**
     * Unit resolved by setSelectUnit from DataManager's unit list; null when nothing matched, and
     * the confirm click refuses to continue while it is null.
     */
    private UnitModel selectUnit;

    private TextView unitSelectTv;
    /**
     * Back and cloud print devices gathered in update; the list holds the same objects the
     * DataManager maps return, so their isCheck flags carry the selection for this dialog.
     */
    List<PrintDeviceModel> deviceList;
    private View backTicketPriLl;
    /**
     * Current quantity, changed by the +/- buttons, the numeric keyboard or the scale callback;
     * confirm re-reads it from countEt's text before using it.
     */
    double count = 0.00;
    private TextView kitchenSelectTv;
    private TextView kdsSelectTv;
    /**
     * KDS devices loaded in handleKDS; each isCheck flag marks whether that device receives this
     * product.
     */
    List<KDSDeviceInfoModel> kdsDeviceList;
    private ImageView nameListBtn;
    /**
     * History popup currently shown, if any; dismissRecordPopup closes and clears it before other
     * pickers open and on dismiss.
     */
    private PopupWindow recordPopup;
    private CartProductModel model;
    /**
     * -1 means the product is added to the cart as a new line; any other value is the position of
     * the line to refresh.
     */
    private int cartIndex = -1;
    /**
     * 是否 称重商品
     */
    CheckBox weightCheckRb;
    /**
     * 是否 固定价格商品
     */
    CheckBox fixdCb;
    ProductWaitCallView waitMakeRb;
    private SunmiScaleView sunmiScaleView;
    private TextView remarkTxtEt;
    private TextView barcodeEt;
    private View selectKdsLl;

    /**
     * Gates fyWeightListener: scale readings change count only while this is true. setModel forces
     * it false in desk business mode.
     */
    private boolean isWeightProduct = false;
    /**
     * The snapshot fields hold values captured by takeProductSnapshot, because useWeightUnit and
     * the confirm click write straight into the product model before the confirm can still be
     * rejected; restoreProductSnapshot undoes them when the dialog closes without a confirm.
     */
    private boolean hasProductSnapshot = false;
    private String snapshotStockUnit;
    private String snapshotStockZhUnit;
    private boolean snapshotWeighGoods;
    private long snapshotGoodsSn;
    private String snapshotPrintId;

    /**
     * Cast to BaseActivity for the remark dialog and the fragment pickers, so it must be a
     * BaseActivity.
     */
    Context context;

    /**
     * cartIndex decides between adding and refreshing a cart line; the two flags are inherited
     * from BaseDialog and are set before onCreate runs.
     */
    public TempProductDialog(Context context, int cartIndex) {
        super(context, R.style.fullDialog);
        this.context = context;
        this.cartIndex = cartIndex;
        isFullWindow = true;
        hasInputEdit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound here, so setModel, which writes into them through update, only works
        // after onCreate has run; the show listener reads model, so a model must be set by the
        // time the dialog is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_temp_product);
        mInflater = LayoutInflater.from(context);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.remarkLayout).setOnClickListener(this);
        waitMakeRb = (ProductWaitCallView) findViewById(R.id.waitMakeRb);
        sunmiScaleView = (SunmiScaleView) findViewById(R.id.sunmiScaleView);
        weightCheckRb = (CheckBox) findViewById(R.id.weightCheckRb);
        fixdCb = (CheckBox) findViewById(R.id.fixdCb);
        backTicketCb = (CheckBox) findViewById(R.id.backTicketCb);
        unitSelectTv = (TextView) findViewById(R.id.unitSelectTv);
        unitSelectTv.setOnClickListener(this);

        addNormalProductCb = (CheckBox) findViewById(R.id.addNormalProductCb);
        addNormalProductCb.setText(I18nUtils.getString(R.string.xin_zeng_wei_pu_tong_shang_pin));
        // Offering to save the product as a regular catalog product depends on
        // AppPermissionHelps.hasAddProduct.
        addNormalProductCb.setVisibility(AppPermissionHelps.hasAddProduct() ? View.VISIBLE : View.GONE);
        productTypeLy = findViewById(R.id.productTypeLy);
        groupSpinnerTx = (TextView) findViewById(R.id.groupSpinnerTx);
        groupSpinnerTx.setHint(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu));
        groupSpinnerTx.setOnClickListener(this);
        ((TextView) findViewById(R.id.productTypeTitleTv)).setText(I18nUtils.getString(R.string.shang_pin_fen_zu));
        // The group row only matters when this box is checked; confirm then requires at least one
        // group before saving.
        addNormalProductCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                productTypeLy.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        productNameEt = (EditText) findViewById(R.id.productNameEt);
        nameListBtn = (ImageView) findViewById(R.id.nameListBtn);
        nameListBtn.setOnClickListener(this);
        removeCountTv = (TextView) findViewById(R.id.removeCountTv);
        addCountTv = (TextView) findViewById(R.id.addCountTv);
        countEt = (TextView) findViewById(R.id.countEt);
        countEt.setOnClickListener(this);
        pdNameTitle = (TextView) findViewById(R.id.pdNameTitle);
        remarkTxtEt = (TextView) findViewById(R.id.remarkTxtEt);
        priceEt = (TextView) findViewById(R.id.priceEt);
        priceEt.setOnClickListener(this);
        barcodeEt = (TextView) findViewById(R.id.barcodeEt);
        selectKdsLl = findViewById(R.id.selectKdsLl);
        barcodeEt.setOnClickListener(this);
        kitchenSelectTv = (TextView) findViewById(R.id.kitchenSelectTv);
        kitchenSelectTv.setOnClickListener(this);
        kdsSelectTv = (TextView) findViewById(R.id.kdsSelectTv);
        kdsSelectTv.setOnClickListener(this);
        backTicketPriLl = findViewById(R.id.backTicketPriLl);
        addCountTv.setOnClickListener(this);
        removeCountTv.setOnClickListener(this);
        // Retail businesses never see the back-ticket print option.
        if (LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            //零售版不可打印
            backTicketCb.setVisibility(View.GONE);
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the soft keyboard so the name field does not open it automatically; the
                // other numeric fields use the app's own keyboard.
                KeyboardUtils.hideInput(productNameEt, getContext());
                productNameEt.clearFocus();
                // In desk business mode a weighed product has its count locked and no scale view.
                // Otherwise the count buttons come back and the scale starts when weighing is
                // checked.
                if (LMAppConfig.isDeskBusi) {
                    //餐饮版本出餐栏位
                    waitMakeRb.setVisibility(View.VISIBLE);
                    waitMakeRb.setProductModel(model.getProductModel());
                    if (weightCheckRb.isChecked()) {
                        //餐饮称重商品影藏
                        addCountTv.setVisibility(View.GONE);
                        removeCountTv.setVisibility(View.GONE);
                        sunmiScaleView.setVisibility(View.GONE);
                        countEt.setEnabled(false);
                    }
                } else {
                    waitMakeRb.setVisibility(View.GONE);
                    addCountTv.setVisibility(View.VISIBLE);
                    removeCountTv.setVisibility(View.VISIBLE);
                    countEt.setEnabled(true);
                    if (weightCheckRb.isChecked()) {
                        startWeight();
                    }
                }
                // The remark is reloaded from the product model on each show, so an unconfirmed
                // remark edit is dropped on the next open.
                remarkTxtEt.setText(model.getProductModel().getDishCashierMemo());
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    // Calling dismiss goes through the override below; isConfirmMiss is false on
                    // cancel, so the snapshot is restored.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        weightCheckRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the weight box switches the product to weighing and writes the unit and
                // weigh flag into the model at once. Unchecking it returns to a plain count and
                // stops the scale.
                if (isChecked) {
                    //重量
                    weightUnit = selectUnit != null && ProductConst.StockUnit.weightUnitMap.containsKey(selectUnit.getUnitEngId()) ?
                            selectUnit.getUnitEngId() : "kg";
                    useWeightUnit();
                    if (LMAppConfig.isDeskBusi) {
                        //餐饮称重商品影藏
                        addCountTv.setVisibility(View.GONE);
                        removeCountTv.setVisibility(View.GONE);
                        countEt.setEnabled(false);
                    } else {
                        // The flag is set before startWeight because startWeight passes it to
                        // setEnableWeight, and the listener ignores readings while it is false.
                        isWeightProduct = true;
                        startWeight();
                    }
                } else {
                    isWeightProduct = false;
                    // Resets the unit field through setSelectUnit, so the unit normally has to be
                    // chosen again before confirm accepts it.
                    setSelectUnit("");
                    pdNameTitle.setText(I18nUtils.getString(R.string.shang_pin_shu_liang));
                    addCountTv.setVisibility(View.VISIBLE);
                    removeCountTv.setVisibility(View.VISIBLE);
                    countEt.setEnabled(true);
                    sunmiScaleView.setVisibility(View.GONE);
                    // Stops scale readings so they no longer overwrite the count typed by hand.
                    FyWeightViewManager.getInstance().stopWeight();
                }
            }
        });
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Also closes the soft input owned by the name field, which the base implementation may
        // not cover.
        KeyboardUtils.hideInput(productNameEt);
    }

    /**
     * Unit id used both to convert scale readings and as the product's stock unit while weighing;
     * empty values are replaced by "kg" in useWeightUnit.
     */
    private String weightUnit = "kg";
    /**
     * 称回调
     */
    FyWeightViewManager.FyWeightListener fyWeightListener = new FyWeightViewManager.FyWeightListener() {
        @Override
        public void notifyWeight(double kg, boolean isStable) {
            // Readings arrive whenever the scale is running; they are dropped unless the product
            // is currently weighed.
            if (!isWeightProduct) {
                return;
            }
            // The reading in kilograms is converted to the selected weight unit by
            // AmtHelps.kgToUnitCount, then shown as the count.
            count = AmtHelps.kgToUnitCount(weightUnit, kg);
            countEt.setText(StringHelp.formatDoubleCount(count));
            model.getProductModel().useWeightNum();
        }
    };

    private void update() {
        // Unless the config hides it, the cached entry saved by dismiss for this goods id supplies
        // the default name, price, fixed-price flag and print ids.
        boolean hideTempLastInfo = SSAppConfig.getProductConfig().isHideTempProductLastInfo();
        ProductCacheModel owner = hideTempLastInfo ? null :
                SqliteProductManager.getInstance().findProductCache(model.getProductModel().getGoodsId());
        // Despite its name, defName holds the cached price formatted by StringHelp.formatMoneyFen;
        // a cached price of 0 or less leaves the price empty.
        String defName = owner != null && owner.getGoodsPrice() > 0 ? StringHelp.formatMoneyFen(owner.getGoodsPrice()) : "";
        String defProductName = owner != null ? owner.getGoodsName() : "";
        // Editing an existing cart line shows that line's own values. A new entry shows the cached
        // values, or the template product name when nothing is cached.
        if (cartIndex != -1) {
            productNameEt.setText(model.getProductModel().getGoodsNameMainLanguage());
            productNameEt.setSelection(productNameEt.getText().length());
            weightUnit = model.getProductModel().getStockUnit();
            fixdCb.setChecked(model.getProductModel().isFixedPriceGoods());
            priceEt.setText(StringHelp.formatMoneyFen(model.getProductModel().getCashierDisAmt()));
        } else {
            if (TextUtils.isEmpty(defProductName)) {
                defProductName = LanguageUtils.getString(R.string.template_product);
            }
            priceEt.setText(defName);
            productNameEt.setText(defProductName);
            fixdCb.setChecked(owner != null && owner.isFixedPriceGoods());
        }
        productNameEt.setSelection(productNameEt.getText().length());
        barcodeEt.setText(model.getProductModel().getBarCode());
        // The count comes from the cart line and is mirrored into the scale view's net text so
        // both displays agree.
        count = model.getCount();
        countEt.setText(StringHelp.formatDoubleCount(count));
        sunmiScaleView.getBlanceNetTv().setText(StringHelp.formatDoubleCount(count));
        setSelectUnit(model.getProductModel().getStockUnit());
        // Package products keep a fixed count and cannot be weighed; other products start with the
        // weight box matching the model, which also fires the weight listener.
        if (model.getProductModel().isPackage()) {
            addCountTv.setVisibility(View.GONE);
            removeCountTv.setVisibility(View.GONE);
            countEt.setEnabled(false);
            weightCheckRb.setVisibility(View.GONE);
            weightCheckRb.setChecked(false);
        } else {
            if (model.getProductModel().isWeighGoods()) {
                weightCheckRb.setChecked(true);
            } else {
                weightCheckRb.setChecked(false);
            }
        }

        if (cartIndex == -1) {
            // For a new entry the model's group array is cleared here; setModel has already turned
            // it into productTypeCheckSet.
            model.getProductModel().setTypeIdArray(null);
        }
        Long typeId = null;
        // A null or non-numeric type id throws here, which leaves typeId null.
        try {
            typeId = Long.parseLong(model.getProductModel().getTypeId());
        } catch (Exception e) {
        }
        //check打印
        deviceList = new ArrayList<>(DataManager.getInstance().getPrintBackDeviceHash().values());
        deviceList.addAll(DataManager.getInstance().getPrintCloudDeviceHash().values());
        for (PrintDeviceModel d : deviceList) {
            if (typeId != null && !d.getTypesList().isEmpty() && d.getTypesList().contains(typeId)) {
                d.isCheck = true;
            }
        }
        if (deviceList.size() > 0) {
            List<String> kotIdList = new ArrayList<>();
            // Cached print ids from the last confirmed entry; when there are any, the back-ticket
            // box starts checked, and that box decides on dismiss whether print ids are cached
            // again.
            List<String> devIds = owner != null ? ArrayUtils.stringToList(owner.getPrintId()) : new ArrayList<>();
            if (!devIds.isEmpty()) {
                backTicketCb.setChecked(true);

            }
            try {
                // The product's printId is a comma-separated list. Ids starting with "KDS" belong
                // to KDS devices and are handled in handleKDS. A null printId throws and is
                // caught, leaving the list empty.
                for (String p : model.getProductModel().getPrintId().split(",")) {
                    if (!p.startsWith("KDS")) {
                        kotIdList.add(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (PrintDeviceModel d : deviceList) {
                // Each printer is checked when its UUID appears among the product's non-KDS print
                // ids or the cached print ids.
                d.isCheck = kotIdList.contains(d.getUUID()) || devIds.contains(d.getUUID());
            }
            backTicketPriLl.setVisibility(View.VISIBLE);
        } else {
            backTicketPriLl.setVisibility(View.GONE);
        }
        //check kds打印
        handleKDS(owner);

        // The scale view is shown only for weighed products and always receives the current
        // product model.
        if (sunmiScaleView != null) {
            if (isWeightProduct) {
                sunmiScaleView.setVisibility(View.VISIBLE);
            } else {
                sunmiScaleView.setVisibility(View.GONE);
            }
            sunmiScaleView.setModel(model.getProductModel());
        }
        // Products flagged by isFixTmpProduct override the cached defaults with their own name,
        // discount price, weight and fixed-price flags. They also hide the printer row and the
        // history button.
        if (model.getProductModel().isFixTmpProduct()) {
            //固定临时菜
            productNameEt.setText(model.getProductModel().getGoodsNameMainLanguage());
            productNameEt.setSelection(productNameEt.getText().length());
            backTicketPriLl.setVisibility(View.GONE);
            priceEt.setText(StringHelp.formatMoneyFen(model.getProductModel().getDiscountPrice()));
            weightCheckRb.setChecked(model.getProductModel().isWeighGoods());
            fixdCb.setChecked(model.getProductModel().isFixedPriceGoods());
        }
        if (nameListBtn != null) {
            nameListBtn.setVisibility(model.getProductModel().isFixTmpProduct() ? View.GONE : View.VISIBLE);
        }
    }

    public void setModel(CartProductModel model) {
        // No explicit group: the product's own type id array decides the preselected groups.
        this.setModel(model, null);
    }

    public void setModel(CartProductModel model, Long typeId) {
        // The snapshot is taken before anything else writes into the product model, so a cancel
        // can return to exactly these values.
        this.model = model;
        takeProductSnapshot();
        productTypeCheckSet.clear();
        // An explicit typeId replaces the model's array. For example, ids [5] where group 5 has
        // parent 2 give the set {5, 2}. Retail apps stop after the first group found and add no
        // parent.
        long[] typeIdArray = typeId == null ? model.getProductModel().getTypeIdArray() : new long[]{typeId};
        if (typeIdArray != null) {
            for (long id : typeIdArray) {
                ProductTypeModel productTypeModel = SqliteProductManager.getInstance().findProductType(id);
                if (productTypeModel != null) {
                    productTypeCheckSet.add(productTypeModel);
                    if (SettingConst.isRetailApp) {
                        break;
                    }
                    if (productTypeModel.getPid() != 0) {
                        ProductTypeModel parentTypeModel = SqliteProductManager.getInstance().findProductType(productTypeModel.getPid());
                        if (parentTypeModel != null) {
                            productTypeCheckSet.add(parentTypeModel);
                        }
                    }
                }
            }
        }
        updateProductTypeText();
        // Weighing state follows the product; desk business mode never weighs here and hides the
        // scale view.
        weightUnit = model.getProductModel().getStockUnit();
        isWeightProduct = model.getProductModel().isWeighGoods();
        if (LMAppConfig.isDeskBusi) {
            isWeightProduct = false;
            sunmiScaleView.setVisibility(View.GONE);
        }
        update();
    }

    private void updateProductTypeText() {
        // Joins the selected groups with ";", prefixing each child with its parent name and "/".
        // For example, child "Tea" under "Drinks" plus the parent itself, when the parent has pid
        // 0, gives "Drinks/Tea;Drinks".
        StringBuilder nameBuilder = new StringBuilder();
        for (ProductTypeModel productTypeModel : productTypeCheckSet) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(";");
            }
            if (productTypeModel.getPid() != 0) {
                ProductTypeModel parentTypeModel = SqliteProductManager.getInstance().findProductType(productTypeModel.getPid());
                if (parentTypeModel != null) {
                    nameBuilder.append(parentTypeModel.getTypeNameMainLanguage()).append("/");
                }
            }
            nameBuilder.append(productTypeModel.getTypeNameMainLanguage());
        }
        groupSpinnerTx.setText(nameBuilder.toString());
    }

    private void takeProductSnapshot() {
        // Captures the five fields that useWeightUnit and the confirm click write into the product
        // model; without a product model no snapshot exists and restore does nothing.
        ProductModel snapshotModel = model == null ? null : model.getProductModel();
        if (snapshotModel == null) {
            hasProductSnapshot = false;
            return;
        }
        snapshotStockUnit = snapshotModel.getStockUnit();
        snapshotStockZhUnit = snapshotModel.getStockZhUnit();
        snapshotWeighGoods = snapshotModel.isWeighGoods();
        snapshotGoodsSn = snapshotModel.getGoodsSn();
        snapshotPrintId = snapshotModel.getPrintId();
        hasProductSnapshot = true;
    }

    private void restoreProductSnapshot() {
        ProductModel snapshotModel = model == null ? null : model.getProductModel();
        // Restores at most once per snapshot: clearing the flag keeps a second dismiss from
        // applying old values again.
        if (!hasProductSnapshot || snapshotModel == null) {
            return;
        }
        snapshotModel.setStockUnit(snapshotStockUnit);
        snapshotModel.setStockZhUnit(snapshotStockZhUnit);
        snapshotModel.setWeighGoods(snapshotWeighGoods);
        snapshotModel.setGoodsSn(snapshotGoodsSn);
        snapshotModel.setPrintId(snapshotPrintId);
        hasProductSnapshot = false;
    }

    /**
     * KDS打印初始化 选择
     */
    private void handleKDS(ProductCacheModel model) {
        // The parameter is the cached entry, while this.model is the cart line. A KDS device is
        // checked when its serial appears among the cart product's "KDS" print ids or the cached
        // ids. updatePrintSelectionText runs in both branches, so the printer text is refreshed
        // here too.
        kdsDeviceList = SqliteProductManager.getInstance().findKDSDevices();
        if (kdsDeviceList.isEmpty()) {
            selectKdsLl.setVisibility(View.GONE);
        } else {
            selectKdsLl.setVisibility(View.VISIBLE);
            List<String> kotIdList = new ArrayList<>();
            List<String> devIds = model != null ? ArrayUtils.stringToList(model.getPrintId()) : new ArrayList<>();
            try {
                for (String p : this.model.getProductModel().getPrintId().split(",")) {
                    if (p.startsWith("KDS")) {
                        kotIdList.add(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (KDSDeviceInfoModel d : kdsDeviceList) {
                d.isCheck = kotIdList.contains(d.getKdsSn()) || devIds.contains(d.getKdsSn());
            }
        }
        updatePrintSelectionText();
    }

    private void updatePrintSelectionText() {
        // Builds the summary texts from the isCheck flags: printer names joined by ";", and KDS
        // names, or the serial when the name is empty, joined the same way.
        List<String> printers = new ArrayList<>();
        if (deviceList != null) {
            for (PrintDeviceModel d : deviceList) {
                if (d.isCheck) {
                    printers.add(d.getTmNameCn());
                }
            }
        }
        kitchenSelectTv.setText(TextUtils.join(";", printers));

        List<String> kdsNames = new ArrayList<>();
        if (kdsDeviceList != null) {
            for (KDSDeviceInfoModel d : kdsDeviceList) {
                if (d.isCheck) {
                    kdsNames.add(TextUtils.isEmpty(d.getName()) ? d.getKdsSn() : d.getName());
                }
            }
        }
        kdsSelectTv.setText(TextUtils.join(";", kdsNames));
    }

    private void showPrintDeviceDialog(boolean isKds) {
        // The keyboard and history popup are closed first so they do not cover the selection
        // dialog.
        hideKeyboard();
        dismissRecordPopup();
        // The selection dialog works on positions: it gets the current checked indices and returns
        // the chosen ones, which are mapped back to isCheck by index. Each device list must
        // therefore stay unchanged while the dialog is open, and must already have been built by
        // update and handleKDS.
        List<String> itemTexts = new ArrayList<>();
        List<Integer> selectList = new ArrayList<>();
        if (isKds) {
            for (int i = 0; i < kdsDeviceList.size(); i++) {
                KDSDeviceInfoModel deviceModel = kdsDeviceList.get(i);
                itemTexts.add(TextUtils.isEmpty(deviceModel.getName()) ? deviceModel.getKdsSn() : deviceModel.getName());
                if (deviceModel.isCheck) {
                    selectList.add(i);
                }
            }
            SelectListDialog<String> dialog = new SelectListDialog<>(I18nUtils.getString(R.string.kdsping), 0,
                    selectList, itemTexts, new SelectListDialog.OnSelectListListener<String>() {
                @Override
                public void onSelectListConfirm(List<Integer> selIds, List<String> selList) {
                    for (int i = 0; i < kdsDeviceList.size(); i++) {
                        kdsDeviceList.get(i).isCheck = selIds.contains(i);
                    }
                    updatePrintSelectionText();
                }

                @Override
                public String getItemText(String item) {
                    return item;
                }
            });
            dialog.show();
        } else {
            for (int i = 0; i < deviceList.size(); i++) {
                PrintDeviceModel deviceModel = deviceList.get(i);
                itemTexts.add(deviceModel.getTmNameCn());
                if (deviceModel.isCheck) {
                    selectList.add(i);
                }
            }
            SelectListDialog<String> dialog = new SelectListDialog<>(I18nUtils.getString(R.string.addproduct_backprint), 0,
                    selectList, itemTexts, new SelectListDialog.OnSelectListListener<String>() {
                @Override
                public void onSelectListConfirm(List<Integer> selIds, List<String> selList) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        deviceList.get(i).isCheck = selIds.contains(i);
                    }
                    updatePrintSelectionText();
                }

                @Override
                public String getItemText(String item) {
                    return item;
                }
            });
            dialog.show();
        }
    }

    private void useWeightUnit() {
        // An empty unit falls back to "kg".
        if (TextUtils.isEmpty(weightUnit)) {
            weightUnit = "kg";
        }
        setSelectUnit(weightUnit);
        // Writes the stock unit, its display name and the weigh flag into the product model at
        // once. A cancel undoes this through the snapshot, and the title shows the unit name.
        model.getProductModel().setStockUnit(weightUnit);
        model.getProductModel().setStockZhUnit(selectUnit == null ? "" : selectUnit.getUnitName());
        model.getProductModel().setWeighGoods(true);
        sunmiScaleView.setModel(model.getProductModel());
        pdNameTitle.setText(I18nUtils.getString(R.string.shang_pin_shu_liang_7) + DataManager.getInstance().getUnitName(weightUnit) + ")");
    }

    /**
     * 开启称重
     */
    private void startWeight() {
        // The weight unit is applied and the scale view shown even when no scale can weigh. Only
        // when FyWeightViewManager.isCanWeight is true is the manager reset, given the enable flag
        // and listener, and started.
        useWeightUnit();
        sunmiScaleView.setVisibility(View.VISIBLE);
        if (!FyWeightViewManager.getInstance().isCanWeight()) {
            return;
        }
        FyWeightViewManager.getInstance().reset();
        FyWeightViewManager.getInstance().setEnableWeight(isWeightProduct);
        FyWeightViewManager.getInstance().setFyWeightListener(fyWeightListener);
        FyWeightViewManager.getInstance().startWeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.removeCountTv:
                // Decrements but never lets the count reach zero or below. For example, 1 goes to
                // 0, is put back to 1 and a toast is shown; 0.5 goes to -0.5 and back to 0.5. A
                // count of 0 is left unchanged.
                if (count > 0) {
                    count--;
                    if (count <= 0) {
                        count += 1;
                        AppInfoUtils.toast(I18nUtils.getString(R.string.dialogs_sell_count_big_than0));
                    }
                }
                countEt.setText(StringHelp.formatDoubleCount(count));
                sunmiScaleView.getBlanceNetTv().setText(StringHelp.formatDoubleCount(count));
                break;
            case R.id.addCountTv:
                count++;
                countEt.setText(StringHelp.formatDoubleCount(count));
                sunmiScaleView.getBlanceNetTv().setText(StringHelp.formatDoubleCount(count));
                break;
            case R.id.countEt:
                // The numeric keyboard writes into countEt itself; the confirmed value is also
                // parsed into count.
                AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.COUNT);
                AppViewManager.getInstance().showNumKeyBoard(countEt, countEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                        count = StringHelp.formatDoubleCount(value);
                    }
                });
                break;
            case R.id.cancelBtn:
                // Closing without confirm leaves isConfirmMiss false, so dismiss restores the
                // snapshot instead of caching.
                dismiss();
                break;
            case R.id.confirmBtn:
                // Checks run in this order: positive count, non-empty name, then a unit after the
                // print ids are built.
                if (count <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dialogs_sell_count_big_than0));
                    return;
                }

                if (TextUtils.isEmpty(productNameEt.getText())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dialogs_input_goods_name));
                    return;
                }

                // Print ids are joined with commas, checked printer UUIDs first and then KDS
                // serials. For example, printers A and B plus KDS device K1 give "A,B,K1". The
                // same format is split again in update, handleKDS and applyPrintSelection.
                StringBuffer input = new StringBuffer();
                if (deviceList != null && deviceList.size() > 0) {
                    for (PrintDeviceModel info : deviceList) {
                        if (info.isCheck) {
                            if (!TextUtils.isEmpty(input.toString())) {
                                input.append(",");
                            }
                            input.append(info.getUUID());
                        }
                    }
                }

                if (kdsDeviceList != null && kdsDeviceList.size() > 0) {
                    for (KDSDeviceInfoModel info : kdsDeviceList) {
                        if (info.isCheck) {
                            if (!TextUtils.isEmpty(input.toString())) {
                                input.append(",");
                            }
                            input.append(info.getKdsSn());
                        }
                    }
                }

                if (selectUnit == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_dan_wei));
                    return;
                }
                // The unit and print ids are written into the model before confirm, which can
                // still reject the count or missing group; the snapshot undoes these writes if the
                // dialog is then cancelled.
                model.getProductModel().setStockZhUnit(selectUnit.getUnitName());
                model.getProductModel().setStockUnit(selectUnit.getUnitEngId());

                model.getProductModel().setPrintId(input.toString());
                confirm();
                break;
            case R.id.priceEt:
                AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT);
                // The keyboard writes into priceEt; the text is only parsed later, by
                // updateProductAmt, saveNormalProduct and the cache step in dismiss.
                AppViewManager.getInstance().showNumKeyBoard(priceEt, priceEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                    }
                });
                break;
            case R.id.remarkLayout:
            case R.id.remarkTxtEt:
                // The remark text is held in remarkTxtEt until confirmProduct copies it into the
                // model.
                DialogUtils.showRemarkDialog((BaseActivity) context, null, remarkTxtEt.getText().toString(),
                        new AppRemarkDialog.OnAppAppRemarkListener() {

                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean bean) {
                        remarkTxtEt.setText(bean.remark);
                    }
                });
                break;
            case R.id.kdsSelectTv:
                showPrintDeviceDialog(true);
                break;
            case R.id.nameListBtn:
                showTempProductRecordPopup();
                break;
            case R.id.kitchenSelectTv:
                showPrintDeviceDialog(false);
                break;
            case R.id.groupSpinnerTx:
                hideKeyboard();
                dismissRecordPopup();
                // Current group ids are passed to the picker as ints; the picker's result replaces
                // the whole set, skipping null entries.
                ArrayList<Integer> typeIds = new ArrayList<>();
                for (ProductTypeModel model : productTypeCheckSet) {
                    typeIds.add((int) model.getTypeId());
                }
                SelectProductTypeFragment productTypeFragment = SelectProductTypeFragment.Companion.newInstance(typeIds,
                        true, SettingConst.isRetailApp);
                productTypeFragment.setListener(typeSet -> {
                    productTypeCheckSet.clear();
                    if (typeSet != null) {
                        for (ProductTypeModel item : typeSet) {
                            if (item != null) {
                                productTypeCheckSet.add(item);
                            }
                        }
                    }
                    updateProductTypeText();
                });
                productTypeFragment.show(((BaseActivity) context).getSupportFragmentManager(), "tempProductType");
                break;
            case R.id.unitSelectTv:
                hideKeyboard();
                dismissRecordPopup();
                // The picker is told whether the product is weighed. While weighing, a newly
                // chosen unit also becomes weightUnit and is written into the model through
                // useWeightUnit.
                SelectUnitFragment unitFragment = SelectUnitFragment.Companion.newInstance(selectUnit,
                        weightCheckRb.isChecked());
                unitFragment.setListener(unitModel -> {
                    setSelectUnit(unitModel == null ? "" : unitModel.getUnitEngId());
                    if (weightCheckRb.isChecked() && selectUnit != null) {
                        weightUnit = selectUnit.getUnitEngId();
                        useWeightUnit();
                    }
                });
                unitFragment.show(((BaseActivity) context).getSupportFragmentManager(), "selectUnit");
                break;
            case R.id.barcodeEt:
                // Barcode input uses the integer keyboard and stays in barcodeEt until confirm
                // reads it.
                AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.INT);
                AppViewManager.getInstance().showNumKeyBoard(barcodeEt, barcodeEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                    }
                });
                break;
        }
    }

    /**
     * Set only by confirmProduct just before it dismisses; it decides whether dismiss caches the
     * entry or restores the snapshot.
     */
    private boolean isConfirmMiss = false;

    @Override
    public void dismiss() {
        // Stops the scale and closes the keyboard and popup on every close path.
        KeyboardUtils.hideInput(productNameEt, context);
        FyWeightViewManager.getInstance().stopWeight();
        dismissRecordPopup();
        // After a confirm, entries other than fixed temporary products are cached for this goods
        // id with name, price and fixed flag. Print ids are added only when the back-ticket box is
        // checked, and update reads this cache on the next open.
        if (isConfirmMiss) {
            if (!model.getProductModel().isFixTmpProduct()) {
                ProductCacheModel cacheModel = new ProductCacheModel();
                cacheModel.setGoodsId(model.getProductModel().getGoodsId());
                try {
                    // If the price text cannot be converted by StringHelp.yuanFormatFen, the
                    // cached price is simply left unset.
                    cacheModel.setGoodsPrice(StringHelp.yuanFormatFen(priceEt.getText().toString()));
                } catch (Exception e) {
                }
                cacheModel.setGoodsName(productNameEt.getText().toString());
                cacheModel.setFixedPriceGoods(fixdCb.isChecked());
                if (backTicketCb.isChecked()) {
                    cacheModel.setPrintId(model.getProductModel().getPrintId());
                }
                SqliteProductManager.getInstance().saveProductCache(cacheModel);
            }
        } else {
            restoreProductSnapshot();
        }
        super.dismiss();
    }

    private void confirm() {
        // Re-parses the count from the displayed text, which the keyboard or scale may have
        // changed since count was last assigned.
        count = StringHelp.formatDoubleCount(countEt.getText().toString());
        if (count <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_liang_bu_neng_xiao_yu_ling));
            return;
        }
        // With the regular-product box checked, at least one group is required and the catalog
        // save runs first. confirmProduct then follows only if that save succeeds.
        if (addNormalProductCb.isChecked()) {
            if (productTypeCheckSet.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu));
                return;
            }
            saveNormalProduct();
        } else {
            confirmProduct();
        }
    }

    private void confirmProduct() {
        // The price is stored first because saveTempProductRecord reads it back from the model.
        updateProductAmt();
        model.getProductModel().setWeighGoods(weightCheckRb.isChecked());
        model.getProductModel().useWeightNum();
        model.getProductModel().setFixedPriceGoods(fixdCb.isChecked() ? "1" : "0");
        model.getProductModel().setDishCashierMemo(remarkTxtEt.getText().toString());
        model.getProductModel().setProductSpecName(productNameEt.getText().toString());
        model.getProductModel().setGoodsName(productNameEt.getText().toString());
        model.getProductModel().setBarCode(barcodeEt.getText().toString());
        model.setCount(count);
        // Records the entry for the history popup before the cart is changed.
        saveTempProductRecord();
        // A new entry appends to the cart; otherwise the line at cartIndex is replaced with the
        // edited model.
        if (cartIndex == -1) {
            ShopCartManager.getInstance().addProduct(model);
        } else {
            ShopCartManager.getInstance().refreshProduct(cartIndex, model);
        }
        // Must be set before dismiss so that dismiss caches the entry instead of restoring the
        // snapshot.
        isConfirmMiss = true;
        dismiss();
    }

    private void saveNormalProduct() {
        // Builds the catalog save request from the form. The confirm click has already checked
        // selectUnit for null, so reading its id below is covered.
        AddProductData newData = new AddProductData();
        newData.mchntCd = LMAppConfig.mchntCd;
        newData.shopId = LMAppConfig.shopId;
        newData.menuId = -2L;
        newData.goodsName = productNameEt.getText().toString();
        // An empty price is sent as 0; otherwise the text is converted by AmtHelps.strToAmt, and
        // the same amount is used for every price field below.
        newData.price = TextUtils.isEmpty(priceEt.getText()) ? 0L : AmtHelps.strToAmt(priceEt.getText().toString()).longValue();
        newData.discountPrice = newData.price;
        newData.code = barcodeEt.getText().toString();
        newData.barCode = newData.code;
        newData.stockUnit = selectUnit.getUnitEngId();
        newData.isWeighGoods = weightCheckRb.isChecked() ? "1" : "0";
        newData.isFixedPriceGoods = fixdCb.isChecked() ? "1" : "0";
        newData.goodsCount = "0";
        newData.purchasePrice = BigDecimal.ZERO;
        newData.overSold = "1";
        newData.markPrint = "0";
        newData.supportCashier = "01";
        newData.supportOrdering = "00";
        // Group ids are sent both joined by commas in typeId and as lists in the cashier and goods
        // info.
        List<Long> typeIdList = new ArrayList<>();
        for (ProductTypeModel typeModel : productTypeCheckSet) {
            typeIdList.add(typeModel.getTypeId());
        }
        newData.typeId = TextUtils.join(",", typeIdList);
        //新增打印机
        newData.printerList = new ArrayList<>();
        // Checked printers are sent by their terminal ids; termFlag is "00" when none are checked
        // and "01" otherwise.
        if (deviceList != null) {
            for (PrintDeviceModel info : deviceList) {
                if (info.isCheck) {
                    newData.printerList.add(info.getTmTalvatiaId());
                }
            }
        }
        newData.termFlag = newData.printerList.isEmpty() ? "00" : "01";
        newData.stallIdList = new ArrayList<>();
        newData.cashierInfo = new CashierInfo();
        newData.cashierInfo.discountPrice = newData.price;
        newData.cashierInfo.memberPrice = newData.price;
        newData.cashierInfo.typeIdArr = typeIdList;
        newData.cashierInfo.specFlag = "00";
        newData.cashierInfo.isRequiredAttr = "0";
        newData.goodsInfo = new GoodsInfo();
        newData.goodsInfo.discountPrice = newData.price;
        newData.goodsInfo.memberPrice = newData.price;
        newData.goodsInfo.typeIdArr = typeIdList;
        newData.goodsInfo.specFlag = "00";
        newData.goodsInfo.takeOut = "00";
        newData.goodsInfo.eatInState = "00";
        // The scale is stopped so readings cannot change count while the save is pending; the
        // button is disabled to block a second request.
        hideKeyboard();
        FyWeightViewManager.getInstance().stopWeight();
        findViewById(R.id.confirmBtn).setEnabled(false);
        DataManager.getInstance().saveProductInfo(false, newData, new OnDataListener<ProductModel>() {
            @Override
            public void callBack(HttpStatus<ProductModel> httpStatus) {
                // The button is re-enabled on every result. On success a delayed product sync is
                // requested and the cart is updated, but only if the dialog is still open. On
                // failure the message is shown and weighing resumes.
                findViewById(R.id.confirmBtn).setEnabled(true);
                if (httpStatus.success) {
                    ProductSyncManager.getInstance().notifyDelayedUpdate("TempProductDialog.addNormalProduct", true);
                    if (isShowing()) {
                        confirmProduct();
                    }
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                    if (isShowing() && isWeightProduct) {
                        startWeight();
                    }
                }
            }
        });
    }

    private void showTempProductRecordPopup() {
        // A failing query is logged and treated like an empty history, which only shows a toast.
        List<TempProductRecordModel> list = new ArrayList<>();
        try {
            list = SqliteProductManager.getInstance().queryTempProductRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_wu_ji_lu));
            return;
        }
        KeyboardUtils.hideInput(productNameEt, context);
        dismissRecordPopup();
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The popup does not take focus, so the dialog keeps receiving input while it is open;
        // touches outside close it.
        popupWindow.setFocusable(false);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundResource(R.drawable.bg_temp_product_record_popup);
        int padding = AppInfoUtils.dipToPx(4);
        scrollView.setPadding(0, padding, 0, padding);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // One row per record; the price is shown only when above 0, and the divider is hidden on
        // the last row.
        for (int i = 0; i < list.size(); i++) {
            TempProductRecordModel recordModel = list.get(i);
            View itemView = mInflater.inflate(R.layout.item_temp_product_record, contentLayout, false);
            TextView nameTv = (TextView) itemView.findViewById(R.id.recordNameTv);
            TextView priceTv = (TextView) itemView.findViewById(R.id.recordPriceTv);
            nameTv.setText(recordModel.getGoodsName());
            if (recordModel.getGoodsPrice() > 0) {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(StringHelp.formatMoneyFen(recordModel.getGoodsPrice()));
            } else {
                priceTv.setVisibility(View.GONE);
            }
            itemView.findViewById(R.id.recordDivider).setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            itemView.findViewById(R.id.recordItemLy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row fills the form from the record and closes the popup.
                    fillByTempProductRecord(recordModel);
                    popupWindow.dismiss();
                }
            });
            contentLayout.addView(itemView);
        }
        scrollView.addView(contentLayout);
        popupWindow.setContentView(scrollView);
        // Width covers the name field plus the history button, falls back to 300dp before layout,
        // and is capped at 340dp. Height is the measured content, capped at 260dp.
        int popupWidth = productNameEt.getWidth();
        if (nameListBtn != null && nameListBtn.getWidth() > 0) {
            popupWidth += nameListBtn.getWidth();
        }
        if (popupWidth <= 0) {
            popupWidth = AppInfoUtils.dipToPx(300);
        }
        int maxWidth = AppInfoUtils.dipToPx(340);
        popupWidth = Math.min(popupWidth, maxWidth);
        popupWindow.setWidth(popupWidth);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = Math.min(scrollView.getMeasuredHeight(), AppInfoUtils.dipToPx(260));
        popupWindow.setHeight(popupHeight);
        popupWindow.setElevation(AppInfoUtils.dipToPx(4));
        recordPopup = popupWindow;
        // Shifts the popup so its right edge lines up with the history button. For example, 400 +
        // 60 = 460px against a 340px cap gives an offset of 120px; a narrower row gives 0.
        int xOff = Math.max(0, (productNameEt.getWidth() + (nameListBtn == null ? 0 : nameListBtn.getWidth())) - popupWidth);
        popupWindow.showAsDropDown(productNameEt, xOff, AppInfoUtils.dipToPx(4));
    }

    private void fillByTempProductRecord(TempProductRecordModel recordModel) {
        productNameEt.setText(recordModel.getGoodsName());
        productNameEt.setSelection(productNameEt.getText().length());
        // A price of 0 or less leaves the price field empty, matching the popup rows.
        priceEt.setText(recordModel.getGoodsPrice() > 0 ? StringHelp.formatMoneyFen(recordModel.getGoodsPrice()) : "");
        barcodeEt.setText(recordModel.getBarCode());
        fixdCb.setChecked(recordModel.isFixedPriceGoods());
        // setChecked can fire the weight listener with the old unit. The record's unit is applied
        // afterwards, and useWeightUnit runs again for weighed records so the record's unit wins.
        weightCheckRb.setChecked(recordModel.isWeighGoods());
        if (recordModel.isWeighGoods()) {
            weightUnit = recordModel.getStockUnit();
        }
        setSelectUnit(recordModel.getStockUnit());
        if (recordModel.isWeighGoods()) {
            useWeightUnit();
        }
        // The record's print ids replace the current printer and KDS selection.
        applyPrintSelection(recordModel.getPrintId());
    }

    private void applyPrintSelection(String printId) {
        // Ids starting with "KDS" go to KDS devices, all others to printers. Every flag is
        // replaced, and the back-ticket box is checked whenever the record had any id.
        List<String> printerIds = ArrayUtils.stringToList(printId);
        List<String> printerList = new ArrayList<>();
        List<String> kdsList = new ArrayList<>();
        for (String id : printerIds) {
            if (id.startsWith("KDS")) {
                kdsList.add(id);
            } else {
                printerList.add(id);
            }
        }
        if (deviceList != null && !deviceList.isEmpty()) {
            for (PrintDeviceModel model : deviceList) {
                model.isCheck = printerList.contains(model.getUUID());
            }
        }
        if (kdsDeviceList != null && !kdsDeviceList.isEmpty()) {
            for (KDSDeviceInfoModel model : kdsDeviceList) {
                model.isCheck = kdsList.contains(model.getKdsSn());
            }
        }
        updatePrintSelectionText();
        backTicketCb.setChecked(!printerIds.isEmpty());
    }

    private void setSelectUnit(String stockUnit) {
        // Matches by unit id against DataManager's list and takes the first match; with no list or
        // no match, selectUnit stays null and the field is cleared.
        selectUnit = null;
        List<UnitModel> unitList = DataManager.getInstance().getUnitList();
        if (unitList != null) {
            for (UnitModel unitModel : unitList) {
                if (TextUtils.equals(stockUnit, unitModel.getUnitEngId())) {
                    selectUnit = unitModel;
                    break;
                }
            }
        }
        unitSelectTv.setText(selectUnit == null ? "" : selectUnit.getUnitName());
    }

    private void saveTempProductRecord() {
        // Fixed temporary products and blank names, after trimming, are not recorded.
        if (model == null || model.getProductModel().isFixTmpProduct()) {
            return;
        }
        String goodsName = productNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            return;
        }
        TempProductRecordModel recordModel = new TempProductRecordModel();
        recordModel.setGoodsName(goodsName);
        // Price, stock unit and print ids are read back from the model, so this must run after
        // updateProductAmt and after the confirm click has written the unit and print ids.
        recordModel.setGoodsPrice(model.getProductModel().getCashierDisAmt());
        recordModel.setBarCode(barcodeEt.getText().toString().trim());
        recordModel.setStockUnit(model.getProductModel().getStockUnit());
        recordModel.setStockZhUnit(model.getProductModel().getStockZhUnit());
        recordModel.setWeighGoods(weightCheckRb.isChecked());
        recordModel.setFixedPriceGoods(fixdCb.isChecked());
        recordModel.setPrintId(model.getProductModel().getPrintId());
        SqliteProductManager.getInstance().saveTempProductRecord(recordModel);
    }

    private void dismissRecordPopup() {
        // Always clears the reference, even when the popup was already closed by a row click or an
        // outside touch.
        if (recordPopup != null && recordPopup.isShowing()) {
            recordPopup.dismiss();
        }
        recordPopup = null;
    }

    private void updateProductAmt() {
        String realAmtStr = priceEt.getText().toString();
        // An empty price becomes 0. The same amount goes into the cashier, discount and spec
        // amounts, and the cashier discount is reset to 100.0.
        long realAmt = TextUtils.isEmpty(realAmtStr) ? 0L : AmtHelps.strToAmt(realAmtStr).longValue();
        model.getProductModel().setCashierDisAmt(realAmt);
        model.getProductModel().setDiscountPrice(realAmt);
        model.getProductModel().setGoodsSpecsAmt(realAmt);
        model.getProductModel().setCashierDiscount(100.0);
    }
}
