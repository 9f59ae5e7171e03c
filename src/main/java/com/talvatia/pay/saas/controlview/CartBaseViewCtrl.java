/*
 * Drives the cart side panel of the ordering screen. It binds the cart list, the action button
 * list, the ticket check boxes and the fee and total rows. It switches the panel between a
 * product-picking mode and a pay mode. ShopCartManager is the source of cart rows: updateShopCart
 * copies its lists into productList and orderProductList and hands them to the adapter. Order
 * changes arrive through the OrderManager listener, which posts to setNewOrderModel, which then
 * feeds updateOrderInfo. Price results are read from AppCalcManager in onOrderCalcEnd. orderModel,
 * selectDeskInfo and the isHeavy/isBookOrder flags are shared by nearly every method. initView
 * must run before any list or adapter method, and setOtherView before anything that touches
 * orderPayView, such as setSelectDeskInfo.
 */
package com.talvatia.pay.saas.controlview;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.plate.FyPlateInfoModel;
import com.talvatia.pay.device.plate.FyPlateManager;
import com.talvatia.pay.device.plate.OnPlateListener;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CartActionAdapter;
import com.talvatia.pay.saas.adapter.ShopCartAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.PromotionSelectProductDialog;
import com.talvatia.pay.saas.dialog.SelectOrderProductDialog;
import com.talvatia.pay.saas.dialog.SurchargeFeeDetailDialog;
import com.talvatia.pay.saas.dialog.SurchargeFeeListDialog;
import com.talvatia.pay.saas.dialog.TableDepositDialog;
import com.talvatia.pay.saas.dialog.TwCardPayDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.ProductClickActionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CartBottomView;
import com.talvatia.pay.saas.views.CartPromotionTipView;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.MemberCartView;
import com.talvatia.pay.saas.views.OrderPayView;
import com.talvatia.pay.saas.views.ProductGroupListView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Owns the shared cart widgets and the desk/order state. clickCartAction, onPayDataRefresh,
 * onOtherClick, updateDeskInfoUI and goHome are left empty here so extending classes can add
 * behaviour at those points.
 */
public class CartBaseViewCtrl extends BaseCtrlView implements View.OnClickListener {
    private static final int MSG_SAVE_CART_DATA = 1;
    /**
     * Built from the runtime class, so an extending class logs under its own simple name, not this
     * one.
     */
    protected final String TAG = getClass().getSimpleName();
    TextView cartOneDeleteTv;
    protected TopMenuView topMenuView;
    protected OrderPayView orderPayView;
    protected CartBottomView cartBottomView;
    protected ProductGroupListView productGroupListView;
    /**
     * Replaced with a fresh copy in every updateShopCart, so cartItemClick positions line up with
     * the adapter's rows only after that refresh has run.
     */
    List<CartProductModel> productList = new LinkedList<>();
    List<CartProductModel> orderProductList = new LinkedList<>();
    protected ShopCartAdapter cartAdapter;
    DeskActionWorkManager deskActionWorkManager = DeskActionWorkManager.getInstance();
    /**
     * Handed to the action adapter in initView. updateActionState only flips the enable flags and
     * label text on these same models, then gives the adapter a sorted copy, so the list's own
     * order never changes.
     */
    List<CartActionModel> actionList = new ArrayList<>();
    /**
     * 默认展示操作
     */
    int showActionType = 0;
    /**
     * 空闲桌操作显示
     */
    public static final int SHOW_ACTION_TYPE_DESK_OPEN = 1;
    /**
     * 点单操作显示
     */
    public static final int SHOW_ACTION_TYPE_DESK_ORDER = 2;
    /**
     * 不显示任何操作
     */
    public static final int SHOW_ACTION_TYPE_NONE = 0;
    /**
     * Optional in the layout: updateAllChecked and onClick check for null, but resetCheckState
     * uses it directly, so that method requires the view to exist.
     */
    CheckBox allCheckBox;
    CheckBox backTicketCb;
    /**
     * 顾客小票
     */
    CheckBox customTicketCb;
    /**
     * 预打印小票
     */
    CheckBox preTicketCb;
    /**
     * 用户备注
     */
    TextView remarkInfoTv;
    TextView remarkBtn;
    View tableLevelLayout;
    TextView tableLevelTv;
    CartPromotionTipView cartPromotionTipView;
    MemberCartView memberCartView;
    ListView listView;
    View checkLayout;
    CartActionAdapter actionAdapter;
    RecyclerView actionListView;
    View actionSortLayout;
    /**
     * 再次添加商品布局
     */
    View addCartActionLayout;

    TextView cartCountTv;
    TextView clearBtn;
    TextView orderCountTv;
    TextView discountAmtTv;
    TextView orderDisAmtTv;
    TextView orderAmtTv;

    View faxFeeLayout;
    TextView faxFeeAmtTv;
    /**
     * 服务费
     */
    View serviceFeeLayout;
    TextView serviceAmtTv;
    /**
     * 附加费
     */
    View surchargeFeeLayout;
    TextView surchargeAmtTv;
    View backIv;
    /**
     * 上一次加购信息
     */
    TextView lastOrderInfoTv;
    /**
     * 当前选中的订单商品
     */
    protected OrderProductModel selectOrderProductModel;
    /**
     * 批量操作的商品
     */
    protected List<OrderProductModel> selectOrderProductList = new LinkedList<>();
    /**
     * 零售处理
     */
    protected RetailAppViewCtrl retailAppViewCtrl = new RetailAppViewCtrl();
    /**
     * 餐桌操作
     */
    protected HeavyActionWork heavyActionCtrl = new HeavyActionWork();
    /**
     * While true, cartLoadData, setNewOrderModel and updateShopCart return early without touching
     * the cart. setSelectDeskInfo and a non-null setBookOrder reset it to false.
     */
    protected boolean isViewHidde = false;
    /**
     * Not assigned in this class. When true, setSelectDeskInfo loads the desk's stored order and
     * pending products, saveCacheCart caches them, and the amount rows switch to the desk totals.
     */
    protected boolean isHeavy;
    protected boolean isRetail;
    protected boolean isCanteen;
    /**
     * 是否是预订单操作
     */
    protected boolean isBookOrder;
    /**
     * Set by updateConfig from one of two shop config flags, depending on isHeavy.
     */
    protected boolean isZiZhuBusi;
    /**
     * 商品灰度显示
     */
    boolean isOrderProductGray;

    public boolean isHeavy() {
        return isHeavy;
    }

    public void setViewHidde(boolean viewHidde) {
        isViewHidde = viewHidde;
    }

