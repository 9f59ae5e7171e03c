/*
 * Shows a product catalog: a horizontal row of product types, an optional child-type row, and a
 * paged product grid filled from SQLite through SqliteProductManager. Picking a type, typing a
 * search in the top menu, a desk-area change or a meal-standard change rewrites queryParams and
 * reruns queryProductListWithPage. That method fills the one productList shared with the grid
 * adapter and caches each type's first page in firstPageProductMap. Type lists load on a
 * two-thread executor, guarded by requestProductType and a request id, then filterAreaList applies
 * the desk area on the main-thread handler. A tap adds a product to the cart; a long press opens
 * an action popup, or in the frequent group starts a drag that reorders and saves that group.
 */
package com.talvatia.pay.saas.views;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewProductAdapter;
import com.talvatia.pay.saas.adapter.NewProductTypeAdapter;
import com.talvatia.pay.saas.adapter.ProductLongClickAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyProductMatchCtrlView;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.model.ProductClickActionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.work.AppSettingDataWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Both type adapters report clicks back here through onProductTypeClick, so one view keeps the
 * selected type, the query parameters and the grid contents in step.
 */
public class ProductGroupListView extends BaseLayoutView implements NewProductTypeAdapter.OnPositionClickListener {

    /**
     * Codes handled by the main-thread handler: the index code refreshes the single grid row in
     * arg1, the list code refreshes the whole grid, and the search code runs the debounced search.
     */
    public final static int MSG_UPDATE_PRODUCT_LIST_INDEX = 1;
    public final static int MSG_UPDATE_PRODUCT_LIST = 2;
    public final static int MSG_SEARCH_PRODUCT = 3;
    public final static int MSG_CHANGE_PRODUCT_LIST = 4;
    private static final String TAG = "ProductGroupListView";
    /**
     * Type id of the synthetic frequent-products entry, and also the key its first page is cached
     * under in firstPageProductMap; while it is selected, queries drop type, area and standard
     * filters and use the saved frequent id set.
     */
    private static final long FREQUENT_PRODUCT_TYPE = -2;
    // 菜标 item 点击后触发搜索, typeId = -900000 代表第一菜标, -900001 代表第 2 菜标, 以此类推
    private static final long MENU_TYPE_ID_BASE = -900000;
    /**
     * Id of allTypeModel, the "all goods" entry, and the fallback returned by getFirstShowTypeId
     * when no other type is shown.
     */
    private final long ALL_PRODUCT_TYPE = 0;
    /**
     * One instance, refilled and reinserted by updateFrequentProductType each time the type row is
     * rebuilt.
     */
    private final ProductTypeModel frequentTypeModel = new ProductTypeModel();
    TopMenuView topMenuView;
    /**
     * Forwards every text change to sarchProduct, which only schedules the search, so quick typing
     * runs one query.
     */
    private TopMenuView.OnSearchListener onSearchListener = new TopMenuView.OnSearchListener() {
        @Override
        public void onSearchChange(String searchTxt) {
            sarchProduct(searchTxt);
        }
    };
    private OnProductGroupListListener onProductGroupListListener;
    FastTempProductView fastTempProductView;
    Button tempViewBtn;
    DeskInfoModel selectDeskInfo;
    ProductInfoView productInfoView;
    /**
     * Type ids of the selected desk's area; a search uses them as typeArray only when an area is
     * active and search-within-group is off.
     */
    long[] filterAreaArray;
    boolean isDeskBusiOrder;
    /**
     * Area id string last applied by filterAreaList, "" when no area applies; loadProductTypes
     * sets it to null so the next filterAreaList never matches it and always rebuilds.
     */
    String areaType;
    private boolean isOrderScene;
    private int mLayerType;
    private String searchText;
    private long typeId = ALL_PRODUCT_TYPE; //当前选择的类型id
    /**
     * Goods id restriction built from the meal standards by updateFilterGoodsIds and passed into
     * product and type queries; null when no standard gives ids.
     */
    protected Set<Long> goodsIds = null;
    /**
     * All current meal standards; detailStandardModel is set only when this list has exactly one
     * entry, and selectMenuStandardModel is the entry picked from the type row when it has
     * several.
     */
    List<DetailStandardModel> detailStandardList;
    DetailStandardModel detailStandardModel;
    DetailStandardModel selectMenuStandardModel;
    public DataConstants.SCREEN_PRODUCT screenProduct = DataConstants.SCREEN_PRODUCT.ALL_PRODUCT;
    FyProductMatchCtrlView productMatchCtrlView = new FyProductMatchCtrlView();
    SmartRefreshLayout smartRefreshLayout;
    /**
     * True when the last page came back full; the drag callback disables load-more during a drag
     * and restores this value afterwards.
     */
    private boolean hasMoreProducts;
    /**
     * Set only while the frequent-group methods call saveLocalSetting; updateConfig returns at
     * once while it is true.
     */
    private boolean savingFrequentProducts;
    private ItemTouchHelper frequentDragHelper;
    private CustomPopWindow popWindow;
    private Handler handler;
    /**
     * Shut down in onDetachedFromWindow; getThreadExecutors makes a new pool if it is used again
     * after that.
     */
    private ExecutorService threadExecutors = Executors.newFixedThreadPool(2);
    /**
     * The lock serializes loadProductTypes between the pool's two threads, and the request id lets
     * a newer type request make an older one skip its work and its main-thread follow-up.
     */
    private final Object productTypeLock = new Object();
    private volatile int productTypeRequestId;
    RecyclerView productTypeListView; //顶部类型
    RecyclerView productTypeChildView;
    RecyclerView productGridView; //商品列表
    /**
     * Full type list from the last load; showProductTypelList is either this same list or the
     * area-filtered one, and is then replaced by a copy with the frequent entry.
     */
    List<ProductTypeModel> allProductTypelList = new LinkedList<>();
    List<ProductTypeModel> showProductTypelList = new LinkedList<>();
    NewProductTypeAdapter productTypeAdapter;
    NewProductTypeAdapter productChildTypeAdapter;
    NewProductAdapter productAdapter;
    /**
     * First page of products keyed by query type id (or FREQUENT_PRODUCT_TYPE); cleared when the
     * page size changes or types reload, so cached pages always match the current page size.
     */
    HashMap<Long, List<ProductModel>> firstPageProductMap = new HashMap<>();
    /**
     * This exact list object is handed to productAdapter in initView, so every change here is done
     * in place and followed by a notify call.
     */
    private List<ProductModel> productList = new LinkedList<>();
    ProductModel tableProductModel = new ProductModel();
    ProductTypeModel allTypeModel = new ProductTypeModel();
    long totalProductCount = 0; //所有的可用数量
    ProductUpdateMessage productUpdateMessage;

    int scenesType = AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
    Flow productTypeFlow;
    int displayTypeCount = 7; //类型一屏显示
    ProductQueryParams queryParams = new ProductQueryParams();
    GridLayoutManager gridLayoutManager;
    String hasNormalStandard = ""; //""含有表菜，1仅普通菜品，2表菜
    LinearLayoutManager linearLayoutManager;
    /**
     * True while a type load is in flight; loadProductData, filterAreaList and
     * queryProductTypeList return early, and the load's main-thread follow-up clears it before
     * calling filterAreaList.
     */
    private boolean requestProductType = false;

    public ProductGroupListView(Context context) {
        super(context);
    }

    /**
     * Each of these constructors builds the view tree through initView.
     */
    public ProductGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ProductGroupListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Registers the search listener on the given top menu; a null menu is stored but gets no
     * listener.
     */
    public void setTopMenuView(TopMenuView topMenuView) {
        this.topMenuView = topMenuView;
        if (topMenuView == null) {
            return;
        }
        topMenuView.setOnSearchListener(onSearchListener);
    }

    /**
     * filterAreaList does nothing while a type load runs or when the desk's area is unchanged.
     */
    public void setSelectDeskInfo(DeskInfoModel deskInfoModel) {
        selectDeskInfo = deskInfoModel;
        filterAreaList();
    }

