/*
 * Shows a horizontal strip of product categories, with an optional second strip for
 * sub-categories, above a paged grid of products, and adds tapped or scanned products to the
 * shopping cart. Category lists are built on a two-thread executor and applied on the main thread
 * through the handler. Product pages are read from the local database on the calling thread, sized
 * by queryParams, with the first page of each category cached in the order scene. EventBus
 * messages refresh counts, sell-out states, cart rows and whole lists, and search text is
 * debounced through the handler. initView must run first because it creates the handler, views and
 * adapters that the other methods use.
 */
package com.talvatia.pay.saas.fragment.product;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.AddNewProductActivity;
import com.talvatia.pay.saas.adapter.NewProductAdapter;
import com.talvatia.pay.saas.adapter.NewProductTypeAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectProductGroupDialog;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.message.ProductSellStatusMessage;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Category taps arrive through onProductTypeClick, grid taps through onItemClick and
 * onItemLongClick, and scanner input through onScannerResult. Subclasses supply the scene through
 * getScenesType and the tap action through onClickModel.
 */
public abstract class BaseProductTypeFragment extends BaseFragment implements NewProductTypeAdapter.OnPositionClickListener, OnItemMultiClickListener, OnScannerListener {
    /**
     * Intent extra key read in initView; its value replaces screenProduct, which is then passed
     * into every product and category query.
     */
    public static final String INTENT_SCREEN_PRODUCT = "screen_product";

   /**
    * 屏幕下所允许展示的商品分类个数
    */
    int displayTypeCount;

    /**
     * Message codes for the main-thread handler callback: 1 refreshes the single grid item whose
     * index is in obj, 2 refreshes the whole grid, 3 runs a search with obj as its text, and 4
     * replaces productList with the list carried in obj.
     */
    private final int MSG_UPDATE_PRODUCT_LIST_INDEX = 1;
    private final int MSG_UPDATE_PRODUCT_LIST = 2;
    private final int MSG_SEARCH_PRODUCT = 3;
    private final int MSG_CHANGE_PRODUCT_LIST = 4;

    /**
     * Type id of the synthetic "all goods" entry (allTypeModel), and the selection that
     * getProductTypes falls back to when the previous category is no longer listed.
     */
    private final long ALL_PRODUCT_TYPE = 0;
    /**
     * Initial page size only; onResumeCommon later overrides queryParams.pageCount with the column
     * count times 10, so 4 columns give 40 rows per page.
     */
    private final int CACHE_PRODUCT_COUNT = 50; //最多缓存50条

    protected boolean isSpecProduct; //是否是商品规格添加fragment

    protected List<ProductTypeModel> productTypelList = new ArrayList<>();
    /**
     * 各分类第一页商品的缓存
     */

    HashMap<Long, List<ProductModel>> firstPageProductMap = new HashMap<>();

    /**
     * The grid adapter is bound to this exact list object in initView, so it is always cleared and
     * refilled in place rather than reassigned.
     */
    private List<ProductModel> productList = new ArrayList<>();    //产品列表数据
    /**
     * Filled once from the database on the first SHOW_FIRST_PRODUCT_LIST and then reused for later
     * shows.
     */
    private List<ProductModel> firstProductList = new LinkedList<>(); //店内快单.
    /**
     * Snapshot of the last first page loaded for a real category (typeId above 0).
     */
    private List<ProductModel> allProductList = new ArrayList<>(0);
    private boolean isSearching = false;
    private boolean isSearchEnter = false;
    /**
     * When set, from the "shipment_goods_map" intent extra or setBookGoodsIds, its keys restrict
     * category queries and the map itself is passed as productCountMap into product queries.
     */
    protected Map<Long, Double> goodsIds = null; //只展示所选商品
    /**
     * Selected category id; set by category taps, by the fallback in applyProductTypes, and to -1
     * by reloadProductTypeData.
     */
    protected long typeId = ALL_PRODUCT_TYPE;
    private int typePosition = 0;
    private ProductTypeModel allTypeModel = new ProductTypeModel();

    private int mLayerType = -1;//是否需要多层显示.

    protected KeyBoardDialog keyBoardDialog;
    protected boolean isVerify = false;
    private boolean isOrderScene;//是否为点单或其它场景

    /**
     * Overwritten in initView with 130dp converted to pixels.
     */
    int displayTypeWidth = 120;     //列表中商品分类展示宽度

    /**
     * Shared by category loading, row index lookup, count and sell-out updates, and printing. It
     * is shut down in onDestroy, after which the executor rejects any new task.
     */
    private ExecutorService threadExecutors = Executors.newFixedThreadPool(2);
    private long currentRunnThreadId = 0;

    /**
     * Created on the main looper in initView; background tasks reach the views only through it.
     */
    private Handler handler;

    View baseView;

    RecyclerView productTypeListView;
    RecyclerView productGridView;
    RecyclerView productTypeChildView; //当商品分类中有子分类时需要显示
    SmartRefreshLayout smartRefreshLayout;

    GridLayoutManager gridLayoutManager;

