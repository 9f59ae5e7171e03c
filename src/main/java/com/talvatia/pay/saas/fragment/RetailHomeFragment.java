/*
 * Runs the retail checkout screen on top of the order-and-pay fragment. initView wires the cart
 * list, action buttons, member view and a column-configurable header row. The inherited callbacks
 * then keep them current: updateShopCart reloads rows from the light cart controller, onCalcEnd
 * renders totals from AppCalcManager's latest result, and updateConfig toggles views from shop
 * config and permissions. showPayView swaps between the cart index layout and the pay layout,
 * driven by GO_RETAIL_HOME and GO_PAY_VIEW messages and by goHome. One column config object is
 * shared by the adapter, the header and the popup, so column changes reach both list rows and
 * titles.
 */
package com.talvatia.pay.saas.fragment;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShopCartAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.CartLightViewCtrl;
import com.talvatia.pay.saas.controlview.GasCtrlView;
import com.talvatia.pay.saas.controlview.RetailAppViewCtrl;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectMechanicListDialog;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RetailCartColumnConfig;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CartBottomView;
import com.talvatia.pay.saas.views.FastTempProductView;
import com.talvatia.pay.saas.views.MemberCartView;
import com.talvatia.pay.saas.views.RetailCartColumnPopupWindow;
import com.talvatia.pay.saas.views.RetailFastTempProductView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

public class RetailHomeFragment extends OrderProductPayFragment {
    ListView listView;
    ShopCartAdapter retailCartAdapter;
    /**
     * Taken from cartListView's controller in initView; list contents, row taps, deletion and the
     * pay UI all go through it.
     */
    CartLightViewCtrl lightViewCtrl;
    TextView searchEt;
    View retailIndexLayout, retailPayLayout;
    MemberCartView retailMemberCartView;
    TextView retailPayAmtTv, rsTotalAmtTv;
    TextView tempViewBtn;
    TextView clearBtn, deleteBtn, putCartBtn, orderDiscountBtn;
    TextView zeroWipingBtn;

    TextView orderCashierTv;
    CheckBox printTicketCb;
    ImageView retailColumnSettingBtn;

    /**
     * Shared by the adapter, the header row and the column popup; the popup changes it and
     * onColumnChange reapplies it to both.
     */
    RetailCartColumnConfig retailCartColumnConfig = new RetailCartColumnConfig();
    RetailCartColumnPopupWindow retailCartColumnPopupWindow;

    GasCtrlView gasCtrlView = new GasCtrlView();
    RetailAppViewCtrl retailAppViewCtrl = new RetailAppViewCtrl();
    HeavyActionWork heavyActionCtrl = new HeavyActionWork();

    public RetailHomeFragment(TopMenuView topMenuView) {
        super(topMenuView);
    }

    public RetailHomeFragment() {
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_retail_home_layout;
    }

    protected void initView() {
        super.initView();
        gasCtrlView.setRootView(findViewById(R.id.gasLayout));
        // Chains through the logged-in user model with no null check, so LoginCtrl must already
        // hold a user when the view is built.
        gasCtrlView.setSupport(LoginCtrl.getInstance().getUserModel().isBusiGas());
        gasCtrlView.init();
        // Cast assumes cartListView's controller is a CartLightViewCtrl; any other controller type
        // throws ClassCastException here.
        lightViewCtrl = (CartLightViewCtrl) cartListView.getViewCtrl();
        searchEt = (TextView) findViewById(R.id.searchEt);
        searchEt.setVisibility(View.VISIBLE);
        searchEt.setOnClickListener(this);
        retailPayAmtTv = (TextView) findViewById(R.id.retailPayAmtTv);
        rsTotalAmtTv = (TextView) findViewById(R.id.rsTotalAmtTv);
        fastTempProductView.refreshGoodsList();

        orderCashierTv = (TextView) findViewById(R.id.orderCashierTv);
        orderCashierTv.setOnClickListener(this);
        AppViewUtils.textBottomLine(orderCashierTv);

        printTicketCb = (CheckBox) findViewById(R.id.printTicketCb);
        printTicketCb.setOnClickListener(this);
        clearBtn = (TextView) findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(this);
        deleteBtn = (TextView) findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);
        putCartBtn = (TextView) findViewById(R.id.putCartBtn);
        putCartBtn.setOnClickListener(this);
        orderDiscountBtn = (TextView) findViewById(R.id.orderDiscountBtn);
        orderDiscountBtn.setOnClickListener(this);
        zeroWipingBtn = (TextView) findViewById(R.id.zeroWipingBtn);
        zeroWipingBtn.setOnClickListener(this);

