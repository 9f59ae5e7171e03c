/*
 * Shows product categories as RecyclerView rows, each with a top and a bottom button, arranged by
 * layerType. ONE_LAYER shows one type per row, DOUBLE_DISPLAY_MORE pairs consecutive types, and
 * DOUBLE_DISPLAY_LAYER puts type i on top and i + rowCount below. setDataList computes the row
 * count for the current mode, and update maps each row back to one or two data indexes. A click
 * either opens a popup of subcategories loaded from SqliteProductManager, or records the type as
 * selected in typeId and reports its position to OnPositionClickListener. Popup picks report -1
 * with the chosen type.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.CustomPopWindow;

import java.util.List;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.MyViewHolder> implements AppConst.ProductTypeLayer {

    public static final int FROM_DEFAULT = 0;
    public static final int FROM_PRODUCT_MANAGER = 1;
    /**
     * Number of rows, not the number of types; see setDataList.
     */
    int count;
    List<ProductTypeModel> dataList;
    /**
     * Compared with each type's getTypeId to decide which button is drawn as checked.
     */
    private long typeId = 0;
    private int layerType = ONE_LAYER;
    private int rowCount = 8;
    private int scenesType = AppConst.ShopCartScenes.NONE;
    private OnPositionClickListener onPositionClickListener;
    private int fromType = FROM_DEFAULT;
    private boolean isCheckDoubleClick = false;

    /**
     * layerType and rowCount must be set before this call, because the row count is computed here.
     * Example: 5 types in DOUBLE_DISPLAY_MORE round up to 6, giving 3 rows. In
     * DOUBLE_DISPLAY_LAYER the count is always rowCount: with 8 rows and 12 types, rows 0 to 3
     * pair types 0 to 3 with 8 to 11, and rows 4 to 7 hide their bottom button.
     */
    public void setDataList(List<ProductTypeModel> dataList) {
        this.dataList = dataList;
        this.count = dataList == null ? 0 : dataList.size();
        if (layerType == DOUBLE_DISPLAY_LAYER) {
            count = rowCount;
        } else if (layerType == DOUBLE_DISPLAY_MORE) {
            if (count % 2 != 0) {
                count++;
            }
            count = count / 2;
        }
        notifyDataSetChanged();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    /**
     * Does not notify; the new highlight appears on the next bind.
     */
    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    /**
     * When enabled, clicks that ClickUtils.isFastDoubleClick reports as too quick are dropped.
     */
    public void setCheckDoubleClick(boolean checkDoubleClick) {
        isCheckDoubleClick = checkDoubleClick;
    }

    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        this.onPositionClickListener = onPositionClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_product_type, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        int index;
        TextView topBtn;
        TextView bottomBtn;
        TextView topCountTv;
        TextView bottomCountTv;
        private List<ProductTypeModel> secondList;

        public MyViewHolder(View view) {
            super(view);
            topBtn = view.findViewById(R.id.topBtn);
            bottomBtn = view.findViewById(R.id.bottomBtn);

            // Both buttons share one listener; it reads the data index from the tag that showText
            // sets.
            topBtn.setOnClickListener(onPositionClick);
            bottomBtn.setOnClickListener(onPositionClick);

            topCountTv = view.findViewById(R.id.topCountTv);
            bottomCountTv = view.findViewById(R.id.bottomCountTv);
        }

        /**
         * Kept so the subcategory click handler can dismiss the popup it belongs to.
         */
        private CustomPopWindow morePopWindow;

        View.OnClickListener onPositionClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCheckDoubleClick && ClickUtils.isFastDoubleClick()){
                    return;
                }
                int position = (int) view.getTag();
                // Guards against a tag left from a longer list.
                if (dataList.size() <= position) return;
                ProductTypeModel typeModel = dataList.get(position);
                // Subcategories are looked up only outside the KDS_BIND_DISH scene, and type ids
                // below 1 yield none.
                if (AppConst.ShopCartScenes.KDS_BIND_DISH != scenesType) {
                    long typeParentId = typeModel.getId();
                    secondList = typeParentId < 1 ? null : SqliteProductManager.getInstance().findProductTypesWithSceneType(scenesType, typeParentId, null, false);
                }
                // A type with subcategories opens the popup and leaves the selection unchanged;
                // any other type becomes selected and is reported by data index.
                if (secondList != null && secondList.size() > 0) {
                    showSecondView(view, typeModel);
                } else {
                    setTypeId(typeModel.getTypeId());
                    if (onPositionClickListener != null) {
                        onPositionClickListener.onPositionClick(position, null);

                    }
                }
            }
        };

        /**
         * Checked buttons get white text on the check background, others gray on the normal one;
         * the count badge is styled the same either way.
         */
        private void checkedView(TextView textView, TextView textCountView, boolean cheded) {
            if (cheded) {
                textView.setBackgroundResource(R.drawable.new2_product_type_check_bg);
                textView.setTextColor(textView.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.new2_product_type_normal_bg);
                textView.setTextColor(textView.getResources().getColor(R.color.gray_80));
            }

            textCountView.setTextColor(textView.getResources().getColor(R.color.new2_style_color));
            textCountView.setBackgroundResource(R.drawable.new2_product_type_count_bg);
        }

        private void showSecondView(View targetView, ProductTypeModel typeModel1) {
            View rootView = LayoutInflater.from(targetView.getContext()).inflate(R.layout.pop_more_list, null);
            int[] location = AppInfoUtils.getAnchorLocation(targetView);
            handleSecondListView(rootView);
            // 最多显示 8 行
            int showRowCount = secondList.size() <= 8 ? secondList.size() : 8;
            morePopWindow = new CustomPopWindow.PopupWindowBuilder(targetView.getContext())
                    .setView(rootView)
                    .size(targetView.getMeasuredWidth(), targetView.getMeasuredHeight() * showRowCount)
                    .create();
            // Outside the product manager, the popup is centred on a 140 dp width left of the
            // anchor's x, at a fixed height of 60 dp for ONE_LAYER and 120 dp otherwise. In the
            // product manager it opens 66 dp right of the anchor and 25 dp above its top.
            if (fromType != FROM_PRODUCT_MANAGER) {
                morePopWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, location[0] - AppInfoUtils.dipToPx(140) / 2, AppInfoUtils.dipToPx(layerType == ONE_LAYER ? 60 : 120));
            } else {
                morePopWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, location[0] + AppInfoUtils.dipToPx(66), location[1] - AppInfoUtils.dipToPx(25));
            }
        }

        private void handleSecondListView(View rootView) {
            RecyclerView productTypeListView = rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            productTypeListView.setLayoutManager(layoutManager);

            ProductTypePopAdapter adapter = new ProductTypePopAdapter();
            adapter.setDataList(secondList);
            productTypeListView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, RecyclerView.Adapter _adapter) {
                    // A popup pick reports position -1 with the chosen type and closes the popup;
                    // typeId is not changed here.
                    ProductTypeModel tempType = secondList.get(position);
                    if (onPositionClickListener != null) {
                        onPositionClickListener.onPositionClick(-1, tempType);
                    }
                    morePopWindow.dissmiss();
                }
            });
        }

        /**
         * index is overwritten with data indexes, so after update it holds the last one examined
         * rather than the row. Example: in DOUBLE_DISPLAY_MORE, row 2 shows types 4 and 5.
         */
        void update() {
            switch (layerType) {
                case DOUBLE_DISPLAY_MORE://场景
                    index = index * 2;
                    showText(index, topBtn, topCountTv);
                    index = index + 1;
                    if (index < dataList.size()) {
                        showText(index, bottomBtn, bottomCountTv);
                    } else {
                        hiddeBottom();
                    }
                    break;
                case DOUBLE_DISPLAY_LAYER://左侧
                    showText(index, topBtn, topCountTv);
                    index = index + rowCount;
                    if (index < dataList.size()) {
                        showText(index, bottomBtn, bottomCountTv);
                    } else {
                        hiddeBottom();
                    }
                    break;
                case ONE_LAYER:
                    hiddeBottom();
                    showText(index, topBtn, topCountTv);
                    break;
            }
        }

        private void showText(int index, TextView text, TextView textCountView) {
            // An out-of-range index hides the button.
            if (index >= dataList.size()) {
                text.setVisibility(View.INVISIBLE);
                textCountView.setVisibility(View.GONE);
                return;
            }
            ProductTypeModel typeModel = dataList.get(index);
            text.setText(typeModel.getTypeNameMainLanguage());
            text.setTag(index);
            // Exactly one button can be checked, the one whose type id equals typeId.
            boolean cheded = typeModel.getTypeId() == typeId;
            checkedView(text, textCountView, cheded);
            text.setVisibility(View.VISIBLE);
            checkShowCount(typeModel, textCountView);
        }

        public void checkShowCount(ProductTypeModel typeModel, TextView textCountView) {
            if (typeModel.getProductCount() > 0 && AppConst.ShopCartScenes.KDS_BIND_DISH != scenesType) {
                // Counts of 100 or more are shown as dots. The badge is hidden for a zero count
                // and in the KDS_BIND_DISH scene.
                String countStr = typeModel.getProductCount() < 100 ? (typeModel.getProductCount() + "") : "•••";
                textCountView.setText(countStr);
                textCountView.setVisibility(View.VISIBLE);
            } else {
                textCountView.setVisibility(View.GONE);
            }
        }

        private void hiddeBottom() {
            bottomCountTv.setVisibility(View.GONE);
            // INVISIBLE keeps the row's height steady when only the top button is used.
            bottomBtn.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position, ProductTypeModel typeModel);
    }
}
