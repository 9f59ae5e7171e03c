/*
 * Shows products from the local product store in a paged list, filtered by a two-level type bar, a
 * debounced search field and barcode scans, and switches between a product-manager layout and a
 * stock-manager layout. Work that touches the local store runs on one single-thread executor, and
 * results come back to the main-thread handler. A version counter drops type loads that finish
 * after a newer one was started. Row flags in the shared list serve as the checkboxes for choosing
 * which products are shown, and a pending-sync flag records local edits until the fragment is
 * hidden or destroyed.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.AddNewProductActivity;
import com.talvatia.pay.saas.activity.BookProductActivity;
import com.talvatia.pay.saas.activity.CheckActivity;
import com.talvatia.pay.saas.activity.GoodVaildDateActivity;
import com.talvatia.pay.saas.activity.LogisticsManageActivity;
import com.talvatia.pay.saas.activity.StockActivity;
import com.talvatia.pay.saas.activity.stock.ShipmentProductActivity;
import com.talvatia.pay.saas.adapter.NewProductTypeAdapter;
import com.talvatia.pay.saas.adapter.ProductManagerAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ProductVaildDateDialog;
import com.talvatia.pay.saas.dialog.RetailNoBarcodeProductDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemActionListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.KitchenPrinterManager;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.ProductHideModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.params.QuickModifyStockParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fragment is its own handler callback for debounced list reloads, the item action listener of
 * the product adapter, and the click listener of both type adapters.
 */
public class ProductManagerFragment extends BaseFragment implements Handler.Callback, OnItemActionListener<ProductModel>, NewProductTypeAdapter.OnPositionClickListener {
    /**
     * Chooses which parts of the layout are visible; applyDisplayMode maps it onto the adapter's
     * own DisplayMode.
     */
    public enum DisplayMode {
        PRODUCT_MANAGER,
        STOCK_MANAGER
    }

