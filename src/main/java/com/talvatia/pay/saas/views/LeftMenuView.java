/*
 * Builds the left navigation column from an inflated layout, maps each entry's view id to a
 * LeftMenuType, and passes chosen entries to an OnLeftMenuListener. A tap goes through onClick,
 * which sends entries outside igNoreList through AppWorkManager verification first. It then goes
 * to onCLickMenu, which, for any entry but cashier, must also pass isCanMenuClick before it is
 * highlighted and reported. updateConfig shows or hides entries from the logged-in user model,
 * shop config and permission checks. The highlighted entry is kept in seletMenuBtn, and the order
 * badge follows orderCellRb's visibility, so updateOrderCount must run after visibility changes.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 左侧菜单栏
 */
public class LeftMenuView extends BaseLayoutView implements View.OnClickListener {
    /**
     * seletMenuBtn holds the highlighted entry and stays null until the first setLeftMenuSelect
     * call.
     */
    TextView    cashierRb, moreRb, orderCellRb,
            orderListRb, shiftRb, memberRb, productManagerRb,
            productStockRb, seletMenuBtn, cellCountTv, elderlyCareFoodTv;
    TextView changeBusiTv, versionTv;
    TextView     errorCountTv;
    private LanguageTextView languageTv;
    private OnLeftMenuListener onLeftMenuListener;

    public void setOnLeftMenuListener(OnLeftMenuListener onLeftMenuListener) {
        this.onLeftMenuListener = onLeftMenuListener;
    }

    /**
     * menuArray holds the eight selectable entries, and index 0, the cashier entry, is the
     * fallback selection. autoPayViewList holds views hidden together for heavy cashiers.
     * igNoreList holds entries that skip verification in onClick.
     */
    List<TextView> menuArray      = new ArrayList<>();
    List<TextView> autoPayViewList = new ArrayList<>(8);
    List<TextView> igNoreList = new ArrayList<>(8);

    /**
     * changeBusiTv and elderlyCareFoodTv are mapped here but are not in menuArray, so
     * setSelectMenu cannot highlight them.
     */
    HashMap<Integer, LeftMenuType> menuTypeHashMap = new HashMap<>();

    public LeftMenuView(Context context) {
        super(context);
    }

    public LeftMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void initView() {
        // The layout is attached to this view, so root is this view itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_left_menu_layout, this, true);
        orderCellRb = root.findViewById(R.id.orderCellRb);
        memberRb = root.findViewById(R.id.memberRb);
        orderListRb = root.findViewById(R.id.orderListRb);

        menuArray.add(root.findViewById(R.id.cashierRb));
        menuArray.add(root.findViewById(R.id.orderListRb));
        menuArray.add(root.findViewById(R.id.memberRb));
        menuArray.add(root.findViewById(R.id.shiftRb));
        menuArray.add(root.findViewById(R.id.productManagerRb));
        menuArray.add(root.findViewById(R.id.productStockRb));
        menuArray.add(orderCellRb);
        menuArray.add(root.findViewById(R.id.moreRb));

        // Entries are made non-focusable so that dataView, which requests focus below, keeps it.
        for (TextView textView : menuArray) {
            textView.setOnClickListener(this);
            textView.setFocusable(false);
        }
        // This runs before cellCountTv is assigned, so the updateOrderCount inside
        // setLeftMenuSelect returns early at this point.
        setLeftMenuSelect(menuArray.get(0));

        cashierRb = root.findViewById(R.id.cashierRb);
        shiftRb = root.findViewById(R.id.shiftRb);
        productManagerRb = root.findViewById(R.id.productManagerRb);
        productStockRb = root.findViewById(R.id.productStockRb);
        moreRb = root.findViewById(R.id.moreRb);
        versionTv = root.findViewById(R.id.versionTv);
        errorCountTv = root.findViewById(R.id.errorCountTv);
        cellCountTv = root.findViewById(R.id.cellCountTv);

        // Both badges start hidden; updateErrorCount and updateOrderCount show them when their
        // counts are positive.
        errorCountTv.setVisibility(View.GONE);
        cellCountTv.setVisibility(View.GONE);

        changeBusiTv = root.findViewById(R.id.changeBusiTv);

        changeBusiTv.setOnClickListener(this);
        changeBusiTv.setFocusable(false);
        //老年助餐点
        elderlyCareFoodTv = root.findViewById(R.id.elderlyCareFoodTv);
        elderlyCareFoodTv.setOnClickListener(this);
        elderlyCareFoodTv.setFocusable(false);
        elderlyCareFoodTv.setVisibility(View.GONE);
        //多语言处理
        languageTv = root.findViewById(R.id.languageTv);
        // When the flag is off, the language view keeps the visibility set in the layout.
        if(SettingConst.isChangeLanguage) {
            languageTv.setVisibility(VISIBLE);
            languageTv.updateLanguageText();
        }
        menuTypeHashMap.put(R.id.cashierRb, LeftMenuType.CASHIER);
        menuTypeHashMap.put(R.id.orderListRb, LeftMenuType.ORDER_LIST);
        menuTypeHashMap.put(R.id.memberRb, LeftMenuType.MEMBER);
        menuTypeHashMap.put(R.id.orderCellRb, LeftMenuType.ORDER_CELL);
        menuTypeHashMap.put(R.id.shiftRb, LeftMenuType.SHIFT);
        menuTypeHashMap.put(R.id.productManagerRb, LeftMenuType.PRODUCT_MANAGER);
        menuTypeHashMap.put(R.id.productStockRb, LeftMenuType.PRODUCT_STOCK);
        menuTypeHashMap.put(R.id.moreRb, LeftMenuType.MORE);
        menuTypeHashMap.put(R.id.changeBusiTv, LeftMenuType.CHANGE);
        menuTypeHashMap.put(R.id.elderlyCareFoodTv, LeftMenuType.ELDERLY_CARE_FOOD);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("V" + AppInfoUtils.VERSION_NAME);
        versionTv.setText(spannableStringBuilder);
        // cellCountTv is in this list, so the order badge hides together with the entries when the
        // user is a heavy cashier.
        autoPayViewList.addAll(Arrays.asList(
                orderCellRb, cellCountTv, shiftRb, productManagerRb, productStockRb
                , moreRb));
        igNoreList.addAll(Arrays.asList(
                cashierRb, memberRb, orderListRb, changeBusiTv));
        // dataView is optional in the layout; when it is present it takes initial focus.
        View dataView = root.findViewById(R.id.dataView);
        if (dataView != null) {
            dataView.setFocusable(true);
            dataView.setFocusableInTouchMode(true);
            dataView.requestFocus();
        }
        // Sets the mode-switch label, and must follow the changeBusiTv lookup.
        updateData();
    }

