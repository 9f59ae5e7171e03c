/*
 * Keeps one shared shopping cart for the whole app and rebuilds its totals whenever its rows
 * change. Rows added in this session live in newProductList. Rows of an already-placed order are
 * loaded into orderProductList by buyHeavyOrderProduct. Mutators such as addProduct,
 * changeProductCount and removeIndexProduct edit newProductList and then call notifyChange. In the
 * ordering scene, notifyChange adds box, deposit and gas rows, prices the new rows through
 * AppCalcManager (collision split, goods discounts, buy-gift and exchange-buy data), merges rows
 * with the same UUID, and rebuilds productList plus its parallel UUID and id lists. It then posts
 * a ShopCartMessage on the event bus. Other scenes skip the discount engine and only rebuild the
 * lists and a count.
 */
package com.talvatia.pay.saas.cart;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartCouponModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.BuyGiftRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 购物车管理（单例）
 */
public final class ShopCartManager {
    /**
     * Tag for the per-instance logger and the prefix of several XLog lines.
     */
    private final static String TAG = "ShopCartManager";
    /**
     * Sentinel held in editDetailNo when no row is being edited; checkEditIndex compares against
     * it and falls back to it when the edited row has gone.
     */
    private final static long NONE_DETAIL_NO = -1;
    /**
     * Sentinel index meaning no position; editIndex holds it when nothing is edited, and
     * removeIndexProduct returns at once when given it.
     */
    private final static int NONE_INDEX = -1;
    /**
     * jarSort given to every row in addNewUpdateIndex, and the starting cartSort of promotion
     * cashier rows in updateCartList. Those rows start at 99999, above the 1000-down and 5000-up
     * addIndex values of normal rows, so cartSortList puts them last.
     */
    private final static int SORT_MAX = 99999;
    private final static int SORT_MIN = 0;

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object and
     * all cart state below is shared app-wide.
     */
    private final static ShopCartManager instance = new ShopCartManager();

    /**
     * Returns the one shared instance; no constructor is declared, so callers reach the cart only
     * through this method.
     */
    public static ShopCartManager getInstance() {
        return instance;
    }

    /** 新添加商品 + 订单商品 */
    private List<CartProductModel> productList = new ArrayList<>(30);

    /**
     * Maps thirdDetailNo to its row for both new and ordered rows; calcProductTotal rebuilds it on
     * each ordering-scene notify, and updateCurrentPayAmt and getCartProductByThirdDetailNo read
     * it.
     */
    private Map<String, CartProductModel> productListMap = new HashMap<>(30);

    /**
     * Product type id to summed quantity of new plus ordered rows; updateProductTypeCountMap
     * clears and refills it on every notify and leaves it empty when the config flag is off.
     */
    private final Map<Long, Double> productTypeCountMap = new HashMap<>(30);

    /**
     * Rows added in this session and not yet ordered; the discount pipeline rebuilds this list in
     * updateCartList, and margeProductList can replace it with a new list instance.
     */
    private List<CartProductModel> newProductList = new ArrayList<>(30);
    /** 订单商品 */
    private List<CartProductModel> orderProductList = new ArrayList<>(30);
    /** 订单中所有商品ID */
    private List<Long> orderProductIdList = new ArrayList<>(30);
    /**
     * UUIDs in the same order as productList, so a UUID's index is its row's position; addProduct
     * looks up merge candidates here and removeProduct(String) finds the index to drop.
     */
    private List<String> productUUIDList = new ArrayList<>(30);
    /**
     * Ids in productList order; calcProductTotal stores getGoodsId in the ordering scene while the
     * other scenes store getId in notifyChange.
     */
    private List<Long> productIdList = new ArrayList<>(30);

    /**
     * Coupon data keyed by row UUID, filled from the loaded order by
     * AppCalcUtils.updateCartGroupMap and by updateLightCouponDisMap; getCouponNoDisNum reads it.
     */
    private HashMap<String, CartCouponModel> productCouponMap = new HashMap<>();
    /**
     * Group-pay entries handed to AppCalcUtils.updateLightCouponDisMap together with the coupon
     * map, and returned by getLightGroupPayList.
     */
    private List<GroupPayModel> groupPayList = new ArrayList<>();
    private Logger Log = XLog.tag(TAG).build();
    /** 单子模式 */
    private int orderCartMode = AppConst.OrderCartMode.NONE;
    /**
     * Recomputed by calcProductTotal: true when at least one new row carries isRefund;
     * resetNewData(true) sets it false.
     */
    private boolean isRefundMode;
    /** 细单序号 */
    private int detailNoIndex = 99999;
    /** 排队号 */
    private int queueNumIndex = 0;
    private boolean lockCart;//锁定购物车 不让添加商品
    /**
     * Set by clearProducts and buyHeavyOrderProduct, sent once in the next ShopCartMessage and
     * then reset by notifyChange, so only the first message after a clear carries it.
     */
    private boolean isClear;
    /**
     * Stored and returned only; resetAll sets it false.
     */
    private boolean isHeavyCellProduct;

    /**
     * Number of new rows that need weighing, counted in calcProductTotal for desk merchants only.
     */
    private int newWeightCount;
    /**
     * Quantity of new rows, where each weighed row counts as 1; resetNewData(false) zeroes it
     * before each recount.
     */
    private double newProductCount;
    /**
     * New-row amounts taken from the calc response in calcProductTotal: newAmt before discounts
     * and newDisAmt after them; resetNewData zeroes only newDisAmt.
     */
    private long newAmt;
    private long newDisAmt;

    /**
     * Order-side figures filled in buyHeavyOrderProduct from the loaded order and zeroed by
     * resetOrderData; orderAmt is taken from getOrderDisAmt and orderDisAmt from getGoodsDisAmt.
     */
    private double orderCount;
    private long orderTotalPayAmt;
    private long orderAmt;
    private long orderDisAmt;
    /** 单品总优惠 折扣+代金券 */
    private long singleGoodsDisAmt;

    /**
     * Combined new plus order figures, written in calcProductTotal (or the count alone in
     * non-ordering scenes) and zeroed by resetTotalData at the start of each notify.
     */
    private double totalCount;
    private long totalAmt;
    private long totalDisAmt;
    private long totalSingleDisAmt;

    /** 是否忽略套餐盒价格 */
    public boolean isIgnorePackageBox;
    /** 是否忽略押金 */
    public boolean ignoreDepositAmt;
    /** 押金金额 */
    public long tableDepositAmt;

    /** 场景类型 */
    private int sceneType = AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
    /** 是否忽略同一商品 默认不忽略 如果忽略 相同的商品不合并 */
    public boolean ignoreSameProduct = false;
    /**
     * addIndex handed out to rows added at the head, counting down from 1000, so a newer head row
     * sorts ahead of older ones under cartSortList.
     */
    private int cartSortIndex = 1000;
    /**
     * addIndex for rows appended at the tail, counting up from 5000, so tail rows sort after all
     * head rows and in the order they were added; for example 5000, 5001, 5002.
     */
    private int cartSortAddIndex = 5000;
    private boolean isActionAddProduct = false;
    public CartProductModel cartProductModel;
    /**
     * Latest response from AppCalcManager.getCartDisCalcRspData; calcProductTotal takes the
     * new-row amounts from it and getBuyActivityData reads the exchange-buy part.
     */
    private OrderDisCalcRspData orderDisCalcRspData;
    /**
     * Temporary goods id last read from SqliteProductManager; the box, deposit and extra-product
     * helpers share it, and a value of 0 or below means no temporary product is set up.
     */
    public long tempGoodId;
    /**
     * When true, calcProductDisList marks every row as fixed price and calcBuyGiftPromotion does
     * nothing.
     */
    public boolean isBookOrder = false;
    private OrderModel lightOrderModel;
    /**
     * Detail number of the row being edited, or -1; margeProductList keeps this row as the one
     * that survives a merge, and checkEditIndex turns it into editIndex.
     */
    private long editDetailNo = -1L;
    /**
     * Position of the edited row in newProductList after the latest sort, or -1; only
     * checkEditIndex writes it.
     */
    private int editIndex = -1;
    /**
     * Plain flag with a getter and setter; resetNewData(true) sets it back to true.
     */
    private boolean showBuyActivity = true;
    /**
     * Passed to the collision calculation and used by updateCellBoxInfo to count every row for the
     * box instead of only rows flagged for packaging.
     */
    public boolean isCellProduct;
    /**
     * Single-product merchant mode: in the ordering scene addProduct empties the cart before each
     * add, and setOneProductBusi switches between this mode and the saved multi-row list.
     */
    private boolean isOneProductBusi;
    /**
     * Last row added in single-product mode; setOneProductBusi, addOneProduct and
     * updateWeightCount reuse it, and clearOneCartModel drops it.
     */
    private CartProductModel oneCartModel;
    /**
     * Copy of newProductList taken on each ordering-scene notify for canteen merchants in
     * multi-row mode; setOneProductBusi(false) puts it back into the cart.
     */
    private List<CartProductModel> moreCartList = new ArrayList<>();
    /**
     * Set by updateCurrentPayAmt when a row's pay amount differs from the incoming one; only the
     * setter clears it.
     */
    private boolean preCalculatedGoodsPayAmtChanged;
    /**
     * Start time written by giftProgressBefour and read by checkPromotionResult to log how long
     * the buy-gift calculation took.
     */
    private long startTime;

    /**
     * Detail number to row map with two writers: giftProgressBefour fills it with the rows sent to
     * the buy-gift calc, and updateCartMap refills it after each discount pass;
     * getCartModelWithDetailNo reads whichever ran last.
     */
    private Map<Long, CartProductModel> cartMap = new HashMap<>();
    /**
     * Detail data of the rows sent to the buy-gift calculation; the calc may change their
     * quantities, and checkPromotionResult copies them back to the rows.
     */
    List<ItemDisDetailData> tempItemList = new LinkedList<>();


    /**
     * 获取 新添加+订单 的完整商品
     *
     * @return
     */
    public List<CartProductModel> getProductList() {
        // Returns the internal list itself, not a copy, so a caller's edits change cart state;
        // notifyChange clears and refills it on every recount.
        return productList;
    }

    public Map<Long, Double> getProductTypeCountMap() {
        // Read-only view over the live map, so it reflects later rebuilds but cannot be used to
        // change them.
        return Collections.unmodifiableMap(productTypeCountMap);
    }

    /** 获取新添加不包含单品附加 */
    public List<CartProductModel> getProductNoExtList() {
        // An empty cart returns the same list object; otherwise a filtered copy is returned.
        if (productList.isEmpty()) {
            return productList;
        }
        return getProductNoExtList(productList);
    }

    /**
     * 获取本次新添加的商品
     *
     * @return
     */
    public List<CartProductModel> getNewProductList() {
        return newProductList;
    }

    /**
     * 获取订单中所有商品
     *
     * @return
     */
    public List<CartProductModel> getOrderProductList() {
        return orderProductList;
    }

    /** 获取订单中商品不包含单品附加 */
    public List<CartProductModel> getOrderProductNoExtList(boolean isNoPackageExt) {
        if (orderProductList.isEmpty()) {
            return orderProductList;
        }
        return getProductNoExtList(orderProductList);
    }

    /** 根据orderModel,剔除商品中的附加商品 */
    private List<CartProductModel> getProductNoExtList(List<CartProductModel> fromList) {
        // Works on a copy so removing rows here leaves the source list untouched; rows with no
        // order model (new rows) are always kept.
        List<CartProductModel> newCartList = new ArrayList<>(fromList);
        Iterator<CartProductModel> it = newCartList.iterator();
        while (it.hasNext()) {
            CartProductModel cartProductModel = it.next();
            // Only ordered rows carry an order model, so only they can be dropped as free extra
            // products.
            if (cartProductModel.getOrderProductModel() != null) {
                if (cartProductModel.getOrderProductModel().isExtFreeProduct()) {
                    it.remove();
                }
            }
        }
        return newCartList;
    }

    public List<Long> getOrderProductIdList() {
        return orderProductIdList;
    }

    public List<String> getProductUUIDList() {
        return productUUIDList;
    }

    public OrderModel getLightOrderModel() {
        return lightOrderModel;
    }

    public void setLightOrderModel(OrderModel lightOrderModel) {
        this.lightOrderModel = lightOrderModel;
    }

    public boolean hasLightOrderModel() {
        return lightOrderModel != null;
    }

    public void clearLightOrderModel() {
        this.lightOrderModel = null;
    }

    public int getCount() {
        // Size of the combined list; in the ordering scene this includes ordered rows, so it is
        // not the number of new rows.
        return productList.size();
    }

    public void setShowBuyActivity(boolean showBuyActivity) {
        this.showBuyActivity = showBuyActivity;

    }

    public boolean isShowBuyActivity() {
        return showBuyActivity;
    }

    /**
     * 获取购物车商品总数量（新添加+已下单）
     */
    public double getTotalCount() {
        // New quantity plus order quantity from the last recount; weighed rows count as 1 each,
        // and in non-ordering scenes it is the sum of absolute counts.
        return totalCount;
    }

    /**
     * 获取总金额(折前)
     *
     * @return
     */
    public long getTotalAmt() {
        // Order amount plus new amount before discounts, from the last ordering-scene recount.
        return totalAmt;
    }

    /** 获取总金额(拆分当前实际应付金额) */
    public long getTotalDisAmt() {
        // New amount after discounts plus the order-side discounted amount, from the last recount.
        return totalDisAmt;
    }

    /** 所有单品优惠总金额 */
    public long getTotalSingleDisAmt() {
        return totalSingleDisAmt;
    }

    /**
     * 获取选购商品数量
     */
    public double getNewProductCount() {
        return newProductCount;
    }

    /**
     * 获取选购总金额(折前)
     * 不包含订单
     *
     * @return
     */
    public long getNewAmt() {
        return newAmt;
    }

    /** 不包含订单 */
    public long getNewDisAmt() {
        return newDisAmt;
    }

    /** 获取已下单数量 */
    public double getOrderCount() {
        return orderCount;
    }

    /**
     * 获取所有商品的已付总金额(多笔)
     */
    public long getOrderTotalPayAmt() {
        return orderTotalPayAmt;
    }

    /** 获取已下单总金额(折前) */
    public long getOrderAmt() {
        return orderAmt;
    }

    /** 获取已下单总金额(折后) */
    public long getOrderDisAmt() {
        return orderDisAmt;
    }

    /** 单品（商品+代金券 优惠总金额) */
    public long getSingleGoodsDisAmt() {
        return singleGoodsDisAmt;
    }

    public int getNewWeightCount() {
        return newWeightCount;
    }

    /** 是否锁定不允许添加商品 */
    public boolean isLockCart() {
        return lockCart;
    }

    /**
     * 锁定购物车
     *
     * @param lockCart
     */
    public void setLockCart(boolean lockCart) {
        // Every change is logged so cart locking can be traced.
        this.lockCart = lockCart;
        XLog.d("购物车锁定操作：" + lockCart);
    }

    public int getOrderCartMode() {
        return this.orderCartMode;
    }

