/*
 * Shows the products found by a recognition pass in a vertical list, with a status text and an
 * empty-state view. A host calls initView once to inflate the layout and wire up the adapter, then
 * matchStart when recognition begins and matchResult with the outcome. On success the new result
 * is compared with the list on screen and copied into it only when it differs; on failure the list
 * is hidden and the message replaces the status text. A tap on a row is turned into its product
 * and passed to the registered listener.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.NewProductAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductMatchView extends ConstraintLayout implements View.OnClickListener, OnItemMultiClickListener {

    private static final String TAG = "ProductMatchView";
    /**
     * Holds the products on screen; the same list object is handed to the adapter and is later
     * cleared and refilled in place rather than replaced.
     */
    private List<ProductModel> list = new ArrayList<>(6);
    NewProductAdapter adapter;
    TextView matchingTv;
    View noDataView;
    private RecyclerView productGridView;
    private OnProductMatchViewListener onProductMatchViewListener;

    private BaseActivity activity;

    public ProductMatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductMatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductMatchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void initView() {
        // Must run before matchStart or matchResult, since those use the views found here and
        // would hit null fields otherwise.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_product_match_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        matchingTv = findViewById(R.id.matchingTv);
        noDataView = findViewById(R.id.noDataView);
        productGridView = findViewById(R.id.matchProductGridView);
        productGridView.setLayoutManager(layoutManager);
        adapter = new NewProductAdapter(getContext(), AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        adapter.setDefaultLayout(true);
        adapter.setShowSelectCount(false);
        adapter.setItemBg(R.drawable.coupon_goods_bg);
        adapter.setDataList(list);
        adapter.setOnItemClickListener(this);
        productGridView.setAdapter(adapter);
    }

    /**
     * 开始匹配商品
     */
    public void matchStart() {
        matchingTv.setText(I18nUtils.getString(R.string.zheng_zai_shi_bie_zhong));
    }

    /**
     * Success never writes matchingTv, so the recognising text set by matchStart stays until a
     * failure message replaces it.
     */
    public void matchResult(boolean success, String msg, List<ProductModel> list) {
        if (success) {
            noDataView.setVisibility(View.GONE);
            checkSameResult(list);
            productGridView.setVisibility(View.VISIBLE);
        } else {
            productGridView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            matchingTv.setText(msg);
        }
    }

    public void updateConfig() {
    }

    /**
     * 判断两次匹配结果是否相同
     *
     * @param list
     * @return true 相同
     */
    private boolean checkSameResult(List<ProductModel> list) {
        // A null result is treated as an empty one, so two empty results in a row count as the
        // same.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (this.list.isEmpty() && list.isEmpty()) {
            // 如果两者都为空直接返回true
            return true;
        }
        // 判断两次之前的商品列表数量是否相同
        if (list.size() == this.list.size()) {
            // For each old item, the inner loop stops at the first new item whose goodsId differs
            // and flags a difference; e.g. old [id 5] and new [id 5] leave this false.
            boolean hasDiff = false;
            // 进一步判断每个商品是否相同
            for (ProductModel oldProductModel : this.list) {
                // 循环判断当前商品是否变化
                for (ProductModel newProductModel : list) {
                    if (newProductModel.getGoodsId() != oldProductModel.getGoodsId()) {
                        // 如果id不一致那么肯定变化了
                        hasDiff = true;
                        break;
                    }
                }
            }
            // Only equal sizes with no flagged difference return early and skip the adapter
            // refresh; any size change always falls through.
            if (!hasDiff) {
                // 没有变化
                return true;
            }
        }
        // 将当前的list更新成最新的结果
        this.list.clear();
        // Copies the new items into the existing list, so an index from the adapter matches a
        // position in this list.
        this.list.addAll(list);
        // 通知适配器更新数据
        adapter.setDataList(this.list);
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(int pos, RecyclerView.Adapter adapter) {
        ProductModel productModel = null;
        // An index outside the list is caught here and leaves productModel null.
        try {
            productModel = list.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is still called when the lookup failed, so it can receive null.
        if (onProductMatchViewListener != null) {
            onProductMatchViewListener.onProductClick(productModel);
        }
    }

    @Override
    public void onItemLongClick(int pos) {

    }

    public void setOnProductMatchViewListener(OnProductMatchViewListener onProductMatchViewListener) {
        this.onProductMatchViewListener = onProductMatchViewListener;
    }

    /**
     * Set with setOnProductMatchViewListener; without it, taps are ignored.
     */
    public interface OnProductMatchViewListener {
        void onProductClick(ProductModel productModel);
    }
}