    NewProductTypeAdapter productTypeAdapter;
    NewProductTypeAdapter productChildTypeAdapter;//子分类
    protected NewProductAdapter productAdapter;
    /**
     * When true at the end of getProductTypes, the ActivityManager.updateMainProduct flag is
     * cleared, marking the pending main product refresh as done.
     */
    private boolean hasRefreshTypes = true; //默认需要刷新商品类别
    protected TopMenuView topMenuView;
    /**
     * When true, queryProductTypeList skips desk-area category filtering even for desk-business
     * users.
     */
    public boolean fromLight; //快速收款进入，仅收款
    public DataConstants.SCREEN_PRODUCT screenProduct = DataConstants.SCREEN_PRODUCT.ALL_PRODUCT;
    /**
     * Desk whose area last filtered the categories; compared by term id to detect that the
     * listened desk has changed.
     */
    DeskInfoModel selectDeskInfo;
    /**
     * Re-read from the permission check on every onResumeCommon; it gates the trailing "add
     * product" tile and the barcode add flow.
     */
    boolean isCanAddProduct = false;
    protected boolean isBarCodeAddProduct = false;//扫码后添加商品

    /**
     * Product count for the "all goods" filter, set by getProductTypes when counts are requested
     * (-1 otherwise). A value above 5000 blocks searches that contain Chinese text.
     */
    protected long totalProductCount = 0;

    /**
     * Shared paging and filter state that load, search, load-more and category taps all mutate. It
     * is built in a field initializer, so getScenesType runs during construction, before any
     * subclass field has been initialized.
     */
    ProductQueryParams queryParams = new ProductQueryParams(getScenesType());

    /**
     * Passes every text change from the top menu into the debounce in searchTextChange.
     */
    private TopMenuView.OnSearchListener onSearchListener = new TopMenuView.OnSearchListener() {
        @Override
        public void onSearchChange(String text) {
            searchTextChange(text);
        }
    };

    private  boolean isQueryProductList = false;

    /**
     * A null view is stored but gets no listener.
     */
    public void setTopMenuView(TopMenuView topMenuView) {
        this.topMenuView = topMenuView;
        if (topMenuView == null) {
            return;
        }
        topMenuView.setOnSearchListener(onSearchListener);
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_product_list;
    }

    public void setBarCodeAddProduct(boolean barCodeAddProduct) {
        isBarCodeAddProduct = barCodeAddProduct;
    }

