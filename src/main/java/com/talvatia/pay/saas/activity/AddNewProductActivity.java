/*
 * Runs the screen that creates a new product or edits an existing one, and sends the result to the
 * server through DataManager. initViews reads the passed AddProductData: a goodsId above zero
 * switches to edit mode, fills the form and may lock fields by permission; otherwise the form
 * starts empty, optionally filled from a scanned barcode. Dialogs and fragments write the user's
 * choices into shared fields (productTypeCheckSet, backCheckSet, stallCheckSet, selectUnit,
 * specList), which the save path reads back. Saving runs checkNullData, builds a fresh
 * AddProductData, uploads a local picture first when needed, then saves. After a successful save
 * the form is either reset for the next product or the activity finishes.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.AttriAdapter;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AddTypeDialog;
import com.talvatia.pay.saas.dialog.BackPrintSpinnerDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.product.SelectProductPicFragment;
import com.talvatia.pay.saas.fragment.product.SelectProductTypeFragment;
import com.talvatia.pay.saas.fragment.product.SelectUnitFragment;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.listener.PicSelectorListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.model.AttriOrderData;
import com.talvatia.pay.saas.model.CashierInfo;
import com.talvatia.pay.saas.model.GoodsInfo;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SearchBarcodeProductModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.model.TScteGoodsAlias;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.MyEditText;
import com.talvatia.pay.saas.views.TitleBarView;
import com.talvatia.pay.saas.views.UploadPicView;
import com.talvatia.pay.saas.views.productViews.ProductAliasSettingView;
import com.talvatia.pay.saas.views.productViews.ProductColorSettingView;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 新增商品页面
 */
public class AddNewProductActivity extends BaseActivity implements OnScannerListener {

    /**
     * Request code given to forResult in doTakeCarema and matched again in onActivityResult to
     * route the camera result into handleResult.
     */
    public static final int PHOTO_FROM_TAKE_PIC = 2;
    /**
     * 从相册中选取
     */
    public static final int PHOTO_FROM_GALLERYG = 3;
    /**
     * Sort-number field. On save its text is parsed with Integer.valueOf into goodsSn. While it
     * has focus, useScannerKey is turned off, like the name and barcode fields.
     */
    private EditText pxET;
    private TextView unitSelcetTv;
    private RecyclerView attriListView;
    private ImageView noHideIv;
    private TextView mustTv;
    /**
     * Amount fields edited through the custom numeric keyboard in AMT mode. Their yuan text is
     * turned into fen with StringHelp.yuanFormatFen on save, and edit mode fills them back with
     * StringHelp.formatMoneyFen.
     */
    private MyEditText priceET, memberPriceET, jhPriceET;
    private LinearLayout outBuyLl, fixdLl,
            smallAppLinearLayout, cashierLinearLayout,
            mustLinearL,
            weightLl, attributeCbLinearL;
    private View topLinearLayout;
    private TextView addSpecText, nextTv, subitTv;
    private EditText merNameET, tiaomaET, boxPriceET, storeET;
    /**
     * Stalls chosen for the product. It is filled by initStallCheckSet in edit mode, replaced as a
     * whole by the stall dialog callback, cleared in retail mode, and turned into stall numbers by
     * getStallIdList.
     */
    private Set<StallModel> stallCheckSet;
    private TextView pluTv,
            wmTx, storeTx, costPriceTx;
    private View attributeSectionLayout;
    private CheckBox weightCb, labelCb, buyCb, fixdCb, mustCb,
            cashierCb, xcxCb, attributeCb;
    private TextView backPrintTv;
    private TextView stallTv;
    private View stallTitleTv;
    private View stallPlaceholderTitleTv;
    private View stallPlaceholderValueTv;
    private View addTypeTv;
    private TextView groupSpinnerTx;
    private TitleBarView titleBarLayout;
    private UploadPicView addProductPicUp;
    private EditText pluET;
    private ProductColorSettingView productColorSettingView;
    private ProductAliasSettingView productAliasSettingView;
    private ImageView hideIv;
    private RelativeLayout hideRelativeLayout;

    private TextView xcxTips, cashierTips;

    private RelativeLayout attributeLl, geneBarcodeRl;
    /**
     * The one list shared with attriAdapter. It is changed in place (clear, addAll, add) and
     * handed to the adapter again after each change. getAdapterData reads it at save time to build
     * the spec payload.
     */
    private List<AttriOrderData> specList = new ArrayList<>();

    /**
     * Model passed in through getModel. When it is non-null with goodsId > 0, the screen is in
     * edit mode. Its purchasePrice is rescaled in place on load, and its goodsInfo object is
     * updated in place during an edit save.
     */
    private AddProductData editData;

    /**
     * Printers chosen for back printing. initBackPrintCheckSet adds to it, the printer dialog
     * replaces it, reset clears it, and getBackPrintList maps it to device ids for the save
     * request.
     */
    private Set<PrintDeviceModel> backCheckSet;
    /**
     * Product groups chosen for the product. checkNullData rejects a save while it is empty. The
     * group fragment callback replaces it with the set it returns, and getIdList turns it into
     * type ids.
     */
    private Set<ProductTypeModel> productTypeCheckSet;
    /**
     * Devices shown in the back-print dialog. It comes from DataManager's cache, or is loaded
     * asynchronously when that cache is empty.
     */
    private List<PrintDeviceModel> backPrintList;
    private List<StallModel> stallModelList;
    /**
     * Unit chosen for the product, or null. On save its unitEngId becomes stockUnit, and null is
     * saved as an empty string.
     */
    private UnitModel selectUnit = null;
    private AttriAdapter attriAdapter;
    /**
     * One config object shared by every numeric-keyboard field. Each use calls reset() before
     * setting its own input type, so settings from one field do not carry over to the next.
     */
    KeyboardConfig keyboardConfig = AppViewManager.getInstance().getNumKeyConfig();

    /**
     * 是否为编辑模式
     */
    private boolean isEdit = false;
    /**
     * True only in edit mode, for a product whose menuId is not -2, when the PRODUCT_EDIT_INFO
     * permission check fails. It disables most inputs and is passed to attriAdapter on every
     * setList call.
     */
    private boolean isNotPermissEdit = false;
    /**
     * Group id taken from the "_index" extra, with 0 by default. Any positive value preselects
     * that group when the screen opens and again after each reset.
     */
    private long tempTypeId = 0L;
    /**
     * 扫码传入的条码
     */
    private String scanBarcode = "";  // intent传参
    /**
     * Whether product attributes can be used. When false, the attribute toggles return early, and
     * addCashInfo and addGoodInfo send no spec list and set specFlag to "00".
     */
    private boolean supportAttribute = true;

    /**
     * Threshold passed to minimumCompressSize for both the camera and gallery pickers. Smaller
     * images are left uncompressed.
     */
    protected int MIN_IGNORE_BY_SIZE = 1024;

