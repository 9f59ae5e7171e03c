/*
 * Static helpers behind the product and cart screens: cached pressed-state item backgrounds,
 * validity-date label printing, stock counts and loss/overflow entries, age-limit checks,
 * sellability and spec-selection rules, edit, price and sell-out actions, price text, and
 * service-charge and tax lookups. Stock actions run in a fixed order: keypad dialog, then a
 * confirm or reason dialog, then submitStockCheck, which builds its request with
 * buildChangeProductCountParams and sends it through DataManager.takeStock. Results come back as
 * toasts, printing, an update event and an optional OnActionSuccessListener. State shared across
 * calls is the lazily created drawable cache and verifiedAgeLimit, which checkAgeLimit reads and
 * raises and resetAgeLimitVerify clears.
 */
package com.talvatia.pay.saas.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.AddNewProductActivity;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.CheckHintDilog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ProductLimitVerityDialog;
import com.talvatia.pay.saas.dialog.ProductPriceDialog;
import com.talvatia.pay.saas.dialog.ProductSellDialog;
import com.talvatia.pay.saas.dialog.RetailQuickEditPriceDialog;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.AppActionModel;
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.params.ProductLimitVerityParams;
import com.talvatia.pay.saas.params.ProductVaildDateLabelParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ProductUtils {
    private static final String TAG = "ProductUtils";
    /**
     * Read by checkAgeLimit and raised by its onVerified callback; while it is at or above a
     * product's limit, no dialog is shown for that product.
     */
    private static int verifiedAgeLimit;//当前已经验证的最高年龄
    /**
     * Key used both to read a product's age limit from its JSON and to write it into the saved
     * verification record.
     */
    private static final String AGE_LIMIT_KEY = "ageLimit";

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * An empty state set matches every view state, so this entry acts as the fallback and must be
     * added after the pressed entry.
     */
    private static final int[] STATE_DEFAULT = new int[0];


    /**
     * LruCache counts entries here, so at most 64 color, press-color and radius combinations stay
     * cached.
     */
    private static final int POS_COLOR_CACHE_SIZE = 64;
    /**
     * Holds ConstantState rather than Drawable so each call can return a new Drawable from
     * newDrawable instead of one instance shared by several views. Created on first use in
     * getPosColorItemBg.
     */
    private static LruCache<String, Drawable.ConstantState> posColorStateCache;

    /**
     * Returns null for an empty or unparseable color string. Otherwise it returns a rounded
     * rectangle drawable in the given color that switches to pressColor while pressed. Built
     * backgrounds are cached under a key made from all three inputs, e.g. " #FF0000 ", pressColor
     * and 8 give the key "#ff0000_" + pressColor + "_8".
     */
    public static Drawable getPosColorItemBg(String colorStr, int pressColor, int cornerRadius) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        // Trimming and lowercasing lets " #FF0000" and "#ff0000" share one cache entry.
        colorStr = colorStr.trim().toLowerCase();
        String cacheKey = colorStr + "_" + pressColor + "_" + cornerRadius;

        if (posColorStateCache == null) {
            posColorStateCache = new LruCache<>(POS_COLOR_CACHE_SIZE);
        }

        Drawable.ConstantState state = posColorStateCache.get(cacheKey);
        if (state == null) {
            int color;
            // A string Color.parseColor rejects returns null without being cached, so it is parsed
            // again on every call.
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                return null;
            }

            StateListDrawable bg = new StateListDrawable();

            // StateListDrawable uses the first entry whose state set matches. The pressed entry
            // therefore goes in first; if the order were swapped, the catch-all default entry
            // would always win.
            bg.addState(STATE_PRESSED,
                    createRoundRect(pressColor, cornerRadius));

            bg.addState(STATE_DEFAULT,
                    createRoundRect(color, cornerRadius));

            // When no ConstantState is available, the new drawable is returned directly and
            // nothing is cached.
            state = bg.getConstantState();
            if (state == null) {
                return bg;
            }

            posColorStateCache.put(cacheKey, state);
        }

        // Each caller gets its own Drawable created from the cached state.
        return state.newDrawable();
    }

    /**
     * Solid rectangle with the same radius on all four corners. GradientDrawable takes the radius
     * in pixels.
     */
    private static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable dr = new GradientDrawable();
        dr.setShape(GradientDrawable.RECTANGLE);
        dr.setColor(color);
        dr.setCornerRadius(radius);
        return dr;
    }


    /**
     * 确认打印有效期
     *
     * @param models 打印的商品列表
     */
    public static void alertConfirmVaildDateProducts(List<CartProductModel> models) {
        // Same as the two-argument form, with the cart cleared after printing.
        alertConfirmVaildDateProducts(models, true);
    }

    /**
     * 确认打印有效期
     *
     * @param models           打印的商品列表
     * @param isAfterClearCart 打印后是否清空购物车
     */
    public static void alertConfirmVaildDateProducts(List<CartProductModel> models, final boolean isAfterClearCart) {
        // Returns before any printing or cart change when there is nothing to print.
        if (models == null || models.isEmpty()) {
            return;
        }
        // Copied so that the list used for printing and for the callback's containsAll check stays
        // intact even if the caller passed a list that later changes, such as the cart's own list
        // being cleared below.
        List<CartProductModel> printModels = new ArrayList<>(models);
        ProductVaildDateLabelParams param = new ProductVaildDateLabelParams();
        // Only items whose extModel is a ProductVaildDateModel become cloud label params. Other
        // items are skipped here but still go to local label printing below.
        for (CartProductModel user : printModels) {
            if (user == null || !(user.extModel instanceof ProductVaildDateModel)) {
                continue;
            }
            ProductVaildDateModel extModel = (ProductVaildDateModel) user.extModel;
            // calcTime runs on each model before withModel reads it into the param.
            extModel.calcTime();
            ProductVaildDateLabelParams.ProductVaildDateParam productParam = new ProductVaildDateLabelParams.ProductVaildDateParam();
            productParam.withModel(extModel);
            param.validProducts.add(productParam);
        }

        // The cloud label request is sent only when at least one cloud label device is known.
        // Without one it is only logged, and local printing still runs.
        HashMap<String, PrintDeviceModel> map = DataManager.getInstance().getPrintCloudDeviceHash();
        if (hasCloudLabelDevice(map)) {
            DataManager.getInstance().productValidDateCouldLabel(param, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    // A null status still shows a toast, with an empty message.
                    String msg = httpStatus == null ? "" : httpStatus.msg;
                    AppInfoUtils.toast(msg);
                    // Runs asynchronously, after the cart clear at the end of this method when
                    // isAfterClearCart is true, so it clears only while the cart holds nothing
                    // but the printed items; items added since for the next sale stay.
                    if (httpStatus != null && httpStatus.success && isAfterClearCart
                            && printModels.containsAll(ShopCartManager.getInstance().getProductList())) {
                        ShopCartManager.getInstance().clearProducts();
                    }
                }
            });
        } else {
            Log.d(TAG, "没有网络标签机");
        }
        // Local printing and the cart clear run at once and do not wait for the cloud request to
        // finish.
        PrintManager.getInstance().printLabelWithSceneType(printModels);
        if (isAfterClearCart) {
            ShopCartManager.getInstance().clearProducts();
        }
    }


    /**
     * 判断是否存在云打印机标签机
     *
     * @param map 云打印设备列表
     * @return true:存在云打印标签机, false:不存在云打印标签机
     */
    private static boolean hasCloudLabelDevice(HashMap<String, PrintDeviceModel> map) {
        // Stops at the first non-null device that reports isCloudLabel. A null or empty map gives
        // false.
        if (map == null || map.isEmpty()) {
            return false;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            PrintDeviceModel model = map.get(key);
            if (model != null && model.isCloudLabel()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 盘点入口
     *
     * @param opDetail 盘点操作类型: true:报损报溢, false: 盘点
     */
    public static void showStockCheckAction(final BaseActivity act, ProductModel product, final boolean opDetail) {
        // Same as the four-argument form, with no success listener.
        showStockCheckAction(act, product, opDetail, null);
    }

    /**
     * 盘点入口
     *
     * @param opDetail 盘点操作类型: true:报损报溢, false: 盘点
     */
    public static void showStockCheckAction(final BaseActivity act, ProductModel product, final boolean opDetail, final OnActionSuccessListener listener) {
        // Parent products and packages are ignored without any message.
        if (act == null || product == null || product.isParentProduct() || product.isPackage()) {
            return;
        }
        // The product is reloaded from the local database by goodsId, so the stock shown and the
        // limits applied come from the stored record, not from the passed object. If it is not
        // found, nothing happens.
        final ProductModel model = SqliteProductManager.getInstance().findProduct(product.getGoodsId());
        if (model == null) {
            return;
        }
        KeyBoardDialog keyDialog = new KeyBoardDialog(act);
        // Lets the first character typed be a minus sign, so negative quantities can be entered.
        keyDialog.setSupportFirstMinus(true);
        boolean isShowStock;
        // In loss/overflow mode, stock is shown unless the product isNoMainSpcProduct. In count
        // mode, input is capped at getCanInStockNum for the CHECK_PRODUCT_SCENES scene. Stock is
        // also hidden there when permission "501125" is granted.
        if (opDetail) {
            isShowStock = !model.isNoMainSpcProduct();
        } else {
            keyDialog.setMaxNumber(StringHelp.formatDoubleCount(model.getCanInStockNum(AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES)));
            isShowStock = !AppPermissionHelps.actionCheckPermission("501125") && !model.isNoMainSpcProduct();
        }
        keyDialog.changeSceneType(SceneType.STOCK_QUERY)
                .creat(KeyBoardDialogType.POP)
                .setEtFirstSelected(true)
                .setFirstTitleLeftName(model.getGoodsNameMainLanguage())
                .setFirstTitleRightOldStockNum(isShowStock ? StringHelp.formatDoubleCount(model.getGoodsCount()) : "")
                .setSecondTitleLeftBottomNum(isShowStock ? StringHelp.formatDoubleCount(model.getGoodsCount()) : "")
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                        // An empty entry shows a mode-specific prompt and leaves the keypad open,
                        // because the dismiss comes only after this check.
                        String number = dialog.getSecondTitleLeftBottomNum();
                        if (StringHelp.isEmpty(number)) {
                            number = opDetail ? I18nUtils.getString(R.string.qing_shu_ru_bao_sun_shu_liang) : I18nUtils.getString(R.string.qing_shu_ru_pan_dian_shu_liang);
                            AppInfoUtils.toast(number);
                            return;
                        }
                        dialog.dismissWithAnimation();
                        // The dialog is already dismissed at this point, so a zero loss/overflow
                        // quantity closes it and shows only a toast. In count mode, zero is
                        // accepted and submitted.
                        double result = AmtHelps.strToBigDecimal(number).doubleValue();
                        if (result == 0 && opDetail) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.bao_sun_shu_liang_bu_neng_wei_ling));
                            return;
                        }
                        // The entered number becomes the count of a single cart line wrapping the
                        // database copy of the product.
                        List<CartProductModel> list = new ArrayList<>();
                        CartProductModel cartModel = new CartProductModel(result, model);
                        list.add(cartModel);
                        showStockCheckConfirmDialog(act, list, opDetail, listener);
                    }
                }).showWithDialog();
    }

    private static void showStockCheckConfirmDialog(BaseActivity act, List<CartProductModel> products, final boolean opDetail, final OnActionSuccessListener listener) {
        // An empty list shows a toast and submits nothing.
        if (products == null || products.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.toast_product_not_null));
            return;
        }
        // Loss/overflow asks for a reason through the cancel-reason dialog with code "04". It then
        // always submits with printing on and last set to false, using an empty reason if the
        // dialog returns no bean.
        if (opDetail) {
            DialogUtils.showCancelReasonDialog(act, "04", new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean appRemarkBean) {
                    String reason = appRemarkBean == null ? "" : appRemarkBean.remark;
                    submitStockCheck(act, products, opDetail, reason, true, false, listener);
                }
            });
        } else {
            // Count mode submits only when the dialog is not escaped, taking the print choice and
            // remark from the dialog.
            DialogUtils.showCheckStockDialog(act, new CheckHintDilog.ActionListener() {
                @Override
                public void action(boolean isEsc, boolean isPrint, String remark) {
                    if (!isEsc) {
                        submitStockCheck(act, products, opDetail, remark, isPrint, false, listener);
                    }
                }
            });
        }
    }

    /**
     * Same as the full form, with no success listener.
     */
    public static void submitStockCheck(final BaseActivity act, final List<CartProductModel> products, final boolean opDetail, String remark, final boolean isPrint, final boolean last) {
        submitStockCheck(act, products, opDetail, remark, isPrint, last, null);
    }

    /**
     * Shows the loading dialog, builds the request and sends it through takeStock. The callback
     * dismisses the loading dialog in every case, even for a null status. The last flag changes
     * which printout is made and which failures are reported.
     */
    public static void submitStockCheck(final BaseActivity act, final List<CartProductModel> products, final boolean opDetail, String remark, final boolean isPrint, final boolean last, final OnActionSuccessListener listener) {
        if (act == null || products == null || products.isEmpty()) {
            return;
        }
        //是否需要二次确认
        boolean needConfirm = isStockCheckNeedConfirm(opDetail);
        // The confirm setting is read once and used both in the request and, on success, in the
        // count printout.
        ChangeProductCountParams params = buildChangeProductCountParams(products, opDetail, remark, needConfirm);
        ActivityManager.getInstance().showDialog();
        final String shopRemark = remark;
        DataManager.getInstance().takeStock(opDetail, remark, params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus != null && httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    // orderNo stays 0 unless the server returns a Long, so the printout then shows
                    // "0" as the order number.
                    long orderNo = 0;
                    if (httpStatus.obj instanceof Long) {
                        orderNo = (long) httpStatus.obj;
                    }
                    // The count printout depends on isPrint, but the loss/overflow printout is
                    // made whenever the call succeeds, whatever isPrint is.
                    if (isPrint && !opDetail) {//盘点单打印
                        PrintManager.getInstance().printCheckGoodsInfo(products, orderNo + "", shopRemark, needConfirm);
                    } else if (opDetail) {//报损报溢单打印
                        PrintManager.getInstance().printsStrapGoodsInfo(products, orderNo + "", shopRemark, last);
                    }
                    // Posts a ProductUpdateMessage so stock shown elsewhere can refresh. The
                    // listener is then called only on success.
                    EventBusHelp.post(TAG + " 库存更新", new ProductUpdateMessage(true, false));
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (httpStatus != null) {
                    // On failure with last true, only code "500025" shows its message; with last
                    // false, every failure message is shown. A null status shows nothing.
                    if ("500025".equalsIgnoreCase(httpStatus.code) && last) {
                        AppInfoUtils.toast(httpStatus.msg);
                    } else if (!last) {
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 盘点/报损报溢操作是否需要二次确认
     *
     * @param opDetail true:报损报溢 ,false:盘点
     * @return false:则无需二次确认; true:需要二次确认
     */
    private static boolean isStockCheckNeedConfirm(boolean opDetail) {
        // Loss/overflow and counting check different VerifyAction entries. A missing menu entry
        // means no confirmation is needed.
        VerifyMenuModel verifyModel = ActivityManager.getInstance().getVerifyAction(opDetail ? VerifyAction.STRAP_REQUIRE_CONFRIM : VerifyAction.STOCK_CHECK_CONFRIM);
        return verifyModel != null && verifyModel.isShopConfirm();
    }

    /**
     * Builds the count request in four passes. Lines are grouped by product uuid; uuid groups are
     * merged by target goodsId; ids that appear directly in the list are set aside; the rest have
     * their database stock added. The mode then decides which remark, type and state fields are
     * filled.
     */
    private static ChangeProductCountParams buildChangeProductCountParams(List<CartProductModel> products, boolean opDetail, String remark, boolean needConfirm) {
        ChangeProductCountParams params = new ChangeProductCountParams();
        Map<String, ChangeProductCountParams.CountProduct> detailMap = new HashMap<>();
        // For isNoMainSpcProduct items, the target is the main spec goods and the count is
        // converted with getSpecStockConvert, e.g. 2 units with a convert of 6 become 12. For a
        // repeated uuid, incomeCount is assigned, not added, so the last line for that uuid sets
        // the value.
        for (CartProductModel model : products) {
            if (model == null || model.getProductModel() == null) {
                continue;
            }
            ProductModel product = model.getProductModel();
            ChangeProductCountParams.CountProduct countProduct = detailMap.get(product.getUuid());
            if (countProduct == null) {
                countProduct = new ChangeProductCountParams.CountProduct();
                countProduct.goodsId = product.isNoMainSpcProduct() ? product.getMainSpecGoodsId() : product.getId();
                detailMap.put(product.getUuid(), countProduct);
            }
            countProduct.incomeCount = product.isNoMainSpcProduct() ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(model.getCount()), product.getSpecStockConvert()).doubleValue() : model.getCount();
        }
        Set<Long> goodIdSet = new HashSet<>();//编辑商品id列表
        Map<Long, ChangeProductCountParams.CountProduct> countProductMap = new HashMap<>();//库存盘点对象指定goodsId
        // Entries from different uuids with the same goodsId are summed. For example, two spec
        // items both mapped to goodsId 100 with counts 12 and 3 send 15.
        for (String uuid : detailMap.keySet()) {
            ChangeProductCountParams.CountProduct product = detailMap.get(uuid);
            Long goodsId = product.goodsId;
            if (!countProductMap.containsKey(goodsId)) {
                countProductMap.put(goodsId, product);
            } else {
                //如果有相同的goodsId出现则数量相加(计量)
                countProductMap.get(goodsId).incomeCount += product.incomeCount;
            }
            goodIdSet.add(goodsId);
        }
        // Any goodsId matching a listed product's own getGoodsId is dropped from the set, leaving
        // only targets that were reached through the main-spec mapping alone.
        for (CartProductModel model : products) {
            ProductModel product = model == null ? null : model.getProductModel();
            if (product == null) {
                continue;
            }
            if (!goodIdSet.contains(product.getGoodsId())) {
                continue;
            }
            goodIdSet.remove(product.getGoodsId());
        }
        //剩余的商品ID再加上DB中的实时库存
        for (Long goodId : goodIdSet) {
            // For those remaining targets, the stored stock is added to the entered amount. For
            // example, if main goods 100 holds 20 in the database and the list holds only a spec
            // item converted to 12, the request carries 32. Ids not found in the database keep the
            // entered amount.
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(goodId);
            if (productModel != null && countProductMap.containsKey(goodId)) {
                countProductMap.get(goodId).incomeCount += productModel.getGoodsCount();
            }
        }
        params.detailList.addAll(countProductMap.values());
        // Count mode sends the remark, a checkType of "02" or "01" depending on permission
        // "501125", and a checkState of "01" or "02". Loss/overflow sends the remark as
        // scrapReason and a checkState of "11" or "12"; in both modes the choice follows
        // needConfirm.
        if (!opDetail) {
            params.remark = remark;
            params.checkType = AppPermissionHelps.actionCheckPermission("501125") ? "02" : "01";
            params.checkState = needConfirm ? "01" : "02";
        } else {
            params.checkState = needConfirm ? "11" : "12";
            params.scrapReason = remark;
        }
        return params;
    }

    /**
     * 部分商品需要进行验证（年龄限制）
     *
     * @param product 需要验证的商品
     * @return true:需要弹窗验证并阻断流程；false:无需弹窗
     */
    public static boolean checkAgeLimit(BaseActivity activity, ProductModel product, OnActionSuccessListener verifiedListener) {
        // Returns false, letting the caller continue, when it gets null arguments, when the cart
        // is not in ORDER_PRODUCT_SCENES, when isAgeLimit is not "1", or when the limit is 0 or
        // not above what is already verified. For example, with 18 verified, a 16 limit passes
        // straight through and a 21 limit opens the dialog. A true result means the caller must
        // stop; the flow resumes only through verifiedListener from onVerified.
        if (activity == null || product == null) {
            return false;
        }
        if (ShopCartManager.getInstance().getSceneType() != AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES) {
            return false;
        }
        if (!"1".equals(product.getIsAgeLimit())) {
            return false;
        }
        int ageLimit = getAgeLimit(product);
        if (ageLimit <= 0 || ageLimit <= verifiedAgeLimit) {
            return false;
        }
        //需要二次验证的情况
        ProductLimitVerityParams param = new ProductLimitVerityParams(product.getGoodsNameMainLanguage(), ageLimit, getAgeLimitBirthDate(ageLimit));
        ProductLimitVerityDialog dialog = new ProductLimitVerityDialog(param);
        dialog.setOnLimitVerityListener(new ProductLimitVerityDialog.OnLimitVerityListener() {
            @Override
            public void onVerified() {
                // Math.max keeps the highest level verified, so a later, lower-limit product
                // cannot lower it. A record is saved before the listener resumes the flow.
                verifiedAgeLimit = Math.max(verifiedAgeLimit, ageLimit);
                saveAgeLimitVerifyRecord(product, ageLimit);
                if (verifiedListener != null) {
                    verifiedListener.onSuccess();
                }
            }
        });
        dialog.show(activity);
        return true;
    }

    /**
     * Setting 0 makes every product with a positive age limit prompt again.
     */
    public static void resetAgeLimitVerify() {
        verifiedAgeLimit = 0;
    }

    /**
     * 获取商品年龄限制数量(json大于0才生效)
     *
     * @param product 产品对象
     * @return 需要限制的年龄数
     */
    public static int getAgeLimit(ProductModel product) {
        // Products without JSON, JSON without the key, and JSON that fails to parse all give 0,
        // which checkAgeLimit treats as no limit. Parse failures are also logged. optInt also
        // accepts a numeric string such as "18".
        if (product == null || TextUtils.isEmpty(product.getJsonData())) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(product.getJsonData());
            return jsonObject.optInt(AGE_LIMIT_KEY, 0);
        } catch (Exception e) {
            Log.e(TAG, "parse ageLimit failed, goodsId=" + product.getGoodsId(), e);
            return 0;
        }
    }

    /**
     * Today minus ageLimit years, formatted in the medium date style of the current app locale.
     * Calendar.add moves an invalid day, such as the 29th of February, to the last valid day of
     * that month.
     */
    private static String getAgeLimitBirthDate(int ageLimit) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -ageLimit);
        return DateFormat.getDateInstance(DateFormat.MEDIUM, I18nUtils.getCurrentLocale()).format(calendar.getTime());
    }

    /**
     * Saves an AppActionModel of type 17. The table id and action id come from the desk being
     * listened to: the order number when it is positive, otherwise the third-party order number.
     * The cashier is the login name, or empty with no user. The JSON holds goodsId and ageLimit;
     * if building it fails, the failure is logged and the record is saved without JSON.
     */
    private static void saveAgeLimitVerifyRecord(ProductModel product, int ageLimit) {
        AppActionModel action = new AppActionModel(17);
        DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getListenerDeskInfo();
        if (deskInfoModel != null) {
            action.setTalvatiaTableId(deskInfoModel.getTermId());
            action.setActionId(deskInfoModel.getOrderNo() > 0 ? String.valueOf(deskInfoModel.getOrderNo()) : deskInfoModel.getThirdOrderNo());
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        action.setCashierId(userModel == null ? "" : userModel.getLoginName());
        action.setMsg(I18nUtils.getString(R.string.shang_pin_nian_ling_yan_zheng_k, product.getGoodsName(), ageLimit));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goodsId", product.getGoodsId());
            jsonObject.put(AGE_LIMIT_KEY, ageLimit);
            action.setJson(jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "build ageLimit verify record failed, goodsId=" + product.getGoodsId(), e);
        }
        SqliteProductManager.getInstance().saveOrUpdateAppActionModel(action);
    }

    /**
     * 判断商品是否可买
     */
    public static boolean isCanBuy(ProductModel model) {
        // isProductExpire returning false blocks the sale with an over-time toast, for packages
        // and plain products alike. Packages are further checked item by item.
        if (model.isPackage()) {
            if (!PromotionHelp.isProductExpire(model)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.package_sell_over_time));
                return false;
            }
            // The package JSON is parsed first so that getSpecList holds the package's spec groups
            // and their items.
            model.parsePckJSON();
            StringBuffer sb = new StringBuffer();
            for (ProductSpecModel specModel : model.getSpecList()) {
                // Only groups the buyer must take are checked. A sold-out item in an optional
                // group does not block the package.
                if (!specModel.isMust()) {
                    continue;
                }
                for (SpecItemModel item : specModel.getSpecItemList()) {
                    ProductModel p = item.productModel;
                    if (p != null && p.isNotSell()) {
                        // Names are joined by newlines into one toast, with no newline before the
                        // first name.
                        if (sb.length() > 1) {
                            sb.append("\n");
                        }
                        sb.append(p.getProductSpecName()).append(I18nUtils.getString(R.string.x_sell_out));
                    }
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                AppInfoUtils.toast(sb.toString());
                return false;
            }
        } else {
            if (!PromotionHelp.isProductExpire(model)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.product_sell_over_time));
                return false;
            }
        }
        return true;
    }

    /**
     * 判断商品可买
     *
     * @return true 可买，false不可
     */
    public static boolean isItemCanBuy(ProductModel product) {
        // Unlike isCanBuy, this checks only the items actually selected, and only for packages.
        // Non-packages always return true, with no expiry check.
        if (product.isPackage()) {
            // A package with no selection map is blocked with a toast.
            if (product.getSelectSpecItems() == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_tao_can_shang_pin_xia_mei_you_shang_pin_dqing_lian_xi_men_dian_guan_li_yuan_e));
                return false;
            }
            StringBuffer sb = new StringBuffer();
            Collection<List<SpecItemModel>> itemSet = product.getSelectSpecItems().values();
            for (List<SpecItemModel> list : itemSet) {
                for (final SpecItemModel itemModel : list) {
                    ProductModel p = itemModel.productModel;
                    if (p != null && p.isNotSell()) {
                        if (sb.length() > 1) {
                            sb.append("\n");
                        }
                        sb.append(p.getProductSpecName()).append(I18nUtils.getString(R.string.x_sell_out));
                    }
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                AppInfoUtils.toast(sb.toString());
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the element of the list that equals the given item, which may be a different
     * instance than the argument. Gives null for a null or empty list or when nothing matches.
     */
    public static SpecItemModel specItemsFindModel(List<SpecItemModel> specItems, SpecItemModel specItemModel) {
        if (specItems == null || specItems.size() < 1) {
            return null;
        }
        int index = specItems.indexOf(specItemModel);
        if (index < 0 || index >= specItems.size()) {
            return null;
        }
        return specItems.get(index);

    }


    /**
     * @return true:存在 false:不存在
     */
    public static boolean isSpecItemsExists(List<SpecItemModel> specItems, long specDetailId) {
        // True when at least one item carries the given spec detail id.
        return getSelectSpecItemsBySpecDetailId(specItems, specDetailId) != null;
    }


    /**
     * Returns null, not an empty list, when the input is null or empty or when nothing matches.
     * Otherwise it returns every matching item in list order.
     */
    public static List<SpecItemModel> getSelectSpecItemsBySpecDetailId(List<SpecItemModel> specItems, long specDetailId) {
        List<SpecItemModel> items = null;
        if (specItems == null || specItems.isEmpty()) {
            return items;
        }
        for (SpecItemModel itemModel : specItems) {
            if (itemModel.getSpecDetailId() == specDetailId) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(itemModel);
            }
        }
        return items;
    }


    /**
     * A spec that is fixed-selected and not repeat-selectable always yields an empty list,
     * whatever is stored. For other specs, the result is the list stored in the product's
     * selection map for that spec id, so changes to it change the selection itself; when none is
     * stored, a new empty list is returned.
     */
    public static List<SpecItemModel> showSpecSelectList(ProductModel model, ProductSpecModel specModel) {
        List<SpecItemModel> list = null;
        if (specModel.isFixSelected() && !specModel.isRepeatSelect()) {//不允许多选，但是固定选中

        } else {
            list = model.getSelectSpecItems().get(specModel.getSpecId());
        }
        if (list == null) {
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * Finds the spec and item by position; an index out of range throws IndexOutOfBoundsException.
     */
    public static void specItemCountUpdate(int type, ProductModel model, int specIndex, int specItemIndex) {
        ProductSpecModel specModel = model.getSpecList().get(specIndex);
        SpecItemModel specItems = specModel.getSpecItemList().get(specItemIndex);
        specItemCountUpdate(type, model, specModel, specItems);
    }

    /**
     * A sold-out item shows a toast and leaves the selection unchanged. Otherwise the item's count
     * is clamped to between 0 and getItemMaxCount and the linked product's uuid is refreshed. The
     * selection is then rebalanced with the list stored for this spec; if the spec has no stored
     * list, nothing more changes.
     */
    public static void specItemCountUpdate(int type, ProductModel model, ProductSpecModel specModel, SpecItemModel itemModel) {
        if (itemModel.isOverSell) {
            AppInfoUtils.toast(itemModel.getDetailDescMainLanguage() + I18nUtils.getString(R.string.yi_bei_gu_qing_le_i));
            return;
        }
        if (itemModel.count < 0) {
            itemModel.count = 0;
        }
        if (itemModel.count >= specModel.getItemMaxCount()) {
            itemModel.count = specModel.getItemMaxCount();
        }
        if (itemModel.productModel != null) {
            itemModel.productModel.refreshUUID(0);
        }
        List<SpecItemModel> currentCache = model.getSelectSpecItems().get(specModel.getSpecId());
        specItemCountUpdate(type, specModel, currentCache, itemModel);
    }

    /**
     * Rebalances one spec's selected list around itemModel and stores the total in
     * specModel.currentCount.
     */
    private static void specItemCountUpdate(int type, ProductSpecModel specModel, List<SpecItemModel> currentList, SpecItemModel itemModel) {
        if (currentList == null) {
            return;
        }
        int maxAble = specModel.getMaxCount();//允许选择的最大数量
        int currentSelect = 0;//当前选中数量
        boolean isExist = false;//当前项是否仍在列表中
        if (itemModel != null) {
            // A newly picked item enters at the front with a count of 1.
            if (!currentList.contains(itemModel)) {//不包含则添加
                itemModel.count = 1;
                currentList.add(0, itemModel);//单条数据放第一位
                isExist = true;
            } else {//包含则判断是否移除
                // Type 0 clears an already selected item only while the list holds more entries
                // than getMinCount. An item whose count is already 0 is removed even at the
                // minimum.
                if (type == 0 && currentList.size() > specModel.getMinCount()) {//已选数量大于最小数量时可移除
                    itemModel.count = 0;
                }
                if (itemModel.count == 0) {
                    currentList.remove(itemModel);
                } else {
                    isExist = true;
                }
            }
            // The changed item's count is counted first, so the items that follow are trimmed
            // around it.
            currentSelect = (int) itemModel.count;
        }
        Iterator<SpecItemModel> iterator = currentList.iterator();
        while (iterator.hasNext()) {
            SpecItemModel otherItemModel = iterator.next();
            if (isExist && otherItemModel.equals(itemModel)) {
                //上面已计入
                continue;
            }
            // With single choice, every other item is removed, leaving at most the changed one.
            if (!specModel.isMultiChoice()) {//不允许多选,第一次单个多选后切换单选，需要把以前多选的移除
                iterator.remove();
                continue;
            } else {//允许多选
                // With multiple choice, others are kept in list order until the total reaches
                // getMaxCount. For example, with a max of 3, the item at 2, A at 2 and B at 1, A
                // is cut to 1, the total becomes 3 and B is removed.
                if (otherItemModel.count <= 0 || currentSelect >= maxAble) {
                    iterator.remove();
                    continue;
                } else {//未达到最大值
                    if (currentSelect + otherItemModel.count > maxAble) {//加法累计大于最大可选数量
                        otherItemModel.count = maxAble - currentSelect;
                    }
                    currentSelect += (int) otherItemModel.count;
                    continue;
                }
            }
        }
        specModel.currentCount = currentSelect;
    }


    /**
     * Parent products and packages open a QR info dialog of their own type. In the retail app,
     * child products (parentGoodsId above 0) open the QR edit dialog and all others open the
     * no-barcode product dialog. Otherwise, full product data is fetched with a loading dialog and
     * AddNewProductActivity is opened with the result, or the failure message is shown.
     */
    public static void prouctEditAction(BaseActivity activity, ProductModel model, int index) {
        if (model.isParentProduct()) {
            DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.ProductEditInfo, model.getGoodsId()));
            return;
        }
        if (model.isPackage()) {
            DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.ProductEditPackage, model.getGoodsId()));
            return;
        }
        if (SettingConst.isRetailApp) {
            if (model.getParentGoodsId() > 0) {
                DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.ProductEditInfo, model.getGoodsId()));
                return;
            } else {
                DialogUtils.showAddNoBarcodeProductDialog(activity, model, null);
                return;
            }
        }
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().querySpProductInfo(model.getGoodsId(), new OnDataListener<AddProductData>() {
            @Override
            public void callBack(HttpStatus<AddProductData> httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    activity.startActivity(AddNewProductActivity.class, httpStatus.obj);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });

    }

    /**
     * Same as the full form, with no listener.
     */
    public static void prouctEditPriceAction(final BaseActivity activity, final ProductModel model, final RecyclerView.Adapter productAdapter, final int index) {
        prouctEditPriceAction(activity, model, productAdapter, index, null);
    }

    /**
     * Retail business users get the quick edit dialog. Others get the price dialog, whose result
     * is copied into the shown model only when the goodsIds match. The row is refreshed in both
     * cases, and any exception during this is only printed.
     */
    public static void prouctEditPriceAction(final BaseActivity activity, final ProductModel model, final RecyclerView.Adapter productAdapter, final int index, final OnProductPriceActionListener listener) {
        if (activity == null || model == null) {
            return;
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (userModel.isRetailBusi()) {
            showRetailQuickEditPriceDialog(activity, model, productAdapter, index, listener);
            return;
        }
        DialogUtils.showProductEditPrice(activity, model.getGoodsId(), new ProductPriceDialog.OnProductEditPriceListener() {
            @Override
            public void onEditProductPrice(ProductModel newModel) {
                try {
                    if (model.getGoodsId() == newModel.getGoodsId()) {
                        //实体相同
                        model.setDiscountPrice(newModel.getDiscountPrice());
                        model.setCashierDisAmt(newModel.getCashierDisAmt());
                        model.setMemberPrice(newModel.getMemberPrice());
                        model.setJsonNoParse(newModel.getJson());
                    }
                    productAdapter.notifyItemChanged(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parent products and packages get no quick edit dialog. Both the adapter and the listener may
     * be null; the row refresh runs before the listener.
     */
    private static void showRetailQuickEditPriceDialog(BaseActivity activity, ProductModel model, RecyclerView.Adapter productAdapter, int index, OnProductPriceActionListener listener) {
        if (model.isParentProduct() || model.isPackage()) {
            return;
        }
        RetailQuickEditPriceDialog dialog = new RetailQuickEditPriceDialog(activity);
        dialog.setData(model);
        dialog.setOnSaveListener(new RetailQuickEditPriceDialog.OnSaveListener() {
            @Override
            public void onSave(ProductModel newModel, boolean isModify) {
                if (productAdapter != null) {
                    productAdapter.notifyItemChanged(index);
                }
                if (listener != null) {
                    listener.onRetailQuickEditSave(newModel, isModify);
                }
            }
        });
        dialog.show();
    }

    /**
     * A product that is already not sellable is sent straight to the server with "0" and -1, with
     * no dialog. Any other product opens the sell dialog, which refreshes the row when it reports
     * new data.
     */
    public static void prouctSellOutAction(ProductModel model, boolean last, final RecyclerView.Adapter productAdapter, final int index) {
        if (model.isNotSell()) {
            sellOutProduct(model, "0", -1, productAdapter, index);
        } else {
            ProductSellDialog dialog = new ProductSellDialog(model, last);
            dialog.setOnRefreshDataListener(new OnRefreshDataListener() {
                @Override
                public void onRefreshData() {
                    productAdapter.notifyItemChanged(index);
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the same flow with last set to true.
     */
    public static void productSellCount(ProductModel model, final RecyclerView.Adapter productAdapter, final int index) {
        prouctSellOutAction(model, true, productAdapter, index);
    }

    /**
     * The server message is shown whether the call succeeds or fails, but the row is refreshed
     * only on success.
     */
    public static void sellOutProduct(ProductModel model, final String sellOut, double count, final RecyclerView.Adapter productAdapter, final int index) {
        DataManager.getInstance().sellOutProduct(model, sellOut, count, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        productAdapter.notifyItemChanged(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppInfoUtils.toast(httpStatus.msg);
            }
        });
    }

    /**
     * Shows the cashier price, and when the extra price is above 0 also shows it after a "+"
     * followed by a label string. Both amounts are formatted from fen values.
     */
    public static String showPriceText(ProductModel model) {
        String pint;
        if (model.getGoodsExtraDisPrice() > 0) {
            pint = StringHelp.formatMoneyFen(model.getCashierDisAmt()) + "+" + StringHelp.formatMoneyFen(model.getGoodsExtraDisPrice()) + I18nUtils.getString(R.string.zuo_fa_3);
        } else {
            pint = StringHelp.formatMoneyFen(model.getCashierDisAmt());
        }
        return pint;
    }

    /**
     * Same layout as the ProductModel form, but takes the price from getCashierDisPrice.
     */
    public static String showPriceText(OrderProductModel model) {
        String pint;
        if (model.getGoodsExtraDisPrice() > 0) {
            pint = StringHelp.formatMoneyFen(model.getCashierDisPrice()) + "+" + StringHelp.formatMoneyFen(model.getGoodsExtraDisPrice()) + I18nUtils.getString(R.string.zuo_fa_3);
        } else {
            pint = StringHelp.formatMoneyFen(model.getCashierDisPrice());
        }
        return pint;
    }

    /**
     * Change-price products show only a fixed label. Parents get a suffix string, and others get
     * "/unit" when a unit exists and showUnit is true. Without tax display, this uses the discount
     * price. With tax display, it uses the pre-tax price and adds the post-tax text through
     * StringHelp.hignStr with black and 10. The tax prices are those set by updateProductTaxFee.
     */
    public static CharSequence showItemPriceText(ProductModel model, boolean showUnit) {
        if (model.isChangePriceProduct()) {
            return I18nUtils.getString(R.string.product_time_price);
        }
        String showPriceStr = "";
        String unitName = model.getStockUnitMainLanguage();
        if (!SettingConst.showTaxPrice) {//未开启含税价格显示
            if (model.isParentProduct()) {
                showPriceStr = StringHelp.formatSymbolMoneyFen(model.getDiscountPrice()) + I18nUtils.getString(R.string.qi_2);
            } else if (!TextUtils.isEmpty(unitName) && showUnit) {
                showPriceStr = StringHelp.formatSymbolMoneyFen(model.getDiscountPrice()) + "/" + unitName;
            } else {
                showPriceStr = StringHelp.formatSymbolMoneyFen(model.getDiscountPrice());
            }
            return showPriceStr;
        }
        SpannableStringBuilder priceTaxs = new SpannableStringBuilder();
        if (model.isParentProduct()) {
            priceTaxs.append(StringHelp.formatSymbolMoneyFen(model.getTaxBefourPrice())).append(I18nUtils.getString(R.string.qi_2));
        } else if (!TextUtils.isEmpty(unitName) && showUnit) {
            priceTaxs.append(StringHelp.formatSymbolMoneyFen(model.getTaxBefourPrice()) + "/" + unitName);
        } else {
            priceTaxs.append(StringHelp.formatSymbolMoneyFen(model.getTaxBefourPrice()));
        }

        String postTax = I18nUtils.getString(R.string.ohan_shui) + StringHelp.formatSymbolMoneyFen(model.getTaxAfterPrice()) + ")";
        StringHelp.hignStr(priceTaxs, postTax, Color.BLACK, 10);

        return priceTaxs;
    }


    /**
     * Fixed-price goods show nothing. With both a member price and points, the points are added
     * only if the formatted price is at most 6 characters long, e.g. a 6-character price gets them
     * and a 7-character one does not.
     */
    public static String showMemberPriceStr(ProductModel model) {
        if (model.isFixedPriceGoods()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (model.hasMemberPrice() && model.hasMemberPoint()) {
            sb.append("");
            sb.append(StringHelp.formatSimpleSymbolFen(model.getMemberPrice()));

            if (sb.length() <= 6) {
                sb.append(" +");
                sb.append(model.getMemberPoints());
                sb.append(I18nUtils.getString(R.string.ji_fen));
            }
        } else if (model.hasMemberPrice()) {
            sb.append("");
            sb.append(StringHelp.formatSimpleSymbolFen(model.getMemberPrice()));
            sb.append("");
        } else if (model.hasMemberPoint()) {
            sb.append("");
            sb.append(model.getMemberPoints());
            sb.append(I18nUtils.getString(R.string.ji_fen));
        }
        return sb.toString();
    }


    public static boolean veritySpecModel(ProductModel product) {
        // Products without a spec relation, packages, and products with no spec list or no
        // selection pass without checks. A product with nothing selected therefore passes even if
        // a spec has a minimum.
        if (!product.isHasSpecRelate() || product.isPackage() || product.getSpecList() == null || product.getSpecList().isEmpty() || product.getSelectSpecItems().isEmpty()) {//规格为null或空时，不做判断
            return true;
        }
        for (ProductSpecModel specModel : product.getSpecList()) {
            if (specModel.getMinCount() <= 0) {//规格最小选择数量，不限制
                continue;
            }
            // Sums the counts selected for each spec with a positive minimum. The first spec that
            // falls short shows its shortfall and fails the check, e.g. a minimum of 2 with one
            // item at count 1 reports 1 more needed.
            List<SpecItemModel> selectItems = product.getSelectSpecItems().get(specModel.getSpecId());
            int hasSelect = 0;
            if (selectItems != null && !selectItems.isEmpty()) {
                for (SpecItemModel selectModel : selectItems) {
                    hasSelect += (int) selectModel.count;
                }
            }
            int moreThan = specModel.getMinCount() - hasSelect;
            if (hasSelect < specModel.getMinCount()) {
                AppInfoUtils.toast(specModel.getSpecNameMainLanguage() + I18nUtils.getString(R.string.xu_yao_zai_jia_gou_b) + moreThan + I18nUtils.getString(R.string.fen));
                return false;
            }
        }
        return true;
    }

    //是否是费用商品
    public static boolean isFeeProduct(String goodsType) {
        // Exact, case-sensitive match against the listed type codes; null or empty gives false.
        if (TextUtils.isEmpty(goodsType)) {
            return false;
        }
        switch (goodsType) {
            case "CUS_NEW_TAXFEE":
            case "CUS_NAFREE_TAXFEE":
            case "CUS_TAXFEE":
            case "CUS_SERVICE_FEE":
            case "CUS_PACKING_FEE":
            case "CUS_SURCHARGE":
            case "CUS_MINCOST":
            case "GOODS_SERVICE_TIP":
            case "CUS_TIMEFEE":
            case "CUS_SERFEE":
                return true;
        }
        return false;
    }


    /**
     * Uses 0 as the related goods id, so only goodsId can match the lists.
     */
    public static boolean isUseProductList(ServiceChargeModel model, long goodsId) {
        return isUseProductList(model, goodsId, 0);
    }

    /**
     * @param goodsId      当前商品的id
     * @param relateGoodsId 当前商品关联id
     * @return true :使用其服务费；false:不支持服务费
     * 从服务费中查找当前显示的商品，并判断当前商品是否支持其服务费
     */
    public static boolean isUseProductList(ServiceChargeModel serviceModel, long goodsId, long relateGoodsId) {
        boolean isBlackList = "01".equals(serviceModel.getGoodsScope());//指定范围适用
        boolean isWhiteList = "02".equals(serviceModel.getGoodsScope());//指定范围不适用
        boolean scopeType = serviceModel.isProductTypeMode();
        // Under scope "01", a goods id on the black list excludes the product before any other
        // rule. Scope "00" then applies the charge to everything.
        if (isBlackList && serviceModel.isHasBlackGoods() && serviceModel.getChargeBlackGoodsList().contains(goodsId)) {
            return false;
        }
        if ("00".equals(serviceModel.getGoodsScope())) {
            return true;
        }
        List<Long> chargeBlack = serviceModel.getChargeBlackGoodsList();
        // In type mode, the product's bound type ids are compared with the charge's type list.
        // Under "01", a match is required and a black-listed goodsId or relateGoodsId then
        // excludes the product. Under "02", with a match the result is whether either id is on the
        // black list; without one it falls through to true.
        if (scopeType) {//商品类别模式
            List<Long> productTypeIds = SqliteProductManager.getInstance().getBindProductTypeIdsByProductId(goodsId);
            if (isBlackList) {
                if (!ArrayUtils.setContains(productTypeIds, serviceModel.getChargeTypeList())) {//不包含则不支持
                    return false;
                } else {//包含时需要判断是否存在黑名单商品中
                    //已经存在则不支持
                    return !chargeBlack.contains(goodsId) && !chargeBlack.contains(relateGoodsId);
                }
            } else if (isWhiteList) {
                if (!ArrayUtils.setContains(productTypeIds, serviceModel.getChargeTypeList())) {//不包含则都支持

                } else {
                    return chargeBlack.contains(goodsId) || chargeBlack.contains(relateGoodsId);
                }
            }
        } else {//商品模式
            // In goods mode, "01" requires goodsId or relateGoodsId to be in the charge goods
            // list, and "02" excludes them. Any other scope value gives true.
            if (isBlackList && !(ArrayUtils.setContains(serviceModel.getChargeGoodsList(), goodsId) || ArrayUtils.setContains(serviceModel.getChargeGoodsList(), relateGoodsId))) {
                return false;
            } else if (isWhiteList && (ArrayUtils.setContains(serviceModel.getChargeGoodsList(), goodsId) || ArrayUtils.setContains(serviceModel.getChargeGoodsList(), relateGoodsId))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isShowInfo(ProductModel product) {
        // Any employee commission info for the goods id shows the info view, whatever the product
        // type. After that, packages follow isPckOption. Change-price products, parents, and
        // spec-related products that must choose a spec also show it.
        if (!CommissionDataManager.getInstance().getGoodsEmployeeInfoList(0, product.getGoodsId()).isEmpty()) {
            return true;
        }
        if (product.isPackage()) {
            return product.isPckOption();
        } else if (product.isChangePriceProduct()) {
            return true;
        } else if (product.isParentProduct()) {
            return true;
        } else if (product.isHasSpecRelate() && product.isMustSelectSpec()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是临时商品 (固定商品或者自建商品)
     */
    public static boolean isTempProduct(OrderProductModel product) {
        // Any product with a non-empty detail type is never temporary. Otherwise it matches either
        // the single temp goods id or one of the fixed temp goods ids.
        if (!TextUtils.isEmpty(product.getDetailType())) {
            return false;
        }
        boolean result = false;
        //自建商品ID
        if (product.getGoodsId() == SqliteProductManager.getInstance().getTempGoodsId()) {
            return true;
        }
        long[] fixGoods = SqliteProductManager.getInstance().getFixedTempGoodsId();
        if (fixGoods != null && ArrayUtils.arrayContains(fixGoods, product.getGoodsId())) {
            return true;
        }
        return result;
    }

    public static List<Long> getTaxGoodsIdList(long goodsId, List<TaxInfo> taxInfos) {
        // For each tax, adds its taxTypeId when its goods list holds goodsId. Only if that fails
        // are the detail entries checked, adding the taxTypeId once for each detail whose
        // taxTypeId equals goodsId, so the same id can appear more than once. Null or empty input
        // gives a new empty list.
        if (taxInfos == null || taxInfos.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<Long> ids = new ArrayList<>(taxInfos.size());
        for (TaxInfo taxInfo : taxInfos) {
            if (taxInfo.getGoodsIdList() != null && !taxInfo.getGoodsIdList().isEmpty() && taxInfo.getGoodsIdList().contains(goodsId)) {//费用的适用类型
                ids.add(Long.valueOf(taxInfo.getTaxTypeId()));
            } else if (taxInfo.getTaxDetailInfoList() != null && !taxInfo.getTaxDetailInfoList().isEmpty()) {
                for (TaxDetailInfo detailInfo : taxInfo.getTaxDetailInfoList()) {
                    if (detailInfo.getTaxTypeId() != null && detailInfo.getTaxTypeId() == goodsId) {
                        ids.add(Long.valueOf(taxInfo.getTaxTypeId()));
                    }
                }
            }
        }
        return ids;
    }

    /**
     * 计算并更新含税/不含税金额
     */
    public static List<ProductModel> updateProductTaxFee(List<ProductModel> products) {
        // Without tax display or with an empty list, the list is returned untouched. Otherwise
        // each product's before-tax and after-tax prices are set in place and the same list is
        // returned.
        if (!SettingConst.showTaxPrice) {
            return products;
        }
        if (products == null || products.isEmpty()) {
            return products;
        }
        HashMap<Long, ServiceChargeModel> taxFreeMap = SqliteProductManager.getInstance().getShopTaxFreeMap();
        List<ServiceChargeModel> taxFrees = new ArrayList<>();
        if (taxFreeMap != null && !taxFreeMap.isEmpty()) {
            // If reading the user's holidays throws, holidays stays null and
            // isServiceChargeSupport is called with null.
            List<String> holidays = null;
            try {
                holidays = LoginCtrl.getInstance().getUserModel().getHolidays();
            } catch (Exception e) {
            }
            for (ServiceChargeModel temp : taxFreeMap.values()) {
                // Only fee type "02" charges that isServiceChargeSupport accepts are applied.
                if (!"02".equals(temp.getFeeType())) {
                    continue;
                }
                if (!PromotionHelp.isServiceChargeSupport(temp, holidays)) {
                    continue;
                }
                taxFrees.add(temp);
            }
        }
        //计算含税价格
        for (ProductModel product : products) {
            // Both tax prices start at the discount price, so a product with no applicable charge
            // gets that price for both.
            long goodsId = product.getGoodsId();
            long relateGoodsId = product.getRelateGoodsId();
            long taxPrice1 = product.getDiscountPrice();
            long taxPrice2 = product.getDiscountPrice();
            long discountPrice = product.getDiscountPrice();
            for (ServiceChargeModel service : taxFrees) {
                if (!isUseProductList(service, goodsId, relateGoodsId)) {
                    continue;
                }
                double serviceValue = service.getChargeScale();//服务费税率(100%)
                // Charges with a zero or negative rate are skipped.
                if (serviceValue <= 0) {
                    continue;
                }
                String type = service.getTaxType();
                // Type "01" works back from the discount price and rounds half up to whole units,
                // e.g. 1100 at a 10 rate gives 1100*100/110 = 1000. Since it always starts from
                // the discount price, only the last matching "01" charge takes effect.
                if ("01".equals(type)) {//反算不含税价格
                    taxPrice1 = BigDecimal.valueOf(discountPrice).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(serviceValue + 100.0), 0, RoundingMode.HALF_UP).longValue();
                } else if ("02".equals(type)) {
                    // Type "02" adds the rate on top, rounded half up. With isCollTax "1", charges
                    // compound, e.g. 1000 at 10 then 5 gives 1100 then 1155. Any other value
                    // restarts from the discount price, so 1000 at 10 then 5 ends at 1050.
                    if (!"1".equals(service.getIsCollTax())) {
                        taxPrice2 = discountPrice;
                    }
                    taxPrice2 += BigDecimal.valueOf(taxPrice2).multiply(BigDecimal.valueOf(serviceValue)).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
                }

            }
            //不含税/含税金额
            product.setTaxBefourPrice(taxPrice1);
            product.setTaxAfterPrice(taxPrice2);
        }
        return products;
    }

    /**
     * 验证提交操作完成后的回调函数
     */
    public interface OnActionSuccessListener {
        //操作成功后回调
        void onSuccess();
    }

    /**
     * Called after a retail quick price edit is saved and the row has been refreshed, with the
     * dialog's model and whether it reported a change.
     */
    public interface OnProductPriceActionListener {
        void onRetailQuickEditSave(ProductModel model, boolean isModify);
    }
}