    /**
     * Both setters end in filterGoodsIdList, which reloads types only when the standards or
     * hasNormalStandard changed.
     */
    public void setDetailStandardModel(String hasNormalStandard, DetailStandardModel detailStandardModel) {
        filterGoodsId(hasNormalStandard, detailStandardModel);
    }

    public void setDetailStandardList(String hasNormalStandard, List<DetailStandardModel> standardModels) {
        filterGoodsIdList(hasNormalStandard, standardModels);
    }


    /**
     * Type rows are rebuilt only once initView has found productTypeListView.
     */
    public void setDeskBusiOrder(boolean deskBusiOrder) {
        isDeskBusiOrder = deskBusiOrder;
        if (fastTempProductView != null) {
            fastTempProductView.updateBusiModel();
        }
        if (productTypeListView != null) {
            updateProductTypeList();
        }

    }

    public boolean isDeskBusiOrder() {
        return isDeskBusiOrder;
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        super.initView();
        // scenesType still holds its field initializer here, so this flag is fixed at
        // construction.
        isOrderScene = scenesType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.product_group_list_layout, null);
        addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tempViewBtn = (Button) findViewById(R.id.tempViewBtn);
        tempViewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within the click guard's window are dropped so the temp-product
                // panel does not toggle twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                fastTempProductView.changeHideState();
            }
        });
        fastTempProductView = (FastTempProductView) findViewById(R.id.fastTempProductView);


        productTypeFlow = (Flow) findViewById(R.id.productTypeFlow);
        productInfoView = (ProductInfoView) findViewById(R.id.productInfoView);
        productTypeListView = (RecyclerView) findViewById(R.id.productTypeListView);
        productTypeChildView = (RecyclerView) findViewById(R.id.productTypeChildView);
        productGridView = (RecyclerView) findViewById(R.id.productGridView);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productTypeListView.setLayoutManager(linearLayoutManager);


        LinearLayoutManager llm1 = new LinearLayoutManager(getContext());
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        productTypeChildView.setLayoutManager(llm1);

        // The child adapter is tagged FROM_PRODUCT_CHILD so onProductTypeClick can tell its clicks
        // apart and keep the child row visible.
        productTypeAdapter = new NewProductTypeAdapter();
        productTypeListView.setAdapter(productTypeAdapter);
        productTypeAdapter.setOnPositionClickListener(this);
        productChildTypeAdapter = new NewProductTypeAdapter();
        productChildTypeAdapter.setFromType(NewProductTypeAdapter.FROM_PRODUCT_CHILD);
        productChildTypeAdapter.setLayerType(AppConst.ProductTypeLayer.ONE_LAYER);
        productChildTypeAdapter.setSimplifiedChildStyle(true);
        productTypeChildView.setAdapter(productChildTypeAdapter);
        productChildTypeAdapter.setOnPositionClickListener(this);
        // Cart counts per type are given to both adapters before any type data is loaded.
        updateProductTypeCartCount();
        productTypeChildView.setVisibility(GONE);

        productMatchCtrlView.setActivity(activity);
        productMatchCtrlView.setRootView(convertView, scenesType);

        // Column count comes from config and is reset in updateConfig when that setting changes.
        gridLayoutManager = new GridLayoutManager(getContext(), SSAppConfig.getProductConfig().getProductRowCount());
        productGridView.setLayoutManager(gridLayoutManager);
        productGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //开始滚动
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any scroll state change hides the top menu's soft keyboard.
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动
                if (topMenuView == null) {
                    return;
                }
                topMenuView.hideKeyboard();
            }
        });

        // A zero change duration stops the per-row refreshes from updateIndex from playing a
        // change animation.
        productGridView.getItemAnimator().setChangeDuration(0);
        productGridView.setItemViewCacheSize(20);
        // Both product item layouts get a pool of 20 holders so a grid full of one layout can
        // recycle without inflating.
        productGridView.getRecycledViewPool().setMaxRecycledViews(R.layout.item_new_product_small_img_layout, 20);
        productGridView.getRecycledViewPool().setMaxRecycledViews(R.layout.item_new_product_big_img_layout, 20);

        productAdapter = new NewProductAdapter(getContext(), scenesType);
        productGridView.setAdapter(productAdapter);
        // Rows are sized from the grid's height, so a height change recomputes item size after
        // layout has settled.
        productGridView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom - top != oldBottom - oldTop) {
                productGridView.post(this::updateProductItemHeight);
            }
        });
        // Before the first layout the height is 0; the clamp in updateProductItemHeight then
        // passes 0.
        updateProductItemHeight();
        productAdapter.setOnItemClickListener(new OnItemMultiClickListener() {

            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                try {

                    // The position indexes productList directly, so the table entry at index 0 is
                    // handled like a product; any exception is caught and printed below.
                    ProductModel productModel = productList.get(position);

                    // Order of handling: the match control first, then the external listener, and
                    // only when neither consumes the tap is the product added to the cart.
                    if (productMatchCtrlView.onOtherProductClick(productModel)) {
                        // 已处理次单品点击
                        return;
                    }

                    if (onProductGroupListListener != null && onProductGroupListListener.onPreFliterProduct(position, productModel, false)) {
                        return;
                    }

                    CartHelps.addProductToCart(activity, productModel, false, 0);
                    // With search-click-back-group on, the grid returns to the current type's
                    // cached first page after the product is added.
                    if (SSAppConfig.getProductConfig().isSearchClickBackGroup()) {
                        backGroupCacheList();
                    }
                    topMenuView.clearSearchTxt(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // In the frequent group a long press starts a drag through the helper, whose own
                // long-press drag is off; clearView opens the menu if nothing moved.
                if (isFrequentDragEnabled()) {
                    RecyclerView.ViewHolder holder = productGridView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        frequentDragHelper.startDrag(holder);
                    }
                    return;
                }
                ProductModel productModel = productList.get(position);
                // Temp goods and temp packages get no action menu.
                if (productModel.isTempGood() || productModel.isTempPackage()) {
                    return;
                }
                if (productModel.isParentProduct()) {
                    showProductListMenu(productModel, position);
                } else {
                    showActionMenu(productModel, position);
                }
            }
        });
        productAdapter.setDataList(productList);
        this.initFrequentDrag();

        // A count of -1 is also given to the frequent entry.
        allTypeModel.setProductCount(-1);
        allTypeModel.setTypeId(ALL_PRODUCT_TYPE);
        allTypeModel.setPid(0);
        tableProductModel.setGoodsId(-11); // 此为自定义的 id ，目的是和正常商品 id 不重复

        // Starting page size; queryProductListWithPage recomputes it from the grid on each
        // first-page load.
        queryParams.pageCount = 50;

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off and load-more is switched on or off after each page, so paging
        // happens only by scrolling to the end.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                queryParams.pageIndex = 1;
                queryProductListWithPage(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends it to productList instead of
                // replacing it.
                queryParams.pageIndex++;
                queryProductListWithPage(true);
            }
        });

        // All adapter updates prepared on worker threads come back through this main-looper
        // handler.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_PRODUCT_LIST_INDEX:
                        productAdapter.updateIndex(msg.arg1);
                        break;
                    case MSG_UPDATE_PRODUCT_LIST:
                        productNotifyDataSetChanged();
                        break;
                    case MSG_SEARCH_PRODUCT:
                        searchProduct();
                        break;

                }
                return true;
            }
        });
    }


    /**
     * Used by the scanner path in queryProductListWithPage; unlike a grid tap, it keeps the search
     * results when a table standard is present.
     */
    private void addProductToCart(ProductModel productModel) {
        CartHelps.addProductToCart(activity, productModel, false, 0);
        if (!hasTableStandard() && SSAppConfig.getProductConfig().isSearchClickBackGroup()) {
            backGroupCacheList();
        }
        topMenuView.clearSearchTxt(false);
    }

    /**
     * Replaces the grid with the cached first page of typeId; if nothing is cached for that type
     * the grid is left empty.
     */
    private void backGroupCacheList() {
        productList.clear();
        List<ProductModel> dataList = firstPageProductMap.get(typeId);
        if (dataList != null) {
            productList.addAll(dataList);
        }
        productNotifyDataSetChanged();
    }

    /**
     * 延迟触发搜索
     *
     * @param key
     */
    private void sarchProduct(String key) {
        // Debounce: each call removes the pending search and schedules a new one, so typing "a"
        // then "ab" within the delay runs one search for "ab".
        searchText = key;
        handler.removeMessages(MSG_SEARCH_PRODUCT);
        handler.sendEmptyMessageDelayed(MSG_SEARCH_PRODUCT, SSAppConfig.getProductConfig().getSearchProductDelayedTime());
    }

    public void initBusiModel() {
        useChayinStyle(LoginCtrl.getInstance().getUserModel().isChaYinBusi());
        useAiMatchStyle();
    }

    /**
     * Tea-drink business shows the product info panel with a 5dp left margin on the type row and
     * registers it with AppViewManager; otherwise the panel is hidden, unregistered and the margin
     * is 0.
     */
    public void useChayinStyle(boolean isChaYin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) productTypeFlow.getLayoutParams();
        if (isChaYin) {
            params.leftMargin = AppInfoUtils.dipToPx(5);
            productInfoView.setVisibility(View.VISIBLE);
            productInfoView.setActivity(activity);
            productInfoView.initView();
            AppViewManager.getInstance().setProductInfoView(productInfoView);
        } else {
            params.leftMargin = AppInfoUtils.dipToPx(0);
            productInfoView.setVisibility(View.GONE);
            AppViewManager.getInstance().setProductInfoView(null);
        }
    }

    private void useAiMatchStyle() {
        productMatchCtrlView.refreshViewState();
    }

    public ProductInfoView getProductInfoView() {
        return productInfoView;
    }

    @Override
    public void updateConfig() {
        if (savingFrequentProducts) {
            return;
        }
        if (typeId == FREQUENT_PRODUCT_TYPE && !SSAppConfig.getProductConfig().isShowFrequentGroup()) {
            typeId = ALL_PRODUCT_TYPE;
            productTypeChildView.setVisibility(GONE);
            queryParams.parentTypeId = 0;
        }
        updateProductTypeList();
        updateProductTypeCartCount();
        productTypeListView.setAdapter(productTypeAdapter);
        fastTempProductView.updateConfig();

        int oldProductItemLayoutId = productAdapter.getItemLayoutId();
        productAdapter.updateItemLayoutId();
        gridLayoutManager.setSpanCount(SSAppConfig.getProductConfig().getProductRowCount());
        updateProductItemHeight();
        // Holders in the pool were built for the old item layout, so the pool is emptied when the
        // layout id changes.
        if (oldProductItemLayoutId != productAdapter.getItemLayoutId()) {
            productGridView.getRecycledViewPool().clear();
        }
        productAdapter.notifyItemRangeChanged(0, productList.size());
        if (productInfoView != null && productInfoView.getVisibility() == View.VISIBLE) {
            productInfoView.updateConfig();
        }
        productMatchCtrlView.refreshViewState();
        queryProductTypeList(true);
    }

    /**
     * Passes rows per page, the grid's inner height and the span count to the adapter; for a 800px
     * grid with 10px top and bottom padding the inner height is 780, and a negative result is
     * clamped to 0.
     */
    private void updateProductItemHeight() {
        int gridH = Math.max(0, productGridView.getHeight() - productGridView.getPaddingTop() - productGridView.getPaddingBottom());
        productAdapter.setProductGridSize(SSAppConfig.getProductConfig().getProductPageRowCount(), gridH, gridLayoutManager.getSpanCount());
    }

    /**
     * Returns true only when it applied a new area: then it rebuilds the type row, may pick a new
     * type, and reloads products.
     */
    private boolean filterAreaList() {
        if (requestProductType) {
            return false;
        }
        String newAreaType = "";
        List<ProductTypeModel> newProductList = new LinkedList<>();
        // Only desk business with a selected desk whose area lists type ids gives an area; the
        // area id becomes a string, for example 7 becomes "7", and the type list keeps only that
        // area's types.
        if (selectDeskInfo != null && LMAppConfig.isDeskBusi) {
            DeskAreaModel deskAreaModel = DeskStateManager.getInstance().getAreaModel(selectDeskInfo.getTermId());
            if (deskAreaModel != null && deskAreaModel.getAreaTypeIds() != null && deskAreaModel.getAreaTypeIds().size() > 0) {
                newAreaType = deskAreaModel.getAreaId() + "";
                filterAreaArray = ArrayUtils.longListToArray(deskAreaModel.getAreaTypeIds());

                for (ProductTypeModel productTypeModel : allProductTypelList) {
                    if (deskAreaModel.getAreaTypeIds().contains(productTypeModel.getTypeId())) {
                        newProductList.add(productTypeModel);
                    }
                }
            }
        }
        // Same area as before means nothing to rebuild; areaType is null after a type load, so
        // that case always proceeds.
        if (newAreaType.equals(areaType)) {
            return false;
        }
        areaType = newAreaType;
        if (newAreaType.length() == 0) {
            showProductTypelList = allProductTypelList;
        } else {
            showProductTypelList = newProductList;
        }
        updateProductTypeList();
        // A pending product-update message, or a shown frequent group that is selected, keeps the
        // current type; otherwise the first shown type is chosen and the menu-standard selection
        // is dropped.
        if (productUpdateMessage == null && !(typeId == FREQUENT_PRODUCT_TYPE && SSAppConfig.getProductConfig().isShowFrequentGroup())) {
            if (showProductTypelList.size() > 0) {
                typeId = getFirstShowTypeId();
            } else {
                resetTypeId();
            }
            selectMenuStandardModel = null;
            updateFilterGoodsIds();
        }
        // The update message is used once, for this pass only.
        productUpdateMessage = null;
        productTypeAdapter.setTypeId(typeId, true);
        loadProductData();
        return true;
    }

    private ExecutorService getThreadExecutors() {
        if (threadExecutors.isShutdown()) {
            threadExecutors = Executors.newFixedThreadPool(2);
        }
        return threadExecutors;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown lets queued tasks finish but accepts no new ones.
        threadExecutors.shutdown();
    }

    public void productNotifyDataSetChanged() {
        productAdapter.notifyDataSetChanged();
        XLog.d("ProductGroupListView NewProductAdapter notifyDataSetChanged size=" + productAdapter.getItemCount());
    }

    /**
     * A null map is passed when type cart counts are turned off in config.
     */
    private void updateProductTypeCartCount() {
        Map<Long, Double> typeCountMap = null;
        if (SSAppConfig.getProductConfig().isShowProductTypeCartCount()) {
            typeCountMap = ShopCartManager.getInstance().getProductTypeCountMap();
        }
        productTypeAdapter.setProductTypeCountMap(typeCountMap);
        productChildTypeAdapter.setProductTypeCountMap(typeCountMap);
    }

    @Override
    public void onProductTypeClick(int fromType, int position, ProductTypeModel productTypeModel, List<ProductTypeModel> productTypeModelList) {
        typeId = productTypeModel.getTypeId();
        if (isMenuTypeId(typeId)) {
            selectMenuStandardModel = findMenuStandardModel(typeId);
            updateFilterGoodsIds();
            productTypeChildView.setVisibility(GONE);
            queryParams.parentTypeId = 0;
            loadMenuProductData();
            return;
        }
        selectMenuStandardModel = null;
        updateFilterGoodsIds();
        if (productTypeModelList != null && productTypeModelList.size() > 0) {
            queryParams.parentTypeId = productTypeModel.getPid();
            updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, productTypeModelList);
            productTypeChildView.setVisibility(VISIBLE);
        } else {
            // A child with no children of its own keeps the child row visible so siblings stay
            // selectable.
            if (fromType != NewProductTypeAdapter.FROM_PRODUCT_CHILD) {
                productTypeChildView.setVisibility(GONE);
            }
            queryParams.parentTypeId = 0;
        }
        loadProductData();
    }

    /**
     * Same reset as loadProductData, but it runs even during a type load and also clears
     * typeArray.
     */
    private void loadMenuProductData() {
        if (topMenuView != null) {
            topMenuView.clearSearchTxt(false);
        }
        this.searchText = "";
        handler.removeMessages(MSG_SEARCH_PRODUCT);
        queryParams.pageIndex = 1;
        queryParams.seachText = "";
        queryParams.typeArray = null;
        queryProductListWithPage(false);
    }

    /**
     * Only the placeholder "all" entry (size 1 or less) means types were never loaded, so types
     * load first; otherwise products load only when the grid is empty.
     */
    public void refreshData() {
        queryParams.sceneType = scenesType;
        productTypeAdapter.setScenesType(scenesType);
        if (allProductTypelList.size() <= 1) {
            queryProductTypeList(true);
            return;
        }
        if (productList.size() == 0) {
            loadProductData();
        }
    }

    public void onMessageUpdateProduct(ShopCartMessage message) {
        try {
            // Cart messages from other scenes are ignored.
            if (message.sceneType != scenesType) {
                return;
            }
            updateProductTypeCartCount();
            // A message naming one product refreshes that row only; otherwise the whole grid
            // refreshes after 100 ms.
            if (message.productModel != null) {
                queryProductModelIndex(message.productModel.getGoodsId());
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PRODUCT_LIST, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(BaseMessage baseMessage) {
        switch (baseMessage.what) {
            case MessageType.UPDATE_PRODUCT:
                //刷新数据
                SqliteProductManager.getInstance().invalidateFrequentProductCache();
                firstPageProductMap.remove(FREQUENT_PRODUCT_TYPE);
                productUpdateMessage = (ProductUpdateMessage) baseMessage;
                if (productUpdateMessage.updateGoodsList) {
                    requestProductType = false;
                    queryProductTypeList(true);
                } else {
                    firstPageProductMap.remove(typeId);
                    loadProductData();
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_yi_geng_xin_i));
                break;
            case MessageType.UPDATE_LOCAL_PRODUCT_COUNT:
                updateProductGoodsCount(baseMessage);
                break;
            case MessageType.CONFIG_AI_MATCH_CHANGE:
                // 浮动组件数值变化
                XLog.d("onEventMainThread AI识别信息变化");
                if (productMatchCtrlView != null) {
                    productMatchCtrlView.refreshWeight(FyWeightViewManager.getInstance().getCount(), true);
                }
                break;

        }
    }


    /**
     * Walks a snapshot of productList on a worker thread and writes the counts into the shared
     * ProductModel objects: islimit sets the formatted sale copies limit, otherwise the goods
     * count; the grid refreshes one second later through the handler.
     */
    private void updateProductGoodsCount(BaseMessage baseMessage) {
        try {

            ProductCountMessage baseMessage2 = (ProductCountMessage) baseMessage;
            List<ProductModel> copyList = new ArrayList<>(productList);
            getThreadExecutors().execute(new Runnable() {
                @Override
                public void run() {
                    int size = copyList.size();
                    int index = 0;
                    for (ProductModel productModel : copyList) {
                        if (index >= size) {
                            //当查询到结束时  跳出
                            break;
                        }
                        // Position in the message's id list gives the count at the same position
                        // in counts; -1 means this product has no update.
                        int countIndex = baseMessage2.goodIds.indexOf(productModel.getGoodsId());

                        if (countIndex >= 0) {
                            if (baseMessage2.islimit) {
                                productModel.setSaleCopiesLimit(StringHelp.formatDoubleCount(baseMessage2.counts.get(countIndex)));
                            } else {
                                productModel.setGoodsCount(baseMessage2.counts.get(countIndex));
                            }

                        }
                        index++;
                    }
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PRODUCT_LIST, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新商品列表
     */
    public void loadProductData() {
        if (requestProductType) {
            return;
        }

        if (topMenuView != null) {
            topMenuView.clearSearchTxt(false);
        }
        this.searchText = "";
        handler.removeMessages(MSG_SEARCH_PRODUCT);
        queryParams.pageIndex = 1;
        queryParams.seachText = "";
        queryProductListWithPage(false);
    }

    /**
     * Finds the row for a goods id and refreshes only that row; up to 600 rows are scanned on the
     * main thread, larger lists on a snapshot in a worker that posts the index back after 10 ms.
     */
    private void queryProductModelIndex(long goodsId) {
        int size = productList.size();
        if (size == 0) {
            return;
        }
        if (size <= 600) {
            try {
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).getGoodsId() == goodsId) {
                        productAdapter.updateIndex(i);
                        break;
                    }

                }
            } catch (Exception e) {
            }
            return;
        }
        List<ProductModel> copyList = new ArrayList<>(productList);
        getThreadExecutors().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < copyList.size(); i++) {
                        if (copyList.get(i).getGoodsId() == goodsId) {
                            Message message = Message.obtain();
                            message.what = MSG_UPDATE_PRODUCT_LIST_INDEX;
                            message.arg1 = i;
                            handler.sendMessageDelayed(message, 10);
                            break;
                        }

                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 按搜索内容重新加载商品列表
     */
    private void searchProduct() {
        // The query text is trimmed, but searchText keeps its raw form so queryProductListWithPage
        // can still see a trailing newline.
        queryParams.pageIndex = 1;
        queryParams.seachText = searchText.trim();
        queryProductListWithPage(false);
    }

    /**
     * Builds queryParams from the selected type, search text, area, meal standards and frequent
     * group, reads one page from SQLite or the first-page cache, then replaces or appends
     * productList and refreshes the grid.
     */
    private void queryProductListWithPage(boolean append) {
        if (!append) {
            // First-page size is at least 50: 4 rows per page by 6 columns gives 24, so 50 is
            // used; 10 by 6 gives 60, and the cache is then cleared because its pages were cut at
            // the old size.
            int pageCount = Math.max(50, SSAppConfig.getProductConfig().getProductPageRowCount() * gridLayoutManager.getSpanCount());
            if (queryParams.pageCount != pageCount) {
                queryParams.pageCount = pageCount;
                firstPageProductMap.clear();
            }
        }
        boolean isSearchText = !TextUtils.isEmpty(queryParams.seachText);
        if (isSearchText) {
            //如果存在 searchText 直接设置为0
            if (totalProductCount > 5000 && StringHelp.isContainChinese(queryParams.seachText)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_liang_tai_da_dqing_bu_yao_shi_yong_zhong_wen_sou_suo_i));
                return;
            }
            // A search never uses the parent type; with search-within-group it stays in the
            // current type, otherwise it is limited to the active area's types or unfiltered.
            queryParams.parentTypeId = 0;
            queryParams.typeId = 0;
            queryParams.typeArray = null;
            if (SSAppConfig.getProductConfig().isSearchWithGroup()) {
                queryParams.typeId = typeId;
            } else {
                queryParams.typeArray = TextUtils.isEmpty(areaType) ? null : filterAreaArray;
            }

        } else {
            queryParams.typeId = typeId;
            queryParams.typeArray = null;
        }
        // Frequent products are shown when that group is selected and enabled, and either there is
        // no search or search-within-group is on.
        boolean showFrequentProducts = typeId == FREQUENT_PRODUCT_TYPE
                && SSAppConfig.getProductConfig().isShowFrequentGroup()
                && (!isSearchText || SSAppConfig.getProductConfig().isSearchWithGroup());
        queryParams.frequentProductIds = showFrequentProducts ? SSAppConfig.getProductConfig().getFrequentProductIdSet() : null;
        if (showFrequentProducts) {
            queryParams.typeId = 0;
            queryParams.parentTypeId = 0;
            queryParams.typeArray = null;
        }
        // The frequent group also ignores meal-standard goods ids, the normal/table flag and the
        // level product id.
        queryParams.goodsIds = showFrequentProducts ? null : goodsIds;
        queryParams.hasNormalStandard = showFrequentProducts ? null : hasNormalStandard;
        queryParams.levelProductId = showFrequentProducts ? 0 : getLevelProductId();
        // Cache key: the frequent group's id for the frequent group, otherwise the type id sent to
        // the query.
        long query_goods_id = showFrequentProducts ? FREQUENT_PRODUCT_TYPE : queryParams.typeId;
        List<ProductModel> productModelList;

        queryParams.screenProduct = screenProduct;
        // The cache serves only page 1 of the order scene with no search; every other case queries
        // SQLite.
        if (isSearchText || !isOrderScene || queryParams.pageIndex != 1) {
            productModelList = SqliteProductManager.getInstance().findProducts(queryParams);
            productModelList = ProductUtils.updateProductTaxFee(productModelList);
        } else {
            // 无搜索内容的首页数据使用缓存
            List<ProductModel> firstPageProducts = firstPageProductMap.get(query_goods_id);
            if (firstPageProducts == null) {
                productModelList = SqliteProductManager.getInstance().findProducts(queryParams);
                productModelList = ProductUtils.updateProductTaxFee(productModelList);
                if (productModelList != null && productModelList.size() > 0) {
                    // Empty results are not cached, so an empty type is queried again next time.
                    firstPageProductMap.put(query_goods_id, productModelList);
                }
            } else {
                productModelList = firstPageProducts;
            }
        }

        int loadSize = productModelList != null ? productModelList.size() : 0;
        if (loadSize > 0) {
            for (ProductModel productModel : productModelList) {
                // The expiry flag is recomputed on every load, including pages taken from the
                // cache.
                productModel.setValidityPeriod(PromotionHelp.isProductExpire(productModel));
            }
        }
        // A search ending in a newline with exactly one hit on its first page adds that product to
        // the cart and leaves the grid unchanged.
        if (!append && loadSize == 1 && !TextUtils.isEmpty(searchText) && searchText.endsWith("\n")) {
            //扫描枪
            addProductToCart(productModelList.get(0));
            return;
        }
        if (!append) {
            productList.clear();
        }
        // A full page means more may exist: with pageCount 50, 50 rows enable load-more and 37
        // rows disable it.
        hasMoreProducts = loadSize >= queryParams.pageCount;
        smartRefreshLayout.setEnableLoadMore(hasMoreProducts);
        // Ends any load-more indicator at once, including when the query returned nothing.
        smartRefreshLayout.finishLoadMore(0);
        if (loadSize > 0) {
            productList.addAll(productModelList);
        }
        // On a first page with a table standard, outside the frequent group and with no search,
        // the table entry is put at index 0 ahead of the products.
        if (!append && !showFrequentProducts && TextUtils.isEmpty(searchText) && hasTableStandard()) {
            //若有桌标
            productList.add(0, tableProductModel);
        }
        productNotifyDataSetChanged();
    }

    /**
     * 加载商品分类
     */
    public void queryProductTypeList(boolean showCount) {
        if (requestProductType) {
            return;
        }
        // Computed before the placeholder is added, so the placeholder alone never counts as
        // loaded.
        boolean isLoadData = allProductTypelList != null && allProductTypelList.size() > 1;
        if (allProductTypelList == null || allProductTypelList.isEmpty()) {
            allTypeModel.setTypeName(I18nUtils.getString(R.string.loadings));
            List<ProductTypeModel> dataList = new LinkedList<>();
            dataList.add(allTypeModel);
            allProductTypelList = dataList;
            productTypeAdapter.setDataList(allProductTypelList);
        }
        if (!showCount && isLoadData) {
            return;
        }
        // The flag blocks product loads until the follow-up clears it, the cache is cleared
        // because type counts and filters may change, and the new id supersedes any request still
        // queued.
        requestProductType = true;
        firstPageProductMap.clear();
        final int requestId = ++productTypeRequestId;

        getThreadExecutors().execute(new Runnable() {
            @Override
            public void run() {
                // A newer request made after this one was queued makes it skip the load; the lock
                // keeps two loads from running together on the pool's two threads.
                synchronized (productTypeLock) {
                    if (requestId != productTypeRequestId) {
                        return;
                    }
                    loadProductTypes(true);
                }
                handler.post(new Runnable() {
                    public void run() {
                        // Only the newest request clears the flag and applies the area;
                        // loadProductTypes set areaType to null, so filterAreaList rebuilds rows
                        // and reloads products.
                        if (requestId != productTypeRequestId) {
                            return;
                        }
                        requestProductType = false;
                        filterAreaList();
                    }
                });
            }
        });
    }

    /**
     * Works on a copy so allProductTypelList, which showProductTypelList may point to, is not
     * changed; removes any old frequent entry and the all entry when hidden, then puts the
     * frequent entry right after "all", or first when "all" is gone; [All, Drinks] becomes [All,
     * Frequent, Drinks].
     */
    private void updateFrequentProductType() {
        List<ProductTypeModel> typeModelList = new ArrayList<>(showProductTypelList);
        boolean showAllProductType = SSAppConfig.getProductConfig().isShowAllGroup();
        for (int i = typeModelList.size() - 1; i >= 0; i--) {
            long currentTypeId = typeModelList.get(i).getTypeId();
            if (currentTypeId == FREQUENT_PRODUCT_TYPE || (currentTypeId == ALL_PRODUCT_TYPE && !showAllProductType)) {
                typeModelList.remove(i);
            }
        }
        if (SSAppConfig.getProductConfig().isShowFrequentGroup()) {
            // 常用分类
            frequentTypeModel.setTypeId(FREQUENT_PRODUCT_TYPE);
            frequentTypeModel.setPid(0);
            frequentTypeModel.setProductCount(-1);
            frequentTypeModel.setTypeName(I18nUtils.getString(R.string.frequent_group));
            int insertIndex = 0;
            for (int i = 0; i < typeModelList.size(); i++) {
                if (typeModelList.get(i).getTypeId() == ALL_PRODUCT_TYPE) {
                    insertIndex = i + 1;
                    break;
                }
            }
            typeModelList.add(insertIndex, frequentTypeModel);
        }
        showProductTypelList = typeModelList;
    }

    /**
     * Skips the frequent entry so a default pick lands on a real type, falling back to "all" when
     * nothing else is shown.
     */
    private long getFirstShowTypeId() {
        for (ProductTypeModel productTypeModel : showProductTypelList) {
            if (productTypeModel.getTypeId() != FREQUENT_PRODUCT_TYPE) {
                return productTypeModel.getTypeId();
            }
        }
        return ALL_PRODUCT_TYPE;

    }

    /**
     * A selected "all" that config now hides moves the selection to the first shown type and
     * closes the child row before the rows are redrawn.
     */
    private void updateProductTypeList() {
        updateFrequentProductType();
        if (typeId == ALL_PRODUCT_TYPE && !SSAppConfig.getProductConfig().isShowAllGroup()) {
            typeId = getFirstShowTypeId();
            productTypeChildView.setVisibility(GONE);
            queryParams.parentTypeId = 0;
        }
        displayTypeCount = SSAppConfig.getProductConfig().getProductTypeCount();
        mLayerType = updateProductTypeRecyclerView(productTypeListView, productTypeAdapter, showProductTypelList);
        updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, productChildTypeAdapter.getDataList());
    }

    /**
     * Sizes and fills one type row and returns the layer type its adapter got.
     */
    private int updateProductTypeRecyclerView(RecyclerView productTypeListView, NewProductTypeAdapter typeAdapter, List<ProductTypeModel> productTypeModelList) {
        // Type item width splits the screen minus the cart width and 5dp gaps across
        // displayTypeCount: 1920px wide, 600px cart, 10px per gap and 7 types give (1920 - 600 -
        // 70) / 7 = 178px.
        int productTypeWidth = (ViewHelps.widthPs - AppViewManager.getInstance().getCartWidth(true) - ViewHelps.dipToPx(5) * displayTypeCount) / displayTypeCount;
        // More types than fit on one screen switch the top row to DOUBLE_DISPLAY_LAYER. The child row
        // always uses ONE_LAYER.
        int layerType = (productTypeModelList == null ? 0 : productTypeModelList.size()) > displayTypeCount ? AppConst.ProductTypeLayer.DOUBLE_DISPLAY_LAYER : AppConst.ProductTypeLayer.ONE_LAYER;
        // 子分类列表固定使用单层样式
        int adapterLayerType = AppConst.ProductTypeLayer.ONE_LAYER;
        ViewGroup.LayoutParams layoutParams = productTypeListView.getLayoutParams();
        // The child row uses a fixed height from resources, set only when it differs; the top
        // row's height comes from AppViewManager for the chosen layer type.
        if (typeAdapter == productChildTypeAdapter) {
            int height = getResources().getDimensionPixelSize(R.dimen.product_child_type_height);
            if (layoutParams.height != height) {
                layoutParams.height = height;
                productTypeListView.setLayoutParams(layoutParams);
            }
        } else {
            AppViewManager.getInstance().updateProductTypeHeight(layerType, layoutParams);
            productTypeListView.setLayoutParams(layoutParams);
            adapterLayerType = layerType;
        }
        typeAdapter.setLayerType(adapterLayerType);
        typeAdapter.setItemWidth(productTypeWidth);
        // The top row is selected by the current typeId; the child row keeps its adapter's own
        // selected id.
        typeAdapter.setDataList(typeAdapter == productTypeAdapter ? typeId : typeAdapter.getTypeId(), productTypeModelList);
        productTypeListView.setAdapter(typeAdapter);
        return adapterLayerType;
    }

    /**
     * Runs on a worker thread: queries types and, when showCout is set, the total product count,
     * then prepends "all" and any meal-standard menu entries and publishes the result as
     * allProductTypelList.
     */
    protected void loadProductTypes(boolean showCout) {
        ProductQueryParams productParam = new ProductQueryParams(scenesType);
        productParam.parentTypeId = 0;
        // With several standards the union of their goods ids limits the types, and an empty union
        // means no limit.
        if (isMultipleStandardList()) {
            Set<Long> menuGoodsIds = getAllMenuGoodsIds();
            productParam.goodsIds = menuGoodsIds.isEmpty() ? null : menuGoodsIds;
        } else {
            productParam.goodsIds = goodsIds;
        }
        productParam.hasNormalStandard = hasNormalStandard;
        productParam.showCount = showCout;
        productParam.screenProduct = screenProduct;
        productParam.levelProductId = getLevelProductId();
        List<ProductTypeModel> datas = new LinkedList(SqliteProductManager.getInstance().findProductTypesWithSceneType(productParam));
        // 获取商品数量
        totalProductCount = showCout ? SqliteProductManager.getInstance().findProductCount(productParam) : -1;
        // With counts the all entry's name ends with the total, such as "(120)"; without counts
        // totalProductCount becomes -1.
        allTypeModel.setTypeName(I18nUtils.getString(R.string.productlist_all_goods) + (showCout ? ("(" + totalProductCount + ")") : ""));
        datas.add(0, allTypeModel);
        // Menu entries go right after "all": two standards give [All, menu 0 (id -900000), menu 1
        // (id -900001), types...].
        if (isMultipleStandardList()) {
            for (int i = 0; i < detailStandardList.size(); i++) {
                ProductTypeModel productTypeModel = new ProductTypeModel();
                productTypeModel.setTypeId(MENU_TYPE_ID_BASE - i);
                productTypeModel.setTypeName(detailStandardList.get(i).getGoodsName());
                productTypeModel.setPid(0);
                datas.add(i + 1, productTypeModel);
            }
        }
        allProductTypelList = datas;
        // Null forces the next filterAreaList to rebuild even if the area id is unchanged.
        areaType = null;
    }

    public void filterGoodsId(String hasNormalStandard, DetailStandardModel detailStandardModel) {
        ArrayList<DetailStandardModel> list = null;
        if (detailStandardModel != null) {
            // A single standard is wrapped in a one-item list; null passes on as null.
            list = new ArrayList<>(Arrays.asList(detailStandardModel));
        }
        filterGoodsIdList(hasNormalStandard, list);
    }

    public void filterGoodsIdList(String hasNormalStandard, List<DetailStandardModel> standardModels) {
        // Computed before the fields are overwritten, because both checks compare against the
        // previous values.
        boolean refreshProductList = !isSameStandardList(standardModels) || !TextUtils.equals(hasNormalStandard, this.hasNormalStandard);
        this.hasNormalStandard = hasNormalStandard;

        this.detailStandardList = standardModels;
        selectMenuStandardModel = null;
        // The single-standard model is set only when exactly one standard is given; several
        // standards are handled through the menu entries.
        detailStandardModel = (standardModels != null && standardModels.size() == 1) ? detailStandardList.get(0) : null;
        updateFilterGoodsIds();
        // On a change any in-flight type load is overridden, a pending full-grid refresh is
        // dropped and types reload with counts; goods ids are recomputed either way.
        if (refreshProductList) {
            requestProductType = false;
            resetTypeId();
            XLog.d("ProductGroupListView 【餐标变化更新商品】 filterGoodsIdList detailStandardList=" + detailStandardList);
            handler.removeMessages(MSG_UPDATE_PRODUCT_LIST);
            queryProductTypeList(true);
        }
    }

    /**
     * Sets typeId to -1 unless config keeps the current type after an order.
     */
    private void resetTypeId() {
        if (!SSAppConfig.getProductConfig().isOrderDoneProductTypeNow()) {
            typeId = -1;
        }
    }


    /**
     * Lists match only when both are null, or they have the same size and the same goods id at
     * every position; null and an empty list differ, as do [A, B] and [B, A].
     */
    private boolean isSameStandardList(List<DetailStandardModel> standardModels) {
        if (standardModels == null && detailStandardList == null) {
            return true;
        }
        if (standardModels == null || detailStandardList == null) {
            return false;
        }
        if (standardModels.size() != detailStandardList.size()) {
            return false;
        }
        if (standardModels.isEmpty()) {
            return true;
        }
        // 餐标顺序不同也视为变化
        for (int i = 0; i < standardModels.size(); i++) {
            if (standardModels.get(i).getGoodsId() != detailStandardList.get(i).getGoodsId()) {
                return false;
            }
        }
        return true;
    }

    public boolean isMultipleStandardList() {
        return detailStandardList != null && detailStandardList.size() > 1;
    }

    /**
     * Several standards: the picked menu's goods ids, or the union of all, null if the union is
     * empty; otherwise the single standard's ids, or null without one.
     */
    private void updateFilterGoodsIds() {
        goodsIds = null;
        if (isMultipleStandardList()) {
            if (selectMenuStandardModel != null) {
                goodsIds = getMenuGoodsIds(selectMenuStandardModel);
            } else {
                Set<Long> menuGoodsIds = getAllMenuGoodsIds();
                goodsIds = menuGoodsIds.isEmpty() ? null : menuGoodsIds;
            }
            return;
        }
        goodsIds = getMenuGoodsIds(detailStandardModel);
    }

    /**
     * Takes the goods ids of the level product registered under the standard's goods id; null when
     * there is no standard or no such level product.
     */
    private Set<Long> getMenuGoodsIds(DetailStandardModel standardModel) {
        if (standardModel == null) {
            return null;
        }
        LevelProductModel levelProductModel = SqliteProductManager.getInstance().getLevelProductMap().get(standardModel.getGoodsId());
        if (levelProductModel == null) {
            return null;
        }
        return new HashSet<>(Arrays.asList(levelProductModel.getGoodsIdList()));
    }

    /**
     * Never returns null; standards with no level product add nothing.
     */
    private Set<Long> getAllMenuGoodsIds() {
        Set<Long> menuGoodsIds = new HashSet<>();
        if (detailStandardList == null) {
            return menuGoodsIds;
        }
        for (DetailStandardModel standardModel : detailStandardList) {
            Set<Long> ids = getMenuGoodsIds(standardModel);
            if (ids != null) {
                menuGoodsIds.addAll(ids);
            }
        }
        return menuGoodsIds;
    }

    /**
     * Maps a menu entry's id back to its standard: -900001 gives index 1; out-of-range ids and a
     * non-menu state give null.
     */
    private DetailStandardModel findMenuStandardModel(long typeId) {
        if (!isMultipleStandardList()) {
            return null;
        }
        int index = (int) (MENU_TYPE_ID_BASE - typeId);
        if (index < 0 || index >= detailStandardList.size()) {
            return null;
        }
        return detailStandardList.get(index);
    }

    /**
     * With several standards the first one's id is used; with none the id is 0.
     */
    private long getLevelProductId() {
        if (isMultipleStandardList()) {
            return detailStandardList.get(0).getId();
        }
        return detailStandardModel != null ? detailStandardModel.getId() : 0;
    }

    private boolean hasTableStandard() {
        return detailStandardModel != null
                || (detailStandardList != null && !detailStandardList.isEmpty());
    }

    private void addOnceProduct() {
        if (productList != null && productList.size() == 1) {
            onSelectProduct(productAdapter.getDataList().get(0), true);
        }
    }

    protected void onSelectProduct(ProductModel productModel, boolean showDialog, double count) {
        CartHelps.addProductToCart(activity, productModel, showDialog, count);
    }

    protected void onSelectProduct(ProductModel productModel, boolean deviceInput) {
        onSelectProductWithDeviceInput(productModel, deviceInput);
    }

    /**
     * Temp goods open the edit dialog on a new cart model starting at the product's start copies;
     * other goods open the add dialog when scan-show-info is on, the product has related specs, or
     * its price can change, and otherwise are added directly with their start copies or 1.
     */
    protected void onSelectProductWithDeviceInput(ProductModel productModel, boolean deviceInput) {
        if (productModel.isTempGood()) {
            ShopCartManager.getInstance().cartProductModel = new CartProductModel(productModel.getStartSellCopies(), productModel);
            productModel.setTypeId(typeId + "");
            DialogUtils.showEditOrderProductDialog(activity, ShopCartManager.getInstance().cartProductModel, -1);
        } else {
            double productCount = productModel.getStartSellCopies() > 0 ? productModel.getStartSellCopies() : 1;
            if (SSAppConfig.getProductConfig().isScanShowInfo() || productModel.isHasSpecRelate() || productModel.isChangePriceProduct()) {
                CartHelps.addProductToCart(activity, productModel, true, 0);
            } else {
                CartHelps.addProductToCart(activity, productModel, false, productCount);
            }
        }
    }

    /**
     * Lists the parent followed by its children; choosing one opens the action menu for that
     * product, still using the parent's grid index for row updates.
     */
    private void showProductListMenu(ProductModel productModel, int index) {
        List<ProductModel> childProduct = SqliteProductManager.getInstance().findChildProducts(productModel.getGoodsId());
        if (childProduct == null || childProduct.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zi_shang_pin_xin_xi_bu_cun_zai_i));
            return;
        }
        childProduct.add(0, productModel);
        View pageView = LayoutInflater.from(activity).inflate(R.layout.pop_product_action_list, null);
        TextView titleTv = pageView.findViewById(R.id.titleTv);
        pageView.findViewById(R.id.closeIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (popWindow != null) {
                        popWindow.dissmiss();
                    }
                } catch (Exception e) {

                }
            }
        });
        titleTv.setText(I18nUtils.getString(R.string.qing_xuan_ze_cao_zuo_de_shang_pin));

        RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL));
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        List<ProductClickActionModel> lists = new ArrayList<>();

        for (ProductModel m : childProduct) {
            lists.add(new ProductClickActionModel(m.getGoodsNameMainLanguage(), "", R.color.black));
        }

        ProductLongClickAdapter adapter = new ProductLongClickAdapter(getContext());
        adapter.setList(lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                ProductClickActionModel action = lists.get(position);
                ProductModel childModel = childProduct.get(position);
                popWindow.dissmiss();
                showActionMenu(childModel, index);
            }
        });
        // Kept in popWindow so the close button and item clicks can dismiss it.
        popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(pageView)
                .setFocusable(false)//是否获取焦点
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(this, Gravity.CENTER, 0, 0);
    }


    private void showActionMenu(ProductModel productModel, int index) {
        View pageView = LayoutInflater.from(activity).inflate(R.layout.pop_product_action_list, null);
        handleMoreListView(pageView, productModel, index);
        ImageView closeView = pageView.findViewById(R.id.closeIv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow == null) {
                    return;
                }
                try {
                    popWindow.dissmiss();
                } catch (Exception e) {

                }
            }
        });
        popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(pageView)
                .setFocusable(false)//是否获取焦点
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the popup's title and action list from permissions and product state; each action's id
     * is matched in the click switch below.
     */
    private void handleMoreListView(View pageView, ProductModel productModel, int index) {
        RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
        TextView titleTv = pageView.findViewById(R.id.titleTv);
        titleTv.setText(productModel.getGoodsNameMainLanguage());

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL));
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        List<ProductClickActionModel> lists = new ArrayList<>();
        boolean isMaxProduct = productModel.isParentProduct();
        if (AppPermissionHelps.hasEditProductInfo()) { //编辑商品
            lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.bian_ji_shang_pin), "501121111111"));

            // Quick price change is offered only for non-parent products.
            if (!isMaxProduct) {
                if (AppPermissionHelps.hasEditProductPrice()) { //快速改价
                    lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.kuai_su_gai_jia), "5011211111111", R.color.red));
                }
            }

        }

        // Sell-out and limit actions appear only for products flagged by the expiry check and only
        // with the permission checked here; a sold-out product offers only cancelling the
        // sell-out.
        if (productModel.isValidityPeriod()) {
            if (AppPermissionHelps.actionCheckPermission("501121")) {
                if (productModel.isNotSell()) { // 取消沽清
                    lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.productlist_cancel_sell_out), "5011211"));
                } else {
                    if (isMaxProduct) {//最大商品
                        lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.function_inventory), "501121"));
                    } else {
                        if (productModel.isSellCount()) {//限量菜品
                            lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.xin_zeng_xian_liang), "501121111"));
                            lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.qu_xiao_xian_liang), "5011211111"));
                        } else {
                            lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.function_inventory), "501121"));
                            lists.add(new ProductClickActionModel(I18nUtils.getString(R.string.xian_liang_gu_qing), "50112111"));
                        }
                    }

                }
            }
        }

        // When this scene shows parent products, child products cannot join the frequent group;
        // otherwise parent products cannot.
        boolean canAddFrequent = (SqliteProductManager.getInstance().isShowParentProduct(scenesType) ? !productModel.isChildProduct() : !isMaxProduct);
        // A goods id above 0 keeps the table entry, with id -11, out of the frequent group.
        if (SSAppConfig.getProductConfig().isShowFrequentGroup() && productModel.getGoodsId() > 0 && canAddFrequent) {
            boolean added = SSAppConfig.getProductConfig().getFrequentProductIdSet().contains(productModel.getGoodsId());
            lists.add(new ProductClickActionModel(
                    I18nUtils.getString(added ? R.string.remove_from_frequent_group : R.string.add_to_frequent_group),
                    added ? "product_frequent_remove" : "product_frequent_add"));
        }

        ProductLongClickAdapter adapter = new ProductLongClickAdapter(getContext());
        adapter.setList(lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                ProductClickActionModel action = lists.get(position);
                switch (action.actionId) {
                    case "501121":
                        // 沽清
                        ProductUtils.sellOutProduct(productModel, "1", 0, productAdapter, index);
                        break;

                    case "5011211":
                        // 取消沽清
                        ProductUtils.sellOutProduct(productModel, "0", 0, productAdapter, index);
                        break;

                    case "5011211111":
                        // 取消限量
                        ProductUtils.sellOutProduct(productModel, null, -1, productAdapter, index);
                        break;

                    case "501121111":
                        // 新增限量
                        productModel.isPayDone = true;
                        ProductUtils.productSellCount(productModel, productAdapter, index);
                        break;

                    case "50112111":
                        //限量估清
                        productModel.isPayDone = false;
                        ProductUtils.productSellCount(productModel, productAdapter, index);
                        break;

                    case "501121111111":
                        // 编辑商品
                        ProductUtils.prouctEditAction(activity, productModel, index);
                        break;

                    case "5011211111111":
                        // 快速改价
                        ProductUtils.prouctEditPriceAction(activity, productModel, productAdapter, index);
                        break;

                    // These two dismiss first and return, so the shared dismiss after the switch
                    // is not reached.
                    case "product_frequent_add":
                    case "product_frequent_remove":
                        popWindow.dissmiss();
                        updateFrequentProduct(productModel.getGoodsId(), "product_frequent_add".equals(action.actionId));
                        return;
                }
                popWindow.dissmiss();
            }
        });

    }

    /**
     * Drag only works in the shown frequent group, with no search and no type load running.
     */
    private boolean isFrequentDragEnabled() {
        return typeId == FREQUENT_PRODUCT_TYPE
                && SSAppConfig.getProductConfig().isShowFrequentGroup()
                && TextUtils.isEmpty(searchText)
                && !requestProductType;
    }

    /**
     * Swipe is disabled and drags are started only from onItemLongClick; a drag that moves nothing
     * is treated as a long press and opens the action menu.
     */
    private void initFrequentDrag() {
        frequentDragHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            private boolean moved;
            private long draggedGoodsId;

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (!isFrequentDragEnabled()) {
                    return 0;
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || viewHolder == null) {
                    return;
                }
                // The dragged goods id is stored so clearView can find the product; load-more is
                // paused so a page load cannot change productList mid-drag.
                moved = false;
                int position = viewHolder.getBindingAdapterPosition();
                draggedGoodsId = position >= 0 && position < productList.size() ? productList.get(position).getGoodsId() : 0;
                smartRefreshLayout.setEnableLoadMore(false);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if (!isFrequentDragEnabled()) {
                    return false;
                }
                int fromPosition = source.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                if (fromPosition < 0 || toPosition < 0 || fromPosition >= productList.size() || toPosition >= productList.size()) {
                    return false;
                }
                // Moves the item inside productList itself so the adapter's data and the order
                // saved later match the screen.
                ProductModel productModel = productList.remove(fromPosition);
                productList.add(toPosition, productModel);
                productAdapter.notifyItemMoved(fromPosition, toPosition);
                moved = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (!isFrequentDragEnabled()) {
                    return;
                }
                // No move means this was a plain long press, so the menu for the stored goods id
                // opens; otherwise the new order is saved.
                if (!moved) {
                    for (int i = 0; i < productList.size(); i++) {
                        ProductModel productModel = productList.get(i);
                        if (productModel.getGoodsId() != draggedGoodsId) {
                            continue;
                        }
                        if (productModel.isParentProduct()) {
                            showProductListMenu(productModel, i);
                        } else {
                            showActionMenu(productModel, i);
                        }
                        break;
                    }
                } else {
                    saveFrequentProductOrder();
                }
                smartRefreshLayout.setEnableLoadMore(hasMoreProducts);
            }
        });
        frequentDragHelper.attachToRecyclerView(productGridView);
    }

    /**
     * Saves the dragged order: ids not on screen keep their slots in the set's order, and the
     * visible ids fill their own slots in on-screen order; with saved A, B, C, D and D dragged
     * before B, the result is A, D, C, B.
     */
    private void saveFrequentProductOrder() {
        Set<Long> frequentIdSet = SSAppConfig.getProductConfig().getFrequentProductIdSet();
        List<Long> visibleIds = new ArrayList<>();
        for (ProductModel productModel : productList) {
            if (frequentIdSet.contains(productModel.getGoodsId())) {
                visibleIds.add(productModel.getGoodsId());
            }
        }
        Set<Long> visibleIdSet = new HashSet<>(visibleIds);
        LinkedHashSet<Long> orderedIds = new LinkedHashSet<>();
        int visibleIndex = 0;
        for (long goodsId : frequentIdSet) {
            if (visibleIdSet.contains(goodsId)) {
                orderedIds.add(visibleIds.get(visibleIndex++));
            } else {
                orderedIds.add(goodsId);
            }
        }
        AppSettingDataWork.putData(SettingKey.L3_CYFZSPIDS, new JSONArray(orderedIds).toString());
        SqliteProductManager.getInstance().invalidateFrequentProductCache();
        firstPageProductMap.remove(FREQUENT_PRODUCT_TYPE);
        // Caches the reordered first page, cut to the page size, under the frequent group so
        // returning to it shows the new order without querying.
        List<ProductModel> cachePageList = new ArrayList<>(productList.subList(0, Math.min(queryParams.pageCount, productList.size())));
        firstPageProductMap.put(FREQUENT_PRODUCT_TYPE, cachePageList);
        savingFrequentProducts = true;
        try {
            AppSettingManager.getInstance().saveLocalSetting();
        } finally {
            savingFrequentProducts = false;
        }
        AppSettingManager.getInstance().backupLocalSetting();
    }

    /**
     * Adds or removes the id on the set returned by getFrequentProductIdSet; when that changes
     * nothing it stops, otherwise it writes the set as a JSON array, saves settings and reloads
     * the grid if the frequent group is showing.
     */
    private void updateFrequentProduct(long goodsId, boolean add) {
        Set<Long> frequentIdSet = SSAppConfig.getProductConfig().getFrequentProductIdSet();
        boolean changed = add ? frequentIdSet.add(goodsId) : frequentIdSet.remove(goodsId);
        if (!changed) {
            return;
        }
        AppSettingDataWork.putData(SettingKey.L3_CYFZSPIDS, new JSONArray(frequentIdSet).toString());
        SqliteProductManager.getInstance().invalidateFrequentProductCache();
        firstPageProductMap.remove(FREQUENT_PRODUCT_TYPE);
        savingFrequentProducts = true;
        try {
            AppSettingManager.getInstance().saveLocalSetting();
        } finally {
            savingFrequentProducts = false;
        }
        AppSettingManager.getInstance().backupLocalSetting();
        if (typeId == FREQUENT_PRODUCT_TYPE) {
            queryParams.pageIndex = 1;
            queryProductListWithPage(false);
        }
    }


    public void setOnProductGroupListListener(OnProductGroupListListener onProductGroupListListener) {
        this.onProductGroupListListener = onProductGroupListListener;
    }

    /**
     * Menu entries are the menu base and every id below it: -900000 and -900003 qualify, -2 does
     * not.
     */
    private boolean isMenuTypeId(long typeId) {
        return typeId <= MENU_TYPE_ID_BASE;
    }

    /**
     * Grid taps call onPreFliterProduct with longClick false before any cart add.
     */
    public interface OnProductGroupListListener {
        @Deprecated
        void onProductClick(int position, ProductModel productModel, boolean longClick);


        /**
         * 如果返回true代表自己处理完成,则不处理
         * 返回false 则代表需要继续添加进购物车
         *
         * @param position
         * @param productModel
         */
        boolean onPreFliterProduct(int position, ProductModel productModel, boolean longClick);

    }


}