    /**
     * 设置购物车
     *
     * @param orderCartMode 0-正常模式 1-全单退模式
     */
    public void setOrderCartMode(int orderCartMode) {
        // Only stores the mode; isAllRefund compares it with the full-refund constant, and
        // addProduct and margeProductList change behaviour on that result.
        this.orderCartMode = orderCartMode;
    }

    public void resetOrderCartMode() {
        setOrderCartMode(AppConst.OrderCartMode.NONE);
    }

    /**
     * 是否需要退款模式
     *
     * @return
     */
    public boolean isRefundMode() {
        return this.isRefundMode;
    }

    /**
     * 全单退模式
     *
     * @return
     */
    public boolean isAllRefund() {
        // True only in the full-refund cart mode; in that mode addProduct negates positive counts
        // and margeProductList does not merge rows.
        return this.orderCartMode == AppConst.OrderCartMode.CART_PRODUCT_REFUND;
    }

    /**
     * 清除购物中所有商品
     */
    public void clearProducts() {
        clearProducts(true);
    }


    /**
     * Logs the clear and resets every list and total, including session counters and order data.
     */
    public void clearProducts(boolean isUpdate) {
        Log.d("清空购物车 notify=" + isUpdate);
        // Runs before the flag is set, so the next notify reports a clear even when isUpdate is
        // false and the notify comes later.
        resetAll();
        // With isUpdate false, the flag waits for whichever notifyChange runs next.
        isClear = true;
        if (isUpdate) {
            notifyChange();
        }
    }


    /**
     * Order matters only for the flags: ignoreDepositAmt and isIgnorePackageBox are cleared here
     * and again inside resetOrderData.
     */
    private void resetAll() {
        setHeavyCellProduct(false);
        ignoreDepositAmt = false;
        isIgnorePackageBox = false;
        resetTotalData();
        resetOrderData();
        resetNewData(true);
    }

    /** 重置购物车全量数据 */
    private void resetTotalData() {
        // Drops the combined list and both parallel index lists together so their positions stay
        // aligned, and zeroes the combined totals.
        productList.clear();
        productUUIDList.clear();
        productIdList.clear();

        totalCount = 0;
        totalSingleDisAmt = 0;
        totalDisAmt = 0;
        totalAmt = 0;
    }

    /**
     * isAll true ends the whole session: promotion picks, mechanic info, age checks, the new list,
     * sort and detail counters, lock, edit and refund state. isAll false only zeroes the counters
     * that calcProductTotal adds up again.
     */
    private void resetNewData(boolean isAll) {
        // After a full reset, detail numbers start again at 99999 and queue numbers at 0, so rows
        // of the next session are numbered from scratch.
        if (isAll) {
            //清空营销活动排序列表
            AppCalcManager.getInstance().clearAppointPromotionList();
            AppCalcManager.getInstance().setLockMemberDiscountType(false);

            DeskActionWorkManager.getInstance().resetMechanicInfo(true);
            ProductUtils.resetAgeLimitVerify();

            //全量时重置全部数据为初始值
            newProductList.clear();

            queueNumIndex = 0;
            detailNoIndex = 99999;
            cartSortIndex = 1000;
            cartSortAddIndex = 5000;
            lockCart = false;
            showBuyActivity = true;
            editDetailNo = -1;
            isRefundMode = false;
        }
        // newAmt is not zeroed here; calcProductTotal overwrites it from the calc response.
        newWeightCount = 0;
        newProductCount = 0;
        newDisAmt = 0;
    }

    /**
     * 重置已下订单数据重置
     */
    private void resetOrderData() {
        // Clearing order data also lifts the deposit and package-box overrides, so the next notify
        // can add those rows again.
        this.ignoreDepositAmt = false;
        this.isIgnorePackageBox = false;
        orderCount = 0;
        singleGoodsDisAmt = 0;
        orderDisAmt = 0;
        orderAmt = 0;
        orderTotalPayAmt = 0;

        orderProductList.clear();
        orderProductIdList.clear();
        productCouponMap.clear();
    }

    public void setEditDetailNo(long detailNo) {
        this.editDetailNo = detailNo;
    }

    public long getEditDetailNo() {
        return editDetailNo;
    }

    public int getEditCartIndex() {
        return editIndex;
    }

    /**
     * 添加商品
     *
     * @param cartInfoModel
     */
    public int addProduct(CartProductModel cartInfoModel) {
        // Whether the row goes to the head or the tail comes from the product config.
        return addProduct(cartInfoModel, true, SSAppConfig.getProductConfig().isNewProductAddFirst());
    }

    /**
     * 添加商品到购物车
     *
     * @param cartInfoModel
     * @param isUpdate      是否通知刷新
     * @return -1加入失败   >=0返回已选的行数
     */
    public int addProduct(CartProductModel cartInfoModel, boolean isUpdate) {
        return addProduct(cartInfoModel, isUpdate, SSAppConfig.getProductConfig().isNewProductAddFirst());
    }