    /**
     * Only sets the layout. The fields and listeners are set up in the initViews override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);
    }

    /**
     * Preselects one product group. A typeId of zero or below does nothing. Otherwise the type is
     * added to productTypeCheckSet through initCheckSet, and the group label is replaced by that
     * type's name only, even when the set already holds other groups. Lookup exceptions are
     * printed and leave the label unchanged.
     */
    private void initTypeListWithTypeId(long typeId) {
        if (typeId > 0) {
            try {
                List<Long> typeIdList = new ArrayList<>();
                typeIdList.add(typeId);
                String checkedProductname = initCheckSet(typeIdList);
                groupSpinnerTx.setText(checkedProductname);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets up the whole form. It first decides edit mode and permissions, because later steps
     * depend on isEdit and isNotPermissEdit. It then binds views, starts any missing data loads,
     * fills the form from editData when editing, applies the preset group and any scanned barcode,
     * and finally applies the retail and supply-chain layouts, which can hide or reset fields set
     * earlier.
     */
    @Override
    protected void initViews() {

        useScannerKey = true;
        // The cast assumes getModel returns an AddProductData or null. A new-product launch passes
        // no model, or one whose goodsId is 0 or below.
        editData = (AddProductData) getModel();

        try {
            // A missing "_index" extra gives 0, which initTypeListWithTypeId ignores. Errors
            // reading the intent leave tempTypeId at 0.
            tempTypeId = getIntent().getLongExtra("_index", 0);
            XLog.d("tempId:" + tempTypeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Edit mode turns off scanner input, and onScannerResult also returns early when isEdit is
        // set, so a scan cannot overwrite an existing product's barcode.
        if (editData != null && editData.goodsId > 0) {
            XLog.d("编辑商品");
            isEdit = true;
            useScannerKey = false;
            // Menu -2 is the value saveProductInfo gives every newly added product. Such products
            // stay fully editable without the permission check.
            if (this.editData.menuId == -2L) {
                this.isNotPermissEdit = false;
            } else {
                XLog.d("非临时菜单商品");
                isNotPermissEdit = !AppPermissionHelps.actionCheckPermission(null, VerifyAction.PRODUCT_EDIT_INFO);
            }

        }
        // May be null when the extra is missing. Every later read goes through TextUtils.isEmpty,
        // which accepts null.
        scanBarcode = getIntent().getStringExtra("scanBarcode");
        // Non-retail businesses always support attributes. Retail ones do only when the local
        // product database holds a shop spec configuration.
        supportAttribute = !isRetailBusi() || SqliteProductManager.getInstance().hasShopSpecConfig();
        // Registers this activity for scanner results. finish() calls resetScanListener to undo
        // this.
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        weightLl = (LinearLayout) findViewById(R.id.weightLl);
        addProductPicUp = (UploadPicView) findViewById(R.id.addProductPicUp);

        weightLl.setOnClickListener(this);

        outBuyLl = (LinearLayout) findViewById(R.id.outBuyLl);
        outBuyLl.setOnClickListener(this);
        fixdLl = (LinearLayout) findViewById(R.id.fixdLl);
        fixdLl.setOnClickListener(this);
        findViewById(R.id.scanBtn).setOnClickListener(this);

        titleBarLayout = (TitleBarView) findViewById(R.id.include_title_bar_layout);
        if (titleBarLayout != null) {
            titleBarLayout.setTitleTextSize(28);
            titleBarLayout.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackAction();
                }
            });
            // The title text follows isEdit, so it must be set after the edit-mode check above.
            setTitle(I18nUtils.getString(isEdit ? R.string.bian_ji_shang_pin : R.string.xin_zeng_shang_pin));
        }
        findViewById(R.id.printLableLl).setOnClickListener(this);
        addTypeTv = findViewById(R.id.addTypeTv);
        addTypeTv.setOnClickListener(this);
        // The add-group shortcut is hidden when SettingConst.isChangeLanguage is set. The same
        // flag also decides below whether the barcode field gets numeric raw input.
        if (SettingConst.isChangeLanguage) {
            addTypeTv.setVisibility(View.GONE);
        }
        cashierLinearLayout = (LinearLayout) findViewById(R.id.cashierLinearLayout);
        topLinearLayout = findViewById(R.id.topLinearLayout);
        attributeSectionLayout = findViewById(R.id.attributeSectionLayout);
        productColorSettingView = findViewById(R.id.productColorSettingView);
        productAliasSettingView = findViewById(R.id.productAliasSettingView);
        stallTitleTv = findViewById(R.id.stallTitleTv);
        stallPlaceholderTitleTv = findViewById(R.id.stallPlaceholderTitleTv);
        stallPlaceholderValueTv = findViewById(R.id.stallPlaceholderValueTv);
        hideRelativeLayout = findViewById(R.id.hideRelativeLayout);
        hideRelativeLayout.setOnClickListener(this);
        hideIv = (ImageView) findViewById(R.id.hideIv);
        noHideIv = (ImageView) findViewById(R.id.noHideIv);
        cashierLinearLayout.setOnClickListener(this);
        smallAppLinearLayout = (LinearLayout) findViewById(R.id.smallAppLinearLayout);
        smallAppLinearLayout.setOnClickListener(this);
        geneBarcodeRl = (RelativeLayout) findViewById(R.id.geneBarcodeRl);
        geneBarcodeRl.setOnClickListener(this);
        attributeCbLinearL = (LinearLayout) findViewById(R.id.attributeCbLinearL);
        attributeCbLinearL.setOnClickListener(this);
        addSpecText = (TextView) findViewById(R.id.addSpecText);
        nextTv = (TextView) findViewById(R.id.nextTv);
        addSpecText.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        subitTv = (TextView) findViewById(R.id.subitTv);
        subitTv.setOnClickListener(this);

        // Each required field label gets a red asterisk in front of it through showMustText.
        showMustText(R.id.merchantNameTx, I18nUtils.getString(R.string.text_product_name));
        showMustText(R.id.storeTx, I18nUtils.getString(R.string.ku_cun));
        showMustText(R.id.merGroupingTx, I18nUtils.getString(R.string.shang_pin_fen_zu));
        showMustText(R.id.attriTx, I18nUtils.getString(R.string.shang_pin_shu_xing));

        showMustText(R.id.saleTx, I18nUtils.getString(R.string.addproduct_goods_price));
        xcxTips = (TextView) findViewById(R.id.xcxTips);
        cashierTips = (TextView) findViewById(R.id.cashierTips);

        labelCb = (CheckBox) findViewById(R.id.labelCb);
        pluTv = ((TextView) findViewById(R.id.pluTv));
        pluET = ((EditText) findViewById(R.id.pluET));
        weightCb = (CheckBox) findViewById(R.id.weightCb);
        buyCb = (CheckBox) findViewById(R.id.buyCb);
        cashierCb = (CheckBox) findViewById(R.id.cashierCb);
        wmTx = (TextView) findViewById(R.id.wmTx);
        xcxCb = (CheckBox) findViewById(R.id.xcxCb);
        attributeCb = (CheckBox) findViewById(R.id.attributeCb);
        fixdCb = (CheckBox) findViewById(R.id.fixdCb);
        merNameET = (EditText) findViewById(R.id.merNameET);
        tiaomaET = (EditText) findViewById(R.id.tiaomaET);
        if (!SettingConst.isChangeLanguage) {
            // setRawInputType changes the soft keyboard type without adding an input filter, so
            // text set from code or a scanner is not restricted.
            tiaomaET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        storeET = (EditText) findViewById(R.id.storeET);
        storeTx = ((TextView) findViewById(R.id.storeTx));
        costPriceTx = ((TextView) findViewById(R.id.costPriceTx));
        mustCb = ((CheckBox) findViewById(R.id.mustCb));
        mustTv = (TextView) findViewById(R.id.mustTv);
        mustLinearL = (LinearLayout) findViewById(R.id.mustLinearL);
        mustLinearL.setOnClickListener(this);
        pxET = ((EditText) findViewById(R.id.pxET));
        pxET.setOnClickListener(this);
        storeET.setOnClickListener(this);
        tiaomaET.setOnClickListener(this);
        priceET = (MyEditText) findViewById(R.id.priceET);
        // The configured money symbol is used as the hint of all three price fields.
        String moenysymbol = SSAppConfig.getGeneralConfig().getMoneySymbol();
        priceET.setHint(moenysymbol);
        priceET.setOnClickListener(this);
        memberPriceET = findViewById(R.id.memberPriceET);
        memberPriceET.setHint(moenysymbol);
        memberPriceET.setOnClickListener(this);
        jhPriceET = (MyEditText) findViewById(R.id.jhPriceET);
        jhPriceET.setHint(moenysymbol);
        jhPriceET.setOnClickListener(this);
        boxPriceET = (EditText) findViewById(R.id.boxPriceET);
        groupSpinnerTx = (TextView) findViewById(R.id.groupSpinnerTx);

        backPrintTv = (TextView) findViewById(R.id.backPrintTv);
        stallTv = (TextView) findViewById(R.id.stallTv);
        unitSelcetTv = (TextView) findViewById(R.id.unitSelcetTv);
        attributeLl = (RelativeLayout) findViewById(R.id.attributeLl);
        attriListView = (RecyclerView) findViewById(R.id.attriListView);

        // The empty list is replaced at once by DataManager's cached list. If that is null or
        // empty, the devices are loaded asynchronously, and updateBackPrintText runs again on
        // success so an edited product's saved printers can be shown once the devices exist.
        backPrintList = new ArrayList<>(10);
        backPrintList = DataManager.getInstance().getProductPrintList();
        if (this.backPrintList == null || this.backPrintList.size() < 1) {
            DataManager.getInstance().loadAddProductPrintDevices(new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    if (status.success) {
                        backPrintList = DataManager.getInstance().getProductPrintList();
                        updateBackPrintText();
                    }
                }
            });
        }

        // Same pattern for stalls: cached list first, then an async load that runs updateStallText
        // again when it succeeds.
        stallModelList = DataManager.getInstance().getStallModelList();
        if (stallModelList == null || stallModelList.isEmpty()) {
            DataManager.getInstance().loadAddProductStallList(new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    if (status.success) {
                        stallModelList = DataManager.getInstance().getStallModelList();
                        updateStallText();
                    }
                }
            });
        }

