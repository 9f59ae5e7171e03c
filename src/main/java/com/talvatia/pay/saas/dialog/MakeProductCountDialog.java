/*
 * This dialog collects the expected and actual output counts for making one product, plus the
 * count of each raw material that making it uses, and passes the result to a listener. The setters
 * store state and call bindProduct, which does nothing until onCreate has found the views;
 * onCreate then calls it again, so the dialog can be configured before or after it is shown.
 * bindFormulaItems rebuilds the material rows from the product's formula records in the local
 * product database. It scales each row with calculateFormulaCount and overlays saved per-material
 * counts. Editing a header count through the shared numeric keyboard rescales every row, and
 * confirm validates the rows and builds one FormulaStock per row.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.FormulaInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MakeProductCountDialog extends BaseDialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(MakeProductParams.MakeProduct makeProduct);
    }

    /**
     * One row of the material table. formulaInfo is null only when the four-argument constructor
     * is used; such rows are skipped when counts are rescaled and are rejected on confirm.
     */
    public static class MaterialItem {
        private FormulaInfoModel formulaInfo;
        private String itemName;
        private double expectedCount;
        private double actualCount;
        private String unit;

        public MaterialItem(String itemName, double expectedCount, double actualCount, String unit) {
            this(null, itemName, expectedCount, actualCount, unit);
        }

        public MaterialItem(FormulaInfoModel formulaInfo,
                            String itemName,
                            double expectedCount,
                            double actualCount,
                            String unit) {
            this.formulaInfo = formulaInfo;
            this.itemName = itemName;
            this.expectedCount = expectedCount;
            this.actualCount = actualCount;
            this.unit = unit;
        }

        public FormulaInfoModel getFormulaInfo() {
            return formulaInfo;
        }

        public void setFormulaInfo(FormulaInfoModel formulaInfo) {
            this.formulaInfo = formulaInfo;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public double getExpectedCount() {
            return expectedCount;
        }

        public void setExpectedCount(double expectedCount) {
            this.expectedCount = expectedCount;
        }

        public double getActualCount() {
            return actualCount;
        }

        public void setActualCount(double actualCount) {
            this.actualCount = actualCount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Backs the adapter directly and is only cleared and refilled, never replaced, so the adapter
     * always reads the same list instance.
     */
    private final List<MaterialItem> materialItems = new ArrayList<>();
    private TextView titleTv;
    private TextView productNameTv;
    private TextView expectedCountTv;
    private TextView actualCountTv;
    private TextView productUnitTv;
    private MaterialAdapter materialAdapter;

    private ProductModel productModel;
    /**
     * A previously entered result whose per-material counts replace the computed ones in
     * bindFormulaItems; setProduct sets it back to null.
     */
    private MakeProductParams.MakeProduct savedProduct;
    /**
     * Header counts in the product's own unit; both start at 1 and drive the scaled material
     * counts.
     */
    private double expectedCount = 1;
    private double actualCount = 1;
    private OnConfirmListener onConfirmListener;

    public MakeProductCountDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_product_count);
        titleTv = findViewById(R.id.titleTv);
        productNameTv = findViewById(R.id.productNameTv);
        expectedCountTv = findViewById(R.id.expectedCountTv);
        actualCountTv = findViewById(R.id.actualCountTv);
        productUnitTv = findViewById(R.id.productUnitTv);
        RecyclerView materialRv = findViewById(R.id.materialRv);

        materialRv.setLayoutManager(new LinearLayoutManager(getContext()));
        materialRv.setAdapter(materialAdapter = new MaterialAdapter());

        expectedCountTv.setOnClickListener(this);
        actualCountTv.setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);

        // Called last because bindProduct returns early while the views are still null.
        bindProduct();
    }

    /**
     * Resets the counts and the saved product, so it must be called before setMakeProduct or the
     * saved counts are lost.
     */
    public MakeProductCountDialog setProduct(ProductModel productModel) {
        this.productModel = productModel;
        this.savedProduct = null;
        this.expectedCount = 1;
        this.actualCount = 1;
        bindProduct();
        return this;
    }

    /**
     * Copies the given items into the shared list. bindFormulaItems clears that list, so these
     * entries are replaced whenever bindProduct runs with a product and views present.
     */
    public MakeProductCountDialog setMaterialItems(List<MaterialItem> materialItems) {
        this.materialItems.clear();
        if (materialItems != null) {
            this.materialItems.addAll(materialItems);
        }
        if (materialAdapter != null) {
            materialAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public MakeProductCountDialog setMakeProduct(MakeProductParams.MakeProduct makeProduct) {
        this.savedProduct = makeProduct;
        if (makeProduct != null) {
            // expectCount can be null; it then falls back to incomeCount, e.g. incomeCount 5 with
            // no expectCount gives 5 for both header counts.
            this.expectedCount = makeProduct.expectCount == null
                    ? makeProduct.incomeCount
                    : makeProduct.expectCount;
            this.actualCount = makeProduct.incomeCount;
        }
        bindProduct();
        return this;
    }

    public MakeProductCountDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    private void bindProduct() {
        // Both the views and a product are needed, so calls made before onCreate or before
        // setProduct only store state.
        if (titleTv == null || productModel == null) {
            return;
        }

        String productName = productModel.getGoodsNameMainLanguage();
        String productUnit = StringHelp.getUnitName(productModel.getPgUnit());
        // The formatted title that includes the unit is used only when a unit name resolves;
        // otherwise the bare product name is shown.
        titleTv.setText(TextUtils.isEmpty(productUnit)
                ? productName
                : getContext().getString(R.string.make_product_title, productName, productUnit));
        productNameTv.setText(productName);
        expectedCountTv.setText(StringHelp.formatDoubleCount(expectedCount));
        actualCountTv.setText(StringHelp.formatDoubleCount(actualCount));
        productUnitTv.setText(productUnit);
        bindFormulaItems();
    }

    private void bindFormulaItems() {
        this.materialItems.clear();
        List<FormulaInfoModel> formulaList = SqliteProductManager.getInstance()
                .findFormulaListByProductId(productModel.getGoodsId());
        if (formulaList == null || formulaList.isEmpty()) {
            // The list has already been cleared, so the adapter shows no rows, and confirm will
            // refuse with the same message.
            notifyMaterialChanged();
            AppInfoUtils.toast(getContext().getString(R.string.make_product_material_not_found));
            return;
        }

        for (FormulaInfoModel formulaInfo : formulaList) {
            ProductModel materialProduct = SqliteProductManager.getInstance()
                    .findProduct(formulaInfo.formulaGoodsId);
            // A formula whose material product is not in the database produces no row, so the
            // table can hold fewer rows than there are formulas.
            if (materialProduct == null) {
                continue;
            }
            double expectedMaterialCount = calculateFormulaCount(expectedCount, formulaInfo);
            double actualMaterialCount = calculateFormulaCount(actualCount, formulaInfo);
            // The formula's own stock unit is preferred over the material's product unit. If
            // neither gives a name, the material's main-language stock unit is used.
            String materialUnit = StringHelp.getUnitName(TextUtils.isEmpty(formulaInfo.stockUnit)
                    ? materialProduct.getPgUnit()
                    : formulaInfo.stockUnit);
            if (TextUtils.isEmpty(materialUnit)) {
                materialUnit = materialProduct.getStockUnitMainLanguage();
            }
            MaterialItem item = new MaterialItem(
                    formulaInfo,
                    materialProduct.getGoodsNameMainLanguage(),
                    expectedMaterialCount,
                    actualMaterialCount,
                    materialUnit);
            if (savedProduct != null && savedProduct.formulaStockList != null) {
                // Saved entries match by formula id when present, otherwise by material goods id
                for (MakeProductParams.FormulaStock formulaStock : savedProduct.formulaStockList) {
                    boolean samePrimaryDetail = formulaStock.formulaId > 0 && formulaStock.formulaId == formulaInfo.formulaId;
                    boolean compatibleLowerVersion = formulaStock.formulaId <= 0 && formulaStock.goodsId == formulaInfo.formulaGoodsId;
                    // The first matching saved entry wins and replaces both computed counts,
                    // whatever the current header counts are.
                    if (samePrimaryDetail || compatibleLowerVersion) {
                        item.setExpectedCount(formulaStock.expectCount);
                        item.setActualCount(formulaStock.goodsCount);
                        break;
                    }
                }
            }
            materialItems.add(item);
        }

        notifyMaterialChanged();
    }

    /**
     * Material count = target × product unit conversion × formulaGoodsCost ÷ formula unit
     * conversion, with a conversion of 1 used when the formula's is not positive, kept to 10
     * decimals with HALF_UP. Example: target 2, product conversion 10, cost 0.5, formula
     * conversion 5 gives 2 × 10 × 0.5 / 5 = 2.0. BigDecimal.valueOf works from each double's
     * decimal string, so the products avoid binary rounding artifacts.
     */
    private double calculateFormulaCount(double targetCount, FormulaInfoModel formulaInfo) {
        double formulaUnitConvert = formulaInfo.pgUnitConvertCount > 0
                ? formulaInfo.pgUnitConvertCount
                : 1;
        return BigDecimal.valueOf(targetCount)
                .multiply(BigDecimal.valueOf(productModel.getPgUnitConvertCount()))
                .multiply(BigDecimal.valueOf(formulaInfo.formulaGoodsCost))
                .divide(BigDecimal.valueOf(formulaUnitConvert), 10, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * Recomputes every formula-backed row from the new header count, overwriting any saved or
     * per-row edited expected value.
     */
    private void updateFormulaExpectedCount(double count) {
        for (MaterialItem item : materialItems) {
            if (item.getFormulaInfo() == null) {
                continue;
            }
            item.setExpectedCount(calculateFormulaCount(count, item.getFormulaInfo()));
        }
        notifyMaterialChanged();
    }

    /**
     * Same as the expected update, but for actual counts; a header edit discards per-row actual
     * edits.
     */
    private void updateFormulaActualCount(double count) {
        for (MaterialItem item : materialItems) {
            if (item.getFormulaInfo() == null) {
                continue;
            }
            item.setActualCount(calculateFormulaCount(count, item.getFormulaInfo()));
        }
        notifyMaterialChanged();
    }

    /**
     * The adapter is null before onCreate, so setters called early only change the list.
     */
    private void notifyMaterialChanged() {
        if (materialAdapter != null) {
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // Closes the app-wide numeric keyboard, which may be attached to this dialog's count
        // fields, before the dialog itself goes away.
        AppViewManager.getInstance().dismissNumKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancelBtn) {
            dismiss();
        } else if (i == R.id.confirmBtn) {
            // Only the actual header count and the product conversion are checked here; a zero
            // conversion would also make every material count zero.
            if (actualCount <= 0 || productModel.getPgUnitConvertCount() <= 0) {
                AppInfoUtils.toast(getContext().getString(R.string.make_toast_num_error));
                return;
            }
            if (materialItems.isEmpty()) {
                AppInfoUtils.toast(getContext().getString(R.string.make_product_material_not_found));
                return;
            }
            // With no listener set, the validation still runs and the dialog simply closes.
            if (onConfirmListener != null) {
                MakeProductParams.MakeProduct makeProduct = new MakeProductParams.MakeProduct();
                makeProduct.goodsId = productModel.getGoodsId();
                makeProduct.incomeCount = actualCount;
                makeProduct.expectCount = expectedCount;
                makeProduct.stockUnit = productModel.getPgUnit();
                makeProduct.unitConvertCount = productModel.getPgUnitConvertCount();
                makeProduct.formulaStockList = new ArrayList<>();
                for (MaterialItem item : materialItems) {
                    FormulaInfoModel formulaInfo = item.getFormulaInfo();
                    // Any incomplete row aborts the whole confirm. The dialog stays open, the
                    // listener is not called, and the partly built makeProduct is dropped.
                    if (formulaInfo == null
                            || formulaInfo.formulaId <= 0
                            || formulaInfo.unitConvertCount <= 0
                            || TextUtils.isEmpty(formulaInfo.stockUnit)) {
                        XLog.e("生产制作配方数据不完整 goodsId=" + makeProduct.goodsId
                                + " material=" + item.getItemName());
                        AppInfoUtils.toast(getContext().getString(R.string.make_product_material_not_found));
                        return;
                    }
                    MakeProductParams.FormulaStock formulaStock = new MakeProductParams.FormulaStock();
                    formulaStock.goodsId = formulaInfo.formulaGoodsId;
                    // goodsCount carries the actual material usage and expectCount the expected
                    // usage, mirroring incomeCount and expectCount on the product.
                    formulaStock.goodsCount = item.getActualCount();
                    formulaStock.expectCount = item.getExpectedCount();
                    formulaStock.stockUnit = formulaInfo.stockUnit;
                    formulaStock.unitConvertCount = formulaInfo.unitConvertCount;
                    formulaStock.formulaId = formulaInfo.formulaId;
                    makeProduct.formulaStockList.add(formulaStock);
                }
                onConfirmListener.onConfirm(makeProduct);
            }
            dismiss();
        } else if (i == R.id.expectedCountTv) {
            // The keyboard callback stores the new header value and then rescales every material
            // row from it.
            showCountKeyboard(expectedCountTv, value -> {
                expectedCount = value;
                updateFormulaExpectedCount(expectedCount);
            });
        } else if (i == R.id.actualCountTv) {
            showCountKeyboard(actualCountTv, value -> {
                actualCount = value;
                updateFormulaActualCount(actualCount);
            });
        }
    }

    /**
     * The keyboard config is shared, so it is reset on each use before setting a minimum of 0 and
     * clearing the old text on first key. Each change parses the input, with empty input read as
     * 0, reports it to the listener, then rewrites the field with the formatted count.
     */
    private void showCountKeyboard(TextView targetView, CountChangedListener listener) {
        AppViewManager.getInstance().getNumKeyConfig()
                .reset()
                .setMinValue("0")
                .setFirstInputClear(true)
                .setInputType(KeyboardConfig.TextInputType.COUNT);
        AppViewManager.getInstance().
                showNumKeyBoard(targetView, targetView, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardValueChange(TextView v, String value) {
                        double count = TextUtils.isEmpty(value)
                                ? 0
                                : AmtHelps.strToBigDecimal(value).doubleValue();
                        listener.onChanged(count);
                        v.setText(StringHelp.formatDoubleCount(count));
                    }
                });
    }

    private interface CountChangedListener {
        void onChanged(double count);
    }

    /**
     * Reads materialItems from the enclosing dialog, so it must be notified after every change to
     * that list.
     */
    private class MaterialAdapter extends RecyclerView.Adapter<MaterialHolder> {

        @Override
        public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_make_product_material_count, parent, false);
            return new MaterialHolder(view);
        }

        @Override
        public void onBindViewHolder(MaterialHolder holder, int position) {
            MaterialItem item = materialItems.get(position);
            // The material label appears only on the first row and is blank on the others, so it
            // reads as a heading for the group.
            holder.usageTv.setText(position == 0 ? getContext().getString(R.string.make_product_material) : "");
            holder.itemNameTv.setText(item.getItemName());
            holder.expectedCountTv.setText(StringHelp.formatDoubleCount(item.getExpectedCount()));
            holder.actualCountTv.setText(StringHelp.formatDoubleCount(item.getActualCount()));
            holder.unitTv.setText(item.getUnit());
            // Rebound on every bind so a recycled holder edits the item now at its position. Only
            // the row's actual count is editable here, and the edit does not change the header
            // counts.
            holder.actualCountTv.setOnClickListener(v -> showCountKeyboard(holder.actualCountTv, item::setActualCount));
        }

        @Override
        public int getItemCount() {
            return materialItems.size();
        }
    }

    /**
     * Caches the row's views once per holder so binding avoids repeated findViewById lookups.
     */
    private static class MaterialHolder extends RecyclerView.ViewHolder {
        final TextView usageTv;
        final TextView itemNameTv;
        final TextView expectedCountTv;
        final TextView actualCountTv;
        final TextView unitTv;

        MaterialHolder(View itemView) {
            super(itemView);
            usageTv = itemView.findViewById(R.id.usageTv);
            itemNameTv = itemView.findViewById(R.id.itemNameTv);
            expectedCountTv = itemView.findViewById(R.id.expectedCountTv);
            actualCountTv = itemView.findViewById(R.id.actualCountTv);
            unitTv = itemView.findViewById(R.id.unitTv);
        }
    }
}
