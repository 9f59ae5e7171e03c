/*
 * Shows a full-screen dialog for quickly editing one product's retail price, member price and
 * stock count, with an on-screen numeric keyboard. The keyboard drives one field at a time. A text
 * watcher on the price keeps the gross-profit and discount-rate readouts current, and typing a
 * discount rate rewrites the price. On save, price changes go to the server first and a count
 * change follows in the same callback chain. Each server success is mirrored into the product
 * model, its JSON copy and the local SQLite store, then the listener is told and the dialog
 * closes.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.device.barcode.manager.BarcodeBalanceManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.CashierInfo;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.QuickModifyStockParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds the product being edited and a shared ProductAmtCale that converts between the original
 * price, the current price and the discount rate.
 */
public class RetailQuickEditPriceDialog extends BaseDialog implements View.OnClickListener {

    private ProductModel productModel;
    private TextView nameTv;
    private TextView oldPriceTv;
    private EditText priceEt;
    private EditText discountRateTv;
    private EditText memberPriceEt;
    private EditText countEt;
    private TextView purchasePriceTv;
    private TextView grossProfitRateTv;
    private NumKeyboardView numKeyboardView;
    // Set while the price is rewritten from the discount rate, so the rate isn't recomputed from the price
    private boolean updatingPriceFromDiscount;
    private final ProductAmtCale productAmtCale = new ProductAmtCale();

    private OnSaveListener onSaveListener;

    /**
     * Passes the fullDialog style to BaseDialog and sets its isFullWindow and hasInputEdit flags.
     */
    public RetailQuickEditPriceDialog(Context context) {
        super(context, R.style.fullDialog);
        isFullWindow = true;
        hasInputEdit = true;
    }

