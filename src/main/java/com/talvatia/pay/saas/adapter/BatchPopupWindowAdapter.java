/*
 * Feeds a batch-picking popup list. setList supplies the batches and setProductModel supplies the
 * product, and both refresh the view. getView builds each row in code: a weighted due-date text,
 * then the stock count suffixed with the product's stock unit. A tap passes that row's batch to
 * BatchItemClickListener, which is read at click time and can be set at any point.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.saas.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品批次选择弹窗：每个批次一行，到期日与该批次库存（加商品单位），点选回调 BatchItemClickListener
 */
public class BatchPopupWindowAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setList replaces null with an empty list, so getCount never dereferences null.
     */
    private List<GoodsBatchModel> list = new ArrayList<>();
    /**
     * Used only for the stock-unit suffix and may be null.
     */
    private ProductModel productModel;
    private BatchItemClickListener batchItemClickListener;

    public BatchPopupWindowAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<GoodsBatchModel> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
        notifyDataSetChanged();
    }

    public void setBatchItemClickListener(BatchItemClickListener batchItemClickListener) {
        this.batchItemClickListener = batchItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsBatchModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setList swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is the LinearLayout built below with two TextView children; the casts on
        // getChildAt depend on that layout.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            // Converts 10dp to pixels; e.g. 10 × density 2.0 = 20 px, with the cast truncating any
            // fraction.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 lets the due date take the free width, pushing the count to
            // the right.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
        }
        GoodsBatchModel model = getItem(position);
        ((TextView) row.getChildAt(0)).setText(String.valueOf(model.getDueDate()));
        // A missing product or unit gives an empty suffix; e.g. count 12 with unit "box" shows
        // "12box", and with no unit just "12".
        String unit = productModel == null || productModel.getStockUnit() == null ? "" : productModel.getStockUnit();
        ((TextView) row.getChildAt(1)).setText(model.getCurCount() + unit);
        // The click handler is reset on every bind so a recycled row reports the batch now at its
        // position, not the one it first showed.
        row.setOnClickListener(v -> {
            if (batchItemClickListener != null) {
                batchItemClickListener.onClickBatch(model);
            }
        });
        return row;
    }

    public interface BatchItemClickListener {
        void onClickBatch(GoodsBatchModel goodsBatchInfo);
    }
}
