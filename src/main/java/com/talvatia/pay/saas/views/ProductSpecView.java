/*
 * Shows one spec of a product, chosen by specIndex, as wrapping keys that updateSpecSelect
 * rebuilds each time. setProductModel and setSpecIndex must come first; with no product the view
 * stays empty. A key counts as selected when it is in the passed select list or in the product's
 * own selected items for this spec. Taps go through clickType and notifySelect to the listener,
 * and subclasses change the behavior through clickType and bindItemView.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * 商品的一个规格：每个规格项一个按键，显示名称与加价，已选的高亮，售罄的加删除线。
 * 点未选的项回调 clickType 1（加入），点已选的回调 0（移除），参数为 (clickType, specIndex, specIndex, itemIndex)。
 */
public class ProductSpecView extends FlexboxLayout {
    protected ProductModel productModel;
    /**
     * Index into the product's spec list; it is not range-checked here.
     */
    protected int specIndex;
    /**
     * May be null, in which case only the product's own selections are highlighted.
     */
    protected List<SpecItemModel> selectList;
    private OnProductSpecListener onProductSpecListener;

    public ProductSpecView(Context context) {
        this(context, null);
    }

    public ProductSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnProductSpecListener(OnProductSpecListener onProductSpecListener) {
        this.onProductSpecListener = onProductSpecListener;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setSpecIndex(int specIndex) {
        this.specIndex = specIndex;
    }

    protected ProductSpecModel getSpecModel() {
        // Needs productModel to be set.
        return productModel.getSpecList().get(specIndex);
    }

    protected boolean isSelected(SpecItemModel item) {
        return selectList != null && ProductUtils.isSpecItemsExists(selectList, item.getSpecDetailId());
    }

    /**
     * 按已选项重建各规格项按键
     */
    public void updateSpecSelect(List<SpecItemModel> selectList) {
        this.selectList = selectList;
        // Keys are removed before the null check, so a null product leaves the view empty.
        removeAllViews();
        if (productModel == null) {
            return;
        }
        List<SpecItemModel> items = getSpecModel().getSpecItemList();
        int space = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            SpecItemModel item = items.get(i);
            // 固定选中的规格不传已选项（点选即替换），高亮按商品已选的项
            boolean selected = isSelected(item) || ProductUtils.isSpecItemsExists(productModel.getSelectSpecItems().get(getSpecModel().getSpecId()), item.getSpecDetailId());
            TextView itemTv = new TextView(getContext());
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setPadding(space * 3, space * 2, space * 3, space * 2);
            itemTv.setBackgroundResource(selected ? R.drawable.field_btn_select_bg : R.drawable.field_btn_unselect_bg);
            itemTv.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.black));
            String text = item.getDetailDesc();
            if (item.getPrice() > 0) {
                // A price above 0 is appended as fen: description Large with price 300 becomes
                // "Large +" followed by the formatted 300.
                text += " +" + StringHelp.formatMoneyFen(item.getPrice());
            }
            itemTv.setText(text);
            // Over-sold items stay tappable and are only struck through.
            if (item.isOverSell) {
                itemTv.setPaintFlags(itemTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            final int itemIndex = i;
            // clickType is worked out at tap time against the current selectList.
            itemTv.setOnClickListener(v -> notifySelect(clickType(item), itemIndex));
            bindItemView(itemTv, itemIndex);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, space * 2, space * 2);
            addView(itemTv, lp);
        }
    }

    protected int clickType(SpecItemModel item) {
        // Only the passed selectList decides: 0 (remove) when the item is in it, otherwise 1
        // (add). The product's own selections highlight a key but do not make its tap 0.
        return isSelected(item) ? 0 : 1;
    }

    /**
     * 子类给规格项加其他操作
     */
    protected void bindItemView(TextView itemTv, int itemIndex) {
        // Base keys are not long-clickable; NewProductSpecView replaces this.
        itemTv.setLongClickable(false);
    }

    protected void notifySelect(int clickType, int itemIndex) {
        if (onProductSpecListener != null) {
            // specIndex is passed twice, as both the spec index and the spec list index.
            onProductSpecListener.onProductSpecSelect(clickType, specIndex, specIndex, itemIndex);
        }
    }

    public interface OnProductSpecListener {
        void onProductSpecSelect(int clickType, int specIndex, int specListIndex, int specItemIndex);
    }
}
