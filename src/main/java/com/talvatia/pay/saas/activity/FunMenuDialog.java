/*
 * Shows a grid of shop functions and routes each tap to the screen, dialog or network flow behind
 * it. setValues sets the badge text on two menu entries, then fills permissionSparseArray through
 * getPermissionData and binds it to the grid. onItemClick reads that same array by grid position,
 * so building the list and handling taps must agree on its dense 0..n-1 indexing. Some branches
 * post a LeftMenuMessage for the main screen or start an activity and then finish at once. Others
 * open dialogs on top of the menu, or fetch shop and goods lists and finish only inside the final
 * callback.
 */
package com.talvatia.pay.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.stock.ShipmentProductActivity;
import com.talvatia.pay.saas.activity.test.TestActivity;
import com.talvatia.pay.saas.adapter.FuncMenuAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.PermissionAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.CashierProxyReceiptDialog;
import com.talvatia.pay.saas.dialog.ChooseListDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OctopusMenuDialog;
import com.talvatia.pay.saas.dialog.SelectCheckProductDialog;
import com.talvatia.pay.saas.dialog.SelectReturnPlaceDialog;
import com.talvatia.pay.saas.dialog.ShopCashRecordDialog;
import com.talvatia.pay.saas.factory.MealAssistFactory;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.message.LeftMenuMessage;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.CacheStockData;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.params.WebParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.views.LeftMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class  FunMenuDialog extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    LinearLayout closeLayout;
    GridView gridView;
    FuncMenuAdapter funcMenuAdapter;
    /**
     * Filled only by getPermissionData with keys 0, 1, 2 and so on in insertion order. Because of
     * that, a grid position, a key and a valueAt index all name the same entry.
     */
    SparseArray<EnumFunctionModel> permissionSparseArray = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setValues, because setValues binds the adapter to
        // gridView; initViews must therefore have found the grid by this point.
        setContentView(R.layout.activity_fun_menu_dialog);
        setValues();
    }

    @Override
    public void initViews() {
        this.closeLayout = (LinearLayout) findViewById(R.id.closeLayout);
        this.closeLayout.setOnClickListener(this);
        this.gridView = (GridView) findViewById(R.id.gridView);
    }

    private void setValues() {
        // The order-list badge is always reset to an empty string here, so that entry never shows
        // a count from this screen.
        EnumFunctionModel.ORDER_LIST.setRedNumber("");

        long orderSize = 0;
        // If reading the stock order list throws, orderSize stays 0 and the logistics badge is
        // cleared rather than the menu failing to open.
        try {
            orderSize = DataManager.getInstance().getStockOrderList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The badge shows the count as text only when it is positive: 3 pending orders give "3",
        // and 0 gives "".
        EnumFunctionModel.LOGISTICS_MANAGE.setRedNumber(orderSize > 0 ? "" + orderSize : "");
        funcMenuAdapter = new FuncMenuAdapter(this);
        // The returned array is the permissionSparseArray field itself, so the adapter and the
        // click handler share one instance.
        SparseArray<EnumFunctionModel> permissionList = getPermissionData();
        funcMenuAdapter.setDataList(permissionList);
        gridView.setAdapter(funcMenuAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 列表数据
     */
    private SparseArray<EnumFunctionModel> getPermissionData() {
        // Entries are visited in the map's own index order, so the grid keeps that order minus the
        // entries filtered out below.
        SparseArray<EnumFunctionModel> array = EnumFunctionModel.getAllFunctionsMap();
        // Keys are renumbered densely instead of reusing the source keys. For example, if the
        // second of five entries is skipped, the other four become keys 0 to 3, which lets
        // onItemClick use the grid position directly.
        int key = 0;

        for (int i = 0; i < array.size(); i++) {
            EnumFunctionModel val = array.valueAt(i);
            // Octopus is offered only when a POS setting exists for the Octopus third-party pay
            // id; with no such setting the entry is dropped before the permission check.
            if (val == EnumFunctionModel.OCTOPUS
                    && SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_OCTOPUS.payId) == null) {
                continue;
            }

            // The SP shortcut is removed whenever the general config asks to hide it, regardless
            // of permissions.
            if (val == EnumFunctionModel.GO_TO_SP && SSAppConfig.getGeneralConfig().isHideSpMenu()) {
                continue;
            }

            // The shift report entry needs at least one H5 permission; with an empty list the
            // report page would receive no authStr, so the entry is hidden.
            if (val == EnumFunctionModel.SHIFT_CHANGE_CHART && AppPermissionHelps.getPermissionList(PermissionAction.H5_PERMISSION_List).isEmpty()) {
                continue;
            }

            // The permission key is turned into a string by concatenation before the check. Only
            // entries that pass take the next dense key.
            if (AppPermissionHelps.actionCheckPermission(val.getPermissionKey() + "")) {
                permissionSparseArray.put(key, array.valueAt(i));
                key++;
            }
        }
        return permissionSparseArray;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored so one click cannot open the same screen or dialog twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // This guard stops valueAt from running on an empty array.
        if (permissionSparseArray.size() == 0) {
            return;
        }

        ClickSoundHelp.sound();
        // This is valid only because keys were inserted in ascending order from 0. In a
        // SparseArray the index then equals the key, and the key equals the grid position.
        EnumFunctionModel model = permissionSparseArray.valueAt(position);

        // The click is logged under the function's localized display name before any branch runs,
        // including branches that later return early.
        AppActionManager.getInstance().click(getString(model.getFunctionName()));
        switch (model) {
            case CASHIER:
                EventBusHelp.post(new LeftMenuMessage(LeftMenuView.LeftMenuType.CASHIER));
                finish();
                break;
            case MANUAL_WITHDRAW:
                //手动存提现
                (new ShopCashRecordDialog()).show();
                break;
            case DEBT_ACCOUNTING:
                //债务记账
                (new CashierProxyReceiptDialog()).show();
                break;
            case ORDER_LIST:
                //订单列表
                EventBusHelp.post(new LeftMenuMessage(LeftMenuView.LeftMenuType.ORDER_LIST));
                finish();
                break;
            case ORDER_CELL:
                EventBusHelp.post(new LeftMenuMessage(LeftMenuView.LeftMenuType.ORDER_CELL));
                finish();
                break;
            case MEMBER:
                //会员
                EventBusHelp.post(new LeftMenuMessage(LeftMenuView.LeftMenuType.MEMBER));
                finish();
                break;
            case SHIFT_CHANGE:
                //交接班
                EventBusHelp.post(new LeftMenuMessage(LeftMenuView.LeftMenuType.SHIFT));
                finish();
                break;
            case SHIFT_CHANGE_CHART:
                goShiftStatis();
                // finish runs even when goShiftStatis returned early with a toast because the
                // report URL was missing.
                finish();
                break;

            case PRINT_MANAGER:
                //打印设置
                startActivity(new Intent(this, PrintSettingActivity.class));
                finish();
                break;
            case SELL_OUT:
                //沽清
                Intent intent = new Intent(this, SellOutActivity.class);
                intent.putExtra("screen_product", DataConstants.SCREEN_PRODUCT.NO_MARERIAL);
                startActivity(intent);
                finish();
                // Return behaves the same as break here, because nothing follows the switch.
                return;
            case PRE_ORDER:
                //预订单
                ((Main2024Activity) ActivityManager.getInstance().getMainActivity()).showBookingOrderFragment(false);
                finish();
                break;
            case INVENTORY:
                //盘点
                DialogUtils.showSelectCheckProductDialog(this, new SelectCheckProductDialog.SelectProductListener() {
                    @Override
                    public void selectProductType(DataConstants.SCREEN_PRODUCT screenProduct) {
                        CheckActivity.toThereForCheck(FunMenuDialog.this, screenProduct);
                        finish();
                    }
                });

                return;
            case PRODUCT_VAILD_DATE:
                //商品效期
                startActivity(GoodVaildDateActivity.class);
                finish();
                break;
            case PRODUCT_STRAP:
                startActivity(CheckActivity.class, "1");
                finish();
                break;
            case PRINT_LABEL:
                //打印标签
                startActivity(new Intent(this, LabelPrintActivity.class));
                finish();
                break;
            case PLAT_WRITE:
                // If plate mode is off in the device config, the user gets a toast and the menu
                // stays open.
                if (!SSAppConfig.getDeviceConfig().isOpenPlate()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_da_kai_zhi_neng_can_pan_kai_guan_i));
                    return;
                }

                startActivity(new Intent(this, PlateWriteActivity.class));
                finish();
                break;
            case OCTOPUS:
                //八达通
                (new OctopusMenuDialog()).show();
                break;
            case EMPLOYEE_CHECK_IN:
                //员工签到
                ((Main2024Activity) ActivityManager.getInstance().getMainActivity()).showEmployeeCheckInFragment();
                finish();
                break;
            case TEST:
                //测试
                startActivity(new Intent(this, TestActivity.class));
                finish();
                break;

            case WINE_CUPBOARD:
                //酒柜存取
                startActivity(WineCupboradActivity.class);
                finish();
                break;
            case IN_STOCK:
                //门店进货
                startActivity(new Intent(this, StockActivity.class));
                finish();
                break;
            case STOCK_PF:
                //门店配货
                stockPfShopInfo();
                break;
            case PRODUCT_SHIFT:
                //商品调拨
                startActivity(StockActivity.class, "03");
                finish();
                break;
            case LOGISTICS_MANAGE:
                //物流配送
                startActivity(new Intent(this, LogisticsManageActivity.class));
                finish();
                break;
            case MAKE_PRODUCE:
                //商品生产
                startActivity(new Intent(this, MakeProductActivity.class));
                finish();
                break;
            case PRODUCE_SPLIT:
                //商品拆分
                startActivity(new Intent(this, SplitProductActivity.class));
                finish();
                break;
            case RETURN_PRODUCT:
                //门店退货
                if (LoginCtrl.getInstance().getUserModel().isSingleShop()) {
                    StockActivity.toThere(this, "02", false);
                    finish();
                } else {
                    if (LMAppConfig.isQssy) {
                        StockActivity.toThere(this, "02", true);
                    } else {
                        DialogUtils.showSelectReturnPlaceDialog(this, new SelectReturnPlaceDialog.SelectPlaceListener() {
                            @Override
                            public void selectReturnPlace(boolean isReturnToStore) {
                                StockActivity.toThere(FunMenuDialog.this, "02", isReturnToStore);
                                finish();
                            }
                        });
                    }
                }

                break;
            case BOOK_PRODUCT:
                //预定商品
                String cacheStockData = SharedPreferencesUtil.getBigValue("stock_cache_15", "");
                if (!TextUtils.isEmpty(cacheStockData)) {
                    //存在未完成预定
                    CacheStockData data = ObjectJsonMapper.parseJsonObject(cacheStockData, CacheStockData.class);
                    // Only a usable cache prompts the user. Continue reloads goods for the cached
                    // storeId and hands over the cached data. Cancel, an unusable cache or no
                    // cache all start fresh from loadShopList.
                    if (data.isCanUse()) {
                        String str = I18nUtils.getString(R.string.stock_toast_book_no_complete_hint);
                        CommomDialog dialog = new CommomDialog(getActivity(), str);
                        dialog.setTitle(I18nUtils.getString(R.string.tips))
                                .setNegativeButton(I18nUtils.getString(R.string.cancel))
                                .setPositiveButton(I18nUtils.getString(R.string.goon))
                                .setListener(new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            loadTansShopProductInfo(data.storeId, data, 15);
                                        } else {
                                            loadShopList();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    } else {
                        loadShopList();
                    }
                } else {
                    loadShopList();
                }
                break;
            case GO_TO_SP:
                //跳转到SP
                gotoSp();
                break;
            case PRE_PACHAGE:
                //预打包
                startActivity(new Intent(this, PrePackageActivity.class));
                finish();
                break;
            case SHIPMENT_PRODUCT:
                //选择门店发货
                DialogUtils.showSelectShipMentDialog(this, shopInfoModel -> {
                    if (shopInfoModel != null) {
                        loadTansShopProductInfo(shopInfoModel.getShopId(),  24);
                    } else {
                        //选择全部门店
                        ShipmentProductActivity.Companion.toThere(this, null, null);
                        finish();
                    }
                });
                break;
            case PRODUCT_MANAGER:
                //商品管理
                startActivity(new Intent(this, ProductManagerActivity.class));
                finish();
                break;

            case MESSAGE_CENTER:
                //消息中心
                startActivity(new Intent(this, MessageCenterActivity.class));
                finish();
                break;
            case WHOLESALE_SALE:
                //批发销售
                startActivity(new Intent(this, WholesaleSaleActivity.class));
                finish();
                break;
            case MEAL_ASSIST_MANAGER:
                // Only the manager screen closes the menu; the reservation and report entries
                // below leave it open.
                MealAssistFactory.get().openManagerActivity(this);
                finish();
                break;
            case MEAL_ASSIST_RESERVE:
                MealAssistFactory.get().openReservationActivity(this);
                break;
            case MEAL_ASSIST_REPORT:
                MealAssistFactory.get().openDataList(this);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a token-bearing WebParams and opens it in WebActivity. A null result is dropped
     * silently, and the menu is never finished on this path.
     */
    private void gotoSp() {
        UserLoginManager.getInstance().loadToken(new OnDataListener<WebParams>() {
            @Override
            public void callBack(HttpStatus<WebParams> httpStatus) {
                if (httpStatus.obj == null) {
                    return;
                }

                WebActivity.toThere(getActivity(), httpStatus.obj);
            }
        });
    }

    /**
     * 展示报表
     */
    private void goShiftStatis() {
        // Without a report URL the user is told to log in again and no page opens.
        if (TextUtils.isEmpty(LMAppConfig.getReportUrl())) {
            toast(I18nUtils.getString(R.string.qing_zhong_xin_deng_lu_zai_shi_i));
            return;
        }
        StringBuffer url = new StringBuffer();
        // The query string is built as base URL, "?", then one "key=value&" pair for each
        // parameter.
        url.append(LMAppConfig.getReportUrl()).append("?");
        HttpParams params = HttpUtils.getHttpParams();
        params.put("busiModel", LoginCtrl.getInstance().getUserModel().getBusiModel());
        params.put("dataLimit", LoginCtrl.getInstance().getUserModel().getDataLimit());
        Locale locale = Locale.getDefault();
        // The locale parameter is chosen by country first: Taiwan sends "cht", Japan sends "jp",
        // and anything else sends the language code, so en_US gives "en".
        if (locale.getCountry().equalsIgnoreCase("TW")) {
            params.put("locale", "cht");
        } else if (locale.getCountry().equalsIgnoreCase("JP")) {
            params.put("locale", "jp");
        } else {
            params.put("locale", Locale.getDefault().getLanguage());
        }
        params.put("timeZone", TimeZone.getDefault().getID());
        params.put("moneySymbol", SSAppConfig.getGeneralConfig().getMoneySymbol());

        // The H5 permission list is joined into one authStr value and added only when it is
        // non-empty.
        List<String> authStr = AppPermissionHelps.getPermissionList(PermissionAction.H5_PERMISSION_List);
        if (!authStr.isEmpty()) {
            params.put("authStr", ArrayUtils.listToString(authStr));
        }

        // Signing runs before the loop below, so any entry it adds to params is also written into
        // the URL.
        if (params.enableSign) {
            params.calcMacSign(LMAppConfig.signKey);
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            url.append(key + "=" + params.get(key) + "&");
        }
        // Strips the final character. With parameters this is the trailing "&", so "base?a=1&b=2&"
        // becomes "base?a=1&b=2"; with no parameters it would be the "?".
        url.delete(url.length() - 1, url.length());
        XLog.d("交接班报表URL=" + url);

        WebParams webParams = new WebParams(url.toString(), I18nUtils.getString(R.string.bao_biao));
        WebActivity.showWebView(getActivity(), webParams);
    }

    /**
     * 获取总仓下门店信息
     */
    private void loadShopList() {
        // Lists shops for the booking flow; the chosen shop's goods are then loaded under scene
        // 15.
        DataManager.getInstance().getShopList(false, httpStatus -> {
            // The response can arrive after the menu has closed, so no dialog is built on a
            // finishing activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (httpStatus.success) {
                List<ShopInfoModel> list = (List) httpStatus.obj;
                // A successful reply with no shops shows a message and stops, because there is
                // nothing to pick from.
                if (list == null || list.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.cang_ku_men_dian_bu_cun_zai_dqing_xian_xin_jian_cang_ku_men_dian));
                    return;
                }
                ChooseListDialog<ShopInfoModel> dialog = new ChooseListDialog<>(getActivity());
                dialog.setPositiveButton(I18nUtils.getString(R.string.confirm));
                // Only the first chosen shop is used. Confirming with nothing selected keeps the
                // dialog open and repeats the prompt.
                dialog.setListener((dialog1, isConfirm, chooseDatas) -> {
                    if (isConfirm) {
                        if (!chooseDatas.isEmpty()) {
                            dialog1.dismiss();
                            ShopInfoModel model = chooseDatas.get(0);
                            // The progress indicator is not dismissed in the load callback; that
                            // callback finishes the activity, and onDestroy then removes it.
                            showProgress();
                            loadTansShopProductInfo(model.getShopId(), 15);
                        } else {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_chu_huo_cang_ku));
                        }
                    }
                });
                dialog.setTitle(I18nUtils.getString(R.string.qing_xuan_ze_chu_huo_cang_ku));
                dialog.setChooseList((List) list);
                dialog.show();
            } else {
                AppInfoUtils.toast(httpStatus.msg);
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /**
     * 获取调拨单商品类别
     *
     * @param senceType 场景类型 15.预定进货 24.预定发货
     */
    private void loadTansShopProductInfo(long shopId, int senceType) {
        // Starts without cached booking data, the path taken when the user picked a shop rather
        // than resuming a booking.
        loadTansShopProductInfo(shopId, null, senceType);
    }

    /**
     * 获取调拨单商品类别
     *
     * @param senceType 场景类型 15.预定进货 24.预定发货
     */
    private void loadTansShopProductInfo(long shopId, CacheStockData cacheStockData, int senceType) {
        // The result's obj is cast to BookModel and passed on as is. Scene 15 opens booking and
        // scene 24 opens shipment, and the menu finishes in every case, including the
        // unsupported-scene toast.
        DataManager.getInstance().getRepositoryGoodsList(shopId, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (senceType == 15) {
                    BookProductActivity.toThere(FunMenuDialog.this, shopId, (BookModel) httpStatus.obj, cacheStockData);
                } else if (senceType == 24) {
                    ShipmentProductActivity.Companion.toThere(FunMenuDialog.this, shopId, (BookModel) httpStatus.obj);
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.not_support));
                }
                finish();
            }
        });
    }

    /**
     * 门店配货
     */
    private void stockPfShopInfo() {
        // Like loadShopList, this callback checks whether the activity is finishing before
        // showing its dialog.
        DataManager.getInstance().getShopList(true, httpStatus -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Same flow as loadShopList but for distribution: here the list is fetched with true,
            // and the picked entry goes to stockPfProductInfo instead of a scene-typed load.
            if (httpStatus.success) {
                List<ShopInfoModel> list = (List) httpStatus.obj;
                if (list == null || list.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_xuan_ke_hu_lie_biao));
                    return;
                }
                ChooseListDialog<ShopInfoModel> dialog = new ChooseListDialog<>(getActivity());
                dialog.setTitle(I18nUtils.getString(R.string.qing_xuan_ze_ke_hu));
                dialog.setPositiveButton(I18nUtils.getString(R.string.confirm));
                dialog.setListener((dialog1, isConfirm, chooseDatas) -> {
                    if (isConfirm) {
                        if (!chooseDatas.isEmpty()) {
                            dialog1.dismiss();
                            // The first chosen entry is passed on whole, because the distribution
                            // screen needs the full ShopInfoModel and not only its id.
                            stockPfProductInfo(chooseDatas.get(0));
                        } else {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_ke_hu));
                        }
                    }
                });
                dialog.setTitle(I18nUtils.getString(R.string.qing_xuan_ze_ke_hu));
                dialog.setChooseList((List) list);
                dialog.show();
            } else {
                AppInfoUtils.toast(httpStatus.msg);
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /**
     * 门店配货商品
     */
    private void stockPfProductInfo(ShopInfoModel shopInfoModel) {
        // Loads goods for the chosen shop, then opens the distribution screen with that shop and
        // the result cast to BookModel before closing the menu.
        DataManager.getInstance().getRepositoryGoodsList(shopInfoModel.getShopId(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                StockPfActivity.toThere(getActivity(), shopInfoModel, (BookModel) httpStatus.obj);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close area is wired to this listener, and tapping it simply ends the menu.
        if (v.getId() == R.id.closeLayout) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears any progress indicator left by loadShopList before the base class tears the
        // activity down.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Source-retention marker with no elements; it is discarded at compile time and has no effect
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface Duration {
    }
}