    @Override
    public void onClick(View v) {
        // Only the cashier entry is debounced, with an interval argument of 1000 passed to
        // ClickUtils.
        if (v.getId() == cashierRb.getId()) {
            boolean isFastClick = ClickUtils.isFastDoubleClick(1000);
            if (isFastClick) {
                return;
            }
        }
        // The cast holds because every view given this listener is a TextView: the menuArray
        // entries, changeBusiTv and elderlyCareFoodTv.
        TextView textView = (TextView) v;
        // Entries not in igNoreList, such as shift, more or the elderly-care entry, open only when
        // AppWorkManager's callback reports true. Cashier, member, order list and the mode switch
        // open at once.
        if (!igNoreList.contains(v)) {
            AppWorkManager.getInstance().onVerityCustomAction(new Callback<Object>() {
                @Override
                public void onCallback(boolean isLogin, String msg, Object cardType) {
                    if (isLogin) {
                        onCLickMenu(textView);
                    }
                }
            });
        } else {
            onCLickMenu(textView);
        }
    }

    @Override
    public void updateConfig() {
        // Guards against calls made before initView has assigned the views.
        if (changeBusiTv == null) {
            return;
        }
        if (LoginCtrl.getInstance().getUserModel().isHeavyBusi() && SSAppConfig.getShopConfig().isEnableHeavyLightBusi()) {
            changeBusiTv.setVisibility(View.VISIBLE);
        } else {
            changeBusiTv.setVisibility(View.GONE);
        }
        // The elderly-care entry shows only for a logged-in user whose merchant code equals this
        // one fixed value.
        if(LoginCtrl.getInstance().isLogin() && "0003060F8592210".equals(LoginCtrl.getInstance().getUserModel().getMchntCd())){
            elderlyCareFoodTv.setVisibility(View.VISIBLE);
        }else{
            elderlyCareFoodTv.setVisibility(View.GONE);
        }
        // For a customer business the whole menu is hidden, and the per-entry rules below are
        // skipped.
        if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Example: a heavy cashier gets vis GONE, so both product entries end up GONE even for
            // a retail business. A non-heavy retail user sees both.
            int vis=LoginCtrl.getInstance().getUserModel().isHeavyCashier() ? View.GONE:View.VISIBLE;
            for (View view: autoPayViewList) {
                view.setVisibility(vis);
            }
            if(vis==View.VISIBLE && LoginCtrl.getInstance().getUserModel().isRetailBusi()){
                productManagerRb.setVisibility(View.VISIBLE);
            }else{
                productManagerRb.setVisibility(View.GONE);
            }
            if(vis==View.VISIBLE && LoginCtrl.getInstance().getUserModel().isRetailBusi()){
                productStockRb.setVisibility(View.VISIBLE);
            }else{
                productStockRb.setVisibility(View.GONE);
            }
        }

