/*
 * Acts as one shared hub for cashier screen UI work. It posts navigation messages on the event bus
 * and sends product spec editing to whichever product view has been registered, falling back to a
 * popup or a dialog fragment. It also computes layout sizes from screen width and shop config, and
 * keeps two keyboard popups: a number keyboard and a full keyboard. Only one keyboard is shown at
 * a time, because each show call closes the other first. Callers must run init before any
 * inflation that uses the stored context. They must also run setProductParentView before
 * showProductModelView or dismiss can reach the popup or dialog branch.
 */
package com.talvatia.pay.saas.controlview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.dialog.InputOrderParamDialog;
import com.talvatia.pay.saas.dialog.ProductInfoDialogFragment;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.GoCashierHomeMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.MemberOrderPopWindow;
import com.talvatia.pay.saas.views.ProductInfoLayoutView;
import com.talvatia.pay.saas.views.ProductInfoPopupWindow;
import com.talvatia.pay.saas.views.ProductInfoView;
import com.talvatia.pay.translate.I18nUtils;

import java.io.InputStream;

public class AppViewManager {

    /**
     * Eagerly built when the class loads; with the private constructor, every caller of
     * getInstance shares this one object and its cached windows.
     */
    private static AppViewManager instance = new AppViewManager();

    /**
     * Set only by init. It is used to inflate layouts in setProductParentView and
     * showMemberOrderPopWindow, so those fail until init has run.
     */
    private Context context;

    /**
     * View输入键盘
     */
    PopupWindow keyboardPopupWindow, numKeyboardPopupWindow;
    FyKeyboardView keyboardView;
    /**
     * One config object is shared by both keyboards and handed out by getNumKeyConfig. A caller
     * who changes it changes the next keyboard shown.
     */
    private KeyboardConfig numKeyConfig = new KeyboardConfig();
    NumKeyboardView numKeyboardView;

    /**
     * 商品添加规格
     */
    ProductInfoPopupWindow productInfoPopupWindow;
    ProductInfoDialogFragment dialogFragment;
    /**
     * Picks the popup window or the dialog fragment in setProductParentView, showProductModelView
     * and dismiss, so all three must see the same value.
     */
    private boolean isPopupView = false;
    private ProductInfoView productInfoView;
    private CartBaseViewCtrl cartBaseViewCtrl;
    private ProductInfoLayoutView productInfoLayoutView;
    private String notifyMsg;
    MemberOrderPopWindow memberOrderPopWindow;

    private AppViewManager() {
    }

    public static AppViewManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void goHomeIndex(){
        goHomeIndex(false,true);
    }

    public void goHomeLightIndex(){
        goHomeIndex(true,true);
    }

    /**
     * Both public entry points pass notifyCtrl as true and differ only in finishAll: false for
     * goHomeIndex, true for goHomeLightIndex.
     */
    private void goHomeIndex(boolean finishAll,boolean notifyCtrl){
        EventBusHelp.post(new GoCashierHomeMessage(finishAll,notifyCtrl));
    }

    public void goPayView() {
        // 41: 跳转支付页面的消息类型
        EventBusHelp.post(new BaseMessage(MessageType.GO_PAY_VIEW));
    }

    public void setProductInfoLayoutView(ProductInfoLayoutView productInfoLayoutView) {
        this.productInfoLayoutView = productInfoLayoutView;
    }

    public void setProductInfoView(ProductInfoView productInfoView) {
        this.productInfoView = productInfoView;
    }