    /**
     * The current order for the selected desk, or null when there is none. setNewOrderModel only
     * replaces it when OrderUtils reports a change.
     */
    protected OrderModel orderModel;
    /**
     * The desk being edited. A book order creates a synthetic one instead of loading it, and
     * goBack clears it outside book-order mode.
     */
    protected DeskInfoModel selectDeskInfo;
    /**
     * Order matters here. The single cart model and the desk's cached light cart are cleared
     * first, then buyHeavyOrderProduct is called with the current order (which may be null). The
     * order discount is kept only when a heavy order exists. The member is dropped only outside
     * heavy mode and only when the shop config asks for it. Finally the pay view cart is cleared
     * and the action manager is notified.
     */
    private DialogInterface.OnClickListener onClearClickListener = (dialogInterface, i) -> {
        dialogInterface.dismiss();
        ShopCartManager.getInstance().clearOneCartModel();
        TableCacheManager.getInstance().clearLightCart(selectDeskInfo);
        ShopCartManager.getInstance().buyHeavyOrderProduct(orderModel);
        if (orderModel == null || !orderModel.isHeavyOrder()) {
            AppCalcManager.getInstance().clearOrderDiscount();
        }
        if (!isHeavy) {
            if (SSAppConfig.getShopConfig().isCartClearMember()) {
                orderPayView.clearMember(false);
            }
        }
        orderPayView.clearCart();
        AppActionManager.getInstance().actionProduct(16, null);
    };
    /**
     * Delivery goes through listView.post, so setNewOrderModel always runs on the UI thread
     * whatever thread the callback came on. The pay view is refreshed as well (updatePayView
     * true).
     */
    private OrderManager.OnOrderListener onOrderListener = new OrderManager.OnOrderListener() {
        @Override
        public void onOrderInfo(OrderModel orderModel) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    setNewOrderModel(orderModel, false, true);
                }
            });
        }
    };

    public List<CartProductModel> getProductList() {
        return productList;
    }

    @Override
    public void initView() {
        retailAppViewCtrl.initView(rootView);
        // Passes cartBottomView as it stands at this moment. setOtherView later hands the real one
        // over through setCartBottomView.
        retailAppViewCtrl.setOtherInfo(false, activity, cartBottomView, heavyActionCtrl);

        lastOrderInfoTv = (TextView) findViewById(R.id.lastOrderInfoTv);
        backIv = findViewById(R.id.backIv);
        if (backIv != null) {
            backIv.setOnClickListener(this);
        }
        addCartActionLayout = findViewById(R.id.addCartActionLayout);
        checkLayout = findViewById(R.id.checkLayout);
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        if (allCheckBox != null) {
            allCheckBox.setOnClickListener(this);
        }
        backTicketCb = (CheckBox) findViewById(R.id.backTicketCb);
        customTicketCb = (CheckBox) findViewById(R.id.customTicketCb);
        preTicketCb = (CheckBox) findViewById(R.id.preTicketCb);
        initTicketCheckBox(backTicketCb);
        initTicketCheckBox(customTicketCb);
        initTicketCheckBox(preTicketCb);
        remarkInfoTv = (TextView) findViewById(R.id.remarkInfoTv);
        remarkBtn = (TextView) findViewById(R.id.remarkBtn);
        memberCartView = (MemberCartView) findViewById(R.id.memberCartView);
        memberCartView.setViewOnClick(this);
        findViewById(R.id.remarkLayout).setOnClickListener(this);
        findViewById(R.id.batchProductRemarkBtn).setOnClickListener(this);
        // Starts with an empty remark, which also hides the remark line.
        setRemarkText("");
        tableLevelLayout = findViewById(R.id.tableLevelLayout);
        tableLevelTv = (TextView) findViewById(R.id.tableLevelTv);
        if (tableLevelLayout != null) {
            tableLevelLayout.setOnClickListener(this);
        }
        cartPromotionTipView = (CartPromotionTipView) findViewById(R.id.cartPromotionTipView);
        if (cartPromotionTipView != null) {
            cartPromotionTipView.setVisibility(View.GONE);
            cartPromotionTipView.setOnClickListener(this);
        }
        //默认使用listview显示
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is tagged with the runtime class name and the sceneType held by the base
        // view.
        cartAdapter = new ShopCartAdapter(getClass().getSimpleName(), listView.getContext(), sceneType);
        // Taps can reach cartItemClick both from the adapter's own listener and from the ListView
        // listener set further down. cartItemClick bounds-checks the position, so an out-of-range
        // index is simply ignored.
        cartAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter cartAdapter) {
                cartItemClick(position);
            }
        });
        listView.setAdapter(cartAdapter);
        actionListView = (RecyclerView) findViewById(R.id.actionListView);
        if (actionListView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            actionListView.setLayoutManager(layoutManager);
            actionAdapter = new CartActionAdapter();
            actionAdapter.setDataList(actionList);
            actionListView.setAdapter(actionAdapter);
            actionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, RecyclerView.Adapter cartAdapter) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Reads from the adapter's list, not actionList. updateActionState feeds the
                    // adapter a copy sorted with enabled actions first, so position refers to the
                    // displayed order.
                    CartActionModel cartActionModel = actionAdapter.getDataList().get(position);
                    clickCartAction(position, cartActionModel);
                }
            });

        }

        cartCountTv = (TextView) findViewById(R.id.cartCountTv);
        cartOneDeleteTv = (TextView) findViewById(R.id.cartOneDeleteTv);
        clearBtn = (TextView) findViewById(R.id.clearBtn);
        if (cartCountTv != null) {
            cartCountTv.setOnClickListener(this);
        }
        if (cartOneDeleteTv != null) {
            cartOneDeleteTv.setOnClickListener(this);
        }
        clearBtn.setOnClickListener(this);
        orderCountTv = (TextView) findViewById(R.id.orderCountTv);
        discountAmtTv = (TextView) findViewById(R.id.discountAmtTv);
        orderDisAmtTv = (TextView) findViewById(R.id.orderDisAmtTv);
        orderAmtTv = (TextView) findViewById(R.id.orderAmtTv);
        // The strike-through marks orderAmtTv as the pre-discount price. The update methods show
        // it only when it differs from the discounted amount.
        orderAmtTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        orderAmtTv.getPaint().setAntiAlias(true);//抗锯齿
        orderDisAmtTv.setTextSize(20);
        orderDisAmtTv.setTypeface(Typeface.DEFAULT_BOLD);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                cartItemClick(position);
            }
        });

        faxFeeLayout = findViewById(R.id.faxFeeLayout);
        faxFeeAmtTv = (TextView) findViewById(R.id.faxFeeAmtTv);
        if (faxFeeLayout != null) {
            faxFeeLayout.setOnClickListener(this);
        }

        serviceFeeLayout = findViewById(R.id.serviceFeeLayout);
        // The service amount is written to the view with id serviceNoticeTv. The surcharge amount
        // below is bound the same way to surchargeNoticeTv.
        serviceAmtTv = (TextView) findViewById(R.id.serviceNoticeTv);
        if (serviceFeeLayout != null) {
            serviceFeeLayout.setOnClickListener(this);
        }

        surchargeFeeLayout = findViewById(R.id.surchargeFeeLayout);
        surchargeAmtTv = (TextView) findViewById(R.id.surchargeNoticeTv);
        if (surchargeFeeLayout != null) {
            surchargeFeeLayout.setOnClickListener(this);
        }
    }

    /**
     * Lets a ticket box be unchecked only after confirmation. onClick runs after the box has
     * toggled, so a box that ends up checked is left alone. A box the user just unchecked is
     * re-checked at once and a warning dialog is shown: the first button only closes the dialog
     * and the box stays checked, while the second closes it and finally unchecks the box. A null
     * box (absent from the layout) is skipped.
     */
    private void initTicketCheckBox(CheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    return;
                }
                checkBox.setChecked(true);
                DialogUtils.showWarnDialog(activity, "", I18nUtils.getString(R.string.shi_fou_qu_xiao_da_yin_xiao_piao_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        checkBox.setChecked(false);
                    }
                });
            }
        });
    }

    /**
     * Drops only the order, the desk and the remark text. The cart rows and the ShopCartManager
     * state are left untouched.
     */
    public void clearCache() {
        orderModel = null;
        selectDeskInfo = null;
        setRemarkText("");
    }

    public void setRemarkText(String text) {
        if (remarkInfoTv == null) {
            return;
        }
        remarkInfoTv.setText(text);
        // An empty or null text hides the remark line, so callers can clear it by passing "".
        remarkInfoTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public MemberCartView getMemberCartView() {
        return memberCartView;
    }

    public TextView getClearBtn() {
        return clearBtn;
    }

    public String getRemarkText() {
        // Returns "" when the layout has no remark view, so callers never get null.
        return remarkInfoTv == null ? "" : remarkInfoTv.getText().toString();
    }

    /**
     * 重置本地商品选择，取消全选
     */
    protected void resetCheckState(boolean isAsyncUI) {
        // Unticks every row through the adapter and then the header box. Unlike updateAllChecked,
        // this does not check allCheckBox for null.
        cartAdapter.allChecked(false, isAsyncUI);
        allCheckBox.setChecked(false);
    }


    /**
     * The check header follows the adapter's flag after it has been set, not the argument. Layouts
     * without checkLayout still get the adapter change.
     */
    protected void setBatchOperta(boolean isBatch, boolean isAsyncUI) {
        cartAdapter.setBatchOperta(isBatch, isAsyncUI);
        if (checkLayout == null) {
            return;
        }
        if (cartAdapter.isBatchOperta()) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only rows whose order product passes OrderUtils.isCanProductAction are counted. The header
     * box is ticked when none of those rows is unticked, so it is also ticked when there is no
     * eligible row. Example: three eligible rows with two ticked give an unticked box whose label
     * has the count 2 appended. With zero ticked, only the base label is shown.
     */
    private void updateAllChecked() {
        if (allCheckBox == null) {
            return;
        }
        boolean allChecked = true;
        int checkedCount = 0;
        for (CartProductModel productModel : productList) {
            if (!OrderUtils.isCanProductAction(productModel.getOrderProductModel())) {
                continue;
            }
            if (productModel.checked) {
                checkedCount++;
            } else {
                allChecked = false;
            }
        }
        allCheckBox.setChecked(allChecked);
        String checkedCountStr = I18nUtils.getString(R.string.yi_jing_xuan) + checkedCount + I18nUtils.getString(R.string.xiang);
        allCheckBox.setText(I18nUtils.getString(R.string.quan_xuan) + (checkedCount == 0 ? "" : checkedCountStr));
    }

    /**
     * Rows with an order product are lines of the existing order. Gray mode, deleted lines and
     * deposit lines are handled first, then batch mode toggles the row's check, otherwise the row
     * becomes the single selection. Rows without an order product are new cart items and open an
     * editor, except gas products and temp goods that are the package item or a deposit.
     */
    public void cartItemClick(int position) {
        if (position < 0 || position >= productList.size()) {
            return;
        }
        CartProductModel cartProductModel = productList.get(position);
        if (cartProductModel.getOrderProductModel() != null) {
            if (isOrderProductGray) {
                //买单中的商品不能做处理
                return;
            }
            if (cartProductModel.getOrderProductModel().isDelete()) {
                //已删除的菜品不能操作
                return;
            }
            if (cartProductModel.getOrderProductModel().isDepositProduct()) {
                showDepositProductAction();
                return;
            }
            if (cartAdapter.isBatchOperta()) {
                cartProductModel.checked = !cartProductModel.checked;
                updateAllChecked();
                cartAdapter.notifyDataSetChanged();
                return;
            }
            // Selection is stored before updateActionState because the enable rules for
            // single-product actions read selectOrderProductModel.
            cartAdapter.setSelectIndex(position, true);
            selectOrderProductModel = cartProductModel.getOrderProductModel();
            updateActionState();
        } else {
            if (cartProductModel.getProductModel().isGasProduct()) {
                //加油商品不能做处理
                return;
            }
            if (cartProductModel.getProductModel().standardModel != null) {
                //点开台位跳台位升级
                heavyActionCtrl.tableAddTableLevelUser(selectDeskInfo, orderModel, null);
                return;
            }
            if (cartProductModel.getProductModel().isTempGood()) {
                if (SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME.equals(cartProductModel.getProductModel().getGoodsName())) {
                    return;
                }
                if (cartProductModel.getProductModel().isDepositProduct()) {
                    return;
                }
            }
            // The edit detail number is set before any editor opens. Editors and
            // deleteSelectProduct locate the row being edited through it.
            ShopCartManager.getInstance().setEditDetailNo(cartProductModel.getItemDisData().getDetailNo());
            if (cartProductModel.getProductModel().isTempPackage()) {
                DialogUtils.showTempPackageProductDialog(activity, position);
            } else if (cartProductModel.getProductModel().isTempGood()) {
                DialogUtils.showEditOrderProductDialog(activity, cartProductModel, position);
            } else {
                if (LMAppConfig.isChaYinBusi) {//选择茶饮当前选中的detailNo
                    // In the tea-drink mode the adapter also tracks the edited detailNo, so that
                    // row is highlighted.
                    cartAdapter.setDetailNo(cartProductModel.getItemDisData().getDetailNo(), true);
                }
                AppViewManager.getInstance().showProductModelView(position, cartProductModel, false);
            }
        }
    }

    /**
     * Must run before any method that uses orderPayView, cartBottomView or topMenuView. It makes
     * this controller the bottom bar's click handler, which routes the pay buttons into onClick,
     * and turns pay-data refreshes into the onPayDataRefresh hook.
     */
    public void setOtherView(TopMenuView topMenuView, OrderPayView orderPayView,
                             CartBottomView cartBottomView, ProductGroupListView productGroupListView) {
        this.topMenuView = topMenuView;
        this.orderPayView = orderPayView;
        this.cartBottomView = cartBottomView;
        this.productGroupListView = productGroupListView;
        retailAppViewCtrl.setCartBottomView(cartBottomView);
        cartBottomView.setBottomButtonClickListener(this);
        orderPayView.setOnPayDataListener(new Callback() {
            @Override
            public void onCallback(boolean success, String msg, Object data) {
                onPayDataRefresh();
            }
        });
        groupProductListViewListener();
    }

    /**
     * 台位商品加购监听
     */
    private void groupProductListViewListener() {
        if (productGroupListView == null) {
            return;
        }
        productGroupListView.setOnProductGroupListListener(new ProductGroupListView.OnProductGroupListListener() {
            @Override
            public void onProductClick(int index, ProductModel productModel, boolean hasSales) {

            }

            @Override
            public boolean onPreFliterProduct(int index, ProductModel productModel, boolean hasSales) {
                if (productModel != null && productModel.getGoodsId() == -11L) {
                    if (!ClickUtils.isFastDoubleClick()) {
                        heavyActionCtrl.tableAddTableLevelUser(selectDeskInfo, orderModel, null);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Removes the row currently being edited. It matches the first row whose detail number equals
     * ShopCartManager's edit detail number, sets its count to 0 and pushes that through
     * changeProductCount and CartHelps.cartAddProductCount. If no row matches, nothing happens.
     */
    public void deleteSelectProduct() {
        ShopCartManager shopCartManager = ShopCartManager.getInstance();
        for (int i = 0; i < productList.size(); i++) {
            CartProductModel cartProductModel = productList.get(i);
            if (cartProductModel.getItemDisData().getDetailNo() == shopCartManager.getEditDetailNo()) {
                cartProductModel.setCount(0.0);
                ShopCartManager.getInstance().changeProductCount(0, cartProductModel);
                CartHelps.cartAddProductCount(i, cartProductModel);
                break;
            }
        }
    }

    /**
     * Only heavy, non-book-order desks are cached. With no order yet, the pay view is first bound
     * to a null order and the desk, and its data is cached. After that, the desk's pending
     * products are saved together with the current cart remark.
     */
    public void saveCacheCart() {
        if (!isBookOrder && isHeavy) {
            if (orderModel == null) {
                orderPayView.setData(null, selectDeskInfo);
                orderPayView.cacheData();
            }
            CartHelps.peedingHeavyProducts(selectDeskInfo, AppViewManager.getInstance().getCartRemarkText());
        }
    }

    @Override
    public void onClick(View view) {
        // The select-all box is handled before the fast-double-click guard, so rapid toggles are
        // never dropped. Its click ticks every row through the adapter and then recomputes the
        // label.
        if (allCheckBox != null && view.getId() == allCheckBox.getId()) {
            cartAdapter.allChecked(allCheckBox.isChecked(), true);
            updateAllChecked();
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.backIv:
                // Saved before goBack because goBack clears selectDeskInfo and orderModel outside
                // book-order mode.
                saveCacheCart();
                goBack();
                break;
            case R.id.memberCartView:
            case R.id.retailMemberCartView:
                orderPayView.queryMember(false);
                break;
            case R.id.cartPromotionTipView:
                PromotionSelectProductDialog promotionSelectProductDialog = new PromotionSelectProductDialog();
                promotionSelectProductDialog.setBuyActivityData(ShopCartManager.getInstance().getBuyActivityData());
                promotionSelectProductDialog.show(activity);
                break;
            case R.id.tableLevelLayout:
                // Table level cannot be changed on a split-bill order.
                if (orderModel != null && orderModel.isBillSplitPay()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_ding_dan_yi_suo_ding_you_hui_he_shang_pin_ddang_qian_cao_zuo_bu_ke_yong));
                    return;
                }
                heavyActionCtrl.changeTableLevel(selectDeskInfo, orderModel, new TableDepositDialog.OnTableDepositListener() {
                    @Override
                    public void onTableDeposit(DeskInfoModel deskInfoModel, OrderModel newOrderModel, long needAddAmt) {
                        setNewOrderModel(newOrderModel, false, true);
                        // After the level change, the product list filter is rebuilt from the new
                        // order's standards.
                        productGroupListView.filterGoodsIdList(getNormalStandard(), getStandardList());
                    }
                });
                break;
            case R.id.serviceFeeLayout:
                DialogUtils.showFeeDetailDialog("01", orderModel);
                break;
            case R.id.surchargeFeeLayout:
                // The list dialog is kept as the pair's first element. Picking a surcharge
                // replaces the pair with the same list dialog plus a new detail dialog, so
                // updateSurchargeUI can refresh whichever dialogs are open. The panel then
                // switches to pay mode without refreshing the cart.
                surchargeFeeDialog = DialogUtils.showSurchargeFeeListDialog(AppCalcManager.getInstance().getOrderDisCalcRspData().getSurchargeList(), new SurchargeFeeListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(SurchargeInfo surchargeInfo) {
                        surchargeFeeDialog = new Pair<>(surchargeFeeDialog.first, DialogUtils.showSurchargeFeeDetailDialog(surchargeInfo));
                    }
                });
                showPayUI(false);
                break;
            case R.id.remarkLayout:
                DialogUtils.showRemarkDialog(activity, "01", remarkInfoTv.getText().toString(), new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean appRemarkBean) {
                        setRemarkText(appRemarkBean.remark);
                    }
                });
                break;
            case R.id.memberPayBtn:
                fastOrderPay("YFK");
                break;
            case R.id.oldManPayBtn:
                fastOrderPay("ZCYFK");
                break;
            case R.id.cashPayBtn:
                fastOrderPay("CASH");
                break;
            case R.id.otherPay0Btn:
                goPayOther(0);
                break;
            case R.id.otherPay1Btn:
                goPayOther(1);
                break;
            case R.id.scanPayBtn:
                fastOrderPay("scte");
                break;
            case R.id.facePayBtn:
                if (LMAppConfig.supportWxFacePay) {
                    fastOrderPay("FACE");
                } else if (LMAppConfig.supportAliFacePay) {
                    fastOrderPay("SMILEPAY");
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_shua_lian_zhi_fu));
                }
                break;
            case R.id.exitCustomerBtn:
                orderPayView.exitMember();
                break;
            case R.id.batchProductRemarkBtn:
                SelectOrderProductDialog.showProductDialog(activity, null, "ca_50");
                break;
            case R.id.cartOneDeleteTv:
            case R.id.remakeInfoTv:
                break;
            case R.id.clearBtn:
                // The permission check comes first and stops the clear silently if it fails. When
                // checkGroupPayAlert returns false, a plain warning is shown instead. Both paths
                // hand onClearClickListener the job of clearing.
                if (!AppPermissionHelps.actionCheckPermission("501156", null, true)) {
                    return;
                }
                if (!HeavyActionWork.checkGroupPayAlert(activity, orderModel, null, onClearClickListener)) {
                    DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.clear_cart_shops), onClearClickListener);
                }
                break;
            default:
                // Any id not listed above goes to the onOtherClick hook.
                onOtherClick(view);
        }
    }

    /**
     * Pays with the configured "other" pay type at the given index. Nothing happens without new
     * cart products, or when an outstanding pay amount has switched the panel to pay mode. An
     * index beyond the configured list is ignored.
     */
    private void goPayOther(int index) {
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin));
            return;
        }
        if (isShowPayView()) {
            return;
        }
        List<String> otherPayList = SSAppConfig.getGeneralConfig().getOtherPayList();
        if (otherPayList != null && index < otherPayList.size()) {
            String otherPayName = otherPayList.get(index);
            long orderAmt = AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt();
            PayTypeModel tempPayTypeModel = new PayTypeModel(otherPayName, ConstHelps.getPayTypeStr(otherPayName));
            XLog.d("首页快捷点击支付方式=" + tempPayTypeModel);
            // For this pay type the amount decides the route. Example: an amount of 0 falls back
            // to fastOrderPay("scte"), 70000 is refused with a toast because it is 65500 or more,
            // and 30000 opens the card dialog.
            if (DataConstants.DevicePayType.TW_PAY_TYPE_NAME.equals(tempPayTypeModel.getPayName())) {
                if (orderAmt <= 0) {
                    fastOrderPay("scte");
                    return;
                }
                if (orderAmt >= 65500) {
                    AppInfoUtils.toast(tempPayTypeModel.getPayName() + I18nUtils.getString(R.string.dan_bi_zhi_fu_bu_neng_chao_guo) + StringHelp.formatSymbolMoneyFen(65500L));
                    return;
                }
                TwCardPayDialog tempTwPayDialog = new TwCardPayDialog(tempPayTypeModel, orderAmt, new TwCardPayDialog.OnTwPayListener() {
                    @Override
                    public void onTwPaySuccess(long payAmt, PayTypeModel payType) {
                        // On success the pay id is added to the shared MUST_ONLINE_PAY_LIST before
                        // the paid amount is handed to the pay view.
                        DataConstants.DevicePayType.MUST_ONLINE_PAY_LIST.add(payType.getPayId());
                        orderPayView.startOrderPayAmt(payAmt, payType);

                    }
                });
                tempTwPayDialog.show();
            } else {
                fastOrderPay(otherPayName);
            }
        }
    }

    /**
     * 前往收银
     */
    public void fastOrderPay(String payType) {
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderPayOrder, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean pass, String msg, VerifyMenuModel actionModel) {
                if (!pass) {
                    return;
                }
                fastOrderPay(payType, null);
            }
        });
    }

    /**
     * The guest-count confirmation runs first, and goFastOrderPay runs inside its callback.
     */
    public void fastOrderPay(String payType, String authCode) {
        //点击收银前核对就餐人数
        heavyActionCtrl.checkConfirmOrder(isHeavy, orderPayView.getGuestsCount(), ((success, msg, data) -> {
            goFastOrderPay(payType, authCode);
        }));
    }

    /**
     * The order is refreshed and the pre-pay scan code stored (null when coming from a button)
     * before the outstanding-amount check. That check may switch to pay mode and stop here.
     */
    private void goFastOrderPay(String payType, String authCode) {
        orderPayView.refreshOrderAll();
        PayQueryManager.getInstance().setPrePayScanCode(authCode);
        if (isShowPayView()) {//未支付的自动切换
            return;
        }
        orderPayView.fastOrderPay(payType);
    }

    public boolean hasOrderPayAmt() {
        // A missing pay view counts as having an amount due.
        return orderPayView == null ? true : orderPayView.hasOrderPayAmt();
    }

    /**
     * Switches the panel into pay mode when there is an amount due, as a side effect, and returns
     * true so callers abandon their own pay path.
     */
    public boolean isShowPayView() {
        if (hasOrderPayAmt()) {
            showPayUI(true);
            return true;
        }
        return false;
    }

    /**
     * A book order only posts a reserve-edit event and keeps all state. Otherwise the book-order
     * and cell flags, the order and the desk are cleared. addOrderListener then runs with both
     * null, so it listens to an empty order id list, before going to the home page.
     */
    protected void goBack() {
        cartAdapter.setUnionTable(false);
        if (isBookOrder) {
            EventBusHelp.post(new BaseMessage(MessageType.DESK_RESERVE_EDIT));
        } else {
            ShopCartManager.getInstance().isBookOrder = false;
            ShopCartManager.getInstance().setHeavyCellProduct(false);
            orderModel = null;
            selectDeskInfo = null;
            DeskStateManager.getInstance().setListenerDeskInfo(null);
            addOrderListener();
            AppViewManager.getInstance().goHomeIndex();
        }
    }


    /**
     * 设置预订单信息
     *
     * @param reserveModel
     */
    public void setBookOrder(DeskReserveModel reserveModel) {
        if (actionListView == null) {
            return;
        }
        setBatchOperta(false, false);
        isBookOrder = reserveModel != null;
        if (orderPayView != null) {
            orderPayView.setBookOrder(isBookOrder);
        }
        if (isBookOrder) {
            ShopCartManager.getInstance().isBookOrder = true;
            isViewHidde = false;
            orderModel = null;
            selectDeskInfo = new DeskInfoModel();
            selectDeskInfo.setTableState("01");
            selectDeskInfo.setTableNm(I18nUtils.getString(R.string.reserve_desk_title_two));
            selectDeskInfo.setOpenTm("");
            selectDeskInfo.setCurSeatNum(reserveModel.getGuestsNum());
            selectDeskInfo.openCashierId = reserveModel.getOpenId();
            actionListView.setVisibility(View.GONE);
            memberCartView.setVisibility(View.GONE);
            clearOrderListener();
            ShopCartManager.getInstance().clearLightOrderModel();
            DeskStateManager.getInstance().setListenerDeskInfo(null);
            List<DeskInfoModel> bookTableList = null;
            if (reserveModel.getReserveTables().size() > 1) {
                bookTableList = new ArrayList<>(reserveModel.getReserveTables().size());
                for (DeskReserveModel.DeskReserveTableModel tableModel : reserveModel.getReserveTables()) {
                    DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(tableModel.getTableId());
                    if (deskInfoModel == null) {
                        continue;
                    }
                    bookTableList.add(deskInfoModel);
                }
                DeskStateManager.getInstance().setBookTableList(bookTableList);
                cartAdapter.setUnionTable(true);
            }
            XLog.d(TAG + " 预订信息=" + selectDeskInfo + " bookTableList=" + bookTableList);
            cartInitView();
            if (productGroupListView != null) {
                productGroupListView.setDetailStandardModel(null, null);
            }
        } else {
            actionListView.setVisibility(View.VISIBLE);
            memberCartView.setVisibility(SSAppConfig.getShopConfig().isShowCartMemberLogin() ? View.VISIBLE : View.GONE);
        }
        if (actionSortLayout != null) {
            actionSortLayout.setVisibility(actionListView.getVisibility());
        }
        // The return-ticket and customer-ticket boxes mirror the action list's visibility, so book
        // orders hide them too.
        backTicketCb.setVisibility(actionListView.getVisibility());
        customTicketCb.setVisibility(actionListView.getVisibility());
        refreshPreTicketVisibility();
    }

    /**
     * 刷新预打印小票的显示
     */
    protected void refreshPreTicketVisibility() {
        if (preTicketCb != null) {
            int visibility = !isBookOrder && SSAppConfig.getTicketConfig().isPrintPreTicketAfterAddDish() && !heavyActionCtrl.isBillSplit(orderModel) ? View.VISIBLE : View.GONE;
            preTicketCb.setVisibility(visibility);
        }
    }

    /**
     * Switches the panel to another desk (or none). All selection, batch mode, book-order and
     * light-order state is reset first, then the calc manager and pay view cache are loaded. Heavy
     * mode loads the desk's order and pending products and rebuilds actions and ticket defaults.
     * Otherwise the light order model is taken from ShopCartManager after the pay view cache
     * loads. Elapsed time is logged.
     */
    public void setSelectDeskInfo(DeskInfoModel deskInfoModel) {
        AppCalcManager.getInstance().setCurrentDeskModel(deskInfoModel);
        XLog.d(TAG + " setSelectDeskInfo 选择桌台：" + deskInfoModel);
        long accTime = System.currentTimeMillis();
        isViewHidde = false;
        selectOrderProductList.clear();
        selectOrderProductModel = null;
        orderModel = null;
        selectDeskInfo = deskInfoModel;
        if (cartAdapter != null) {

            cartAdapter.resetNotify();
        }
        setBatchOperta(false, false);
        ShopCartManager.getInstance().isBookOrder = false;
        ShopCartManager.getInstance().clearLightOrderModel();
        DeskStateManager.getInstance().setListenerDeskInfo(selectDeskInfo);
        orderPayView.loadCacheBefour();
        AppCalcManager.getInstance().loadDeskInfo(isHeavy, deskInfoModel);
        if (isHeavy) {
            ShopCartManager.getInstance().isCellProduct = false;
            if (selectDeskInfo != null) {
                ShopCartManager.getInstance().tableDepositAmt = selectDeskInfo.getDepositAmt();
                cartAdapter.setUnionTable(selectDeskInfo.isUnionTable());
            }
            setRemarkText("");
            // Must run before cartLoadData, which reads the orderModel loaded here.
            asyncCartInitData();
            cartLoadData();
            updateDeskInfoUI();
            updateActionState();
            if (productGroupListView != null) {
                setProductStandardList();
            }
            orderPayView.setData(orderModel, selectDeskInfo);
            orderPayView.loadHeavyCache();
            addOrderListener();
            // Ticket boxes go back to the ticket config defaults on every desk switch, dropping
            // any earlier manual change.
            backTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintBackTicket());
            customTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintCustomerTicket());
            if (preTicketCb != null) {
                preTicketCb.setChecked(SSAppConfig.getTicketConfig().isDefaultPrintPreTicketAfterAddDish());
            }
            refreshPreTicketVisibility();
        } else {
            cartAdapter.setUnionTable(false);
            ShopCartManager.getInstance().tableDepositAmt = 0L;
            orderPayView.setData(null, selectDeskInfo);
            orderPayView.loadOrderCache(false, null);
            // Read after loadOrderCache, so it reflects the cache just loaded.
            orderModel = ShopCartManager.getInstance().getLightOrderModel();
            addOrderListener();
            showLastOrderInfo();
            if (productGroupListView != null) {
                productGroupListView.setDetailStandardModel(null, null);
            }
        }
        // Member info is pushed only when the member view is visible.
        if (memberCartView.getVisibility() == View.VISIBLE) {
            memberCartView.setMemberInfoModel(orderPayView.getMemberInfoModel());
        }
        // Runs on every desk switch so the face-pay trade number follows the pay view's current
        // cart id.
        cartInitView();
        XLog.d(TAG + " setSelectDeskInfo 耗时：" + (System.currentTimeMillis() - accTime));
    }

    public DeskInfoModel getSelectDeskInfo() {
        return selectDeskInfo;
    }

    public void showLastOrderInfo() {
        if (lastOrderInfoTv == null) {
            return;
        }
        lastOrderInfoTv.setText(OrderManager.getInstance().getLastOrderInfoStr());
    }

    /**
     * Runs on the calling thread. Only desks in order status or waiting to be cleared have an
     * order looked up: first the temp-order cache by third order number, then SQLite. Any result
     * not taken from the cache is saved back to it, including null, and orderModel is always
     * overwritten, so other desks end with a null order.
     */
    public void asyncCartInitData() {
        long accTime = System.currentTimeMillis();
        OrderModel localOrderModel = null;
        boolean isUseCache = false;
        if (selectDeskInfo != null && (selectDeskInfo.isOrderStatus() || selectDeskInfo.isWaitClear())
                ) {
            localOrderModel = DeskStateManager.getInstance().getTempOrder(selectDeskInfo.getThirdOrderNo());
            if (localOrderModel != null) {
                isUseCache = true;
            } else {
                localOrderModel = SqliteProductManager.getInstance().findOrder(selectDeskInfo.getThirdOrderNo());
            }
        }
        XLog.d("asyncCartInitData 加载"
                + (isUseCache ? "缓存" : "数据库") + "订单信息 耗时："
                + (System.currentTimeMillis() - accTime)
                + " selectDeskInfo=" + selectDeskInfo
                + " localOrderModel=" + localOrderModel);
        orderModel = localOrderModel;
        if (!isUseCache) {
            DeskStateManager.getInstance().saveTempOrder(orderModel);
        }
    }

    /**
     * Rebuilds the cart from scratch. Products are cleared, the order's lines are bought in when
     * an order exists, and the desk's pending products are loaded on top. The cell flag comes from
     * the order's memo flag, or from the stored takeout flag when there is no order.
     */
    private void cartLoadData() {
        if (isViewHidde) {
            return;
        }
        ShopCartManager.getInstance().clearProducts(false);
        if (orderModel != null) {
            ShopCartManager.getInstance().buyHeavyOrderProduct(orderModel, false, false);
        }
        DBOrderModel dbOrderModel = CartHelps.loadHeavyProducts(selectDeskInfo, orderModel, false, false);
        if (orderModel != null) {
            ShopCartManager.getInstance().setHeavyCellProduct(orderModel.isUserMemoCell());
        } else {
            ShopCartManager.getInstance().setHeavyCellProduct(dbOrderModel != null && dbOrderModel.isTakeoutFlag());
        }
    }

    /**
     * 设置外部传入的订单模型
     *
     * @param orderModel
     * @param isLocalData
     */
    public void setNewOrderModel(OrderModel orderModel, boolean isLocalData, boolean updatePayView) {
        if (isViewHidde) {
            return;
        }
        // Orders the pay view reports as finished are ignored entirely.
        if (this.orderPayView.overOrderModel(orderModel)) {
            //拦截已完成订单
            return;
        }
        // The heavy cell flag is updated before the change check, so it applies even when the
        // order is otherwise unchanged.
        if (isHeavy) {
            if (orderModel != null) {
                ShopCartManager.getInstance().setHeavyCellProduct(orderModel.isUserMemoCell());
            }
        }
        boolean isChange = OrderUtils.isOrderChange(this.orderModel, orderModel);
        XLog.d(TAG + " setNewOrderModel=" + orderModel + " isChange=" + isChange + " clearLocal=" + isLocalData + " notify=" + updatePayView);
        if (!isChange) {//数据没发生变化  直接拦截
            return;
        }
        // An order with an action work id forces batch mode off. Otherwise batch mode stays on and
        // the user only gets a toast that the list changed.
        if (orderModel != null && !TextUtils.isEmpty(orderModel.actionWorkId)) {
            //有操作挂单时  强制退出操作
            setBatchOperta(false, false);
        } else {
            if (cartAdapter.isBatchOperta()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_fa_sheng_bian_hua_dshang_pin_lie_biao_yi_geng_xin_i));
            }
        }
        this.orderModel = orderModel;
        addOrderListener();
        updateOrderInfo(isLocalData);
        if (updatePayView && orderPayView != null) {
            orderPayView.setNewOrderModel(orderModel, false);
        }
    }

    /**
     * Re-reads the desk from SQLite, by term id when a desk is selected, else by the order's table
     * id. The result may be null.
     */
    protected void reloadDeskInfoModel() {
        if (selectDeskInfo != null) {
            selectDeskInfo = SqliteProductManager.getInstance().findDeskInfo(selectDeskInfo.getTermId());
        } else if (orderModel != null) {
            selectDeskInfo = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
        }
    }

    public void cartInitView() {
        //微信  人脸支付生成商户单号
        String cartId = orderPayView.getCartUuid();
        WxFacePayManager.getInstance().updateTradeNo(cartId);
    }

    /**
     * Empty hook, called from setSelectDeskInfo in heavy mode after the cart is loaded.
     */
    protected void updateDeskInfoUI() {

    }

    /**
     * 更新桌订单
     *
     * @param isLocalData
     */
    public void updateOrderInfo(boolean isLocalData) {
        // In heavy mode a null orderModel still rebuilds the cart. Confirmed orders leave the cart
        // untouched.
        if (isHeavy && (orderModel == null || !orderModel.isConfirmOrder)) {
            // The selection is cleared first because the rebuilt rows may no longer contain the
            // selected line.
            clearSelectState(false);
            if (orderModel != null && orderModel.isCanPay()) {
                // Only a payable order runs the default-product check, on a copy of the new
                // product list so the check cannot change ShopCartManager's list.
                CartHelps.checkDefaultProduct(orderModel.getDetailList(), new ArrayList<>(ShopCartManager.getInstance().getNewProductList()), true, false);
            }
            ShopCartManager.getInstance().buyHeavyOrderProduct(orderModel, isLocalData, true);
        }
    }

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public DetailStandardModel getStandardModel() {
        return orderModel == null ? null : orderModel.standardModel;
    }

    public String getNormalStandard() {
        return orderModel == null ? null : orderModel.getHasNormalStandard();
    }

    public List<DetailStandardModel> getStandardList() {
        // An empty standard list is reported as null, so callers only need a null check.
        return orderModel == null ? null : orderModel.getStandardList() == null || orderModel.getStandardList().isEmpty() ? null : orderModel.getStandardList();
    }

    /**
     * With zero or one standard, the product list jumps to that single standard. With more, it is
     * limited to the listed ones. Example: two standards take the second branch.
     */
    private void setProductStandardList() {
        if (productGroupListView == null) {
            return;
        }
        List<DetailStandardModel> standardList = getStandardList();
        if (standardList == null || standardList.size() <= 1) {
            //商品单规格 直接定位到指定商品规格
            productGroupListView.setDetailStandardModel(getNormalStandard(), getStandardModel());
        } else {
            //有多规格 只定位指定规格
            productGroupListView.setDetailStandardList(getNormalStandard(), standardList);
        }
    }

    public void updateShopCart() {
        // Only the order-product scene refreshes. The retail controller is updated even when this
        // panel is hidden, but the panel itself is not.
        if (ShopCartManager.getInstance().getSceneType() != AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES) {
            return;
        }
        retailAppViewCtrl.updateShopCart();
        if (isViewHidde) {
            Log.d(TAG, "拦截 updateShopCart，isViewHidde = true");
            return;
        }
        ShopCartManager shopCartManager = ShopCartManager.getInstance();
        //正常点单菜品和再次加购菜品灰色显示
        cartAdapter.setOrderProductGray(isOrderProductGray);
        if (SSAppConfig.getProductConfig().isCartShowMemberPrice() && AppCalcManager.getInstance().hasMemberPrice()) {
            cartAdapter.setShowMemberPrice(true);
        } else {
            cartAdapter.setShowMemberPrice(false);
        }
        /**
         * 购物车列表数据
         */
        productList = new ArrayList<>(shopCartManager.getProductNoExtList());
        orderProductList = new ArrayList<>(shopCartManager.getOrderProductNoExtList(isHeavy));
        cartAdapter.setNewProductCount(shopCartManager.getNewProductList().size());
        if (addCartActionLayout != null) {
            // The re-add bar and the last-order line swap. With new products the bar is shown and
            // the last-order line is made invisible (keeping its space), and the reverse without.
            addCartActionLayout.setVisibility(ShopCartManager.getInstance().hasNewProduct() ? View.VISIBLE : View.GONE);
        }
        if (lastOrderInfoTv != null) {
            lastOrderInfoTv.setVisibility(ShopCartManager.getInstance().hasNewProduct() ? View.INVISIBLE : View.VISIBLE);
        }
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            // An empty cart resets the weighing display's price to 0.
            FyWeightViewManager.getInstance().setGoodsPrice(0L, null);
        }
        // Heavy mode in pay view shows order-wide counts and amounts. Every other case shows cart
        // totals and the new-product count on the clear button.
        if (isHeavy && orderPayView.getVisibility() == View.VISIBLE) {//餐饮结算状态
            if (cartCountTv != null) {
                cartCountTv.setText(I18nUtils.getString(R.string.gou_wu_che_1) + StringHelp.formatDoubleCount(shopCartManager.getOrderCount()) + "）");
            }
            if (orderCountTv != null) {
                orderCountTv.setText(I18nUtils.getString(R.string.gong_3) + String.valueOf(orderProductList.size()) + I18nUtils.getString(R.string.xiang_1));
            }

            // The struck-through original price is hidden when it equals the discounted one.
            // Example: 1000 and 800 show 800 in bold with 1000 struck above.
            if (shopCartManager.getOrderAmt() == shopCartManager.getOrderDisAmt()) {
                orderAmtTv.setVisibility(View.GONE);
            } else {
                orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(shopCartManager.getOrderAmt()));
                orderAmtTv.setVisibility(View.VISIBLE);
            }
            orderDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(shopCartManager.getOrderDisAmt()));
            cartAdapter.setDataList(productList);
        } else {
            if (cartCountTv != null) {
                cartCountTv.setText(I18nUtils.getString(R.string.gou_wu_che_1) + StringHelp.formatDoubleCount(shopCartManager.getTotalCount()) + "）");
            }
            if (orderCountTv != null) {
                orderCountTv.setText(I18nUtils.getString(R.string.gong_3) + shopCartManager.getCount() + I18nUtils.getString(R.string.xiang_1));
            }
            if (clearBtn != null) {
                clearBtn.setText(I18nUtils.getString(R.string.qing_kong_11) + StringHelp.formatDoubleCount(shopCartManager.getNewProductCount()) + "）");
            }
            updateCartAmt();

            if (LMAppConfig.isChaYinBusi) {
                cartAdapter.setDetailNo(ShopCartManager.getInstance().getEditDetailNo(), false);
                productGroupListView.getProductInfoView().updateDetailNo(cartAdapter.getDetailNo(), ShopCartManager.getInstance().getEditCartIndex());
            }
            cartAdapter.setDataList(productList);
        }
        ExchangeBuyActivityData buyActivityData = shopCartManager.getBuyActivityData();
        if (cartPromotionTipView != null) {
            cartPromotionTipView.setBuyActivityData(buyActivityData);
            // When the tip is already visible and ShopCartManager flags the buy activity to be
            // shown, the promotion dialog opens through a simulated click.
            if (cartPromotionTipView.getVisibility() == View.VISIBLE && shopCartManager.isShowBuyActivity()) {
                cartPromotionTipView.callOnClick();
            }
        }
        updateTableLevel();
    }

    /**
     * Out-of-range positions are ignored, and the scroll is posted so it runs after the list has
     * laid out the new data.
     */
    public void smoothScrollToPosition(int pos) {
        if (listView == null || cartAdapter == null) {
            return;
        }
        if (pos < 0 || pos >= cartAdapter.getCount()) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(pos);
            }
        });
    }

    /**
     * 更新台位显示
     */
    private void updateTableLevel() {
        if (tableLevelLayout == null) {
            return;
        }
        if (!SqliteProductManager.getInstance().hasTableLevel()) {
            tableLevelLayout.setVisibility(View.GONE);
            return;
        }
        String normalTableLevel = ConstHelps.getOrderStandardStr(orderModel);
        if (!TextUtils.isEmpty(normalTableLevel)) {
            tableLevelLayout.setVisibility(View.VISIBLE);
            tableLevelTv.setText(normalTableLevel);
        } else {
            tableLevelTv.setText(I18nUtils.getString(R.string.xin_zeng_can_biao));
            tableLevelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside heavy mode the amount rows are blanked, leaving onOrderCalcEnd to fill them. In
     * heavy mode they show cart totals, with the single-item discount line only when it is
     * non-zero.
     */
    private void updateCartAmt() {
        if (!isHeavy) {
            if (discountAmtTv != null) {
                discountAmtTv.setText("");
            }
            orderAmtTv.setText("");

        } else {
            ShopCartManager shopCartManager = ShopCartManager.getInstance();
            if (shopCartManager.getTotalAmt() == shopCartManager.getTotalDisAmt()) {
                orderAmtTv.setVisibility(View.GONE);
            } else {
                orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(shopCartManager.getTotalAmt()));
                orderAmtTv.setVisibility(View.VISIBLE);
            }
            orderDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(shopCartManager.getTotalDisAmt()));
            if (discountAmtTv != null) {
                if (shopCartManager.getTotalSingleDisAmt() != 0L) {
                    discountAmtTv.setText(I18nUtils.getString(R.string.ben_ci_you_hui) + StringHelp.formatSymbolMoneyFen(shopCartManager.getTotalSingleDisAmt()));
                } else {
                    discountAmtTv.setText("");
                }
            }
        }
    }


    /**
     * 收银操作
     *
     * @param isRefreshCart
     */
    public void showPayUI(boolean isRefreshCart) {
        if (cartBottomView == null) {
            return;
        }
        // A scroll failure is swallowed so it cannot block the mode switch.
        try {
            listView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
        setBatchOperta(false, false);//关闭编辑状态
        if (productGroupListView != null) {
            cartBottomView.setVisibility(View.GONE);
            productGroupListView.setVisibility(View.INVISIBLE);
        }
        orderPayView.setVisibility(View.VISIBLE);
        orderPayView.setData(orderModel, selectDeskInfo);
        orderPayView.viewShow(true);
        orderPayView.setOrderListener();
        if (topMenuView != null) {
            topMenuView.setViewType(3);
            topMenuView.showKeyboard(false);
        }
        FyScreenManager.getInstance().showOrderPayView(true);
        if (isRefreshCart) {
            isOrderProductGray = false;
            updateActionState();
            updateShopCart();
            orderPayView.updateShopCart();
        }
        if (isRetail) {
            EventBusHelp.post(new BaseMessage(MessageType.GO_PAY_VIEW));
        }
        //关闭智能餐盘扫描
        stopPlateScan();
    }

    /**
     * 购物车模式
     *
     * @param isRefreshCart
     */
    public void showProductUI(boolean isRefreshCart) {
        if (cartBottomView == null) {
            return;
        }
        setBatchOperta(false, false);
        if (productGroupListView != null) {
            cartBottomView.setVisibility(View.VISIBLE);
            productGroupListView.setVisibility(View.VISIBLE);
            if (orderModel != null) {
                setProductStandardList();
            }
        }
        if (isRetail) {
            EventBusHelp.post(new BaseMessage(MessageType.GO_RETAIL_HOME));
        } else {
            orderPayView.setVisibility(View.INVISIBLE);
            orderPayView.viewShow(false);
        }

        if (topMenuView != null) {
            topMenuView.setViewType(2);
            topMenuView.showKeyboard(SSAppConfig.getProductConfig().isDefaultShowKeyboard());
        }
        FyScreenManager.getInstance().showOrderPayView(false);
        addOrderListener();
        if (isRefreshCart && !isRetail) {
            //刷新购物车  更新可执行状态
            isOrderProductGray = true;
            updateShopCart();
            updateActionState();
            onOrderCalcEnd();
        }
        //开启智能餐盘扫描
        startPlateScan();
    }

    /**
     * 清除选择状态
     */
    protected void clearSelectState(boolean isAsyncUI) {
        selectOrderProductModel = null;
        selectOrderProductList.clear();
        cartAdapter.setSelectIndex(-1, isAsyncUI);
        updateActionState();
    }

    /**
     * 菜品是否可执行改变
     */
    protected void updateActionState() {
        if (actionAdapter == null) {
            return;
        }
        if (actionList != null && actionList.size() > 0 && selectDeskInfo != null) {// 更新操作按钮显示状态
            if (selectDeskInfo.isOpenStatus()) {//空闲桌
                for (CartActionModel actionModel : actionList) {
                    actionModel.enable = true;
                }
            } else if (selectDeskInfo.isOrderStatus()) {
                for (CartActionModel actionModel : actionList) {
                    if (isOrderProductGray) {//买单状态需要显示再次加购的操作
                        actionModel.enable = DataConstants.CartAction.cartNewProductAction.contains(actionModel.actionId);
                        continue;
                    }

                    if (DataConstants.CartAction.cartNewProductAction.contains(actionModel.actionId)) {//非结算状态不显示再次加购的操作
                        actionModel.enable = false;
                        continue;
                    }
                    if ("ca_33".equals(actionModel.actionId)) {
                        actionModel.text = I18nUtils.getString(cartAdapter.isBatchOperta() ? R.string.cancel_batch : R.string.pi_liang_cao_zuo);
                        actionModel.enable = true;
                        continue;
                    }
                    if (cartAdapter.isBatchOperta()) {//批量操作的列表需要控制可执行状态
                        actionModel.enable = DataConstants.CartAction.batchProductAction.contains(actionModel.actionId);
                        continue;
                    }

                    if (selectOrderProductModel != null && selectOrderProductModel.isTableLevel()) {
                        //桌台位升级
                        actionModel.enable = DataConstants.CartAction.tableLevelProductAction.contains(actionModel.actionId);
                        continue;
                    }

                    //单个商品操作，需要选择商品
                    if (DataConstants.CartAction.simpleProductAction.contains(actionModel.actionId)) {
                        actionModel.enable = selectOrderProductList.size() > 0 || selectOrderProductModel != null;
                    } else {
                        actionModel.enable = true;
                    }
                    if (actionModel.enable) {
                        if (selectOrderProductModel != null && selectOrderProductModel.isDishWaitTime()) {
                            if ("ca_1".equals(actionModel.actionId)) {
                                actionModel.enable = false;
                            }
                        }
                    }
                }
            } else if (selectDeskInfo.isWaitClear()) {//待收拾桌
                for (CartActionModel actionModel : actionList) {
                    actionModel.enable = DataConstants.CartAction.clearDeskAction.contains(actionModel.actionId);
                }
            }
        }
        List<CartActionModel> tempActionList = new ArrayList<>(actionList);
        // Collections.sort is stable, so enabled actions move ahead while keeping their relative
        // order. Example: [A off, B on, C off, D on] becomes [B, D, A, C].
        Collections.sort(tempActionList, (o1, o2) -> Boolean.compare(o2.enable, o1.enable));
        actionAdapter.setDataList(tempActionList);
    }

    /**
     * 添加订单信息监听
     */
    public void addOrderListener() {
        OrderManager.getInstance().setOnOrderListener(onOrderListener);
        if (orderModel != null) {
            if (orderModel.isHeavyOrder() && !TextUtils.isEmpty(orderModel.getUserMemo())) {
                setRemarkText(orderModel.getUserMemo());
            }
            OrderManager.getInstance().setListenerOrderId(orderModel.getOrderNoStr(), orderModel.getThirdOrderNo());
        } else if (selectDeskInfo != null && selectDeskInfo.isOrderStatus()) {//有未买单订单
            OrderManager.getInstance().setListenerOrderId("" + selectDeskInfo.getOrderNo(), selectDeskInfo.getThirdOrderNo());
        } else {
            OrderManager.getInstance().setListenerOrderId(new ArrayList<String>());
        }
    }

    /**
     * 清除订单信息监听
     */
    public void clearOrderListener() {
        OrderManager.getInstance().setOnOrderListener(null);
        OrderManager.getInstance().setListenerOrderId(new ArrayList<String>());
    }

    /**
     * Handles three message types only: a top-menu message parks the pay view's order, a go-pay
     * message switches to pay mode without a cart refresh, and a last-order change redraws that
     * line. Every other type is ignored.
     */
    public void onEventMainThread(BaseMessage baseMessage) {
        switch (baseMessage.what) {
            case MessageType.TOP_MENU:
                if (orderPayView != null) {
                    orderPayView.peedingOrder(false);
                }
                break;
            case MessageType.GO_PAY_VIEW:
                showPayUI(false);
                break;
            case MessageType.LAST_ORDER_CHANGE:
                showLastOrderInfo();
                break;
        }
    }

    public boolean isShowOrderPayView() {
        return orderPayView != null && orderPayView.getVisibility() == View.VISIBLE;
    }

    /**
     * Open surcharge dialogs: the list first, the detail second. Either may be null. Set in
     * onClick and refreshed in updateSurchargeUI.
     */
    private Pair<SurchargeFeeListDialog, SurchargeFeeDetailDialog> surchargeFeeDialog;

    /**
     * A null or empty surcharge list hides the row. Otherwise any open surcharge dialogs are
     * refreshed before the total is shown. The row's amount view is assumed to exist whenever the
     * row does.
     */
    private void updateSurchargeUI(OrderDisCalcRspData orderDisCalcRspData) {
        if (surchargeFeeLayout == null) {
            return;
        }
        if (orderDisCalcRspData.getSurchargeList() == null || orderDisCalcRspData.getSurchargeList().isEmpty()) {
            surchargeFeeLayout.setVisibility(View.GONE);
        } else {
            if (surchargeFeeDialog != null) {
                if (surchargeFeeDialog.first != null) {
                    surchargeFeeDialog.first.refreshData();
                }
                if (surchargeFeeDialog.second != null) {
                    surchargeFeeDialog.second.refreshData();
                }
            }
            surchargeFeeLayout.setVisibility(View.VISIBLE);
            surchargeAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTotalSurchargeAmt()));
        }
    }

    /**
     * 价格计算成功处理(付款操作回调需要调用此处信息)
     */
    public void onOrderCalcEnd() {
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) {
            return;
        }
        // In the retail app with a member, rows are redrawn so member prices show.
        if (SettingConst.isRetailApp && AppCalcManager.getInstance().getMemberInfoModel() != null) {
            cartAdapter.notifyDataSetChanged();
        }
        updateSurchargeUI(orderDisCalcRspData);
        if (faxFeeLayout != null) {
            if (orderDisCalcRspData.getTotalExtraTax() > 0) {
                faxFeeLayout.setVisibility(View.VISIBLE);
                faxFeeAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTotalExtraTax()));
            } else {
                faxFeeLayout.setVisibility(View.GONE);
            }
        }
        //重计算费率不为0
        boolean isExistFeeRate = orderDisCalcRspData.getTotalExtraTax() > 0;
        if (isHeavy && !isExistFeeRate) {
            return;
        }
        // Refund mode shows the amount still to pay, pay mode shows the order total with the item
        // discount, and product mode shows the should-pay amount with the order discount.
        if (ShopCartManager.getInstance().isRefundMode()) {
            //直接显示本次应付金额
            orderDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getNeedPayAmt()));
            if (orderDisCalcRspData.getOrderOriginalAmt() != orderDisCalcRspData.getNeedPayAmt() && !isExistFeeRate) {
                orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderOriginalAmt()));
                orderAmtTv.setVisibility(View.VISIBLE);
            } else {
                orderAmtTv.setVisibility(View.GONE);
            }
        } else { //最基本的价格显示
            if (orderPayView.getVisibility() == View.VISIBLE) {//買單結算顯示訂單應付金額
                orderDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderTotalAmt()));
                if (orderDisCalcRspData.getOrderOriginalAmt() != orderDisCalcRspData.getOrderTotalAmt() && !isExistFeeRate) {
                    orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderOriginalAmt()));
                    orderAmtTv.setVisibility(View.VISIBLE);
                } else {
                    orderAmtTv.setVisibility(View.GONE);
                }

                if (discountAmtTv != null) {
                    if (orderDisCalcRspData.getItemDisReduceAmt() > 0) {
                        discountAmtTv.setText(I18nUtils.getString(R.string.ben_ci_you_hui) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getItemDisReduceAmt()));
                    } else {
                        discountAmtTv.setText("");
                    }

                }
            } else {
                orderDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getShouldPayAmt()));
                if (orderDisCalcRspData.getOrderOriginalAmt() != orderDisCalcRspData.getShouldPayAmt() && !isExistFeeRate) {
                    orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderOriginalAmt()));
                    orderAmtTv.setVisibility(View.VISIBLE);
                } else {
                    orderAmtTv.setVisibility(View.GONE);
                }
                if (discountAmtTv != null) {
                    if (orderDisCalcRspData.getOrderReduceAmt() > 0) {
                        discountAmtTv.setText(I18nUtils.getString(R.string.ben_ci_you_hui) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderReduceAmt()));
                    } else {
                        discountAmtTv.setText("");
                    }
                }
            }
        }
    }

    /**
     * isZiZhuBusi reads a different shop flag depending on isHeavy, so this must run after isHeavy
     * is set.
     */
    public void updateConfig() {
        if (isHeavy) {
            isZiZhuBusi = SSAppConfig.getShopConfig().isDepositHeavyAdd();
        } else {
            isZiZhuBusi = SSAppConfig.getShopConfig().isEnableLightDeposit();
        }
        if (memberCartView != null) {
            memberCartView.setVisibility(SSAppConfig.getShopConfig().isShowCartMemberLogin() ? View.VISIBLE : View.GONE);
        }
        if (orderPayView != null) {
            orderPayView.updateConfig();
        }
        showLastOrderInfo();
    }

    /**
     * Scanning starts only when the device config enables the plate and the product list is
     * showing. The listener is set after scanning starts, with 1800L passed through as given.
     */
    public void startPlateScan() {
        if (!SSAppConfig.getDeviceConfig().isOpenPlate()) {
            return;
        }
        if (productGroupListView == null || productGroupListView.getVisibility() != View.VISIBLE) {
            return;
        }
        XLog.d("购物车设置智能餐盘启动自动刷新");
        FyPlateManager.getInstance().startScanProducts(1800L);
        FyPlateManager.getInstance().setOnPlateListener(onPlateListener);
    }

    /**
     * Does nothing unless a scan is running. Otherwise the manager is released before scanning
     * stops.
     */
    public void stopPlateScan() {
        if (!FyPlateManager.getInstance().isScan()) {
            return;
        }
        XLog.d("购物车设置智能餐盘停止自动刷新");
        FyPlateManager.getInstance().release();
        FyPlateManager.getInstance().stopScanProducts();
    }

    /**
     * 智能餐盘扫描加购
     */
    protected OnPlateListener onPlateListener = new OnPlateListener() {
        @Override
        public void onPlateState(boolean isInit, String msg) {

        }

        @Override
        public void onPlateUUidList(int product_count, List<FyPlateInfoModel> products) {

        }

        @Override
        public void onPlateProductList(List<FyPlateInfoModel> plateInfoModels, List<ProductModel> productModels) {
            int realPlateCount = 0;
            if (plateInfoModels != null) {
                realPlateCount = plateInfoModels.size();
            }
            int realProductCount = 0;
            if (productModels != null) {
                realProductCount = productModels.size();
            }
            if (realPlateCount != realProductCount) {
                int realPlateCount2 = realPlateCount;
                int realProductCount2 = realProductCount;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.you_m_1) + (realPlateCount2 - realProductCount2) + I18nUtils.getString(R.string.nge_shang_pin_zhi_neng_can_pan_wei_shi_bie_cheng_gong_i));
                    }
                });
            }
            if (realProductCount == 0) {
                return;
            }
            listView.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlateList(productModels);
                }
            });
        }
    };

    /**
     * Products already in the cart are removed from the list first. A failure in that check is
     * printed, and adding then goes on with the list as it stands. The adapter is locked while
     * each product is added and unlocked before a single change notification. It is only called
     * with a non-empty list.
     */
    private void notifyPlateList(List<ProductModel> productModels) {
        //立即加入购物车
        try {
            checkCartListPlate(productModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (productModels.isEmpty()) {
            return;
        }

        cartAdapter.setLock(true);
        for (ProductModel productModel : productModels) {
            CartHelps.addProductToCart(activity, null, productModel, false, 0.0, false);
        }
        cartAdapter.setLock(false);
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * 检查购物车中智能餐盘加购的商品，已加购的餐盘商品从待加购列表中移除
     *
     * @param productModels
     */
    private void checkCartListPlate(List<ProductModel> productModels) {
        if (productModels == null || productModels.isEmpty()) {
            return;
        }
        List<CartProductModel> cartProductModels = new ArrayList<>(ShopCartManager.getInstance().getProductList());
        for (CartProductModel cartProductModel : cartProductModels) {
            if (!cartProductModel.getProductModel().fromPlate()) {
                continue;
            }
            cartProductModel.getProductModel().isHasSpecRelate();
            Iterator<ProductModel> itMem = productModels.iterator();
            while (itMem.hasNext()) {
                ProductModel productModel = itMem.next();
                if (productModel.plateUUIDList == null || productModel.plateUUIDList.size() < 1) {
                    continue;
                }
                String cartPlateUUID = productModel.plateUUIDList.get(0);
                if (cartProductModel.getProductModel().plateUUIDList.contains(cartPlateUUID)) {
                    //从待加购的商品列表中删除
                    itMem.remove();
                }
            }
            if (productModels.isEmpty()) {//如果待检查的商品列表为空，直接停止
                return;
            }
        }
    }

    /**
     * Empty hook, called for each tapped action after the fast-double-click guard.
     */
    protected void clickCartAction(int position, CartActionModel cartActionModel) {
    }

    protected void onPayDataRefresh() {

    }

    protected void onOtherClick(View view) {

    }

    public void goHome() {

    }

    /**
     * 押金商品点击操作
     */
    CustomPopWindow depositPopWindow = null;

    /**
     * Shows a two-item menu for a deposit line. Item 0 reprints the deposit ticket, but only when
     * OrderUtils allows it, otherwise it toasts. Item 1 opens the deposit refund dialog. The
     * window is kept in depositPopWindow so both the item handler and the cancel handler can
     * dismiss it.
     */
    private void showDepositProductAction() {
        List<ProductClickActionModel> depositProductMenus = new ArrayList<>();
        depositProductMenus.add(new ProductClickActionModel(I18nUtils.getString(R.string.bu_da_ya_jin_dan), "", R.color.black));
        depositProductMenus.add(new ProductClickActionModel(I18nUtils.getString(R.string.tui_ya_jin), "", R.color.black));
        depositPopWindow = DialogUtils.showListPopupWindow(listView, I18nUtils.getString(R.string.qing_xuan_ze_ya_jin_cao_zuo), depositProductMenus, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                if (depositPopWindow != null) {
                    depositPopWindow.dissmiss();
                }
                switch (position) {
                    case 0:
                        if (!OrderUtils.isCanPrintDeposit(orderModel)) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.ya_jin_shi_shou_jin_e_bu_zu_dbu_zhi_chi_da_yin_ya_jin_dan_i));
                            return;
                        }
                        XLog.d(TAG + " 手动补打押金单=" + orderModel);
                        PrintManager.getInstance().printDepositTicket(orderModel, false);
                        break;
                    case 1:
                        XLog.d(TAG + " 退押金=" + orderModel);
                        DialogUtils.showRefundDepositAmtDialog(orderModel, null);
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (depositPopWindow != null) {
                    depositPopWindow.dissmiss();
                }
            }
        });
    }
}
