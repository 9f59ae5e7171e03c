/*
 * Collects static entry points that build, configure and show the point-of-sale app's dialogs and
 * popup windows, so callers pass data and listeners instead of constructing those dialogs. Most
 * methods create a dialog, attach the caller's listener, call show(), and catch construction or
 * show failures by printing the stack trace. Product and barcode-scale sync bind a progress dialog
 * to a singleton manager's listener and only then start the sync. A payment-success countdown can
 * be followed by an instant-discount dialog built from payment JSON, and member verification may
 * ask the server before it picks an SMS-code or password dialog. The keyboard-dialog helpers link
 * the unit price, count and total fields, and they switch between stock and purchase units,
 * keeping the current unit and price in view tags.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.barcode.listener.OnBarcodeProductSyncListener;
import com.talvatia.pay.device.barcode.manager.BarcodeBalanceManager;
import com.talvatia.pay.device.constants.BalanceDeviceType;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.NumInputDialog;
import com.talvatia.pay.dialog.ProgressDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.BatchPopupWindowAdapter;
import com.talvatia.pay.saas.adapter.ProductLongClickAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.vipDialog.BaseVipRechargeDialog;
import com.talvatia.pay.saas.dialog.vipDialog.TmCardDetailDialog;
import com.talvatia.pay.saas.dialog.vipDialog.VipBuyCardDialog;
import com.talvatia.pay.saas.dialog.vipDialog.VipBuyGiftPackDialog;
import com.talvatia.pay.saas.dialog.vipDialog.VipBuyLevelDialog;
import com.talvatia.pay.saas.dialog.vipDialog.VipNoChargeRuleHintDialog;
import com.talvatia.pay.saas.dialog.vipDialog.VipRechargeDialog;
import com.talvatia.pay.saas.fragment.customer.VipSmsCodeDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnProductDiscountListener;
import com.talvatia.pay.saas.listener.OnSyncProductListener;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.listener.PicSelectorListener;
import com.talvatia.pay.saas.listener.PopBatchSelectListener;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.CouponModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.MemberLevelInfoModel;
import com.talvatia.pay.saas.model.ProductClickActionModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.ShopFeeModel;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VipLabelModel;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.fmaModels.FMAMemberModel;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.view.TemplatePreviewDialog;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdpaymodel.OctopusTranModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CountDownUtil;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ConstraintHeightListView;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no state of its own: every member is static and there are no fields, so each dialog lives
 * only as long as the UI keeps it, or as long as the caller keeps the object a method returns.
 */
public class DialogUtils {
    /**
     * Opens the retail product dialog with no prefilled product and no barcode; the caller's
     * listener is handed to the dialog as its save listener.
     */
    public static void showAddNoBarcodeProductDialog(Context context, RetailNoBarcodeProductDialog.OnSaveListener onSaveListener) {
        showAddNoBarcodeProductDialog(context, null, onSaveListener);
    }

    /**
     * Same dialog, prefilled from model when it is non-null. The shared helper receives a null
     * barcode.
     */
    public static void showAddNoBarcodeProductDialog(Context context, ProductModel model, RetailNoBarcodeProductDialog.OnSaveListener onSaveListener) {
        showRetailProductDialog(context, model, null, onSaveListener);
    }

    /**
     * Barcode variant: no product model and no save listener reach the dialog, only the scanned
     * barcode string, so the caller gets no save callback from this path.
     */
    public static void showAddBarcodeProductDialog(Context context, String barcode) {
        showRetailProductDialog(context, null, barcode, null);
    }