    /**
     * Set when a category load is submitted and cleared at the end of the background task; calls
     * to queryProductTypeList in between return at once.
     */
    private boolean requestProductType = false;
    /**
     * 初始化view
     */
    protected void initView() {
        // The order scene enables the first-page cache, the add-product tile, and the count
        // updates from UPDATE_LOCAL_PRODUCT_COUNT.
        isOrderScene = getScenesType() == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;

        if (getActivity().getIntent().hasExtra(INTENT_SCREEN_PRODUCT)) {
            screenProduct = (DataConstants.SCREEN_PRODUCT) getActivity().getIntent().getSerializableExtra(INTENT_SCREEN_PRODUCT);
        }
        if (getActivity().getIntent().hasExtra("shipment_goods_map")) {
            goodsIds = (Map<Long, Double>) getActivity().getIntent().getSerializableExtra("shipment_goods_map");
        }

        // The callback returns true for every message, including codes it does not handle.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_PRODUCT_LIST_INDEX: {
                        // The index comes from queryProductModelIndex, which sends it 100 ms after
                        // finding the row.
                        productAdapter.notifyItemChanged((int) msg.obj);
                        break;
                    }
                    case MSG_UPDATE_PRODUCT_LIST: {
                        productAdapter.notifyDataSetChanged();
                        break;
                    }
                    case MSG_SEARCH_PRODUCT: {
                        searchProduct((String) msg.obj, typeId);
                        break;
                    }
                    case MSG_CHANGE_PRODUCT_LIST: {
                        // Replaces the grid contents, clears the searching state, auto-adds a
                        // single match if one is pending, then lets updateProductListUI append the
                        // tile and refresh.
                        List<ProductModel> dataList = (List<ProductModel>) msg.obj;
                        productList.clear();
                        if (dataList.size() > 0) {
                            productList.addAll(dataList);
                        }
                        isSearching = false;
                        // A pending enter means a search that yields exactly one product should
                        // add it to the cart automatically.
                        if (isSearchEnter) {
                            addOnceProduct();
                            isSearchEnter = false;
                        }
                        updateProductListUI();
                        break;
                    }
                }
                return true;
            }
        });

        baseView = findViewById(R.id.baseView);
        productTypeListView = (RecyclerView) findViewById(R.id.productTypeListView);
        productGridView = (RecyclerView) findViewById(R.id.productGridView);

        // Horizontal strip of top-level categories; each tap reports back to this fragment through
        // onProductTypeClick.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        productTypeListView.setLayoutManager(linearLayoutManager);
        productTypeAdapter = new NewProductTypeAdapter();
        productTypeAdapter.setScenesType(getScenesType());
        productTypeListView.setAdapter(productTypeAdapter);
        productTypeAdapter.setOnPositionClickListener(this);
        //商品种类子分类
        productTypeChildView = (RecyclerView) findViewById(R.id.productTypeChildView);
        // Child strip uses a single-layer adapter and stays hidden until a category that has
        // children is tapped.
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(getContext());
        childLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productTypeChildView.setLayoutManager(childLayoutManager);

        productChildTypeAdapter = new NewProductTypeAdapter();
        productChildTypeAdapter.setFromType(NewProductTypeAdapter.FROM_PRODUCT_CHILD);
        productChildTypeAdapter.setLayerType(AppConst.ProductTypeLayer.ONE_LAYER);
        productTypeChildView.setAdapter(productChildTypeAdapter);
        productChildTypeAdapter.setOnPositionClickListener(this);
        productTypeChildView.setVisibility(View.GONE);


        // Column count comes from the product config; onResumeCommon applies it again so config
        // changes take effect on resume.
        gridLayoutManager = new GridLayoutManager(requireActivity(), SSAppConfig.getProductConfig().getProductRowCount());
        productGridView.setLayoutManager(gridLayoutManager);
        productGridView.setItemViewCacheSize(20);
        productAdapter = new NewProductAdapter(requireContext(), getScenesType());

        productGridView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this);
        // Binds productList by reference so later in-place changes show after a notify.
        productAdapter.setDataList(productList);
        displayTypeWidth = AppInfoUtils.dipToPx(130);

        EventBusHelp.register(this);
        // The "all" entry starts with count -1, type id 0 and parent 0; its name is set later to a
        // loading text or to "all goods (N)".
        allTypeModel.setProductCount(-1L);
        allTypeModel.setTypeId(ALL_PRODUCT_TYPE);
        allTypeModel.setPid(0L);

        queryParams.pageCount = CACHE_PRODUCT_COUNT;
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Only load-more is active. Each load-more bumps pageIndex and appends, and after every
        // query the enable flag is reset by whether the page came back full.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setDisableContentWhenLoading(true);

        smartRefreshLayout.setDisableContentWhenRefresh(true);


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page 1 and replaces the list instead of appending.
                queryParams.pageIndex = 1;
                queryProductListWithPage(false);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                queryParams.pageIndex ++;
                queryProductListWithPage(true);
            }
        });


        // Does anything only if isWeightEnable is already true at this point, so a subclass must
        // set it before initView runs.
        initWeight();

        // Without a login, the first load waits for onResumeCommon.
        if (LoginCtrl.getInstance().isLogin()) {
            onResumeCommon();
        }
    }

    /**
     * Auto-adds the only search match. The expected size counts the trailing add tile, so one
     * match plus the tile gives 2. The product is taken from index 0 of the adapter's current
     * list.
     */
    private void addOnceProduct() {
        int shouldCount = isHasAddNewProduct ?  2: 1;
        if (productList != null && productList.size() == shouldCount) {
            onSelectProduct(productAdapter.getDataList().get(0), true);
        }
    }

    /**
     * Set whenever the add tile is appended; nothing in this class clears it.
     */
    private boolean isHasAddNewProduct = false;

    private String busiModel;

    public void setBusiModel(String busiModel) {
        this.busiModel = busiModel;
    }

    /**
     * Falls back to "1" on first read when nothing has been set.
     */
    public String getBusiModel() {
        if (busiModel == null) {
            busiModel = "1";
        }
        return busiModel;
    }

    /**
     * @param confSpecGoods
     */
    public void setConfSpecGoods(String confSpecGoods) {
        // An unchanged value does nothing; a new one reloads from page 1 with an empty search.
        if (queryParams.confSpecGoods.equals(confSpecGoods)) {
            return;
        }
        queryParams.confSpecGoods = confSpecGoods;
        loadProductData();
    }

    /**
     * 检索商品异步数据处理
     *
     * @param text
     */
    public void searchTextChange(String text) {

        // Debounce: each call cancels the pending search and schedules a new one 500 ms later, so
        // typing "a", "ab", "abc" quickly runs one search for "abc". isSearching stays true until
        // a query finishes.
        isSearching = true;
        handler.removeMessages(MSG_SEARCH_PRODUCT);
        Message message = new Message();
        message.what = MSG_SEARCH_PRODUCT;
        message.obj = text;
        handler.sendMessageDelayed(message, 500);

    }

    /**
     * Always restarts at page 1 and trims the text, so input made only of spaces behaves like an
     * empty search and reloads the selected category.
     */
    private synchronized void searchProduct(String text, long typeId) {
        queryParams.pageIndex = 1;
        queryParams.seachText = text.trim();
        queryProductListWithPage(false);
    }


    /**
     * An empty search text routes queryProductListWithPage into the category branch.
     */
    public void loadProductData() {
        queryParams.pageIndex = 1;
        queryParams.seachText = "";
        queryProductListWithPage(false);
    }

    /**
     * loadMore为true时不会清屏
     * @param loadMore
     */
    private void queryProductListWithPage(boolean loadMore) {
        // Runs synchronously on the caller's thread. An empty search filters by the selected
        // category and updates the strip's selection; a non-empty search looks across all
        // categories by zeroing typeId and parentTypeId.
        if (TextUtils.isEmpty(queryParams.seachText)) {
            productTypeAdapter.setDataList(typeId, productTypelList);
            queryParams.typeId = typeId;
        } else {
            if (TextUtils.isEmpty(queryParams.seachText)) {
                productList.clear();
                productList.addAll(allProductList);
                productAdapter.notifyDataSetChanged();
                return;
            }

            // With, for example, 6000 products and Chinese text, the query is skipped and only a
            // toast is shown, leaving the current list as it was.
            if (totalProductCount > 5000 && StringHelp.isContainChinese(queryParams.seachText)) {
                toast(I18nUtils.getString(R.string.shang_pin_shu_liang_tai_da_dqing_bu_yao_shi_yong_zhong_wen_sou_suo_i));
                return;
            }

            queryParams.typeId = 0L;
            queryParams.parentTypeId = 0L;
        }
        List<ProductModel> pageList;
        long currTime = System.currentTimeMillis();
        queryParams.screenProduct = screenProduct;
        queryParams.productCountMap = goodsIds;

        // Cache only for the order scene, page 1 and no search, keyed by type id. Empty results
        // are not stored, so such a category is queried again each time. The cache is cleared when
        // categories reload and in onDestroyView.
        if (isOrderScene && queryParams.pageIndex == 1 && TextUtils.isEmpty(queryParams.seachText)) {
            List<ProductModel> cacheList = firstPageProductMap.get(queryParams.typeId);
            if (cacheList == null) {
                pageList = SqliteProductManager.getInstance().findProducts(queryParams);
                if (pageList != null && pageList.size() > 0) {
                    firstPageProductMap.put(queryParams.typeId, pageList);
                }
            } else {
                pageList = cacheList;
            }
        } else {
            pageList = SqliteProductManager.getInstance().findProducts(queryParams);
        }
        // A null result counts as an empty page.
        int currPageCount = pageList != null ? pageList.size() : 0;

        if (!loadMore) {
            productList.clear();
        }

        productAdapter.notifyDataSetChanged();
        // A full page means more rows may follow. With pageCount 40, 40 rows keep load-more on,
        // while 25 rows turn it off as the last page. finishLoadMore(0) stops the spinner at once.
        boolean enable = currPageCount >= queryParams.pageCount;
        smartRefreshLayout.setEnableLoadMore(enable);
        smartRefreshLayout.finishLoadMore(0);
        isSearching = false;
        if (isSearchEnter) {
            addOnceProduct();
            isSearchEnter = false;
        }
        // After a reset the rows replace the list; on load-more they follow the earlier pages.
        if (currPageCount > 0) {
            productList.addAll(pageList);
        }

        // Tile with goodsId 0, added only at the end of the data, in the order scene, with add
        // permission. onItemClick opens AddNewProductActivity for it and onItemLongClick ignores
        // it.
        if (!enable && isOrderScene && isCanAddProduct) {
            ProductModel addProductModel = new ProductModel();
            addProductModel.setGoodsId(0L);
            productList.add(addProductModel);
            isHasAddNewProduct = true;
        }

        // A new copy, so later appends to productList do not change it.
        if (currPageCount > 0 && queryParams.pageIndex == 1 && queryParams.typeId > 0) {
            allProductList = new ArrayList<>(pageList);
        }
    }

    /**
     * Compares simple class names, so any activity class with the same simple name as the main
     * activity also counts as the foreground main screen.
     */
    private boolean showProgressWithQuery() {
        if (ActivityManager.getInstance().getCurrentActivity().getClass().getSimpleName().equals(getMainActivity().getClass().getSimpleName())) {
            return true;
        }
        return false;
    }


    /**
     * 获取商品分类
     */
    public void queryProductTypeList(boolean dbChange) {
        // Builds the category list in the background. dbChange true forces a reload; otherwise a
        // reload happens only for a desk change or when no real categories are loaded yet.
        if (requestProductType) {
            return;
        }

        // More than one entry means real categories exist beyond the "all" entry; otherwise a
        // "loading" placeholder is shown until the load finishes.
        boolean hasProductTypeList = this.productTypelList != null && this.productTypelList.size() > 1;

        if (!hasProductTypeList) {
            allTypeModel.setTypeName(I18nUtils.getString(R.string.loadings));
            this.productTypelList.add(allTypeModel);
            productTypeAdapter.setDataList(this.productTypelList);
        }
        // Desk-area filtering applies only to desk-business users outside quick collection.
        boolean isHasDeskBusi = !fromLight && LoginCtrl.getInstance().getUserModel().isDeskBusi();

        /**
         * 切换桌号要刷新
         */
        DeskInfoModel currDeskInfo = isHasDeskBusi ? DeskStateManager.getInstance().getListenerDeskInfo() : null;

        // When not forced, a desk-business user reloads if the term id of the listened desk
        // differs from the stored one or either desk is null. The current desk is then stored for
        // the next comparison.
        if (!dbChange) {
            if (isHasDeskBusi) {
                if (selectDeskInfo != null && currDeskInfo != null && currDeskInfo.getTermId().equals(selectDeskInfo.getTermId())) {
                    dbChange = false;
                } else {
                    dbChange = true;
                }
                selectDeskInfo = currDeskInfo;
            }
        }

        if (dbChange || !hasProductTypeList) {
            requestProductType = true;
            List<Long> showTypeList = null;
            // Categories linked to the desk's area limit the strip; a missing area or id list
            // means no limit.
            if (isHasDeskBusi && currDeskInfo != null) {
                DeskAreaModel deskAreaModel = SqliteProductManager.getInstance().findDeskArea(currDeskInfo.getAreaId());
                // 计算展示的商品分类
                if (deskAreaModel != null && deskAreaModel.getAreaTypeIds() != null) {
                    showTypeList = deskAreaModel.getAreaTypeIds();
                }
            }
            List<Long> finalShowTypeList = showTypeList;

            long oldTypeId = typeId;
            if (typeId != oldTypeId) {
                productList.clear();
            }
            // Cached first pages may no longer match the new categories or counts, so they are
            // dropped.
            firstPageProductMap.clear();
            threadExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    // applyProductTypes posts its update to the same handler before the runnable
                    // below, and the main queue runs them in order. The new typeId is therefore
                    // already in place when the comparison runs, and products reload only if the
                    // selection moved.
                    long oldTypeId = typeId;
                    getProductTypes(true, finalShowTypeList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProductTypeList();
                            if (typeId != oldTypeId) {
                                loadProductData();
                            }
                        }
                    });
                    // Cleared on the worker thread right after posting, so a new request can start
                    // before the posted UI update has run.
                    requestProductType = false;
                }
            });
        }
    }




    /**
     * 根据商品分类更新界面
     */
    private void updateProductTypeList() {
        // Slot count comes from the config on every update; both the main and the child strip are
        // resized with it.
        displayTypeCount = SSAppConfig.getProductConfig().getProductTypeCount();
        mLayerType = updateProductTypeRecyclerView(productTypeListView, productTypeAdapter, productTypelList);
        updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, productChildTypeAdapter.getDataList());
    }

    private int updateProductTypeRecyclerView(RecyclerView recyclerView,
                                              NewProductTypeAdapter recyclerViewAdapter,
                                              List<ProductTypeModel> productTypeList) {
        // Slot width is the layout width minus a 5dp gap per slot, divided by the slot count. For
        // example, 1000px, a 10px gap and 5 slots give (1000 - 50) / 5 = 190px.
        int itemWidth = (int) ((layoutWidth - ViewHelps.dipToPx(5) * displayTypeCount) / (float) displayTypeCount);

        int layerType = AppConst.ProductTypeLayer.ONE_LAYER;
        int dataSize = productTypeList == null ? 0 : productTypeList.size();
        // When there are more types than fit in one row, layerType becomes DOUBLE_DISPLAY_LAYER, and AppViewManager
        // resizes the strip height to match.
        if (dataSize > displayTypeCount) {
            layerType = AppConst.ProductTypeLayer.DOUBLE_DISPLAY_LAYER;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        AppViewManager.getInstance().updateProductTypeHeight(layerType, layoutParams);

        recyclerView.setLayoutParams(layoutParams);
        recyclerViewAdapter.setLayerType(layerType);
        recyclerViewAdapter.setItemWidth(itemWidth);
        recyclerViewAdapter.setDataList(productTypeList);
        // Setting the adapter again makes the RecyclerView rebind every item with the new layer
        // type and width.
        recyclerView.setAdapter(recyclerViewAdapter);

        return layerType;
    }

    /**
     * Finds the first row with the same goodsId in a copy of productList, off the main thread, and
     * asks for just that row to be refreshed 100 ms later. Any exception is printed and dropped.
     */
    private void queryProductModelIndex(ProductModel productModel) {
        threadExecutors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ProductModel> dataList = new ArrayList<>(productList);
                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            ProductModel list = dataList.get(i);
                            if (list != null && list.getGoodsId() == productModel.getGoodsId()) {
                                Message message = new Message();
                                message.obj = i;
                                message.what = MSG_UPDATE_PRODUCT_LIST_INDEX;
                                handler.sendMessageDelayed(message, 100);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {

        // Pending handler messages are dropped so no delayed refresh touches the adapter after the
        // view is gone.
        EventBusHelp.unregister(this);
        firstPageProductMap.clear();
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The executor outlives view re-creation and stops only when the fragment itself is
        // destroyed.
        threadExecutors.shutdown();
        super.onDestroy();
    }

    /**
     * Dispatches bus messages on the main thread by their what code.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage msg) {
        switch (msg.what) {
            case MessageType.UPDATE_LOCAL_PRODUCT_COUNT: {//检测剩余数量
                // 如果更新订单步骤的商品信息，不用查数据库，直接修改模型数据即可
                if (isOrderScene) {
                    try {
                        ProductCountMessage countMessage = (ProductCountMessage) msg;
                        threadExecutors.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ProductModel> dataList = new ArrayList<>(productList);
                                int listSize = dataList.size();
                                int index = 0;
                                for (ProductModel productModel : dataList) {
                                    if (index >= listSize) {
                                        break;
                                    }
                                    int countIndex = countMessage.goodIds.indexOf(productModel.getGoodsId());
                                    if (countIndex >= 0) {
                                        productModel.setGoodsCount(countMessage.counts.get(countIndex));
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
                break;
            }
            case MessageType.UPDATE_SELL_OUY_PRODUCT: {//检测售罄等
                try {
                    ProductSellStatusMessage changeSellCountMessage = (ProductSellStatusMessage) msg;
                    //修改售罄状态
                    final List<ProductModel> sellDataList = new ArrayList<>(productList);
                    threadExecutors.execute(new Runnable() {
                        @Override
                        public void run() {
                            int resultCheckCount = 0;
                            for (int i = 0; i < sellDataList.size(); i++) {
                                ProductModel productModel = sellDataList.get(i);
                                if (productModel == null) {
                                    continue;
                                }
                                int countIndex = changeSellCountMessage.goodIds.indexOf(productModel.getGoodsId());
                                if (countIndex >= 0) {
                                    productModel.setIsSellOut(changeSellCountMessage.sellOut);
                                    productModel.setSaleCopiesLimit(StringHelp.formatDoubleCount(changeSellCountMessage.saleCopiesLimit));
                                    resultCheckCount++;
                                }
                                if (resultCheckCount == changeSellCountMessage.goodIds.size()) {
                                    break;
                                }
                            }
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PRODUCT_LIST, 100);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MessageType.UPDATE_PRODUCT: {//商品列表更新
                int scenesType = getScenesType();

                // Only these four scenes react. A message flagged updateGoodsList forces a
                // category reload, reloads products from page 1 and shows a toast.
                if (scenesType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES
                        || scenesType == AppConst.ShopCartScenes.STOCK_SCENES
                        || scenesType == AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES
                        || scenesType == AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS
                ) {
                    if (((ProductUpdateMessage) msg).updateGoodsList) {
                        hasRefreshTypes = true;
                        queryProductTypeList(true);
                        loadProductData();
                        toast(I18nUtils.getString(R.string.toast_product_update));
                    }

                } else {
                    return;
                }
                break;
            }
            case MessageType.SYNC_SHOP_DATA: {
                syncShopData();
                break;
            }
            case MessageType.VERIFY_SHOP_PWD: {
                // Only recorded here for subclasses to read.
                isVerify = true;
                break;
            }
            case MessageType.PRINT_ALL_PRODUCTS: {//现有商品盘点
                // Runs only in the subclass with this simple name. After the user picks groups,
                // every product is loaded off the main thread and printed. The progress dialog
                // closes through the startPrint callback, or through a posted runnable when there
                // are no products.
                if (!"CheckProductRightFragment".equals(getClass().getSimpleName())) {
                    return;
                }
                DialogUtils.showSelecProductGroupDialog(requireActivity(), productTypelList, new SelectProductGroupDialog.PrintCheckProductListener() {
                    @Override
                    public void selectGroup(boolean isPrintNoStockProduct, List<ProductTypeModel> selectTypes) {
                        ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.toast_ready_to_print));
                        threadExecutors.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ProductModel> allDataList = SqliteProductManager.getInstance().findProducts(0L, getScenesType());
                                if (allDataList != null && allDataList.size() >= 1) {
                                    PrintManager.getInstance().printAllProducts(selectTypes, allDataList, isPrintNoStockProduct, new PrintManager.PrinterListener() {
                                        @Override
                                        public void startPrint() {
                                            ActivityManager.getInstance().dismissDialog();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityManager.getInstance().dismissDialog();
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
                break;
            }

            case MessageType.SHOP_CART: {//同步桌台购物车信息
                try {
                    final ShopCartMessage shopCartMessage = (ShopCartMessage) msg;
                    // Messages for other scenes are ignored. A message with a product refreshes
                    // just that row; without one, the whole grid is refreshed after 100 ms.
                    if (shopCartMessage.sceneType != getScenesType()) {
                        return;
                    }
                    if (shopCartMessage.productModel != null) {
                        queryProductModelIndex(shopCartMessage.productModel);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PRODUCT_LIST, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case MessageType.HIDE_FIRST_PRODUCT_LIST: {//恢复正常商品列表
                hideFirstProductList();
                break;
            }
            case MessageType.SHOW_FIRST_PRODUCT_LIST: {//显示店内快单商品
                showFirstProductList();
                break;
            }
        }
    }


    /**
     * Empty hook called on SYNC_SHOP_DATA; subclasses override it.
     */
    public void syncShopData() {

    }

    protected void getProductTypes(boolean includeCount, List<Long> showTypeList) {

        // This builds a new list object, so other holders of the old reference will not see the
        // new types.
        List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(getScenesType(), 0L, goodsIds != null ? goodsIds.keySet() : null, includeCount, screenProduct);
        // Runs on a worker thread. startTypeId records the selection at the start so
        // applyProductTypes can tell whether the user has picked another category since.
        long startTypeId = typeId;
        long newTypeId = startTypeId;

        // Desk path: only listed categories are kept and the first one left is selected, with no
        // "all" entry. For example, a list [3, 5] and categories [1, 3, 5] give [3, 5] with 3
        // selected.
        if (showTypeList != null && showTypeList.size() > 0) {
            Iterator<ProductTypeModel> iterator = typeList.iterator();
            while (iterator.hasNext()) {
                ProductTypeModel productTypeModel = iterator.next();
                if (!showTypeList.contains(productTypeModel.getTypeId())) {
                    iterator.remove();
                }
            }
            // deskAreaModel的typeId有关联才需要处理
            if (typeList.size() > 0) {
                newTypeId = typeList.get(0).getTypeId();
            }
        } else {

            // Unfiltered path: the total is counted and an "all goods (N)" entry is put first. The
            // selection is kept only if an entry's getId equals it; otherwise it falls back to
            // all.
            ProductQueryParams productQueryParams = new ProductQueryParams(getScenesType());
            productQueryParams.typeId = ALL_PRODUCT_TYPE;
            productQueryParams.goodsIds = goodsIds != null ? goodsIds.keySet() : null;
            productQueryParams.screenProduct = screenProduct;
            totalProductCount = includeCount ? SqliteProductManager.getInstance().findProductCount(productQueryParams) : -1;
            allTypeModel.setTypeName(I18nUtils.getString(R.string.productlist_all_goods) + (includeCount ? ("(" + totalProductCount + ")") : ""));
            typeList.add(0, allTypeModel);
            boolean findParentProduct = false;
            if (startTypeId != ALL_PRODUCT_TYPE) {
                for (ProductTypeModel productTypeModel : typeList) {
                    if (productTypeModel.getId() == startTypeId) {
                        findParentProduct = true;
                        break;
                    }
                }
            }
            if (!findParentProduct) {
                newTypeId = ALL_PRODUCT_TYPE;
            }
        }
        applyProductTypes(typeList, startTypeId, newTypeId);
        if (hasRefreshTypes) {
            ActivityManager.getInstance().updateMainProduct = false;
        }
    }

    /**
     * The list and selection are assigned on the main thread. The selection changes only if typeId
     * still equals the value seen when the load began, so a tap during loading wins.
     */
    private void applyProductTypes(List<ProductTypeModel> typeList, long startTypeId, long newTypeId) {
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                productTypelList = typeList;
                if (typeId == startTypeId) {
                    typeId = newTypeId;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            handler.post(apply);
        }
    }

    private void showFirstProductList() {
        // Loaded once; if the database returns none, the adapter keeps its current list.
        if (firstProductList.size() == 0) {
            firstProductList.addAll(SqliteProductManager.getInstance().getFirstOrderProductList());
        }

        if (firstProductList.size() == 0) {
            return;
        }
        productAdapter.setDataList(firstProductList);
    }


    private void hideFirstProductList() {
        // Rebinds the normal list after the quick-order view.
        productAdapter.setDataList(productList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        //隐藏时将商品检索置空
        if (hidden) {
            // Hiding clears any search and reloads the selected category.
            searchProduct("", typeId);
        }
    }

    @Override
    public void onResumeCommon() {
        super.onResumeCommon();
        // Permission and column count are refreshed on each resume, and the page size becomes
        // columns times 10.
        isCanAddProduct = AppPermissionHelps.hasAddProduct();
        long current = System.currentTimeMillis();
        gridLayoutManager.setSpanCount(SSAppConfig.getProductConfig().getProductRowCount());
        queryParams.pageCount = gridLayoutManager.getSpanCount() * 10;
        // Forces a category reload only in the order scene when ActivityManager.updateMainProduct
        // is set; getProductTypes then clears that flag.
        hasRefreshTypes = isOrderScene && ActivityManager.getInstance().updateMainProduct;
        queryProductTypeList(hasRefreshTypes);
        // Products reload when nothing is loaded yet or when a refresh was forced.
        if (productList.isEmpty() || hasRefreshTypes) {
            loadProductData();
        }

        // This fragment becomes the target for scanner input.
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        XLog.d(" onResumeCommon 刷新耗时：" + (System.currentTimeMillis() - current));
    }

    @Override
    public void onPauseCommon() {
        super.onPauseCommon();
    }

    @Override
    public void onScannerResult(String result) {
        // Only a visible fragment with a non-empty code reacts. The order scene first checks for a
        // pre-packaged code and adds its product with the parsed count. Otherwise a barcode lookup
        // with no match goes to checkAddProduct, exactly one match is added, and several matches
        // add nothing.
        if (isVisible() && result != null && result.length() > 0) {
            XLog.i(TAG + " 处理扫描到的商品信息");
            PayQueryManager.getInstance().setPrePayScanCode(null);
            //存在预包装商品
            CartProductModel prePkgProduct = null;
            if (isOrderScene) {
                prePkgProduct = CartHelps.isPrePkgProduct(result, getScenesType());
            }
            if (isOrderScene && prePkgProduct != null) {
                onSelectProduct(prePkgProduct.getProductModel(), true, prePkgProduct.getCount());
                return;
            }
            List<ProductModel> productModelList = SqliteProductManager.getInstance().getProductWithBarcode(result, getScenesType());
            if (productModelList == null || productModelList.isEmpty()) {
                checkAddProduct(result);
            } else if (productModelList.size() <= 1) {
                onSelectProduct(productModelList.get(0), true);
            }

        }

    }

    /**
     * Always announces that no product was found. The add flow opens only with barcode-add on, add
     * permission and the auto-add config; the retail app uses a dialog, others an activity with
     * the barcode. Returns whether the add flow was opened.
     */
    private boolean checkAddProduct(String barcode) {
        //点餐 台桌界面 开启条形码添加商品配置 商品信息为空 弹窗
        VoiceSpeaker.getInstance().speakNoProduct();
        if (isBarCodeAddProduct && isCanAddProduct && SSAppConfig.getProductConfig().isAutoAddBarcodeProduct()) {
            if (SettingConst.isRetailApp) {
                DialogUtils.showAddBarcodeProductDialog(getMainActivity(), barcode);
            } else {
                Intent intent = new Intent(getMainActivity(), AddNewProductActivity.class);
                intent.putExtra("scanBarcode", barcode);
                startActivity(intent);
            }
            return true;
        } else {
            toast(R.string.no_barcode_product);
            return false;
        }
    }

    /**
     * Takes the explicit quantity, such as the count parsed from a pre-packaged code.
     */
    protected void onSelectProduct(ProductModel productModel, boolean useAnim, double buyCount) {
        CartHelps.addProductToCart(getMainActivity(), productModel, useAnim, buyCount);
    }


    protected void onSelectProduct(ProductModel productModel, boolean useAnim) {

        onSelectProductWithDeviceInput(productModel, useAnim);
    }

    protected void onSelectProductWithDeviceInput(ProductModel productModel, boolean useAnim) {
        // A temporary product is not added straight away; it becomes the cart's current item and
        // opens the edit dialog.
        if (productModel.isTempGood()) {//临时商品
            ShopCartManager.getInstance().cartProductModel = new CartProductModel(productModel.getStartSellCopies(), productModel);
            DialogUtils.showEditOrderProductDialog(getMainActivity(), ShopCartManager.getInstance().cartProductModel, -1);
            return;
        }

        // Uses the minimum sell quantity, or 1 when that is 0 or negative; for example 0.5 stays
        // 0.5 and 0 becomes 1.
        double addCount = productModel.getStartSellCopies();
        if (addCount <= 0) {
            addCount = 1;
        }

        // Products that need more input (config to show info, spec links, changeable price) go
        // through CartHelps with quantity 0.0; others are added directly with addCount.
        if (SSAppConfig.getProductConfig().isScanShowInfo()
                || productModel.isHasSpecRelate()
                || productModel.isChangePriceProduct()) {
            CartHelps.addProductToCart(getMainActivity(), productModel, true, 0.0);
        } else {
            ShopCartManager.getInstance().addProduct(productModel, addCount);
        }
    }


    public void setBookGoodsIds(Map<Long, Double> bookGoodsIds) {
        // Takes effect on the next category and product queries.
        goodsIds = bookGoodsIds;
    }

    @Override
    public void onProductTypeClick(int fromType, int position, ProductTypeModel data, List<ProductTypeModel> childList) {

        // A category with children shows the child strip and uses its pid as parentTypeId. One
        // without children hides the child strip, unless the tap came from fromType 2, and clears
        // parentTypeId. Both cases reload from page 1.
        typeId = data.getTypeId();
        if (childList != null && childList.size() > 0) {
            queryParams.parentTypeId = data.getPid();
            updateProductTypeRecyclerView(productTypeChildView, productChildTypeAdapter, childList);
            productTypeChildView.setVisibility(View.VISIBLE);
        } else {
            if (fromType != 2) {
                productTypeChildView.setVisibility(View.GONE);
            }
            queryParams.parentTypeId = 0L;
        }
        loadProductData();
    }

    private void updateProductListUI() {
        // Closes the progress dialog only when the main activity is in front.
        if (showProgressWithQuery()) {
            ActivityManager.getInstance().dismissDialog();
        }

        // The order scene with this permission gets the add tile appended after the rows.
        if (isOrderScene && AppPermissionHelps.actionCheckPermission("501133")) {
            ProductModel addProductModel = new ProductModel();
            addProductModel.setGoodsId(0L);
            isHasAddNewProduct = true;
            productList.add(addProductModel);
        }
        productAdapter.notifyDataSetChanged();
        isQueryProductList = false;
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {
        // Positions beyond the adapter's current list are ignored. The goodsId 0 tile opens the
        // add screen, passing the selected category when it is a real one.
        if (position >= productAdapter.getDataList().size()) {
            return;
        }
        ProductModel productModel = productAdapter.getDataList().get(position);
        if (productModel.getGoodsId() == 0) {
            Intent intent = new Intent(getActivity(), AddNewProductActivity.class);
            if (typeId > 0) {
                intent.putExtra("_index", typeId);
            }
            startActivity(intent);
            return;
        }
        // The weigh product is recorded first so scale readings apply to the product just tapped.
        onPreClickProductModel(productModel);
        onClickModel(productModel);
    }

    /**
     * Called from the queryParams field initializer, so it must not rely on subclass fields.
     */
    public abstract int getScenesType();

    protected abstract void onClickModel(ProductModel productModel);

    protected void onLongClickModel(ProductModel model, int position) {

    }

    @Override
    public void onItemLongClick(final int position) {
        // Long presses on an empty list, an out-of-range position, a null row or the add tile are
        // ignored.
        if (productAdapter.getDataList().isEmpty() || position >= productAdapter.getDataList().size()) {
            return;
        }
        ProductModel productModel = productAdapter.getDataList().get(position);
        boolean isSellOut = productModel == null || productModel.getGoodsId() == 0;
        if (isSellOut) {
            return;
        }
        onLongClickModel(productModel, position);
    }

    //重新加载商品分类
    public void reloadProductTypeData() {
        // -1 matches no category, so the reload replaces it: in the unfiltered path no entry
        // matches, giving ALL_PRODUCT_TYPE. Clearing the list also makes the "loading" placeholder
        // appear.
        typeId = -1;
        productTypelList.clear();
        queryProductTypeList(true);
    }

    protected ProductModel weightProductModel;

    private TextView weightCountTv;
    protected boolean isWeightEnable = false;

    private void onPreClickProductModel(ProductModel productModel) {
        // Keeps the last tapped weighed product so scale readings apply to it; any other product
        // clears it.
        if (productModel.isWeighGoods()) {
            weightProductModel = productModel;
        } else {
            weightProductModel = null;
        }

    }

    private void initWeight() {
        // Registers for scale readings and starts the scale only when weighing is enabled.
        if (!isWeightEnable) {
            return;
        }

        FyWeightViewManager.getInstance().setFyWeightListener(fyWeightListener);
        FyWeightViewManager.getInstance().startWeight();
    }

    public void setWeightCountTv(TextView weightCountTv) {
        this.weightCountTv = weightCountTv;
        // Shows the last positive reading at once instead of waiting for the next one.
        double lastVal = FyWeightViewManager.getInstance().getLastVal();
        if (lastVal > 0) {
            updateWeightCount(lastVal);
        }
    }

    FyWeightViewManager.FyWeightListener fyWeightListener = new FyWeightViewManager.FyWeightListener() {
        @Override
        public void notifyWeight(double weight, boolean weightChange) {
            updateWeightCount(weight);
        }
    };

    private void updateWeightCount(double weight) {
        try {
            // Nothing is shown without a weighed product, a target view and weighing enabled.
            if (weightProductModel == null || weightCountTv == null || !isWeightEnable) {
                return;
            }

            // The unit comes from the keyboard dialog's tag when present, else from the product's
            // stock unit, and the kilogram reading is converted into it. Any exception is printed
            // and dropped.
            TextView tvSecondTitleLeftTop = keyBoardDialog.getTvSecondTitleLeftTop();
            String flowUnit = weightProductModel.getStockUnit();
            if (tvSecondTitleLeftTop != null && tvSecondTitleLeftTop.getTag() != null) {
                flowUnit = tvSecondTitleLeftTop.getTag().toString();
            }
            double trueWeight = AmtHelps.kgToUnitCount(flowUnit, weight);
            weightCountTv.setText(StringHelp.formatDoubleCount(trueWeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
