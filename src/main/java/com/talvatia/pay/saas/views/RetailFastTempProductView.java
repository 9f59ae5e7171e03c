/*
 * A side panel for a retail checkout screen that offers four ways to add goods to the cart: a grid
 * of hot products, a grid of products without barcode filtered by product type, and a numeric
 * keypad that adds a temporary product by price or by weight. Choosing a tab runs showMode, which
 * switches which sub-layouts are visible and, for the two grid modes, rebuilds productList from
 * per-mode caches filled from SqliteProductManager. Tapping a grid item adds that product through
 * CartHelps, while the keypad's confirm button adds a temporary product through ShopCartManager
 * using the typed amount and the chosen weight unit. Cart and product events arrive through
 * onEventMainThread and onMessageUpdateProduct and become adapter refreshes through a main-looper
 * Handler, with count updates computed on a two-thread pool. In custom sort mode the no-barcode
 * grid can be reordered by long-press drag, and that order is stored per type id in
 * SharedPreferences.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewProductAdapter;
import com.talvatia.pay.saas.adapter.NewProductTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.RetailNoBarcodeProductDialog;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyWork;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RetailFastTypeConfig;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives view clicks and product type taps itself, so onClick and onProductTypeClick dispatch by
 * view id and by adapter type.
 */