    /**
     * Used as both the type id and the parent id of the synthetic all-products entry, and as the
     * parent id when querying top-level types.
     */
    private static final long ALL_PRODUCT_TYPE = 0L;
    /**
     * Passed unchanged to the query params and to the product adapter.
     */
    private final int scenceType = 0;
    /**
     * Message code for reloading page one. Search edits queue it after 800 ms, scans after 100 ms
     * and type clicks with no delay; handleMessage performs the reload.
     */
    private static final int MSG_PRODUCT_LIST = 1;
    View bottomBtnLayout;
    LinearLayout stockMenuLayout;
    /**
     * Number of type cells that share the bar's width. Defaults to 10 and is replaced from the
     * product config on every updateProductTypeList.
     */
    int displayTypeCount = 10;
    ProductManagerAdapter productAdapter;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView productTypeListView;
    RecyclerView productRecyclerView;
    RecyclerView productTypeChildView;
    View itemLy;
    TextView headerKitchenInfoTv;
    /**
     * 厨打打印机映射管理
     */
    private KitchenPrinterManager kitchenPrinterManager;
    NewProductTypeAdapter productTypeAdapter;
    NewProductTypeAdapter productChildTypeAdapter;
    /**
     * Rows currently shown. A refresh clears it before the new page is added, and load-more
     * appends to it. Each row's isPayDone is reused as the row checkbox while choosing the shown
     * products.
     */
    List<ProductModel> list = new LinkedList<>();
    CheckBox allCheckBox;
    CheckBox itemCheckBox;
    Button saveProductListBtn;
    Button addTypeBtn, addProductBtn;
    /**
     * Rebuilt on the main thread by loadProductTypes, with allTypeModel always first and the
     * loaded top-level types after it.
     */
    List<ProductTypeModel> typeList = new LinkedList<>();
    /**
     * Maps a type id to its main-language name and is handed to the adapter; a new map replaces
     * the old one on each type load.
     */
    Map<Long, String> productTypeNameMap = new HashMap<>();
    /**
     * Query state shared by every reload: listeners change pageIndex, seachText, typeId and
     * parentTypeId, then call queryProductList, which reads them.
     */
    ProductQueryParams queryParams = new ProductQueryParams(scenceType);
    /**
     * True while the user is choosing which products are shown. It is forced to false in stock
     * mode and after a successful save.
     */
    private boolean isEditHide;
    /**
     * Synthetic entry that removes the type filter; productCount is set to -1 and both ids are set
     * to 0 in initView.
     */
    private ProductTypeModel allTypeModel = new ProductTypeModel();
    /**
     * Bound to the main looper with this fragment as its callback, so handleMessage and posted
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * A single thread runs hide saves, type loads and kitchen printer map builds one at a time, in
     * the order they were submitted.
     */
    private ExecutorService threadExecutors = Executors.newFixedThreadPool(1);
    private TopMenuView topMenuView;
    private DisplayMode displayMode = DisplayMode.PRODUCT_MANAGER;
    private EnumFunctionModel selectedStockFunction = EnumFunctionModel.SELL_OUT;
    /**
     * Incremented on each loadProductTypes call. A result is applied only if its captured value is
     * still the latest: if loads 3 and 4 overlap, load 3 finishes while the field holds 4, and
     * load 3 is discarded.
     */
    private int productTypeLoadVersion;
    /**
     * Permission-driven column flags refreshed by loadConfig. They start as true, true, true,
     * false, false, so the first loadConfig reports a change whenever any permission differs from
     * these starting values.
     */
    public boolean showStockPrice = true;
    public boolean showStockCount = true;
    public boolean showCheckStock = true;
    public boolean showCostPrice;
    public boolean showGrossProfitRate;
    /**
     * Set after local edits (hide save, retail quick price edit); notifyProductSync sends one
     * delayed update and clears it.
     */
    private boolean needNotifyProductSync;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_product_manager;
    }

    public ProductManagerFragment() {

    }

    /**
     * Can be called before the view exists; in that case initView applies the menu setup later.
     */
    public void setTopMenuView(TopMenuView topMenuView) {
        this.topMenuView = topMenuView;
        if (getView() != null) {
            configTopMenu();
        }
    }

    /**
     * A null mode falls back to PRODUCT_MANAGER. Without a view, the mode is stored and applied
     * when initView calls loadConfig(true).
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode == null ? DisplayMode.PRODUCT_MANAGER : displayMode;
        if (getView() != null) {
            applyDisplayMode();
        }
    }

    /**
     * Re-reads five permissions and re-applies the display mode if any flag changed or the caller
     * forces it. initView forces it, and CONFIG_CHANGE events do not.
     */
    public void loadConfig(boolean isRefreshView) {
        boolean showStockPrice = AppPermissionHelps.actionCheckPermission("501138");
        boolean showCostPrice = AppPermissionHelps.actionCheckPermission("501503");
        boolean showGrossProfitRate = AppPermissionHelps.actionCheckPermission("501504");
        boolean showStockCount = AppPermissionHelps.actionCheckPermission("501140");
        boolean showCheckStock = AppPermissionHelps.actionCheckPermission("501103");
        // If only the cost-price permission is lost, showCostPrice goes from true to false,
        // changed becomes true, and the layout is re-applied even when isRefreshView is false.
        boolean changed = showStockPrice != this.showStockPrice
                || showCostPrice != this.showCostPrice
                || showGrossProfitRate != this.showGrossProfitRate
                || showStockCount != this.showStockCount
                || showCheckStock != this.showCheckStock;
        this.showStockPrice = showStockPrice;
        this.showCostPrice = showCostPrice;
        this.showGrossProfitRate = showGrossProfitRate;
        this.showStockCount = showStockCount;
        this.showCheckStock = showCheckStock;
        if (changed || isRefreshView) {
            applyDisplayMode();
        }
    }

    /**
     * Binds views, adapters and listeners. The order matters: productAdapter must exist before
     * loadConfig(true) reaches updateHideState, and smartRefreshLayout must be bound before
     * refreshProductData, which returns early while it is null.
     */
    @Override
    protected void initView() {
        boolean canAdd, canEdit;
        canAdd = AppPermissionHelps.hasAddProduct();
        canEdit = AppPermissionHelps.hasEditProductInfo();
        // Price editing needs the general edit permission as well as the price permission.
        boolean canEditPrice = canEdit && AppPermissionHelps.hasEditProductPrice();
        boolean canScraped = AppPermissionHelps.actionCheckPermission("501121");
        // Page size for findProducts; load-more stays enabled only when a page comes back full.
        queryParams.pageCount = 500;
        // The print device and stall lists are only needed by the add and edit flows, so they are
        // preloaded only for users with one of those permissions.
        if (canAdd || canEdit) {
            DataManager.getInstance().loadAddProductPrintDevices(null);
            DataManager.getInstance().loadAddProductStallList(null);
        }
        itemLy = findViewById(R.id.itemLy);
        headerKitchenInfoTv = (TextView) itemLy.findViewById(R.id.kitchenInfoTv);
        // Retail apps and retail users do not see the kitchen column header.
        if (SettingConst.isRetailApp || LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            if (headerKitchenInfoTv != null) {
                headerKitchenInfoTv.setVisibility(View.GONE);
            }
        }
        bottomBtnLayout = findViewById(R.id.bottomBtnLayout);
        stockMenuLayout = (LinearLayout) findViewById(R.id.stockMenuLayout);
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        itemCheckBox = (CheckBox) findViewById(R.id.checkBox);
        // Copies the header checkbox state to every row, then redraws the whole list.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProductModel model : list) {
                    model.isPayDone = allCheckBox.isChecked();
                }
                productAdapter.notifyDataSetChanged();
            }
        });
        saveProductListBtn = (Button) findViewById(R.id.saveProductListBtn);
        addTypeBtn = (Button) findViewById(R.id.addTypeBtn);
        addProductBtn = (Button) findViewById(R.id.addProductBtn);
        saveProductListBtn.setOnClickListener(this);
        addProductBtn.setOnClickListener(this);
        addTypeBtn.setOnClickListener(this);
        // The part-product button appears only when the product config enables it. The header
        // checkbox copies that visibility for now, and updateHideState sets it again later.
        saveProductListBtn.setVisibility(SSAppConfig.getProductConfig().isEnablePartProduct() ? View.VISIBLE : View.GONE);
        allCheckBox.setVisibility(saveProductListBtn.getVisibility());

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh goes back to page one and replaces the list, while load-more moves to
        // the next page and appends to it.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryParams.pageIndex = 1;
                queryProductList(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                queryParams.pageIndex++;
                queryProductList(true);
            }
        });
        productRecyclerView = (RecyclerView) findViewById(R.id.productRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMainActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(linearLayoutManager);
        productAdapter = new ProductManagerAdapter(this, scenceType);
        productAdapter.setCanType(canEditPrice, canEdit, canScraped);
        productAdapter.setOnActionListener(this);
        productRecyclerView.setAdapter(productAdapter);

        addProductBtn.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        // Adding types needs the add permission and a non-retail user.
        addTypeBtn.setVisibility(canAdd && !LoginCtrl.getInstance().getUserModel().isRetailBusi() ? View.VISIBLE : View.GONE);

        productTypeListView = (RecyclerView) findViewById(R.id.productTypeListView);
        productTypeChildView = (RecyclerView) findViewById(R.id.productTypeChildView);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getMainActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        productTypeListView.setLayoutManager(linearLayoutManager1);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getMainActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        productTypeChildView.setLayoutManager(linearLayoutManager2);

        productTypeAdapter = new NewProductTypeAdapter();
        productTypeListView.setAdapter(productTypeAdapter);
        productTypeAdapter.setOnPositionClickListener(this);

        // The second-level bar always uses one layer and stays hidden until a type that has
        // children is clicked.
        productChildTypeAdapter = new NewProductTypeAdapter();
        productChildTypeAdapter.setFromType(NewProductTypeAdapter.FROM_PRODUCT_CHILD);
        productChildTypeAdapter.setLayerType(AppConst.ProductTypeLayer.ONE_LAYER);
        productTypeChildView.setAdapter(productChildTypeAdapter);
        productChildTypeAdapter.setOnPositionClickListener(this);
        productTypeChildView.setVisibility(View.GONE);

        productTypeListView.setAdapter(productTypeAdapter);

        // The all-products entry has count -1 and id and parent id 0; its display name is set
        // later when types load.
        allTypeModel.setProductCount(-1L);
        allTypeModel.setTypeId(ALL_PRODUCT_TYPE);
        allTypeModel.setPid(ALL_PRODUCT_TYPE);
        // The menu is built before loadConfig, so applyDisplayMode can highlight its items.
        initStockMenu();
        loadConfig(true);
        configTopMenu();
        updateHideState();
        refreshProductData(true);
    }

    /**
     * changeHide drops the scanner listener, so showing the fragment again re-attaches the search
     * and scan listeners and then reloads types and products.
     */
    @Override
    public void changeShow() {
        super.changeShow();
        configTopMenu();
        refreshProductData(true);
    }

    /**
     * Gives up the shared scanner listener and sends any pending product sync.
     */
    @Override
    public void changeHide() {
        super.changeHide();
        releaseScanner();
        notifyProductSync();
    }

    /**
     * Replaces the shared top menu's search listener and the global scanner listener with ones
     * that reload this list. Does nothing until a menu view is set.
     */
    private void configTopMenu() {
        if (topMenuView == null) {
            return;
        }
        topMenuView.setSearchViewShow(true);
        topMenuView.setSystemKeyboard(false, false);
        topMenuView.getTopSearchTv().setHint(I18nUtils.getString(R.string.sou_suo_shou_zi_mu_gtiao_ma));
        topMenuView.searchAlignRight();
        topMenuView.setOnSearchListener(new TopMenuView.OnSearchListener() {
            @Override
            public void onSearchChange(String seachText) {
                // Each edit cancels the pending reload, so only the last edit in an 800 ms window
                // queries. For example, typing two letters 300 ms apart runs one query 800 ms
                // after the second letter.
                handler.removeMessages(MSG_PRODUCT_LIST);
                handler.sendEmptyMessageDelayed(MSG_PRODUCT_LIST, 800);
            }
        });
        InputScannerManager.getInstance().setNeedKeyboard(false);
        InputScannerManager.getInstance().setOnScannerListener(new OnScannerListener() {
            @Override
            public void onScannerResult(String barcode) {
                // The barcode is written into the search field because handleMessage reads the
                // search text from there.
                topMenuView.getTopSearchTv().setText(barcode);
                handler.removeMessages(MSG_PRODUCT_LIST);
                handler.sendEmptyMessageDelayed(MSG_PRODUCT_LIST, 100);
            }
        });
    }

    /**
     * With isRefreshType true, types reload in the background and autoRefresh triggers the refresh
     * listener, which queries page one. Otherwise page one is queried directly and the types are
     * left as they are.
     */
    private void refreshProductData(boolean isRefreshType) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (isRefreshType) {
            loadProductTypes();
            smartRefreshLayout.autoRefresh();
        } else {
            queryParams.pageIndex = 1;
            queryProductList(false);
        }
    }

    /**
     * A fast double click is ignored. The part-product button first enters selection mode and, on
     * the next press, saves the selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.addProductBtn: {
                onAddProductBtnClick();
                break;
            }
            case R.id.addTypeBtn: {
                DialogUtils.showAddTypeDialog(getMainActivity(), null);
                break;
            }
            case R.id.saveProductListBtn: {
                if (!isEditHide) {
                    isEditHide = true;
                    updateHideState();
                } else {
                    saveHideProductList();
                }
                break;
            }
        }
    }

    /**
     * Retail users with a shop spec config open the add screen; retail users without one get the
     * no-barcode dialog, whose save reloads page one. Other users always open the add screen.
     */
    private void onAddProductBtnClick() {
        if (LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            if (SqliteProductManager.getInstance().hasShopSpecConfig()) {
                startActivity(AddNewProductActivity.class);
            } else {
                DialogUtils.showAddNoBarcodeProductDialog(getMainActivity(), new RetailNoBarcodeProductDialog.OnSaveListener() {
                    @Override
                    public void onSave(ProductModel product) {
                        refreshProductData(false);
                    }
                });
            }
            return;
        }
        startActivity(AddNewProductActivity.class);
    }

    /**
     * Stock mode always leaves selection mode. The button label and the header and row-header
     * checkboxes follow isEditHide, and the adapter is told so rows show or hide their checkboxes.
     * Needs the button, checkbox and adapter to be bound.
     */
    private void updateHideState() {
        if (displayMode == DisplayMode.STOCK_MANAGER) {
            isEditHide = false;
        }
        if (!isEditHide) {
            saveProductListBtn.setText(I18nUtils.getString(R.string.pei_zhi_bu_fen_shang_pin));
            allCheckBox.setVisibility(View.GONE);
        } else {
            saveProductListBtn.setText(I18nUtils.getString(R.string.bao_cun_bu_fen_shang_pin));
            allCheckBox.setVisibility(View.VISIBLE);
        }
        itemCheckBox.setVisibility(allCheckBox.getVisibility());
        productAdapter.setPartProduct(isEditHide);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one TextView per stock function, and only once, because it returns if the layout
     * already has children. Each view's tag holds its function so updateStockMenuSelect can find
     * the selected one.
     */
    private void initStockMenu() {
        if (stockMenuLayout == null || stockMenuLayout.getChildCount() > 0) {
            return;
        }
        // The order of this array is the top-to-bottom order of the menu.
        final EnumFunctionModel[] menus = {
                EnumFunctionModel.SELL_OUT,
                EnumFunctionModel.IN_STOCK,
                EnumFunctionModel.SHIPMENT_PRODUCT,
                EnumFunctionModel.RETURN_PRODUCT,
                EnumFunctionModel.BOOK_PRODUCT,
                EnumFunctionModel.PRODUCT_SHIFT,
                EnumFunctionModel.PRODUCT_STRAP,
                EnumFunctionModel.LOGISTICS_MANAGE,
                EnumFunctionModel.PRODUCT_VAILD_DATE
        };
        for (final EnumFunctionModel model : menus) {
            TextView textView = new TextView(getMainActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewHelps.dipToPx(44));
            layoutParams.bottomMargin = ViewHelps.dipToPx(8);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(ViewHelps.dipToPx(10), 0, ViewHelps.dipToPx(10), 0);
            textView.setText(getStockMenuTitle(model));
            textView.setTextSize(16);
            textView.setCompoundDrawablePadding(ViewHelps.dipToPx(10));
            textView.setCompoundDrawablesWithIntrinsicBounds(model.getFunctionIcon(), 0, 0, 0);
            textView.setTag(model);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStockMenuClick(model);
                }
            });
            stockMenuLayout.addView(textView);
        }
        updateStockMenuSelect();
    }

    /**
     * Two functions get their own title strings; every other function uses its own name resource.
     */
    private String getStockMenuTitle(EnumFunctionModel model) {
        if (model == EnumFunctionModel.SELL_OUT) {
            return I18nUtils.getString(R.string.ku_cun);
        }
        if (model == EnumFunctionModel.PRODUCT_VAILD_DATE) {
            return I18nUtils.getString(R.string.shi_pin_xiao_qi);
        }
        return I18nUtils.getString(model.getFunctionName());
    }

    /**
     * SELL_OUT stands for this screen and does nothing. Each other entry opens its activity, and
     * return and shift both open StockActivity with different codes. The highlight does not move,
     * because selectedStockFunction is not changed here.
     */
    private void onStockMenuClick(EnumFunctionModel model) {
        if (model == EnumFunctionModel.SELL_OUT) {
            return;
        }
        if (model == EnumFunctionModel.IN_STOCK) {
            startActivity(new Intent(getMainActivity(), StockActivity.class));
        } else if (model == EnumFunctionModel.SHIPMENT_PRODUCT) {
            ShipmentProductActivity.Companion.toThere(getMainActivity(), null,null);
        } else if (model == EnumFunctionModel.RETURN_PRODUCT) {
            StockActivity.toThere(getMainActivity(), "02", false);
        } else if (model == EnumFunctionModel.BOOK_PRODUCT) {
            startActivity(new Intent(getMainActivity(), BookProductActivity.class));
        } else if (model == EnumFunctionModel.PRODUCT_SHIFT) {
            StockActivity.toThere(getMainActivity(), "03", false);
        } else if (model == EnumFunctionModel.PRODUCT_STRAP) {
            Intent intent = new Intent(getMainActivity(), CheckActivity.class);
            intent.putExtra("_index", "1");
            startActivity(intent);
        } else if (model == EnumFunctionModel.LOGISTICS_MANAGE) {
            startActivity(new Intent(getMainActivity(), LogisticsManageActivity.class));
        } else if (model == EnumFunctionModel.PRODUCT_VAILD_DATE) {
            startActivity(new Intent(getMainActivity(), GoodVaildDateActivity.class));
        }
    }

    /**
     * Compares each child's tag with selectedStockFunction by identity, which works for enum
     * constants. The match gets the selected background and white text, and the others get the
     * normal background and gray text.
     */
    private void updateStockMenuSelect() {
        if (stockMenuLayout == null) {
            return;
        }
        for (int i = 0; i < stockMenuLayout.getChildCount(); i++) {
            View child = stockMenuLayout.getChildAt(i);
            boolean selected = child.getTag() == selectedStockFunction;
            child.setBackgroundResource(selected
                    ? R.drawable.product_stock_menu_selected_bg
                    : R.drawable.product_stock_menu_normal_bg);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected
                        ? Color.WHITE
                        : getResources().getColor(R.color.gray_30));
            }
        }
    }

    /**
     * Stock mode shows the side menu, hides the bottom buttons and switches the adapter and its
     * action header. The type bar shows in both modes. The null checks skip any view that is not
     * yet bound.
     */
    private void applyDisplayMode() {
        boolean stockMode = displayMode == DisplayMode.STOCK_MANAGER;
        if (stockMenuLayout != null) {
            stockMenuLayout.setVisibility(stockMode ? View.VISIBLE : View.GONE);
        }
        if (productTypeListView != null) {
            productTypeListView.setVisibility(View.VISIBLE);
        }
        if (bottomBtnLayout != null) {
            bottomBtnLayout.setVisibility(stockMode ? View.GONE : View.VISIBLE);
        }
        if (productAdapter != null) {
            productAdapter.setDisplayMode(stockMode
                    ? ProductManagerAdapter.DisplayMode.STOCK_MANAGER
                    : ProductManagerAdapter.DisplayMode.PRODUCT_MANAGER);
            productAdapter.updateActionColumn(itemLy, false);
        }
        // Stock mode leaves selection mode before updateHideState, so the checkboxes are hidden
        // there.
        if (stockMode) {
            isEditHide = false;
        }
        if (productAdapter != null) {
            updateHideState();
        }
        updateStockMenuSelect();
    }

    /**
     * Writes a shown or hidden flag for every row on the executor, then refreshes the type mapping
     * and flags a sync. The UI is reset only if the view still exists when the write finishes.
     */
    private void saveHideProductList() {
        if (!isEditHide) {
            return;
        }
        final List<ProductHideModel> hideModels = new ArrayList<>();
        for (ProductModel model : list) {
            // A checked row is saved as "1" and an unchecked row as "0"; only rows in the current
            // list are written.
            hideModels.add(new ProductHideModel(model.getGoodsId(), model.isPayDone ? "1" : "0"));
        }
        threadExecutors.submit(new Runnable() {
            @Override
            public void run() {
                SqliteProductManager.getInstance().saveProductHideModel(hideModels);
                ProductSyncManager.getInstance().checkProductTypeMap();
                // Set before the view check, so a later hide or destroy still sends the sync even
                // if the view is gone.
                needNotifyProductSync = true;
                if (getView() == null) {
                    return;
                }
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        isEditHide = false;
                        updateHideState();
                        updateAllState();
                        AppInfoUtils.toast(I18nUtils.getString(R.string.bao_cun_cheng_gong_i));
                    }
                });
            }
        });
    }

    /**
     * Runs both type queries on the executor and applies them on the main thread only if the view
     * exists and no newer load has started. The all-products entry is then re-added first, the
     * name map is passed to the adapter, and both bars are resized.
     */
    private void loadProductTypes() {
        final int loadVersion = ++productTypeLoadVersion;
        threadExecutors.submit(new Runnable() {
            @Override
            public void run() {
                // Fetches the top-level types (parent 0) that the primary bar shows.
                List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(AppConst.ShopCartScenes.NONE, ALL_PRODUCT_TYPE, null, true, DataConstants.SCREEN_PRODUCT.ALL_PRODUCT);
                // The name map comes from a second, separate lookup, not from the types shown in
                // the bar.
                Map<Long, String> typeNameMap = buildProductTypeNameMap(SqliteProductManager.getInstance().findProductTypesTwo(0, "", false, false));
                handler.post(() -> {
                    if (getView() == null || loadVersion != productTypeLoadVersion) {
                        return;
                    }
                    allTypeModel.setTypeName(I18nUtils.getString(R.string.productlist_all_goods));
                    ProductManagerFragment.this.typeList.clear();
                    ProductManagerFragment.this.typeList.add(allTypeModel);
                    ProductManagerFragment.this.typeList.addAll(typeList);
                    productTypeNameMap = typeNameMap;
                    productAdapter.setProductTypeNameMap(productTypeNameMap);
                    productAdapter.notifyDataSetChanged();
                    updateProductTypeList();
                });
            }
        });
    }

    /**
     * A null list gives an empty map and null entries are skipped. Each type loads the system
     * language before its main-language name is read, and if two entries share a type id, the
     * later one wins.
     */
    private Map<Long, String> buildProductTypeNameMap(List<ProductTypeModel> typeList) {
        Map<Long, String> typeNameMap = new HashMap<>();
        if (typeList == null) {
            return typeNameMap;
        }
        for (ProductTypeModel typeModel : typeList) {
            if (typeModel == null) {
                continue;
            }
            typeModel.loadLanguageToField(LanguageInfoModel.getSystemLanguageType());
            typeNameMap.put(typeModel.getTypeId(), typeModel.getTypeNameMainLanguage());
        }
        return typeNameMap;
    }

    /**
     * Cell widths need the bar's measured width, so while it is 0 the method reposts itself to the
     * bar's queue until layout has happened. The child bar is then refreshed with the data it
     * already holds.
     */
    private void updateProductTypeList() {
        if (productTypeListView.getWidth() == 0) {
            productTypeListView.post(this::updateProductTypeList);
            return;
        }
        displayTypeCount = SSAppConfig.getProductConfig().getProductTypeCount();
        updateProductTypeRecyclerView(productTypeListView, productTypeAdapter, typeList);
        updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, productChildTypeAdapter.getDataList());
    }

    /**
     * Both bars use the primary bar's width. With 1000 px, 5 dp equal to 10 px and 10 cells, each
     * cell is (1000 - 10 × 10) / 10 = 90 px. The adapter keeps its current selected type id when
     * it gets new data.
     */
    private int updateProductTypeRecyclerView(RecyclerView recyclerView, NewProductTypeAdapter adapter, List<ProductTypeModel> list) {
        float visibleWidth = productTypeListView.getWidth();
        float padding = ViewHelps.dipToPx(5);
        int cellWidth = (int) ((visibleWidth - padding * displayTypeCount) / displayTypeCount);
        // DOUBLE_DISPLAY_LAYER is used only when there are more types than displayTypeCount. A null list
        // counts as 0.
        int layerType = (list == null ? 0 : list.size()) > displayTypeCount ? AppConst.ProductTypeLayer.DOUBLE_DISPLAY_LAYER : AppConst.ProductTypeLayer.ONE_LAYER;
        // AppViewManager changes the params in place; they are set again only when the height
        // actually changed, which avoids a layout request when nothing moved.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int height = layoutParams.height;
        AppViewManager.getInstance().updateProductTypeHeight(layerType, layoutParams);
        if (height != layoutParams.height) {
            recyclerView.setLayoutParams(layoutParams);
        }
        adapter.setLayerType(layerType);
        adapter.setItemWidth(cellWidth);
        adapter.setDataList(adapter.getTypeId(), list);
        return layerType;
    }

    /**
     * Queries the local store on the calling thread and marks each row with its saved shown flag.
     * It then replaces or appends rows, updates the paging state, and rebuilds the kitchen printer
     * map from the new list.
     */
    private void queryProductList(boolean isLoadMore) {
        List<ProductModel> productList = SqliteProductManager.getInstance().findProducts(queryParams);
        for (ProductModel model : productList) {
            model.isPayDone = SqliteProductManager.getInstance().isShowProduct(model.getGoodsId());
        }
        int count = productList == null ? 0 : productList.size();
        if (!isLoadMore) {
            list.clear();
        }
        if (count > 0) {
            list.addAll(productList);
        }
        // A full page means more rows may exist: 500 rows keeps load-more on, while 120 rows turns
        // it off. Both finish calls run so whichever gesture is active stops.
        smartRefreshLayout.setEnableLoadMore(count >= queryParams.pageCount);
        smartRefreshLayout.finishRefresh(true);
        smartRefreshLayout.finishLoadMore(true);
        productAdapter.setDataList(list);
        // init KitchenPrinterManager and build map
        buildKitchenPrinterMap();
        updateAllState();
    }

    /**
     * Reads the trimmed search text, goes back to page one and replaces the list. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_PRODUCT_LIST) {
            queryParams.seachText = topMenuView.getTopSearchTv().getText().toString().trim();
            queryParams.pageIndex = 1;
            queryProductList(false);
        }
        return false;
    }

    /**
     * Dispatches on the id of the view the adapter reports, and ignores fast double taps. Any id
     * without its own case toggles the row checkbox, but only while choosing the shown products.
     */
    @Override
    public void onItemAction(int actionId, ProductModel model, int position) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (actionId) {
            case R.id.editInfoBtn: {
                ProductUtils.prouctEditAction(getMainActivity(), model, position);
                break;
            }
            case R.id.countTv: {
                showModifyStockKeyboard(model, position);
                break;
            }
            case R.id.editPriceBtn: {
                ProductUtils.prouctEditPriceAction(getMainActivity(), model, productAdapter, position, new ProductUtils.OnProductPriceActionListener() {
                    @Override
                    public void onRetailQuickEditSave(ProductModel editModel, boolean print) {
                        // A quick price edit flags a sync. If the user asked to print, the label
                        // uses the edited model, or the original row when no edited model comes
                        // back.
                        needNotifyProductSync = true;
                        if (print) {
                            printPriceLabel(editModel == null ? model : editModel);
                        }
                    }
                });
                break;
            }
            case R.id.overStockBtn: {
                ProductUtils.prouctSellOutAction(model, false, productAdapter, position);
                break;
            }
            case R.id.stockCheckBtn: {
                // Stock check and scrap share one action and differ only in the boolean. Either
                // one reloads page one on success.
                ProductUtils.showStockCheckAction(getMainActivity(), model, false, new ProductUtils.OnActionSuccessListener() {
                    @Override
                    public void onSuccess() {
                        refreshProductData(false);
                    }
                });
                break;
            }
            case R.id.stockScrapBtn: {
                ProductUtils.showStockCheckAction(getMainActivity(), model, true, new ProductUtils.OnActionSuccessListener() {
                    @Override
                    public void onSuccess() {
                        refreshProductData(false);
                    }
                });
                break;
            }
            case R.id.stockValidDateBtn: {
                showProductVaildDateDialog(model);
                break;
            }
            case R.id.printLabelBtnBtn: {
                printPriceLabel(model);
                break;
            }
            default: {
                if (!isEditHide) {
                    return;
                }
                // Only this row is redrawn; the header checkbox is then recomputed from all rows.
                model.isPayDone = !model.isPayDone;
                productAdapter.notifyItemChanged(position);
                updateAllState();
                break;
            }
        }
    }

    /**
     * Skips parent products and packages, and needs the adapter's last tapped view to be the count
     * TextView. The number keyboard edits that text, and cancel restores the old count. Confirm
     * sends the new count to the server and, on success, updates the model, the local store and
     * the row.
     */
    private void showModifyStockKeyboard(final ProductModel model, final int position) {
        if (model == null || model.isParentProduct() || model.isPackage()) {
            return;
        }
        View view = productAdapter.getLastActionView();
        if (!(view instanceof TextView)) {
            return;
        }
        final TextView countTv = (TextView) view;
        final String oldCountText = StringHelp.formatDoubleCount(Double.valueOf(model.getGoodsCount()));
        countTv.setText(oldCountText);
        AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.COUNT).setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(countTv, countTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView attachView, String value) {
                attachView.setText(value);
            }

            @Override
            public void onKeyboardCancel() {
                countTv.setText(oldCountText);
            }

            @Override
            public void onKeyboardConfirm(String value) {
                // The typed text is parsed to a double and formatted back, so the request, the
                // model and the local store all get the same normalized count.
                final double goodsCount = StringHelp.formatDoubleCount(value);
                String countStr = StringHelp.formatDoubleCount(Double.valueOf(goodsCount));
                QuickModifyStockParams params = new QuickModifyStockParams(model.getGoodsId(), countStr, model.getGoodsNameMainLanguage());
                DataManager.getInstance().quickModifyStock(params, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus result) {
                        if (result != null && result.success) {
                            model.setGoodsCount(goodsCount);
                            ArrayList<Long> ids = new ArrayList<>();
                            ArrayList<Double> counts = new ArrayList<>();
                            ids.add(model.getGoodsId());
                            counts.add(goodsCount);
                            SqliteProductManager.getInstance().updateProductCount(ids, counts);
                            productAdapter.notifyItemChanged(position);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.bao_cun_cheng_gong_i));
                        } else {
                            // On failure, the old count is shown again, and the toast shows the
                            // server message or an empty text when there is no result.
                            countTv.setText(oldCountText);
                            AppInfoUtils.toast(result == null ? "" : result.msg);
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Opens CheckActivity with the same extra as the PRODUCT_STRAP menu entry.
     */
    private void startReportProductLoss() {
        Intent intent = new Intent(getMainActivity(), CheckActivity.class);
        intent.putExtra("_index", "1");
        startActivity(intent);
    }

    /**
     * Skips parent products and packages. It reloads the product from the local store by id and
     * wraps it in a one-unit cart line with a validity model attached. A positive service duration
     * is prefilled as time type 0.
     */
    private void showProductVaildDateDialog(ProductModel product) {
        if (product == null || product.isParentProduct() || product.isPackage()) {
            return;
        }
        ProductModel vaildDateProduct = SqliteProductManager.getInstance().findProduct(product.getGoodsId());
        CartProductModel cartModel = new CartProductModel(1.0, vaildDateProduct);
        ProductVaildDateModel vaildDateModel = new ProductVaildDateModel();
        vaildDateModel.setGoodsId(vaildDateProduct.getGoodsId());
        vaildDateModel.setGoodsName(vaildDateProduct.getGoodsName());
        if (vaildDateProduct.getServiceDuration() > 0) {
            vaildDateModel.setTimeType(0);
            vaildDateModel.setTimeValue(vaildDateProduct.getServiceDuration());
        }
        cartModel.extModel = vaildDateModel;
        DialogUtils.showProductVaildDateDialog(getMainActivity(), cartModel, new ProductVaildDateDialog.OnProductVaildDateListener() {
            @Override
            public void onTableDeposit(int type, CartProductModel model) {
                List<CartProductModel> cartProducts = new ArrayList<>();
                cartProducts.add(model);
                // The confirmed line is passed on as a one-element list.
                ProductUtils.alertConfirmVaildDateProducts(cartProducts, false);
            }
        });
    }

    /**
     * The header box is checked only when every row is checked. An empty list gives 0 == 0, so the
     * box is checked.
     */
    private void updateAllState() {
        int count = 0;
        for (ProductModel model : list) {
            if (!model.isPayDone) {
                continue;
            }
            ++count;
        }
        allCheckBox.setChecked(count == list.size());
    }

    /**
     * Filters by the clicked type. A type with children opens the child bar with them and takes
     * its parent id from the model. Otherwise the child bar closes, except when type is 2, and the
     * parent filter is cleared. The reload runs through the handler, so it also uses the current
     * search text.
     */
    @Override
    public void onProductTypeClick(int type, int position, ProductTypeModel model, List<ProductTypeModel> cList) {
        queryParams.typeId = model.getTypeId();
        if (cList != null && cList.size() > 0) {
            queryParams.parentTypeId = model.getPid();
            productTypeChildView.setVisibility(View.VISIBLE);
            updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, cList);
        } else {
            if (type != 2) {
                productTypeChildView.setVisibility(View.GONE);
            }
            queryParams.parentTypeId = 0;
        }
        productTypeAdapter.setTypeId(queryParams.typeId, true);
        productTypeAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(MSG_PRODUCT_LIST);
    }

    /**
     * Stops with a toast when the label printer task cannot run. Otherwise it fills the label
     * fields by numeric id, adding the shelf life only when it is positive, and starts printing.
     * The progress dialog closes after a fixed 1000 ms, whether or not printing has finished.
     */
    private void printPriceLabel(ProductModel model) {
        if (!SSDeviceManager.getInstance().getTsplLabelTask().isCanTask()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_jian_cha_jia_qian_ji_lian_jie_zhuang_tai));
            return;
        }
        ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.label_print_activity_printing));
        List<LabelModel> models = new ArrayList<>();
        models.add(new LabelModel(true).setId(2).setVal(model.getGoodsNameMainLanguage()));
        // The barcode value is filled into two different label fields.
        models.add(new LabelModel(true).setId(5).setVal(model.getBarCode()));
        models.add(new LabelModel(true).setId(4).setVal(model.getBarCode()));
        models.add(new LabelModel(true).setId(6).setVal(model.getStockUnitMainLanguage()));
        models.add(new LabelModel(true).setId(11).setVal(model.getFormulaSpec()));
        models.add(new LabelModel(true).setId(3).setVal(model.getDiscountPrice() + ""));
        models.add(new LabelModel().setId(15).setVal(StringHelp.formatPrintSymbolMoneyFen(model.getMemberPrice())));
        models.add(new LabelModel(true).setId(7).setVal(DateFormatCacher.getSDFChina().format(new Date())));
        if (model.getShelfLife() > 0) {
            models.add(new LabelModel(true).setId(8).setVal(model.getShelfLife() + ""));
        }
        XLog.i("  商品管理界面 打印价签  ： ");
        PrintManager.getInstance().printPriceLabel(models, model, 1, true);
        getMainActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().dismissDialog();
            }
        }, 1000);
    }

    /**
     * Clears the scanner listener set in configTopMenu.
     */
    private void releaseScanner() {
        InputScannerManager.getInstance().resetScanListener();
    }

    /**
     * Sends at most one delayed product update for each time the pending flag is set, then clears
     * the flag.
     */
    private void notifyProductSync() {
        if (!needNotifyProductSync) {
            return;
        }
        needNotifyProductSync = false;
        ProductSyncManager.getInstance().notifyDelayedUpdate(I18nUtils.getString(R.string.shang_pin_guan_li), true);
    }

    /**
     * Product updates are ignored while the fragment is hidden or has no view. A list update
     * reloads types and page one, and a count-only update reloads page one. Config changes
     * re-check permissions even while hidden.
     */
    @Override
    public void onEventMainThread(BaseMessage msg) {
        switch (msg.what) {
            case MessageType.UPDATE_PRODUCT: {
                if (getView() == null || isFragmentHide) {
                    return;
                }
                ProductUpdateMessage message = (ProductUpdateMessage) msg;
                if (message.updateGoodsList) {
                    loadProductTypes();
                }
                if (message.updateGoodsList || message.updateGoodsCount) {
                    refreshProductData(false);
                }
                break;
            }
            case MessageType.CONFIG_CHANGE: {
                loadConfig(false);
                break;
            }
        }
    }


    /**
     * 初始化KitchenPrinterManager并构建映射
     */
    private void buildKitchenPrinterMap() {
        // 复制当前列表快照，避免并发修改
        final List<ProductModel> productSnapshot = new ArrayList<>(list);
        // The snapshot is copied on the main thread before the task runs. The manager is created
        // once on the executor and re-initialized on each query. The adapter and header are
        // updated back on the main thread, and any exception is only logged.
        threadExecutors.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (kitchenPrinterManager == null) {
                        kitchenPrinterManager = new KitchenPrinterManager();
                    }
                    kitchenPrinterManager.init(productSnapshot);
                    // 在主线程更新adapter
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            productAdapter.setKitchenPrinterManager(kitchenPrinterManager);
                            updateHeaderKitchenInfo();
                        }
                    });
                } catch (Exception e) {
                    XLog.e("buildKitchenPrinterMap error", e);
                }
            }
        });
    }

    /**
     * 根据adapter中是否有显示厨打信息来决定header行中厨打信息的显示与隐藏
     */
    private void updateHeaderKitchenInfo() {
        // The header kitchen column follows whether the adapter currently shows kitchen info.
        if (headerKitchenInfoTv == null) {
            return;
        }
        boolean shouldShow = productAdapter != null && productAdapter.isShowKitchenInfo();
        headerKitchenInfoTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        XLog.d("updateHeaderKitchenInfo: show=%b", shouldShow);
    }

    /**
     * Releases the printer manager, clears rows and drops queued messages and posted runnables, so
     * no pending reload or type update runs afterwards. Executor tasks are interrupted in a
     * separate try block, so a failure above does not skip them. The scanner is then released and
     * any pending sync sent.
     */
    @Override
    public void onDestroy() {
        try {
            if (kitchenPrinterManager != null) {
                kitchenPrinterManager.release();
            }
            list.clear();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadExecutors.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseScanner();
        notifyProductSync();
        super.onDestroy();
    }
}