    public void setCartBaseViewCtrl(CartBaseViewCtrl cartBaseViewCtrl) {
        this.cartBaseViewCtrl = cartBaseViewCtrl;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    /**
     * Builds a new popup or dialog on every call and replaces the one held before.
     */
    public void setProductParentView(BaseActivity context, View parentView) {
        if (isPopupView) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.pop_product_info_view, null);
            productInfoPopupWindow = new ProductInfoPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            productInfoPopupWindow.setProductParentView(context,parentView);
        } else {
            dialogFragment = new ProductInfoDialogFragment();
            dialogFragment.setMainActivity(context);
            dialogFragment.setFullWindow(true);
        }
    }

    /**
     * Order of priority: a registered ProductInfoView edits the model in place and ignores
     * isAddCart. Next comes the layout view, and only then the popup or dialog. If none of these
     * has been set up, the last branch dereferences a null dialogFragment.
     */
    public void showProductModelView(int index, CartProductModel addProductModel, boolean isAddCart) {
        if (productInfoView != null) {
            productInfoView.editCartProductModel(addProductModel, index);
        } else if (productInfoLayoutView != null) {
            productInfoLayoutView.showProductPopWindow(index, addProductModel, isAddCart);
        } else if (isPopupView) {
            productInfoPopupWindow.showProductPopWindow(index, addProductModel, isAddCart);
        } else {
            dialogFragment.showProductDialog(index, addProductModel, isAddCart);
        }
    }

    /**
     * Closes only the popup or dialog; registered ProductInfoView or layout views are not touched.
     */
    public void dismiss() {
        if (isPopupView) {
            productInfoPopupWindow.dismiss();
        } else {
            dialogFragment.dismiss();
        }
    }

    public int getProductPaddingLeft(){
        return getProductPaddingLeft(true);
    }

    /**
     * The left config value is a percentage of screen width. With widthPs 1000 and getLeftWidth
     * 30, the base is 300 px. The cart strip (60dp) is added when isWithCart is true, and the 5dp
     * spacer is always added.
     */
    public int getProductPaddingLeft(boolean isWithCart){
        return ((int) (AppInfoUtils.widthPs * (SSAppConfig.getProductConfig().getLeftWidth() / 100f)))
                + (isWithCart ? AppInfoUtils.dipToPx(60)/*购物侧栏宽度*/: 0) + AppInfoUtils.dipToPx(5)/*左侧占位*/;
    }

    /**
     * Unlike getProductPaddingLeft, the 5dp spacer is added only with the cart. Desk business adds
     * a further 120dp cart plus 5dp on top of that, but only when isWithCart is also true.
     */
    public int getCartWidth(boolean isWithCart){
        int width = ((int) (AppInfoUtils.widthPs * (SSAppConfig.getProductConfig().getLeftWidth() / 100f)));
        if(isWithCart){
            width += AppInfoUtils.dipToPx(60) + AppInfoUtils.dipToPx(5)/*购物侧栏宽度*/;
        }
        if(isWithCart && LMAppConfig.isDeskBusi){
            width += AppInfoUtils.dipToPx(120)/*购物车宽度*/+ AppInfoUtils.dipToPx(5)/*左侧占位*/;
        }
        return width;
    }


    public int getProductPaddingBottom() {
        // Desk business mode uses a 5dp bottom gap; any other mode leaves 70dp.
        return LMAppConfig.isDeskBusi ? AppInfoUtils.dipToPx(5) : AppInfoUtils.dipToPx(70);
    }


    public void updateProductTypeHeight(int type, ViewGroup.LayoutParams params) {
        // Type 0 gets a 42dp row; every other type value gets 89dp.
        if (type == 0) {
            params.height = AppInfoUtils.dipToPx(42);
        } else {
            params.height = AppInfoUtils.dipToPx(89);
        }
    }

    public void updatePageBackage(View pageView, String bgUrl,String lastUrl) {
        // Skips reloading when there is no path or it matches the last one applied. bgUrl is
        // opened as an asset path, not fetched from the network.
        if(bgUrl == null || bgUrl.equals(lastUrl))return;
        // try-with-resources closes the asset stream; on any exception the trace is printed and
        // the old background stays in place.
        try (InputStream inputStream = pageView.getResources().getAssets().open(bgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            pageView.setBackground(new BitmapDrawable(pageView.getResources(), bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void showMemberOrderPopWindow(BaseActivity activity, View parentView, MemberInfoModel memberInfoModel) {
        // The window is created once and then reused. It is shown at a 17 px vertical offset only
        // when not already visible, while the member model is refreshed on every call.
        if (memberOrderPopWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_member_order_layout, null);
            memberOrderPopWindow = new MemberOrderPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (!memberOrderPopWindow.isShowing()) {
            memberOrderPopWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 17);
        }
        memberOrderPopWindow.setMemberInfoModel(memberInfoModel);
    }


    public KeyboardConfig getNumKeyConfig(){
        return numKeyConfig;
    }

    public void showNumKeyBoard(final TextView tvGoodNum, View parentView, OnKeyboardListener listener){
        showNumKeyBoard(tvGoodNum,parentView,listener,true);
    }

    /**
     * dismissNumKeyboard clears the cached fields through releaseNumKeyboard, so in practice a
     * fresh keyboard and window are built on each call. isOnDismissConfirm decides whether closing
     * the popup reports a confirm or a cancel.
     */
    public void showNumKeyBoard(final TextView tvGoodNum, View parentView, OnKeyboardListener listener,final boolean isOnDismissConfirm){
        dismissKeyboard();
        dismissNumKeyboard();
        if(numKeyboardPopupWindow == null) {
            // Built from the current activity rather than the application context, because the
            // popup is anchored to a view in that activity.
            numKeyboardView = new NumKeyboardView(ActivityManager.getInstance().getCurrentActivity());
            int width = AppInfoUtils.dipToPx(320);
            int height = AppInfoUtils.dipToPx(280);
            numKeyboardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            numKeyboardView.initView();
            numKeyboardPopupWindow = new PopupWindow(numKeyboardView, width, height);
            numKeyboardPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            numKeyboardPopupWindow.setOutsideTouchable(true);
            numKeyboardPopupWindow.setClippingEnabled(false);
            numKeyboardView.setPopupWindow(numKeyboardPopupWindow);
        }
        numKeyboardView.setConfig(numKeyConfig);
        numKeyboardView.setListenerTextView(tvGoodNum, listener);
        // Locals pin this exact window and keyboard, so the listener and the error path act on
        // them even after the fields point at a newer keyboard.
        final PopupWindow popupWindow = numKeyboardPopupWindow;
        final NumKeyboardView keyboard = numKeyboardView;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the fields only if they still hold this window, so closing an old
                // keyboard cannot wipe out a newer one.
                if(numKeyboardPopupWindow == popupWindow){
                    numKeyboardPopupWindow = null;
                    numKeyboardView = null;
                }
                // The finally block detaches listeners even when the confirm or cancel callback
                // throws.
                try {
                    if(isOnDismissConfirm){
                        keyboard.notifyConfirmValue();
                    } else {
                        keyboard.notifyCancelValue();
                    }
                } finally {
                    releaseNumKeyboard(popupWindow, keyboard);
                }
            }
        });
        // If showing fails, for example because the anchor's window token is gone, the new
        // keyboard is released before the exception is rethrown, so no half-built window stays
        // cached.
        try {
            popupWindow.showAsDropDown(parentView, 0, 0);
        } catch (RuntimeException e) {
            releaseNumKeyboard(popupWindow, keyboard);
            throw e;
        }
    }

    public void dismissNumKeyboard(){
        // Snapshots the fields first, because dismiss fires the onDismiss listener, which may
        // clear them.
        final PopupWindow oldPopupWindow = numKeyboardPopupWindow;
        final NumKeyboardView oldKeyboard = numKeyboardView;
        boolean isNeedReleaseOldOnError = false;
        try {
            if( oldPopupWindow != null ){
                isNeedReleaseOldOnError = true;
                oldPopupWindow.dismiss();
                isNeedReleaseOldOnError = false;
            }
        } finally {
            // Releases at once when dismiss threw part way; the flag stays true only in that case.
            if(isNeedReleaseOldOnError){
                releaseNumKeyboard(oldPopupWindow, oldKeyboard);
            }
        }
        // Runs even after a normal dismiss. A second release just re-nulls references that are
        // already null and detaches listeners again.
        releaseNumKeyboard(oldPopupWindow, oldKeyboard);
    }

    private void releaseNumKeyboard(final PopupWindow oldPopupWindow, final NumKeyboardView oldKeyboard) {
        // Identity checks: fields are cleared only when they hold the given objects, so two null
        // arguments clear nothing that is set.
        if( numKeyboardPopupWindow == oldPopupWindow ){// 无窗口,或者与当前正常窗口一致，
            numKeyboardPopupWindow = null;
        }
        if( numKeyboardView == oldKeyboard ){// 无键盘,或者与当前正常键盘一致，
            numKeyboardView = null;
        }
        if( oldPopupWindow != null ){
            //清理弹窗内容和监听器
            oldPopupWindow.setOnDismissListener(null);
            oldPopupWindow.setContentView(null);
        }
        // Unhooking the text view and the popup breaks the links from the old keyboard to the
        // caller's view and listener.
        if(oldKeyboard != null){// 清空键盘监听器
            oldKeyboard.setListenerTextView(null, null);
            oldKeyboard.setPopupWindow(null);
        }
    }


    private void initKeyboard(){
        // Closes the number keyboard first, so the two keyboards never show together.
        dismissNumKeyboard();

        // Built once with the application context and kept afterwards, since dismissKeyboard does
        // not null it. The full-screen LinearLayout pins the keyboard to the bottom-right corner.
        if(keyboardView == null){
            keyboardView = new FyKeyboardView(CustomApplicaiton.applicaiton);
            LinearLayout linearLayout = new LinearLayout(CustomApplicaiton.applicaiton);

            linearLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(keyboardView);
            keyboardPopupWindow = new PopupWindow(linearLayout,
                    AppInfoUtils.widthPs,AppInfoUtils.heightPs);
            // Outside touches do not close this popup, unlike the number keyboard.
            keyboardPopupWindow.setOutsideTouchable(false);
            keyboardPopupWindow.setClippingEnabled(false);

            keyboardView.setPopupWindow(keyboardPopupWindow);
        }
        // Re-applied on every show, so changes to the shared config take effect the next time a
        // keyboard opens.
        keyboardView.setConfig(numKeyConfig);
    }


    public void showFullKeyBoard(final TextView tvGoodNum, View parentView, OnKeyboardListener l){
        initKeyboard();

        keyboardView.fullListenerTextView(tvGoodNum, l);
        keyboardPopupWindow.showAsDropDown(parentView);
    }

    public void showKeyBoard(boolean isNumKeyType,final TextView tvGoodNum, View parentView, OnKeyboardListener l){
        initKeyboard();

        keyboardView.setListenerTextView(isNumKeyType,tvGoodNum, l);
        keyboardPopupWindow.showAsDropDown(parentView);
    }

    public void resetKeyboardValue() {
        if(keyboardView == null)return;
        keyboardView.reset();
    }

    public void dismissKeyboard() {
        if(keyboardPopupWindow != null){
            // Dismisses, drops the listener and clears the view's cache, but keeps the window and
            // view for reuse.
            keyboardPopupWindow.dismiss();
            keyboardPopupWindow.setOnDismissListener(null);
            keyboardView.clearCache();
        }
    }

    /**
     * 弹出框输入 就餐人数
     */
    public void showInputGuest(BaseActivity activity, long num, final Callback<Long> callback) {
        // Limits input to whole numbers from 1 to 999. A current count of zero or less pre-fills
        // nothing, so the field opens empty.
        KeyboardConfig config = new KeyboardConfig();
        config.setMaxValue("999");
        config.setMinValue("1");
        config.setInputType(KeyboardConfig.TextInputType.INT);
        String value = num > 0 ? num + "" : "";
        new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu), config, value, new OnKeyboardListener() {

            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                // Input such as "0" parses below 1, which shows the error toast and returns
                // without calling back. Only a valid count reaches the callback, as success.
                long guestNum = StringHelp.stringToLong(value);
                if (guestNum < 1) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_jiu_can_ren_shu));
                    return;
                }
                callback.onCallback(true, I18nUtils.getString(R.string.success), guestNum);
            }
        }).show(activity);
    }

    /**
     * 显示 参数窗口
     */
    public void showInputMealCode(int type,InputOrderParamDialog.OnInputParamsListener onInputParamsListener) {
        // The type value is passed straight to the dialog, which decides which parameter to ask
        // for.
        new InputOrderParamDialog(type,onInputParamsListener).show();
    }

    /**
     * 轻吧 选择桌台
     */
    public void showSelectTable( boolean showHistory, DeskInfoModel currModel, InputOrderParamDialog.OnInputParamsListener listener) {
        // Uses the activity that is current at call time; showHistory is not passed on.
        DialogUtils.onLightSelectTable(ActivityManager.getInstance().getCurrentActivity(),currModel, listener);
    }

    /**
     * 获取商品备注
     */
    public String getCartRemarkText() {
        // Returns an empty remark until a cart controller has been registered.
        if(cartBaseViewCtrl == null) return "";
        return cartBaseViewCtrl.getRemarkText();
    }

    /**
     * 设置商品备注
     */
    public void setCartRemarkText(String remarkText){
        // Silently ignored while no cart controller is registered.
        if(cartBaseViewCtrl == null) return ;
        cartBaseViewCtrl.setRemarkText(remarkText);
    }

    public static boolean showInvoiceBtn(OrderModel orderModel) {

        // Orders that cannot be invoiced never show the button, whatever the settings say.
        if (!orderModel.isCanDrawInvoice()) {
            return false;
        }
        // The shop setting is chosen by order kind: cell orders use the cell invoice flag, all
        // others use the order invoice flag.
        boolean isShowBtn = (orderModel.isCellOrder() && SSAppConfig.getShopConfig().isBtnShowCellInvoice())
                || (!orderModel.isCellOrder()&& SSAppConfig.getShopConfig().isBtnShowOrderInvoice());
        // isJpApp is tested before isChangeLanguage, so that build uses the shop setting alone. A
        // language-switching build also needs the logged-in user to support invoices; for example,
        // a cell order with its flag on still returns false if the user does not.
        if (SettingConst.isJpApp) {
            return isShowBtn;
        }
        if (SettingConst.isChangeLanguage) {
            return LoginCtrl.getInstance().getUserModel().isSupportInvoice() ? isShowBtn : false;
        }
        return isShowBtn;
    }
}