        groupSpinnerTx.setText(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu));
        groupSpinnerTx.setOnClickListener(this);

        backPrintTv.setText(I18nUtils.getString(R.string.addproduct_back_print));
        backPrintTv.setOnClickListener(this);

        stallTv.setText(I18nUtils.getString(R.string.please_product_select_stall));
        stallTv.setOnClickListener(this);
        unitSelcetTv.setOnClickListener(this);

        // Attribute groups are listed vertically, with a 10-pixel bottom gap added by the item
        // decoration below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attriListView.setLayoutManager(linearLayoutManager);

        attriListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });

        // dataListener is a field initializer, so it already exists here. The adapter is attached
        // to attriListView only later, by initSpec, the attribute toggles, applyRetailModeConfig
        // or reset.
        attriAdapter = new AttriAdapter(this);
        attriAdapter.setDataListener(dataListener);

        this.attriAdapter.setList(specList, isNotPermissEdit);
        // Deleting clears both the stored picUrl and the preview. Adding opens the picture-source
        // popup. Selecting an image does nothing.
        addProductPicUp.setLoadListener(new UploadPicView.UpLoadListener() {
            @Override
            public void viewdeleteImg(UploadPicView view) {
                view.setPicUrl("");
                view.updateImg("");
            }

            @Override
            public void viewAddImg(UploadPicView view) {
                showPicSelectorWindow();
            }

            @Override
            public void viewselectImg(UploadPicView view) {

            }
        });

        // The same focus rule is used for the name, barcode and sort fields: useScannerKey is off
        // while the field has focus and back on once it loses focus.
        merNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                XLog.d("hasFocus:" + hasFocus);
                if (hasFocus) {
                    useScannerKey = false;
                } else {
                    useScannerKey = true;
                }
            }
        });

        tiaomaET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                XLog.d("tiaoma hasFocus:" + hasFocus);
                if (hasFocus) {
                    useScannerKey = false;
                } else {
                    useScannerKey = true;
                }
            }
        });

        pxET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                XLog.d("pxET hasFocus:" + hasFocus);
                if (hasFocus) {
                    useScannerKey = false;
                } else {
                    useScannerKey = true;
                }
            }
        });
        merNameET.setOnClickListener(this);
        // Returning true for an Enter key event consumes it, so a hardware Enter, such as one sent
        // by a scanner, does not trigger the field's default editor action. Other actions return
        // false and keep their default handling.
        merNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // While the weighed-goods box is checked, each barcode change copies the last four
        // characters into the PLU field. For example, "6901234567892" gives "7892". Barcodes
        // shorter than four characters leave the PLU unchanged.
        tiaomaET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() >= 4 && weightCb.isChecked()) {
                    String subStr = str.substring(str.length() - 4);
                    pluET.setText(subStr);
                }
            }
        });

        pluET.setOnClickListener(this);
        boxPriceET.setOnClickListener(this);

        // Desk businesses get the tip texts that name dine-in and takeaway. Others get the plain
        // cashier and mini-program labels.
        if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
            cashierTips.setText(I18nUtils.getString(R.string.shou_yin_ji_gxiao_cheng_xu_tang_shi));
            xcxTips.setText(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai));
        } else {
            cashierTips.setText(I18nUtils.getString(R.string.shou_yin_ji));
            xcxTips.setText(I18nUtils.getString(R.string.xiao_cheng_xu));
        }
        // The sets must exist before the edit-mode fill below, because initCheckSet,
        // initBackPrintCheckSet and initStallCheckSet add to them.
        productTypeCheckSet = new HashSet<>();
        backCheckSet = new HashSet<>();
        stallCheckSet = new HashSet<>();

        String checkedProductname = "";
        if (isEdit) {
            merNameET.setText(editData.goodsName);
            tiaomaET.setText(editData.code);
            storeET.setText(editData.goodsCount);
            if (this.editData.purchasePrice != null) {
                // The stored purchase price is in fen and is turned into yuan with four decimals,
                // rounding half up. For example, 1250 becomes 12.5000. saveProductInfo multiplies
                // by 100 again. The value is changed in place on editData.
                this.editData.purchasePrice = this.editData.purchasePrice.divide(new BigDecimal("100"), 4, BigDecimal.ROUND_HALF_UP);
                jhPriceET.setText(this.editData.purchasePrice.toString());
            }
            // Flags stored as "1" map to checked boxes, and cashier and mini-program support map
            // from "01". Any other value, including null, leaves the box unchecked.
            weightCb.setChecked("1".equals(editData.isWeighGoods));
            labelCb.setChecked("1".equals(editData.markPrint));
            buyCb.setChecked("1".equals(editData.overSold));
            fixdCb.setChecked("1".equals(editData.isFixedPriceGoods));
            cashierCb.setChecked("01".equals(editData.supportCashier));
            xcxCb.setChecked("01".equals(editData.supportOrdering));
            // Edit mode reads editData.cashierInfo here without a null check, so an edited product
            // is expected to carry cashier info.
            addProductPicUp.updateImg(editData.cashierInfo.goodsPicTiny);
            productColorSettingView.initData(editData.cashierInfo.posColor);
            productAliasSettingView.initData(editData.goodsAliasList);
            nextTv.setVisibility(View.GONE);
            if (weightCb.isChecked()) {
                pluET.setVisibility(View.VISIBLE);
                pluTv.setVisibility(View.VISIBLE);
            } else {
                pluET.setVisibility(View.GONE);
                pluTv.setVisibility(View.GONE);
            }
            // Matches the stored unit code against the unit list. When there is no match, the unit
            // label keeps whatever it showed before.
            initUnitView(editData.stockUnit);
            pluET.setText(editData.goodsPluCode);
            // String concatenation turns the numeric sort value into text for the field.
            pxET.setText("" + editData.goodsSn);
            // Groups, price, member price, attribute flags and specs are loaded only when the
            // product supports cashier sale. Otherwise the group set stays empty, and saving is
            // blocked until a group is chosen.
            if (cashierCb.isChecked()) {
                CashierInfo cashierInfo = editData.cashierInfo;
                checkedProductname = initCheckSet(cashierInfo.typeIdArr);
                priceET.setText(StringHelp.formatMoneyFen(cashierInfo.discountPrice));
                attributeCb.setChecked("01".equals(cashierInfo.specFlag));
                mustCb.setChecked("1".equals(cashierInfo.isRequiredAttr));
                memberPriceET.setText(StringHelp.formatMoneyFen(cashierInfo.memberPrice));
                initSpec(cashierInfo.specInfoList, isNotPermissEdit);
            }
            // In edit mode the mini-program row, takeaway label and box-fee field start hidden
            // whatever xcxCb says. An edit save changes lunchBoxFee only if the box-fee field has
            // become visible again.
            smallAppLinearLayout.setVisibility(View.INVISIBLE);
            wmTx.setVisibility(View.INVISIBLE);
            boxPriceET.setVisibility(View.INVISIBLE);
            if (attributeCb.isChecked()) {
                attributeLl.setVisibility(View.VISIBLE);
                mustLinearL.setVisibility(View.VISIBLE);
                mustTv.setVisibility(View.VISIBLE);
            } else {
                attributeLl.setVisibility(View.INVISIBLE);
                mustLinearL.setVisibility(View.GONE);
                mustTv.setVisibility(View.GONE);
            }
            // Shows the group names built by initCheckSet, or an empty label when no group was
            // loaded.
            groupSpinnerTx.setText(checkedProductname);

            //初始化背面打印模板
            updateBackPrintText();

            // If the stall list has not loaded yet, this shows no stall names. The async stall
            // load calls it again on success.
            updateStallText();
            // Locks the form for users without edit permission. Price fields stay editable only
            // when hasEditProductPrice allows it, and the color and alias views are disabled too.
            if (this.isNotPermissEdit) {
                merNameET.setEnabled(false);
                tiaomaET.setEnabled(false);
                this.geneBarcodeRl.setVisibility(View.INVISIBLE);
                jhPriceET.setEnabled(false);
                unitSelcetTv.setEnabled(false);
                boxPriceET.setEnabled(false);
                weightLl.setClickable(false);
                outBuyLl.setClickable(false);
                fixdLl.setClickable(false);
                attributeCbLinearL.setClickable(false);
                mustLinearL.setClickable(false);
                smallAppLinearLayout.setClickable(false);
                cashierLinearLayout.setClickable(false);
                groupSpinnerTx.setEnabled(false);
                addSpecText.setVisibility(View.GONE);
                if (!AppPermissionHelps.hasEditProductPrice()) {
                    priceET.setEnabled(false);
                    memberPriceET.setEnabled(false);
                }
                productColorSettingView.setEnabled(false);
                productAliasSettingView.setEnabled(false);
            }
        }
        // Runs in both modes. In edit mode a positive tempTypeId adds that group to the loaded
        // ones and replaces the label text.
        initTypeListWithTypeId(this.tempTypeId);

        // Stock fields are shown only when the user model allows it. applySupplyChain2Config may
        // hide them afterwards.
        if (LoginCtrl.getInstance().getUserModel().isShowStore()) {
            storeTx.setVisibility(View.VISIBLE);
            storeET.setVisibility(View.VISIBLE);
        } else {
            storeTx.setVisibility(View.INVISIBLE);
            storeET.setVisibility(View.INVISIBLE);
        }

        // A barcode passed in by the launcher is handled as if it had just been scanned. In edit
        // mode onScannerResult ignores it.
        if (!TextUtils.isEmpty(scanBarcode)) {
            onScannerResult(scanBarcode);
        }

        // Retail layout is applied before the supply-chain layout. Both only hide fields or reset
        // values, so the second cannot undo the first.
        applyRetailModeConfig();
        applySupplyChain2Config();
        // Tapping empty space on the root view closes both the custom numeric keyboard and the
        // system input method.
        View rootView = getRootView();
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * Both keyboards are closed, because amount fields use AppViewManager's numeric keyboard while
     * text fields use the system one.
     */
    private void hideKeyboard() {
        AppViewManager.getInstance().dismissNumKeyboard();
        KeyboardUtils.hideInput(getWindow().getDecorView(), this);
    }

    private boolean isRetailBusi() {
        return LoginCtrl.getInstance().getUserModel().isRetailBusi();
    }

    /**
     * Retail shops never use stalls: the stall row is hidden and any chosen stalls are dropped.
     * When attributes are also unsupported, the attribute section is hidden, both attribute boxes
     * are cleared, and an emptied list is bound to the adapter so nothing stale is shown.
     */
    private void applyRetailModeConfig() {
        if (!isRetailBusi()) {
            return;
        }

        setViewVisibility(this.stallTitleTv, View.INVISIBLE);
        setViewVisibility(this.stallTv, View.INVISIBLE);
        setViewVisibility(this.stallPlaceholderTitleTv, View.INVISIBLE);
        setViewVisibility(this.stallPlaceholderValueTv, View.INVISIBLE);
        if (this.stallCheckSet != null) {
            this.stallCheckSet.clear();
        }

        // With attribute support, the attribute section and its current values stay as they are.
        if (this.supportAttribute) {
            return;
        }
        setViewVisibility(this.attributeSectionLayout, View.INVISIBLE);
        this.attributeCb.setChecked(false);
        this.mustCb.setChecked(false);
        this.specList.clear();
        if (this.attriAdapter != null) {
            this.attriAdapter.setList(this.specList, this.isNotPermissEdit);
        }
        if (this.attriListView != null) {
            this.attriListView.setAdapter(this.attriAdapter);
        }
    }

    /**
     * Null-safe visibility setter for views that may be missing from the layout.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Only supply-chain 2.0 users are affected, and the fields are hidden rather than removed.
     */
    private void applySupplyChain2Config() {
        if (!LoginCtrl.getInstance().getUserModel().isSupplyChain2()) {
            return;
        }

        // 供应链2.0：隐藏库存、成本价及外购设置
        setViewVisibility(this.storeTx, View.INVISIBLE);
        setViewVisibility(this.storeET, View.INVISIBLE);
        setViewVisibility(this.costPriceTx, View.INVISIBLE);
        setViewVisibility(this.jhPriceET, View.INVISIBLE);
        setViewVisibility(this.outBuyLl, View.INVISIBLE);

        // Defaults are forced only for new products: stock "0", no purchase price, over-sell on.
        // Because reset calls this again, the stock "1" written by reset becomes "0" for these
        // users.
        if (!isEdit) {
            this.storeET.setText("0");
            this.jhPriceET.setText("");
            this.buyCb.setChecked(true);
        }
    }

    /**
     * Falls back to the "select stall" prompt unless editData holds stall ids. When ids exist but
     * none match the loaded stalls, the label is empty.
     */
    private void updateStallText() {
        String stallText = I18nUtils.getString(R.string.please_product_select_stall);
        if (this.editData != null && this.editData.stallIdList != null && !this.editData.stallIdList.isEmpty()) {
            stallText = initStallCheckSet(this.editData.stallIdList);
        }
        stallTv.setText(stallText);
    }

    /**
     * Falls back to the default prompt unless editData lists printers. initBackPrintCheckSet adds
     * each matching device to backCheckSet as a side effect.
     */
    private void updateBackPrintText() {
        String backPrintText = I18nUtils.getString(R.string.addproduct_back_print);
        if (editData != null && editData.printerList != null && editData.printerList.size() > 0) {
            backPrintText = initBackPrintCheckSet(editData.printerList);
        }
        backPrintTv.setText(backPrintText);
    }

    /**
     * Linear search by unitEngId. selectUnit is cleared first, so a missing list or an unknown
     * code leaves it null. A null stockUnit never matches, because equals is called on the list
     * entry.
     */
    private void initUnitView(String stockUnit) {
        selectUnit = null;
        List<UnitModel> unitList = DataManager.getInstance().getUnitList();
        if (unitList != null && unitList.size() > 0) {
            int len = unitList.size();
            for (int i = 0; i < len; i++) {
                UnitModel info = unitList.get(i);
                if (info.getUnitEngId().equals(stockUnit)) {
                    selectUnit = info;
                    break;
                }
            }
        }
        if (selectUnit != null) {
            unitSelcetTv.setText(selectUnit.getUnitName());
        }
    }

    /**
     * Ignored for empty codes and in edit mode. Otherwise the barcode field is filled at once and
     * the code is looked up remotely. Only the first result is used. With no result, a model
     * holding just the barcode is used, which has no name, so the other fields are left alone. A
     * failed request shows the no-product toast.
     */
    @Override
    public void onScannerResult(final String code) {
        if (TextUtils.isEmpty(code) || isEdit) {
            return;
        }
        tiaomaET.setText(code);
        DataManager.getInstance().productSeachBarcode(code, new OnDataListener<List<SearchBarcodeProductModel>>() {
            @Override
            public void callBack(HttpStatus<List<SearchBarcodeProductModel>> httpStatus) {
                if (httpStatus.success) {
                    SearchBarcodeProductModel model = null;
                    if (httpStatus.obj != null && httpStatus.obj.size() > 0) {
                        model = httpStatus.obj.get(0);
                    } else {
                        model = new SearchBarcodeProductModel();
                        model.setBarcode(code);
                    }
                    ProductModel product = new ProductModel();
                    // The product is marked as temporary before copying. Only a non-empty name
                    // causes the name, price (fen, formatted) and unit to be copied into the form.
                    product.setTempGoods("1");
                    model.copyToProductModel(product);
                    if (!TextUtils.isEmpty(product.getGoodsNameMainLanguage())) {
                        merNameET.setText(product.getGoodsNameMainLanguage());
                        priceET.setText(StringHelp.formatMoneyFen(product.getCashierDisAmt()));
                        initUnitView(product.getStockUnit());
                    }
                } else {
                    toast(getResources().getString(R.string.no_barcode_product));
                }
            }
        });
    }

    /**
     * Resolves each type id from the local database, adds it to productTypeCheckSet, and builds a
     * label where a type with a parent gets a "Parent/" prefix. For example, a child "Tea" under
     * "Drinks" gives "Drinks/Tea;". Unknown ids are skipped. On an exception the label is "", but
     * types added before the failure stay in the set.
     */
    private String initCheckSet(List<Long> typeIdArr) {

        StringBuilder sbName = new StringBuilder();
        try {
            if (typeIdArr != null && typeIdArr.size() > 0) {
                int len = typeIdArr.size();
                for (int i = 0; i < len; i++) {
                    long id = typeIdArr.get(i);
                    ProductTypeModel selectType = SqliteProductManager.getInstance().findProductType(id);
                    if (selectType != null) {
                        this.productTypeCheckSet.add(selectType);
                        if (selectType.getPid() != 0) {
                            ProductTypeModel typeModel = SqliteProductManager.getInstance().findProductType(selectType.getPid());
                            if (typeModel != null) {
                                sbName.append(typeModel.getTypeNameMainLanguage()).append("/");
                            }
                        }
                        sbName.append(selectType.getTypeNameMainLanguage()).append(";");
                    }
                }
            }
            return sbName.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each saved printer id is matched against the loaded device list by tmTalvatiaId. Ids with no
     * matching device are left out of both the label and backCheckSet. Before the device list
     * exists, this returns an empty label.
     */
    private String initBackPrintCheckSet(List<String> backPrintList) {
        StringBuilder sbName = new StringBuilder();
        if (backPrintList != null && backPrintList.size() > 0 && this.backPrintList != null) {
            int len = backPrintList.size();
            int plen = this.backPrintList.size();
            for (int i = 0; i < len; i++) {
                String talvatiaId = backPrintList.get(i);
                for (int j = 0; j < plen; j++) {
                    PrintDeviceModel printDeviceModel = this.backPrintList.get(j);
                    if (talvatiaId.equals(printDeviceModel.getTmTalvatiaId())) {
                        sbName.append(printDeviceModel.getTmNameCn()).append(";");
                        backCheckSet.add(printDeviceModel);
                        break;
                    }
                }
            }
        }
        return sbName.toString();
    }

    /**
     * Same matching as initBackPrintCheckSet, but for stall numbers against stallModelList.
     * Matched stalls are added to stallCheckSet, and unmatched ids or a list that is not loaded
     * yet give no name.
     */
    private String initStallCheckSet(List<Long> stallIdList) {
        StringBuilder sbName = new StringBuilder();
        if (stallIdList != null && !stallIdList.isEmpty() && this.stallModelList != null) {
            for (Long stallId : stallIdList) {
                for (StallModel stallModel : this.stallModelList) {
                    if (stallId.equals(stallModel.getStallNo())) {
                        sbName.append(stallModel.getStallName()).append(";");
                        this.stallCheckSet.add(stallModel);
                        break;
                    }
                }
            }
        }
        return sbName.toString();
    }

    /**
     * Converts saved specs into adapter entries: "01" in multiChoice means multiple choice, and
     * the template id and detail list are kept. datas must not be null, because of the for-each
     * loop. The shared specList is refilled in place rather than replaced, so the adapter and
     * getAdapterData see the same list.
     */
    private void initSpec(List<ShopSpecModel> datas, boolean isNotPermissEdit) {
        if (this.attriAdapter == null || this.attriListView == null) {
            return;
        }
        List<AttriOrderData> orderData = new ArrayList<>();
        for (ShopSpecModel shopSpec : datas) {
            AttriOrderData bean = new AttriOrderData();
            bean.setSupportMulChoice("01".equals(shopSpec.getMultiChoice()));
            bean.setName(shopSpec.getSpecName());
            bean.setSpecTempId(shopSpec.getSpecTempId());
            bean.setSpecModelList(shopSpec.getDetailList());
            orderData.add(bean);
        }

        this.specList.clear();
        this.specList.addAll(orderData);

        this.attriAdapter.setList(this.specList, isNotPermissEdit);
        this.attriListView.setAdapter(this.attriAdapter);
    }

    /**
     * Only the first character, the "*", is colored red. EXCLUSIVE_EXCLUSIVE keeps the span from
     * growing onto text inserted at its edges.
     */
    private void showMustText(int resId, String content) {
        TextView eTx = (TextView) findViewById(resId);
        SpannableString builder = new SpannableString("*" + content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                Color.RED);
        builder.setSpan(redSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        eTx.setText(builder);
    }

    /**
     * Focus is cleared from the three text fields first. Their focus listeners then turn
     * useScannerKey back on, and no system input is left active when a dialog or the numeric
     * keyboard opens.
     */
    @Override
    public void onClick(View v) {

        merNameET.clearFocus();
        tiaomaET.clearFocus();
        pxET.clearFocus();
        switch (v.getId()) {

            case R.id.addSpecText: {
                if (!this.supportAttribute) {
                    return;
                }
                // A new attribute group gets a default name, single choice, specTempId -1 and no
                // items. getAdapterData keeps only entries whose specTempId is above zero, so the
                // group is sent only if the adapter later gives it a real template id.
                AttriOrderData bean = new AttriOrderData();
                bean.setName(I18nUtils.getString(R.string.addproduct_attribute_name));
                bean.setSupportMulChoice(false);
                bean.setSpecTempId(-1);
                bean.setSpecModelList(new ArrayList<>());
                specList.add(bean);
                XLog.d("spesiz：" + specList.size());
                if (specList != null && specList.size() > 0) {
                    this.attriAdapter.setList(this.specList, this.isNotPermissEdit);
                    attriListView.setAdapter(this.attriAdapter);
                }
                break;

            }

            case R.id.addTypeTv: {
                DialogUtils.showAddTypeDialog(this, new AddTypeDialog.OnTypeListener() {
                    @Override
                    public void typeCallback(String typeName) {

                    }
                });
                break;
            }

            // Turning attributes off also clears the required box and drops all attribute groups.
            // Turning them on also checks the required box, so new attribute groups start as
            // required.
            case R.id.attributeCbLinearL://属性
                if (!this.supportAttribute) {
                    return;
                }
                if (attributeCb.isChecked()) {
                    attributeCb.setChecked(false);
                    mustCb.setChecked(false);
                    attributeLl.setVisibility(View.INVISIBLE);
                    mustLinearL.setVisibility(View.GONE);
                    mustTv.setVisibility(View.GONE);
                    specList.clear();
                    this.attriAdapter.setList(this.specList, this.isNotPermissEdit);
                    attriListView.setAdapter(this.attriAdapter);
                } else {
                    attributeCb.setChecked(true);
                    mustCb.setChecked(true);
                    attributeLl.setVisibility(View.VISIBLE);
                    mustLinearL.setVisibility(View.VISIBLE);
                    mustTv.setVisibility(View.VISIBLE);
                }
                break;

            // isCheck is reset on every device before the dialog opens. The dialog receives
            // backCheckSet alongside the list. The window is centered after show(), once the
            // dialog has its window attributes.
            case R.id.backPrintTv://背面打印模板
                if (backPrintList != null && backPrintList.size() > 0) {
                    for (PrintDeviceModel bean : backPrintList) {
                        bean.isCheck = false;
                    }
                    BackPrintSpinnerDialog dialog = new BackPrintSpinnerDialog(AddNewProductActivity.this);
                    dialog.setList(backPrintList, backCheckSet);
                    dialog.setTitleText(I18nUtils.getString(R.string.addproduct_back_print));
                    dialog.setListener(onBackComfirmListener);
                    dialog.show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    dialogWindow.setAttributes(lp);

                } else {
                    toast(I18nUtils.getString(R.string.addproduct_no_select_back_print));
                }

                break;
            // All amount fields share one numeric keyboard setup: amount input, where the first
            // key press replaces the old value. The confirm callback adds nothing to the default
            // handling.
            case R.id.priceET:
            case R.id.memberPriceET:
            case R.id.jhPriceET:
            case R.id.boxPriceET:
                TextView moneyEdit = (TextView) v;
                keyboardConfig.reset().setFirstInputClear(true).setInputType(KeyboardConfig.TextInputType.AMT);
                AppViewManager.getInstance().showNumKeyBoard(moneyEdit, moneyEdit, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String amt) {
                        super.onKeyboardConfirm(amt);
                    }
                });
                break;
            case R.id.cashierLinearLayout://收银机
                if (cashierCb.isChecked()) {
                    cashierCb.setChecked(false);
                } else {
                    cashierCb.setChecked(true);
                }
                break;
            case R.id.merNameET:
                merNameET.requestFocus();
                break;
            case R.id.pxET:
                pxET.requestFocus();
                break;
            case R.id.tiaomaET:
                tiaomaET.requestFocus();
                break;

            case R.id.smallAppLinearLayout://小程序
                if (xcxCb.isChecked()) {
                    xcxCb.setChecked(false);
                    wmTx.setVisibility(View.INVISIBLE);
                    boxPriceET.setVisibility(View.INVISIBLE);
                } else {
                    xcxCb.setChecked(true);
                    wmTx.setVisibility(View.VISIBLE);
                    boxPriceET.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.hideRelativeLayout:
                if (hideIv.getVisibility() == View.VISIBLE) {
                    topLinearLayout.setVisibility(View.GONE);
                    hideIv.setVisibility(View.GONE);
                    noHideIv.setVisibility(View.VISIBLE);

                } else {
                    topLinearLayout.setVisibility(View.VISIBLE);
                    hideIv.setVisibility(View.VISIBLE);
                    noHideIv.setVisibility(View.GONE);

                }
                break;
            case R.id.geneBarcodeRl:
                // Writes the current time in milliseconds as a decimal string into the barcode
                // field. The length argument does not change the result.
                String tiaomacode = getRandom(13);
                tiaomaET.setText(tiaomacode);
                break;

            // Double taps are ignored. Selected group ids are narrowed to int for
            // SelectProductTypeFragment, and null entries are skipped. The listener is set after
            // show(), and onComfirmListener replaces productTypeCheckSet with the returned set.
            case R.id.groupSpinnerTx: {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                ActivityManager.getInstance().showDialog();
                ArrayList<Integer> list = new ArrayList<>();
                for (ProductTypeModel productTypeModel : productTypeCheckSet) {
                    if (productTypeModel == null) {
                        continue;
                    }
                    list.add((int) productTypeModel.getTypeId());
                }
                SelectProductTypeFragment fragment = SelectProductTypeFragment.Companion.newInstance(list, true);
                fragment.show(getSupportFragmentManager(), "productType");
                fragment.setListener(onComfirmListener);
                ActivityManager.getInstance().dismissDialog();

                break;
            }
            // Stalls cannot be picked in retail mode. Otherwise it works like the back-print
            // dialog, using stallCheckSet and onStallConfirmListener, with a toast when no stalls
            // are loaded.
            case R.id.stallTv: {
                if (isRetailBusi()) {
                    return;
                }
                if (stallModelList != null && stallModelList.size() > 0) {
                    for (StallModel stallModel : stallModelList) {
                        stallModel.isCheck = false;
                    }
                    BackPrintSpinnerDialog dialog = new BackPrintSpinnerDialog(AddNewProductActivity.this);
                    dialog.setList(stallModelList, stallCheckSet);
                    dialog.setTitleText(I18nUtils.getString(R.string.please_product_select_stall));
                    dialog.setListener(onStallConfirmListener);
                    dialog.show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    dialogWindow.setAttributes(lp);

                } else {
                    toast(I18nUtils.getString(R.string.wei_cha_dao_dang_kou_xin_xi));
                }
                break;
            }

            // The fragment gets the current unit and whether the product is weighed. Its callback
            // may return null, which clears both selectUnit and the label.
            case R.id.unitSelcetTv://重量商品单位
                SelectUnitFragment fragment = SelectUnitFragment.Companion.newInstance(selectUnit, weightCb.isChecked());
                fragment.show(getSupportFragmentManager(), "selectUnit");
                fragment.setListener(new SelectUnitFragment.OnComfirmListener() {
                    @Override
                    public void callback(@Nullable UnitModel info) {
                        selectUnit = info;
                        unitSelcetTv.setText(selectUnit == null ? "" : selectUnit.getUnitName());
                    }
                });
                break;

            // Switching weighing off hides and clears the PLU. Switching it on shows the PLU and
            // fills it from the barcode's last four characters, for example "12345678" gives
            // "5678". In both directions updateUnitShow then drops any unit that is not a weight
            // unit.
            case R.id.weightLl://是否称重
                if (weightCb.isChecked()) {
                    weightCb.setChecked(false);
                    pluET.setVisibility(View.GONE);
                    pluTv.setVisibility(View.GONE);
                    pluET.setText("");
                } else {
                    weightCb.setChecked(true);
                    pluET.setVisibility(View.VISIBLE);
                    pluTv.setVisibility(View.VISIBLE);
                    String str = tiaomaET.getText().toString();
                    if (!TextUtils.isEmpty(str) && str.length() >= 4) {
                        String subStr = str.substring(str.length() - 4);
                        pluET.setText(subStr);
                    }
                }
                updateUnitShow();
                break;

            case R.id.outBuyLl://外购
                if (buyCb.isChecked()) {
                    buyCb.setChecked(false);
                } else {
                    buyCb.setChecked(true);
                }
                break;


            case R.id.fixdLl://固定价商品
                if (fixdCb.isChecked()) {
                    fixdCb.setChecked(false);
                } else {
                    fixdCb.setChecked(true);
                }
                break;
            // Stock is typed as a count. The empty confirm callback leaves the typed value in the
            // field.
            case R.id.storeET:
                keyboardConfig.reset().setInputType(KeyboardConfig.TextInputType.COUNT).setFirstInputClear(true);
                AppViewManager.getInstance().showNumKeyBoard(storeET, storeET, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {

                    }
                });

                break;

            case R.id.printLableLl://是否打印标签

                if (labelCb.isChecked()) {
                    labelCb.setChecked(false);
                } else {
                    labelCb.setChecked(true);
                }
                break;

            // Both buttons save. This one keeps the screen open and resets the form on success,
            // while subitTv closes it.
            case R.id.nextTv://保存并新增
                saveProductInfo(true);
                break;

            case R.id.subitTv://确定，关闭当前页面
                saveProductInfo(false);
                break;
            // The PLU takes whole numbers of at most 4 digits, which matches the four characters
            // copied from the barcode.
            case R.id.pluET://重量码
                keyboardConfig.reset().setInputType(KeyboardConfig.TextInputType.INT).setMaxLength(4).setFirstInputClear(true);
                AppViewManager.getInstance().showNumKeyBoard(pluET, pluET, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {

                    }
                });
                break;
            case R.id.mustLinearL://商品必选
                if (!this.supportAttribute) {
                    return;
                }
                if (mustCb.isChecked()) {
                    mustCb.setChecked(false);
                } else {
                    mustCb.setChecked(true);
                }
                break;
            // The QR dialog carries the goodsId when editing. For a new product only the add type
            // is sent.
            case R.id.scanBtn:
                if (isEdit) {
                    DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.ProductEditInfo, editData.goodsId));
                } else {
                    DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.ProductAddInfo));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns System.currentTimeMillis() as text, which is thirteen digits for current clock
     * values.
     */
    public String getRandom(int length) {
        long times = System.currentTimeMillis();
        return "" + times;
    }


    /**
     * Clears the product-sync MQTT callback, closes the system keyboard for each text field, drops
     * the popup guard, and dismisses and forgets the picture search fragment.
     */
    @Override
    protected void onDestroy() {
        ProductSyncManager.getInstance().mqttUpdateProduct(null);
        super.onDestroy();
        tiaomaET.clearFocus();
        customPopWindow = null;
        merNameET.clearFocus();
        ActivityManager.getInstance().hideSoftKeyBoard(merNameET, ActivityManager.getInstance().getCurrentActivity());
        ActivityManager.getInstance().hideSoftKeyBoard(tiaomaET, ActivityManager.getInstance().getCurrentActivity());
        ActivityManager.getInstance().hideSoftKeyBoard(storeET, ActivityManager.getInstance().getCurrentActivity());
        ActivityManager.getInstance().hideSoftKeyBoard(pxET, ActivityManager.getInstance().getCurrentActivity());
        ActivityManager.getInstance().hideSoftKeyBoard(boxPriceET, ActivityManager.getInstance().getCurrentActivity());
        if (selectProductPicFragment != null) {
            selectProductPicFragment.dismiss();
        }
        this.selectProductPicFragment = null;
    }


    /**
     * Keeps the chosen unit only if its code is g, kg, jin or liang, ignoring case. Any other
     * unit, or none, is cleared together with its label.
     */
    private void updateUnitShow() {
        String unit = selectUnit == null ? "" : selectUnit.getUnitEngId();
        if (!"g".equalsIgnoreCase(unit) && !"kg".equalsIgnoreCase(unit)
                && !"jin".equalsIgnoreCase(unit) && !"liang".equalsIgnoreCase(unit)) {
            unitSelcetTv.setText("");
            selectUnit = null;
        }
    }

    /**
     * checkNullData must pass first. A non-numeric sort value or purchase price throws inside the
     * try block, so nothing is saved and no message is shown. A local picture path is uploaded
     * before the save, and the upload callback then continues the save either way.
     */
    private void saveProductInfo(boolean newNext) {

        try {
            if (!checkNullData()) {
                return;
            }
            final AddProductData data = new AddProductData();
            data.mchntCd = LMAppConfig.mchntCd;
            data.shopId = LMAppConfig.shopId;

            // Edits keep the product's goodsId and menuId. New products always go to menu -2,
            // which initViews treats as editable without the permission check.
            if (isEdit) {
                data.goodsId = editData.goodsId;
                data.menuId = editData.menuId;
            } else {
                //新增产品时，菜单ID取临时产品值
                data.menuId = -2L;
            }
            // termFlag is "01" when at least one back-print printer is chosen, otherwise "00".
            data.printerList = getBackPrintList();
            if (data.printerList != null && data.printerList.size() > 0) {
                data.termFlag = "01";
            } else {
                data.termFlag = "00";
            }

            // Retail saves always send an empty stall list, whatever stallCheckSet holds.
            data.stallIdList = isRetailBusi() ? new ArrayList<>() : getStallIdList();
            data.goodsName = merNameET.getText().toString();
            String barcode = tiaomaET.getText().toString();
            data.code = TextUtils.isEmpty(barcode) ? "" : barcode;
            String pxSt = pxET.getText().toString();
            if (!TextUtils.isEmpty(pxSt)) {
                // An empty sort field leaves goodsSn at its default in the new AddProductData.
                int sn = Integer.valueOf(pxSt);
                data.goodsSn = sn;
            }

            String price = priceET.getText().toString();
            if (TextUtils.isEmpty(price)) {
                data.price = 0;
            } else {
                // Price is required by checkNullData, so the empty branch cannot be reached from
                // this method.
                data.price = StringHelp.yuanFormatFen(price);
            }
            data.goodsCount = storeET.getText().toString();
            data.markPrint = labelCb.isChecked() ? "1" : "0";  // 是否打印标签

            String buyPriceStr = jhPriceET.getText().toString();
            // Yuan text times 100 gives fen kept as a BigDecimal. For example, "3.5" becomes
            // 350.0. An empty field gives 0.00.
            data.purchasePrice = TextUtils.isEmpty(buyPriceStr) ? new BigDecimal("0.00")
                    : new BigDecimal(buyPriceStr).multiply(new BigDecimal("100"));

            data.overSold = buyCb.isChecked() ? "1" : "0"; // 超卖设置
            data.isFixedPriceGoods = fixdCb.isChecked() ? "1" : "0";
            data.isWeighGoods = weightCb.isChecked() ? "1" : "0";
            // goodsPluCode is sent only for weighed goods. Otherwise it stays at the
            // AddProductData default.
            if (weightCb.isChecked()) {
                data.goodsPluCode = pluET.getText().toString();
            }
            data.stockUnit = selectUnit != null ? selectUnit.getUnitEngId() : "";

            data.supportCashier = cashierCb.isChecked() ? "01" : "00"; // 00否；01是；是否支持收银机销售
            data.supportOrdering = xcxCb.isChecked() ? "01" : "00"; // 00否；01是；是否支持微信小程序销售

            // Cashier info is built even when cashier sale is switched off.
            data.cashierInfo = addCashInfo();
            data.goodsAliasList = buildGoodsAliasList();
            // An edit reuses editData.goodsInfo, assigns it to data, and then changes the same
            // object, so the price, member price and any box fee reach the request. Box fee
            // changes only while its field is visible. An empty member price falls back to the
            // normal price.
            if (isEdit) {
                data.goodsInfo = editData.goodsInfo;
                if (boxPriceET.getVisibility() == View.VISIBLE) {
                    String lunchPrice = boxPriceET.getText().toString();
                    if (TextUtils.isEmpty(lunchPrice)) {
                        editData.goodsInfo.lunchBoxFee = 0L;
                    } else {
                        editData.goodsInfo.lunchBoxFee = StringHelp.yuanFormatFen(lunchPrice);
                    }
                }
                if (TextUtils.isEmpty(price)) {
                    editData.goodsInfo.discountPrice = 0L;
                } else {
                    editData.goodsInfo.discountPrice = StringHelp.yuanFormatFen(price);
                }
                String memberPrice = memberPriceET.getText().toString();
                if (TextUtils.isEmpty(memberPrice)) {
                    editData.goodsInfo.memberPrice = StringHelp.yuanFormatFen(price);
                } else {
                    editData.goodsInfo.memberPrice =
                            StringHelp.yuanFormatFen(memberPrice);
                }
            } else {
                data.goodsInfo = addGoodInfo();
            }


            // An empty picUrl or one starting with "http" is used as it is. Anything else is
            // treated as a local file path and uploaded under the form key "file". If the upload
            // fails, a toast is shown, the picture is set to null, and the product is still saved.
            if (TextUtils.isEmpty(addProductPicUp.picUrl) || addProductPicUp.picUrl.startsWith("http")) {
                data.updatePic(addProductPicUp.picUrl);
                saveProductInfo(isEdit, data, newNext);
            } else {
                HttpFile httpFile = new HttpFile();
                httpFile.setFilePath(addProductPicUp.picUrl);
                httpFile.setKey("file");
                DataManager.getInstance().uploadFile(Arrays.asList(httpFile), new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        if (httpStatus.success) {
                            String picUrl = (String) httpStatus.obj;
                            addProductPicUp.updateImg(picUrl);
                            data.updatePic(picUrl);
                        } else {
                            AppInfoUtils.toast(httpStatus.msg);
                            data.updatePic(null);
                        }
                        saveProductInfo(isEdit, data, newNext);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, addProductToCart runs, then the form is either reset for the next product or the
     * activity finishes. On failure only the server message is shown, and the form keeps its
     * values for another try.
     */
    private void saveProductInfo(boolean isEdit, final AddProductData data, boolean isNewNext) {
        DataManager.getInstance().saveProductInfo(isEdit, data, new OnDataListener<ProductModel>() {
            @Override
            public void callBack(HttpStatus<ProductModel> httpStatus) {
                if (httpStatus.success) {
                    addProductToCart(httpStatus.obj);
                    if (isNewNext) {
                        reset();
                    } else {
                        finish();
                    }
                } else {
                    toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * Only acts when the screen was opened with a scanned barcode and the save returned a product.
     * For new products it clears scanBarcode, so later saves from the same screen skip this step.
     */
    private void addProductToCart(ProductModel model) {
        if (TextUtils.isEmpty(scanBarcode) || model == null) {
            return;
        }
        if (!isEdit) {
            scanBarcode = null;
        }
    }

    /**
     * Clears the form for the next product. Stock starts at "1", sort at "0", and over-sell on.
     * The cashier, mini-program and fixed-price boxes keep their state. The preset group and the
     * retail and supply-chain layouts are applied again at the end, because they can change values
     * written above.
     */
    private void reset() {
        merNameET.setText("");          // 商品名称
        tiaomaET.setText("");           // 商品编码
        storeET.setText("1");           // 商品库存
        pxET.setText("0");               // 商品排序
        priceET.setText("");            // 商品价格
        memberPriceET.setText("");      // 会员价
        jhPriceET.setText("");          // 商品进货价格(元)
        pluET.setText("");              // 重量码
        pluET.setVisibility(View.GONE);
        pluTv.setVisibility(View.GONE);
        boxPriceET.setText("");         // 餐盒费
        addProductPicUp.setPicUrl("");
        addProductPicUp.updateImg("");
        weightCb.setChecked(false);     // 是否称重
        labelCb.setChecked(false);      // 是否打印标签
        buyCb.setChecked(true);         // 超卖设置

        selectUnit = null;                          // 重量商品
        unitSelcetTv.setText("");
        updateUnitShow();
        backCheckSet.clear();                            // 背面打印模板
        backPrintTv.setText(I18nUtils.getString(R.string.addproduct_back_print));

        productTypeCheckSet.clear();
        groupSpinnerTx.setText(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu));

        specList.clear();
        this.attriAdapter.setList(specList, this.isNotPermissEdit);
        attriListView.setAdapter(this.attriAdapter);

        attributeCb.setChecked(false);
        mustCb.setChecked(false);
        attributeLl.setVisibility(View.INVISIBLE);
        mustLinearL.setVisibility(View.GONE);
        mustTv.setVisibility(View.GONE);
        initTypeListWithTypeId(this.tempTypeId);
        applyRetailModeConfig();
        applySupplyChain2Config();
        productColorSettingView.reset();
        productAliasSettingView.reset();
    }

    /**
     * Starts with the aliases from the alias view. When editing, aliases from the loaded product
     * are added back unless they are null, have no type, or have type "01" or "02". Aliases of
     * those two types are taken only from the view.
     */
    private List<TScteGoodsAlias> buildGoodsAliasList() {
        List<TScteGoodsAlias> aliasList = new ArrayList<>(productAliasSettingView.getAliasList());
        if (!isEdit || editData == null || editData.goodsAliasList == null) {
            return aliasList;
        }
        for (TScteGoodsAlias alias : editData.goodsAliasList) {
            if (alias == null || TextUtils.isEmpty(alias.aliasType)) {
                continue;
            }
            if ("01".equals(alias.aliasType) || "02".equals(alias.aliasType)) {
                continue;
            }
            aliasList.add(alias);
        }
        return aliasList;
    }

    /**
     * Prices are in fen, and an empty member price falls back to the normal price. specFlag and
     * isRequiredAttr are set only when attributes are supported and the boxes are checked. When
     * editing, the logo list is copied from the loaded cashier info, and the color comes from the
     * color view.
     */
    public CashierInfo addCashInfo() {
        CashierInfo cashierInfo = new CashierInfo();
        String price = priceET.getText().toString();
        if (TextUtils.isEmpty(price)) {
            cashierInfo.discountPrice = 0;
        } else {
            cashierInfo.discountPrice = StringHelp.yuanFormatFen(price);
        }

        cashierInfo.typeIdArr = getIdList();
        if (supportAttribute && attributeCb.isChecked()) {//属性
            cashierInfo.specFlag = "01";
        } else {
            cashierInfo.specFlag = "00";
        }
        if (supportAttribute && mustCb.isChecked()) {//属性
            cashierInfo.isRequiredAttr = "1";
        } else {
            cashierInfo.isRequiredAttr = "0";
        }
        String memberPrice = memberPriceET.getText().toString();
        if (TextUtils.isEmpty(memberPrice)) {
            cashierInfo.memberPrice = StringHelp.yuanFormatFen(price);
        } else {
            cashierInfo.memberPrice = StringHelp.yuanFormatFen(memberPrice);
        }
        // No spec list is sent when attributes are unsupported. Otherwise each spec's required
        // flag is set from the required box.
        cashierInfo.specInfoList = supportAttribute ? getAdapterData() : null;
        updateSpectRequire(cashierInfo.specInfoList);
        if (editData != null && editData.cashierInfo != null) {
            cashierInfo.goodsLogoList = editData.cashierInfo.goodsLogoList;
        }
        cashierInfo.posColor = productColorSettingView.getPosColor();
        return cashierInfo;
    }

    /**
     * Every spec gets the same required flag as mustCb. A null list is left as it is.
     */
    private void updateSpectRequire(List<ShopSpecModel> specModels) {
        if (specModels == null) {
            return;
        }
        for (ShopSpecModel bean : specModels) {
            bean.setIsRequired(this.mustCb.isChecked() ? "1" : "0");
        }
    }

    /**
     * Used only for new products. Takeaway and dine-in both follow the mini-program box. The box
     * fee is read only when the mini-program is on, and an empty member price falls back to the
     * price, in fen.
     */
    public GoodsInfo addGoodInfo() {

        GoodsInfo goodsInfo = new GoodsInfo();
        String price = priceET.getText().toString();
        if (TextUtils.isEmpty(price)) {
            goodsInfo.discountPrice = 0;
        } else {
            goodsInfo.discountPrice = StringHelp.yuanFormatFen(price);
        }
        goodsInfo.typeIdArr = getIdList();
        if (xcxCb.isChecked()) {//小程序
            goodsInfo.takeOut = "01"; // 外卖
            goodsInfo.eatInState = "01"; // 堂食
        } else {
            goodsInfo.takeOut = "00";
            goodsInfo.eatInState = "00";
        }
        if (supportAttribute && attributeCb.isChecked()) {
            goodsInfo.specFlag = "01";
        } else {
            goodsInfo.specFlag = "00";
        }
        String memberPrice = memberPriceET.getText().toString();
        if (TextUtils.isEmpty(memberPrice)) {
            goodsInfo.memberPrice = StringHelp.yuanFormatFen(price);
        } else {
            goodsInfo.memberPrice = StringHelp.yuanFormatFen(memberPrice);
        }
        if (xcxCb.isChecked()) {
            String boxPrice = boxPriceET.getText().toString();
            if (TextUtils.isEmpty(boxPrice)) {
                goodsInfo.lunchBoxFee = 0;
            } else {
                goodsInfo.lunchBoxFee = StringHelp.yuanFormatFen(boxPrice);
            }
        }
        goodsInfo.specInfoList = supportAttribute ? getAdapterData() : null;
        updateSpectRequire(goodsInfo.specInfoList);
        return goodsInfo;
    }


    /**
     * Returns null when the view or adapter is missing, when there are no groups, or on any
     * exception. Each group with specTempId > 0 is matched to a shop spec from the local database,
     * and unmatched groups are skipped. The matched spec gets the choice mode, reserve1 set to the
     * group's list position (so a skipped first group makes the next one "1"), and its items
     * numbered from "0".
     */
    public List<ShopSpecModel> getAdapterData() {
        try {
            if (this.attriListView != null && this.attriAdapter != null) {
                if (specList == null || specList.size() <= 0) {
                    return null;
                }
                List<ShopSpecModel> shopSpecModels = new ArrayList<>();
                for (int i = 0; i < specList.size(); i++) {
                    AttriOrderData data = specList.get(i);


                    if (data.getSpecTempId() > 0) {
                        List<ShopSpecModel> allSpecs = SqliteProductManager.getInstance().findShopSpecs();
                        ShopSpecModel spec = null;

                        for (ShopSpecModel shopSpecModel : allSpecs) {
                            if (data.getSpecTempId() == shopSpecModel.getSpecTempId()) {
                                spec = shopSpecModel;
                                break;
                            }
                        }
                        if (spec == null) {
                            continue;
                        }
                        if (data.isSupportMulChoice()) {
                            spec.setMultiChoice("01");
                        } else {
                            spec.setMultiChoice("00");
                        }
                        spec.setReserve1(i + "");
                        //设置明细排序
                        List<ShopSpecItemModel> detailList = data.getSpecModelList();
                        for (int j = 0; j < detailList.size(); j++) {
                            ShopSpecItemModel bean = detailList.get(j);
                            bean.setReserve1("" + j);
                        }
                        spec.setDetailList(detailList);
                        shopSpecModels.add(spec);
                    }
                }
                return shopSpecModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Order follows the set's iteration order. An empty set gives an empty list.
     */
    private List<Long> getIdList() {
        List<Long> list = new ArrayList<>();
        for (ProductTypeModel typeModel : this.productTypeCheckSet) {
            list.add(typeModel.getTypeId());
        }
        return list;
    }

    /**
     * Sends each chosen printer's device id, the same key initBackPrintCheckSet matches on.
     */
    private List<String> getBackPrintList() {
        List<String> list = new ArrayList<>();
        for (PrintDeviceModel printDeviceModel : this.backCheckSet) {
            list.add(printDeviceModel.getTmTalvatiaId());
        }
        return list;
    }

    /**
     * Sends each chosen stall's number, the same key initStallCheckSet matches on.
     */
    private List<Long> getStallIdList() {
        List<Long> list = new ArrayList<>();
        for (StallModel stallModel : this.stallCheckSet) {
            list.add(stallModel.getStallNo());
        }
        return list;
    }

    /**
     * Checks are made in order: name, price, stock, group. Only the first empty one shows a toast
     * and blocks the save. Text is not trimmed, so whitespace counts as filled in.
     */
    private boolean checkNullData() {
        String goodsName = merNameET.getText().toString();
        String goodsStore = storeET.getText().toString();
        String price = priceET.getText().toString();

        if (TextUtils.isEmpty(goodsName)) {
            toast(I18nUtils.getString(R.string.addproduct_name_cannot_null));
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            toast(I18nUtils.getString(R.string.addproduct_price_cannot_null));
            return false;
        }
        if (TextUtils.isEmpty(goodsStore)) {
            toast(I18nUtils.getString(R.string.addproduct_store_cannot_null));
            return false;
        }
        if (productTypeCheckSet == null || productTypeCheckSet.size() <= 0) {
            toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu));
            return false;
        }

        return true;
    }

    /**
     * The adapter reports edits through this listener. specList is refilled in place so
     * getAdapterData sees the edits. The adapter is re-bound only when isUpdate is true, and a
     * null list is ignored.
     */
    AttriAdapter.OnDataListener dataListener = new AttriAdapter.OnDataListener() {

        @Override
        public void getDataList(List<AttriOrderData> info, boolean isUpdate) {
            if (info != null) {
                specList.clear();
                specList.addAll(info);
                if (isUpdate) {
                    attriAdapter.setList(specList, isNotPermissEdit);
                    attriListView.setAdapter(attriAdapter);
                }
            }
        }
    };

    /**
     * The returned set replaces productTypeCheckSet through an unchecked cast. The label is built
     * the same way as in initCheckSet, with "Parent/Child;" for child types. An empty or null set
     * shows the select-group prompt, which checkNullData will then reject.
     */
    SelectProductTypeFragment.OnComfirmListener onComfirmListener = new SelectProductTypeFragment.OnComfirmListener() {
        @Override
        public void callback(@NonNull Set<? extends ProductTypeModel> info) {
            productTypeCheckSet = (Set<ProductTypeModel>) info;
            String checkedProductname = "";
            if (productTypeCheckSet != null && productTypeCheckSet.size() > 0) {
                Iterator<ProductTypeModel> iterator = productTypeCheckSet.iterator();
                StringBuilder sbName = new StringBuilder();
                while (iterator.hasNext()) {
                    // 返回结果包含已选中的商品类
                    ProductTypeModel fatherInfo = iterator.next();
                    if (fatherInfo == null) {
                        continue;
                    }
                    if (fatherInfo.getPid() != 0) {
                        ProductTypeModel typeModel = SqliteProductManager.getInstance().findProductType(fatherInfo.getPid());
                        if (typeModel != null) {
                            sbName.append(typeModel.getTypeNameMainLanguage()).append("/");
                        }
                    }
                    sbName.append(fatherInfo.getTypeNameMainLanguage()).append(";");
                }
                checkedProductname = sbName.toString();
            } else {
                checkedProductname = I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_fen_zu);
            }
            groupSpinnerTx.setText(checkedProductname);
        }
    };

    /**
     * Replaces backCheckSet with the dialog's selection and lists the printer names separated by
     * ";". An empty or null set restores the default prompt, and getBackPrintList then sends no
     * ids.
     */
    BackPrintSpinnerDialog.OnBackComfirmListener<PrintDeviceModel> onBackComfirmListener
            = new BackPrintSpinnerDialog.OnBackComfirmListener<PrintDeviceModel>() {
        @Override
        public void spinerCallback(Set<PrintDeviceModel> models) {
            // 回调选中【背面打印模板】内容
            backCheckSet = models;
            if (backCheckSet != null && backCheckSet.size() > 0) {
                Iterator<PrintDeviceModel> iterator = backCheckSet.iterator();
                StringBuilder sbName = new StringBuilder();
                while (iterator.hasNext()) {
                    PrintDeviceModel model = iterator.next();
                    sbName.append(model.getTmNameCn()).append(";");
                }
                backPrintTv.setText(sbName.toString());
            } else {
                backPrintTv.setText(I18nUtils.getString(R.string.addproduct_back_print));
            }
        }
    };

    /**
     * Replaces stallCheckSet with the dialog's selection. The label shows stall names separated by
     * ";", or the select-stall prompt when none are chosen.
     */
    BackPrintSpinnerDialog.OnBackComfirmListener<StallModel> onStallConfirmListener
            = new BackPrintSpinnerDialog.OnBackComfirmListener<StallModel>() {
        @Override
        public void spinerCallback(Set<StallModel> models) {
            stallCheckSet = models;
            if (stallCheckSet != null && stallCheckSet.size() > 0) {
                Iterator<StallModel> iterator = stallCheckSet.iterator();
                StringBuilder sbName = new StringBuilder();
                while (iterator.hasNext()) {
                    StallModel stallModel = iterator.next();
                    sbName.append(stallModel.getStallName()).append(";");
                }
                stallTv.setText(sbName.toString());
            } else {
                stallTv.setText(I18nUtils.getString(R.string.please_product_select_stall));
            }
        }
    };

    /**
     * Clearing customPopWindow when focus returns releases the guard in showPicSelectorWindow, so
     * the picture popup can open again after any window above this one closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            customPopWindow = null;
        }
    }

    /**
     * Non-null while the picture-source popup is considered open. It is cleared by onCancel, by
     * onActivityResult, by regaining window focus, and in onDestroy.
     */
    CustomPopWindow customPopWindow;

    /**
     * Returns early while a popup is open. Each new popup forgets the previous search fragment.
     * The network option requires a product name, then creates the search fragment seeded with the
     * current tiny picture when editing, closes the popup and shows the fragment. The chosen URL
     * only updates the preview.
     */
    private void showPicSelectorWindow() {
        if (customPopWindow != null) {
            return;
        }
        selectProductPicFragment = null;
        customPopWindow = DialogUtils.showPicSelectorWindow(AddNewProductActivity.this, mRootView, new PicSelectorListener() {

            @Override
            public void onTakePic(CustomPopWindow popWindow) {
                //拍照
                doTakeCarema(AddNewProductActivity.this);
            }

            @Override
            public void onGallery(CustomPopWindow popWindow) {
                //从相册中选取
                doGallery(AddNewProductActivity.this);
            }

            @Override
            public void onNetPictues(CustomPopWindow popWindow) {
                // 按商品名称搜索网络图片
                String productName = merNameET.getText().toString();
                if (TextUtils.isEmpty(productName)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_shu_ru_shang_pin_ming_cheng_iiii));
                    return;
                }
                if (selectProductPicFragment == null) {
                    selectProductPicFragment = SelectProductPicFragment.Companion.newInstance(isEdit ? editData.cashierInfo.goodsPicTiny : "", productName);
                }
                popWindow.dissmiss();
                selectProductPicFragment.show(getSupportFragmentManager(), "select_product");
                selectProductPicFragment.setListener(new SelectProductPicFragment.OnComfirmListener() {
                    @Override
                    public void callback(@NonNull String url) {
                        addProductPicUp.updateImg(url);
                    }
                });
            }

            @Override
            public void onCancel() {
                customPopWindow = null;
            }
        });
    }


    /**
     * Single-shot camera capture with no cropping. The photo is compressed at quality 80 into the
     * cache directory, synchronously. Images below MIN_IGNORE_BY_SIZE are not compressed. The
     * result comes back under PHOTO_FROM_TAKE_PIC.
     */
    private void doTakeCarema(Activity acticity) {
        PictureSelector.create(acticity)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCamera(true)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .compress(true)
                .cropCompressQuality(80)
                .synOrAsy(false)
                .compressSavePath(getCacheDir().getPath())
                .minimumCompressSize(MIN_IGNORE_BY_SIZE) // 小于该大小的图片不压缩
                .forResult(PHOTO_FROM_TAKE_PIC);
    }

    /**
     * A null or empty selection is ignored. For each item, the preview shows the cropped path when
     * it was cropped but not compressed, the compressed path when it was compressed, and otherwise
     * the original path. With one item allowed, that single path ends up in the upload view.
     */
    private void handleResult(List<LocalMedia> selectList, boolean isTakeCarema) {
        if (selectList == null || selectList.isEmpty()) {
            return;
        }

        for (LocalMedia media : selectList) {
            String path = "";
            //判断是选择的图片还是裁剪过的图片
            if (media.isCut() && !media.isCompressed()) {
                //裁剪过,未压缩,取已裁剪图片
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                //取压缩后的图片
                path = media.getCompressPath();
            } else {
                //原图
                path = media.getPath();
            }

            addProductPicUp.updateImg(path);
            //打印
            logPrint(media, path);
        }
    }


    /**
     * Logs the original, cropped and compressed paths. The compressed size is given in whole
     * kilobytes by integer division, for example 153600 bytes gives "150k". Any failure while
     * reading the file is printed and ignored.
     */
    private void logPrint(LocalMedia media, String path) {
        try {
            XLog.i(TAG + " 原图地址::" + media.getPath());
            if (media.isCut()) {
                XLog.i(TAG + " 裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                XLog.i(TAG + " 压缩地址::" + media.getCompressPath());
                XLog.i(TAG + " 压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
            }
            XLog.i(TAG + " handleResult()-path: " + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从相册中选取
     */
    public synchronized void doGallery(Activity acticity) {
        // Single image from the gallery in a 4-column grid, with no camera tile and no crop. The
        // image is compressed at quality 60 into the cache directory, asynchronously. The result
        // comes back under PHOTO_FROM_GALLERYG.
        PictureSelector.create(acticity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .cropCompressQuality(60)
                .synOrAsy(true)
                .compressSavePath(getCacheDir().getPath())
                .minimumCompressSize(MIN_IGNORE_BY_SIZE) // 小于该大小的图片不压缩
                .forResult(PHOTO_FROM_GALLERYG);
    }

    /**
     * The popup guard is cleared whatever the result. Camera and gallery results take the same
     * path through handleResult. Cancelled results change nothing before the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        customPopWindow = null;
        if (resultCode == RESULT_OK) {
            //from camera
            if (requestCode == PHOTO_FROM_TAKE_PIC) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                handleResult(selectList, false);
            } else if (requestCode == PHOTO_FROM_GALLERYG) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                handleResult(selectList, false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Search fragment for network pictures. It is created lazily in onNetPictues, forgotten
     * whenever a new popup opens, and dismissed in onDestroy.
     */
    SelectProductPicFragment selectProductPicFragment;

    /**
     * Before closing, a delayed product update is queued through ProductSyncManager, and the
     * scanner listener registered in initViews is released.
     */
    @Override
    public void finish() {
        ProductSyncManager.getInstance().notifyDelayedUpdate(I18nUtils.getString(R.string.xin_zeng_shang_pin), true);
        InputScannerManager.getInstance().resetScanListener();
        super.finish();
    }
}