    /**
     * Views exist only after onCreate, so a non-null nameTv means the screen can be refreshed now;
     * otherwise onCreate calls initData itself.
     */
    public void setData(ProductModel productModel) {
        this.productModel = productModel;
        if (nameTv != null) {
            initData();
        }
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_retail_quick_edit_price);
        initViews();
        initData();
    }

    private void initViews() {
        nameTv = findViewById(R.id.nameTv);
        oldPriceTv = findViewById(R.id.oldPriceTv);
        priceEt = findViewById(R.id.priceEt);
        discountRateTv = findViewById(R.id.discountRateTv);
        memberPriceEt = findViewById(R.id.memberPriceEt);
        countEt = findViewById(R.id.countEt);
        // The count field is read-only in the retail app and is greyed to show it.
        countEt.setEnabled(!SettingConst.isRetailApp);
        if (!countEt.isEnabled()) {
            countEt.setTextColor(getContext().getResources().getColor(R.color.gray_60));
        }
        purchasePriceTv = findViewById(R.id.purchasePriceTv);
        grossProfitRateTv = findViewById(R.id.grossProfitRateTv);
        numKeyboardView = findViewById(R.id.numKeyboardView);
        TextView priceTitleTv = findViewById(R.id.priceTitleTv);
        priceTitleTv.setText(getRequiredTitle(I18nUtils.getString(R.string.ling_shou_jia_b)));

        findViewById(R.id.closeIv).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.savePrintBtn).setOnClickListener(this);
        priceEt.setOnClickListener(this);
        discountRateTv.setOnClickListener(this);
        memberPriceEt.setOnClickListener(this);
        countEt.setOnClickListener(this);

        numKeyboardView.initView();
        // The watcher fires synchronously on every price edit, including programmatic setText
        // calls, so the guard flag decides whether the discount rate is recomputed.
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateGrossProfitRate();
                if (!updatingPriceFromDiscount) {
                    updateDiscountRate();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Prefixes the title with an asterisk and colours only that first character (span 0 to 1) red
     * to mark the field as required.
     */
    private Spannable getRequiredTitle(String title) {
        String text = "*" + title;
        Spannable spannable =  new SpannableString(text);
        int color = Color.RED;
        spannable.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns early until a product is set. It fills every field from the model, then selects the
     * price field on the keyboard and computes both derived rates.
     */
    private void initData() {
        if (productModel == null) {
            return;
        }
        nameTv.setText(productModel.getGoodsNameMainLanguage());
        // The original price is shown separately so the discount rate always has a fixed base
        // while the price field changes.
        oldPriceTv.setText(StringHelp.formatSymbolMoneyFen(productModel.getDiscountPrice()));
        productAmtCale.setProductAmt(BigDecimal.valueOf(productModel.getDiscountPrice()));
        priceEt.setText(StringHelp.formatMoneyFen(productModel.getDiscountPrice()));
        memberPriceEt.setText(productModel.getMemberPrice() > 0 ? StringHelp.formatMoneyFen(productModel.getMemberPrice()) : "");
        // A null goods count would throw here when Double.valueOf unboxes it.
        countEt.setText(StringHelp.formatDoubleCount(Double.valueOf(productModel.getGoodsCount())));
        purchasePriceTv.setText(StringHelp.formatMoneyFen(productModel.getPurchasePrice()));
        bindKeyboard(priceEt, KeyboardConfig.TextInputType.AMT);
        updateDiscountRate();
        updateGrossProfitRate();
    }

    private void bindKeyboard(EditText target, KeyboardConfig.TextInputType inputType) {
        bindKeyboard(target, inputType, null);
    }

    /**
     * Resets the shared keyboard config on each bind so no limit or listener from the previously
     * edited field carries over. AMT is capped at 99999999.99 and INT at 999. COUNT keeps whatever
     * limit reset leaves.
     */
    private void bindKeyboard(EditText target, KeyboardConfig.TextInputType inputType, OnKeyboardListener listener) {
        KeyboardConfig config = numKeyboardView.getConfig();
        config.reset()
                .setInputType(inputType)
                .setFirstInputClear(true)
                .setShowConfirm(false);
        if (inputType == KeyboardConfig.TextInputType.AMT) {
            config.setMaxValue("99999999.99");
        } else if (inputType == KeyboardConfig.TextInputType.INT) {
            config.setMaxValue("999");
        }
        updateInputSelected(target);
        // Keystrokes from now on go to target, and the optional listener is notified of each value
        // change.
        numKeyboardView.setListenerTextView(target, listener);
    }

    private void updateInputSelected(EditText target) {
        updateInputSelected(priceEt, target);
        updateInputSelected(discountRateTv, target);
        updateInputSelected(memberPriceEt, target);
        updateInputSelected(countEt, target);
    }

    /**
     * Highlights only the field that equals target and resets the others, so exactly one of the
     * four inputs looks active.
     */
    private void updateInputSelected(EditText view, EditText target) {
        if (view == null) {
            return;
        }
        boolean selected = view == target;
        view.setSelected(selected);
        view.setBackgroundResource(selected ? R.drawable.et_selected : R.drawable.et_unselected);
    }

    /**
     * Computes the margin as a percentage of the typed price. For example, price 1000 and purchase
     * price 600 give (1000 - 600) * 100 / 1000 = 40, shown as "40.00%".
     */
    private void updateGrossProfitRate() {
        if (grossProfitRateTv == null || productModel == null) {
            return;
        }
        double currentPrice = StringHelp.yuanFormatFen(priceEt.getText().toString());
        double purchasePrice = productModel.getPurchasePrice();
        // A zero, negative or unparsable price shows "--", which also avoids dividing by zero.
        if (currentPrice <= 0) {
            grossProfitRateTv.setText("--");
            return;
        }
        double rate = (currentPrice - purchasePrice) * 100 / currentPrice;
        grossProfitRateTv.setText(String.format(Locale.getDefault(), "%.2f%%", rate));
    }

    /**
     * Derives the rate from the product's stored original price and the typed price through
     * ProductAmtCale.
     */
    private void updateDiscountRate() {
        if (discountRateTv == null || productModel == null) {
            return;
        }
        long discountPrice = StringHelp.yuanFormatFen(priceEt.getText().toString());
        // With no positive original price there is nothing to take a rate against, so "--" is
        // shown.
        if (productModel.getDiscountPrice() <= 0) {
            discountRateTv.setText("--");
            return;
        }
        // The base amount is set again here because updatePriceByDiscountRate uses the same
        // calculator instance.
        productAmtCale.setProductAmt(BigDecimal.valueOf(productModel.getDiscountPrice()));
        productAmtCale.setDiscountAmt(BigDecimal.valueOf(discountPrice));
        String discountRate = productAmtCale.getDiscountPctStr();
        // If the calculator's string is not numeric, the raw string is shown unchanged.
        try {
            discountRate = StringHelp.formatDoubleCount(Double.valueOf(discountRate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        discountRateTv.setText(discountRate);
    }

    /**
     * Inverse of updateDiscountRate: it takes the original price and a rate and writes the
     * resulting amount into the price field.
     */
    private void updatePriceByDiscountRate(String discountRate) {
        if (productModel == null) {
            return;
        }
        try {
            productAmtCale.setProductAmt(BigDecimal.valueOf(productModel.getDiscountPrice()));
            productAmtCale.setDiscountPctStr(discountRate);
            // The flag must be set before setText, because the watcher runs inside that call.
            // Otherwise it would recompute the rate from the rounded price and overwrite what the
            // user is typing.
            updatingPriceFromDiscount = true;
            priceEt.setText(productAmtCale.getDiscountAmtStr());
            // Keeps the cursor at the end so further keyboard input appends.
            priceEt.setSelection(priceEt.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so a failed conversion cannot leave the watcher permanently
            // skipping rate updates.
            updatingPriceFromDiscount = false;
        }
        updateGrossProfitRate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.priceEt:
                bindKeyboard(priceEt, KeyboardConfig.TextInputType.AMT);
                break;
            case R.id.discountRateTv:
                // The rate field uses the integer keyboard (max 999), and every change immediately
                // recomputes the price.
                bindKeyboard(discountRateTv, KeyboardConfig.TextInputType.INT, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardValueChange(TextView view, String text) {
                        updatePriceByDiscountRate(text);
                    }
                });
                break;
            case R.id.memberPriceEt:
                bindKeyboard(memberPriceEt, KeyboardConfig.TextInputType.AMT);
                break;
            case R.id.countEt:
                bindKeyboard(countEt, KeyboardConfig.TextInputType.COUNT);
                break;
            case R.id.saveBtn:
                saveProduct(false);
                break;
            case R.id.savePrintBtn:
                saveProduct(true);
                break;
        }
    }

    /**
     * Checks the inputs, then works out which of price and count changed and sends only the
     * requests needed.
     */
    private void saveProduct(boolean print) {
        if (productModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_xin_xi_wei_kong));
            return;
        }
        String priceStr = priceEt.getText().toString();
        String countStr = countEt.getText().toString();
        if (TextUtils.isEmpty(priceStr)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.addproduct_price_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(countStr)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.addproduct_store_cannot_null));
            return;
        }

        long oldPrice = productModel.getDiscountPrice();
        long oldMemberPrice = productModel.getMemberPrice();
        double oldCount = productModel.getGoodsCount();
        long price = StringHelp.yuanFormatFen(priceStr);
        // An empty member price defaults to the retail price, so it passes the check below and is
        // saved equal to it.
        long memberPrice = TextUtils.isEmpty(memberPriceEt.getText()) ? price : StringHelp.yuanFormatFen(memberPriceEt.getText().toString());
        // For example, a retail price of 10.00 with a member price of 12.00 is rejected before any
        // request is sent.
        if (memberPrice > price) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_jia_bu_neng_da_yu_ling_shou_jia));
            return;
        }

        // The count is parsed through the same formatter used to display it, so an unedited field
        // compares equal to the stored count.
        double count = StringHelp.formatDoubleCount(countStr);
        boolean priceChanged = price != oldPrice || memberPrice != oldMemberPrice;
        boolean countChanged = Double.compare(count, oldCount) != 0;
        // Nothing changed, so success is reported without a request. No loading dialog was shown,
        // so none is dismissed.
        if (!priceChanged && !countChanged) {
            notifySaveSuccess(print, false);
            return;
        }

        // The loading dialog shown here is dismissed on every path: directly on each failure, or
        // through notifySaveSuccess(…, true) on success.
        ActivityManager.getInstance().showDialog();
        if (priceChanged) {
            // The count update is chained after the price succeeds, so a later count failure
            // leaves the new price saved while the count field reverts.
            updateProductPrice(price, memberPrice, countChanged, count, oldCount, print);
        } else {
            updateProductCount(count, oldCount, print);
        }
    }

    /**
     * Sends the new price and member price, with member price written to both member fields, plus
     * the goods id and name. Local data changes only after the server reports success.
     */
    private void updateProductPrice(long price, long memberPrice, boolean countChanged, double count, double oldCount, boolean print) {
        AddProductData addProductData = new AddProductData();
        addProductData.cashierInfo = new CashierInfo();
        addProductData.cashierInfo.discountPrice = price;
        addProductData.cashierInfo.memberPrice = memberPrice;
        addProductData.cashierInfo.memberPrice1 = memberPrice;
        addProductData.goodsName = productModel.getGoodsName();
        addProductData.goodsId = productModel.getGoodsId();
        DataManager.getInstance().updateProductPrice(addProductData, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus != null && httpStatus.success) {
                    updateLocalPrice(price, memberPrice);
                    if (countChanged) {
                        updateProductCount(count, oldCount, print);
                    } else {
                        notifySaveSuccess(print, true);
                    }
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    // A null status produces an empty toast; otherwise the server's message is
                    // shown. The dialog stays open for another attempt.
                    AppInfoUtils.toast(httpStatus == null ? "" : httpStatus.msg);
                }
            }
        }, false);
    }

    /**
     * Sends the count as the same formatted string shown in the field. On failure the field is
     * restored to the previous count so it matches the stored product.
     */
    private void updateProductCount(double count, double oldCount, boolean print) {
        String countStr = StringHelp.formatDoubleCount(Double.valueOf(count));
        QuickModifyStockParams params = new QuickModifyStockParams(productModel.getGoodsId(), countStr, productModel.getGoodsNameMainLanguage());
        DataManager.getInstance().quickModifyStock(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus != null && httpStatus.success) {
                    updateLocalCount(count);
                    notifySaveSuccess(print, true);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    countEt.setText(StringHelp.formatDoubleCount(Double.valueOf(oldCount)));
                    AppInfoUtils.toast(httpStatus == null ? "" : httpStatus.msg);
                }
            }
        }, false);
    }

    /**
     * Updates the model's price fields, mirrors them into the JSON copy, persists it to SQLite and
     * syncs the balance. Exceptions are only logged, so the save flow continues as a success.
     */
    private void updateLocalPrice(long price, long memberPrice) {
        try {
            productModel.setDiscountPrice(price);
            productModel.setCashierDisAmt(price);
            productModel.setMemberPrice(memberPrice);
            JSONObject jsonObject = getProductJsonObject();
            jsonObject.put("discountPrice", productModel.getDiscountPrice());
            jsonObject.put("memberPrice", productModel.getMemberPrice());
            productModel.setJsonNoParse(jsonObject.toString());
            SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(productModel);
            ProductSyncManager.getInstance().syncBalance(productModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateLocalPrice for the count, without the balance sync.
     */
    private void updateLocalCount(double count) {
        try {
            productModel.setGoodsCount(count);
            JSONObject jsonObject = getProductJsonObject();
            jsonObject.put("goodsCount", productModel.getGoodsCount());
            productModel.setJsonNoParse(jsonObject.toString());
            SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(productModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh empty object when the stored JSON is empty or unparsable. In that case the
     * rewritten JSON holds only the keys put afterwards.
     */
    private JSONObject getProductJsonObject() {
        if (TextUtils.isEmpty(productModel.getJson())) {
            return new JSONObject();
        }
        try {
            return new JSONObject(productModel.getJson());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Pushes the single edited product to the barcode balance manager, dismisses loading only when
     * it was shown, notifies the listener with the print choice, then confirms and closes.
     */
    private void notifySaveSuccess(boolean print, boolean needDismissLoading) {
        ArrayList<ProductModel> data = new ArrayList<>();
        data.add(productModel);
        BarcodeBalanceManager.getInstance().sync(data);
        if (needDismissLoading) {
            ActivityManager.getInstance().dismissDialog();
        }
        if (onSaveListener != null) {
            onSaveListener.onSave(productModel, print);
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.bao_cun_cheng_gong_i));
        dismiss();
    }

    /**
     * Called after a successful save with the updated model. print is true when the save-and-print
     * button was used.
     */
    public interface OnSaveListener {
        void onSave(ProductModel productModel, boolean print);
    }
}