    /**
     * Shared builder for the three retail-product entry points. A null context returns silently.
     * Any exception from building or showing the dialog is printed and swallowed, so the caller
     * gets no signal that nothing appeared.
     */
    private static void showRetailProductDialog(Context context, ProductModel model, String barcode, RetailNoBarcodeProductDialog.OnSaveListener onSaveListener) {
        if (context == null) return;
        try {
            RetailNoBarcodeProductDialog dialog = new RetailNoBarcodeProductDialog(context, model, barcode);
            dialog.setOnSaveListener(onSaveListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancel-reason dialog for orders: fixes the type key to ORDER_CANCEL, and through the
     * overload chain print type 0 is used.
     */
    public static void showCancelReasonDialog(BaseActivity context, AppRemarkDialog.OnAppAppRemarkListener l) {
        if (context == null) return;
        showCancelReasonDialog(context, "ORDER_CANCEL", l);
    }

    /**
     * Same remark dialog with the DESK_RESERVE_CANCEL type key. The null check on context sits in
     * these two wrappers because the longer overloads below do not check it.
     */
    public static void showCancelDeskReserveDialog(BaseActivity context, AppRemarkDialog.OnAppAppRemarkListener l) {
        if (context == null) return;
        showCancelReasonDialog(context, "DESK_RESERVE_CANCEL", l);
    }


    /**
     * Defaults printType to 0 and forwards the type key and listener unchanged.
     */
    public static void showCancelReasonDialog(BaseActivity context, String type, AppRemarkDialog.OnAppAppRemarkListener l) {
        showCancelReasonDialog(context, 0, type, l);
    }

    /**
     * Builds an AppRemarkDialog with a null preset remark and shows it on the given activity. The
     * print type is set before setType, and show takes the activity rather than the constructor.
     */
    public static void showCancelReasonDialog(BaseActivity context, int printType, String type, AppRemarkDialog.OnAppAppRemarkListener l) {
        AppRemarkDialog dialog = new AppRemarkDialog();
        dialog.setPrintType(printType);
        dialog.setType(type, null, l);
        dialog.show(context);
    }

    /**
     * Like the cancel-reason dialog, but seeds the remark text and never calls setPrintType, so
     * the dialog's own default print type applies.
     */
    public static void showRemarkDialog(BaseActivity context, String type, String remark, AppRemarkDialog.OnAppAppRemarkListener l) {
        AppRemarkDialog dialog = new AppRemarkDialog();
        dialog.setType(type, remark, l);
        dialog.show(context);
    }

    /**
     * Shows pending orders with the callback and dismiss listener attached before show(). A null
     * context returns at once; other failures are printed and swallowed.
     */
    public static void showPendingOrderDialog(Activity context, List<DBOrderModel> orderModels, Callback callback, final DialogInterface.OnDismissListener onDismissListenerApply) {
        if (context == null) return;
        try {
            PendingOrderDialog dialog = new PendingOrderDialog(context, orderModels);
            dialog.setCallback(callback);
            dialog.setOnDismissListener(onDismissListenerApply);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Card detail dialog for a single card model. The model is set before show(), and there is no
     * null or exception guard here, so any exception reaches the caller.
     */
    public static void showTmCardInfoDialog(Activity context, TMCardModel cardModel) {
        TmCardDetailDialog dialog = new TmCardDetailDialog(context);
        dialog.setCardModel(cardModel);
        dialog.show();
    }



    /**
     * Builds the member order detail list without a context parameter. The member, the consume
     * record and isVipYdOrder are passed straight to the dialog's constructor.
     */
    public static void showCustomOrderDetailDialog(MemberInfoModel memberInfoModel, UserConsumeModel userConsumeModel,boolean isVipYdOrder) {
        MemberOrderDetailListDialog dialog = new MemberOrderDetailListDialog(memberInfoModel,userConsumeModel, isVipYdOrder);
        dialog.show();
    }

    /**
     * Edit dialog for an existing customer: listener first, then the model, then show(). Any
     * exception is printed and swallowed.
     */
    public static void showUpdateCustomerInfoDialog(Activity context, CustomerModel customerModel, ChangeMemberInfoDialog.OnCustomerListener listener) {
        try {
            ChangeMemberInfoDialog dialog = new ChangeMemberInfoDialog(context);
            dialog.setListener(listener);
            dialog.setModel(customerModel);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registration dialog prefilled with phone and area code. isGiftCard is forwarded through the
     * dialog's isGiftCard setter, and both the registration listener and the dismiss listener are
     * set before show().
     */
    public static void showRegistCustomerDialog(Activity context, String phone, String areaCode, boolean isGiftCard, RegsiterCustomerDialog.OnCustomerListener listener, final DialogInterface.OnDismissListener onDismissListenerApply) {
        try {
            RegsiterCustomerDialog dialog = new RegsiterCustomerDialog(context);
            dialog.setPhone(phone, areaCode);
            dialog.isGiftCard(isGiftCard);
            dialog.setOnRegsiterCustomerListener(listener);
            dialog.setOnDismissListener(onDismissListenerApply);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reuses the registration dialog in edit mode by handing it an existing member model instead
     * of a phone number. Listener wiring is the same as for registration.
     */
    public static void showUpdateCustomerDialog(Activity context, RegsiterCustomerDialog.OnCustomerListener listener, final DialogInterface.OnDismissListener onDismissListenerApply, MemberInfoModel memberInfoModel) {
        try {
            RegsiterCustomerDialog dialog = new RegsiterCustomerDialog(context);
            dialog.setVipModel(memberInfoModel);
            dialog.setOnRegsiterCustomerListener(listener);
            dialog.setOnDismissListener(onDismissListenerApply);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Separate registration dialog for the FMA member type, with only a registration listener and
     * no exception guard.
     */
    public static void showRegsitFMACustomerDialog(Activity context, RegsiterFMACustomerDialog.OnCustomerListener listener) {
        RegsiterFMACustomerDialog dialog = new RegsiterFMACustomerDialog(context);
        dialog.setOnRegsiterCustomerListener(listener);
        dialog.show();
    }

    /**
     * Shortest warn overload. Both button labels are null, so the full builder substitutes the
     * localized cancel and confirm strings.
     */
    public static AlertDialog showWarnDialog(Activity c, String title, CharSequence message,
                                             DialogInterface.OnClickListener onClickListener,
                                             DialogInterface.OnClickListener onDoneListener) {
        return showWarnDialog(c, title, message, null, null, onClickListener, onDoneListener);
    }

    /**
     * Adds a custom done label. The cancel label stays null and falls back to the localized cancel
     * text.
     */
    public static AlertDialog showWarnDialog(Activity c, String title, CharSequence message, String doneBtnText,
                                             DialogInterface.OnClickListener onClickListener,
                                             DialogInterface.OnClickListener onDoneListener) {
        return showWarnDialog(c, title, message, doneBtnText, null, onClickListener, onDoneListener);
    }

    /**
     * Passes -1 for both title and message gravity; those values reach the builder unchanged.
     */
    public static AlertDialog showWarnDialog(Activity c, String title, CharSequence message, String doneBtnText, String cancelBtnText,
                                             DialogInterface.OnClickListener onClickListener,
                                             DialogInterface.OnClickListener onDoneListener) {
        return showWarnDialog(c, title, -1, -1, message, doneBtnText, cancelBtnText, onClickListener, onDoneListener);
    }

    /**
     * Central warn dialog builder. A null activity returns null. Empty cancel or done labels fall
     * back to the localized cancel and confirm strings. A null cancel listener is replaced by one
     * that only dismisses, while the done listener goes to the positive button as given, even when
     * null. Returns the dialog produced by builder.show(), or null if showing throws.
     */
    public static AlertDialog showWarnDialog(Activity c, CharSequence title, int titleGravity, int msgGravity, CharSequence message, String doneBtnText, String cancelBtnText,
                                             DialogInterface.OnClickListener onClickListener,
                                             DialogInterface.OnClickListener onDoneListener) {
        if (c == null) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setTitleGravity(titleGravity);
        builder.setMsgGravity(msgGravity);
        if (TextUtils.isEmpty(cancelBtnText)) {
            cancelBtnText = I18nUtils.getString(R.string.cancel);
        }

        if (onClickListener != null) {
            builder.setNegativeButton(cancelBtnText, onClickListener);
        } else {
            builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        if (TextUtils.isEmpty(doneBtnText)) {
            doneBtnText = I18nUtils.getString(R.string.confirm);
        }
        builder.setPositiveButton(doneBtnText, onDoneListener);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        try {
            return builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the wen_xin_ti_shi string as title and keeps the default labels. The caller's listener
     * becomes the cancel button's handler, and the confirm button gets no listener, because this
     * maps to the five-argument overload with a null done listener.
     */
    public static AlertDialog showWarnDialog(Activity c, CharSequence str, DialogInterface.OnClickListener onClickListener) {
        if (c == null) return null;
        return showWarnDialog(c, I18nUtils.getString(R.string.wen_xin_ti_shi), str, null, onClickListener);
    }


    /**
     * Single-button alert with the default title and label; forwards a null button text.
     */
    public static AlertDialog showAlert(Activity c, CharSequence str, DialogInterface.OnClickListener onClickListener) {
        return showAlert(c, str, null, onClickListener);
    }

    /**
     * Uses the wen_xin_ti_shi string as title and passes the caller's button text on.
     */
    public static AlertDialog showAlert(Activity c, CharSequence str, String buttonTxt, DialogInterface.OnClickListener onClickListener) {
        return showAlert(c, I18nUtils.getString(R.string.wen_xin_ti_shi), str, buttonTxt, onClickListener);
    }

    /**
     * One-button alert: the only button is set as the negative button. It is labelled
     * BaseLanguage.confirm when buttonTxt is empty, and with no listener it just dismisses. A null
     * activity, or a failing builder.show(), yields null.
     */
    public static AlertDialog showAlert(Activity c, String title, CharSequence str, String buttonTxt, DialogInterface.OnClickListener onClickListener) {
        if (c == null) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(str);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(buttonTxt)) buttonTxt = BaseLanguage.confirm;
        if (onClickListener != null) {
            builder.setNegativeButton(buttonTxt, onClickListener);
        } else {
            builder.setNegativeButton(buttonTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        try {
            return builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Inflates a single TextView layout, puts content in it, and shows it in a bubble with a
     * transparent background, anchored to clickedView and positioned automatically above or below
     * it. A null activity returns without showing anything.
     */
    public static void showBubbleDialog(Activity activity, View clickedView, String content) {
        if (activity == null) return;
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_textview, null);
        view.setText(content);
        new BubbleDialog(activity)
                .addContentView(view)
                .setTransParentBackground()
                .setThroughEvent(false, true)
                .setClickedView(clickedView)
                .autoPosition(Auto.UP_AND_DOWN)
                .show();
    }


    /**
     * Preview for a print template bean; the bean is set before show().
     */
    public static void showTemplatePreviewDialog(Context context, TemplateBean bean) {
        TemplatePreviewDialog dialog = new TemplatePreviewDialog(context);
        dialog.setTemplateBean(bean);
        dialog.show();
    }


    /**
     * Overload with no order: no change text, no cash-payment timer and no instant-discount dialog
     * follow.
     */
    public static SuccessCountDownDialog showPaySucTimerDialog(Context activity, boolean showSuc, SuccessCountDownDialog.OnSuccessListener onSuccessListener) {
        return showPaySucTimerDialog(activity, showSuc, null, onSuccessListener);
    }

    /**
     * Shows the payment-success countdown. The timer length comes from the general config. An
     * order with a positive change amount switches to the cash-payment timer and adds a change
     * line. An order with fromType 4 gets a different message. Returns the countdown dialog, or
     * null when the configured seconds are zero or less.
     */
    public static SuccessCountDownDialog showPaySucTimerDialog(Context activity, boolean showSuc, OrderModel orderModel, SuccessCountDownDialog.OnSuccessListener onSuccessListener) {

        int second = SSAppConfig.getGeneralConfig().getPaySucTimerVal();
        String desTxt = "";
        // Only a positive change amount triggers the cash timer and the change line. A zero or
        // negative amount keeps the normal timer and an empty desTxt, so setChangeStr is skipped
        // later.
        if (orderModel != null && orderModel.getChangeAmt() > 0) {
            second = SSAppConfig.getGeneralConfig().getCashPaySucTimerVal();
            desTxt = I18nUtils.getString(R.string.ding_dan_zhao_ling_jin_e_b) + StringHelp.formatSymbolMoneyFen(orderModel.getChangeAmt());
        }

        String sucStr = I18nUtils.getString(R.string.zhi_fu_cheng_gong);
        //扫码直付，但是结果未明的订单
        if (orderModel != null && orderModel.getFromType() == 4) {
            sucStr = I18nUtils.getString(R.string.zhu_yi_dding_dan_zhuang_tai_bian_hua_wei_yi_wan_cheng_i);
        }

        SuccessCountDownDialog dialog = null;
        // Seconds become milliseconds, so a configured 5 becomes 5000L. The wrapper listener
        // dismisses the countdown dialog first, ignoring any error, then forwards to the caller's
        // listener with the same dialog.
        if (second > 0) {
            dialog = new SuccessCountDownDialog(activity)
                    .setCountDown(second * 1000L)
                    .setOnSuccessListener(new SuccessCountDownDialog.OnSuccessListener() {
                        @Override
                        public void OnSuccess(Dialog dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (onSuccessListener != null) {
                                onSuccessListener.OnSuccess(dialog);
                            }
                        }
                    });
            // showSuc controls only the icon and the success line; the countdown runs either way.
            if (showSuc) {
                dialog.setDesc(sucStr).setIcon(R.mipmap.ic_dialog_ok);
            }
            if (!TextUtils.isEmpty(desTxt)) {
                dialog.setChangeStr(desTxt);
            }
            // The instant-discount dialog opens only after show() succeeds. If show() throws, the
            // success text falls back to a toast and the caller is notified with a null dialog so
            // its flow continues. The method still returns the dialog object that never appeared.
            try {
                dialog.show();
                showOctopusInstantDiscount(activity, orderModel);
            } catch (Exception ex) {
                AppInfoUtils.toast(sucStr);
                if (onSuccessListener != null) {
                    onSuccessListener.OnSuccess(null);
                }
            }
        } else {
            // Zero or negative timer: no countdown dialog is built. A toast, the discount dialog
            // and an immediate callback with null take its place, and null is returned.
            AppInfoUtils.toast(sucStr);
            showOctopusInstantDiscount(activity, orderModel);
            if (onSuccessListener != null) {
                onSuccessListener.OnSuccess(null);
            }
        }
        return dialog;
    }

    /**
     * Looks for Octopus instant-discount data on the order and, if it finds any, shows the paid
     * amount, scheme name, discount and transaction value. The order's latest third-pay JSON is
     * tried first, then each pay record's JSON. A null context or order does nothing.
     */
    private static void showOctopusInstantDiscount(Context context, OrderModel orderModel) {
        if (context == null || orderModel == null) {
            return;
        }

        OctopusTranModel octopusTranModel = parseOctopusInstantDiscount(orderModel.getLatestThirdPayBusiJson());

        // The loop starts at size() - 1, so the newest record wins, and null records are skipped.
        // With records [A, B, C] where only A and C hold valid data, C is used and the loop stops.
        if (octopusTranModel == null && orderModel.getPayRecordList() != null) {
            List<OrderPayModel> payRecords = orderModel.getPayRecordList();
            // 从最新的交易记录开始检查
            for (int i = payRecords.size() - 1; i >= 0; i--) {
                OrderPayModel payRecord = payRecords.get(i);
                if (payRecord != null) {
                    octopusTranModel = parseOctopusInstantDiscount(payRecord.getBusiJson());
                    if (octopusTranModel != null) {
                        break; // 找到有效的八达通折扣优惠，跳出循环
                    }
                }
            }
        }

        if (octopusTranModel == null) {
            return;
        }

        // 按当前语言选取 schemeName，取不到时退回第一个
        int localeIndex = I18nUtils.isChineseLocale() ? 1 : 0;
        // Index 1 is used under a Chinese locale, else 0. If the list has a single entry, index 0
        // is used in any locale. An empty entry at the chosen index falls back to entry 0, and if
        // that is empty too nothing is shown. The list is non-empty here because
        // parseOctopusInstantDiscount rejects empty lists.
        String schemeName = octopusTranModel.schemeName.size() > localeIndex
                ? octopusTranModel.schemeName.get(localeIndex)
                : octopusTranModel.schemeName.get(0);
        if (TextUtils.isEmpty(schemeName)) {
            schemeName = octopusTranModel.schemeName.get(0);
        }

        if (TextUtils.isEmpty(schemeName)) {
            return; // 没有可显示的方案名称，直接返回
        }

        // 提取数值（处理可能的负数）
        double instantDiscount = Math.abs(octopusTranModel.discountAmount) / 10.0; // 即时折扣金额
        // Both raw values are made positive and divided by 10.0. Example: discountAmount -50 and
        // transactionValue 200 give 5.0 and 20.0, so the dialog shows the payment as $25.0, the
        // discount as -$5.0 and the total as -$20.0.
        double totalDiscount = Math.abs(octopusTranModel.transactionValue) / 10.0;  // 交易金额

        // 交易金额 + 即时折扣
        double paymentOctopusAmount = totalDiscount + instantDiscount;

        // Locale.ENGLISH fixes the decimal separator as a dot whatever the device locale. A
        // failure while formatting or showing is logged through XLog and does not reach the
        // payment flow.
        try {
            // 格式化金额字符串
            String paymentText = String.format(Locale.ENGLISH, "$%.1f", paymentOctopusAmount);
            String discountText = String.format(Locale.ENGLISH, "-$%.1f", instantDiscount);
            String totalText = String.format(Locale.ENGLISH, "-$%.1f", totalDiscount);

            // 创建并显示对话框
            OctopusInstantDiscountDialog dialog = new OctopusInstantDiscountDialog(
                    context,
                    paymentText,
                    schemeName,
                    discountText,
                    totalText
            );

            dialog.show();

        } catch (Exception e) {
            XLog.e("Failed to show Octopus instant discount dialog", e);
        }
    }

    /**
     * Returns the parsed model only when it has a non-empty schemeId and at least one scheme name.
     * Empty or missing JSON returns null before parsing is tried. The caller relies on this check
     * when it reads schemeName.get(0).
     */
    private static OctopusTranModel parseOctopusInstantDiscount(String busiJson) {
        if (TextUtils.isEmpty(busiJson)) {
            return null;
        }

        OctopusTranModel model = OctopusTranModel.parse(busiJson);

        boolean isValid = !TextUtils.isEmpty(model.schemeId)
                && model.schemeName != null
                && !model.schemeName.isEmpty();

        return isValid ? model : null;
    }

    /**
     * 批次弹框
     *
     * @param view         显示批次的控件
     * @param productModel 商品
     * @param batchList    批次列表
     */
    public static void showBatchPopWindow(View view, ProductModel productModel, List<GoodsBatchModel> batchList, PopBatchSelectListener batchSelectListener) {
        // Casts the anchor to TextView, so the view passed in must be one. The popup is placed
        // half the anchor's width to the left of, and a third of its height below, the location
        // from AppInfoUtils.getAnchorLocation. Example: anchor at (400, 300), 120 wide and 60
        // high, puts the popup at (340, 320).
        TextView tvBatch = (TextView) view;
        int[] anchorLocation = AppInfoUtils.getAnchorLocation(tvBatch);
        View batchView = LayoutInflater.from(view.getContext()).inflate(R.layout.batch_layout, null);
        ConstraintHeightListView listView = batchView.findViewById(R.id.commList);
        // The adapter receives the batch list and then the product before the popup is shown and
        // before any click can happen.
        BatchPopupWindowAdapter adapter = new BatchPopupWindowAdapter(view.getContext());
        listView.setAdapter(adapter);
        adapter.setList(batchList);
        adapter.setProductModel(productModel);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(view.getContext())
                .setView(batchView)
                .setFocusable(false)
                .create()
                .showAtLocation(view, Gravity.NO_GRAVITY, anchorLocation[0] - tvBatch.getMeasuredWidth() / 2, anchorLocation[1] + tvBatch.getMeasuredHeight() / 3);
        // The click listener is attached after the popup is shown. Choosing a batch writes its due
        // date into the anchor text, notifies the caller, then dismisses the popup.
        adapter.setBatchItemClickListener(new BatchPopupWindowAdapter.BatchItemClickListener() {
            @Override
            public void onClickBatch(GoodsBatchModel goodsBatchInfo) {
                tvBatch.setText(goodsBatchInfo.getDueDate());
                if (batchSelectListener != null) {
                    batchSelectListener.updateGoodsBatch(goodsBatchInfo);
                }
                popWindow.dissmiss();
            }
        });
    }

    /**
     * 键盘弹窗中的批次弹框
     */
    public static void showBatchPopWindow(KeyBoardDialog dialog, ProductModel productModel, List<GoodsBatchModel> batchList, PopBatchSelectListener batchSelectListener) {
        // Same popup, anchored to the keyboard dialog's batch text. Choosing a batch also shows
        // the due date in the dialog's second title and resets the maximum quantity from that
        // batch's current count.
        TextView tvBatch = dialog.getThirdTitleRightCountTv();
        int[] anchorLocation = AppInfoUtils.getAnchorLocation(tvBatch);
        View batchView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.batch_layout, null);
        ConstraintHeightListView listView = batchView.findViewById(R.id.commList);
        BatchPopupWindowAdapter adapter = new BatchPopupWindowAdapter(dialog.getContext());
        listView.setAdapter(adapter);
        adapter.setList(batchList);
        adapter.setProductModel(productModel);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(dialog.getContext())
                .setView(batchView)
                .setFocusable(false)
                .create()
                .showAtLocation(dialog, Gravity.NO_GRAVITY, anchorLocation[0] - tvBatch.getMeasuredWidth() / 2, anchorLocation[1] + tvBatch.getMeasuredHeight() / 3);
        adapter.setBatchItemClickListener(new BatchPopupWindowAdapter.BatchItemClickListener() {
            @Override
            public void onClickBatch(GoodsBatchModel goodsBatchInfo) {
                dialog.setSecondTitleRightCount(goodsBatchInfo.getDueDate());
                // The batch count goes through the product's caulNoMainSpcProdcuCount before it
                // becomes the max. If the number in the current-show field is above the new max,
                // the result field is lowered to the max. For example, a typed 8 with a new max of
                // 5 writes 5; equal or lower values are left alone.
                double maxNumber = productModel.caulNoMainSpcProdcuCount(goodsBatchInfo.getCurCount());
                dialog.setMaxNumber(StringHelp.formatDoubleCount(maxNumber));
                String etCountStr = dialog.getEtCurrentShow().getText().toString().trim();
                double countVal = AmtHelps.strToBigDecimal(etCountStr).doubleValue();
                if (countVal > maxNumber) {
                    dialog.getEtSecondTitleLeftResult().setText(StringHelp.formatDoubleCount(maxNumber));
                }
                if (batchSelectListener != null) {
                    batchSelectListener.updateGoodsBatch(goodsBatchInfo);
                }
                popWindow.dissmiss();
            }
        });
    }

    /**
     * Reject-reason input with the title from R.string.title_refect_reason. A null context returns
     * before the string lookup.
     */
    public static void showRejectInputDialog(Activity context, OnRemarkConfirmListener onRemarkConfirmListener) {
        if (context == null) return;
        showInputDialog(context, context.getString(R.string.title_refect_reason), true, onRemarkConfirmListener);
    }

    /**
     * Same input dialog with hasHint false and a title supplied by the caller.
     */
    public static void showInputDialogNoHint(Activity context, String title, OnRemarkConfirmListener onRemarkConfirmListener) {
        if (context == null) return;
        showInputDialog(context, title, false, onRemarkConfirmListener);
    }

    /**
     * Reuses the cancel-reason layout but hides its spinner and right icon, leaving only the
     * free-text field visible. setCancelable(false) stops back and outside touches from closing
     * it, so only the two buttons end it.
     */
    public static void showInputDialog(Activity context, String title, boolean hasHint, OnRemarkConfirmListener onRemarkConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setHasInputEdit(true);
        builder.setTitle(title);
        View cancelReasonView = context.getLayoutInflater().inflate(R.layout.od_view_cancel_reason_layout, null);
        builder.setView(cancelReasonView);
        Spinner typeSp = cancelReasonView.findViewById(R.id.typeSp);
        typeSp.setVisibility(View.GONE);
        cancelReasonView.findViewById(R.id.rightIv).setVisibility(View.GONE);
        EditText otherEt = cancelReasonView.findViewById(R.id.otherEt);
        builder.setCancelable(false);
        otherEt.setVisibility(View.VISIBLE);
        builder.setNegativeButton(I18nUtils.getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        // An empty reason shows the title as a toast and returns without calling the listener. Any
        // non-empty text, even spaces only, is passed on with the dialog. This handler does not
        // dismiss the dialog itself.
        builder.setPositiveButton(I18nUtils.getString(R.string.confirm), (dialog, which) -> {
            String reason = otherEt.getText().toString();
            if (reason.isEmpty()) {
                AppInfoUtils.toast(title);
                return;
            }
            onRemarkConfirmListener.onDialogClick(reason, dialog);
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }



    /**
     * Full product sync behind a non-cancelable progress dialog. The listener is registered on the
     * ProductSyncManager singleton before sync(force) starts, so start, progress and end events
     * all reach this dialog. Nothing happens when the activity is null or finishing.
     */
    public static void updateProduct(BaseActivity activity, boolean isLogin, boolean force, Callback callback) {
        if (activity == null || activity.isFinishing()) return;
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.Dialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getTitleTv().setText(I18nUtils.getString(R.string.dialog_update_goods_info));
        dialog.getMsgTv().setText(I18nUtils.getString(R.string.dialog_start_update));
        dialog.getProgressBar().setMax(100);
        dialog.getProgressBar().setProgress(0);
        ProductSyncManager.getInstance().setOnSyncProductListener(new OnSyncProductListener() {
            @Override
            public void onSyncProductStart() {
                dialog.getTitleTv().setText(I18nUtils.getString(R.string.dialog_update_goods_info));
                dialog.getMsgTv().setText(I18nUtils.getString(R.string.dialog_start_update));
                dialog.getProgressBar().setMax(100);
                dialog.getProgressBar().setProgress(0);
            }

            @Override
            public void onSyncProductProgress(final float progress, final String title, final String msg) {

                dialog.getMsgTv().setText(msg);
                dialog.getTitleTv().setText(title);
                // Progress arrives as a float and is truncated to int on the 0 to 100 bar; 42.9
                // shows as 42. Title and message are replaced on every update.
                dialog.getProgressBar().setProgress((int) progress);
            }

            @Override
            public void onSyncProductEnd(final boolean success, final String msg) {
                // The follow-up delayed update is scheduled and this listener unregistered before
                // any UI work, so later sync events no longer touch this dialog.
                ProductSyncManager.getInstance().delayedUpdateProduct();
                ProductSyncManager.getInstance().removeOnSyncProductListener();

                // After a login sync, MAIN_HIDE_SPLASH is posted and the dialog stays up for 3000 ms
                // before it is dismissed and the callback fires. A normal sync dismisses at once.
                if (isLogin) {
                    EventBusHelp.post(new BaseMessage(MessageType.MAIN_HIDE_SPLASH));
                    dialog.getMsgTv().setText(I18nUtils.getString(R.string.zheng_zai_jia_zai_shang_pin_xin_xi));
                    ActivityManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onCallback(success, msg, null);
                            }
                        }
                    }, 3000);
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // On success a ProductUpdateMessage is posted with a fixed tag string. On
                    // failure msg is toasted, or a localized fallback when msg is empty. In both
                    // cases the callback gets the original msg, which may be empty.
                    if (success) {
                        EventBusHelp.post("\u5168\u91cf\u66f4\u65b0\u5546\u54c1\u540e", new ProductUpdateMessage());
                    } else {
                        String message = TextUtils.isEmpty(msg) ? I18nUtils.getString(R.string.shang_pin_bao_xia_zai_shi_bai_dqing_shao_hou_zai_shi_i) : msg;
                        activity.toast(message);
                    }
                    if (callback != null) {
                        callback.onCallback(success, msg, null);
                    }
                }
            }
        });
        ProductSyncManager.getInstance().sync(force);
    }

    /**
     * Full sync to the barcode scale with its own progress dialog. The listener clears itself at
     * the end by setting null. After syncAll() starts, a device action is recorded through
     * AppActionManager with a localized description. Unlike updateProduct, this does not check
     * whether the activity is finishing.
     */
    public static void barcodeDeviceUpdateProduct(BaseActivity activity, Callback callback) {
        if (activity == null) return;
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.Dialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getTitleTv().setText(I18nUtils.getString(R.string.dialog_barcode_steelyard));
        dialog.getMsgTv().setText(I18nUtils.getString(R.string.dialog_steelyard_update_goods));
        dialog.getProgressBar().setMax(100);
        dialog.getProgressBar().setProgress(0);
        BarcodeBalanceManager.getInstance().setOnBarcodeProductSyncListener(new OnBarcodeProductSyncListener() {
            @Override
            public void onSyncBarcodeStart() {
                dialog.getTitleTv().setText(I18nUtils.getString(R.string.dialog_barcode_steelyard));
                dialog.getMsgTv().setText(I18nUtils.getString(R.string.dialog_ready_update_goods));
                dialog.getProgressBar().setMax(100);
                dialog.getProgressBar().setProgress(0);
            }

            @Override
            public void onSyncBarcodeProgress(float progress, String title, String msg) {
                dialog.getMsgTv().setText(msg);
                dialog.getTitleTv().setText(title);
                dialog.getProgressBar().setProgress((int) progress);
            }

            @Override
            public void onSyncBarcodeEnd(boolean isSuccess, String msg) {
                // dismiss and toast share one try block, so a failing dismiss also skips the
                // toast. The callback and the listener cleanup still run after it.
                try {
                    dialog.dismiss();
                    activity.toast(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallback(isSuccess, msg, null);
                }
                BarcodeBalanceManager.getInstance().setOnBarcodeProductSyncListener(null);
            }
        });
        BarcodeBalanceManager.getInstance().syncAll();
        AppActionManager.getInstance().deviceAction(I18nUtils.getString(R.string.shou_dong_tong_bu_tiao_ma_cheng_shu_ju));
    }


    /**
     * Plain password prompt. A null or finishing activity is ignored. The cancel listener is
     * attached so a cancelled prompt still reaches the caller.
     */
    public static void showPassWordDialog(final Activity activity, PasswordDialog.OnPwdListener onPwdListener, DialogInterface.OnCancelListener cancelListener) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        try {
            PasswordDialog dialog = new PasswordDialog(activity);
            dialog.setListener(onPwdListener);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Verification without an amount goes straight to the local dialog with payAmt 0 and skips the
     * server no-password check. A null activity, finishing activity or null member returns
     * silently.
     */
    public static void showVipVerifyDialog(final Activity activity, final MemberInfoModel memberInfoModel, VipVerifyListener verifyListener, DialogInterface.OnCancelListener cancelListener) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (memberInfoModel == null) return;
        showVipVerifyLocalDialog(activity, memberInfoModel, 0, verifyListener, cancelListener);
    }

    /**
     * With a positive amount, asks the server through vipCheckNoPwd whether this payment needs
     * verification. When it does not, the listener gets an empty secret with both flags true and
     * no dialog opens. A zero or negative amount skips the request and opens the local dialog.
     */
    public static void showVipVerifyDialog(final Activity activity, final MemberInfoModel memberInfoModel, long payAmt, VipVerifyListener verifyListener, DialogInterface.OnCancelListener cancelListener) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (memberInfoModel == null) return;
        if (payAmt <= 0) {
            showVipVerifyLocalDialog(activity, memberInfoModel, payAmt, verifyListener, cancelListener);
            return;
        }
        DataManager.getInstance().vipCheckNoPwd(memberInfoModel.getOpenId(), payAmt, new OnDataListener() {
            @Override
            public void callBack(HttpStatus result) {
                boolean isNeedPwd = (boolean) result.obj;
                if (isNeedPwd) {
                    showVipVerifyLocalDialog(activity, memberInfoModel, payAmt, verifyListener, cancelListener);
                } else {
                    verifyListener.callback("", true, true);
                }
            }
        });
    }

    /**
     * Chooses between SMS code and password. The SMS dialog is used only when the member needs an
     * SMS code for balance pay and has a phone; otherwise the password dialog is used. The
     * listener's flags tell the two apart: SMS passes true plus the dialog's isSmsCode, and
     * password passes false, false. ActivityManager's current dialog is dismissed first.
     */
    private static void showVipVerifyLocalDialog(final Activity activity, final MemberInfoModel memberInfoModel, long payAmt, VipVerifyListener verifyListener, DialogInterface.OnCancelListener cancelListener) {
        ActivityManager.getInstance().dismissDialog();
        if (memberInfoModel.isbalancePayNeedSmsCode() && !TextUtils.isEmpty(memberInfoModel.getPhone())) {
            VipSmsCodeDialog dialog = new VipSmsCodeDialog(activity);
            dialog.setListener(new VipSmsCodeDialog.SmsCodeViewListener() {
                @Override
                public void SmsCodeCallBack(String smsCode, boolean isSmsCode) {
                    if (verifyListener != null) {
                        verifyListener.callback(smsCode, true, isSmsCode);
                    }
                }
            });
            dialog.setOnCancelListener(cancelListener);
            // The SMS dialog shows the phone with its area code, while the check above only needs
            // the bare phone to be non-empty.
            dialog.setPhone(memberInfoModel.getPhoneWithAreaCode());
            dialog.show();
        } else {
            try {
                PasswordDialog dialog = new PasswordDialog(activity);
                dialog.setCustomerModel(memberInfoModel);
                dialog.setListener(new PasswordDialog.OnPwdListener() {
                    @Override
                    public void passwordCallback(String passWord) {
                        if (verifyListener != null) {
                            verifyListener.callback(passWord, false, false);
                        }
                    }
                });
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Reorders recharge rules before opening the dialog. Fixed-amount rules are each inserted at
     * index 0, so they end up in reverse input order, and their type maps to null. Other rules are
     * not listed but map their type to the rule, a later rule of a type replacing the earlier one.
     * Example: [F1(type A, fixed), N1(B), F2(A, fixed)] gives list [F2, F1] and map {A: null, B:
     * N1}. A null or empty input opens nothing.
     */
    public static void showRechargeDialog(Activity activity, MemberInfoModel memberInfoModel, List<RechargeRuleModel> ruleModels, BaseVipRechargeDialog.VipRechargeOrPayListener listener) {
        if (ruleModels != null && !ruleModels.isEmpty()) {
            Map<String, RechargeRuleModel> ruleTypeMap = new LinkedHashMap<>();
            List<RechargeRuleModel> newRuleList = new ArrayList<>();
            for (RechargeRuleModel ruleModel : ruleModels) {
                if (ruleModel.isFixedAmountType()) { //定额充值放到最前面
                    newRuleList.add(0, ruleModel);
                    ruleTypeMap.put(ruleModel.getRuleType(), null);
                } else {
                    ruleTypeMap.put(ruleModel.getRuleType(), ruleModel);
                }
            }
            new VipRechargeDialog(activity, newRuleList, ruleTypeMap, memberInfoModel, listener).show();
        }
    }

    /**
     * Meal-assist recharge reuses the VIP recharge dialog with null rules, map and member; the
     * user info is set after construction and before show().
     */
    public static void showMealAssistRechargeDialog(Activity activity, MealAssistUserInfo userInfo, BaseVipRechargeDialog.VipRechargeOrPayListener listener) {
        VipRechargeDialog dialog = new VipRechargeDialog(activity, null, null, null, listener);
        dialog.setMealAssistUserInfo(userInfo);
        dialog.show();
    }

    /**
     * Gift-pack purchase for a member. There is no exception guard, unlike the card-purchase
     * helpers that follow.
     */
    public static void showVipBuyGiftPackDialog(Context activity, MemberInfoModel memberInfoModel, BaseVipRechargeDialog.VipRechargeOrPayListener listener) {
        new VipBuyGiftPackDialog(activity, memberInfoModel, listener).show();
    }

    /**
     * Card purchase; construction or show failures are printed and swallowed.
     */
    public static void showBuyCardDialog(Context activity, MemberInfoModel memberInfoModel, BaseVipRechargeDialog.VipRechargeOrPayListener listener) {
        try {
            new VipBuyCardDialog(activity, memberInfoModel, listener).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void showBuyFMACardDialog(Context activity, FMAMemberModel memberModel, FMABuyCardDialog.BuyCardListener listener) {
        try {
            new FMABuyCardDialog(activity, memberModel, listener).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Decides whether the order's pay list must be fetched before the refund dialog. It is fetched
     * for refund orders or orders with a positive extra pay amount. It is also fetched when
     * third-party pay lists are configured and the order is not multi-payment. If the fetch fails,
     * only a toast appears. Exceptions raised while deciding are printed and swallowed.
     */
    public static void showRefundReasonDialog(Activity context, boolean isForcedClean, OrderModel orderModel, String outerbillNo, OrderRefundDialog.OnRefundDialogListener onRefundDialogListener) {
        try {
            boolean isGetOrderPay = orderModel.isRefundOrder() || orderModel.getPayAmtExtra() > 0;//退款订单 退款后订单
            isGetOrderPay |= ThirdOrderPayManager.getInstance().isSettingPayList() && !orderModel.isMorePayList();//支持订单支付列表 并且不为 多支付方式
            if (isGetOrderPay) {//需要请求 订单支付列表
                DataManager.getInstance().getOrderPayList(true, orderModel, null, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus result) {
                        if (result.success) {
                            showRefundDialog(context, isForcedClean, orderModel, outerbillNo, onRefundDialogListener);
                        } else {
                            AppInfoUtils.toast(result.msg);
                        }
                    }
                });
            } else {
                showRefundDialog(context, isForcedClean, orderModel, outerbillNo, onRefundDialogListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When no target bill number is given and the order is a third-party POS order, isForcedClean
     * is cleared before the dialog sees it. Both entry branches above end here.
     */
    private static void showRefundDialog(Activity context, boolean isForcedClean, OrderModel orderModel, String outerbillNo, OrderRefundDialog.OnRefundDialogListener onRefundDialogListener) {
        if (TextUtils.isEmpty(outerbillNo) && ThirdOrderPayManager.getInstance().isThirdPos(orderModel)) {
            //扫码直付 并且 没有指定退款对象 不可以 局部退款
            isForcedClean = false;
        }
        ActivityManager.getInstance().dismissDialog(); //隐藏加载框
        OrderRefundDialog dialog = new OrderRefundDialog(context);
        dialog.setOrderModel(orderModel, outerbillNo, isForcedClean);
        dialog.setOnConfirmListener(onRefundDialogListener);
        dialog.show();
    }


    /**
     * The listener is set before show() and the model after it. The price, pre-package, discount,
     * split and return-product helpers below follow the same order.
     */
    public static void showProductUpdateCount(Activity activity, CartProductModel productModel,
                                              ProductCountDialog.OnProductCountListener onProductCountListener) {
        try {
            ProductCountDialog dialog = new ProductCountDialog(activity, R.style.Dialog);
            dialog.setOnProductCountListener(onProductCountListener);
            dialog.show();
            dialog.setModel(productModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Price editing is keyed by goods id rather than a model; the id is applied after show().
     */
    public static void showProductEditPrice(Activity activity, long goodsId, ProductPriceDialog.OnProductEditPriceListener onProductEditPriceListener) {
        try {
            ProductPriceDialog dialog = new ProductPriceDialog(activity, R.style.Dialog);
            dialog.setOnProductEditPriceListener(onProductEditPriceListener);
            dialog.show();
            dialog.setGoodsId(goodsId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showProductPrePackage(Activity activity, ProductModel productModel,
                                             PrePackageDialog.OnPrePackageCallBack callback) {
        try {
            PrePackageDialog dialog = new PrePackageDialog(activity, R.style.Dialog);
            dialog.setOnPrePackageCallBack(callback);
            dialog.show();
            dialog.setModel(productModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void showProductDiscount(Activity activity, OrderProductModel productModel, OnProductDiscountListener onProductDiscountListener) {
        try {
            ProductDiscountDialog dialog = new ProductDiscountDialog(activity, R.style.Dialog);
            dialog.setOnProductDiscountListener(onProductDiscountListener);
            dialog.show();
            dialog.setModel(productModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Batch discount dialog; its constructor takes no activity, so only the listener is passed in.
     */
    public static void showProductDiscount(ProductBatchDiscountDialog.OnDiscountListener onDiscountListener) {
        try {
            ProductBatchDiscountDialog dialog = new ProductBatchDiscountDialog();
            dialog.setOnDiscountListener(onDiscountListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showSplitProductDialog(Activity activity, OrderProductModel productModel, SplitProductDialog.SplitProductListener listener) {
        try {
            SplitProductDialog dialog = new SplitProductDialog(activity, R.style.Dialog);
            dialog.setSplitProductListener(listener);
            dialog.show();
            dialog.setModel(productModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Temporary product editing for a cart line. scenesType goes to the constructor and the cart
     * model is set after show().
     */
    public static void showEditOrderProductDialog(Activity activity, CartProductModel productModel, int scenesType) {
        try {
            TempProductDialog dialog = new TempProductDialog(activity, scenesType);
            dialog.show();
            dialog.setModel(productModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order-line variant of the temporary product dialog, given both the owning order and the line
     * after show().
     */
    public static void showEditOrderProductDialog(Activity activity, OrderModel orderModel, OrderProductModel orderProductModel) {
        try {
            TempOrderProductDialog dialog = new TempOrderProductDialog(activity);
            dialog.show();
            dialog.setOrderProductModel(orderModel, orderProductModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Temporary package product dialog; requestCode is passed through to the dialog's constructor.
     */
    public static void showTempPackageProductDialog(Activity activity, int requestCode) {
        try {
            TempPackageProductDialog dialog = new TempPackageProductDialog(activity, requestCode);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stock-check hint with an action listener. A null activity is ignored and exceptions are
     * swallowed; the wine and store-wine helpers below follow the same pattern.
     */
    public static void showCheckStockDialog(Activity activity, CheckHintDilog.ActionListener listener) {
        if (activity == null) return;
        try {
            CheckHintDilog dialog = new CheckHintDilog(activity);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wine place picker scoped to one wine id.
     */
    public static void showWinePlaceDialog(Activity activity, String wineId, SelectWinePlaceDialog.SelectWinePalaceListener listener) {
        if (activity == null) return;
        try {
            SelectWinePlaceDialog dialog = new SelectWinePlaceDialog(activity, wineId);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Store-wine input dialog with the member model given at construction.
     */
    public static void showStoreWineParamsDialog(Activity activity, MemberInfoModel memberInfoModel,
                                                 StoreWineParamsDialog.StoreWineInputParamsListener listener) {
        if (activity == null) return;
        try {
            StoreWineParamsDialog dialog = new StoreWineParamsDialog(activity, memberInfoModel);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showReturnProductDialog(Activity activity, OrderProductModel orderProductModel, ReturnProductDialog.ReturnProductListener listener) {
        try {
            ReturnProductDialog dialog = new ReturnProductDialog(activity);
            dialog.setReturnProductListener(listener);
            dialog.show();
            dialog.setModel(orderProductModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Invoice dialog fed an order model here; the next helper feeds the same dialog a recharge
     * model.
     */
    public static void showDrawInvoice(Activity activity, OrderModel orderModel, OrderInvoiceDialog.OnInvoiceDialogListener invoiceDialogListener) {
        try {
            OrderInvoiceDialog dialog = new OrderInvoiceDialog(activity);
            dialog.setOrderModel(orderModel);
            dialog.setOnConfirmListener(invoiceDialogListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showRechargeDrawInvoice(Activity activity, RechargeModel model, OrderInvoiceDialog.OnInvoiceDialogListener invoiceDialogListener) {
        try {
            OrderInvoiceDialog dialog = new OrderInvoiceDialog(activity);
            dialog.setRechargeModel(model);
            dialog.setOnConfirmListener(invoiceDialogListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showBindDeviceDialog(Activity context, String tips) {
        showBindDeviceDialog(context, tips, null);
    }

    public static void showBindDeviceDialog(Activity context, String tips, BalanceDeviceType deviceType) {
    }

    public static void showUnBindDeviceDialog(Activity context, String tips) {
    }


    /**
     * Overload without a dismiss listener.
     */
    public static ScanQrcodeDialog showScanQrcodeDialog(Context activity, long payAmt, String sysId, ScanQrcodeDialog.ScanQrcodeListener listener) {
        return showScanQrcodeDialog(activity, payAmt, sysId, listener, null);
    }

    /**
     * Full-screen QR scan dialog, with an empty string as its second constructor argument and
     * sysId as the pay barcode. Returns null if construction fails, or the dialog object even if a
     * later setter or show() threw.
     */
    public static ScanQrcodeDialog showScanQrcodeDialog(Context activity, long payAmt, String sysId, ScanQrcodeDialog.ScanQrcodeListener listener, final DialogInterface.OnDismissListener onDismissListenerApply) {
        ScanQrcodeDialog dialogQtpQR = null;
        try {
            dialogQtpQR = new ScanQrcodeDialog(activity, "", payAmt, R.style.fullDialog);
            dialogQtpQR.setPayBarCode(sysId);
            dialogQtpQR.setListener(listener);
            dialogQtpQR.setOnDismissListener(onDismissListenerApply);
            dialogQtpQR.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dialogQtpQR;
    }





    /**
     * Wires the keyboard dialog's in-price, count and total fields. In the SHIFT_PRODUCT scene the
     * in-price field is only disabled. Otherwise, when the IN_STOCK_NOT_CHANGE_PRICE verify action
     * is shop-confirmed, price and total are both disabled. If it is not, both are enabled and
     * three text listeners are attached one second later. Products with a purchase unit then also
     * get the unit switcher.
     */
    public static void keyBoardDialogEventForUnit(KeyBoardDialog dialog, ProductModel model, int scenesType, boolean buyByStockUntil) {
        EditText etInPrice = dialog.getEtSecondTitleRithtBottomInPrice();
        if (scenesType == AppConst.ShopCartScenes.SHIFT_PRODUCT) {
            etInPrice.setEnabled(false);
        } else {//开启入库不可改价时 价格不可编辑
            VerifyMenuModel allow = ActivityManager.getInstance().getVerifyAction(VerifyAction.IN_STOCK_NOT_CHANGE_PRICE);
            if (allow != null && allow.isShopConfirm()) {
                etInPrice.setEnabled(false);
                dialog.getEtSecondTitleRithtBottomInTotalPrice().setEnabled(false);
            } else {
                etInPrice.setEnabled(true);
                dialog.getEtSecondTitleRithtBottomInTotalPrice().setEnabled(true);
                EditText totalPriceEdt = dialog.getEtSecondTitleRithtBottomInTotalPrice();
                EditText countEdt = dialog.getEtSecondTitleLeftResult();
                // The listeners are attached after a 1000 ms delay, so text written into the
                // fields during that first second does not trigger recalculation.
                totalPriceEdt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 单价、数量、总价三者联动，common_tag 标记程序内赋值以免循环触发
                        totalPriceEdt.addTextChangedListener(new OnTextChangeListener() {
                            @Override
                            public void onTextChange(String s) {
                                // A value under the common_tag key marks text written by this
                                // code. The listener clears the mark and stops, so a
                                // price-to-total update does not cascade back into price.
                                if (totalPriceEdt.getTag(R.id.common_tag) != null) {
                                    totalPriceEdt.setTag(R.id.common_tag, null);
                                    return;
                                }
                                // Empty text, or text ending in a dot, is partial input and is
                                // ignored until more digits arrive.
                                if (TextUtils.isEmpty(s) || s.endsWith(".")) {
                                    return;
                                }
                                double totalVal = AmtHelps.strToAmt(s).doubleValue();
                                double countVal = 1;
                                // An empty count is treated as 1 and written back as "1". A zero
                                // or negative count stops here, before the division. Example:
                                // total 30 with count 4 gives AmtHelps.divide(30, 4) as the unit
                                // price, which is written into the price field with the mark set
                                // so the price listener skips it.
                                if (!TextUtils.isEmpty(countEdt.getText().toString())) {
                                    countVal = AmtHelps.stringToDouble(countEdt.getText().toString());
                                } else {
                                    countEdt.setText("1");
                                }

                                if (countVal <= 0) return;

                                double amt = AmtHelps.divide(totalVal, countVal);

                                String val = StringHelp.formatMoneyFen(amt);
                                // Writes only when the formatted value differs from the field's
                                // current text, which avoids an extra change event.
                                if (!TextUtils.equals(val, etInPrice.getText().toString())) {
                                    etInPrice.setTag(R.id.common_tag, true);
                                    etInPrice.setText(val);
                                }

                            }
                        });
                        countEdt.addTextChangedListener(new OnTextChangeListener() {
                            @Override
                            public void onTextChange(String s) {
                                if (countEdt.getTag(R.id.common_tag) != null) {
                                    countEdt.setTag(R.id.common_tag, null);
                                    return;
                                }
                                if (TextUtils.isEmpty(s) || s.endsWith(".")) {
                                    return;
                                }
                                // A count change recomputes total as price times count and writes
                                // it with the mark set. For example, price 2.5 and count 3 give
                                // 7.5 before formatting.
                                double countVal = AmtHelps.stringToDouble(s);
                                double priceVal = AmtHelps.strToAmt(etInPrice.getText().toString()).doubleValue();

                                double amt = AmtHelps.multiply(priceVal, countVal);

                                String val = StringHelp.formatMoneyFen(amt);
                                if (!TextUtils.equals(val, totalPriceEdt.getText().toString())) {
                                    totalPriceEdt.setTag(R.id.common_tag, true);
                                    totalPriceEdt.setText(val);
                                }
                            }
                        });
                        etInPrice.addTextChangedListener(new OnTextChangeListener() {
                            @Override
                            public void onTextChange(String priceStr) {
                                if (etInPrice.getTag(R.id.common_tag) != null) {
                                    etInPrice.setTag(R.id.common_tag, null);
                                    return;
                                }
                                if (TextUtils.isEmpty(priceStr) || priceStr.endsWith(".")) {
                                    return;
                                }
                                double priceVal = AmtHelps.strToAmt(priceStr).doubleValue();
                                double countVal = AmtHelps.stringToDouble(countEdt.getText().toString());
                                double totalVal = AmtHelps.multiply(priceVal, countVal);
                                // A price change updates the total only when price times count is
                                // above 0.1, so a zero price or a zero count leaves the total
                                // field as it was.
                                if (totalVal > 0.1) {
                                    String val = StringHelp.formatMoneyFen(totalVal);
                                    if (!TextUtils.equals(val, totalPriceEdt.getText().toString())) {
                                        totalPriceEdt.setTag(R.id.common_tag, true);
                                        totalPriceEdt.setText(val);
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }

        }
        // Without a purchase unit the unit switcher is not installed and the method ends here. The
        // price linkage set up above stays in place.
        if (!model.hasGoodsPurchaseUnit()) {
            return;
        }

        // A down-arrow on the count title shows that the unit can be switched. setBounds is
        // required because setCompoundDrawables draws with the bounds already set on the drawable.
        final TextView tvLeftTitle = dialog.getTvSecondTitleLeftTop();
        Drawable drawableImage = ContextCompat.getDrawable(dialog.getContext(), R.mipmap.icon_arrow_down);
        drawableImage.setBounds(0, 0, drawableImage.getMinimumWidth(), drawableImage.getMinimumHeight());
        tvLeftTitle.setCompoundDrawables(null, null, drawableImage, null);


        // 记录当前进价和所选单位
        etInPrice.setTag(AmtHelps.strToAmt(dialog.getSecondTitleRithtBottomInPrice()).doubleValue());
        // The unkeyed tags hold state: the price field's tag keeps the last numeric price, and the
        // title's tag keeps the current unit. That unit is the stock unit when buyByStockUntil is
        // true, otherwise the model's temporary unit. showUnitPopWindow compares against the title
        // tag to spot a no-op switch. These tags are separate from the keyed common_tag used
        // above.
        tvLeftTitle.setTag(buyByStockUntil ? model.getStockUnit() : model.getTmpUnit());
        tvLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitPopWindow(dialog, model, scenesType);
            }
        });
        // Keeps the price field's unkeyed tag in step with each complete price entered; partial
        // input is skipped as above.
        etInPrice.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChange(String input) {
                if (TextUtils.isEmpty(input) || input.endsWith(".")) {
                    return;
                }
                double amt = AmtHelps.strToAmt(input.toString()).doubleValue();
                etInPrice.setTag(amt);
            }
        });

    }

    /**
     * Popup offering the stock unit and the purchase unit. Picking the unit already held in the
     * title tag just closes the popup. Otherwise the title tag, the count title text and the
     * in-price change: the purchase-unit price comes from purchasePrice and the convert scale
     * through getConverNumByMultiply, and the stock-unit price is purchasePrice itself. With a
     * stock limit, outside the RETURN_PRODUCT scene, the dialog's max count is also reset for the
     * new unit.
     */
    private static void showUnitPopWindow(KeyBoardDialog dialog, ProductModel model, int scenesType) {
        // count is the stock-unit quantity that can go in for this scene. It is the max for the
        // stock unit, and it is converted with the convert scale through getConverAmtByDevide for
        // the purchase unit.
        double count = model.getCanInStockNum(scenesType, false);
        EditText etInPrice = dialog.getEtSecondTitleRithtBottomInPrice();
        TextView tvLeftTitle = dialog.getTvSecondTitleLeftTop();
        EditText countEt = dialog.getEtSecondTitleLeftResult();
        int[] anchorLocation = AppInfoUtils.getAnchorLocation(tvLeftTitle);
        View priceView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.pop_layout, null);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(dialog.getContext())
                .setView(priceView)
                .setFocusable(false)
                .create()
                .showAtLocation(dialog, Gravity.NO_GRAVITY, anchorLocation[0] - tvLeftTitle.getMeasuredWidth() / 2, anchorLocation[1] + tvLeftTitle.getMeasuredHeight() / 3);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double purchasePrice = model.getPurchasePrice();
                double curSetPrice = 0;
                switch (view.getId()) {
                    case R.id.purchaseUnitTv://大单位
                        if (tvLeftTitle.getTag().equals(model.getGoodsPurchaseUnit())) {
                            popWindow.dissmiss();
                            return;
                        }
                        if (model.hasStockLimit() && scenesType != AppConst.ShopCartScenes.RETURN_PRODUCT) {//启用库存
                            double purCount = AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(count), BigDecimal.valueOf(model.getGoodsConvertScale())).doubleValue();
                            dialog.setMaxNumber(StringHelp.formatDoubleCount(purCount));
                        }
                        tvLeftTitle.setTag(model.getGoodsPurchaseUnit());
                        curSetPrice = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(purchasePrice), model.getGoodsConvertScale()).doubleValue();
                        break;
                    case R.id.stockUnitTv://小单位
                        if (tvLeftTitle.getTag().equals(model.getStockUnit())) {
                            popWindow.dissmiss();
                            return;
                        }
                        tvLeftTitle.setTag(model.getStockUnit());
                        if (model.hasStockLimit() && scenesType != AppConst.ShopCartScenes.RETURN_PRODUCT) {//启用库存
                            dialog.setMaxNumber(StringHelp.formatDoubleCount(count));
                        }

                        curSetPrice = BigDecimal.valueOf(purchasePrice).doubleValue();
                        break;
                }
                // With a stock limit the count is cleared, because a number typed in the old unit
                // would otherwise stay against a max set for the new unit.
                if (model.hasStockLimit()) {
                    countEt.setText("");
                }
                etInPrice.clearFocus();
                // When the delayed listeners are installed, setting the price text runs them, so
                // the total and the unkeyed price tag follow the new unit's price. Focus is
                // cleared first.
                etInPrice.setText(StringHelp.formatMoneyFen(curSetPrice));
                // The title shows the shu_liang_13 string, the unit name read back from the tag,
                // and a closing parenthesis.
                tvLeftTitle.setText(I18nUtils.getString(R.string.shu_liang_13) + StringHelp.getUnitName((String) tvLeftTitle.getTag()) + ")");
                popWindow.dissmiss();
                // FyWeightViewManager is notified of the unit change last, after the popup is
                // dismissed.
                FyWeightViewManager.getInstance().notifyUnitChange();
            }
        };

        TextView stockUnitTv = priceView.findViewById(R.id.stockUnitTv);
        TextView purchaseUnitTv = priceView.findViewById(R.id.purchaseUnitTv);
        stockUnitTv.setOnClickListener(l);
        purchaseUnitTv.setOnClickListener(l);


        stockUnitTv.setText(StringHelp.getUnitName(model.getStockUnit()));
        purchaseUnitTv.setText(StringHelp.getUnitName(model.getGoodsPurchaseUnit()));
    }

    /**
     * Number pad with a max value, an initial value, and decimal points shown only when isComOrder
     * is true. The input view is bound after show(), and its last flag is true only when maxNum is
     * positive.
     */
    public static void showInputNumDialog(Activity activity, double initVal, double maxNum, EditText editText, String reflectStr, boolean isComOrder, NumInputDialog.InputNumListener listener) {
        try {
            NumInputDialog dialog = new NumInputDialog(activity);
            dialog.setMaxNum(maxNum);
            dialog.setInitVal(initVal);
            dialog.setShowPoint(isComOrder);
            dialog.setListener(listener);
            dialog.show();
            dialog.setShowInputView(editText, reflectStr, maxNum > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Overload with mode 0.
     */
    public static void selectCashierDialog(Activity activity, List<CashierInfoModel> cashierInfoModels, String selIds, boolean isSignle, SelectCashierListDialog.OnSelectCahierListener onSelectCahierListener) {
        selectCashierDialog(activity, 0, cashierInfoModels, selIds, isSignle, onSelectCahierListener);
    }

    /**
     * A null list is replaced by DataManager's cashier list, while an empty list is kept as given.
     * The selected ids string and the single-choice flag go to setList and the constructor.
     */
    public static void selectCashierDialog(Activity activity, int mode, List<CashierInfoModel> cashierInfoModels, String selIds, boolean isSignle, SelectCashierListDialog.OnSelectCahierListener onSelectCahierListener) {
        if (cashierInfoModels == null) {
            cashierInfoModels = DataManager.getInstance().getCashierInfoList();
        }
        SelectCashierListDialog dialog = new SelectCashierListDialog(activity, mode);
        dialog.setOnSelectCahierListener(onSelectCahierListener);
        dialog.setList(cashierInfoModels, selIds);
        dialog.show();
    }

    /**
     * A null list is replaced by DataManager's mechanic list, and the list is set with no
     * preselection.
     */
    public static void selectMechanicDialog(Activity activity, List<MechanicModel> mechanicModelList, SelectMechanicListDialog.OnSelectMechanicListener onSelectBigListener) {
        if (mechanicModelList == null) {
            mechanicModelList = DataManager.getInstance().getMechanicList();
        }

        SelectMechanicListDialog dialog = new SelectMechanicListDialog(activity);
        dialog.setOnSelectMechanicListener(onSelectBigListener);
        dialog.setList(mechanicModelList);
        dialog.show();
    }

    /**
     * Same, but the list is set with false as its second argument, and the ids in selIds are
     * preselected before show().
     */
    public static void selectMechanicDialog(Activity activity, List<MechanicModel> mechanicModelList, String selIds, SelectMechanicListDialog.OnSelectMechanicListener onSelectBigListener) {
        if (mechanicModelList == null) {
            mechanicModelList = DataManager.getInstance().getMechanicList();
        }

        SelectMechanicListDialog dialog = new SelectMechanicListDialog(activity);
        dialog.setOnSelectMechanicListener(onSelectBigListener);
        dialog.setList(mechanicModelList, false);
        dialog.setDefaultSelect(selIds);
        dialog.show();
    }

    /**
     * Product group picker built from the given types; exceptions are swallowed.
     */
    public static void showSelecProductGroupDialog(Activity activity, List<ProductTypeModel> productTypeModels, SelectProductGroupDialog.PrintCheckProductListener onPrintCheckProductListener) {
        try {
            SelectProductGroupDialog dialog = new SelectProductGroupDialog(activity, productTypeModels);
            dialog.setListener(onPrintCheckProductListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * maxInputNum becomes the dialog's input limit and the title goes to the constructor. unit is
     * not passed to the dialog here.
     */
    public static void showComInputDialog(Activity activity, String title, String unit, int maxInputNum, CommonInputDialog.InputListener inputListener) {
        if (activity == null) return;
        CommonInputDialog dialog = new CommonInputDialog(activity, title);
        dialog.setListener(inputListener);
        dialog.setMaxInput(maxInputNum);
        dialog.show();
    }

    /**
     * Reservation confirmation; the model is set after show() and a null activity is ignored.
     */
    public static void showDeskReserveConfirmDialog(Activity activity, DeskReserveModel deskReserveModel, DeskReserveConfirmDialog.OnDeskReserveConfirmListener onDeskReserveConfirmListener) {
        if (activity == null) return;
        DeskReserveConfirmDialog dialog = new DeskReserveConfirmDialog(activity);
        dialog.setOnDeskReserveConfirmListener(onDeskReserveConfirmListener);
        dialog.show();
        dialog.setModel(deskReserveModel);
    }

    /**
     * Child-desk picker; the list is set after show().
     */
    public static void showDeskChildDialog(Activity activity, List<DeskInfoModel> deskInfoModels, SelectDeskChildListDialog.OnSelectDeskListener onSelectKtvListener) {
        if (activity == null) return;
        SelectDeskChildListDialog dialog = new SelectDeskChildListDialog(activity);
        dialog.setOnSelectDeskListener(onSelectKtvListener);
        dialog.show();
        dialog.setList(deskInfoModels);
    }

    /**
     * Cash entry for a given pay amount; listener and amount are both set before show().
     */
    public static void showCashInputDialog(Activity activity, long payAmt, CashInputDialog.CashInputListener cashInputListener) {
        CashInputDialog dialog = new CashInputDialog(activity);
        dialog.setListener(cashInputListener);
        dialog.setPayAmt(payAmt);
        dialog.show();
    }

    public static void showSelectReturnPlaceDialog(Activity activity, SelectReturnPlaceDialog.SelectPlaceListener listener) {
        try {
            SelectReturnPlaceDialog dialog = new SelectReturnPlaceDialog(activity);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Password reset for a member; model before listener, no guards.
     */
    public static void showForgetMemberDialog(Activity activity, MemberInfoModel memberInfoModel, ForgetMemberPwdDialog.OnPwdModifySuccessListener listener) {
        ForgetMemberPwdDialog dialog = new ForgetMemberPwdDialog(activity);
        dialog.setModel(memberInfoModel);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Refused with a toast when the logged-in user model's isCreatePayBarcode flag is set.
     * Otherwise the order and listener go to the pay-type dialog.
     */
    public static void orderDoneSelectPayType(Activity activity, OrderModel orderModel, OrderDoneSelectPayTypeDialog.OnOrderDoneListener listener) {
        if (LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            //不支持离线收款
            AppInfoUtils.toast(I18nUtils.getString(R.string.bu_zhi_chi_li_xian_zhi_fu_i));
            return;
        }

        OrderDoneSelectPayTypeDialog dialog = new OrderDoneSelectPayTypeDialog(activity);
        dialog.setOrderModel(orderModel);
        dialog.setOnOrderDoneListener(listener);
        dialog.show();
    }

    /**
     * Pushes server orders to the offline host. Only a logged-in desk business does real work.
     * When not logged in, or logged in as a non-desk business, the callback gets success with the
     * cheng_gong_i text at once and no dialog appears.
     */
    public static void syncServerOrderToOffline(BaseActivity activity, Callback callback) {
        if (activity == null) return;
        if (LoginCtrl.getInstance().isLogin()) {
            if (!LoginCtrl.getInstance().getUserModel().isDeskBusi()) {//非餐饮
                if (callback != null) {
                    callback.onCallback(true, I18nUtils.getString(R.string.cheng_gong_i), null);
                }
                return;
            }
        } else {
            if (callback != null) {
                callback.onCallback(true, I18nUtils.getString(R.string.cheng_gong_i), null);
            }
            return;
        }
        //同步服務端订单
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.Dialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getTitleTv().setText(I18nUtils.getString(R.string.zhuo_tai_xin_xi_geng_xin_zhong));
        dialog.getMsgTv().setText(I18nUtils.getString(R.string.zheng_zai_tong_bu_geng_xin_zhuo_tai_xin_xi));
        dialog.getProgressBar().setMax(100);
        dialog.getProgressBar().setProgress(0);

        // On completion the dialog closes, the desk list UI is refreshed with a source tag, and
        // only then does the callback run with the sync result.
        OfflineSyncManager.getInstance().heavyOrderToOfflineServer(new OnSyncProductListener() {
            @Override
            public void onSyncProductStart() {
                dialog.getProgressBar().setMax(100);
                dialog.getProgressBar().setProgress(0);
            }

            @Override
            public void onSyncProductProgress(float progress, String title, String msg) {
                dialog.getMsgTv().setText(msg);
                dialog.getProgressBar().setProgress((int) progress);
            }

            @Override
            public void onSyncProductEnd(boolean isSuccess, String msg) {
                XLog.d("syncServerOrderToOffline 离线主机同步桌台和订单信息 success=" + isSuccess + " msg=" + msg);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DeskStateManager.getInstance().notifyListUI("syncServerOrderToOffline");
                if (callback != null) {
                    callback.onCallback(isSuccess, msg, null);
                }
            }
        });
    }

    /**
     * Flow-layout tag picker under view, as wide as view's measured width and pxToDip(100) high.
     * Tapping a tag flips isCheck on the caller's model object in place, tells the listener, and
     * redraws every tag from the same list. The returned popup is what the caller dismisses.
     */
    public static CustomPopWindow showTagPopWindow(Context activity, View view, List<VipLabelModel> labelModels, ChangeMemberInfoDialog.LabelSelectListener labelSelectListener) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View labelView = mInflater.inflate(R.layout.member_label_list, null);
        TagFlowLayout tagFlowLayout = labelView.findViewById(R.id.tagFlowLayout);

        tagFlowLayout.setAdapter(new TagAdapter<VipLabelModel>(labelModels) {
            @Override
            public View getView(FlowLayout parent, int position, VipLabelModel vipLabelModel) {
                CheckedTextView v = (CheckedTextView) mInflater.inflate(R.layout.item_label_tag, tagFlowLayout, false);
                v.setText(vipLabelModel.labelName);
                v.setChecked(vipLabelModel.isCheck);
                return v;
            }

        });


        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                VipLabelModel vipLabelModel = labelModels.get(position);
                if (vipLabelModel.isCheck) {
                    vipLabelModel.isCheck = false;
                } else {
                    vipLabelModel.isCheck = true;
                }
                if (labelSelectListener != null) {
                    labelSelectListener.selectLabel(vipLabelModel);
                }
                tagFlowLayout.getAdapter().notifyDataChanged();
                return false;
            }
        });


        return new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(labelView)
                .setFocusable(false)
                .size(view.getMeasuredWidth(), AppInfoUtils.pxToDip(100))
                .create()
                .showAsDropDown(view);
    }

    /**
     * Level purchase with the level model set before show(); a failure is logged with its message
     * rather than printed.
     */
    public static void showBuyLevelDialog(Context activity, MemberInfoModel memberInfoModel, MemberLevelInfoModel memberLevelInfoModel, BaseVipRechargeDialog.VipRechargeOrPayListener listener) {
        try {
            VipBuyLevelDialog vipBuyLevelDialog = new VipBuyLevelDialog(activity, memberInfoModel, listener);
            vipBuyLevelDialog.setMemberLevelInfoModel(memberLevelInfoModel);
            vipBuyLevelDialog.show();
        } catch (Exception e) {
            XLog.e("  showBuyLevelDialog  : " + e.getMessage(), e);
        }
    }

    /**
     * Returns null if construction fails; otherwise returns the dialog, even if show() threw.
     */
    public static CountDownDialog showCountDownDialog(Context activity, long millisInFuture, long countDownInterval, CountDownUtil.CountDownListener listener) {
        CountDownDialog dialog = null;
        try {
            dialog = new CountDownDialog(activity, millisInFuture, countDownInterval);
            dialog.setCountDownListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Check-product picker with exceptions swallowed.
     */
    public static void showSelectCheckProductDialog(Activity activity, SelectCheckProductDialog.SelectProductListener listener) {
        try {
            SelectCheckProductDialog dialog = new SelectCheckProductDialog(activity);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Business type chooser. isFirst marks first-time setup, and the callback receives the chosen
     * BusiTypeModel.
     */
    public static void showBusiDialog(Context context, boolean isFirst, Callback<BusiTypeModel> callback) {
        BusiModelDialog dialog = new BusiModelDialog(context);
        dialog.setFirstSetting(isFirst);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void showSwitchUrlDialog(Context context, SwitchUrlDialog.OnSwitchListener listener) {
        SwitchUrlDialog dialog = new SwitchUrlDialog(context);
        dialog.setOnSwitchListener(listener);
        dialog.show();
    }

    public static void showAddTypeDialog(Context context, AddTypeDialog.OnTypeListener listener) {
        AddTypeDialog dialog = new AddTypeDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Label product picker for an order; the listener is set before the order, unlike the invoice
     * helpers.
     */
    public static void showOrderLabelSelect(Context context, OrderModel orderModel,
                                            OrderProductSelectDialog.OnOrderProductSelectListener onOrderProductSelectListener) {
        OrderProductSelectDialog dialog = new OrderProductSelectDialog(context);
        dialog.setOnConfirmListener(onOrderProductSelectListener);
        dialog.setOrderModel(orderModel);
        dialog.show();
    }

    public static void showOrderTicketSelect(Context context, OrderModel orderModel, OrderProductTicketSelectDialog.OnOrderProductSelectListener listener) {
        OrderProductTicketSelectDialog dialog = new OrderProductTicketSelectDialog(context);
        dialog.setOnConfirmListener(listener);
        dialog.setOrderModel(orderModel);
        dialog.show();
    }

    /**
     * A null order opens nothing.
     */
    public static void showOrderProductDelete(Context context, OrderModel orderModel) {
        if (orderModel == null) return;
        OrderProductDeleteDialog dialog = new OrderProductDeleteDialog(context);
        dialog.setOrderModel(orderModel);
        dialog.show();
    }

    public static void showVipChargeHintDialog(Context context) {
        new VipNoChargeRuleHintDialog(context).show();
    }

    public static void showRateDialog(Context context) {
        try {
            new BTRateDialog(context).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overload that shows the network-picture option.
     */
    public static CustomPopWindow showPicSelectorWindow(Context context, View view, PicSelectorListener picSelectorListener) {
        return showPicSelectorWindow(context, view, picSelectorListener, true);
    }

    /**
     * Needs an Activity context; any other context gets a toast and null. The centered popup dims
     * the background to 0.4. Take-photo, gallery and cancel dismiss the popup before notifying.
     * The network-picture option notifies without dismissing and passes the popup so the listener
     * can close it.
     */
    public static CustomPopWindow showPicSelectorWindow(Context context, View view, PicSelectorListener picSelectorListener, boolean showNet) {
        if (!(context instanceof Activity)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zai_activityjie_mian_diao_yong));
            return null;
        }
        View selectView = LayoutInflater.from(context).inflate(R.layout.view_pic_selector, null);
        View takePicTv = selectView.findViewById(R.id.takePicTv);
        View galleryTv = selectView.findViewById(R.id.galleryTv);
        View netPictureTv = selectView.findViewById(R.id.netPictureTv);
        View cancelTv = selectView.findViewById(R.id.cancelTv);
        if (!showNet) netPictureTv.setVisibility(View.GONE);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(selectView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.4f)
                .setAnimationStyle(R.style.keyboard_pop_anim_style)
                .create()
                .showAtLocation(view, Gravity.CENTER, 0, 0);
        takePicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                if (picSelectorListener != null) {
                    picSelectorListener.onTakePic(popWindow);
                }
            }
        });

        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                if (picSelectorListener != null) {
                    picSelectorListener.onGallery(popWindow);
                }
            }
        });

        netPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picSelectorListener != null) {
                    picSelectorListener.onNetPictues(popWindow);
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                if (picSelectorListener != null) {
                    picSelectorListener.onCancel();
                }
            }
        });

        return popWindow;
    }

    /**
     * KDS device edit dialog; a null context opens nothing.
     */
    public static void showEditKDSDialog(Context context, KDSDeviceInfoModel kdsDeviceInfoModel, EditKDSDialog.OnEditKDSListener onEditKDSListener) {
        if (context == null) return;
        EditKDSDialog dialog = new EditKDSDialog(context);
        dialog.setModel(kdsDeviceInfoModel);
        dialog.setListener(onEditKDSListener);
        dialog.show();
    }

    public static void showDeskReserveListDialog(Activity activity, DeskInfoModel deskInfoModel, DeskRevserListDialog.OnDeskReserveListener onGetDeskReserveListener) {
        DeskRevserListDialog dialog = new DeskRevserListDialog(activity);
        dialog.setOnDeskReserveListener(onGetDeskReserveListener);
        dialog.setDeskInfoModel(deskInfoModel);
        dialog.show();
    }

    public static void showDeskNotifyListDialog(Activity activity, Callback callback) {
        DeskNotifyListDialog dialog = new DeskNotifyListDialog(activity);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * With table levels configured, the single desk is wrapped into a SelectDeskResult with the
     * given action type and sent to the level dialog. Otherwise the plain deposit dialog gets the
     * desk directly.
     */
    public static void showTableDepositDialog(BaseActivity activity, String actionType, DeskInfoModel deskInfoModel, TableDepositDialog.OnTableDepositListener listener) {
        if (SqliteProductManager.getInstance().hasTableLevel()) {
            SelectDeskParams.SelectDeskResult info = new SelectDeskParams.SelectDeskResult();
            info.actionType = actionType;
            info.selectList = new ArrayList<>(Arrays.asList(deskInfoModel));
            showTableDepositLevelDialog(activity, info, listener);
        } else {
            TableDepositDialog dialog = new TableDepositDialog(activity, actionType, deskInfoModel);
            dialog.setOnTableDepositListener(listener);
            dialog.show();
        }
    }


    public static void showTableDepositDialog(BaseActivity activity, SelectDeskParams.SelectDeskResult result, TableDepositDialog.OnTableDepositListener listener) {
        // Action type ca_19 always uses the plain deposit dialog, even when table levels exist.
        // Other types follow the level check.
        if ("ca_19".equals(result.actionType)) {
            TableDepositDialog dialog = new TableDepositDialog(activity, result);
            dialog.setOnTableDepositListener(listener);
            dialog.show();
            return;
        }
        if (SqliteProductManager.getInstance().hasTableLevel()) {
            showTableDepositLevelDialog(activity, result, listener);
        } else {
            TableDepositDialog dialog = new TableDepositDialog(activity, result);
            dialog.setOnTableDepositListener(listener);
            dialog.show();
        }
    }

    /**
     * 按等级设置押金的弹窗
     */
    public static boolean showTableDepositLevelDialog(BaseActivity activity, SelectDeskParams.SelectDeskResult result, TableDepositDialog.OnTableDepositListener listener) {
        // Returns false with a toast only when the result asks for a table-level product check and
        // none is configured. Otherwise the level dialog opens and true is returned. Results
        // without checkTableLevelProduct skip the check.
        if (result.checkTableLevelProduct && !SqliteProductManager.getInstance().hasTableLevel()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_men_dian_wei_pei_zhi_can_biao_xin_xi_i));
            return false;
        }
        TableDepositLevelDialog dialog = new TableDepositLevelDialog(activity, result);
        dialog.setOnTableDepositListener(listener);
        dialog.show();
        return true;

    }

    public static void showAddDepositAmtDialog(BaseActivity activity, DeskInfoModel deskInfoModel, TableDepositDialog.OnTableDepositListener onTableDepositListener) {
        // Amount keyboard capped at 999999999. On confirm the text is converted with
        // StringHelp.yuanFormatFen, and a result below 1 re-shows the prompt as a toast and
        // returns without opening anything. A valid amount becomes a ca_26 result for this one
        // desk that carries depositAmt, and it goes to the level dialog.
        KeyboardConfig keyboardConfig = new KeyboardConfig();
        keyboardConfig.setMaxValue("999999999");
        keyboardConfig.setInputType(KeyboardConfig.TextInputType.AMT);
        InputNumDialog inputNumDialog = new InputNumDialog(
                I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e),
                keyboardConfig,
                "",
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String text) {
                        super.onKeyboardConfirm(text);
                        long depositAmt = StringHelp.yuanFormatFen(text);
                        if (depositAmt < 1) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e));
                            return;
                        }
                        SelectDeskParams.SelectDeskResult info = new SelectDeskParams.SelectDeskResult();
                        info.actionType = "ca_26";
                        info.depositAmt = depositAmt;
                        info.selectList = new ArrayList<>(Arrays.asList(deskInfoModel));
                        showTableDepositLevelDialog(activity, info, onTableDepositListener);
                    }
                }
        );
        inputNumDialog.show(activity);
    }


    /**
     * Deposit list for one desk; the desk is set before show().
     */
    public static void showDepositListDialog(DeskInfoModel deskInfoModel, Activity activity) {
        OrderDepositListDialog dialog = new OrderDepositListDialog(activity);
        dialog.setDeskInfoModel(deskInfoModel);
        dialog.show();
    }

    /**
     * Overload with a null title.
     */
    public static void showOrderDishTimeListDialog(String busiType, OrderModel orderModel, Callback<List<OrderProductModel>> onCallback) {
        showOrderDishTimeListDialog(busiType, null, orderModel, onCallback);
    }

    public static void showOrderDishTimeListDialog(String busiType, String title, OrderModel orderModel, Callback<List<OrderProductModel>> onCallback) {
        OrderDishTimeListDialog dialog = new OrderDishTimeListDialog(busiType, title, orderModel, onCallback);
        dialog.show();
    }


    /**
     * Credit pay for a single order; the next helper feeds the same dialog a list of orders
     * instead.
     */
    public static void showOrderCreditPayDialog(OrderModel orderModel, final Activity activity, OrderCreditPayDialog.OnCreditPayListener listener) {
        OrderCreditPayDialog dialog = new OrderCreditPayDialog(activity);
        dialog.setOrderModel(orderModel);
        dialog.setOnCreditPayListener(listener);
        dialog.show();
    }

    public static void showOrderListCreditPayDialog(List<OrderModel> orderList, final Activity activity, OrderCreditPayDialog.OnCreditPayListener listener) {
        OrderCreditPayDialog dialog = new OrderCreditPayDialog(activity);
        dialog.setOrderList(orderList);
        dialog.setOnCreditPayListener(listener);
        dialog.show();
    }

    /**
     * Generic search; isSearchLocalList and findLocalList tell the dialog whether to search the
     * given list.
     */
    public static <T> void showSearchDialog(Activity activity, boolean isSearchLocalList, List<T> findLocalList, FySearchDialog.OnFySearchDialogListener<T> listener) {
        FySearchDialog<T> dialog = new FySearchDialog<>(activity, isSearchLocalList, findLocalList);
        dialog.setOnFySearchDialogListener(listener);
        dialog.show();
    }

    public static void showSelectShipMentDialog(Activity activity, ShipmentSelectShopDialog.SelectShopCallBack callBack){
        ShipmentSelectShopDialog dialog = new ShipmentSelectShopDialog(activity);
        dialog.setMListener(callBack);
        dialog.show();
    }

    /**
     * Expiry time editor seeded with a timestamp and goods id.
     */
    public static void showChangeExpiredTimeDialog(long ts, String goodsId, final Activity activity, ChangeExpiredTimeDialog.OnExpiredListener listener) {
        ChangeExpiredTimeDialog dialog = new ChangeExpiredTimeDialog(activity);
        dialog.setData(ts, goodsId);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Anti-checkout confirmation. The red bold message depends on the order: a bar order uses the
     * default text unless its pay type is in SCAN_RESULT_PAY_LIST, and any other order uses a
     * third text. On confirm the request goes to antiCheckoutWithHeavy, and HTTP errors are
     * handled centrally first. The callback runs for heavy orders and for any failure, so a
     * successful non-heavy order gets none.
     */
    public static void showAntiCheckDialog(Activity context, OrderModel orderModel, final Callback callback) {
        String title = I18nUtils.getString(R.string.dialog_confirm_agree_order_anti);
        if (CartHelps.isBarOrder(orderModel)) {
            if (DataConstants.SSPayType.SCAN_RESULT_PAY_LIST.contains(orderModel.getPayType())) {//掃碼收款 单独的提示
                title = I18nUtils.getString(R.string.dialog_msg_tips_amt_anti);
            }
        } else {
            title = I18nUtils.getString(R.string.que_ren_fan_jie_zhang_dang_qian_ding_dan_jfan_jie_zhang_hou_sao_ma_zhi_fu_jin_e_bu_tui_hui_dru_xu_tui_kuan_qing_zhi_jie_zhang_jie_mian_shou_dong_tui_kuan);
        }

        // The listener acts on its cancel flag. The labels are placed as written: the positive
        // slot shows cancel in gray and the negative slot shows que_ding in black.
        CommomDialog commomDialog = new CommomDialog(context, R.style.Dialog, title, new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(final Dialog dialog, boolean cancel) {
                if (!cancel) {//确定
                    DataManager.getInstance().antiCheckoutWithHeavy(orderModel, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus result) {
                            ActivityManager.getInstance().handleHttpError(result);
                            if (!orderModel.isHeavyOrder() && result.success) { //非重订单成功时不回调
                                return;
                            }
                            if (callback != null) {
                                callback.onCallback(result.success, result.msg, null);
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle(I18nUtils.getString(R.string.wen_xin_ti_shi))
                .setPositiveButton(I18nUtils.getString(R.string.cancel), Color.GRAY, R.drawable.round_left_bg)
                .setNegativeButton(I18nUtils.getString(R.string.que_ding), Color.BLACK, R.drawable.style_round_left_bottom_bg)
                .setContentTextView(AppInfoUtils.dipToPx(18), Typeface.DEFAULT_BOLD, 0xffff0000);
        commomDialog.setContentTxtGraity(Gravity.LEFT);
        commomDialog.show();
    }


    /**
     * Illustration dialog showing the given trace number; a null activity is ignored.
     */
    public static void showBuyIllIstrateDialog(Activity activity, String coupontTraceNo) {
        if (activity == null) return;
        BuyIllIstrateDialog buyIllIstrateDialog = new BuyIllIstrateDialog(activity);
        buyIllIstrateDialog.setContent(coupontTraceNo);
        buyIllIstrateDialog.show();
    }



    public static void showVipCouponIllstrateDialog(Activity context, CouponModel couponModel) {
        if (context == null) return;
        new VipCouponIllstrateDialog(context, couponModel).show();
    }


    /**
     * Coupon goods dialog seeded from the desk alone; the next overload also passes a coupon list
     * model.
     */
    public static void showVerityCouponProduct(Activity activity, DeskInfoModel deskInfoModel, boolean isInit) {
        PayCouponGoodDialog dialog = new PayCouponGoodDialog(activity);
        dialog.setDeskInfoModel(deskInfoModel, isInit);
        dialog.show();
    }

    public static void showVerityCouponProduct(Activity activity, PayCouponListModel listModel, DeskInfoModel deskInfoModel, boolean isInit) {
        PayCouponGoodDialog dialog = new PayCouponGoodDialog(activity);
        dialog.setPayCouponListModel(listModel, deskInfoModel, isInit);
        dialog.show();
    }


    /**
     * Validity date editor for a cart line; the model and listener are set before show().
     */
    public static void showProductVaildDateDialog(Activity activity, CartProductModel cartProductModel,
                                                  ProductVaildDateDialog.OnProductVaildDateListener listener) {
        ProductVaildDateDialog dialog = new ProductVaildDateDialog(activity);
        dialog.setCartProductModel(cartProductModel);
        dialog.setOnProductVaildDateListener(listener);
        dialog.show();
    }

    public static void showProductVaildExpirdDialog(Activity activity, int queryType) {
        ProductVaildDateListDialog dialog = new ProductVaildDateListDialog(activity);
        dialog.setQueryType(queryType);
        dialog.show();
    }

    /**
     * Member input with customer id and foreign-currency flag. show takes the activity.
     */
    public static void showInputMember(BaseActivity activity, boolean isForeignCurrency, long customerId, InputMemberDialog.OnInputMemberListener listener) {
        InputMemberDialog dialog = new InputMemberDialog(customerId, isForeignCurrency);
        dialog.setOnInputCustomerListener(listener);
        dialog.show(activity);
    }

    /**
     * Prefills the phone and sets the query type to "01" when isQryVipUser is true, otherwise
     * "02".
     */
    public static void showQuickInputMember(BaseActivity activity, boolean isForeignCurrency, long customerId, String phone, boolean isQryVipUser, InputMemberDialog.OnInputMemberListener listener) {
        InputMemberDialog dialog = new InputMemberDialog(customerId, isForeignCurrency);
        dialog.setPhoneNum(phone);
        dialog.setQryUserType(isQryVipUser ? "01" : "02");
        dialog.setOnInputCustomerListener(listener);
        dialog.show(activity);
    }


    /**
     * 落单绑定会员后
     * 订单支付
     */
    public static void showMemberOrderPay(BaseActivity activity, OrderModel orderModel, String busiJson, MemberInfoModel memberInfoModel, MemberOrderDialog.OnMemberPayListener listener) {
        // Member order pay after the member is bound: the business JSON, member and order are set
        // together through setAfterOrderInfo.
        MemberOrderDialog dialog = new MemberOrderDialog();
        dialog.setAfterOrderInfo(busiJson, memberInfoModel, orderModel);
        dialog.setOnMemberPayListener(listener);
        dialog.show(activity);
    }


    public static void cartChangePromotionProduct(CartProductModel productModel) {
        ChangePromotionDialog dialog = new ChangePromotionDialog(productModel);
        dialog.show();
    }


    /**
     * Adds an order line back to the cart. The product must still exist locally and pass
     * ProductUtils.isCanBuy. The available quantity comes from CartHelps.isCanBuyCount with
     * 99999.0 and 0.0, and nothing available gives a shortage toast. A larger order count is
     * lowered with a toast: 5 ordered with 3 available prefills 3, and the keyboard's max is the
     * available count.
     */
    public static void reAddProduct(OrderProductModel su) {
        ProductModel productModel = SqliteProductManager.getInstance().findProduct(su.getGoodsId());
        if (productModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.product_not_exists_sync));
            return;
        }
        if (!ProductUtils.isCanBuy(productModel)) return;
        double count = su.getGoodsNumber();
        double val = CartHelps.isCanBuyCount(productModel, 99999.0, 0.0);
        if (val <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.inventory_shortage));
            return;
        }

        if (count > val) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ku_cun_zui_duo_ke_yong_b) + StringHelp.formatDoubleCount(val));
            count = val;
        }
        KeyboardConfig keyboardConfig = new KeyboardConfig();
        keyboardConfig.setMaxValue(StringHelp.formatDoubleCount(val));
        keyboardConfig.setInputType(KeyboardConfig.TextInputType.COUNT);
        keyboardConfig.setMaxLength(8);

        final double finalCount = count;
        InputNumDialog inputNumDialog = new InputNumDialog(I18nUtils.getString(R.string.tian_jia_shang_pin) + productModel.getGoodsNameMainLanguage(),
                I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang),
                keyboardConfig, StringHelp.formatDoubleCount(finalCount),
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String number) {
                        super.onKeyboardConfirm(number);
                        double count = StringHelp.formatDoubleCount(number);
                        if (count <= 0) return;
                        CartProductModel cartProductModel = CartHelps.orderProductToCartModel(su);
                        cartProductModel.setCount(count);
                        cartProductModel.updateUnionCount(true);
                        ShopCartManager.getInstance().addProduct(cartProductModel);
                    }
                });
        inputNumDialog.show();
    }

    public static void showShopPayFeeDialog(List<ShopFeeModel> shopFeeList) {
        ShopPayFeeDialog dialog = new ShopPayFeeDialog(shopFeeList);
        dialog.show();
    }

    /**
     * Light-mode table pick. On confirm the dialog closes and the first selected desk goes to the
     * listener as (true, 0, "", desk).
     */
    public static void onLightSelectTable(BaseActivity activity, DeskInfoModel waitDeskInfoModel, InputOrderParamDialog.OnInputParamsListener onInputParamsListener) {
        SelectDeskParams selectDeskParams = new SelectDeskParams();
        selectDeskParams.setSelectDeskInfoModel(waitDeskInfoModel);
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult selectDeskResult) {
                dialog.dismiss();
                DeskInfoModel deskInfoModel = selectDeskResult.getOneDeskInfo();
                onInputParamsListener.onInputParams(true, 0, "", deskInfoModel);
            }
        });
        dialog.show();
    }

    /**
     * Heavy-mode pick passes the caller's params and listener through unchanged.
     */
    public static void onHeavySelectTable(BaseActivity activity, SelectDeskParams selectDeskParams, OperateTableDialog.OnConfrimListener onConfrimListener) {
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(onConfrimListener);
        dialog.show();
    }

    public static void onOrderProductCountSelect(String title, OrderModel orderModel, OrderProductSelectCountDialog.OnProductCountSelectListener onProductCountSelectListener) {
        OrderProductSelectCountDialog dialog = new OrderProductSelectCountDialog(title, orderModel);
        dialog.setOnProductCountSelectListener(onProductCountSelectListener);
        dialog.show();
    }


    /**
     * Label print dialog; showPriceConTxt is passed through with the label list.
     */
    public static void showPrintPriceAndGoodsLabelDialog(List<LabelModel> labelList, Activity activity, boolean showPriceConTxt, PrintPriceAndGoodsLabelDialog.OnConfirmClickListener onConfirmClickListener) {
        new PrintPriceAndGoodsLabelDialog(activity, labelList, showPriceConTxt, onConfirmClickListener).show();
    }

    /**
     * Product search without a business type.
     */
    static public void showSearchProductDialog(int requestCode) {
        SearchProductDialog searchProductDialog = new SearchProductDialog(requestCode, null);
        searchProductDialog.show();
    }

    static public void showSearchProductDialog(int requestCode, String busiType) {
        SearchProductDialog searchProductDialog = new SearchProductDialog(requestCode, busiType);
        searchProductDialog.show();
    }

    public static void showNewConponList(PayTypeModel payTypeModel, Callback<PayTypeModel> callback) {
        new OrderNewCouponListDialog(payTypeModel, callback).show();

    }


    /**
     * 显示优惠券选中页面
     */
    public static void showCouponInfo(BaseActivity activity, OrderModel orderModel, PayTypeModel payTypeModel, Callback<PayTypeModel> callback) {
        // loadLastPayType runs before either dialog is built. isFromMng is true only for a heavy
        // order and only affects the new-coupon dialog.
        AppCalcManager calcManager = AppCalcManager.getInstance();
        calcManager.loadLastPayType(payTypeModel, orderModel);

        boolean isFromMng = orderModel != null && orderModel.isHeavyOrder();
        if (payTypeModel.isNewCoupon()) {//选择新优惠券
            OrderNewCouponInfoDialog dialog = new OrderNewCouponInfoDialog(isFromMng, payTypeModel);
            dialog.setCallback(new DiscountListDialog.OnDiscountListener() {
                @Override
                public boolean onDiscountWillClick(DiscountItemModel discountItemModel, int maxCount, int selectCount) {
                    // The click gate allows a selection when nothing is selected yet, when fewer
                    // than maxCount are selected, or when isCanNotGroupAdd reports no
                    // over-discount. Example: maxCount 1, one already selected and isOverDis true,
                    // so the click is refused. The latest response is also pushed to the dialog.
                    CheckGrouponDisResp isAdd = calcManager.isCanNotGroupAdd(payTypeModel, orderModel, discountItemModel);
                    dialog.setResp(isAdd);
                    return selectCount == 0 || selectCount < maxCount || !isAdd.isOverDis();
                }

                @Override
                public void onDiscountList(List<DiscountItemModel> selectList, boolean isChanged) {
                    // Each confirmation overwrites the pay type's selected list and returns the
                    // same payTypeModel through the callback, whatever isChanged says.
                    payTypeModel.setSelectDiscountList(selectList);
                    if (callback != null) {
                        callback.onCallback(true, BaseLanguage.success, payTypeModel);
                    }
                }
            });
            dialog.show();
        } else {//选优惠券
            // The plain list gets an initial check with no item, so the dialog has a response
            // before the first click.
            CheckGrouponDisResp isAdd = calcManager.isCanNotGroupAdd(payTypeModel, orderModel, null);
            DiscountListDialog discountListDialog = new DiscountListDialog(activity, payTypeModel.getDiscountList());
            discountListDialog.setResp(isAdd);
            discountListDialog.setOnDiscountListener(new DiscountListDialog.OnDiscountListener() {
                @Override
                public boolean onDiscountWillClick(DiscountItemModel discountItemModel, int maxCount, int selectCount) {
                    CheckGrouponDisResp isAdd = calcManager.isCanNotGroupAdd(payTypeModel, orderModel, discountItemModel);
                    discountListDialog.setResp(isAdd);
                    return selectCount == 0 || selectCount < maxCount || !isAdd.isOverDis();
                }

                @Override
                public void onDiscountList(List<DiscountItemModel> selectList, boolean isChanged) {
                    payTypeModel.setSelectDiscountList(selectList);
                    if (callback != null) {
                        callback.onCallback(true, BaseLanguage.success, payTypeModel);
                    }

                }
            });
            discountListDialog.show();
        }

    }

    /**
     * Warns about vouchers with zero deduction. The red highlighted line and the explanation form
     * the message. The done button (qu_he_dui) dismisses and goes to the pay view, and the other
     * button (ji_xu_jie_zhang) runs cancelListener, or just dismisses when that is null.
     */
    public static void showCouponZeroAlert(BaseActivity activity, DialogInterface.OnClickListener cancelListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        StringHelp.hignStr(builder, I18nUtils.getString(R.string.cun_zai_di_kou_jin_e_wei_lingde_tuan_gou_quan_gdi_yong_quan), Color.RED);
        builder.append(I18nUtils.getString(R.string.nwei_bi_mian_gu_ke_tou_su_dqing_he_dui_gu_ke_shi_fou_shi_ji_xiao_fei_gai_quan_dru_wei_xiao_fei_dqing_che_xiao_hou_zai_jie_zhang));
        DialogUtils.showWarnDialog(activity,
                null,
                builder,
                I18nUtils.getString(R.string.qu_he_dui),
                I18nUtils.getString(R.string.ji_xu_jie_zhang), cancelListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppViewManager.getInstance().goPayView();
                    }
                });
    }

    /**
     * Lists each conflicting discount as a tab-indented line with its name and count, such as
     * "\n\t" + name + "\t\t*2". The buttons behave as in the alert above. Returns true whenever it
     * runs.
     */
    public static boolean showCouponDishDisAlert(BaseActivity activity, List<GroupPayModel> groupPayModels, DialogInterface.OnClickListener cancelListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(I18nUtils.getString(R.string.dang_qian_cao_zuo_jiang_dao_zhi_yi_xia_you_hui_shi_xiao_dshi_fou_ji_xu_j));
        for (GroupPayModel model : groupPayModels) {
            builder.append("\n\t" + model.getCashierDiscountName() + "\t\t*" + model.getCashierDiscountNum());
        }
        DialogUtils.showWarnDialog(activity,
                I18nUtils.getString(R.string.you_hui_chong_tu_ti_shi),
                builder,
                I18nUtils.getString(R.string.qu_he_dui),
                I18nUtils.getString(R.string.ji_xu_cao_zuo), cancelListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppViewManager.getInstance().goPayView();
                    }
                });
        return true;
    }


    public static void showOneOrderPayDialog(PayCouponListModel payCouponListModel, OrderOnePayInfoDialog.OnOrderOnePayInfoListener onOrderOnePayInfoListener) {
        OrderOnePayInfoDialog dialog = new OrderOnePayInfoDialog(payCouponListModel, onOrderOnePayInfoListener);
        dialog.show();

    }

    /**
     * Deposit amount entry bounded by totalAmt; the callback goes to the constructor.
     */
    public static void showInputDepositAmtDialog(long totalAmt, Callback callback) {
        DepositInputAmtDialog dialog = new DepositInputAmtDialog(totalAmt, callback);
        dialog.show();

    }


    public static void showEditDepositAmtDialog(DepositListModel depositListModel, Callback callback) {
        DepositEditAmtDialog dialog = new DepositEditAmtDialog(depositListModel, callback);
        dialog.show();
    }


    public static void showRefundDepositAmtDialog(OrderModel orderModel, Callback callback) {
        showRefundDepositAmtDialog(orderModel, false, callback);
    }

    /**
     * isQuery is passed to the refund dialog; the two-argument overload uses false.
     */
    public static void showRefundDepositAmtDialog(OrderModel orderModel, boolean isQuery, Callback callback) {
        DepositRefundAmtDialog dialog = new DepositRefundAmtDialog(orderModel, isQuery, callback);
        dialog.show();
    }


    public static void showOrderPayDialog(OrderModel orderModel, Callback callback) {
        ScanPayOrderDialog dialog = new ScanPayOrderDialog(orderModel, callback);
        dialog.show();
    }

    /**
     * Centered action list popup, non-focusable, with the background dimmed to 0.5. The close icon
     * gets the caller's listener directly, so closing the returned popup is left to the caller.
     */
    public static CustomPopWindow showListPopupWindow(View view, String title, List<ProductClickActionModel> actionModels, OnItemClickListener onItemClickListener, View.OnClickListener onCloseClickListener) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.pop_product_action_list, null);
        contentView.findViewById(R.id.closeIv).setOnClickListener(onCloseClickListener);
        ((TextView) contentView.findViewById(R.id.titleTv)).setText(title);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.addItemDecoration(new RecycleViewDivider(view.getContext(), 0));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ProductLongClickAdapter productLongClickAdapter = new ProductLongClickAdapter(view.getContext());
        productLongClickAdapter.setList(actionModels);
        recyclerView.setAdapter(productLongClickAdapter);
        productLongClickAdapter.setOnItemClickListener(onItemClickListener);


        return new CustomPopWindow.PopupWindowBuilder(view.getContext())
                .setView(contentView)
                .setFocusable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗？
                .setBgDarkAlpha(0.5f)// 控制亮度
                .create()
                .showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Uses ActivityManager's current activity as context; a null order opens nothing.
     */
    public static void showFeeDetailDialog(String feeType, OrderModel orderModel) {
        if (orderModel == null) return;
        FeeDetailDialog dialog = new FeeDetailDialog(ActivityManager.getInstance().getCurrentActivity(), orderModel);
        dialog.setFeeType(feeType);
        dialog.show();
    }


    /**
     * Union product count dialog with a callback; a null cart line opens nothing.
     */
    public static void showUnionProductInfoDialog(String busiType, OrderModel orderModel, CartProductModel cartProductModel, Callback callback) {
        if (cartProductModel == null) return;
        UnionProductCountDialog dialog = new UnionProductCountDialog(busiType, orderModel, cartProductModel, callback);
        dialog.show();
    }

    /**
     * Same union dialog for refunds: passes a null callback and sets a return listener instead.
     */
    public static void showUnionProductRefundDialog(String busiType, OrderModel orderModel, CartProductModel cartProductModel, ReturnProductDialog.ReturnProductListener listener) {
        if (cartProductModel == null) return;
        UnionProductCountDialog dialog = new UnionProductCountDialog(busiType, orderModel, cartProductModel, null);
        dialog.setReturnProductListener(listener);
        dialog.show();
    }


    /**
     * Opens the union list with action type ca_39; a null order opens nothing.
     */
    public static void showUnionAddTableListDialog(OrderModel orderModel, List<DeskInfoModel> deskInfoModels, Callback<List<CartProductModel>> callback) {
        if (null == orderModel) return;
        new UnionProductListDialog("ca_39", orderModel, deskInfoModels, callback).show();
    }

    public static void showAppQrInfoDialog(AppQrInfoModel appQrInfoModel) {
        if (null == appQrInfoModel) return;
        new AppQrInfoDialog(appQrInfoModel).show();
    }

    /**
     * Point editing for a member; the member-top listener receives the dialog's result.
     */
    public static void showEditVipPointDialog(BaseActivity activity, MemberInfoModel memberInfoModel, MemberTopView.MemberTopViewListener memberTopViewListener) {
        EditVipPointDialog dialog = new EditVipPointDialog(activity);
        dialog.setData(memberInfoModel);
        dialog.setListener(memberTopViewListener);
        dialog.show();
    }


    /**
     * Order search seeded with an order number and phone, using the current activity.
     */
    public static void showSearchOrderInfoDialog(String orderNo, String phone, SearchOrderInfoDialog.OnSearchOrderCallback searchOrderCallback) {
        SearchOrderInfoDialog dialog = new SearchOrderInfoDialog(ActivityManager.getInstance().getCurrentActivity(), orderNo, phone);
        dialog.setOnSearchOrderCallback(searchOrderCallback);
        dialog.show();
    }


    /**
     * Builds a vertical list of bold buttons, one per action, inside a 140 dp wide card, and shows
     * it above clickedView. Each button's id is its index plus 1000, and the click handler
     * subtracts 1000 to find the model, so id 1002 maps to data.get(2). The callback fires after
     * the popup is dismissed.
     */
    public static void showMenuListPopupWindow(BaseActivity activity, View clickedView, List<CartActionModel> data, final Callback<CartActionModel> callback) {
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.round_all_whilte_bg);
        contentLayout.setPadding(AppInfoUtils.dipToPx(10), AppInfoUtils.dipToPx(10), AppInfoUtils.dipToPx(10), AppInfoUtils.dipToPx(10));

        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(AppInfoUtils.dipToPx(140), ViewGroup.LayoutParams.WRAP_CONTENT));
        final PopupWindow popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景后点击外部可使popupWindow自动消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                int position = v.getId() - 1000;
                CartActionModel actionModel = data.get(position);
                callback.onCallback(true, BaseLanguage.success, actionModel);
            }
        };
        // Each button is 120 by 45 dp with a 10 dp top margin; the same params object is shared by
        // all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppInfoUtils.dipToPx(120), AppInfoUtils.dipToPx(45));
        layoutParams.topMargin = AppInfoUtils.dipToPx(10);

        for (int i = 0; i < data.size(); i++) {
            CartActionModel cartActionModel = data.get(i);
            TextView tv = new TextView(activity);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setText(cartActionModel.text);
            tv.setId(i + 1000);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setBackgroundResource(R.drawable.cart_action_bg);
            tv.setOnClickListener(onClickListener);
            contentLayout.addView(tv);
        }

        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        // Popup height is computed rather than measured: twice the top padding plus margin and
        // height per item. With 3 items that is 20 + 3 × 55 = 185 dp. y is clickedView's screen
        // top minus that, so the card sits above the view and is left-aligned with it.
        int measuredHeight = contentLayout.getPaddingTop() * 2 + (layoutParams.topMargin + layoutParams.height) * data.size();
        int y = location[1] - measuredHeight;
        popupWindow.showAtLocation(clickedView, Gravity.NO_GRAVITY, location[0], y);
    }


    /**
     * Wholesale sale order creation seeded from a wholesale order model.
     */
    public static void showWholesaleAddSaleOrderDialog(BaseActivity activity, WholesaleOrderModel wholesaleOrderModel) {
        new WholesaleAddSaleOrderDialog(activity, wholesaleOrderModel).show();
    }

    public static void showWholesaleSelectProductDialog(BaseActivity activity, WholesaleSelectProductDialog.OnSelectListener onSelectListener) {
        new WholesaleSelectProductDialog(activity, onSelectListener).show();
    }

    public static void showWholesaleSelectPurchaseOrderDialog(BaseActivity activity, WholesaleSelectPurchaseOrderDialog.OnSelectListener onSelectListener) {
        new WholesaleSelectPurchaseOrderDialog(activity, onSelectListener).show();
    }

    public static void showWholesaleOrderSettleDialog(BaseActivity activity, WholesaleOrderModel wholesaleOrderModel) {
        new WholesaleOrderSettleDialog(activity, wholesaleOrderModel).show();
    }

    /**
     * Uses the current tip config. If there is none, the shop config is copied and stored as the
     * current config, so later changes touch the copy and not the shop's. With neither config, no
     * dialog opens.
     */
    public static void showOrderTipAmtDialog(BaseActivity activity, OrderDisCalcRspData disCalcRspData, OrderTipSelectDialog.OnTipSelectListener onTipSelectListener) {
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getCurrentTipConfig();
        if (tipConfigModel == null) {
            //获取门店配置
            tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
            if (tipConfigModel == null) {
                return;
            } else {
                //门店配置 复制给 当前的tip配置
                tipConfigModel = CopyBeanUtils.copyTipConfigModel(tipConfigModel);
                AppCalcManager.getInstance().setCurrentTipConfig(tipConfigModel);
            }
        }

        OrderTipSelectDialog dialog = new OrderTipSelectDialog(tipConfigModel, disCalcRspData);
        dialog.setOnTipSelectListener(onTipSelectListener);
        dialog.show(activity);
    }


    /**
     * A null or empty list returns null. One surcharge opens its detail dialog directly and
     * returns (null, detail). More than one opens the list with the item listener and returns
     * (list, null), so callers check which side is set.
     */
    public static Pair<SurchargeFeeListDialog, SurchargeFeeDetailDialog> showSurchargeFeeListDialog(List<SurchargeInfo> save, SurchargeFeeListDialog.OnItemClickListener onItemClickListener) {
        if (save == null || save.isEmpty()) {
            return null;
        }
        if (save.size() == 1) {
            SurchargeFeeDetailDialog surchargeFeeDetailDialog = showSurchargeFeeDetailDialog(save.get(0));
            return new Pair<SurchargeFeeListDialog, SurchargeFeeDetailDialog>(null, surchargeFeeDetailDialog);
        } else {
            SurchargeFeeListDialog surchargeFeeListDialog = new SurchargeFeeListDialog(ActivityManager.getInstance().getCurrentActivity(), save);
            surchargeFeeListDialog.setOnItemClickListener(onItemClickListener);
            surchargeFeeListDialog.show();
            return new Pair<SurchargeFeeListDialog, SurchargeFeeDetailDialog>(surchargeFeeListDialog, null);
        }
    }

    /**
     * Detail dialog on the current activity; a null surcharge returns null without opening
     * anything.
     */
    public static SurchargeFeeDetailDialog showSurchargeFeeDetailDialog(SurchargeInfo surchargeInfo) {
        if (surchargeInfo == null) return null;
        SurchargeFeeDetailDialog surchargeFeeDetailDialog = new SurchargeFeeDetailDialog(ActivityManager.getInstance().getCurrentActivity(), surchargeInfo);
        surchargeFeeDetailDialog.show();
        return surchargeFeeDetailDialog;
    }



    /***** 兼容性代码  *******/

    public static void showVipCouponPkgDialog(Activity activity, CustomerModel customerModel) {
    }

    public static void showQueryCustomerDialogInHome(BaseActivity homeActivity) {

    }


}
