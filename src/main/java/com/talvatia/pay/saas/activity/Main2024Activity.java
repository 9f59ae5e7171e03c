/*
 * Hosts the main cashier screen: one activity that swaps content fragments inside R.id.contentView
 * while the left and top menus and event-bus messages decide which fragment is shown. Every switch
 * goes through setContentFragment, which hides all BaseFragment instances, shows or adds the
 * target tagged by its simple class name, and records it as currentFragment. Most fragments are
 * created lazily and reused. The reserve, add-reserve and booking-list fragments are removed and
 * their references nulled when closed, so the next open builds a fresh instance. changeBusiModel
 * toggles the global LMAppConfig.isDeskBusi flag between table mode and light mode, then rebuilds
 * the cashier view. The welcome image is removed through mainHandler messages once the cashier
 * screen first appears.
 */
package com.talvatia.pay.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.controlview.MainActivityCtrl;
import com.talvatia.pay.saas.fragment.AddReserveFragment;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.fragment.BookingOrderListFragment;
import com.talvatia.pay.saas.fragment.EmployeeCheckInFragment;
import com.talvatia.pay.saas.fragment.HeavyTableListFragment;
import com.talvatia.pay.saas.fragment.MemberHomeFragment;
import com.talvatia.pay.saas.fragment.OrderListFragment;
import com.talvatia.pay.saas.fragment.OrderProductPayFragment;
import com.talvatia.pay.saas.fragment.ProductManagerFragment;
import com.talvatia.pay.saas.fragment.ReserveDeskFragment;
import com.talvatia.pay.saas.fragment.RetailHomeFragment;
import com.talvatia.pay.saas.fragment.ShiftChangeFragment;
import com.talvatia.pay.saas.fragment.WebViewFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.GoCashierHomeMessage;
import com.talvatia.pay.saas.message.LeftMenuMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.mqtt.MqttMakeupManager;
import com.talvatia.pay.saas.params.WebParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.LeftMenuView;
import com.talvatia.pay.saas.views.ProductInfoLayoutView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class Main2024Activity extends BaseActivity implements LeftMenuView.OnLeftMenuListener
        , TopMenuView.OnTopMenuListener {

    ConstraintLayout baseLayout;
    ImageView welcomeImageView;
    /**
     * True when no user was logged in at initViews time; it decides whether the welcome image is
     * dropped at once and whether MAIN_HIDE_SPLASH waits 1000 ms before opening the cashier.
     */
    private boolean fromLogin;
    HeavyTableListFragment heavyTableListFragment;
    /**
     * 收银开单界面
     */
    OrderProductPayFragment orderProductPayFragment;
    /**
     * 零售模式-收银开单界面
     */
    RetailHomeFragment retailHomeFragment;
    OrderListFragment orderListFragment;
    MemberHomeFragment memberHomeFragment;
    ProductInfoLayoutView productInfoLayoutView;
    LeftMenuView leftMenuView;
    ShiftChangeFragment shiftChangeFragment;
    ProductManagerFragment productManagerFragment;
    ReserveDeskFragment reserveDeskFragment;
    AddReserveFragment addReserveFragment;
    WebViewFragment webViewFragment;
    /**
     * 预定订单列表
     */
    BookingOrderListFragment bookingOrderListFragment;
    /**
     * 员工考勤
     */
    EmployeeCheckInFragment employeeCheckInFragment;

    /**
     * Receives this activity's init, lifecycle, permission and event callbacks, so work started
     * here is shared with it.
     */
    MainActivityCtrl mainActivityCtrl = new MainActivityCtrl();
    /**
     * Currently selected left menu entry, starting at CASHIER; onClickMenu uses it to decide when
     * to save the cart, and booking-list handling uses it as the return target.
     */
    LeftMenuView.LeftMenuType leftMenuType = LeftMenuView.LeftMenuType.CASHIER;
    /**
     * Last fragment shown through setContentFragment; compared by class, not by instance, to
     * detect a repeated switch.
     */
    BaseFragment currentFragment;
    /**
     * Private message codes understood only by the callback Handler built in initViews.
     */
    private final static int MSG_REMOVE_WELCOME = 1;
    private final static int MSG_SHOW_PAY_FRAGMENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the full-screen theme applies before any view is inflated.
        setTheme(R.style.AppTheme_Saas_Full);
        super.onCreate(savedInstanceState);
        useScannerKey = true;
        usePhysicalKeyboard = true;
        setContentView(R.layout.activity_main_2024);
        // Records the app start with a localized label through the shared action manager.
        AppActionManager.getInstance().actionApp(1, I18nUtils.getString(R.string.cheng_xu_qi_dong));
    }

    @Override
    protected void initViews() {
        // The controller gets the activity and root view before any other setup, because the later
        // steps and event handling rely on it.
        mainActivityCtrl.activityInit(this);
        mainActivityCtrl.setRootView(mRootView);
        // Read once here; later logins arrive through MAIN_HIDE_SPLASH and do not change this
        // flag.
        fromLogin = !LoginCtrl.getInstance().isLogin();
        baseLayout = (ConstraintLayout) mRootView;
        welcomeImageView = findViewById(R.id.welcomeImageView);
        // Coming from the login screen the welcome image is pointless, so it is removed and
        // nulled; otherwise it stays until MSG_REMOVE_WELCOME fires.
        if (fromLogin) {
            baseLayout.removeView(welcomeImageView);
            welcomeImageView = null;
        }


        // Registers this instance with the singletons, so desk actions and other screens can reach
        // the main activity.
        DeskActionWorkManager.getInstance().setBaseActivity(this);
        ActivityManager.getInstance().setMainActivity(this);

        productInfoLayoutView = (ProductInfoLayoutView) findViewById(R.id.productInfoLayoutView);
        productInfoLayoutView.initView(this);
        AppViewManager.getInstance().setProductInfoLayoutView(productInfoLayoutView);
        leftMenuView = (LeftMenuView) findViewById(R.id.leftMenuView);
        leftMenuView.setOnLeftMenuListener(this);

        topMenuView.setOnTopMenuListener(this);
        topMenuView.initNetWorkPing();
        heavyTableListFragment = new HeavyTableListFragment();
        orderListFragment = new OrderListFragment();
        memberHomeFragment = new MemberHomeFragment();
        // Reuses a ShiftChangeFragment the fragment manager restored under its class-name tag, the
        // same tag setContentFragment uses, so recreation does not stack a second copy; the other
        // fragments here are always new.
        shiftChangeFragment = getRestoredFragment(ShiftChangeFragment.class);
        if (shiftChangeFragment == null) {
            shiftChangeFragment = new ShiftChangeFragment();
        }
        mainActivityCtrl.getSystemService();

        // Replaces the plain Handler from the field initializer with one that handles the two
        // private message codes.
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The null check makes removal idempotent, so a duplicate message or an
                    // earlier removal in initViews does nothing.
                    case MSG_REMOVE_WELCOME: {
                        if (welcomeImageView != null) {
                            baseLayout.removeView(welcomeImageView);
                            welcomeImageView = null;
                        }
                    }
                    break;
                    // Opens the cashier first and removes the welcome image 2000 ms later, so the
                    // image covers the first load of the cashier screen.
                    case MSG_SHOW_PAY_FRAGMENT: {
                        onClickMenu(LeftMenuView.LeftMenuType.CASHIER);
                        mainHandler.sendEmptyMessageDelayed(MSG_REMOVE_WELCOME, 2000);
                    }
                    break;
                }
                return true;
            }
        });


        // Already logged in (the app started again): the cashier screen opens without a new login.
        if (!fromLogin) {
            mainHandler.sendEmptyMessage(MSG_SHOW_PAY_FRAGMENT);
        }
        // Queues the delayed product-validity check; MAIN_HIDE_SPLASH queues another, so both may
        // run.
        checkVaildData();
    }

    /**
     * Looks up a fragment by its simple class name; isInstance is false for null, so a missing
     * fragment or one of another type yields null.
     */
    private <T extends BaseFragment> T getRestoredFragment(Class<T> fragmentClass) {
        String tag = fragmentClass.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentClass.isInstance(fragment)) {
            return fragmentClass.cast(fragment);
        }
        return null;
    }

    /**
     * Returns false and does nothing when the target has the same class as currentFragment.
     * Otherwise every BaseFragment is hidden, the target is shown or added under its class-name
     * tag, and the switch is committed allowing state loss. Example: the first switch from
     * OrderListFragment to MemberHomeFragment hides the list, adds the member page and returns
     * true; a second call returns false.
     */
    protected boolean setContentFragment(BaseFragment fragment) {
        if (currentFragment != null && fragment.getClass().equals(currentFragment.getClass())) {
            return false;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!fragmentList.isEmpty()) {
            for (Fragment hideFragment : fragmentList) {
                if (hideFragment instanceof BaseFragment) {
                    fragmentTransaction.hide(hideFragment);
                }
            }
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            // The tag is the simple class name, which getRestoredFragment relies on to find the
            // fragment after recreation.
            fragmentTransaction.add(R.id.contentView, fragment, fragment.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
        // The check-in tab shows only for the check-in fragment, and only then is the top bar
        // reset to view type 0.
        boolean checkInTabVisible = employeeCheckInFragment != null && fragment == employeeCheckInFragment;
        topMenuView.setCheckInTabShow(checkInTabVisible);
        if (checkInTabVisible) {
            // 员工考勤页面需重新设置顶部导航类型
            topMenuView.setViewType(0);
        }
        return true;
    }

    /**
     * In light mode the order page opens unless both single-light business and light table cards
     * are on; in all other cases the table list opens. Example: isDeskBusi false,
     * isSingleLightBusi true, isLightTable true gives the table list with top view type 1.
     */
    public void showCashierFragment() {
        // 轻餐模式下（未同时开启单品轻餐与轻餐台卡）显示点菜页面，否则显示餐台列表
        if (!LMAppConfig.isDeskBusi && (!LoginCtrl.getInstance().getUserModel().isSingleLightBusi() || !SSAppConfig.getShopConfig().isLightTable())) {
            showOrderProductPayFragment(null);
        } else {
            setContentFragment(heavyTableListFragment);
            // Prepares the order fragment ahead of time, so a later desk selection can show it at
            // once.
            if (orderProductPayFragment == null) {
                orderProductPayFragment = new OrderProductPayFragment(topMenuView);
            }
            topMenuView.setViewType(1);
        }
        XLog.d("显示收银界面：" + currentFragment);
    }

    public boolean isHeavyTableList() {
        // Compares by class, so it holds for any HeavyTableListFragment instance that is current.
        return currentFragment != null && currentFragment.getClass().equals(heavyTableListFragment.getClass());
    }

    public void showOrderProductPayFragment(DeskInfoModel deskInfoModel) {
        showOrderProductPayFragment(deskInfoModel, null);
    }

    /**
     * Creates the order fragment lazily, as the retail subclass when the user model reports retail
     * business. A reserve model takes precedence over the desk model. When the fragment is already
     * current, setContentFragment returns false and changeShow refreshes it in place.
     */
    public void showOrderProductPayFragment(DeskInfoModel deskInfoModel, DeskReserveModel deskReserveModel) {
        if (orderProductPayFragment == null) {
            if (LoginCtrl.getInstance().getUserModel().isRetailBusi(false)) {
                retailHomeFragment = new RetailHomeFragment(topMenuView);
                orderProductPayFragment = retailHomeFragment;
            } else {
                orderProductPayFragment = new OrderProductPayFragment(topMenuView);
            }
        }
        // Gives the order list fragment the left menu before the order page shows.
        orderListFragment.setLeftMenuView(leftMenuView);
        if (deskReserveModel != null) {
            orderProductPayFragment.setDeskReserveModel(deskReserveModel);
        } else {
            orderProductPayFragment.setDeskInfoModel(deskInfoModel);
        }
        if (!setContentFragment(orderProductPayFragment)) {
            orderProductPayFragment.changeShow(); //已经显示首页
        }
    }

    /**
     * Saves the cached cart when leaving the cashier, and in table mode also on any click while
     * the cashier is selected. Example: light mode, CASHIER to ORDER_LIST saves; CASHIER to
     * CASHIER does not. After the switch the new type becomes the selection, except when type was
     * set to null.
     */
    @Override
    public void onClickMenu(LeftMenuView.LeftMenuType type) {
        // 切换菜单时，先保存下购物车
        if ((LMAppConfig.isDeskBusi || leftMenuType != type) && leftMenuType == LeftMenuView.LeftMenuType.CASHIER) {
            if (orderProductPayFragment != null) {
                orderProductPayFragment.saveCacheCart();
            }
        }

        switch (type) {
            case CASHIER: {
                showCashierFragment();
            }
            break;
            case ORDER_LIST: {
                // ORDER_LIST and ORDER_CELL share one fragment that differs only by this flag;
                // between them setContentFragment returns false, but refreshList still reloads
                // with the new flag.
                orderListFragment.setCellOrder(false);
                setContentFragment(orderListFragment);
                orderListFragment.refreshList();
            }
            break;
            case ORDER_CELL: {
                orderListFragment.setCellOrder(true);
                setContentFragment(orderListFragment);
                orderListFragment.refreshList();
            }
            break;
            case MEMBER: {
                setContentFragment(memberHomeFragment);
            }
            break;
            case PRODUCT_MANAGER:
            case PRODUCT_STOCK: {
                if (productManagerFragment == null) {
                    productManagerFragment = new ProductManagerFragment();
                }
                // Both product entries share one instance; the display mode is set before showing,
                // so switching between them only changes mode.
                productManagerFragment.setDisplayMode(type == LeftMenuView.LeftMenuType.PRODUCT_STOCK ? ProductManagerFragment.DisplayMode.STOCK_MANAGER : ProductManagerFragment.DisplayMode.PRODUCT_MANAGER);
                productManagerFragment.setTopMenuView(topMenuView);
                setContentFragment(productManagerFragment);
            }
            break;
            case SHIFT: {
                // The shift page opens only in the verification callback, and only when
                // verification passed; a failed check leaves the current fragment visible.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.ShiftChange, (isPassed, errorMsg, verifyMenuModel) -> {
                    if (!isPassed) {
                        return;
                    }
                    setContentFragment(shiftChangeFragment);
                    shiftChangeFragment.showNotice();
                });
            }
            break;
            case MORE: {
                AppWorkManager.getInstance().workShowMenuDialog(this);
                // MORE opens a dialog instead of a page; nulling type makes the tail restore the
                // previous highlight.
                type = null;
            }
            break;
            case CHANGE: {
                // The toggle itself runs later on the view queue and ends by selecting CASHIER,
                // which replaces the CHANGE selection set below.
                changeBusiModel();

            }
            break;
            case ELDERLY_CARE_FOOD:
                // Opens the care-food web page in a separate activity, passing the device serial
                // as a query parameter and the menu title as the page title.
                String shebeiNumber = "?shebeiNumber=" + LMAppConfig.appSn + "#/zhshouyin/sy_shouye";
                WebActivity.toAppWeb(getActivity(), new WebParams("https://elderly-care.example:55088/shangchao/" + shebeiNumber, type.title));
                break;
            default: {
            }
            break;
        }
        // Restores the highlight to the remembered selection without changing leftMenuType or the
        // top menu.
        if (type == null) {
            leftMenuView.setSelectMenu(leftMenuType);
            return;
        }
        leftMenuType = type;
        leftMenuView.setSelectMenu(leftMenuType);
        topMenuView.setLeftMenuType(leftMenuType);
    }

    /**
     * 延时校验商品有效期
     */
    private void checkVaildData() {
        // Runs on mainHandler 5000 ms after the call, after startup or login work has begun.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MqttMakeupManager.getInstance().checkProductVaildDate();
            }
        }, 5000);
    }

    /**
     * 显示预定餐台界面
     */
    public void showReserveFragment() {
        // Lazily created; any add-reserve form is removed after the switch, so it is rebuilt on
        // the next open.
        if (reserveDeskFragment == null) {
            reserveDeskFragment = new ReserveDeskFragment();
        }
        setContentFragment(reserveDeskFragment);
        removeAddReserveFragment();
    }

    /**
     * 隐藏预定餐台界面
     */
    public void hideReserveFragment() {
        // Returns to the table list first, then removes the reserve fragment and drops the
        // reference so the next show creates a fresh one.
        setContentFragment(heavyTableListFragment);
        if (reserveDeskFragment != null) {
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(reserveDeskFragment);
                fragmentTransaction.commit();
            }
            reserveDeskFragment = null;
        }
    }

    public void showAddReserveFragment(String modifyTableNo) {
        // An existing add-reserve fragment is reused as is; modifyTableNo only takes effect when a
        // new one is constructed.
        if (addReserveFragment == null) {
            addReserveFragment = new AddReserveFragment(modifyTableNo);
        }
        setContentFragment(addReserveFragment);
    }

    public void showBookingOrderFragment() {
        // Cell-order view is chosen when the order-cell menu is selected.
        showBookingOrderFragment(leftMenuType == LeftMenuView.LeftMenuType.ORDER_CELL);
    }

    public void showBookingOrderFragment(boolean showAllCellOrder) {
        if (bookingOrderListFragment == null) {
            bookingOrderListFragment = new BookingOrderListFragment();
        }
        // Remembers the selected menu so hideBookingOrderFragment can return to it.
        bookingOrderReturnMenuType = leftMenuType;
        setContentFragment(bookingOrderListFragment);
        bookingOrderListFragment.refreshList();
    }

    public void hideBookingOrderFragment() {
        // Reopens the remembered menu before removing the booking list, so a visible page replaces
        // it.
        onClickMenu(bookingOrderReturnMenuType);
        if (bookingOrderListFragment != null) {
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(bookingOrderListFragment);
                fragmentTransaction.commit();
            }
            bookingOrderListFragment = null;
        }
    }

    /**
     * 显示员工考勤界面
     */
    public void showEmployeeCheckInFragment() {
        if (employeeCheckInFragment == null) {
            // Lazily created; setContentFragment shows the check-in tab and resets the top view
            // type for it.
            employeeCheckInFragment = new EmployeeCheckInFragment();
        }
        employeeCheckInFragment.setTopMenuView(topMenuView);
        setContentFragment(employeeCheckInFragment);
    }


    /**
     * Goes back to the reserve list when one exists, otherwise to the table list, then discards
     * the form.
     */
    public void hideAddReserveFragment() {
        if (reserveDeskFragment != null) {
            setContentFragment(reserveDeskFragment);
        } else {
            setContentFragment(heavyTableListFragment);
        }
        removeAddReserveFragment();
    }

    /**
     * Nulling the reference makes the next show or edit construct a form with its new argument.
     */
    private void removeAddReserveFragment() {
        if (addReserveFragment != null) {
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(addReserveFragment);
                fragmentTransaction.commit();
            }
            addReserveFragment = null;
        }
    }

    public void editReserveInfo(DeskReserveModel deskReserveModel) {
        // Same reuse rule as showAddReserveFragment: an open form keeps its data and
        // deskReserveModel is used only for a new one.
        if (addReserveFragment == null) {
            addReserveFragment = new AddReserveFragment(deskReserveModel);
        }
        setContentFragment(addReserveFragment);
    }


    private LeftMenuView.LeftMenuType bookingOrderReturnMenuType = LeftMenuView.LeftMenuType.CASHIER;
    /**
     * Replaced in initViews by the Handler that handles the private message codes.
     */
    Handler mainHandler = new Handler();


    @Override
    public void onEventMainThread(BaseMessage msg) {
        super.onEventMainThread(msg);
        switch (msg.what) {
            case MessageType.MAIN_HIDE_SPLASH: { // 登录成功
                // After a login the cashier opens after 1000 ms; when already logged in it opens
                // at once.
                mainHandler.sendEmptyMessageDelayed(MSG_SHOW_PAY_FRAGMENT, fromLogin ? 1000 : 0);
                checkVaildData();
                leftMenuView.updateConfig();
                topMenuView.updateConfig();
                leftMenuView.updateData();
            }
            break;
            case MessageType.DESK_RESERVE_EDIT: {
                showAddReserveFragment(null);
            }
            break;
            case MessageType.GO_CASHIER_HOME: {
                GoCashierHomeMessage fragmentGoHomeMessage = (GoCashierHomeMessage) msg;
                XLog.d(TAG + " GO_CASHIER_HOME " + fragmentGoHomeMessage);
                // Neither flag set simply opens the cashier. Otherwise goHome runs when requested,
                // then light mode is forced only if table mode is active and the mode view is
                // shown; otherwise the cashier opens. Example: fragmentGoHome true,
                // needChangeToLight false gives goHome and then CASHIER.
                boolean toCashierChangeToLight = !fragmentGoHomeMessage.fragmentGoHome && !fragmentGoHomeMessage.needChangeToLight;
                if (toCashierChangeToLight) {
                    onClickMenu(LeftMenuView.LeftMenuType.CASHIER);
                } else {
                    if ((fragmentGoHomeMessage.fragmentGoHome) && orderProductPayFragment != null) {
                        orderProductPayFragment.goHome();
                    }
                    if (fragmentGoHomeMessage.needChangeToLight && LMAppConfig.isDeskBusi && leftMenuView.isShowBusiView()) {
                        // Reset before changeBusiModel, whose first step is the 800 ms
                        // double-click guard.
                        ClickUtils.reset();
                        changeBusiModel();

                    } else {
                        onClickMenu(LeftMenuView.LeftMenuType.CASHIER);
                    }
                }
            }
            break;
            case MessageType.LEFT_MENU: { // 左侧菜单跳转
                LeftMenuMessage leftMenuMessage = (LeftMenuMessage) msg;
                onClickMenu(leftMenuMessage.getLeftMenuType());
            }
            break;
            case MessageType.SYNC_SHOP_DATA: {
                if (productInfoLayoutView != null && productInfoLayoutView.getProductInfoViewCtrl() != null) {
                    productInfoLayoutView.getProductInfoViewCtrl().setChangeRemark();
                }
                topMenuView.updateData();
            }
            break;
            case MessageType.ORDER_ERROR_LIST: {
                leftMenuView.updateErrorCount();
            }
            break;
            case MessageType.CUSTOMER_ORDER_DETAIL: {
                // The customer order is set before onClickMenu, which shows the list and refreshes
                // it.
                orderListFragment.setCustomerOrder((String) msg.obj);
                onClickMenu(LeftMenuView.LeftMenuType.ORDER_LIST);
            }
            break;
            case MessageType.DESK_SELECT: {
                showOrderProductPayFragment((DeskInfoModel) ((ModelMessage) msg).model);
            }
            break;
            case MessageType.DESK_SELECT_PRODUCT: {
                showOrderProductPayFragment(null, (DeskReserveModel) (((ModelMessage) msg).model));
            }
            break;
            // Unhandled messages go to the table list only when added, to the order and product
            // fragments only once created, and always to the order list.
            default: {
                if (heavyTableListFragment.isAdded()) {
                    heavyTableListFragment.onEventMainThread(msg);
                }
                if (orderProductPayFragment != null) {
                    orderProductPayFragment.onEventMainThread(msg);
                }
                if (productManagerFragment != null) {
                    productManagerFragment.onEventMainThread(msg);
                }

                orderListFragment.onEventMainThread(msg);

                if (leftMenuView != null && msg.what == MessageType.CONFIG_CHANGE) {
                    leftMenuView.updateConfig();
                    FyWeightViewManager.getInstance().updateConfig();
                    FyScreenManager.getInstance().updateConfig();
                    // 商家是正餐模式，且没有开启轻餐，则强制当前模式为正餐
                    if (!LMAppConfig.isDeskBusi && !leftMenuView.isShowBusiView() && LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                        changeBusiModel();
                    }
                }
            }
            break;
        }
        mainActivityCtrl.onEventMainThread(msg);
    }

    private void changeBusiModel() {
        // Repeated calls within 800 ms are ignored, so a double tap does not toggle twice.
        if (ClickUtils.isFastDoubleClick(800)) {
            return;
        }
        ActivityManager.getInstance().showDialog();
        // The toggle runs 20 ms later on the view's queue, after the loading dialog has been
        // requested.
        leftMenuView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LMAppConfig.isDeskBusi = !LMAppConfig.isDeskBusi;
                if (LMAppConfig.isDeskBusi) {
                    // Cell-product mode is cleared when entering table mode.
                    ShopCartManager.getInstance().isCellProduct = false;
                }
                AppActionManager.getInstance().click(I18nUtils.getString(R.string.qie_huan_mo_shi_f) + I18nUtils.getString(LMAppConfig.isDeskBusi ? R.string.zhuo_tai_mo_shi : R.string.qing_can_mo_shi));
                leftMenuView.updateData();
                topMenuView.updateConfig();
                productInfoLayoutView.getProductInfoViewCtrl().updateConfig();

                // The cart is cleared and the order fragment told of the new mode before
                // onClickMenu picks the cashier page for the new flag.
                ShopCartManager.getInstance().clearProducts();
                if (orderProductPayFragment != null) {
                    orderProductPayFragment.changeBusiModel();
                }
                onClickMenu(LeftMenuView.LeftMenuType.CASHIER);

                heavyTableListFragment.updateBusiModel();
                // The loading dialog closes 800 ms after the switch work.
                leftMenuView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.getInstance().dismissDialog();
                    }
                }, 800);
            }
        }, 20);


    }


    @Override
    protected void onResume() {
        super.onResume();
        mainActivityCtrl.onResume();
        // Physical scanner input is enabled while this activity is resumed and disabled again in
        // onPause.
        InputScannerManager.getInstance().setNotUsePlysical(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        InputScannerManager.getInstance().setNotUsePlysical(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (orderProductPayFragment != null) {
            // Start and stop are forwarded only once the order fragment exists.
            orderProductPayFragment.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orderProductPayFragment != null) {
            orderProductPayFragment.onActivityStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivityCtrl.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        mainActivityCtrl.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mainActivityCtrl.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onShopLogoClick() {
        // The shop logo toggles the left menu between VISIBLE and GONE.
        if (leftMenuView.getVisibility() == View.VISIBLE) {
            leftMenuView.setVisibility(View.GONE);
        } else {
            leftMenuView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTopMenuClick(View v) {
        // Top menu clicks go only to the order fragment; before it exists they are ignored.
        if (orderProductPayFragment != null) {
            orderProductPayFragment.onTopMenuClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the third-party payment manager after the base handling.
        ThirdOrderPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    protected boolean onBackAction() {
        return false;
    }


}
