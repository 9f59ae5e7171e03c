/*
 * Shows a full-screen form that creates a product, or edits one when a ProductModel is passed in;
 * a scanned barcode instead pre-fills a new product from a barcode lookup. onCreate builds the
 * fields in initViews, then initData either starts a server query for the product being edited or
 * sets a default unit and starts the barcode lookup. Fields such as price, count and sort are not
 * typed directly: clicks open the app's numeric keyboard, and group and unit open picker
 * fragments. saveProduct checks the form, fills an AddProductData with money in fen, sends it
 * through DataManager and passes the saved ProductModel to OnSaveListener. The type set, the
 * chosen unit, the loaded editData and the member-price sync checkbox are the state these steps
 * share.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.fragment.product.SelectProductTypeFragment;
import com.talvatia.pay.saas.fragment.product.SelectUnitFragment;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.CashierInfo;
import com.talvatia.pay.saas.model.GoodsInfo;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SearchBarcodeProductModel;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Main form dialog; a non-null productModel puts it in edit mode for the whole lifetime of the
 * instance.
 */
public class RetailNoBarcodeProductDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Product being edited, or null when creating; saveProduct reads its goods id and initEditData
     * reads its prices and type ids.
     */
    private final ProductModel productModel;
    /**
     * Barcode to pre-fill on a new product; when non-empty, the barcode lookup runs and the
     * confirm button waits for its reply.
     */
    private final String scanBarcode;
    /**
     * Server copy of the edited product, filled by the query in initData; saveProduct refuses to
     * run in edit mode while it is still null, then updates this same object and sends it back.
     */
    private AddProductData editData;
    private EditText nameEt;
    private EditText typeEt;
    /**
     * Chosen unit; null means none, which saveProduct rejects, and updateUnitShow clears it when
     * it does not suit a weighed product.
     */
    private UnitModel selectUnitModel;
    private EditText unitEt;
    private EditText priceEt;
    private EditText countEt;
    private EditText memberPriceEt;
    private EditText barcodeEt;
    private EditText purchasePriceEt;
    private EditText sortEt;
    private CheckBox weightCb;
    private CheckBox outBuyCb;
    private CheckBox syncMemberPriceCb;
    /**
     * Chosen product groups in insertion order; the first entry becomes the primary typeId on
     * save, and all of them go into typeIdArr.
     */
    private final Set<ProductTypeModel> selectTypeSet = new LinkedHashSet<>();
    private OnSaveListener onSaveListener;

    public RetailNoBarcodeProductDialog(Context context) {
        this(context, null);
    }

    public RetailNoBarcodeProductDialog(Context context, ProductModel productModel) {
        this(context, productModel, null);
    }

    /**
     * Full-window style with an input field; both flags are read by BaseDialog.
     */
    public RetailNoBarcodeProductDialog(Context context, ProductModel productModel, String scanBarcode) {
        super(context, R.style.fullDialog);
        this.productModel = productModel;
        this.scanBarcode = scanBarcode;
        isFullWindow = true;
        hasInputEdit = true;
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_retail_no_barcode_product);
        initViews();
        // Edit and barcode modes both wait on a network reply, so confirm stays disabled until the
        // callback enables it, and the data load is posted to run after the current layout pass.
        // The isShowing check skips the load if the dialog was closed before the posted task runs.
        if (productModel != null || !TextUtils.isEmpty(scanBarcode)) {
            findViewById(R.id.confirmBtn).setEnabled(false);
            findViewById(R.id.contentView).post(() -> {
                if (isShowing()) {
                    initData();
                }
            });
            return;
        }
        initData();
    }

    @Override
    public void dismiss() {
        // The numeric keyboard is shown by AppViewManager outside this dialog, so it must be
        // closed here or it would stay on screen after the dialog goes.
        AppViewManager.getInstance().dismissNumKeyboard();
        super.dismiss();
    }

    @Override
    protected void hideKeyboard() {
        AppViewManager.getInstance().dismissNumKeyboard();
        KeyboardUtils.hideInput(getWindow().getDecorView(), getContext());
    }

    private void initViews() {
        // Only name and barcode are focusable text fields; the others are non-focusable, so a tap
        // reaches onClick, which opens a picker or the numeric keyboard. The barcode field is
        // required only in the retail app, and it takes letters only when the language setting
        // flag is on.
        nameEt = initField(R.id.nameField, I18nUtils.getString(R.string.text_product_name), true, true, InputType.TYPE_CLASS_TEXT);
        typeEt = initField(R.id.typeField, I18nUtils.getString(R.string.fen_zu), true, false, InputType.TYPE_CLASS_TEXT);
        unitEt = initField(R.id.unitField, I18nUtils.getString(R.string.dan_wei), true, false, InputType.TYPE_CLASS_TEXT);
        priceEt = initField(R.id.priceField, I18nUtils.getString(R.string.price), true, false, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countEt = initField(R.id.countField, I18nUtils.getString(R.string.ku_cun), true, false, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        memberPriceEt = initField(R.id.memberPriceField, I18nUtils.getString(R.string.hui_yuan_jia), false, false, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        barcodeEt = initField(R.id.barcodeField, I18nUtils.getString(R.string.tiao_ma_1), SettingConst.isRetailApp, true, SettingConst.isChangeLanguage ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        purchasePriceEt = initField(R.id.purchasePriceField, I18nUtils.getString(R.string.addproduct_jh_price), false, false, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        sortEt = initField(R.id.sortField, I18nUtils.getString(R.string.pai_xu), false, false, InputType.TYPE_CLASS_NUMBER);

        typeEt.setFocusable(false);
        typeEt.setOnClickListener(this);
        unitEt.setFocusable(false);
        unitEt.setOnClickListener(this);
        priceEt.setOnClickListener(this);
        countEt.setOnClickListener(this);
        // In the retail app, stock cannot be changed when editing an existing product; it is
        // greyed out instead.
        countEt.setEnabled(productModel == null || !SettingConst.isRetailApp);
        if (!countEt.isEnabled()) {
            countEt.setTextColor(getContext().getResources().getColor(R.color.gray_60));
        }
        memberPriceEt.setOnClickListener(this);
        purchasePriceEt.setOnClickListener(this);
        sortEt.setOnClickListener(this);
        // New products start with a stock of 1; initEditData overwrites this in edit mode.
        countEt.setText("1");

        weightCb = findViewById(R.id.weightCb);
        outBuyCb = findViewById(R.id.outBuyCb);
        syncMemberPriceCb = findViewById(R.id.syncMemberPriceCb);

        findViewById(R.id.weightLl).setOnClickListener(this);
        findViewById(R.id.outBuyLl).setOnClickListener(this);
        findViewById(R.id.syncMemberPriceLl).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.contentView).setOnClickListener(this);
        findViewById(R.id.scrollContent).setOnClickListener(this);

        // Member price starts in sync with the price, so its field is disabled and the watcher
        // below copies every price change into it.
        syncMemberPriceCb.setChecked(true);
        memberPriceEt.setEnabled(false);
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the price while sync is on, including text set by code, such as a
                // pre-filled or loaded price.
                if (syncMemberPriceCb.isChecked()) {
                    memberPriceEt.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Looks up the included field layout by id and configures its title and input; editable
     * controls focusability only, so non-editable fields still receive clicks.
     */
    private EditText initField(int id, String title, boolean required, boolean editable, int inputType) {
        View view = findViewById(id);
        TextView titleTv = view.findViewById(R.id.titleTv);
        EditText valueEt = view.findViewById(R.id.valueEt);
        titleTv.setText(required ? getRequiredTitle(title) : title);
        valueEt.setFocusable(editable);
        valueEt.setFocusableInTouchMode(editable);
        valueEt.setInputType(inputType);
        return valueEt;
    }

    private Spannable getRequiredTitle(String title) {
        // Only the leading asterisk is coloured red, for example "*Price", to mark a field that
        // saveProduct checks.
        Spannable spannable = new SpannableString("*" + title);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void initData() {
        // Edit mode: shows a loading indicator and fetches the full product by goods id. A failed
        // reply or a missing body shows a message and closes the dialog; otherwise the fields are
        // filled first and permissions applied after.
        if (productModel != null) {
            TextView titleTv = findViewById(R.id.titleTv);
            titleTv.setText(I18nUtils.getString(R.string.bian_ji_shang_pin));
            findViewById(R.id.confirmBtn).setEnabled(false);
            ActivityManager.getInstance().showDialog();
            DataManager.getInstance().querySpProductInfo(productModel.getGoodsId(), new OnDataListener<AddProductData>() {
                @Override
                public void callBack(HttpStatus<AddProductData> httpStatus) {
                    ActivityManager.getInstance().dismissDialog();
                    // The reply may arrive after the dialog has closed; in that case nothing is
                    // touched, although the loading indicator is still dismissed.
                    if (!isShowing()) {
                        return;
                    }
                    if (httpStatus.success && httpStatus.obj != null) {
                        editData = httpStatus.obj;
                        initEditData();
                        // Must run after initEditData, because it reads the sync checkbox state
                        // that initEditData sets from the loaded prices.
                        applyEditPermission();
                        findViewById(R.id.confirmBtn).setEnabled(true);
                    } else {
                        // A successful reply without data gets a local message, since the server
                        // message would describe success.
                        String msg = httpStatus.success ? I18nUtils.getString(R.string.shang_pin_shu_ju_chu_li_shi_bai) : httpStatus.msg;
                        AppInfoUtils.toast(msg);
                        dismiss();
                    }
                }
            });
        } else {
            // Create mode: the first unit in the cached list is the default; with no units the
            // field stays empty and saveProduct will ask for one.
            List<UnitModel> unitList = DataManager.getInstance().getUnitList();
            if (unitList != null && !unitList.isEmpty()) {
                selectUnitModel = unitList.get(0);
                unitEt.setText(selectUnitModel.getUnitName());
            }
            if (!TextUtils.isEmpty(scanBarcode)) {
                barcodeEt.setText(scanBarcode);
                queryBarcodeProduct();
            }
        }
    }

    /**
     * Looks up the scanned barcode and, on a hit, fills name, price and unit from the first
     * result; the barcode itself was already placed in the field.
     */
    private void queryBarcodeProduct() {
        DataManager.getInstance().productSeachBarcode(scanBarcode, new OnDataListener<List<SearchBarcodeProductModel>>() {
            @Override
            public void callBack(HttpStatus<List<SearchBarcodeProductModel>> httpStatus) {
                if (!isShowing()) {
                    return;
                }
                // Confirm is re-enabled before the checks below, so the user can save whatever the
                // lookup returns.
                findViewById(R.id.confirmBtn).setEnabled(true);
                // If the barcode field was changed while the request was running, the reply
                // belongs to an old code and is ignored.
                if (!TextUtils.equals(scanBarcode, barcodeEt.getText().toString())) {
                    return;
                }
                if (!httpStatus.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.no_barcode_product));
                    return;
                }
                // Only the first result is used; a result with no main-language name leaves the
                // form as the user sees it.
                if (httpStatus.obj != null && !httpStatus.obj.isEmpty() && httpStatus.obj.get(0) != null) {
                    ProductModel model = new ProductModel();
                    model.setTempGoods("1");
                    httpStatus.obj.get(0).copyToProductModel(model);
                    if (TextUtils.isEmpty(model.getGoodsNameMainLanguage())) {
                        return;
                    }
                    nameEt.setText(model.getGoodsNameMainLanguage());
                    // The looked-up price is copied into the price field; sync, if on, copies it
                    // into member price as well.
                    priceEt.setText(StringHelp.formatMoneyFen(model.getCashierDisAmt()));
                    List<UnitModel> unitList = DataManager.getInstance().getUnitList();
                    if (unitList != null) {
                        // The unit is matched on its English id against the result's stock unit;
                        // no match keeps the default unit set in initData.
                        for (UnitModel unitModel : unitList) {
                            if (TextUtils.equals(model.getStockUnit(), unitModel.getUnitEngId())) {
                                selectUnitModel = unitModel;
                                unitEt.setText(unitModel.getUnitName());
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the form from editData and productModel; expects editData.goodsName to be non-null,
     * since its length places the cursor at the end.
     */
    private void initEditData() {
        nameEt.setText(editData.goodsName);
        nameEt.setSelection(editData.goodsName.length());
        barcodeEt.setText(editData.code);
        // The retail app shows the initial stock number formatted as a count; otherwise the stored
        // goodsCount text is shown.
        countEt.setText(SettingConst.isRetailApp && editData.initStockNum != null ? AmtUtils.formatDoubleCount(Double.valueOf(editData.initStockNum.doubleValue())) : editData.goodsCount);
        sortEt.setText(String.valueOf(editData.goodsSn));
        // Purchase price is stored in fen; for example 1250 moves two places to 12.50 and strips
        // to "12.5".
        purchasePriceEt.setText(editData.purchasePrice == null ? "" : editData.purchasePrice.movePointLeft(2).stripTrailingZeros().toPlainString());
        weightCb.setChecked("1".equals(editData.isWeighGoods));
        outBuyCb.setChecked("1".equals(editData.overSold));

        CashierInfo cashierInfo = editData.cashierInfo;
        long discountPrice = productModel.getDiscountPrice();
        long memberPrice = productModel.getMemberPrice();
        if (SettingConst.isRetailApp) {
            // The retail app keeps several member prices in one comma string; the first slot
            // overrides the member price from productModel when it is non-empty.
            String memberPriceStr = getRetailMemberPrices(editData.memberPrices)[0];
            if (!TextUtils.isEmpty(memberPriceStr)) {
                memberPrice = new BigDecimal(memberPriceStr).longValue();
            }
        }
        // Sync is turned on only when both prices are equal in fen; otherwise member price stays
        // editable with its own value.
        syncMemberPriceCb.setChecked(discountPrice == memberPrice);
        memberPriceEt.setEnabled(!syncMemberPriceCb.isChecked());

        priceEt.setText(StringHelp.formatMoneyFen(discountPrice));
        memberPriceEt.setText(StringHelp.formatMoneyFen(memberPrice));

        selectTypeSet.clear();
        // Group ids come from the loaded cashierInfo when present, else from productModel; ids not
        // found in the local database are dropped by addSelectedType.
        if (cashierInfo != null && cashierInfo.typeIdArr != null) {
            for (Long typeId : cashierInfo.typeIdArr) {
                if (typeId != null) {
                    addSelectedType(typeId.longValue());
                }
            }
        } else {
            long[] typeIdArray = productModel.getTypeIdArray();
            if (typeIdArray != null) {
                for (long typeId : typeIdArray) {
                    addSelectedType(typeId);
                }
            }
        }
        typeEt.setText(getProductTypeShowName(selectTypeSet));

        List<UnitModel> unitList = DataManager.getInstance().getUnitList();
        if (unitList != null) {
            // Matches the stored stock unit against the cached unit list by English id.
            for (UnitModel unitModel : unitList) {
                if (TextUtils.equals(editData.stockUnit, unitModel.getUnitEngId())) {
                    selectUnitModel = unitModel;
                    break;
                }
            }
        }
        // A unit missing from the list is kept as a synthetic UnitModel, so saving sends the same
        // unit code back; its label is productModel's Chinese unit name, or the raw code when that
        // is empty.
        if (selectUnitModel == null && !TextUtils.isEmpty(editData.stockUnit)) {
            selectUnitModel = new UnitModel();
            selectUnitModel.setUnitEngId(editData.stockUnit);
            selectUnitModel.setUnitName(TextUtils.isEmpty(productModel.getStockZhUnit()) ? editData.stockUnit : productModel.getStockZhUnit());
        }
        unitEt.setText(selectUnitModel == null ? "" : selectUnitModel.getUnitName());
    }

    private void applyEditPermission() {
        // Full editing is allowed when menuId equals -2, the value saveProduct gives new products,
        // or when the user holds the product edit permission.
        boolean canEdit = editData.menuId == -2L || AppPermissionHelps.actionCheckPermission(null, VerifyAction.PRODUCT_EDIT_INFO);
        nameEt.setEnabled(canEdit);
        barcodeEt.setEnabled(canEdit);
        purchasePriceEt.setEnabled(canEdit);
        typeEt.setEnabled(canEdit);
        unitEt.setEnabled(canEdit);
        findViewById(R.id.weightLl).setEnabled(canEdit);
        findViewById(R.id.outBuyLl).setEnabled(canEdit);
        weightCb.setEnabled(canEdit);
        outBuyCb.setEnabled(canEdit);

        // Price can still be changed without full edit rights when the separate price permission
        // is granted; member price also needs sync to be off.
        boolean canEditPrice = canEdit || AppPermissionHelps.hasEditProductPrice();
        priceEt.setEnabled(canEditPrice);
        memberPriceEt.setEnabled(canEditPrice && !syncMemberPriceCb.isChecked());
        findViewById(R.id.syncMemberPriceLl).setEnabled(canEditPrice);
        syncMemberPriceCb.setEnabled(canEditPrice);
    }

    /**
     * Resolves an id through the local product database; unknown ids are skipped, so the set holds
     * only resolvable types.
     */
    private void addSelectedType(long typeId) {
        ProductTypeModel typeModel = SqliteProductManager.getInstance().findProductType(typeId);
        if (typeModel != null) {
            selectTypeSet.add(typeModel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Disabled views are ignored, which is how applyEditPermission blocks pickers and
        // keyboards on read-only fields.
        if (!view.isEnabled()) {
            return;
        }
        // Tapping the background closes any open keyboard.
        if (view.getId() == R.id.contentView || view.getId() == R.id.scrollContent) {
            hideKeyboard();
        } else if (view == typeEt) {
            selectType();
        } else if (view == unitEt) {
            selectUnit();
        } else if (view == priceEt) {
            showAmtKeyboard(priceEt);
        } else if (view == countEt) {
            showCountKeyboard();
        } else if (view == memberPriceEt) {
            // While sync is on, member price follows the price and opens no keyboard.
            if (!syncMemberPriceCb.isChecked()) {
                showAmtKeyboard(memberPriceEt);
            }
        } else if (view == purchasePriceEt) {
            showAmtKeyboard(purchasePriceEt);
        } else if (view == sortEt) {
            showSortKeyboard();
        } else {
            switch (view.getId()) {
                case R.id.weightLl:
                    // Turning on weighing may clear a unit that is not a weight unit.
                    weightCb.setChecked(!weightCb.isChecked());
                    updateUnitShow();
                    break;
                case R.id.outBuyLl:
                    outBuyCb.setChecked(!outBuyCb.isChecked());
                    break;
                case R.id.syncMemberPriceLl:
                    // Turning sync on copies the current price at once; turning it off keeps the
                    // copied value as a starting point.
                    syncMemberPriceCb.setChecked(!syncMemberPriceCb.isChecked());
                    memberPriceEt.setEnabled(!syncMemberPriceCb.isChecked());
                    if (syncMemberPriceCb.isChecked()) {
                        memberPriceEt.setText(priceEt.getText());
                    }
                    break;
                case R.id.cancelBtn:
                    dismiss();
                    break;
                case R.id.confirmBtn:
                    saveProduct();
                    break;
                default:
                    break;
            }
        }
    }

    private void selectType() {
        // Pickers need the current activity's fragment manager; with no activity the tap does
        // nothing.
        BaseActivity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ArrayList<Integer> selectedTypeIds = new ArrayList<>();
        for (ProductTypeModel typeModel : selectTypeSet) {
            if (typeModel != null) {
                // The picker takes int ids, so each long type id is narrowed here.
                selectedTypeIds.add((int) typeModel.getTypeId());
            }
        }
        SelectProductTypeFragment dialog = SelectProductTypeFragment.Companion.newInstance(selectedTypeIds, true, SettingConst.isRetailApp);
        dialog.show(activity.getSupportFragmentManager(), "retailNoBarcodeProductType");
        dialog.setListener(new SelectProductTypeFragment.OnComfirmListener() {
            @Override
            public void callback(Set<? extends ProductTypeModel> typeSet) {
                // The picker's result replaces the whole selection; an empty or null result clears
                // it, and saveProduct will then refuse to save.
                if (typeSet == null || typeSet.isEmpty()) {
                    selectTypeSet.clear();
                    typeEt.setText("");
                } else {
                    selectTypeSet.clear();
                    selectTypeSet.addAll(typeSet);
                    typeEt.setText(getProductTypeShowName(selectTypeSet));
                }
            }
        });
    }

    /**
     * Joins the display names with ";", for example "Drinks/Tea;Snacks", in the set's insertion
     * order.
     */
    private String getProductTypeShowName(Set<ProductTypeModel> typeSet) {
        StringBuilder builder = new StringBuilder();
        for (ProductTypeModel typeModel : typeSet) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(getProductTypeShowName(typeModel));
        }
        return builder.toString();
    }

    /**
     * A type with a non-zero parent id that resolves locally is shown as "Parent/Child"; otherwise
     * only its own main-language name is shown.
     */
    private String getProductTypeShowName(ProductTypeModel model) {
        if (model == null) {
            return "";
        }
        if (model.getPid() != 0L) {
            ProductTypeModel parent = SqliteProductManager.getInstance().findProductType(model.getPid());
            if (parent != null) {
                return parent.getTypeNameMainLanguage() + "/" + model.getTypeNameMainLanguage();
            }
        }
        return model.getTypeNameMainLanguage();
    }

    private void selectUnit() {
        BaseActivity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The current unit and weighing flag are passed so the picker can preselect and filter; a
        // null result clears the unit.
        SelectUnitFragment dialog = SelectUnitFragment.Companion.newInstance(selectUnitModel, weightCb.isChecked());
        dialog.show(activity.getSupportFragmentManager(), "retailNoBarcodeUnit");
        dialog.setListener(new SelectUnitFragment.OnComfirmListener() {
            @Override
            public void callback(UnitModel model) {
                selectUnitModel = model;
                unitEt.setText(selectUnitModel == null ? "" : selectUnitModel.getUnitName());
            }
        });
    }

    private void updateUnitShow() {
        // With weighing on, only g, kg, jin and liang are kept (case-insensitive); for example a
        // unit coded "box" is cleared and must be picked again.
        String unitCode = selectUnitModel == null ? "" : selectUnitModel.getUnitEngId();
        if (weightCb.isChecked() && !"g".equalsIgnoreCase(unitCode) && !"kg".equalsIgnoreCase(unitCode)
                && !"jin".equalsIgnoreCase(unitCode) && !"liang".equalsIgnoreCase(unitCode)) {
            selectUnitModel = null;
            unitEt.setText("");
        }
    }

    /**
     * The numeric keyboard config is shared through AppViewManager, so it is reset before each use
     * to drop settings left by the other fields.
     */
    private void showAmtKeyboard(final EditText editText) {
        AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT).setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(editText, editText, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String data) {
                editText.setText(data);
                // Mirrors the confirmed price into member price while sync is on, alongside the
                // text watcher.
                if (editText == priceEt && syncMemberPriceCb.isChecked()) {
                    memberPriceEt.setText(data);
                }
            }
        });
    }

    private void showCountKeyboard() {
        AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.COUNT).setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(countEt, countEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String data) {
                // Count input is normalised by StringHelp.formatStringCount before display.
                countEt.setText(StringHelp.formatStringCount(data));
            }
        });
    }

    private void showSortKeyboard() {
        AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.INT).setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(sortEt, sortEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String data) {
                sortEt.setText(data);
            }
        });
    }

    /**
     * Checks the form in screen order and stops at the first problem with a message; edit mode
     * also waits until the product data has loaded.
     */
    private void saveProduct() {
        if (productModel != null && editData == null) {
            return;
        }
        if (TextUtils.isEmpty(nameEt.getText())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dialogs_input_goods_name));
            return;
        }
        if (selectTypeSet.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_fen_zu));
            return;
        }
        if (selectUnitModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_dan_wei));
            return;
        }
        if (TextUtils.isEmpty(priceEt.getText())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_dan_jia));
            return;
        }
        if (TextUtils.isEmpty(countEt.getText())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ku_cun));
            return;
        }

        boolean isEdit = productModel != null;
        // Edit mode changes the loaded editData in place, keeping server fields the form does not
        // show; new products start empty and get the fixed defaults below.
        AddProductData addProductData = isEdit ? editData : new AddProductData();
        addProductData.mchntCd = LMAppConfig.mchntCd;
        addProductData.shopId = LMAppConfig.shopId;
        if (isEdit) {
            addProductData.goodsId = productModel.getGoodsId();
        } else {
            addProductData.menuId = -2;
            addProductData.markPrint = "0";
            addProductData.isFixedPriceGoods = "0";
            addProductData.supportCashier = "01";
            addProductData.supportOrdering = "00";
            addProductData.termFlag = "00";
            addProductData.printerList = Collections.emptyList();
        }
        addProductData.goodsName = nameEt.getText().toString();
        // The barcode field fills both the code and barCode fields.
        addProductData.code = barcodeEt.getText().toString();
        addProductData.barCode = barcodeEt.getText().toString();
        // Price and discount price are the same fen value taken from the one price field.
        addProductData.price = StringHelp.yuanFormatFen(priceEt.getText().toString());
        addProductData.discountPrice = StringHelp.yuanFormatFen(priceEt.getText().toString());
        addProductData.goodsCount = countEt.getText().toString();
        // The count text is formatted by AmtUtils and then parsed as a BigDecimal, so it has to be
        // numeric here.
        addProductData.initStockNum = new BigDecimal(AmtUtils.formatDoubleCount(countEt.getText().toString()));
        addProductData.purchasePrice = parsePurchasePrice();
        addProductData.overSold = outBuyCb.isChecked() ? "1" : "0";
        addProductData.isWeighGoods = weightCb.isChecked() ? "1" : "0";
        addProductData.stockUnit = selectUnitModel.getUnitEngId();
        // The primary type is the first group in the set's insertion order.
        addProductData.typeId = String.valueOf(selectTypeSet.iterator().next().getTypeId());
        try {
            // An empty sort field saves as 0; text that is not a whole number stops the save with
            // a message.
            addProductData.goodsSn = TextUtils.isEmpty(sortEt.getText()) ? 0 : Integer.parseInt(sortEt.getText().toString());
        } catch (Exception e) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.pai_xu_ge_shi_bu_zheng_que));
            return;
        }

        List<Long> typeIdList = new ArrayList<>();
        for (ProductTypeModel typeModel : selectTypeSet) {
            typeIdList.add(typeModel.getTypeId());
        }

        // An empty member price falls back to the price in fen.
        long memberPrice = TextUtils.isEmpty(memberPriceEt.getText()) ? addProductData.price : StringHelp.yuanFormatFen(memberPriceEt.getText().toString());
        CashierInfo cashierInfo = addProductData.cashierInfo;
        // A product without cashierInfo gets a new one with the fixed flags; an existing one keeps
        // its other fields.
        if (cashierInfo == null) {
            cashierInfo = new CashierInfo();
            cashierInfo.specFlag = "00";
            cashierInfo.isRequiredAttr = "0";
        }
        cashierInfo.discountPrice = addProductData.price;
        cashierInfo.memberPrice = memberPrice;
        if (SettingConst.isRetailApp) {
            // Slot 0 of the six retail member prices is replaced and the list is joined again; for
            // example "500,600" with member price 450 becomes "450,600,,,," and slots 1 to 5 are
            // copied into memberPrice2 to memberPrice6.
            String[] memberPrices = getRetailMemberPrices(addProductData.memberPrices);
            memberPrices[0] = String.valueOf(memberPrice);
            addProductData.memberPrices = TextUtils.join(",", memberPrices);
            cashierInfo.memberPrice1 = memberPrice;
            cashierInfo.memberPrice2 = memberPrices[1];
            cashierInfo.memberPrice3 = memberPrices[2];
            cashierInfo.memberPrice4 = memberPrices[3];
            cashierInfo.memberPrice5 = memberPrices[4];
            cashierInfo.memberPrice6 = memberPrices[5];
        }
        cashierInfo.typeIdArr = typeIdList;
        addProductData.cashierInfo = cashierInfo;

        // goodsInfo gets the same price, member price and types as cashierInfo, with defaults when
        // absent.
        GoodsInfo goodsInfo = addProductData.goodsInfo;
        if (goodsInfo == null) {
            goodsInfo = new GoodsInfo();
            goodsInfo.takeOut = "00";
            goodsInfo.eatInState = "00";
            goodsInfo.specFlag = "00";
        }
        goodsInfo.discountPrice = addProductData.price;
        goodsInfo.memberPrice = memberPrice;
        goodsInfo.typeIdArr = typeIdList;
        addProductData.goodsInfo = goodsInfo;

        // Confirm is disabled during the request to block double saves; it is enabled again only
        // on failure, since success closes the dialog.
        findViewById(R.id.confirmBtn).setEnabled(false);
        DataManager.getInstance().saveProductInfo(isEdit, addProductData, new OnDataListener<ProductModel>() {
            @Override
            public void callBack(HttpStatus<ProductModel> httpStatus) {
                if (httpStatus.success) {
                    AppInfoUtils.toast(I18nUtils.getString(isEdit ? R.string.xiu_gai_cheng_gong : R.string.xin_zeng_cheng_gong));
                    if (onSaveListener != null) {
                        onSaveListener.onSave(httpStatus.obj);
                    }
                    dismiss();
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                    findViewById(R.id.confirmBtn).setEnabled(true);
                }
            }
        });
    }

    /**
     * Always returns six slots: the string is split keeping empty fields, short lists are padded
     * with "" and extra entries are dropped; for example "100,,200" gives 100, "", 200, "", "",
     * "".
     */
    private String[] getRetailMemberPrices(String memberPrices) {
        String[] result = new String[6];
        String[] src = TextUtils.isEmpty(memberPrices) ? new String[0] : memberPrices.split(",", -1);
        for (int i = 0; i < result.length; i++) {
            result[i] = i < src.length ? src[i] : "";
        }
        return result;
    }

    /**
     * Converts the yuan text to fen by multiplying by 100, for example "3.2" becomes 320.0; an
     * empty field saves as 0.00.
     */
    private BigDecimal parsePurchasePrice() {
        if (TextUtils.isEmpty(purchasePriceEt.getText())) {
            return new BigDecimal("0.00");
        }
        return new BigDecimal(purchasePriceEt.getText().toString()).multiply(new BigDecimal("100"));
    }

    /**
     * Called after a successful save with the ProductModel returned by the server, just before the
     * dialog closes.
     */
    public interface OnSaveListener {
        void onSave(ProductModel productModel);
    }
}