    /**
     * 添加商品到购物车
     *
     * @param cartInfoModel
     * @param isUpdate
     * @param isAddFirst    商品添加至列表第一个
     * @return -1加入失败   >=0返回已选的行数
     */
    public synchronized int addProduct(CartProductModel cartInfoModel, boolean isUpdate, boolean isAddFirst) {
        // A null row or a row without a product is rejected with -1 and the cart is left
        // unchanged.
        if (cartInfoModel == null || cartInfoModel.getProductModel() == null) {
            return -1;
        }
        // This unbraced if governs the whole refund block, so rows restored from cache keep their
        // sign. For other rows, in full-refund mode or when flagged as refund, a positive count is
        // negated; for example 2 becomes -2.
        if (cartInfoModel.fromCache == false)
            //退货校验
            if (cartInfoModel.getCount() > 0) {
                if (isAllRefund() || cartInfoModel.isRefund) {
                    cartInfoModel.isRefund = true;
                    double newCount = 0 - cartInfoModel.getCount();
                    cartInfoModel.setCount(newCount);
                }
            }

        // The add action is reported before merging or inserting, so it is sent even when the row
        // merges into an existing one.
        AppActionManager.getInstance().actionProduct(13, cartInfoModel);

        XLog.d(TAG + " 新增商品" + cartInfoModel.getProductModel());
        // The audit record is appended for every accepted add, whether or not it ends up merged.
        PrintUtils.appendPHAuditTrailRecord(cartInfoModel);
        /** 刷新uuid */
        cartInfoModel.getProductModel().refreshUUID(getCartIndex(productUUIDList.size(), cartInfoModel.getProductModel()));
        // Becomes the returned position: the merged row's index or the insert index; it stays -1
        // only when neither happens.
        int oldIndex = -1;
        boolean isAdd = true;
        // Only the ordering scene uses the discount pipeline, the head or tail placement and the
        // canteen extras below.
        boolean isPosType = sceneType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
        boolean isOneBusi = isPosType && isOneProductBusi;
        // In single-product mode each add empties the cart first, without notifying, and remembers
        // the incoming row as the only row.
        if (isOneBusi) {
            clearProducts(false);
            oneCartModel = cartInfoModel;
        }
        /** 食堂单品商家 */
        if (isPosType && SettingConst.isCanteenBusi && isOneProductBusi) {
            clearProducts(false);
            oneCartModel = cartInfoModel;
        }
        /** 购物车查找是否存在 */
        if (getCount() > 0) {
            /** 多菜商家同一商品合并 */
            if (isPosType) {
                // Ordering-scene merge needs a non-refund row, merging enabled and a product that
                // is not pre-amount; getCartIndex, used for the UUID above, returns a per-row id
                // for products that must stay separate.
                if (!cartInfoModel.isRefund && SSAppConfig.getProductConfig().isMergeGoods() && cartInfoModel.getProductModel().isPreAmt() == false) {
                    // The index is taken from the combined UUID list and then read from
                    // productList, which hold the same positions.
                    oldIndex = productUUIDList.indexOf(cartInfoModel.getProductModel().getUuid());
                    CartProductModel oldInfoModel = findCartProductModel(oldIndex);
                    if (oldInfoModel == null) {
                        isAdd = true;
                    } else {
                        // The existing row absorbs the quantity, for example 2 + 1 = 3, and the
                        // incoming row object is not kept.
                        oldInfoModel.setCount(oldInfoModel.getCount() + cartInfoModel.getCount());
                        oldInfoModel.updateUnionCount(true);
                        // Plate UUIDs are carried over so the merged row still knows every plate
                        // it came from.
                        if (cartInfoModel.getProductModel().fromPlate()) {
                            oldInfoModel.getProductModel().plateUUIDList.addAll(cartInfoModel.getProductModel().plateUUIDList);
                        }
                        isAdd = false;
                    }
                } else {
                    isAdd = true;
                }
            } else {
                /** 非多菜商家合并 */
                oldIndex = productUUIDList.indexOf(cartInfoModel.getProductModel().getUuid());
                CartProductModel oldInfoModel = findCartProductModel(oldIndex);
                if (oldInfoModel == null) {
                    isAdd = true;
                } else {
                    // In the make scene the incoming extension data replaces the old row's data,
                    // before the count handling below.
                    if (sceneType == AppConst.ShopCartScenes.MAKE_PRODUCT) {
                        oldInfoModel.extModel = cartInfoModel.extModel;
                    }
                    // Stock and shift scenes take over the new stock price and overwrite the
                    // quantity, for example 5 becomes 3, rather than adding to it.
                    if (sceneType == AppConst.ShopCartScenes.STOCK_SCENES || sceneType == AppConst.ShopCartScenes.SHIFT_PRODUCT) {
                        oldInfoModel.getProductModel().setTmpStockPrice(cartInfoModel.getProductModel().getTmpStockPrice(LoginCtrl.getInstance().getUserModel().isStoreHouse(), sceneType));
                        oldInfoModel.setCount(cartInfoModel.getCount());
                        isAdd = false;
                    } else if (sceneType == AppConst.ShopCartScenes.RETURN_PRODUCT) {
                        oldInfoModel.getProductModel().setTmpGoodsSn(cartInfoModel.getProductModel().getTmpGoodsSn());
                        oldInfoModel.setCount(cartInfoModel.getCount());
                        isAdd = false;
                    } else if (sceneType == AppConst.ShopCartScenes.PRE_PACKAGE_PRODUCT
                            || sceneType == AppConst.ShopCartScenes.VAILD_DATE_PRODUCT_SCENES
                            || sceneType == AppConst.ShopCartScenes.LABEL_PRINT_SCENES) {
                        // These scenes keep duplicates as separate rows, so each scan adds a line.
                        isAdd = true;
                    } else {
                        // Any other scene overwrites the existing quantity with the incoming one.
                        oldInfoModel.setCount(cartInfoModel.getCount());
                        isAdd = false;
                    }
                }
            }
        }

        // Only rows that were not merged get a third-party detail number and a place in
        // newProductList.
        if (isAdd) {
            // The third-party detail number is only generated when missing, so rows that arrive
            // with one keep it.
            if (TextUtils.isEmpty(cartInfoModel.getProductModel().getThirdDetailNo())) {
                cartInfoModel.getProductModel().setThirdDetailNo(CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.tian_jia_shang_pin)));
            }
            // Ordering-scene rows get their sort index and detail and queue numbers before
            // insertion; head or tail follows isAddFirst.
            if (isPosType) {
                addNewUpdateIndex(cartInfoModel, isAddFirst);
                if (isAddFirst) {
                    newProductList.add(0, cartInfoModel);
                    oldIndex = 0;
                } else {
                    newProductList.add(cartInfoModel);
                    oldIndex = newProductList.size() - 1;
                }
            } else {
                // Other scenes always insert at the head and report index 0.
                newProductList.add(0, cartInfoModel);
                oldIndex = 0;
            }
        }
        // Runs for merged and new rows alike; it returns at once outside the ordering scene.
        calcBuyGiftPromotion(cartInfoModel);
        // Canteen merchants refresh the extra add-on row after each add.
        if (isPosType && SettingConst.isCanteenBusi) {
            addExtProduct();
        }
        // With isUpdate false nothing is posted and totals stay stale until a later notifyChange.
        if (isUpdate) {
            if (!isOneBusi) {
                EventBusHelp.post(new ModelMessage(27, cartInfoModel));
            }
            // Single-product mode passes no product, so the message index stays at oldIndex.
            notifyChange(oldIndex, isOneBusi ? null : cartInfoModel.getProductModel(), 8);
        }
        // This is the position before notifyChange re-sorted and merged the rows, so the row can
        // show at a different index.
        return oldIndex;
    }

    private void addNewUpdateIndex(CartProductModel productModel) {
        addNewUpdateIndex(productModel, true);
    }

    /**
     * Marks the row for the calculation and gives it jarSort SORT_MAX until updateCartList sets
     * its real value.
     */
    private void addNewUpdateIndex(CartProductModel productModel, boolean isAddFirst) {
        productModel.updateCalcProductModel();
        productModel.jarSort = SORT_MAX;
        // Head rows take 1000, 999, ...; tail rows take 5000, 5001, ...; cartSortList later orders
        // rows by these values.
        if (isAddFirst) {
            productModel.addIndex = cartSortIndex;
            cartSortIndex--;
        } else {
            productModel.addIndex = cartSortAddIndex;
            cartSortAddIndex++;
        }

        // Detail and queue numbers only grow within a session, so each row keeps a distinct detail
        // number and jarSortList can rely on queue order as add order.
        productModel.getItemDisData().setDetailNo(detailNoIndex++);
        productModel.getItemDisData().setQueueNum(queueNumIndex++);
        productModel.getItemDisData().setThirdDetailNo(productModel.getThirdDetailNo());
    }

    private CartProductModel findCartProductModel(int oldIndex) {
        // Any index outside the combined list, including -1 from a failed indexOf, gives null.
        if (oldIndex >= 0 && oldIndex < productList.size()) {
            return productList.get(oldIndex);
        }
        return null;
    }

    public void addProduct(ProductModel model, double count) {
        // A null product or a count of 0 or below is ignored without adding anything.
        if (model != null && count > 0) {
            addProduct(new CartProductModel(count, model));
        }
    }

    public void refreshProduct(int index, CartProductModel cartProductModel) {
        // A refund row must carry a negative count, so a positive one is flipped, for example 1 to
        // -1.
        if (cartProductModel.isRefund && cartProductModel.getCount() > 0) {
            cartProductModel.setCount(0 - cartProductModel.getCount());
        }
        // Clearing the original detail number and split flag makes the calculation treat the row
        // as an original row again.
        cartProductModel.getItemDisData().setOriginalDetailNo(0);
        cartProductModel.getItemDisData().setSplitGoods(false);
        // An index past the new rows means the row is not in the cart yet, so it is added rather
        // than refreshed.
        if (index >= newProductList.size()) {
            addProduct(cartProductModel);
        } else {
            calcBuyGiftPromotion(cartProductModel);
            notifyChange(index, cartProductModel.getProductModel(), 8);
        }
    }

    public void changeProductCount(int index, CartProductModel cartProductModel) {
        calcBuyGiftPromotion(cartProductModel);
        // A count of 0 marks the product deleted; for a deposit row it also stops
        // updateOneDepositAmt from adding the deposit back.
        if (cartProductModel.getCount() == 0) {
            cartProductModel.getProductModel().isDelete = true;
            if (cartProductModel.getProductModel().isDepositProduct()) {
                this.ignoreDepositAmt = true;
            }
        }
        // The spec's selected count is cast to int, so 2.5 becomes 2.
        if (cartProductModel.getProductModel().standardModel != null) {
            cartProductModel.getProductModel().standardModel.setSelectCount((int) cartProductModel.getCount());
        }
        AppActionManager.getInstance().actionProduct(14, cartProductModel);
        notifyChange(NONE_INDEX, cartProductModel.getProductModel(), 8);
    }

    public List<Long> getProductIdList() {
        return productIdList;
    }

    /**
     * Sets an int count and lets checkCount decide whether the row goes, then notifies.
     */
    public void updateCount(CartProductModel model, int newCount) {
        if (model != null) {
            model.setCount(newCount);
        }
        checkCount(model);
    }

    //增加一份
    public void addOneCount(CartProductModel cart) {
        // Only positive counts are incremented; a refund row's negative count moves toward zero.
        if (cart.getCount() > 0 || cart.isRefund) {
            // Adding 1 to a refund row's negative count brings it toward zero, for example -2
            // becomes -1.
            cart.setCount(cart.getCount() + 1);
        }
        checkCount(cart);
    }

    /**
     * Position in productList, or -1 when the UUID is not in the cart.
     */
    public int indexOfProductUUID(String productUUID) {
        return productUUIDList.indexOf(productUUID);
    }

    public String productUUIDWithIndex(int index) {
        if (index >= 0 && index < productUUIDList.size()) {
            return productUUIDList.get(index);
        }
        return null;
    }

    /** 从新商品列表中查询 */
    public CartProductModel findCartProductModel(long detailNo) {
        // Negative detail numbers never match; the search covers only new rows and returns the
        // first match.
        if (detailNo < 0) {
            return null;
        }
        CartProductModel findModel = null;
        for (CartProductModel productModel : newProductList) {
            if (productModel.getItemDisData() != null) {
                if (productModel.getItemDisData().getDetailNo() == detailNo) {
                    findModel = productModel;
                    break;
                }
            }
        }
        return findModel;
    }

    /**
     * 根据商品ID，删除商品信息
     */
    public void removeProduct(long productId, boolean isUpdate) {
        // Finds the position through the id list, and removeIndexProduct then reads newProductList
        // at that position; positions at or beyond the new-row count are ignored there.
        int index = productIdList.indexOf(productId);
        if (index >= 0) {
            removeIndexProduct(index, isUpdate);
        }
    }

    /** 根据商品UUID，删除商品信息 */
    public void removeProduct(String productUUID, boolean isUpdate) {
        // Same as the id variant but matched by UUID; a UUID not in the cart does nothing.
        int index = productUUIDList.indexOf(productUUID);
        if (index >= 0) {
            removeIndexProduct(index, isUpdate);
        }
    }

    /**
     * 减少一份
     *
     * @param cart
     */
    public void removeOneCount(CartProductModel cart) {
        // Only positive counts are decremented, and a refund row's negative count grows; reaching
        // 0 removes the row through checkCount, for example 1 becomes 0 and the row goes.
        if (cart.getCount() > 0 || cart.isRefund) {
            cart.setCount(cart.getCount() - 1);
        }
        checkCount(cart);
    }

    /**
     * 根据序号，删除商品信息
     *
     * @param index
     */
    public void removeIndexProduct(int index) {
        removeIndexProduct(index, true);
    }

    /**
     * 根据序号，删除商品信息
     *
     * @param index
     * @param isUpdate
     */
    public void removeIndexProduct(int index, boolean isUpdate) {
        // NONE_INDEX and out-of-range positions return quietly, so a failed indexOf from a caller
        // is harmless.
        if (index == NONE_INDEX) {
            return;
        }
        if (newProductList.isEmpty() || index >= newProductList.size()) {
            return;
        }
        CartProductModel removeCart = newProductList.get(index);
        // Removing a deposit row sets the ignore flag so updateOneDepositAmt does not put it back
        // on the next notify.
        if (removeCart.getProductModel() != null && removeCart.getProductModel().isDepositProduct()) {
            this.ignoreDepositAmt = true;
        }
        // Drops the row from the UUID, id and new lists at the same position so the three stay
        // aligned.
        removeIndexNoNotify(index);
        AppActionManager.getInstance().actionProduct(15, removeCart);

        // Recalculates buy-gift using the removed row, so gift rows of that row's promotion are
        // rebuilt from what is left.
        calcBuyGiftPromotion(removeCart);
        // Without isUpdate the row is not marked deleted and no totals or messages are refreshed.
        if (isUpdate) {
            removeCart.getProductModel().isDelete = true;
            notifyChange(removeCart.getProductModel());

            EventBusHelp.post(new ModelMessage(28, removeCart));
        }
    }

    public boolean hasNewProduct() {
        return newProductList.size() > 0;
    }

    /**
     * 根据序号，删除商品信息
     *
     * @param index
     */
    private void removeIndexNoNotify(int index) {
        /** 查询对应的行项目 */
        if (index < productUUIDList.size()) {
            // Each list is bounds-checked on its own, because the combined lists can be longer
            // than newProductList when ordered rows are present.
            productUUIDList.remove(index);
        }
        if (index < productIdList.size()) {
            productIdList.remove(index);
        }
        if (index < newProductList.size()) {
            newProductList.remove(index);
        }

    }

    /**
     * 判断商品的数量是否满足
     *
     * @param removeCartModel
     */
    private void checkCount(CartProductModel removeCartModel) {
        // Any count below 1 removes the row, including fractional weights such as 0.5; a refund
        // row, whose count is negative, goes once it reaches 0.
        if (removeCartModel.isRefund ? removeCartModel.getCount() >= 0 : removeCartModel.getCount() < 1) {
            // The row is found again by object in productList, and removeIndexProduct uses that
            // position in newProductList.
            removeIndexProduct(productList.indexOf(removeCartModel));
        }
        // Notifies even when the row stayed, so a changed count still refreshes totals.
        notifyChange(removeCartModel.getProductModel());
    }

    /**
     * 显示商品信息
     *
     * @param productModel
     */
    public void showProductInfo(ProductModel productModel) {
        // Posts nothing unless the product-info setting is on.
        if (!SSAppConfig.getExtraSetConfig().isEnableProductInfo()) {
            return;
        }
        // The message carries the current scene so listeners can tell which cart view it belongs
        // to.
        ShopCartMessage cartMsg = new ShopCartMessage(sceneType, productModel);
        cartMsg.what = 10;
        EventBusHelp.post(cartMsg);
    }

    /**
     * 通知数据改变
     */
    public void notifyChange() {
        // Notify with no highlighted product and index 0.
        notifyChange(null);
    }

    public void notifyChange(ProductModel warnProductModel) {
        notifyChange(warnProductModel, 8);
    }

    /**
     * 通知数据改变
     */
    public void notifyChange(ProductModel warnProductModel, int add_product) {
        // Index 0 is only the default; the full overload replaces it with the product's position
        // when the product is found.
        notifyChange(0, warnProductModel, add_product);
    }

    /**
     * 通知数据改变
     */
    public void notifyChange(int addIndex, ProductModel warnProductModel, int message) {

        // Recomputes everything from the row lists: both totals are cleared first, then the scene
        // chooses the full pipeline or the plain count.
        boolean isPosType = sceneType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
        long startTime = System.currentTimeMillis();
        // resetNewData(false) keeps the session counters and the new list, and only zeroes the
        // figures that are summed again below.
        resetTotalData();
        resetNewData(false);
        StringBuffer logBuffer = new StringBuffer();

        // Gas, box, member price and deposit steps may add, remove or reprice rows, so they run
        // before the discount calculation reads the list.
        if (isPosType) {

            updateGasProductInfo();
            updateCellBoxInfo();
            updateMemberLevelPrice();
            updateOneDepositAmt();
            // Prices the rows and rebuilds newProductList from the response; it must run before
            // calcProductTotal, which reads the response amounts.
            calcProductDisList(logBuffer);
            // Rebuilds productList, the id and UUID lists and every total from the repriced rows.
            calcProductTotal(logBuffer);
            // Runs after the sort in calcProductTotal so editIndex matches the displayed order.
            checkEditIndex();
            //只在点餐时调用
            updateLightCouponDisMap();
            debugInfo(I18nUtils.getString(R.string.ji_suan_qi_jie_shu), logBuffer, newProductList);

            // Canteen merchants in multi-row mode keep a copy of the current rows so
            // setOneProductBusi(false) can restore them.
            if (isOneProductBusi == false && SettingConst.isCanteenBusi) {
                moreCartList.clear();
                moreCartList.addAll(newProductList);
            }
        } else {
            // Non-ordering scenes skip pricing: the lists are refilled straight from
            // newProductList in its current order.
            productUUIDList.clear();
            productIdList.clear();
            productList.clear();
            for (CartProductModel cartProductModel : newProductList) {
                // Absolute value, so a refund row of -2 adds 2 to the count.
                totalCount += Math.abs(cartProductModel.getCount());
                productUUIDList.add(cartProductModel.getProductModel().getUuid());
                // This path stores getId, while calcProductTotal stores getGoodsId.
                productIdList.add(cartProductModel.getProductModel().getId());
            }
            productList.addAll(newProductList);
            DeviceLogUtils.packageLogStart(logBuffer, "新下单信息");
            DeviceLogUtils.packageLog(logBuffer, "总数量=" + newProductCount +
                    " 折前金额=" + newAmt + " 单品折后总金额=" + newDisAmt);
        }
        // Runs for every scene after the lists are rebuilt.
        updateProductTypeCountMap();
        /** 返回第一次找到的索引  如果找不到 就返回传入的默认索引 */
        if (warnProductModel != null) {
            // The product's first position in the rebuilt UUID list replaces the passed index, so
            // the view scrolls to where the row ended up.
            int newIndex = productUUIDList.indexOf(warnProductModel.getUuid());
            if (newIndex >= 0) {
                addIndex = newIndex;
            }
        }

        DeviceLogUtils.packageLog(logBuffer, "购物车通知=" + sceneType
                + " addIndex=" + addIndex
                + " 耗时=" + (System.currentTimeMillis() - startTime));
        DeviceLogUtils.packageLogEnd(logBuffer);
        // The what code comes from the caller; the index and the clear flag go with it.
        ShopCartMessage cartMsg = new ShopCartMessage(sceneType, warnProductModel);
        cartMsg.what = message;
        cartMsg.index = addIndex;
        cartMsg.isClear = isClear;
        EventBusHelp.post(cartMsg);
        // Reset after posting so only one message reports the clear.
        isClear = false;
    }

    /**
     * 统计商品分组数量
     */
    private void updateProductTypeCountMap() {
        // Cleared before the config check so turning the setting off empties the map.
        productTypeCountMap.clear();
        // With the type count setting off, the map stays empty.
        if (!SSAppConfig.getProductConfig().isShowProductTypeCartCount()) {
            return;
        }
        updateProductTypeCountMap(newProductList, false);
        updateProductTypeCountMap(orderProductList, true);
    }

    /**
     * Adds each row's quantity to every type it belongs to; a row of 2 in types 3 and 7 adds 2 to
     * both.
     */
    private void updateProductTypeCountMap(List<CartProductModel> cartProductModelList, boolean isOrderList) {
        if (cartProductModelList == null || cartProductModelList.isEmpty()) {
            return;
        }
        for (CartProductModel cartProductModel : cartProductModelList) {
            try {
                OrderProductModel orderProductModel;
                ProductModel productModel;
                double goodNumber;
                long[] typeIds;
                // Ordered rows skip deleted and temporary products and take their type ids from
                // the product database; new rows skip temporary packages and use the product's own
                // type ids.
                if (isOrderList) {
                    orderProductModel = cartProductModel.getOrderProductModel();
                    if (orderProductModel == null || orderProductModel.isDelete() || orderProductModel.isTempProduct()) {
                        continue;
                    }
                    goodNumber = orderProductModel.getGoodsNumber();
                    typeIds = SqliteProductManager.getInstance().getBindProductTypeIdArrays(orderProductModel.getGoodsId());
                } else {
                    productModel = cartProductModel.getProductModel();
                    if (productModel == null || productModel.isTempPackage()) {
                        continue;
                    }
                    // New rows add their raw count, so a refund row's negative count lowers the
                    // type total.
                    goodNumber = cartProductModel.getCount();
                    typeIds = productModel.getTypeIdArray();
                }
                if (typeIds == null || typeIds.length == 0) {
                    continue;
                }
                // A product in several types is counted in each of them.
                for (long typeId : typeIds) {
                    Double countTmp = productTypeCountMap.get(typeId);
                    if (countTmp == null) {
                        countTmp = 0D;
                    }
                    productTypeCountMap.put(typeId, countTmp + goodNumber);
                }
            } catch (Exception e) {
                // A failing row is logged and skipped so the other rows still count.
                XLog.e(TAG + " 解析商品分组ID异常", e);
            }
        }
    }

    private void checkEditIndex() {
        // With no edit active the index is cleared and the search is skipped.
        if (editDetailNo == NONE_DETAIL_NO) {
            editIndex = NONE_INDEX;
            return;
        }
        // Searches the current order; when the edited row is gone, both the index and the edit
        // detail number are cleared.
        editIndex = NONE_INDEX;
        for (int i = 0; i < newProductList.size(); i++) {
            CartProductModel cartProductModel = newProductList.get(i);
            if (cartProductModel.getItemDisData() != null && cartProductModel.getItemDisData().getDetailNo() == editDetailNo) {
                editIndex = i;
                break;
            }
        }
        if (editIndex == NONE_INDEX) {
            editDetailNo = NONE_DETAIL_NO;
        }
    }


    private void jarSortList() {
        // Sorts by queue number, which is the add order; Collections.sort is stable, so rows with
        // equal numbers keep their order.
        Collections.sort(newProductList, new Comparator<CartProductModel>() {
            @Override
            public int compare(CartProductModel lhs, CartProductModel rhs) {
                if (lhs.getItemDisData().getQueueNum() < rhs.getItemDisData().getQueueNum()) {
                    return -1;
                }
                if (lhs.getItemDisData().getQueueNum() == rhs.getItemDisData().getQueueNum()) {
                    return 0;
                }
                return 1;
            }
        });

    }

    private void cartSortList() {
        // Sorts by cartSort: head rows (1000 down), then tail rows (5000 up), then promotion rows
        // (99999 up).
        Collections.sort(newProductList, new Comparator<CartProductModel>() {
            @Override
            public int compare(CartProductModel lhs, CartProductModel rhs) {
                if (lhs.cartSort < rhs.cartSort) {
                    return -1;
                }
                if (lhs.cartSort == rhs.cartSort) {
                    return 0;
                }
                return 1;
            }
        });
    }

    public void calcProductDisList(StringBuffer logBuffer) {
        long startTime = 0;
        // Exceptions from any step are caught, so notifyChange carries on and calcProductTotal
        // uses whatever response is stored.
        try {
            startTime = System.currentTimeMillis();
            DeviceLogUtils.packageLogStart(logBuffer, "calcGoodsDis 单品营销活动计算");
            // Rows go to the calculation in add order; a single row needs no sort.
            if (newProductList.size() > 1) {
                /** 排序 */
                jarSortList();
            }

            List<CartProductModel> productModels = newProductList;
            DeviceLogUtils.packageLog(logBuffer, "购物车商品数量：" + productModels.size() + " orderCartMode=" + orderCartMode);

            List<ItemDisDetailData> itemDetailList = new ArrayList<>(productModels.size());
            HashMap<Long, CartProductModel> resultMap = new HashMap<>(itemDetailList.size());
            debugInfo("cartList data", logBuffer, productModels);

            // An empty cart skips collision and row updates but still runs the goods calculation,
            // so the stored response matches the empty cart.
            if (productModels.size() > 0) {

                for (CartProductModel cartProductModel : productModels) {
                    // Each row reloads its detail data and copies in its current count, so the
                    // calculation sees the latest quantities.
                    cartProductModel.loadItemDisData();
                    ItemDisDetailData itemDisDetailData = cartProductModel.getItemDisData();
                    itemDisDetailData.setGoodsNumber(cartProductModel.getCount());
                    itemDetailList.add(itemDisDetailData);
                    // Booked orders send every row as fixed price.
                    if (isBookOrder) {
                        itemDisDetailData.setFixedPriceGoods(true);
                    }
                    // Keyed by detail number; the responses are matched back to rows through this
                    // map.
                    resultMap.put(itemDisDetailData.getDetailNo(), cartProductModel);
                    // Child names of package products are refreshed for the current count before
                    // pricing.
                    cartProductModel.getProductModel().refreshPackageChildNames(cartProductModel.getCount());
                }

                debugInfo("map data", logBuffer, resultMap.values());
                DeviceLogUtils.packageLog(logBuffer, "jar计算前耗时：" + (System.currentTimeMillis() - startTime));
                // The collision step may split rows; its list, when present, replaces the input
                // list for the discount step.
                itemDetailList = calcCollision(logBuffer, itemDetailList, resultMap);
                // Calculates discounts on the list the collision step returned.
                calcGoodsDis(logBuffer, itemDetailList);

                long updateStart = System.currentTimeMillis();
                // Rebuilds newProductList from the stored response using the map, which now also
                // holds the rows split off during collision.
                updateCartList(logBuffer, resultMap);

                DeviceLogUtils.packageLog(logBuffer, "赋值耗时：" + (System.currentTimeMillis() - updateStart));
            } else {
                // The empty list is still priced so the response reflects the empty cart.
                calcGoodsDis(logBuffer, itemDetailList);
                orderDisCalcRspData = AppCalcManager.getInstance().getCartDisCalcRspData();
                DeviceLogUtils.packageLog(logBuffer, "购物车商品为空，耗时：" + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logBuffer, "异常：" + e.getMessage());
            XLog.e("calcProductDisList 出现异常", e);
        }

        // Logged also after an exception, since the catch does not return.
        DeviceLogUtils.packageLog(logBuffer, "最终总耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * @param buffer
     * @param jarDetailList
     * @param sourceMap     原始输入数据map 碰撞拆分出的商品会加入其中
     * @return
     */
    private List<ItemDisDetailData> calcCollision(StringBuffer buffer, List<ItemDisDetailData> jarDetailList, HashMap<Long, CartProductModel> sourceMap) {

        // A null response leaves the input list as the result.
        List<ItemDisDetailData> resultList = null;
        // Split behaviour depends on isCellProduct as well as the rows.
        OrderDisCalcRspData rspData = AppCalcManager.getInstance().calcCollision(buffer, isCellProduct, jarDetailList);
        if (rspData != null) {
            resultList = rspData.getDetailDataList();
        }
        // Rows in the response that match a source row update it; the rest become new split rows
        // added to sourceMap.
        collisionExtAddProduct(buffer, resultList, sourceMap);
        DeviceLogUtils.packageLogStart(buffer, "collisionExtAddProduct end");
        // The caller gets the split list when the calculation returned one, else the list it
        // passed in.
        return resultList != null ? resultList : jarDetailList;
    }

    /**
     * 碰撞结果中的额外商品 找到原始商品数据
     *
     * @param buffer
     * @param resultList
     * @param sourceMap
     */
    private void collisionExtAddProduct(StringBuffer buffer, List<ItemDisDetailData> resultList, Map<Long, CartProductModel> sourceMap) {
        // Nothing to match when the collision step gave no list.
        if (resultList == null) {
            return;
        }
        // Works on a copy so the response list itself is not changed.
        List<ItemDisDetailData> lastAddDetailList = new ArrayList<>(resultList);
        Iterator<ItemDisDetailData> it = lastAddDetailList.iterator();
        Map<Long, ProductModel> oldProductMap = new HashMap<>(sourceMap.size());
        while (it.hasNext()) {
            ItemDisDetailData detailData = it.next();
            // A detail number found in the source map is an existing row: its discount data is
            // updated and its product becomes a possible parent for split rows.
            CartProductModel old = sourceMap.get(detailData.getDetailNo());
            if (old != null) {
                it.remove();
                old.updateProductDisData(detailData);
                oldProductMap.put(detailData.getDetailNo(), old.getProductModel());
            }
        }
        // When every entry matched an existing row there is nothing to split off.
        if (lastAddDetailList.isEmpty()) {
            return;
        }
        DeviceLogUtils.packageLog(buffer, "collisionExtAddProduct 额外拆分出的商品数量=" + lastAddDetailList.size());
        // Each leftover entry must name its parent through originalDetailNo among the products
        // matched above, or it is skipped.
        for (ItemDisDetailData detailData : lastAddDetailList) {
            CartProductModel extModel = cartAddNewProductModel(buffer, detailData, oldProductMap);
            if (extModel == null) {
                continue;
            }
            ProductModel extProductModel = extModel.getProductModel();
            // The split row's UUID comes from getCartIndex with jarSort, which addNewUpdateIndex
            // set to SORT_MAX.
            extProductModel.refreshUUID(getCartIndex(extModel.jarSort, extProductModel));
            // Registered under the response's detail number so updateCartList treats it as an
            // existing row.
            sourceMap.put(detailData.getDetailNo(), extModel);
        }
    }

    private void calcGoodsDis(StringBuffer buffer, List<ItemDisDetailData> jarDetailList) {
        long jarEnd = System.currentTimeMillis();
        // The timing line is written even when the calculation throws; the exception goes on to
        // calcProductDisList.
        try {
            AppCalcManager.getInstance().calcGoodsDis(buffer, jarDetailList);
        } finally {
            DeviceLogUtils.packageLog(buffer, "购物车金额计算耗时：" + (System.currentTimeMillis() - jarEnd));
        }
    }


    /**
     * @param buffer
     * @param map
     */
    private void updateCartList(StringBuffer buffer, HashMap<Long, CartProductModel> map) {
        // Reads the response of the pass just run; its detail list drives the rebuild of
        // newProductList.
        orderDisCalcRspData = AppCalcManager.getInstance().getCartDisCalcRspData();
        // When exchange-buy is no longer valid, exchange rows are removed from the map, and the
        // return value asks for another notify.
        boolean buyActivityValid = removeBuyActivityData(map);
        debugInfo("map removeBuyActivityData ", buffer, map.values());
        // The loop below removes each entry from this list as it goes, so the later log shows how
        // many were left unused.
        List<ItemDisDetailData> resultData = orderDisCalcRspData.getDetailDataList();
        DeviceLogUtils.packageLog(buffer, "jar 返回数量 count=" + resultData.size() + " 购物车商品总优惠：" + orderDisCalcRspData.getItemDisReduceAmt());
        // newProductList is emptied next and refilled only with rows the response names, so rows
        // missing from the response drop out.
        Iterator<ItemDisDetailData> it = resultData.iterator();
        //新行项目map
        Map<Long, ProductModel> newProductItem = new HashMap<>();
        newProductList.clear();

        // Normal rows get jarSort 0, 1, 2 in response order.
        int index = 0;
        // Promotion cashier rows get jarSort from 1000 and cartSort from 99999; for a response A,
        // P, B this gives A jarSort 0, P jarSort 1000 and cartSort 99999, B jarSort 1.
        int promIndex = 1000;
        int promotionIndex = SORT_MAX;
        while (it.hasNext()) {
            ItemDisDetailData detailData = it.next();
            it.remove();

            // A quantity of 0 drops the row, except in single-product weighing, where 0 is valid
            // before the scale reports.
            if (detailData.getGoodsNumber() == 0 && !isOneCartWeight()) {
                DeviceLogUtils.packageLogStart(buffer, "【异常情况】返回的商品数量为0 goodsId=" + detailData.getGoodsId() + " " + detailData.getGoodsName());
                continue;
            }
            // A detail number missing from the map means the calculation split this row off from
            // another.
            CartProductModel findCartModel = map.get(detailData.getDetailNo());
            // Split rows look up their parent in newProductItem, which holds only originals seen
            // earlier in this loop, so a parent must come before its split rows in the response.
            if (findCartModel == null) {
                /** 说明是新拆分的商品 */
                CartProductModel extModel = cartAddNewProductModel(buffer, detailData, newProductItem);
                if (extModel == null) {
                    continue;
                }
                ProductModel extProductModel = extModel.getProductModel();
                // Promotion cashier rows are numbered from the promotion counters so they sort
                // after normal rows.
                if (extProductModel.isPromptionCashier()) {
                    /**
                     * 营销活动虚拟商品 需要提前 塞入到新的列表
                     */
                    extModel.jarSort = promIndex;
                    // Each promotion row raises both promotion counters, keeping them in response
                    // order.
                    extModel.cartSort = promotionIndex;
                    promotionIndex++;
                    promIndex++;
                } else {
                    // Normal split rows keep the addIndex that addNewUpdateIndex gave them as
                    // their cartSort.
                    extModel.jarSort = index;
                    extModel.cartSort = extModel.addIndex;
                    index++;
                }
                // UUID refreshed from the final jarSort before the row is added.
                extProductModel.refreshUUID(getCartIndex(extModel.jarSort, extProductModel));
                newProductList.add(extModel);
            } else {
                // Existing rows are recorded as possible parents of later split rows, then take
                // the new discount data.
                ProductModel productModel = findCartModel.getProductModel();
                // Registered before any later split row of this entry is read.
                newProductItem.put(detailData.getDetailNo(), productModel);
                findCartModel.updateProductDisData(detailData);
                // Same promotion versus normal numbering as for split rows.
                if (productModel.isPromptionCashier()) {
                    /**
                     * 营销活动虚拟商品 需要提前 塞入到新的列表
                     */
                    findCartModel.jarSort = promIndex;
                    findCartModel.cartSort = promotionIndex;
                    promotionIndex++;
                    promIndex++;
                } else {
                    // Existing rows keep their addIndex as cartSort, so their display order stays
                    // the same across recounts.
                    findCartModel.jarSort = index;
                    findCartModel.cartSort = findCartModel.addIndex;
                    index++;
                }
                // The UUID is refreshed after jarSort is known.
                productModel.refreshUUID(getCartIndex(findCartModel.jarSort, productModel));
                /** 之前的商品 没有被营销拆分 */
                newProductList.add(findCartModel);
            }
        }
        debugInfo("newProductList ", buffer, newProductList);
        DeviceLogUtils.packageLogStart(buffer, "购物车原数据更新完剩余：" + resultData.size());
        //uuid 相同的商品 数量合并
        margeProductList();
        // Detail-number lookups now reflect the merged list rather than the buy-gift set.
        updateCartMap();
        debugInfo("margeProductList ", buffer, newProductList);
        // When exchange rows were dropped, the whole pipeline runs again with the trimmed cart and
        // posts its own message first.
        if (buyActivityValid) {
            //清除多余的加购商品
            DeviceLogUtils.packageLogStart(buffer, "removeBuyActivityData 清除加购商品");
            DeviceLogUtils.packageLogEnd(buffer);
            // The nested notify uses the rows rebuilt above; when it returns, this pass continues
            // with calcProductTotal.
            notifyChange();
            // The caller's calcProductTotal counts the rows again, so start its counters from zero.
            resetNewData(false);
        } else {
            // Otherwise only logs the current exchange-buy figures, or their absence.
            if (orderDisCalcRspData.getExchangeBuyActivityData() != null) {
                DeviceLogUtils.packageLogStart(buffer, "加价购/满赠活动数据");
                DeviceLogUtils.packageLog(buffer, "promotionId=" + orderDisCalcRspData.getExchangeBuyActivityData().getPromotionId() +
                        " name=" + orderDisCalcRspData.getExchangeBuyActivityData().getExchangeBuyName() +
                        I18nUtils.getString(R.string.shu_liang_30) + orderDisCalcRspData.getExchangeBuyActivityData().getRemainExchangeGoodsNum() + "/" + orderDisCalcRspData.getExchangeBuyActivityData().getTotalExchangeGoodsNum());
                DeviceLogUtils.packageLogStart(buffer, "换购总金额=" + orderDisCalcRspData.getExchangeBuyActivityData().getTotalExchangeAmt());
            } else {
                DeviceLogUtils.packageLogStart(buffer, "不包含 加价购/满赠活动数据");
            }
        }

    }

    private CartProductModel cartAddNewProductModel(StringBuffer sb, ItemDisDetailData detailData, Map<Long, ProductModel> oldProductItem) {

        // Only entries flagged as split can become new rows; others are logged and skipped.
        if (!detailData.isSplitGoods()) {
            DeviceLogUtils.packageLogStart(sb, "【异常情况】拆出来的商品splitGoods=false goodsId=" + detailData.getGoodsId() + " " + detailData.getGoodsName());
            return null;
        }

        // The parent is found through originalDetailNo; without it the split row cannot be built.
        ProductModel oldProductModel = oldProductItem.get(detailData.getOriginalDetailNo());
        if (oldProductModel == null) {
            DeviceLogUtils.packageLogStart(sb, "【异常情况】 拆出来的商品未找到原商品 originalDetailNo=" + detailData.getOriginalDetailNo() + " goodsId=" + detailData.getGoodsId() + " " + detailData.getGoodsName());
            return null;
        }

        // Copies the parent's product and spec, then clears the cashier memo so the note is not
        // copied onto the split row.
        CartProductModel extModel = CartHelps.copyProductAndSpec(oldProductModel);
        extModel.getProductModel().setCartSplitGoods(detailData.isSplitGoods());
        extModel.getProductModel().setDishCashierMemo("");
        // The split row's quantity is the quantity the calculation assigned to it, not the
        // parent's.
        extModel.setCount(detailData.getGoodsNumber());
        // Gives the copy fresh sort and queue numbers; the detail number set there is replaced
        // next.
        addNewUpdateIndex(extModel);
        // Uses the response's detail number so later passes match this row.
        extModel.getItemDisData().setDetailNo(detailData.getDetailNo());
        extModel.getItemDisData().setThirdDetailNo(extModel.getThirdDetailNo());
        // The parent link is kept so the calculation can relate the split row to its origin.
        extModel.getItemDisData().setOriginalDetailNo(detailData.getOriginalDetailNo());
        extModel.updateProductDisData(detailData);
        DeviceLogUtils.packageLog(sb, "【购物车新增商品】：detailNo=" + extModel.getItemDisData().getDetailNo() + " " + detailData.getGoodsName() + " goodsId=" + detailData.getGoodsId() + " count=" + extModel.getCount() + " discountPrice=" + detailData.getItemActivityPrice() + " specExtraPrice=" + detailData.getSpecExtraPrice());
        return extModel;
    }

    /**
     * 购物车 商品合并
     */
    private void margeProductList() {
        // No merging in full-refund mode, with one row or with merging disabled, but the detail
        // data still goes back to the calculation.
        if (isAllRefund() || newProductList.size() <= 1 || SSAppConfig.getProductConfig().isMergeGoods() == false) {
            refreshAndUpdateItemDisData();
            return;
        }
        // Keyed by UUID, so rows sharing a UUID fall into one entry.
        Map<String, CartProductModel> margeCartMap = new HashMap(newProductList.size());
        /** 编辑项永远只有一个 找到后不需要继续循环 */
        if (editDetailNo != NONE_DETAIL_NO) {
            // The edited row is taken out first so it is the row that survives and absorbs others
            // with the same UUID.
            for (CartProductModel cartProductModel : newProductList) {
                if (cartProductModel.getItemDisData().getDetailNo() == editDetailNo) {
                    margeCartMap.put(cartProductModel.getProductModel().getUuid(), cartProductModel);
                    // The loop breaks right after this removal, before the iterator moves again.
                    newProductList.remove(cartProductModel);
                    break;
                }
            }
        }

        // A later row with a UUID already present adds into the first one; for example A(2) and
        // B(1) with the same UUID leave A(3) and drop B.
        for (CartProductModel cartProductModel : newProductList) {
            CartProductModel findModel = margeCartMap.get(cartProductModel.getProductModel().getUuid());
            // A refund row is not merged into.
            if (findModel != null && findModel.isRefund == false) {
                if (cartProductModel.getProductModel().fromPlate()) {
                    findModel.getProductModel().plateUUIDList.addAll(cartProductModel.getProductModel().plateUUIDList);
                }
                findModel.setCount(findModel.getCount() + cartProductModel.getCount());
                findModel.getItemDisData().setGoodsNumber(findModel.getCount());
            } else {
                // A refund row under this UUID is kept under a key built from its detail number,
                // and the new row takes the UUID key, so both rows stay.
                if (findModel != null) {
                    margeCartMap.put("detail_" + findModel.getItemDisData().getDetailNo(), findModel);
                }
                // A new UUID, or a row that could not merge, becomes the entry for its UUID.
                margeCartMap.put(cartProductModel.getProductModel().getUuid(), cartProductModel);
            }
        }
        // HashMap values come back in no fixed order; calcProductTotal sorts by cartSort
        // afterwards.
        newProductList = new ArrayList<>(margeCartMap.values());
        /** 同步 jar 明细数据 */
        refreshAndUpdateItemDisData();
    }

    private void refreshAndUpdateItemDisData() {
        // Refreshes each row's third-party detail number in its detail data and passes the full
        // detail list back to AppCalcManager.
        List<ItemDisDetailData> argItemList = new ArrayList<>(newProductList.size());
        for (CartProductModel cartProductModel : newProductList) {
            cartProductModel.getItemDisData().setThirdDetailNo(cartProductModel.getThirdDetailNo());
            argItemList.add(cartProductModel.getItemDisData());
        }
        // Hands the merged detail list to the calculation so its view matches the cart.
        AppCalcManager.getInstance().refreshDetailDataList(argItemList);
    }

    public void updateCartMap() {
        // Rebuilt from scratch so removed rows no longer resolve.
        cartMap.clear();
        for (CartProductModel productModel : newProductList) {
            ItemDisDetailData temp = productModel.getItemDisData();
            cartMap.put(temp.getDetailNo(), productModel);
        }
    }

    public CartProductModel getCartModelWithDetailNo(long detailNo) {
        return cartMap.get(detailNo);
    }

    /**
     * 计算商品总金额
     */
    private void calcProductTotal(StringBuffer buffer) {
        // The lists are cleared and rebuilt from the merged rows; ordered rows are added after the
        // new rows.
        productList.clear();
        productIdList.clear();
        productUUIDList.clear();
        // Display order: head rows, tail rows, then promotion rows.
        cartSortList();
        // Recomputed from the rows, so it turns false once no refund row is left.
        isRefundMode = false;
        int index = 0;
        boolean findPromotion = false;
        for (CartProductModel cartProductModel : newProductList) {
            ProductModel productModel = cartProductModel.getProductModel();
            // A weighed row counts as 1 whatever its weight, so 0.35 adds 1.
            if (productModel.isWeighGoods()) {
                newProductCount += 1;
            } else {
                newProductCount += cartProductModel.getCount();
            }
            // Records the display position each row ends up in after the sort.
            cartProductModel.showIndex = index;
            // The ordering scene stores goods ids, which findByProductId and getCountByProductId
            // search.
            productIdList.add(productModel.getGoodsId());
            productUUIDList.add(productModel.getUuid());

            // Only desk merchants count rows still to weigh: weighed goods that are not pre-amount
            // and do not use a weight number.
            if (LMAppConfig.isDeskBusi && productModel.isWeighGoods() && productModel.isPreAmt() == false && productModel.isUseWeightNum() == false) {
                newWeightCount += 1;
            }
            // Only the first promotion cashier row gets the line marker.
            if (findPromotion == false && cartProductModel.getProductModel().isPromptionCashier()) {
                cartProductModel.isPromptionLine = true;
                findPromotion = true;
            } else {
                cartProductModel.isPromptionLine = false;
            }

            // Any one refund row puts the cart in refund mode.
            if (cartProductModel.isRefund) {
                isRefundMode = true;
            }
            index++;
        }
        // New rows come first in productList, which is why the UUID and id lists match their
        // positions.
        productList.addAll(newProductList);
        if (orderProductList.size() > 0) {
            productList.addAll(orderProductList);
        }

        // New-row amounts come from the response, not from adding up row prices.
        newAmt = orderDisCalcRspData.getOrderOriginalAmt();
        newDisAmt = orderDisCalcRspData.getOrderPayAmt();

        // Combined quantity, for example 3 new plus 2 ordered gives 5.
        totalCount = newProductCount + orderCount;

        // Order side plus new side, for example 1000 + 500 = 1500.
        totalAmt = orderAmt + newAmt;
        // The single-item discount adds the order's item discount to the response's item discount.
        totalDisAmt = newDisAmt + this.orderDisAmt;
        //单品优惠
        totalSingleDisAmt = singleGoodsDisAmt + orderDisCalcRspData.getItemDisReduceAmt();

        DeviceLogUtils.packageLogStart(buffer, "已下单信息");
        DeviceLogUtils.packageLog(buffer, "总数量=" + orderCount +
                " 折前金额=" + orderAmt + " 单品折后总金额=" + orderDisAmt +
                " 单品总优惠=" + singleGoodsDisAmt +
                " 已支付=" + orderTotalPayAmt);
        DeviceLogUtils.packageLogStart(buffer, "新下单信息");
        DeviceLogUtils.packageLog(buffer, "总数量=" + newProductCount +
                " 折前金额=" + newAmt + " 单品折后总金额=" + newDisAmt);
        // Rebuilt with every row in productList, keyed by thirdDetailNo.
        productListMap.clear();

        for (CartProductModel productModel : productList) {
            // Pay amounts are zeroed here so updateCurrentPayAmt fills them from the next request.
            productModel.setCurrentGoodsPayAmt(0);
            productListMap.put(productModel.getThirdDetailNo(), productModel);
        }
    }

    public ExchangeBuyActivityData getBuyActivityData() {
        // Null when no calculation has run yet.
        return orderDisCalcRspData == null ? null : orderDisCalcRspData.getExchangeBuyActivityData();
    }

    public void updateCartUI() {
        // Posts a message with only the scene set; nothing is recalculated.
        ShopCartMessage cartMsg = new ShopCartMessage(sceneType, null);
        EventBusHelp.post(cartMsg);
    }

    public void doSameOne() {
        List<CartProductModel> sameList = new ArrayList<>();
        sameList.addAll(sameList);
    }

    public CartProductModel findByProductId(Long productId) {
        // The id list is read against productList, which shares its positions.
        int findIndex = productIdList.indexOf(productId);
        if (findIndex >= 0) {
            return productList.get(findIndex);
        }
        return null;
    }

    /**
     * 根据商品ID获得所有数量
     *
     * @param productId
     * @return
     */
    public double getCountByProductId(Long productId) {
        return getCountByProductId(productId, false, false);
    }

    public double getCountByProductId(Long productId, boolean isNew) {
        return getCountByProductId(productId, isNew, false);
    }

    public double getCountByProductId(Long productId, boolean isNew, boolean ignorePackage) {
        double count = 0;
        int currentSceneType = getSceneType();
        // Stock, shift and booking scenes may use another unit, so their counts can be converted.
        boolean isScanCount = currentSceneType == AppConst.ShopCartScenes.STOCK_SCENES || currentSceneType == AppConst.ShopCartScenes.SHIFT_PRODUCT || currentSceneType == AppConst.ShopCartScenes.BOOK_PRODUCT;

        // Positions from the id list are read in newProductList, which shares them for new rows.
        for (int i = 0; i < productIdList.size(); i++) {
            if (productIdList.get(i).equals(productId)) {
                CartProductModel model = newProductList.get(i);
                ProductModel pModel = model.getProductModel();
                // Temporary packages are not counted.
                if (pModel != null && pModel.isTempPackage()) {
                    continue;
                }
                // When the chosen unit differs from the stock unit, the count is converted through
                // the goods scale before adding.
                if (pModel != null && isScanCount && TextUtils.isEmpty(pModel.getTmpUnit()) == false && pModel.getStockUnit().equals(pModel.getTmpUnit()) == false) {
                    BigDecimal bigCount = BigDecimal.valueOf(model.getCount());
                    count += AmtHelps.getConverNumByMultiply(bigCount, pModel.getGoodsConvertScale()).doubleValue();
                } else {
                    count += model.getCount();
                }
            }
        }
        // isNew stops here, leaving ordered rows out.
        if (isNew) {
            return count;
        }
        // Ordered rows add their order quantity unless deleted or lacking an order model.
        for (CartProductModel model : orderProductList) {
            if (model.getOrderProductModel() == null) {
                continue;
            }
            if (model.getOrderProductModel().isDelete()) {
                continue;
            }
            // productId is unboxed for this comparison with the primitive goods id.
            if (productId == model.getOrderProductModel().getGoodsId()) {
                count += model.getOrderProductModel().getGoodsNumber();
            }
        }

        return count;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    /**
     * 获取购物车的索引
     *
     * @return
     */
    public String getCartIndex(int index, ProductModel productModel) {
        // Only the ordering scene hands out ids; elsewhere null is returned.
        if (sceneType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES) {
            // Rows with an extra discount price, weighed goods, pre-amount goods, or with merging
            // off or same-product ignored, each get their own id so they never merge.
            if (productModel.getGoodsExtraDisPrice() > 0
                    || ignoreSameProduct
                    || SSAppConfig.getProductConfig().isMergeGoods() == false
                    || productModel.isWeighGoods()
                    || productModel.isPreAmt()) {
                // Made once and kept on the product, so later refreshes reuse it.
                if (productModel.cartID == null) {
                    // Current milliseconds followed by the index, for example 12345 and 3 give
                    // "123453".
                    productModel.cartID = System.currentTimeMillis() + "" + index;
                }
                return productModel.cartID;
            }

            // A mergeable product gets null.
            return null;
        }
        return null;
    }

    public void exitSceneType() {
        // Leaving any other scene returns the cart to the ordering scene.
        sceneType = AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
    }

    public void buyHeavyOrderProduct(OrderModel orderModel) {
        buyHeavyOrderProduct(orderModel, true, true);
    }

    /**
     * 载入详细信息
     */
    public void buyHeavyOrderProduct(OrderModel orderModel, boolean clearNewData, boolean isNotify) {

        long start = System.currentTimeMillis();
        // With clearNewData false, new rows stay and only order data is replaced.
        if (clearNewData) {
            isClear = true;
            resetNewData(true);
        }
        // Order data is always reset, so a null or non-heavy order leaves the order side empty.
        resetOrderData();

        // Only heavy orders are loaded into the cart.
        if (orderModel != null && orderModel.isHeavyOrder()) {
            List<CartProductModel> cartProductModels = new ArrayList<>();
            // Unconfirmed rows are loaded first and prepended, so they end up below later loaded
            // rows.
            if (!orderModel.getNoConfirmDetailList().isEmpty()) {
                for (OrderProductModel orderProductModel : orderModel.getNoConfirmDetailList()) {
                    orderProductIdList.add(orderProductModel.getGoodsId());
                    CartProductModel cartProductModel = new CartProductModel(orderProductModel);
                    // Prepending reverses the source order; the last row loaded shows first.
                    orderProductList.add(0, cartProductModel);
                    // A weighed row counts as 1, others by their count.
                    orderCount += orderProductModel.isWeighGoods() ? 1 : cartProductModel.getCount();
                }
            }
            // Deleted rows are kept aside and added at the end; other rows are prepended and
            // counted.
            for (OrderProductModel orderProductModel : orderModel.getDetailList()) {
                orderProductIdList.add(orderProductModel.getGoodsId());
                CartProductModel cartProductModel = new CartProductModel(orderProductModel);
                if (orderProductModel.isDelete()) {
                    cartProductModels.add(cartProductModel);
                } else {
                    orderCount += orderProductModel.isWeighGoods() ? 1 : cartProductModel.getCount();
                    orderProductList.add(0, cartProductModel);
                }
            }
            //单品附加商品列表
            List<OrderProductModel> extProductList = new ArrayList(orderModel.getExtProductList());
            // Extra product rows are prepended but not counted in orderCount.
            for (OrderProductModel orderProductModel : extProductList) {
                orderProductIdList.add(orderProductModel.getGoodsId());
                CartProductModel cartProductModel = new CartProductModel(orderProductModel);
                if (orderProductModel.isDelete()) {
                    cartProductModels.add(cartProductModel);
                } else {
                    orderProductList.add(0, cartProductModel);
                }
            }

            // Deleted rows go last, after all live rows.
            orderProductList.addAll(cartProductModels);
            // Order figures come straight from the order model.
            orderTotalPayAmt = orderModel.getMultiTotalPayAmt();
            orderDisAmt = orderModel.getGoodsDisAmt();
            singleGoodsDisAmt = orderModel.getSingleGoodsDisAmt();
            // orderAmt takes the order's discounted total, as written.
            orderAmt = orderModel.getOrderDisAmt();
            /** 重新设置优惠券金额 */
            AppCalcUtils.updateCartGroupMap(productCouponMap, orderModel);
        }
        // Runs for any order, including null, so the pay list follows the order passed in.
        AppCalcManager.getInstance().refreshOrderPayList(orderModel);

        Log.i("加载购物车耗时：" + (System.currentTimeMillis() - start));

        // With isNotify false the caller must notify to rebuild the combined list.
        if (isNotify) {
            notifyChange();
        }
    }

    /**
     * 是否全部需要等叫
     *
     * @return true 全部等叫
     */
    public boolean isAllNewProductWaitCall() {
        // An empty cart gives true; rows without a product are ignored.
        boolean allWaitCall = true;
        for (CartProductModel cartProductModel : newProductList) {
            if (cartProductModel.getProductModel() == null) {
                continue;
            }
            if (cartProductModel.getProductModel().isWaitCall() == false) {
                allWaitCall = false;
            }
        }
        return allWaitCall;
    }

    /**
     * 获取气表
     *
     * @return
     */
    public CartProductModel getGasProductModel() {
        CartProductModel model = null;
        // Iterates a copy and returns the first gas row.
        List<CartProductModel> cartProductModList = new ArrayList<>(newProductList);
        for (CartProductModel tmpModel : cartProductModList) {
            if (tmpModel.getProductModel() == null) {
                continue;
            }

            if (tmpModel.getProductModel().isGasProduct()) {
                model = tmpModel;
                break;
            }
        }
        return model;
    }

    public void removeGasProducts() {
        Iterator<CartProductModel> it = newProductList.iterator();
        while (it.hasNext()) {
            CartProductModel cartProductModel = it.next();
            if (cartProductModel.getProductModel() == null) {
                continue;
            }

            if (cartProductModel.getProductModel().isGasProduct()) {
                it.remove();
                // Removal by boxed Long removes the first equal id, not the entry at an index.
                productIdList.remove(Long.valueOf(cartProductModel.getProductModel().getId()));
                productUUIDList.remove(cartProductModel.getProductModel().getUuid());
            }
        }
    }

    public void removeTempProduct(long tempGoodId, String detailType) {
        removeTempProduct(null, tempGoodId, detailType);
    }

    public void removeTempProduct(List<CartProductModel> productList, long tempGoodId, String detailType) {
        boolean isNewProduct = true;
        // Ids of 0 or below mean no temporary product, so nothing is removed.
        if (tempGoodId <= 0) {
            return;
        }
        // With no list given, new rows are searched and the id and UUID lists are updated too.
        if (productList == null) {
            productList = newProductList;
            isNewProduct = true;
        } else {
            isNewProduct = false;
        }
        //根据是否新商品来操作productIdList productUUIDList
        Iterator<CartProductModel> it = productList.iterator();
        while (it.hasNext()) {
            CartProductModel cartProductModel = it.next();
            if (cartProductModel.getProductModel() == null) {
                continue;
            }
            // Detail type is compared ignoring case; every matching row is removed.
            if (cartProductModel.getProductModel().getGoodsId() == tempGoodId && detailType.equalsIgnoreCase(cartProductModel.getProductModel().getDetailType())) {
                it.remove();
                if (isNewProduct) {
                    // Index lists are only touched for new rows; a passed list is changed in
                    // place.
                    productIdList.remove(Long.valueOf(cartProductModel.getProductModel().getId()));
                    productUUIDList.remove(cartProductModel.getProductModel().getUuid());
                }
            }
        }
    }

    public void productCellBox(boolean isCell, boolean isNotify) {
        // Changing the mode clears a manual box price, so the box is priced again on notify.
        this.isCellProduct = isCell;
        // Cleared together with the mode so updateCellBoxInfo recomputes the box instead of
        // keeping the manual price.
        this.isIgnorePackageBox = false;
        if (isNotify) {
            notifyChange();
        }
    }

    private void updateGasProductInfo() {
        // Only merchants on the new gas model pass the gas row to the calculation.
        if (LoginCtrl.getInstance().getUserModel().isBusiNewGas() == false) {
            return;
        }
        CartProductModel gasProductModel = getGasProductModel();
        if (gasProductModel == null) {
            return;
        }
        // Hands the first gas row in the cart to AppCalcManager before pricing.
        AppCalcManager.getInstance().gasCartNotify(gasProductModel);
    }

    public void updateCellBoxInfo() {

        // Desk merchants never get an automatic box row.
        if (LMAppConfig.isDeskBusi) {
            return;
        }
        tempGoodId = SqliteProductManager.getInstance().getTempGoodsId();
        // An empty cart loses its box row.
        if (newProductList.isEmpty()) {
            removeTempProduct(tempGoodId, "CUS_PACKFEE");
            return;
        }
        // A manually priced box is left as it is.
        if (isIgnorePackageBox) {
            return;
        }
        List<CartProductModel> argCartList = null;
        // Outside cell mode, only rows flagged for packaging count toward the box; with none, the
        // box is removed.
        if (isCellProduct == false) {
            argCartList = new ArrayList<>(newProductList.size());
            for (CartProductModel model : newProductList) {
                if (model.getProductModel().isDishPackage() == true) {
                    argCartList.add(model);
                }
            }
            if (argCartList.isEmpty()) {
                removeTempProduct(tempGoodId, "CUS_PACKFEE");
                return;
            }
        } else {
            // In cell mode every row is marked as not packaged, and the null list means all rows
            // count.
            for (CartProductModel model : newProductList) {
                model.getProductModel().setDishHasPackage("0");
            }
        }
        // Adds or updates the box on newProductList, adding it automatically only when the setting
        // allows.
        updateBoxPrice(0, newProductList, argCartList, true, SSAppConfig.getGeneralConfig().isAutoAddPackingBox());
    }

    public void updateBoxPrice(int type, List<CartProductModel> cartList, List<CartProductModel> checkedCartList, boolean addBoxProduct, boolean autoAdd) {
        List<CartProductModel> countList = cartList;
        double goodCount = 0;
        long goodAmt = 0;
        // Each call reads the temporary goods id again from the database.
        tempGoodId = SqliteProductManager.getInstance().getTempGoodsId();
        // Without a temporary product the box cannot exist; adding warns the user.
        if (tempGoodId <= 0) {
            if (addBoxProduct) {
                AppInfoUtils.toast(R.string.prompt_add_temp_product_msg, new Object[]{SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME});
            }
            return;
        }

        // addBoxProduct false only removes the box.
        if (addBoxProduct == false) {
            removeTempProduct(cartList, tempGoodId, "CUS_PACKFEE");
            return;
        }
        //原cart里面有包装盒
        CartProductModel boxProduct = hasTempProduct(cartList, tempGoodId, "CUS_PACKFEE");
        // A box reduced to 0 or below is removed.
        if (boxProduct != null && boxProduct.getCount() <= 0) {
            removeTempProduct(cartList, tempGoodId, "CUS_PACKFEE");
            return;
        } else if (checkedCartList != null) {
            // When checked rows are supplied they are counted instead of the whole list.
            countList = checkedCartList;
        }

        // No box yet: one is created only when auto-add is on and a temporary product model is
        // available.
        if (boxProduct == null) {
            if (autoAdd == false) {
                return;
            }
            ProductModel boxModel = CartHelps.getTempProductModel(I18nUtils.getString(R.string.da_bao_he_1));
            if (boxModel == null) {
                return;
            }
            // A new box starts at 1 and is appended to the list passed in.
            boxProduct = new CartProductModel(1.0, boxModel);

            boxModel.setGoodsName(SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME);
            boxModel.setProductSpecName(SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME);
            boxModel.setStockUnit("num");
            boxModel.setFixedPriceGoods("1");
            boxModel.setGoodsCount(999999);
            boxModel.setCashierDiscount(100);
            boxModel.useBoxProduct(true);
            // The box row joins the list before counting; box rows are skipped when counting.
            cartList.add(boxProduct);
        }
        // The configured box price is used unless per-dish fees replace it.
        long boxPrice = SSAppConfig.getGeneralConfig().getPackingBoxAmt();
        // Type 1 counts only rows the user checked.
        boolean onlyCheck = 1 == type;
        // 按包装盒数量填写包装盒数量
        if (SSAppConfig.getGeneralConfig().isEnablePackingBoxNum()) {
            // Box count equals the item count, for example 2 noodles and 1 rice give 3 boxes at
            // the box price.
            for (CartProductModel productModel : countList) {
                if (productModel.getProductModel().isBoxProduct()) {
                    continue;
                }
                if (onlyCheck) {
                    if (productModel.checked) {
                        goodCount += productModel.getCount();
                    }
                } else {
                    goodCount += productModel.getCount();
                }
            }
            //包装盒数量
        } else if (SSAppConfig.getGeneralConfig().isEnablePackingBoxPrice()) {
            //按菜品包装盒价格
            for (CartProductModel productModel : countList) {
                // Per-dish mode: the price is the sum of each dish's box fee times its count, and
                // the box quantity is left unchanged.
                if (productModel.getProductModel().isBoxProduct()) {
                    continue;
                }
                if (onlyCheck) {
                    if (productModel.checked) {
                        goodAmt += AmtHelps.goodsTotalAmt(productModel.getProductModel().getLunchBoxFee(), productModel.getCount());
                    }
                } else {
                    goodAmt += AmtHelps.goodsTotalAmt(productModel.getProductModel().getLunchBoxFee(), productModel.getCount());
                }
            }
            // The summed fee replaces the configured price.
            boxPrice = goodAmt;
            goodCount = boxProduct.getCount();
        } else {
            // Otherwise the box keeps its current quantity at the configured price.
            goodCount = boxProduct.getCount();
        }
        // At least one box is charged, even when nothing counted.
        if (goodCount <= 0) {
            goodCount = 1;
        }
        // The box is written as a package-fee row with coupons disabled.
        boxProduct.setCount(goodCount);
        boxProduct.getProductModel().setCashierDisAmt(boxPrice);
        boxProduct.getProductModel().setDiscountPrice(boxPrice);
        boxProduct.getProductModel().setMemberPrice(boxPrice);
        boxProduct.getProductModel().setDetailType("CUS_PACKFEE");
        boxProduct.getProductModel().setUseCoupon(false);
        boxProduct.getProductModel().useBoxProduct(true);
    }

    /**
     * 更新包装盒价格
     *
     * @param boxPrice
     * @param cartModel
     */
    public void updateCellBoxInfo(long boxPrice, CartProductModel cartModel) {
        // Prices the box from the given price and its count through AmtHelps, then notifies.
        long goodsPrice = AmtHelps.calcGoodsPrice(boxPrice, cartModel.getCount());
        cartModel.getProductModel().setCashierDisAmt(goodsPrice);
        cartModel.getProductModel().setDiscountPrice(goodsPrice);
        cartModel.getProductModel().setMemberPrice(goodsPrice);
        // Keeps updateCellBoxInfo from overwriting the manual price on later notifies.
        this.isIgnorePackageBox = true;
        // Notifies at once so totals include the new box price.
        this.notifyChange();
    }

    public void updateMemberLevelPrice() {
        // Only with multi-level member prices enabled.
        if (LMAppConfig.isMoreMemberPrice == false) {
            return;
        }
        for (CartProductModel cart : newProductList) {
            // Each new row is repriced for the current member level before the discount pass.
            cart.updateMemberPrice(AppCalcManager.getInstance().getMemberLevel());
            cart.setMemberPrice();
        }
    }

    /**
     * 查找是否存在指定商品
     *
     * @param tempGoodId
     * @param detailType
     * @return
     */
    public CartProductModel hasTempProduct(long tempGoodId, String detailType) {
        return hasTempProduct(null, tempGoodId, detailType);
    }

    public CartProductModel hasTempProduct(List<CartProductModel> targets, long tempGoodId, String detailType) {
        // An empty detail type finds nothing.
        if (TextUtils.isEmpty(detailType)) {
            return null;
        }
        // A null list searches the new rows.
        if (targets == null) {
            targets = newProductList;
        }
        CartProductModel model = null;
        // The loop does not stop at a match, so the last matching row is returned.
        for (CartProductModel cartProductModel : targets) {
            if (cartProductModel.getProductModel() == null) {
                continue;
            }
            if (cartProductModel.getProductModel().getGoodsId() == tempGoodId && detailType.equals(cartProductModel.getProductModel().getDetailType())) {
                // Matches both the goods id and the exact detail type.
                model = cartProductModel;
            }
        }
        return model;
    }

    /**
     * 商品名称和id查询临时商品
     *
     * @param tempGoodId
     * @param productName
     * @return
     */
    public CartProductModel hasTempProductName(long tempGoodId, String productName) {
        // An empty name finds nothing.
        if (TextUtils.isEmpty(productName)) {
            return null;
        }
        CartProductModel model = null;
        for (CartProductModel cartProductModel : newProductList) {
            if (cartProductModel.getProductModel() == null) {
                continue;
            }
            // As with detail type, the last row matching id and name wins.
            if (cartProductModel.getProductModel().getGoodsId() == tempGoodId && productName.equals(cartProductModel.getProductModel().getGoodsName())) {
                model = cartProductModel;
            }
        }
        return model;
    }

    public void removeTempProductName(long tempGoodId, String productName) {
        if (TextUtils.isEmpty(productName)) {
            return;
        }
        // Removes every row with this id and name from the new list only; the index lists are not
        // touched.
        Iterator<CartProductModel> it = newProductList.iterator();
        while (it.hasNext()) {
            CartProductModel cartProductModel = it.next();
            if (cartProductModel.getProductModel() == null) {
                continue;
            }
            // All matches go, not only the first.
            if (cartProductModel.getProductModel().getGoodsId() == tempGoodId && productName.equals(cartProductModel.getProductModel().getGoodsName())) {
                it.remove();
            }
        }
    }

    /**
     * 获得需要拣货的金额
     *
     * @return
     */
    public long getInStockTotalAmt() {
        long totalPrice = 0;
        for (CartProductModel cartProductModel : newProductList) {
            // Adds each row's in-stock amount for its current count.
            totalPrice += cartProductModel.calculateInStockAmt(cartProductModel.getCount());
        }
        return totalPrice;
    }

    public boolean hasThisProduct(long goodsId) {
        // The long is boxed to match the stored Long values.
        return productIdList.contains(goodsId);
    }

    //买赠计算前准备数据
    private void giftProgressBefour(CartProductModel model) {
        // Marks the start time that checkPromotionResult logs.
        startTime = System.currentTimeMillis();
        // Clears the detail-number map, so until updateCartMap runs it only holds rows sent to
        // this calc.
        cartMap.clear();
        tempItemList.clear();
        // Gift rows of the triggering row's promotion are taken out, so the calculation can hand
        // them out again.
        List<CartProductModel> removeList = new ArrayList<>(newProductList.size());
        // Rows not removed load their detail data with current counts into the calc input and the
        // map.
        for (CartProductModel tempModel : newProductList) {
            if (tempModel.getProductModel().isGiftedGoods()
                    && tempModel.getPromotionId() > 0
                    && model.getPromotionId() == tempModel.getPromotionId()) {
                removeList.add(tempModel);
            } else {
                // The detail data is reloaded so the calc sees the current counts.
                tempModel.loadItemDisData();
                ItemDisDetailData tempData = tempModel.getItemDisData();
                tempData.setGoodsNumber(tempModel.getCount());
                tempItemList.add(tempData);
                cartMap.put(tempData.getDetailNo(), tempModel);
            }
        }
        // Old gift rows leave the cart before the calculation result is applied.
        newProductList.removeAll(removeList);
    }

    /**
     * 计算是否开启赠送
     * <p>
     * 商品变动时触发买赠营销活动计算
     */
    public void calcBuyGiftPromotion(CartProductModel cartProductModel) {

        // Buy-gift runs only in the ordering scene.
        if (sceneType != AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES) {
            return;
        }

        // Rows without a product, refund rows and booked orders never trigger it.
        if (cartProductModel.getProductModel() == null
                || cartProductModel.isRefund
                || isBookOrder) {
            return;
        }
        // A gift row cannot trigger another gift.
        if (cartProductModel.getProductModel().isGiftedGoods()) {
            return;
        }
        long goodsId = cartProductModel.getGoodsId();

        StringBuffer buffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(buffer, "calcBuyGiftPromotion 判断买赠商品 addGoodsId=" + goodsId);
        // With no new rows there is nothing to calculate.
        if (this.newProductList == null || newProductList.size() == 0) {
            DeviceLogUtils.packageLogEnd(buffer, "商品信息为空！");
            return;
        }
        // Prepares the input and takes out old gift rows before the call.
        giftProgressBefour(cartProductModel);
        // The calc looks at the whole new list and the goods id of the triggering row.
        BuyGiftRsp buyGiftRsp = AppCalcManager.getInstance().calcBuyGiftPromotion(buffer, goodsId, tempItemList);
        // Applies quantity changes and adds any gift row; this method does not notify.
        checkPromotionResult(buffer, buyGiftRsp);
    }

    /**
     * 商品详情，切换指定活动
     *
     * @param cartProductModel 需要更换活动的商品
     * @param rspData          后台返回需要更换活动的赠品信息
     */
    public void appointPromotionBuyGiftProcess(CartProductModel cartProductModel, GoodsPromotionData rspData) {
        StringBuffer buffer = new StringBuffer();
        // A null rspData sets the not-join flag to true, taking the row out of promotions.
        boolean joinPromotion = rspData == null;
        cartProductModel.getProductModel().setNotJoinPromotion(joinPromotion);//是否参加活动 true 不参活动

        // Old gift rows of this row's promotion are cleared before switching.
        giftProgressBefour(cartProductModel);
        DeviceLogUtils.packageLogStart(buffer, "appointPromotionBuyGiftProcess 切换营销活动 addGoodsId=" + cartProductModel.getItemDisData().getGoodsId() + " 原promotionId=" + cartProductModel.getProductModel().getPromotionId());
        // The calc applies the chosen promotion to the prepared rows.
        BuyGiftRsp buyGiftRsp = AppCalcManager.getInstance().appointPromotionBuyGiftProcess(buffer, cartProductModel, rspData, tempItemList);
        checkPromotionResult(buffer, buyGiftRsp);
        // Notifies so totals show the switched promotion.
        notifyChange();
    }

    private void checkPromotionResult(StringBuffer logBuffer, BuyGiftRsp buyGiftRsp) {

        // Logs the time since giftProgressBefour set startTime.
        DeviceLogUtils.packageLog(logBuffer, "计算完成 耗时：" + (System.currentTimeMillis() - startTime));
        long resultGoodsId = 0;
        // A gift is added only when the response names a goods id above 0.
        if (buyGiftRsp != null && buyGiftRsp.getGiftInfo() != null) {
            if (buyGiftRsp.getGiftInfo().getGiftGoodId() > 0) {
                resultGoodsId = buyGiftRsp.getGiftInfo().getGiftGoodId();
            }
        }
        // Each sent row is matched back by detail number; a 0 quantity removes it, except in
        // single-product weighing, and a changed quantity is copied onto the row.
        for (ItemDisDetailData tempData : tempItemList) {
            CartProductModel model = cartMap.get(tempData.getDetailNo());
            if (tempData.getGoodsNumber() == 0 && isOneCartWeight() == false) {
                newProductList.remove(model);
                DeviceLogUtils.packageLog(logBuffer, "【删除商品】goodsId=" + tempData.getGoodsId() + " goodsName=" + tempData.getGoodsName());
            } else if (tempData.getGoodsNumber() != model.getCount()) {
                // The calc's quantity overwrites the row's count.
                DeviceLogUtils.packageLog(logBuffer, "【修改商品数量】goodsId=" + tempData.getGoodsId() + " goodsName=" + tempData.getGoodsName() + " 原数量=" + model.getCount() + " 新数量=" + tempData.getGoodsNumber());
                model.setCount(tempData.getGoodsNumber());
            }
        }

        // No gift: only the log is closed.
        if (resultGoodsId == 0) {
            DeviceLogUtils.packageLog(logBuffer, "【赠送商品】：没有赠送信息");
            DeviceLogUtils.packageLogEnd(logBuffer);
        } else {
            DeviceLogUtils.packageLog(logBuffer, "赠送商品信息：goodsId=" + buyGiftRsp.getGiftInfo().getGiftGoodId() + " num=" + buyGiftRsp.getGiftInfo().getGiftNum() + " promotionId=" + buyGiftRsp.getGiftInfo().getPromotionId());
            //根据商品ID 本地查询商品信息（在没有停用 和没有沽清的情况下 添加至购物车）
            ProductModel giftProductModel = SqliteProductManager.getInstance().findProduct(buyGiftRsp.getGiftInfo().getGiftGoodId());
            // Gifts missing from the local product database, or not for sale, are skipped.
            if (giftProductModel == null || giftProductModel.isNotSell()) {
                DeviceLogUtils.packageLog(logBuffer, "本地数据库没有赠品商品或已沽清");
                DeviceLogUtils.packageLogEnd(logBuffer);
                return;
            }
            // The gift gets its own third-party detail number, promotion id and promotion model.
            giftProductModel.setThirdDetailNo(CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.mai_zeng_de_tian_jia_shang_pin)));
            giftProductModel.setPromotionId(buyGiftRsp.getGiftInfo().getPromotionId());
            //设置活动信息
            GoodsPromotionData promotionModel = AppCalcManager.getInstance().findCartPromotionById(giftProductModel.getPromotionId());

            giftProductModel.setPromotionModel(promotionModel);
            // The gift flag keeps this row from starting another buy-gift pass.
            giftProductModel.setGiftedGoods(true);
            // The quantity is the gift count from the response.
            CartProductModel tempPromotionProduct = new CartProductModel(buyGiftRsp.getGiftInfo().getGiftNum(), giftProductModel);
            // The gift row gets fresh sort and detail numbers like any new row.
            addNewUpdateIndex(tempPromotionProduct);
            giftProductModel.refreshUUID(getCartIndex(tempPromotionProduct.jarSort, giftProductModel));
            // Appended to the new rows; totals change on the next notify.
            newProductList.add(tempPromotionProduct);
            DeviceLogUtils.packageLogEnd(logBuffer);
        }
    }

    /**
     * 获取已选加购商品
     *
     * @return
     */
    public Map<Long, Double> getBuyActivitySelectCount() {
        // Maps goods id to the count of exchange-buy rows; a later row with the same id overwrites
        // an earlier one.
        Map<Long, Double> hashMap = new HashMap<>();
        if (newProductList.size() == 0) {
            return hashMap;
        }
        // Only rows flagged as exchange-buy are included.
        for (CartProductModel cartProductModel : newProductList) {
            if (!cartProductModel.getProductModel().isExchangeBuyGoods()) {
                continue;
            }
            // Keyed by goods id, so duplicate rows keep the last count.
            hashMap.put(cartProductModel.getProductModel().getGoodsId(), cartProductModel.getCount());
        }
        return hashMap;
    }

    /** 更新 */
    public void updateBuyActivityData(List<CartProductModel> buyActivityList) {
        // An empty or null list removes every exchange row and notifies.
        if (buyActivityList == null || buyActivityList.size() == 0) {
            //空列表时清除全部加购商品
            removeAllBuyActivityData(true);
            return;
        }
        // Keyed by goods id; a later entry replaces an earlier one with the same id.
        HashMap<Long, CartProductModel> temp = new HashMap<>(buyActivityList.size());
        for (CartProductModel tmpModel : buyActivityList) {
            temp.put(tmpModel.getProductModel().getGoodsId(), tmpModel);
        }
        // Exchange rows no longer chosen are removed; chosen ones take the new count and leave the
        // pending map.
        Iterator<CartProductModel> it = newProductList.iterator();
        while (it.hasNext()) {
            CartProductModel model = it.next();
            if (!model.getProductModel().isExchangeBuyGoods()) {
                continue;
            }
            // Rows in the pending map are kept; others go.
            CartProductModel findModel = temp.get(model.getProductModel().getGoodsId());
            if (findModel == null) {
                it.remove();
            } else {
                // The count from the selection replaces the row's count.
                model.setCount(findModel.getCount());
                temp.remove(model.getProductModel().getGoodsId());
            }
        }
        // Selections left over are new exchange rows and are appended with fresh numbering.
        for (CartProductModel newModel : temp.values()) {
            newModel.getProductModel().setExchangeBuyGoods(true);
            addNewUpdateIndex(newModel);
            // The UUID is refreshed from jarSort directly, which addNewUpdateIndex just set to
            // SORT_MAX.
            newModel.getProductModel().refreshUUID(newModel.jarSort);
            newProductList.add(newModel);
        }
        // Notifies so the exchange rows are priced.
        notifyChange();
    }


    /**
     * 删除购物车中的加购商品
     *
     * @param isNotify
     */
    public void removeAllBuyActivityData(boolean isNotify) {
        // Removes every exchange-buy row from the new list.
        Iterator<CartProductModel> it = newProductList.iterator();
        while (it.hasNext()) {
            CartProductModel model = it.next();
            if (!model.getProductModel().isExchangeBuyGoods()) {
                continue;
            }
            it.remove();
        }
        // With isNotify false the caller must notify later.
        if (isNotify) {
            notifyChange();
        }
    }

    /**
     * @param cartList
     * @return 至少有一个加购商品被清除
     */
    public boolean removeBuyActivityData(HashMap<Long, CartProductModel> cartList) {
        // Runs against the previous calc response, before the new one is read.
        boolean hasExchangeGoods = false;
        ExchangeBuyActivityData buyActivityData = getBuyActivityData();
        // Missing activity data, a total of 0 or a negative remainder removes every exchange row
        // from the map, so updateCartList does not keep them unless the response marks them as
        // split.
        if (buyActivityData == null || (buyActivityData.getTotalExchangeGoodsNum() == 0 || buyActivityData.getRemainExchangeGoodsNum() < 0)) {
            //加购数量为 0 或者 加购剩余数量小于0
            for (Long key : new ArrayList<>(cartList.keySet())) {
                // Iterates a key copy so removing from the map is allowed.
                CartProductModel model = cartList.get(key);
                if (!model.getProductModel().isExchangeBuyGoods()) {
                    continue;
                }
                cartList.remove(key);
                hasExchangeGoods = true;
            }
            if (buyActivityData != null) {
                // The remainder on the current response is set to 0 after removal.
                buyActivityData.setRemainExchangeGoodsNum(0);
            }
        }
        return hasExchangeGoods;
    }

    /**
     * 解除会员 清除商品不参加活动标记
     */
    public void clearExitMember() {
        // Every new row may join promotions again once the member leaves.
        for (CartProductModel model : newProductList) {
            model.getProductModel().setNotJoinPromotion(false);
        }
    }

    /**
     * 添加自定义商品
     */
    public void addFastTempProduct(boolean canWeight, String weightUnit, String weightUnitName, ProductModel inputProduct) {
        // Finds the highest number suffix among custom rows with this goods id; existing 1 and 3
        // make the new row 4.
        long maxIndex = 0;

        // Only rows with the same goods id are checked.
        for (CartProductModel oldCart : newProductList) {
            if (oldCart.getProductModel().getGoodsId() != inputProduct.getGoodsId()) {
                continue;
            }
            // Both name prefixes are stripped and the remainder parsed as a number.
            long oldIndex = StringHelp.stringToLong(oldCart.getProductModel()
                    .getGoodsName().replace(I18nUtils.getString(R.string.zi_ding_yi_cheng_zhong_shang_pin), "")
                    .replace(I18nUtils.getString(R.string.zi_ding_yi_shang_pin), ""));

            if (oldIndex > maxIndex) {
                maxIndex = oldIndex;
            }
        }
        // The new row is numbered one above the highest found.
        maxIndex = maxIndex + 1;
        //商品
        CartProductModel fastTempProduct = new CartProductModel(1, inputProduct);
        // Custom rows are not fixed price, are given a large stock of 999999 and take their
        // entered price.
        inputProduct.setFixedPriceGoods("0");
        inputProduct.setGoodsCount(999999);
        inputProduct.setCashierDiscount(100);
        inputProduct.setCashierDisAmt(inputProduct.getDiscountPrice());
        // Weighed custom rows use the given unit and a weight number; their name uses the weighed
        // prefix.
        if (canWeight) {
            inputProduct.setStockUnit(weightUnit);
            inputProduct.setStockZhUnit(weightUnitName);
            inputProduct.setWeighGoods(true);
            inputProduct.useWeightNum();
            inputProduct.setGoodsName(I18nUtils.getString(R.string.zi_ding_yi_cheng_zhong_shang_pin) + maxIndex);
            // When the scale can weigh, its reading is converted into the stock unit as the count.
            if (FyWeightViewManager.getInstance().isCanWeight()) {
                //电子秤称重数量换算为商品单位
                fastTempProduct.setCount(AmtHelps.kgToUnitCount(inputProduct.getStockUnit(), FyWeightViewManager.getInstance().getCount()));
            }
        } else {
            // Non-weighed rows have no unit and use the plain prefix.
            inputProduct.setStockUnit("");
            inputProduct.setGoodsName(I18nUtils.getString(R.string.zi_ding_yi_shang_pin) + maxIndex);
        }
        // The spec name follows the main-language name.
        inputProduct.setProductSpecName(inputProduct.getGoodsNameMainLanguage());
        // Added with notify, so totals update at once.
        addProduct(fastTempProduct, true);
    }

    /**
     * @param pId
     * @return
     */
    public CartCouponModel getCouponModel(String pId) {
        // Looked up by the key given; productCouponMap is filled by row UUID.
        return productCouponMap.get(pId);
    }

    /**
     * @param onlyOrdered 为true时 未下单商品返回0
     * @param model
     * @return
     */
    public int getCouponNoDisNum(boolean onlyOrdered, CartProductModel model) {
        CartCouponModel couponModel;
        int goodsCount;
        // onlyOrdered skips rows that are not yet ordered.
        if (onlyOrdered && model.getOrderProductModel() == null) {
            return 0;
        }
        // Rounds up, so 2.3 items count as 3.
        goodsCount = (int) Math.ceil(model.getCount());
        // Coupon data is found by the row's UUID.
        couponModel = productCouponMap.get(model.getUuid());
        if (couponModel == null) {
            return goodsCount;
        }

        // Items beyond the coupon's maximum; 3 items with a maximum of 5 give 0.
        int noCouponCount = goodsCount - couponModel.maxDisNum;
        return noCouponCount >= 0 ? noCouponCount : 0;
    }

    /**
     * 点餐场景刷新优惠券信息
     */
    public void updateLightCouponDisMap() {
        // Desk merchants skip this refresh.
        if (LMAppConfig.isDeskBusi) {
            return;
        }
        // Coupon and group-pay data are derived from the new rows.
        AppCalcUtils.updateLightCouponDisMap(productCouponMap, groupPayList, newProductList);
    }

    /**
     * @return
     */
    public List<GroupPayModel> getLightGroupPayList() {
        return groupPayList;
    }

    public void setOneProductBusi(boolean isOneProductBusi) {
        // Empties the cart first; oneCartModel and the saved multi-row list are kept.
        clearProducts(false);
        this.isOneProductBusi = isOneProductBusi;
        // Single-product mode brings back the remembered row; addProduct returns -1 when there is
        // none.
        if (isOneProductBusi) {
            addProduct(oneCartModel, false);
        } else {
            // Multi-row mode restores the saved rows and empties the saved copy.
            newProductList.addAll(moreCartList);
            moreCartList.clear();
            addExtProduct();
        }
        notifyChange();
    }

    public void updateWeightCount(double count) {
        // Only with one-product weighing enabled, in single-product mode, with a row present.
        if (SSAppConfig.getProductConfig().isOneProductWeightCount() == false) {
            return;
        }
        // Needs single-product mode and a non-empty cart.
        if (!isOneProductBusi || newProductList.isEmpty()) {
            return;
        }
        if (oneCartModel == null) {
            return;
        }
        // An unchanged count skips the recount.
        if (oneCartModel.getCount() == count) {
            return;
        }
        // Only weighed products take the scale reading, converted from kilograms to the stock
        // unit.
        if (oneCartModel.getProductModel().isWeighGoods()) {
            String stockUnit = oneCartModel.getProductModel().getStockUnit();
            // The kilogram reading is converted into the row's stock unit before notifying.
            oneCartModel.setCount(AmtHelps.kgToUnitCount(stockUnit, count));
            notifyChange();
        }
    }

    public boolean isOneCartWeight() {
        // True only with weighing enabled, single-product mode, a remembered row and a weighed
        // product.
        if (SSAppConfig.getProductConfig().isOneProductWeightCount() == false) {
            return false;
        }
        if (!isOneProductBusi) {
            return false;
        }
        if (oneCartModel == null) {
            return false;
        }
        if (oneCartModel.getProductModel().isWeighGoods()) {
            return true;
        }
        return false;
    }

    public void clearOneCartModel() {
        oneCartModel = null;
        moreCartList.clear();
    }

    public void clearMoreCartList() {
        moreCartList.clear();
    }

    public void addOneProduct() {
        // Only canteen merchants use this.
        if (SettingConst.isCanteenBusi == false) {
            return;
        }
        //多样商家
        if (isOneProductBusi == false) {
            // Multi-row mode only refreshes the extra add-on row.
            addExtProduct();
            return;
        }
        //单品商家
        if (oneCartModel == null) {
            return;
        }
        // The remembered row is added back only to an empty cart.
        if (newProductList.isEmpty() == false) {
            return;
        }
        // Weighed goods start at 0 until the scale sets the count; others start at 1.
        if (oneCartModel.getProductModel().isWeighGoods()) {
            oneCartModel.setCount(0);
        } else {
            oneCartModel.setCount(1);
        }

        // Added without notify; the caller decides when to refresh.
        addProduct(oneCartModel, false);
        addExtProduct();
    }


    private void addExtProduct() {
        // Needs a non-empty cart, canteen mode and the setting on.
        if (newProductList.isEmpty() || SettingConst.isCanteenBusi == false) {
            return;
        }
        // The extra add-on row is only used when the shop setting enables it.
        if (SSAppConfig.getShopConfig().isEnableAddExtProduct() == false) {
            return;
        }
        // Multi-row mode also needs its own setting.
        if (isOneProductBusi == false && SSAppConfig.getShopConfig().isMoreExtProductAdd() == false) {
            return;
        }
        // With a bind list, single-product mode adds the extra only for bound goods.
        if (isOneProductBusi && oneCartModel != null && SettingConst.extBindGoodsIdList.isEmpty() == false) {
            long bindGoodsId = oneCartModel.getProductModel() != null ? oneCartModel.getProductModel().getGoodsId() : 0;
            boolean sameGoods = SettingConst.extBindGoodsIdList.contains(bindGoodsId);
            if (sameGoods == false) {
                return;
            }
        }
        // The temporary goods id is read again before looking for the existing row.
        tempGoodId = SqliteProductManager.getInstance().getTempGoodsId();
        String extName = SSAppConfig.getShopConfig().getAddExtProductName();
        if (TextUtils.isEmpty(extName)) {
            extName = I18nUtils.getString(R.string.e_wai_jia_gou_shang_pin);//默认名称
        }
        long extPrice = SSAppConfig.getShopConfig().getAddExtProductAmt();
        // Looked up and then removed, so the row is reinserted at the head or, with a count of 0,
        // left out.
        CartProductModel oldModel = hasTempProductName(tempGoodId, extName);
        // Removed before the count is known, so a count of 0 leaves no extra row.
        removeTempProductName(tempGoodId, extName);
        // A new extra row is built from a temporary product model with a large stock and no
        // cashier discount.
        if (oldModel == null) {
            ProductModel goodsModel = CartHelps.getTempProductModel(I18nUtils.getString(R.string.e_wai_jia_gou_shang_pin));
            if (goodsModel == null) {
                return;
            }
            oldModel = new CartProductModel(1.0, goodsModel);
            goodsModel.setStockUnit("num");
            goodsModel.setGoodsCount(999999);
            goodsModel.setCashierDiscount(100);
        }
        oldModel.getProductModel().setGoodsName(extName);
        oldModel.getProductModel().setProductSpecName(extName);
        // Fixed-price status, price and coupon use come from the shop settings on every call.
        oldModel.getProductModel().setFixedPriceGoods(SSAppConfig.getShopConfig().isAddExtFixedPrice() ? "1" : "0");
        oldModel.getProductModel().setCashierDisAmt(extPrice);
        oldModel.getProductModel().setDiscountPrice(extPrice);
        oldModel.getProductModel().setMemberPrice(extPrice);
        oldModel.getProductModel().setUseCoupon(false);
        // The extra row's quantity follows the bound goods counted below.
        double extCount = geAddtExtGoodsCount(tempGoodId, extName);
        // With nothing to charge for, the row stays removed.
        if (extCount <= 0) {
            return;
        }
        oldModel.setCount(extCount);
        // Inserted at the head of the new rows.
        newProductList.add(0, oldModel);
    }

    private double geAddtExtGoodsCount(long tempGoodId, String extName) {
        double extCount = 0;
        // Single-product mode gives 1 when there is no bind list or the product is bound, else 0.
        if (isOneProductBusi) {
            if (SettingConst.extBindGoodsIdList.isEmpty()) {
                return 1;
            }
            boolean sameGoods = SettingConst.extBindGoodsIdList.contains(oneCartModel.getGoodsId());
            return sameGoods ? 1 : 0;
        }
        // Multi-row mode counts bound rows, or all rows when the bind list is empty.
        for (CartProductModel modelTmp : newProductList) {
            // The extra row itself is not counted.
            if (tempGoodId == modelTmp.getGoodsId() && extName.equals(modelTmp.getProductModel().getGoodsName())) {
                continue;
            }
            // Unbound rows are skipped when a bind list exists.
            if (SettingConst.extBindGoodsIdList.isEmpty() == false && SettingConst.extBindGoodsIdList.contains(modelTmp.getGoodsId()) == false) {
                continue;
            }
            // Weighed rows count as 1; others by quantity, so 2 rice and 1 weighed soup give 3.
            if (modelTmp.getProductModel().isWeighGoods()) {
                extCount += 1;
            } else {
                extCount += modelTmp.getCount();
            }
        }
        // Capped at 1 unless the multi-count setting is on.
        if (extCount > 1 && SSAppConfig.getShopConfig().isMoreExtProductCount() == false) {
            extCount = 1;
        }
        return extCount;
    }

    public boolean isOneProductBusi() {
        return isOneProductBusi;
    }

    public boolean needAddDepositAmt() {

        // Removed deposits are not asked for again.
        if (ignoreDepositAmt) {
            return false;
        }
        // Only self-service merchants use a deposit.
        if (LoginCtrl.getInstance().getUserModel().isZiZhuBusi() == false) {
            return false;
        }
        // Without a temporary product the user is warned and false is returned.
        long tempGoodsId = SqliteProductManager.getInstance().getTempGoodsId();
        if (tempGoodsId <= 0) {
            AppInfoUtils.toast(R.string.prompt_add_temp_product_msg, new Object[]{"押金"});
            return false;
        }
        // True only when the cart has no deposit row yet.
        if (hasTempProduct(tempGoodsId, "CUS_DEPOSIT") == null) {
            return true;
        }
        return false;
    }

    public void updateOneDepositAmt() {

        // Only self-service merchants, and not after the deposit was removed.
        if (LoginCtrl.getInstance().getUserModel().isZiZhuBusi() == false) {
            return;
        }
        if (this.ignoreDepositAmt) {
            return;
        }
        long unitPrice = 0;
        // Desk merchants use the table deposit and need their own setting.
        if (LMAppConfig.isDeskBusi) {
            if (SSAppConfig.getShopConfig().isDepositHeavyAdd() == false) {
                return;
            }
            unitPrice = tableDepositAmt;
        } else {
            // Other merchants use the per-order amount, and only with rows in the cart.
            if (SSAppConfig.getShopConfig().isEnableLightDeposit() == false) {
                return;
            }
            unitPrice = SSAppConfig.getShopConfig().getOneDepositAmt();
            if (newProductList.isEmpty()) {
                return;
            }
        }
        // A price of 0 or below adds nothing.
        if (unitPrice <= 0) {
            return;
        }
        // A temporary product is needed to build the row; without one the user is warned.
        tempGoodId = SqliteProductManager.getInstance().getTempGoodsId();
        if (tempGoodId <= 0) {
            AppInfoUtils.toast(R.string.prompt_add_temp_product_msg, new Object[]{"押金"});
            return;
        }
        // An order that already holds a deposit gets no second one.
        if (orderProductList.isEmpty() == false) {
            for (CartProductModel orderModel : orderProductList) {
                if (orderModel.getOrderProductModel().isDepositProduct()) {
                    return;
                }
            }
        }
        // Reuses an existing deposit row or appends a new one.
        CartProductModel cartModel = hasTempProduct(tempGoodId, "CUS_DEPOSIT");
        if (cartModel == null) {
            ProductModel goodsModel = CartHelps.getTempProductModel(I18nUtils.getString(R.string.dan_ren_ya_jin));
            if (goodsModel == null) {
                return;
            }
            cartModel = new CartProductModel(1.0, goodsModel);
            goodsModel.setGoodsName("押金");
            goodsModel.setProductSpecName("押金");
            goodsModel.setStockUnit("num");
            goodsModel.setGoodsCount(999999);
            goodsModel.setCashierDiscount(100);
            newProductList.add(cartModel);
        }
        // Quantity 1 at the unit price, fixed price, tagged as deposit, no coupons.
        cartModel.setCount(1);
        cartModel.getProductModel().setFixedPriceGoods("1");
        cartModel.getProductModel().setCashierDisAmt(unitPrice);
        cartModel.getProductModel().setDiscountPrice(unitPrice);
        cartModel.getProductModel().setMemberPrice(unitPrice);
        cartModel.getProductModel().setDetailType("CUS_DEPOSIT");
        cartModel.getProductModel().setUseCoupon(false);
    }


    /**
     * 批量更新 未下单粗粒度支付金额
     *
     * @param orderDisReqData
     */
    public void updateCurrentPayAmt(OrderDisReqData orderDisReqData) {
        // Nothing happens for a missing or empty request.
        if (orderDisReqData == null || orderDisReqData.getDetailDataList() == null || orderDisReqData.getDetailDataList().isEmpty()) {
            return;
        }
        // Each request line is matched to its row by third-party detail number.
        for (ItemDisDetailData itemDisDetailData : orderDisReqData.getDetailDataList()) {
            CartProductModel model = productListMap.get(itemDisDetailData.getThirdDetailNo());
            if (model == null) {
                XLog.d("【异常情况】updateCurrentPayAmt " + itemDisDetailData.getThirdDetailNo() + " 获取的商品对象为空了");
                continue;
            }
            // The pay amount adds both parts, for example 800 + 200 = 1000.
            long payAmt = itemDisDetailData.getCurrentGoodsPayAmt() + itemDisDetailData.getOtherActualAmt();
            // Any difference sets the flag; matching amounts leave it as it was.
            if (model.getCurrentGoodsPayAmt() != payAmt) {
                preCalculatedGoodsPayAmtChanged = true;
            }
            // Rows not found in the map are logged and skipped.
            model.setCurrentGoodsPayAmt(payAmt);

        }
    }

    /**
     * @param localCartList
     * @param isClearStandard
     */
    public void updateTableProductlUser(List<CartProductModel> localCartList, boolean isClearStandard, boolean isUpdate) {
        //清除带规格的商品
        if (isClearStandard && newProductList.isEmpty() == false) {
            // Rows with a spec are removed from the new list, the UUID list and productList; the
            // id list is left as it is.
            Iterator<CartProductModel> it = newProductList.iterator();
            while (it.hasNext()) {
                CartProductModel productModel = it.next();
                if (productModel.getProductModel() == null) {
                    continue;
                }
                // Only rows that carry a spec model are removed.
                if (productModel.getProductModel().standardModel != null) {
                    it.remove();
                    productUUIDList.remove(productModel.getProductModel().getUuid());
                    productList.remove(productModel);
                }
            }
        }
        // Each local row is added without notify, in turn.
        for (CartProductModel cartProductModel : localCartList) {
            addProduct(cartProductModel, false);
        }
        // One notify after all rows when isUpdate is set.
        if (isUpdate) {
            notifyChange();
        }
    }

    public boolean isPreCalculatedGoodsPayAmtChanged() {
        return preCalculatedGoodsPayAmtChanged;
    }

    /**
     * The only way to clear the changed flag.
     */
    public void setPreCalculatedGoodsPayAmtChanged(boolean preCalculatedGoodsPayAmtChanged) {
        this.preCalculatedGoodsPayAmtChanged = preCalculatedGoodsPayAmtChanged;
    }

    /**
     * 通过 thirdDetailNo 获取购物车列表中的商品
     *
     * @param thirdDetailNo
     * @return
     */
    public CartProductModel getCartProductByThirdDetailNo(String thirdDetailNo) {
        // Reads the map that calcProductTotal rebuilds.
        return productListMap.get(thirdDetailNo);
    }

    /**
     * Plain flag; resetAll clears it.
     */
    public boolean isHeavyCellProduct() {
        return isHeavyCellProduct;
    }

    public void setHeavyCellProduct(boolean heavyCellProduct) {
        isHeavyCellProduct = heavyCellProduct;
    }

    private void debugInfo(String msg, StringBuffer logBuffer, Collection<CartProductModel> modelList) {
    }

    public ProductPromotionModel findLastPromotionModel(long currentId) {
        return null;
    }
}