public class RetailFastTempProductView extends ConstraintLayout
        implements FastTempProductAction, View.OnClickListener, NewProductTypeAdapter.OnPositionClickListener {

    /**
     * Key prefix for the saved drag order; the current type id is appended, so each type,
     * including the all-goods entry with id 0, keeps its own order.
     */
    private static final String KEY_CUSTOM_SORT_PREFIX = "retail_no_barcode_custom_sort_";
    /**
     * MODE_NONE lasts only until the first showMode call, and updateState falls back to price mode
     * if it is still set when the panel opens.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_NO_BARCODE = 1;
    private static final int MODE_HOT = 2;
    private static final int MODE_PRICE = 3;
    private static final int MODE_WEIGHT = 4;

    /**
     * SORT_NAME keeps the order returned by the query, while SORT_CUSTOM reorders it by the saved
     * id list and allows dragging.
     */
    private static final int SORT_NAME = 1;
    private static final int SORT_CUSTOM = 2;

    private View tempContentFLow;
    private View rightArrowView;
    private ImageView rightArrowBtn;
    private RadioGroup typeLayout;
    private TextView sortTypeTv;
    private TextView weightTypeRb;
    private View noBarcodeActionLayout;
    private View noBarcodeActionContent;
    private TextView addNoBarcodeProductBtn;
    private ImageView noBarcodeTypeSettingBtn;
    private View productBaseLayout;
    private RecyclerView productGridView;
    private RecyclerView productTypeListView;
    private RecyclerView productTypeChildView;
    private View numLayout;
    private TextView editText;
    private Button confirmBtn;
    private RetailFastTypePopupWindow typePopupWindow;
    private RetailFastTypeConfig typeConfig = new RetailFastTypeConfig();

    private FastTempProductView.OnFastTempListener onFastTempListener;
    private NewProductAdapter productAdapter;

    /**
     * The list shown by the grid and indexed by the click, paging, drag and refresh code; it is
     * refilled from a cache on every refreshGoodsList, so sorting and dragging rearrange this list
     * and not the cached ones.
     */
    private final List<ProductModel> productList = new ArrayList<>();
    /**
     * Hot products, loaded once from the database until clearProductListCache resets the loaded
     * flag.
     */
    private final List<ProductModel> hotProductCacheList = new ArrayList<>();
    private final List<ProductTypeModel> typeList = new LinkedList<>();
    /**
     * No-barcode products cached per type id, so returning to a type already visited needs no
     * query.
     */
    private final Map<Long, List<ProductModel>> noBarcodeProductCacheMap = new LinkedHashMap<>();
    /**
     * Weight unit codes mapped to display names; insertion order is kept so the unit menu can map
     * a row index to both the code and the name.
     */
    private final LinkedHashMap<String, String> unitMap = new LinkedHashMap<>();
    private final NumKeyWork numKeyWork = new NumKeyWork();

    private ItemTouchHelper itemTouchHelper;
    private ProductTypeModel allTypeModel = new ProductTypeModel();
    private NewProductTypeAdapter productTypeAdapter;
    private NewProductTypeAdapter productChildTypeAdapter;
    /**
     * Two worker threads, used only to recompute goods counts off the main thread and shut down
     * when the view is detached.
     */
    private ExecutorService threadExecutors = Executors.newFixedThreadPool(2);
    /**
     * Main-looper handler that carries out adapter refreshes for work coming from the worker
     * threads or from delayed events.
     */
    private Handler handler;
    private int scenesType = AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
    private int currentMode = MODE_NONE;
    private int sortType = SORT_NAME;
    /**
     * Selected product type; 0 means the all-goods entry. It also picks the cache entry and the
     * custom sort key.
     */
    private long currentTypeId = 0L;
    /**
     * Unit code passed with weighed temporary products; only the unit menu changes it.
     */
    private String productUnit = "kg";
    private boolean isWeightType = false;
    /**
     * Set once weight mode has been entered by a tap, so the next tap on the weight tab opens the
     * unit menu instead of entering the mode again; every other mode clears it.
     */
    private boolean weightModeReadyForUnit = false;
    /**
     * Remembers whether the child type row was showing, so showMode can restore it when no-barcode
     * mode returns.
     */
    private boolean childTypeVisible = false;
    private boolean hotProductCacheLoaded = false;

    public RetailFastTempProductView(Context context) {
        super(context);
        initView();
    }

    public RetailFastTempProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RetailFastTempProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RetailFastTempProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout into this ConstraintLayout, wires listeners and adapters, restores the
     * saved sort type, loads product types and opens the default mode. The handler is created
     * last, so none of the steps before it may post to handler.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_retail_fast_temp_product_layout, this);
        tempContentFLow = contentView.findViewById(R.id.tempContentFLow);
        rightArrowView = contentView.findViewById(R.id.rightArrowView);
        rightArrowBtn = contentView.findViewById(R.id.rightArrowBtn);
        typeLayout = contentView.findViewById(R.id.typeLayout);
        sortTypeTv = contentView.findViewById(R.id.sortTypeTv);
        sortTypeTv.getPaint().setFakeBoldText(true);
        weightTypeRb = contentView.findViewById(R.id.weightTypeRb);
        noBarcodeActionLayout = contentView.findViewById(R.id.noBarcodeActionLayout);
        noBarcodeActionContent = contentView.findViewById(R.id.noBarcodeActionContent);
        addNoBarcodeProductBtn = contentView.findViewById(R.id.addNoBarcodeProductBtn);
        addNoBarcodeProductBtn.getPaint().setFakeBoldText(true);
        noBarcodeTypeSettingBtn = contentView.findViewById(R.id.noBarcodeTypeSettingBtn);
        noBarcodeTypeSettingBtn.setOnClickListener(this);
        // Runs before productBaseLayout and the other grid views are looked up; this works because
        // currentMode is still MODE_NONE here, for which isCurrentTypeHidden returns false, so
        // showMode is not reached.
        applyTypeConfig();
        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            View view = typeLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).getPaint().setFakeBoldText(true);
            }
        }
        updateAddProductPermission();
        productBaseLayout = contentView.findViewById(R.id.productBaseLayout);
        productGridView = contentView.findViewById(R.id.productGridView);
        productTypeListView = contentView.findViewById(R.id.productTypeListView);
        productTypeChildView = contentView.findViewById(R.id.productTypeChildView);
        numLayout = contentView.findViewById(R.id.numLayout);
        editText = contentView.findViewById(R.id.editText);
        confirmBtn = contentView.findViewById(R.id.confirmBtn);

        rightArrowView.setOnClickListener(this);
        sortTypeTv.setOnClickListener(this);
        weightTypeRb.setOnClickListener(this);
        addNoBarcodeProductBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.findViewById(R.id.previousPageBtn).setOnClickListener(this);
        contentView.findViewById(R.id.nextPageBtn).setOnClickListener(this);

        // The column count comes from the product config and is read again in updateConfig.
        productGridView.setLayoutManager(new GridLayoutManager(getContext(),
                SSAppConfig.getProductConfig().getRetailProductRowCount()));
        productAdapter = new NewProductAdapter(getContext(), scenesType);
        productAdapter.setDefaultLayout(true);
        productAdapter.setRetailType(true);
        productAdapter.updateItemLayoutId();
        // Any image type other than "00" switches items to the small-image retail layout;
        // updateConfig repeats this same check.
        if (!"00".equals(SSAppConfig.getProductConfig().getShowImgType())) {
            productAdapter.setItemLayoutId(R.layout.item_new_product_small_img_layout_retail_fast);
        }
        productAdapter.setItemBg(R.drawable.et_unselected);
        productGridView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new OnItemMultiClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                // Skips positions outside the current list, such as a click that reaches this
                // listener while the list is being refilled.
                if (position < 0 || position >= productList.size()) {
                    return;
                }
                // Adds the tapped product straight to the cart of the current activity, passing
                // false and 0.0 unchanged as the last two arguments.
                CartHelps.addProductToCart(ActivityManager.getInstance().getCurrentActivity(), productList.get(position),
                        false, 0.0);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

        // Two horizontal type rows: the top row holds the all-goods entry plus the top-level
        // types, and the child row appears only when a tapped type has subtypes.
        productTypeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        productTypeAdapter = new NewProductTypeAdapter();
        productTypeAdapter.setItemNormalRes(R.drawable.retail_button_normal_bg);
        productTypeAdapter.setItemSelectRes(R.drawable.style_round_bg);
        productTypeAdapter.setLayerType(AppConst.ProductTypeLayer.ONE_LAYER);
        productTypeAdapter.setScenesType(scenesType);
        productTypeAdapter.setOnPositionClickListener(this);
        productTypeListView.setAdapter(productTypeAdapter);
        productTypeChildView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        productChildTypeAdapter = new NewProductTypeAdapter();
        productChildTypeAdapter.setItemNormalRes(R.drawable.retail_button_normal_bg);
        productChildTypeAdapter.setItemSelectRes(R.drawable.style_round_bg);
        productChildTypeAdapter.setFromType(NewProductTypeAdapter.FROM_PRODUCT_CHILD);
        productChildTypeAdapter.setLayerType(AppConst.ProductTypeLayer.ONE_LAYER);
        productChildTypeAdapter.setScenesType(scenesType);
        productChildTypeAdapter.setOnPositionClickListener(this);
        productTypeChildView.setAdapter(productChildTypeAdapter);
        productTypeChildView.setVisibility(GONE);

        // Restores the sort choice saved by showSortTypeMenu, defaulting to name order.
        sortType = SharedPreferencesUtil.get("retail_no_barcode_sort_type", SORT_NAME);
        updateSortTypeText();

        // The checked tab drives the mode; showMode also checks the matching tab, so a mode set in
        // code and a tab picked by the user end in the same state.
        typeLayout.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.hotProductTypeRb) {
                showMode(MODE_HOT);
            } else if (checkedId == R.id.noBarcodeTypeRb) {
                showMode(MODE_NO_BARCODE);
            } else if (checkedId == R.id.weightTypeRb) {
                // Read before showMode because showMode overwrites currentMode and clears the
                // flag; selecting weight while already in weight mode keeps the unit menu armed,
                // while arriving from another mode leaves it disarmed.
                boolean isFromWeight = currentMode == MODE_WEIGHT;
                showMode(MODE_WEIGHT);
                weightModeReadyForUnit = isFromWeight;
            } else {
                showMode(MODE_PRICE);
            }
        });

        // The keypad takes an amount of at most 9999999.99; initMinMax applies the limits from the
        // config just built.
        numKeyWork.config = new KeyboardConfig();
        numKeyWork.config.reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setMaxValue("9999999.99");
        numKeyWork.initMinMax();
        // Every Button inside the keypad, at any depth, gets this view as its click listener, and
        // onClick then tells digit keys from special keys by id.
        bindKeyboardClick((ViewGroup) contentView.findViewById(R.id.numKeyboardView));

        // Chinese locales get the Chinese unit names, all others the English ones.
        unitMap.putAll(I18nUtils.isChineseLocale() ? ProductConst.StockUnit.weightUnitMap
                : ProductConst.StockUnit.weightEnUnitMap);
        // The drag helper is attached once; whether a drag may start is decided per gesture by
        // itemTouchCallback.
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(productGridView);
        setDragEnable(sortType == SORT_CUSTOM);

        // The all-goods type has id 0 and parent 0; its count stays at -1 until loadProductTypes
        // fills in the real value.
        allTypeModel.setProductCount(-1L);
        allTypeModel.setTypeId(0L);
        allTypeModel.setPid(0L);
        loadProductTypes();
        // Opens the default mode and shows the panel; since a mode is already set, updateState
        // does not fall back to price mode.
        showMode(getDefaultMode());
        updateState(true);

        // Message 1 carries the item position in arg1; both codes are sent with short delays from
        // the event methods further down.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // refresh a single item
                    case 1:
                        productAdapter.updateIndex(msg.arg1);
                        break;
                    // refresh the whole list
                    case 2:
                        productAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Walks the view tree depth-first; a Button's own children are not visited, and views that are
     * neither Button nor ViewGroup are skipped.
     */
    private void bindKeyboardClick(View view) {
        if (view instanceof Button) {
            view.setOnClickListener(this);
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            bindKeyboardClick(viewGroup.getChildAt(i));
        }
    }

    public void showRetailNoBarcodeProducts() {
        toggleMode(MODE_NO_BARCODE);
    }

    public void showRetailHotProducts() {
        toggleMode(MODE_HOT);
    }

    /**
     * Tapping the entry for the mode already on screen closes the panel; any other tap switches to
     * that mode and opens the panel.
     */
    private void toggleMode(int mode) {
        if (isShow() && currentMode == mode) {
            updateState(false);
            return;
        }
        showMode(mode);
        updateState(true);
    }

    /**
     * Sets the visibility of every sub-layout from the mode in one pass, checks the matching tab,
     * toggles drag and reloads the grid for the two list modes. Price and weight share the keypad
     * and differ only in isWeightType.
     */
    private void showMode(int mode) {
        currentMode = mode;
        noBarcodeActionLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the action bar's space, so the layout around it does
        // not shift between modes.
        noBarcodeActionContent.setVisibility(mode == MODE_NO_BARCODE ? VISIBLE : INVISIBLE);
        productTypeListView.setVisibility(mode == MODE_NO_BARCODE ? VISIBLE : GONE);
        productTypeChildView.setVisibility(mode == MODE_NO_BARCODE && childTypeVisible ? VISIBLE : GONE);
        productBaseLayout.setVisibility(mode == MODE_HOT || mode == MODE_NO_BARCODE ? VISIBLE : GONE);
        numLayout.setVisibility(mode == MODE_PRICE || mode == MODE_WEIGHT ? VISIBLE : GONE);
        isWeightType = mode == MODE_WEIGHT;

        if (mode == MODE_HOT) {
            typeLayout.check(R.id.hotProductTypeRb);
        } else if (mode == MODE_NO_BARCODE) {
            typeLayout.check(R.id.noBarcodeTypeRb);
        } else if (mode == MODE_WEIGHT) {
            typeLayout.check(R.id.weightTypeRb);
        } else {
            typeLayout.check(R.id.priceTypeRb);
        }
        // Drag is possible only on the no-barcode grid in custom sort.
        setDragEnable(mode == MODE_NO_BARCODE && sortType == SORT_CUSTOM);
        if (mode != MODE_WEIGHT) {
            weightModeReadyForUnit = false;
        }
        if (mode == MODE_HOT || mode == MODE_NO_BARCODE) {
            refreshGoodsList();
        }
    }

    /**
     * Copies from the cache into productList, so later changes to productList leave the cache
     * untouched, and only no-barcode lists get the custom order. Any mode other than hot, price
     * and weight included, loads the no-barcode list for currentTypeId.
     */
    @Override
    public void refreshGoodsList() {
        productList.clear();
        if (currentMode == MODE_HOT) {
            productList.addAll(getHotProductList());
        } else {
            productList.addAll(getNoBarcodeProductList(currentTypeId));
            applyNoBarcodeSort();
        }
        productAdapter.setDataList(productList);
    }

    /**
     * Queries the database once and then keeps returning the same list until clearProductListCache
     * runs.
     */
    private List<ProductModel> getHotProductList() {
        if (!hotProductCacheLoaded) {
            hotProductCacheLoaded = true;
            hotProductCacheList.addAll(SqliteProductManager.getInstance().findHotProducts(scenesType));
        }
        return hotProductCacheList;
    }

    /**
     * A null entry means the type has not been queried yet; the result is stored as it is, so an
     * empty result is cached too and not queried again.
     */
    private List<ProductModel> getNoBarcodeProductList(long typeId) {
        List<ProductModel> cacheList = noBarcodeProductCacheMap.get(typeId);
        if (cacheList != null) {
            return cacheList;
        }
        List<ProductModel> queryList = SqliteProductManager.getInstance().findNoBarcodeProducts(scenesType,
                typeId, true);
        noBarcodeProductCacheMap.put(typeId, queryList);
        return queryList;
    }

    /**
     * Drops both caches so the next refresh queries the database again; called after a product is
     * saved and on event code 7.
     */
    private void clearProductListCache() {
        hotProductCacheLoaded = false;
        hotProductCacheList.clear();
        noBarcodeProductCacheMap.clear();
    }

    private void applyNoBarcodeSort() {
        if (sortType == SORT_CUSTOM) {
            applyCustomSort();
        }
    }

    /**
     * Sorts productList by the position of each goods id in the saved list. Example: saved
     * "30,10,20" and list [10, 40, 20, 30] give [30, 10, 20, 40]; ids missing from the saved list
     * go last, and since Collections.sort is stable they keep their query order.
     */
    private void applyCustomSort() {
        String sort = SharedPreferencesUtil.get(getCustomSortKey(), "");
        // Nothing has been saved for this type yet, so the query order stays.
        if (TextUtils.isEmpty(sort)) {
            return;
        }
        Map<Long, Integer> sortIndexMap = parseSortIndexMap(sort);
        Collections.sort(productList, new Comparator<ProductModel>() {
            @Override
            public int compare(ProductModel o1, ProductModel o2) {
                Integer index1 = sortIndexMap.get(o1.getGoodsId());
                Integer index2 = sortIndexMap.get(o2.getGoodsId());
                if (index1 == null && index2 == null) {
                    return 0;
                }
                if (index1 == null) {
                    return 1;
                }
                if (index2 == null) {
                    return -1;
                }
                // Indexes are small non-negative positions, so this subtraction cannot overflow.
                return index1 - index2;
            }
        });
    }

    /**
     * Maps each goods id to its position in the comma-separated string. An entry that does not
     * parse is skipped but still uses up its position, and a repeated id keeps its last position;
     * for "5,x,7" the map is {5=0, 7=2}.
     */
    private Map<Long, Integer> parseSortIndexMap(String sort) {
        Map<Long, Integer> sortIndexMap = new LinkedHashMap<>();
        String[] ids = sort.split(",");
        for (int i = 0; i < ids.length; i++) {
            try {
                sortIndexMap.put(Long.parseLong(ids[i]), i);
            } catch (Exception ignored) {
            }
        }
        return sortIndexMap;
    }

    /**
     * Writes the ids of productList in on-screen order, comma-joined, under the key of the current
     * type; [30, 10, 20] is stored as "30,10,20".
     */
    private void saveCustomSort() {
        StringBuilder sortBuilder = new StringBuilder();
        for (ProductModel model : productList) {
            if (sortBuilder.length() > 0) {
                sortBuilder.append(",");
            }
            sortBuilder.append(model.getGoodsId());
        }
        SharedPreferencesUtil.put(getCustomSortKey(), sortBuilder.toString());
    }

    private String getCustomSortKey() {
        return KEY_CUSTOM_SORT_PREFIX + currentTypeId;
    }

    private void updateSortTypeText() {
        sortTypeTv.setText(I18nUtils.getString(sortType == SORT_CUSTOM ? R.string.zi_ding_yi_pai_xu
                : R.string.an_shou_zi_mu_pai_xu));
    }

    /**
     * Shows a single-choice dialog in which positions 0 and 1 stand for name and custom order,
     * with the current one preselected; confirming saves the choice and reloads the grid in the
     * new order.
     */
    private void showSortTypeMenu() {
        List<String> sortNames = Arrays.asList(
                I18nUtils.getString(R.string.an_shou_zi_mu_pai_xu),
                I18nUtils.getString(R.string.zi_ding_yi_pai_xu));
        int checkedItem = sortType == SORT_CUSTOM ? 1 : 0;
        new SelectListDialog<>(I18nUtils.getString(R.string.pai_xu_qie_huan), checkedItem, sortNames,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int i, String s) {
                        sortType = i == 1 ? SORT_CUSTOM : SORT_NAME;
                        SharedPreferencesUtil.put("retail_no_barcode_sort_type", sortType);
                        updateSortTypeText();
                        // Recomputed here because the sort changed without a mode change, so
                        // showMode does not run.
                        setDragEnable(currentMode == MODE_NO_BARCODE && sortType == SORT_CUSTOM);
                        refreshGoodsList();
                    }

                    @Override
                    public String getItemText(String s) {
                        return s;
                    }
                }).show();
    }

    /**
     * Price is preferred, then hot, then weight; no-barcode is the fallback, and applyTypeConfig
     * sets no visibility for its tab.
     */
    private int getDefaultMode() {
        if (typeConfig.isShow("price")) {
            return MODE_PRICE;
        }
        if (typeConfig.isShow("hot")) {
            return MODE_HOT;
        }
        if (typeConfig.isShow("weight")) {
            return MODE_WEIGHT;
        }
        return MODE_NO_BARCODE;
    }

    /**
     * A second tap on the settings button closes the open popup instead of opening another one.
     */
    private void showTypeSetting() {
        if (typePopupWindow != null && typePopupWindow.isShowing()) {
            typePopupWindow.dismiss();
            return;
        }
        typePopupWindow = new RetailFastTypePopupWindow(getContext(), typeConfig,
                new RetailFastTypePopupWindow.OnTypeChangeListener() {
                    @Override
                    public void onTypeChange() {
                        // Re-applies tab visibility each time the popup reports a change.
                        applyTypeConfig();
                    }
                });
        typePopupWindow.showAsDropDown(noBarcodeTypeSettingBtn);
    }

    /**
     * Shows or hides the hot, price and weight tabs from typeConfig; if the tab of the current
     * mode has just been hidden, switches to no-barcode mode.
     */
    private void applyTypeConfig() {
        RetailFastTypeConfig.apply(findViewById(R.id.hotProductTypeRb),
                typeConfig.isShow("hot"));
        RetailFastTypeConfig.apply(findViewById(R.id.priceTypeRb),
                typeConfig.isShow("price"));
        RetailFastTypeConfig.apply(findViewById(R.id.weightTypeRb),
                typeConfig.isShow("weight"));
        if (isCurrentTypeHidden()) {
            showMode(MODE_NO_BARCODE);
        }
    }

    /**
     * Only hot, price and weight can be hidden; no-barcode and MODE_NONE return false.
     */
    private boolean isCurrentTypeHidden() {
        if (currentMode == MODE_HOT) {
            return !typeConfig.isShow("hot");
        }
        if (currentMode == MODE_PRICE) {
            return !typeConfig.isShow("price");
        }
        if (currentMode == MODE_WEIGHT) {
            return !typeConfig.isShow("weight");
        }
        return false;
    }

    /**
     * Rebuilds the top type row: the all-goods entry first, with its count queried again and its
     * name read again for the current locale, followed by the top-level types queried with the
     * no-barcode flag. The previous currentTypeId stays selected.
     */
    private void loadProductTypes() {
        typeList.clear();
        allTypeModel.setTypeName(I18nUtils.getString(R.string.productlist_all_goods));
        allTypeModel.setProductCount(SqliteProductManager.getInstance().findNoBarProductCount(0L, scenesType));
        typeList.add(allTypeModel);
        typeList.addAll(loadNoBarcodeProductTypes(0L));
        productTypeAdapter.setDataList(currentTypeId, typeList);
    }

    /**
     * Types under the given parent, queried with counts and the no-barcode flag for this scene;
     * parent 0 gives the top level.
     */
    private List<ProductTypeModel> loadNoBarcodeProductTypes(long parentTypeId) {
        ProductQueryParams params = new ProductQueryParams(scenesType);
        params.parentTypeId = parentTypeId;
        params.showCount = true;
        params.queryNoBarcode = true;
        params.screenProduct = DataConstants.SCREEN_PRODUCT.ALL_PRODUCT;
        return SqliteProductManager.getInstance().findProductTypesWithSceneType(params);
    }

    /**
     * Opening while no mode is set falls back to price mode. The arrow icon and the listener are
     * updated on every call, even when the state does not change.
     */
    @Override
    public void updateState(boolean isOpen) {
        if (isOpen && currentMode == MODE_NONE) {
            showMode(MODE_PRICE);
        }
        rightArrowBtn.setImageResource(isOpen ? R.mipmap.temp_right_push : R.mipmap.temp_left_pull);
        tempContentFLow.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (onFastTempListener != null) {
            onFastTempListener.onFastChange();
        }
    }

    @Override
    public boolean isShow() {
        // Open or closed is read from the content view's visibility and not stored separately.
        return tempContentFLow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void changeHideState() {
        updateState(!isShow());
    }

    /**
     * Re-reads the product config: the permission-gated add button, the panel width (450 dp for
     * image type "00", otherwise 500 dp) and the grid's column count and item layout. Setting the
     * adapter again makes the grid rebind its items with the new layout.
     */
    @Override
    public void updateConfig() {
        updateAddProductPermission();
        int tempWidth;
        if ("00".equals(SSAppConfig.getProductConfig().getShowImgType())) {
            tempWidth = AppInfoUtils.dipToPx(450);
        } else {
            tempWidth = AppInfoUtils.dipToPx(500);
        }
        ViewGroup.LayoutParams layoutParams = tempContentFLow.getLayoutParams();
        // Writes layout params only when the width differs, so an unchanged config causes no new
        // layout pass.
        if (layoutParams != null && layoutParams.width != tempWidth) {
            layoutParams.width = tempWidth;
            tempContentFLow.setLayoutParams(layoutParams);
        }
        if (productAdapter != null) {
            productGridView.setLayoutManager(new GridLayoutManager(getContext(),
                    SSAppConfig.getProductConfig().getRetailProductRowCount()));
            productAdapter.updateItemLayoutId();
            if (!"00".equals(SSAppConfig.getProductConfig().getShowImgType())) {
                productAdapter.setItemLayoutId(R.layout.item_new_product_small_img_layout_retail_fast);
            }
            productGridView.setAdapter(productAdapter);
        }
    }

    @Override
    public void updateBusiModel() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setOnFastTempListener(FastTempProductView.OnFastTempListener listener) {
        this.onFastTempListener = listener;
    }

    /**
     * Dispatches by view id; the generic Button branch comes last, so confirm, delete, point and
     * page buttons are handled by id before any button label would be typed as input.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rightArrowView) {
            changeHideState();
            return;
        }
        if (i == R.id.weightTypeRb) {
            // The first tap from another mode enters weight mode and arms weightModeReadyForUnit;
            // a further tap while still in weight mode opens the unit menu.
            if (currentMode == MODE_WEIGHT && weightModeReadyForUnit) {
                showUnitMenu();
            } else {
                showMode(MODE_WEIGHT);
                updateState(true);
                weightModeReadyForUnit = true;
            }
        } else if (i == R.id.sortTypeTv) {
            showSortTypeMenu();
        } else if (i == R.id.addNoBarcodeProductBtn) {
            showAddNoBarcodeProductDialog();
        } else if (i == R.id.noBarcodeTypeSettingBtn) {
            showTypeSetting();
        } else if (i == R.id.confirmBtn) {
            addProductModel();
        } else if (i == R.id.numDel) {
            numKeyWork.delete();
            notifyText();
        } else if (i == R.id.numPoint) {
            numKeyWork.applyText(".");
            notifyText();
        } else if (i == R.id.previousPageBtn) {
            scrollProductPage(false);
        } else if (i == R.id.nextPageBtn) {
            scrollProductPage(true);
        } else if (view instanceof Button) {
            // Digit keys add their own label text to the input.
            numKeyWork.applyText(((Button) view).getText().toString());
            notifyText();
        }
    }

    /**
     * Adds a temporary product at the typed amount. It stops on a fast double tap, a missing
     * permission, an empty input (showing the input hint as a toast) or a null template product;
     * after adding, the keypad input is cleared.
     */
    private void addProductModel() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (!AppPermissionHelps.actionCheckPermission("501180", null, true)) {
            return;
        }
        if (editText.length() == 0) {
            AppInfoUtils.toast(editText.getHint());
            return;
        }
        ProductModel productModel = CartHelps.getTempProductModel();
        if (productModel == null) {
            return;
        }
        // The typed amount becomes the discount price after conversion by
        // StringHelp.yuanFormatFen.
        productModel.setDiscountPrice(StringHelp.yuanFormatFen(editText.getText().toString()));
        // isWeightType and productUnit decide whether the item is added as weighed and in which
        // unit; the display name is looked up in unitMap by that unit code.
        ShopCartManager.getInstance().addFastTempProduct(isWeightType, productUnit,
                unitMap.get(productUnit), productModel);
        numKeyWork.reset();
        notifyText();
    }

    private void notifyText() {
        editText.setText(numKeyWork.text.toString());
    }

    /**
     * Scrolls the grid by one screen of items and snaps to the start of a row. Example: 4 columns,
     * 30 items and items 0 to 11 visible: next gives target 12, already a row start; with items 14
     * to 25 visible, previous gives 14 - 12 = 2, which aligns to row start 0.
     */
    private void scrollProductPage(boolean next) {
        GridLayoutManager layoutManager = (GridLayoutManager) productGridView.getLayoutManager();
        if (layoutManager == null || productList.isEmpty()) {
            return;
        }
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }
        int visibleCount = lastVisiblePosition - firstVisiblePosition + 1;
        int spanCount = layoutManager.getSpanCount();
        int targetPosition;
        if (next) {
            int lastPosition = productList.size() - 1;
            // The last item is already visible, so nothing scrolls.
            if (lastVisiblePosition >= lastPosition) {
                return;
            }
            targetPosition = firstVisiblePosition + visibleCount;
            // Clamps to the last item; the row alignment below then moves to the start of its row.
            if (targetPosition >= productList.size()) {
                targetPosition = lastPosition;
            }
        } else {
            if (firstVisiblePosition <= 0) {
                return;
            }
            targetPosition = firstVisiblePosition - visibleCount;
            if (targetPosition < 0) {
                targetPosition = 0;
            }
        }
        // align to the start of a grid row
        layoutManager.scrollToPositionWithOffset((targetPosition / spanCount) * spanCount, 0);
    }

    /**
     * The add button shows only with the add-product permission; it is checked again on
     * updateConfig and before opening the dialog.
     */
    private void updateAddProductPermission() {
        addNoBarcodeProductBtn.setVisibility(AppPermissionHelps.hasAddProduct() ? VISIBLE : GONE);
    }

    private void showAddNoBarcodeProductDialog() {
        // The permission may have been withdrawn since the button was shown, so the button is
        // hidden instead of opening the dialog.
        if (!AppPermissionHelps.hasAddProduct()) {
            updateAddProductPermission();
            return;
        }
        DialogUtils.showAddNoBarcodeProductDialog(getContext(), new RetailNoBarcodeProductDialog.OnSaveListener() {
            @Override
            public void onSave(ProductModel productModel) {
                clearProductListCache();
                loadProductTypes();
                showMode(MODE_NO_BARCODE);
            }
        });
    }

    /**
     * Builds a popup list of weight units. Values and codes come from the same LinkedHashMap, so
     * index i in both lists refers to the same unit.
     */
    private void showUnitMenu() {
        List<String> unitValues = new ArrayList<>(unitMap.values());
        List<String> unitCodes = new ArrayList<>(unitMap.keySet());
        if (unitValues.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_wu_dan_wei));
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.round_all_whilte_bg);
        layout.setPadding(AppInfoUtils.dipToPx(10), AppInfoUtils.dipToPx(10),
                AppInfoUtils.dipToPx(10), AppInfoUtils.dipToPx(10));
        layout.setLayoutParams(new ViewGroup.LayoutParams(AppInfoUtils.dipToPx(140),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable together with setOutsideTouchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        // item ids are the unit index offset by 1000
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Reverses the id scheme: the third row has id 1002, giving index 2.
                int index = view.getId() - 1000;
                productUnit = unitCodes.get(index);
                // The tab label shows the chosen unit's name between the prefix string and a
                // closing parenthesis.
                weightTypeRb.setText(I18nUtils.getString(R.string.cheng_zhong_1) + unitValues.get(index) + ")");
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppInfoUtils.dipToPx(120),
                AppInfoUtils.dipToPx(45));
        layoutParams.topMargin = AppInfoUtils.dipToPx(10);
        for (int i = 0; i < unitValues.size(); i++) {
            String unitText = unitValues.get(i);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setText(unitText);
            // Offsets ids by 1000; the click listener subtracts the same offset to find the row.
            textView.setId(i + 1000);
            textView.setBackgroundResource(R.drawable.cart_action_bg);
            textView.setOnClickListener(clickListener);
            layout.addView(textView);
        }
        popupWindow.showAsDropDown(weightTypeRb);
    }

    /**
     * Makes the tapped type current, reloads the grid for it and marks it in the top row. A tap
     * with adapterType 2 leaves the child row as it is; any other tap on a type with id above 0
     * queries its subtypes and shows them, or hides the child row when there are none. A null type
     * selects all goods.
     */
    @Override
    public void onProductTypeClick(int adapterType, int pos, ProductTypeModel typeModel, List<ProductTypeModel> subList) {
        currentTypeId = typeModel == null ? 0L : typeModel.getTypeId();
        List<ProductTypeModel> childTypes = null;
        if (adapterType != 2 && currentTypeId > 0) {
            childTypes = loadNoBarcodeProductTypes(currentTypeId);
        }
        if (childTypes != null && childTypes.size() > 0) {
            childTypeVisible = true;
            productTypeChildView.setVisibility(VISIBLE);
            productChildTypeAdapter.setDataList(childTypes);
        } else if (adapterType != 2) {
            childTypeVisible = false;
            productTypeChildView.setVisibility(GONE);
        }
        // The top row's selection follows currentTypeId even when the tap came from the child row.
        productTypeAdapter.setTypeId(currentTypeId, true);
        refreshGoodsList();
    }

    /**
     * Code 31 carries a ProductCountMessage with new goods counts; code 7 drops the caches and
     * reloads types, refreshing the grid only in the two list modes. Other codes are ignored.
     */
    @Override
    public void onEventMainThread(BaseMessage message) {
        int what = message.what;
        switch (what) {
            case 31:
                updateProductGoodsCount(message);
                break;
            case 7:
                clearProductListCache();
                loadProductTypes();
                if (currentMode == MODE_HOT || currentMode == MODE_NO_BARCODE) {
                    refreshGoodsList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores events for other scenes. With a product, only its position is refreshed; without
     * one, the whole list is redrawn after 100 ms.
     */
    @Override
    public void onMessageUpdateProduct(ShopCartMessage model) {
        try {
            if (model.sceneType != scenesType) {
                return;
            }
            if (model.productModel != null) {
                queryProductModelIndex(model.productModel.getGoodsId());
            } else {
                handler.sendEmptyMessageDelayed(2, 100L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a goods id rather than a position, because a position is only meaningful against
     * productList at the moment the posted task runs.
     */
    private void queryProductModelIndex(final long goodsId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the main thread. It reports only the first position with a matching
                    // goods id, posted to the main handler.
                    if (productList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getGoodsId() == goodsId) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = i;
                            handler.sendMessageDelayed(msg, 10L);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts are applied on a worker thread over a snapshot copy of productList, so the loop does
     * not see later changes to the list's length or order; the models themselves are shared with
     * the grid, which is redrawn in full 1 s later. Example: goodIds [7, 9] with counts [2, 5] set
     * item 9's count to 5 and leave items missing from goodIds unchanged.
     */
    private void updateProductGoodsCount(BaseMessage message) {
        try {
            final ProductCountMessage productCountMessage = (ProductCountMessage) message;
            final List<ProductModel> tempList = new ArrayList<>(productList);
            threadExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0, size = tempList.size(); i < size; i++) {
                        ProductModel productModel = tempList.get(i);
                        int index = productCountMessage.goodIds.indexOf(productModel.getGoodsId());
                        if (index >= 0) {
                            productModel.setGoodsCount(productCountMessage.counts.get(index).doubleValue());
                        }
                    }
                    handler.sendEmptyMessageDelayed(2, 1000L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only toggles long-clickability on the grid; whether a drag actually starts is decided by
     * itemTouchCallback.isLongPressDragEnabled.
     */
    private void setDragEnable(boolean enable) {
        productGridView.setLongClickable(enable);
    }

    /**
     * Reorders the no-barcode grid by drag in custom sort mode only. Items can move in four
     * directions, swiping is disabled, and the new order is saved when a drag ends.
     */
    private final ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Zero flags make the helper ignore drags on this holder.
            if (currentMode != MODE_NO_BARCODE || sortType != SORT_CUSTOM) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            // Positions can be NO_POSITION (-1) while the adapter updates, so both are
            // range-checked before anything moves.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < 0 || toPosition < 0 || fromPosition >= productList.size()
                    || toPosition >= productList.size()) {
                return false;
            }
            // Adjacent swaps move the item step by step so the others keep their relative order.
            // Example: moving from 1 to 3 swaps 1 with 2 and then 2 with 3, so item 1 lands at 3
            // and the items at 2 and 3 move up by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(productList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(productList, i, i - 1);
                }
            }
            productAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // Called when the touch on an item ends; saving here instead of in onMove writes the order
        // once per drag rather than once per step.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (currentMode == MODE_NO_BARCODE && sortType == SORT_CUSTOM) {
                saveCustomSort();
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return currentMode == MODE_NO_BARCODE && sortType == SORT_CUSTOM;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Drops pending refresh messages and posted searches and stops the count thread pool,
     * interrupting a running count update, before the view is removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadExecutors.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }
}