        // The in-layout member view is hidden, and the top menu's member view replaces it when the
        // top menu supplies one. Later refreshes and updateConfig act on whichever view the field
        // ends up holding.
        retailMemberCartView = (MemberCartView) findViewById(R.id.retailMemberCartView);
        if (retailMemberCartView != null) {
            retailMemberCartView.setVisibility(View.GONE);
        }
        MemberCartView topRetailMemberCartView = topMenuView != null ? topMenuView.getTopRetailMemberCartView() : null;
        retailMemberCartView = topRetailMemberCartView != null ? topRetailMemberCartView : retailMemberCartView;
        if (retailMemberCartView != null) {
            retailMemberCartView.setRetailHomeStyle(true);
            retailMemberCartView.setMemberInfoModel(this.orderPayView.getMemberInfoModel());
            retailMemberCartView.hideLineView();
            retailMemberCartView.setViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit button clears the current member; a click on any other view in the
                    // member card starts a member query.
                    if (v.getId() == R.id.exitCustomerBtn) {
                        orderPayView.exitMember();
                    } else {
                        orderPayView.queryMember(false);
                    }
                }
            });
        }
        retailIndexLayout = findViewById(R.id.retailIndexLayout);
        retailPayLayout = findViewById(R.id.retailPayLayout);
        listView = (ListView) findViewById(R.id.listView);
        View noDataView = findViewById(R.id.noDataView);
        // The list shows noDataView by itself whenever the adapter has no rows.
        listView.setEmptyView(noDataView);
        retailCartAdapter = new ShopCartAdapter(TAG, getMainActivity(), AppConst.ShopCartScenes.ORDER_RETAIL_PRODUCT_SCENES);
        retailCartAdapter.setBackageColor(Color.WHITE, getResources().getColor(R.color.retail_select_color));
        retailCartAdapter.setRetailCartColumnConfig(retailCartColumnConfig);
        listView.setAdapter(retailCartAdapter);

        // The header reuses the cart row layout, inflated without a parent and then added to the
        // title container. Row-only controls are hidden so only the column titles and the settings
        // button remain.
        View cartTitleView = LayoutInflater.from(requireContext()).inflate(R.layout.item_layout_cart_retail_product, null);
        ((FrameLayout) findViewById(R.id.retailCartTitleContainer)).addView(cartTitleView);
        cartTitleView.findViewById(R.id.retailColumnSettingBtn).setVisibility(View.VISIBLE);
        cartTitleView.findViewById(R.id.showPckBtn).setVisibility(View.GONE);
        cartTitleView.findViewById(R.id.productTypeIv).setVisibility(View.GONE);
        cartTitleView.findViewById(R.id.indexTv).setVisibility(View.GONE);

        // applyRetailColumnConfigToTitle returns early while this field is null, so the header is
        // only styled once this lookup has run.
        retailColumnSettingBtn = (ImageView) findViewById(R.id.retailColumnSettingBtn);
        retailColumnSettingBtn.setOnClickListener(this);
        applyRetailColumnConfigToTitle();

        // The screen starts on the cart index; the pay layout appears only through
        // showPayView(true).
        retailPayLayout.setVisibility(View.GONE);
        retailAppViewCtrl.setOtherInfo(true, getMainActivity(), cartBottomView, heavyActionCtrl);
        retailAppViewCtrl.initView(viewGroup);
        cartBottomView.setOnBottomListener(new CartBottomView.OnBottomListener() {
            @Override
            public void onOrderPay() {
                // Fast double taps are dropped so the pay UI is not opened twice.
                if (ClickUtils.isFastDoubleClick()) return;
                lightViewCtrl.showPayUI(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After the controller handles the tap, the adapter is synced to the cart
                // manager's edit detail number with true as the flag; updateShopCart passes false
                // instead.
                lightViewCtrl.cartItemClick(position);
                retailCartAdapter.setDetailNo(ShopCartManager.getInstance().getEditDetailNo(), true);
            }
        });
        // Visibility of the quick temp product panel persists in shared preferences under this key
        // and defaults to shown. onFastChange writes it back after each toggle.
        fastTempProductView.updateState(SharedPreferencesUtil.get("retail_fast_temp_product_show", true));
        fastTempProductView.setOnFastTempListener(new FastTempProductView.OnFastTempListener() {
            @Override
            public void onFastChange() {
                SharedPreferencesUtil.put("retail_fast_temp_product_show", fastTempProductView.isShow());
            }
        });

        tempViewBtn = (TextView) findViewById(R.id.tempViewBtn);
        tempViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                fastTempProductView.changeHideState();
            }
        });
        // Sets the initial zero-wiping label from whatever calculation result already exists.
        updateZeroWipingBtnState();
    }

    @Override
    protected void updateShopCart(ShopCartMessage message) {
        super.updateShopCart(message);
        ShopCartManager cartManager = ShopCartManager.getInstance();
        // A scroll is needed only when the message names a product with a non-negative index. That
        // row becomes the edited row by its detail number; index 2, for example, picks the third
        // entry of getNewProductList. The index must be below the list size.
        boolean needScroll = message.productModel != null && message.index >= 0;
        if (message.productModel != null && message.index >= 0) {
            CartProductModel model = ShopCartManager.getInstance().getNewProductList().get(message.index);
            ShopCartManager.getInstance().setEditDetailNo(model.getItemDisData().getDetailNo());
        }

        // Pushes the edited detail number to the adapter before the new data is set, with false as
        // the flag (row taps pass true).
        retailCartAdapter.setDetailNo(ShopCartManager.getInstance().getEditDetailNo(), false);

        retailCartAdapter.setDataList(lightViewCtrl.getProductList());
        putCartBtn.setText(lightViewCtrl.getPutCartBtn().getText());
        // The label is the localized prefix followed by the formatted item count and a closing
        // parenthesis.
        clearBtn.setText(I18nUtils.getString(R.string.qing_kong_10) + StringHelp.formatDoubleCount(cartManager.getNewProductCount()) + ")");
        if (needScroll) {
            // Runs after setDataList so the target position already exists in the adapter.
            listView.smoothScrollToPosition(message.index);
        }
        gasCtrlView.updateShopCart(message);
        retailAppViewCtrl.updateShopCart();
    }

    protected void onCalcEnd() {
        super.onCalcEnd();
        // onCalcEnd can run before initView has found the views; until then there is nothing to
        // render.
        if (retailPayAmtTv == null) return;

        // No null check here: a calculation result is expected to exist once a calculation has
        // ended.
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();

        // Amounts are in fen and formatted with the currency symbol. The tax note is appended in
        // gray at size 12 only when total extra tax is above zero.
        SpannableStringBuilder packageBuilder = new SpannableStringBuilder(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderPayAmt()));
        if (orderDisCalcRspData.getTotalExtraTax() > 0) {
            StringHelp.hignStr(packageBuilder, I18nUtils.getString(R.string.shui_fei) + ": " + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTotalExtraTax()), Color.GRAY, 12);
        }
        retailPayAmtTv.setText(packageBuilder);

        StringBuffer itemDisStr = new StringBuffer();

        // Builds the summary line from three parts: the new-product count, the order total and the
        // whole-order discount.
        long orderTotalAmt = orderDisCalcRspData.getOrderTotalAmt();

        itemDisStr.append(I18nUtils.getString(R.string.productlist_totla_cal)).append(StringHelp.formatDoubleCount(ShopCartManager.getInstance().getNewProductCount()))
                .append(I18nUtils.getString(R.string.jian_n));
        itemDisStr.append(I18nUtils.getString(R.string.he_ji_b)).append(StringHelp.formatSymbolMoneyFen(orderTotalAmt));
        itemDisStr.append(I18nUtils.getString(R.string.nyou_hui_b)).append(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt()));
        rsTotalAmtTv.setText(itemDisStr.toString());
        updateZeroWipingBtnState();
    }

    protected void refreshMemberInfoModel() {
        super.refreshMemberInfoModel();
        if (retailMemberCartView != null && this.orderPayView != null) {
            retailMemberCartView.setMemberInfoModel(this.orderPayView.getMemberInfoModel());
        }
    }

    protected void updateConfig() {
        super.updateConfig();

        if (retailMemberCartView != null) {
            // Shown only when the shop config enables cart member login, overriding the GONE set
            // in initView.
            retailMemberCartView.setVisibility(SSAppConfig.getShopConfig().isShowCartMemberLogin() ? View.VISIBLE : View.GONE);
        }
        if (topMenuView != null) {
            topMenuView.updateConfig();
        }
        if (fastTempProductView != null) {
            fastTempProductView.updateConfig();
        }
        gasCtrlView.updateData();

        // The shop guide label follows the shop-guide setting; the zero-wiping button needs the
        // given action permission.
        orderCashierTv.setVisibility(SSAppConfig.getShopConfig().isEnableShopGuide() ? View.VISIBLE : View.GONE);
        zeroWipingBtn.setVisibility(AppPermissionHelps.actionCheckPermission("501127") ? View.VISIBLE : View.GONE);
        updateZeroWipingBtnState();
        // Reapplies the guide label and the last-order info after the config changes.
        updateCashierInfo();
        retailAppViewCtrl.showLastOrderInfo();
    }

    /**
     * Handles retail-specific messages itself; UPDATE_PRODUCT is consumed here and not passed on,
     * while every other type goes to the parent.
     */
    public void onEventMainThread(BaseMessage message) {
        switch (message.what) {
            case MessageType.GO_RETAIL_HOME:
                showPayView(false);
                break;
            case MessageType.GO_PAY_VIEW:
                showPayView(true);
                break;
            case MessageType.LAST_ORDER_CHANGE:
                retailAppViewCtrl.showLastOrderInfo();
                break;
            case MessageType.SELECT_CASHIER_INFO:
                updateCashierInfo();
                break;
            case MessageType.UPDATE_PRODUCT:
                gasCtrlView.updateData();
                if (fastTempProductView != null) {
                    fastTempProductView.onEventMainThread(message);
                }
                break;
            default:
                super.onEventMainThread(message);
                break;
        }
    }

    /**
     * Opening the pay view sets the top menu to view type 3 and hides its keyboard. The index
     * layout becomes INVISIBLE, not GONE, so it keeps its space under the pay layout.
     */
    private void showPayView(boolean isShowPayView) {
        if (retailPayLayout == null) return;
        if (isShowPayView) {
            if (topMenuView != null) {
                topMenuView.setViewType(3);
                topMenuView.showKeyboard(false);
            }
            retailPayLayout.setVisibility(View.VISIBLE);
            retailIndexLayout.setVisibility(View.INVISIBLE);
        } else {
            retailPayLayout.setVisibility(View.GONE);
            retailIndexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pay view counts as shown exactly when the pay layout is VISIBLE, so this tracks the last
     * showPayView call.
     */
    protected boolean isShowOrderPayView() {
        return retailPayLayout != null && retailPayLayout.getVisibility() == View.VISIBLE;
    }


    public void onTopMenuClick(View topMenuView) {
        switch (topMenuView.getId()) {
            // These shortcuts only apply when the quick panel is the retail variant; otherwise the
            // click is ignored.
            case R.id.retailHotProductBtn:
                if (fastTempProductView instanceof RetailFastTempProductView) {
                    ((RetailFastTempProductView) fastTempProductView).showRetailHotProducts();
                }
                break;
            case R.id.retailNoBarcodeProductBtn:
                if (fastTempProductView instanceof RetailFastTempProductView) {
                    ((RetailFastTempProductView) fastTempProductView).showRetailNoBarcodeProducts();
                }
                break;
            default:
                super.onTopMenuClick(topMenuView);
                break;
        }
    }

    /**
     * Returning home always closes the pay layout. It resets the print checkbox from the ticket
     * config and pushes that value into the pay view.
     */
    public void goHome() {
        super.goHome();
        showPayView(false);

        printTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintPayOrderTicket());
        orderPayView.setPrintTicketChecked(printTicketCb.isChecked());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearBtn:
            case R.id.putCartBtn:
                // Clear and put-cart go to the controller unchanged and, unlike the other buttons,
                // without a double-tap guard.
                lightViewCtrl.onClick(view);
                break;
            case R.id.deleteBtn:
                if (ClickUtils.isFastDoubleClick()) return;
                lightViewCtrl.deleteSelectProduct();
                break;
            case R.id.orderDiscountBtn:
                if (ClickUtils.isFastDoubleClick()) return;
                orderPayView.showRetailOrderDiscountDialog();
                break;
            case R.id.searchEt:
                if (ClickUtils.isFastDoubleClick()) return;
                DialogUtils.showSearchProductDialog(1);
                break;
            case R.id.printTicketCb:
                // The new checkbox state goes to the pay view and is also saved under this setting
                // key.
                orderPayView.setPrintTicketChecked(printTicketCb.isChecked());
                AppSettingManager.getInstance().putData(SettingKey.L3_MRGXDYJZZ, printTicketCb.isChecked(), false);

                break;
            case R.id.orderCashierTv:
                if (ClickUtils.isFastDoubleClick()) return;
                // Opens the guide picker with null as its second argument; on selection the label
                // is rebuilt from DeskActionWorkManager's current mechanic.
                DialogUtils.selectMechanicDialog(ActivityManager.getInstance().getCurrentActivity(), null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                    public void onSelectMechanic(MechanicModel mechanicModel) {
                        updateCashierInfo();
                    }

                });
                break;
            case R.id.retailColumnSettingBtn:
                showRetailColumnSetting();
                break;
            case R.id.zeroWipingBtn:
                if (ClickUtils.isFastDoubleClick()) return;
                orderPayView.toggleRetailZeroWiping();
                // The label is refreshed right away from the current calculation result; onCalcEnd
                // refreshes it again after recalculation.
                updateZeroWipingBtnState();
                break;
        }
    }

    private void showRetailColumnSetting() {
        // The button toggles: a second tap closes an open popup, and otherwise a fresh popup is
        // built over the shared config.
        if (retailCartColumnPopupWindow != null && retailCartColumnPopupWindow.isShowing()) {
            retailCartColumnPopupWindow.dismiss();
            return;
        }
        retailCartColumnPopupWindow = new RetailCartColumnPopupWindow(getMainActivity(), retailCartColumnConfig,
                new RetailCartColumnPopupWindow.OnColumnChangeListener() {
                    @Override
                    public void onColumnChange() {
                        // The header is reapplied before the adapter so titles and row columns
                        // match.
                        applyRetailColumnConfigToTitle();
                        retailCartAdapter.setRetailCartColumnConfig(retailCartColumnConfig);
                    }
                });
        retailCartColumnPopupWindow.showAsDropDown(retailColumnSettingBtn);
    }

    private void applyRetailColumnConfigToTitle() {
        if (retailColumnSettingBtn == null) return;
        RetailCartColumnConfig.apply(findViewById(R.id.productNameLayout), retailCartColumnConfig.isShow("product_name"));
        RetailCartColumnConfig.apply(findViewById(R.id.barCodeTv), retailCartColumnConfig.isShow("bar_code"));
        RetailCartColumnConfig.apply(findViewById(R.id.countTv), retailCartColumnConfig.isShow("count"));
        // The count layout stays hidden whatever the config says; only the plain count text
        // follows the "count" column.
        RetailCartColumnConfig.apply(findViewById(R.id.countLayout), false);
        RetailCartColumnConfig.apply(findViewById(R.id.stockCountTv), retailCartColumnConfig.isShow("stock"));
        RetailCartColumnConfig.apply(findViewById(R.id.unitTv), retailCartColumnConfig.isShow("unit"));
        RetailCartColumnConfig.apply(findViewById(R.id.priceTv), retailCartColumnConfig.isShow("price"));
        RetailCartColumnConfig.apply(findViewById(R.id.memberDisAmtTv), retailCartColumnConfig.isShow("member_price"));
        RetailCartColumnConfig.apply(findViewById(R.id.simplePriceTv), retailCartColumnConfig.isShow("simple_price"));
        RetailCartColumnConfig.apply(findViewById(R.id.totalAmtTv), retailCartColumnConfig.isShow("total"));
    }

    /**
     * Shows a prompt when no guide is selected, otherwise a prefix plus the guide's user name
     * highlighted in orange.
     */
    public void updateCashierInfo() {
        if (orderCashierTv == null) return;
        SpannableStringBuilder cashierText = new SpannableStringBuilder();
        if (DeskActionWorkManager.getInstance().getMechanicModel() == null) {
            cashierText.append(I18nUtils.getString(R.string.xuan_ze_dao_gou_yuan));
        } else {
            cashierText.append(I18nUtils.getString(R.string.dao_gou_yuan_b));
            StringHelp.hignStr(cashierText, DeskActionWorkManager.getInstance().getMechanicModel().getUserName(), LanguageUtils.getColor(R.color.orange_hign));
        }
        orderCashierTv.setText(cashierText);
    }

    private void updateZeroWipingBtnState() {
        if (zeroWipingBtn == null) return;
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        // The button is selected when the wipe-zero discount amount is non-zero, and its label
        // then switches from the wipe text to the undo text.
        boolean selected = orderDisCalcRspData != null && orderDisCalcRspData.getWipeZeroDisAmt() != 0L;
        zeroWipingBtn.setSelected(selected);
        zeroWipingBtn.setText(selected ? I18nUtils.getString(R.string.che_xiao) : I18nUtils.getString(R.string.mo_ling));
    }
}