        //是否隐藏订单机位
        if (orderCellRb.getVisibility() == View.VISIBLE) {
            // This check runs after the visibility rules above, so the permission can only remove
            // an order-cell entry that config had shown.
            if (AppPermissionHelps.hasVerityAction(VerifyAction.HIDE_ORDER_CELL)) {
                orderCellRb.setVisibility(View.GONE);
            }
        }
        AppPermissionHelps.viewCheckPermission(memberRb, "501306");
        AppPermissionHelps.viewCheckPermission(orderListRb, "501401");
        // Runs last because the badge depends on orderCellRb's final visibility.
        updateOrderCount();
    }

    public boolean isShowBusiView() {
        if (changeBusiTv != null) {
            return changeBusiTv.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    private void setLeftMenuSelect(TextView textView) {
        // Choosing the entry that is already selected does nothing. Otherwise the old entry's
        // background is cleared to transparent colour 0 before the new one is highlighted.
        if (seletMenuBtn != null && seletMenuBtn.getId() == textView.getId()) {
            return;
        }
        if (seletMenuBtn != null) {
            seletMenuBtn.setBackgroundColor(0);
        }
        textView.setBackgroundResource(R.drawable.left_menu_bg);
        seletMenuBtn = textView;
        updateOrderCount();
    }

    //点击事件
    private void onCLickMenu(TextView v) {
        // The type is null for any id missing from menuTypeHashMap.
        LeftMenuType leftMenuType = menuTypeHashMap.get(v.getId());
        // When isCanMenuClick returns false, the selection falls back to cashier. If its callback
        // later reports true, onCLickMenu is re-entered and the same check runs again.
        if (LeftMenuType.CASHIER != leftMenuType) {
            if (!AppWorkManager.getInstance().isCanMenuClick(new Callback() {
                @Override
                public void onCallback(boolean isLogin, String msg, Object cardType) {
                    if (!isLogin) {
                        return;
                    }
                    onCLickMenu(v);
                }
            })) {
                setLeftMenuSelect(menuArray.get(0));
                return;
            }
        }
        setLeftMenuSelect(v);
        // A tap on an unmapped view only changes the highlight and notifies no one.
        if (leftMenuType != null) {
            AppActionManager.getInstance().click(leftMenuType.title);
            onLeftMenuListener.onClickMenu(leftMenuType);
        }
    }

    /**
     * Reverse lookup: for a type with no mapped view, such as CLOCK, viewID stays 0. No entry then
     * matches and the selection is unchanged.
     */
    public void setSelectMenu(LeftMenuType leftMenuType) {
        int viewID = 0;
        Set<Integer> set = menuTypeHashMap.keySet();
        for (Integer integer : set) {
            if (menuTypeHashMap.get(integer) == leftMenuType) {
                viewID = integer;
                break;
            }
        }
        for (TextView textView : menuArray) {
            if (textView.getId() == viewID) {
                setLeftMenuSelect(textView);
                break;
            }
        }
    }

    public void updateData() {
        if (LMAppConfig.isDeskBusi) {
            changeBusiTv.setText(I18nUtils.getString(R.string.dian_dan));
        } else {
            changeBusiTv.setText(I18nUtils.getString(R.string.zhuo_tai));
        }
    }

    /**
     * Hides with INVISIBLE, which keeps the layout space, unlike updateConfig's GONE;
     * isShowBusiView returns false in both cases.
     */
    public void showChangeView(boolean isShow) {
        if (changeBusiTv == null) {
            return;
        }
        changeBusiTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateErrorCount() {
        int errorCount = OrderManager.getInstance().getErrorCount();
        // The badge shows the number only when it is above zero. For example, 0 hides it and 4
        // shows "4".
        if (errorCount > 0) {
            errorCountTv.setText("" + errorCount);
            errorCountTv.setVisibility(View.VISIBLE);
        } else {
            errorCountTv.setVisibility(View.GONE);
        }
    }

    public void updateOrderCount() {
        if (cellCountTv == null) {
            return;
        }
        // Example: a count of 3 with the order-cell entry visible shows "3", while the same count
        // with that entry hidden hides the badge.
        long orderCount = SqliteProductManager.getInstance().getCurOrderProgressCount("02");
        if (orderCount > 0 && orderCellRb.getVisibility() == View.VISIBLE) {
            cellCountTv.setText("" + orderCount);
            cellCountTv.setVisibility(View.VISIBLE);
        } else {
            cellCountTv.setVisibility(View.GONE);
        }

    }

    /**
     * Titles are resolved once, when the enum class initialises, so they keep the language active
     * at that moment. The title is what AppActionManager.click receives.
     */
    public enum LeftMenuType {
        CASHIER(I18nUtils.getString(R.string.shou_yin)),
        ORDER_LIST(I18nUtils.getString(R.string.od_order_list)), SHIFT(I18nUtils.getString(R.string.jiao_jie_ban)),
        MEMBER(I18nUtils.getString(R.string.hui_yuan_1)),
        ORDER_CELL(I18nUtils.getString(R.string.base_take_out)), PRODUCT_MANAGER(I18nUtils.getString(R.string.product)),
        PRODUCT_STOCK(I18nUtils.getString(R.string.ku_cun)),
        MORE(I18nUtils.getString(R.string.geng_duo)), CHANGE(I18nUtils.getString(R.string.qie_huan_mo_shi)),
        ELDERLY_CARE_FOOD(I18nUtils.getString(R.string.yang_lao_nzhu_can_1)),
        CLOCK(I18nUtils.getString(R.string.zhong_biao));

        public String title;

        LeftMenuType(String title) {
            this.title = title;
        }
    }

    public interface OnLeftMenuListener {
        void onClickMenu(LeftMenuType type);
    }
}
