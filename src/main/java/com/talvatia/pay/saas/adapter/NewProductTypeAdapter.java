/*
 * Feeds a RecyclerView of product category or spec buttons, with either one item per row or two
 * stacked items per row depending on the layer type. Callers first set the layer type, source type
 * and style, then hand in data through setDataList or setSpecDataList. Both run updateConfig,
 * which picks the item layout and the row count that getItemCount returns. Each MyViewHolder maps
 * its row index to one or two data positions, draws them with showText and stores each position as
 * the view tag. A tap reads that tag, makes the item's id the adapter-wide selected typeId,
 * redraws all rows and reports the item to the matching listener.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppResourceUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NewProductTypeAdapter extends RecyclerView.Adapter<NewProductTypeAdapter.MyViewHolder> implements AppConst.ProductTypeLayer {
    /**
     * Values for setFromType that are passed back to both listeners; FROM_PRODUCT_CHILD also picks
     * the child layouts in one-layer mode and lets position 0 show its second-language label.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_PRODUCT_MANAGER = 1;
    public static final int FROM_PRODUCT_CHILD = 2;
    List<ProductTypeModel> dataList;
    List<ShopSpecModel> specDataList;
    /**
     * count is the number of rows reported to RecyclerView: it equals totalSize in one-layer mode
     * and is about half of it in the two-item modes. totalSize is the number of data entries and
     * bounds every position lookup.
     */
    int count;
    int totalSize;
    /**
     * 是否是规格数据
     */
    private boolean isSpecData;
    /**
     * Id of the selected entry; any row whose category type id or spec template id equals it is
     * drawn in the selected style.
     */
    private long typeId = 0;
    private int layerType = ONE_LAYER;
    private int scenesType = AppConst.ShopCartScenes.NONE;
    private int fromType = 0;
    private boolean isCheckDoubleClick = false;

    /**
     * Applied to each row root only when its holder is constructed, so setItemWidth affects only
     * holders created afterwards.
     */
    private int itemWidth = ViewHelps.dipToPx(124);
    /**
     * Background drawables for selected and normal rows; 0 means the built-in drawables are used
     * instead.
     */
    private int itemSelectRes = 0;
    private int itemNormalRes = 0;
    /**
     * 菜品分类下的数量映射表
     */
    private Map<Long, Double> productTypeCountMap = Collections.emptyMap();
    private boolean simplifiedChildStyle;
    /**
     * Computed lazily from style_color on first use and then reused for every row; 0 means it has
     * not been computed yet.
     */
    private int simplifiedNormalTextColor;

    /**
     * Counts keyed by type id, shown as a badge on category rows whose count is above zero; null
     * is replaced with an empty map so lookups in showText never fail.
     */
    public void setProductTypeCountMap(Map<Long, Double> productTypeCountMap) {
        this.productTypeCountMap = productTypeCountMap == null ? Collections.emptyMap() : productTypeCountMap;
        notifyDataSetChanged();
    }

    public void setItemNormalRes(int itemNormalRes) {
        this.itemNormalRes = itemNormalRes;
    }

    public void setItemSelectRes(int itemSelectRes) {
        this.itemSelectRes = itemSelectRes;
    }

    public void setDataList(List<ProductTypeModel> dataList) {
        setDataList(0, dataList);
    }

    /**
     * Replaces the category list and selects typeId, and setDataList(list) selects 0. Row count
     * and layout are derived again, so layer type, from type and simplified style must already be
     * set.
     */
    public void setDataList(long typeId, List<ProductTypeModel> dataList) {
        this.typeId = typeId;
        this.dataList = dataList;
        totalSize = dataList == null ? 0 : dataList.size();
        count = totalSize;
        updateConfig();
    }

    public List<ProductTypeModel> getDataList() {
        return dataList;
    }

    /**
     * Same row-count derivation as setDataList, but rows now read specDataList and compare against
     * spec template ids.
     */
    public void setSpecDataList(List<ShopSpecModel> specDataList) {
        this.specDataList = specDataList;
        totalSize = specDataList == null ? 0 : specDataList.size();
        count = totalSize;
        isSpecData = true;
        updateConfig();
    }

    private void updateConfig() {
        itemLayoutId = R.layout.item_new_product_type_layout;
        // One-layer rows use the child layouts only for FROM_PRODUCT_CHILD; the two-item layer
        // types keep the default layout.
        if (layerType == ONE_LAYER) {
            if (FROM_PRODUCT_CHILD == fromType) {
                itemLayoutId = simplifiedChildStyle
                        ? R.layout.item_new_product_child_type_tab_layout
                        : R.layout.item_new_product_child_type_layout;
            }
        } else if (layerType == DOUBLE_DISPLAY_LAYER || layerType == DOUBLE_DISPLAY_MORE) {
            // Two items share a row, so rows = ceil(totalSize / 2); for example 7 items give 4
            // rows.
            if (count % 2 != 0) {
                count += 1;
            }
            count /= 2;
            // In horizontal mode the row count is raised to the configured minimum. For example 7
            // items with a minimum of 6 give 6 rows, and showText hides the top slots that lie
            // past the data.
            if (SSAppConfig.getProductConfig().isHorizontalProductType()) {
                if (count < SSAppConfig.getProductConfig().getProductTypeCount()) {
                    count = SSAppConfig.getProductConfig().getProductTypeCount();
                }
            }
        }
        notifyDataSetChanged();
        XLog.d("NewProductTypeAdapter setDataList notifyDataSetChanged size=" + count + " totalSize=" + totalSize + " rowCount=" + SSAppConfig.getProductConfig().getProductTypeCount());
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSimplifiedChildStyle(boolean simplifiedChildStyle) {
        this.simplifiedChildStyle = simplifiedChildStyle;
    }

    /**
     * 设置场景分类
     */
    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    /**
     * With isRefresh false only the stored id changes, and rows keep their old highlight until
     * they are rebound.
     */
    public void setTypeId(long typeId, boolean isRefresh) {
        this.typeId = typeId;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public long getTypeId() {
        return typeId;
    }

    private OnPositionClickListener onPositionClickListener;
    private OnSpecItemClickListener onSpecItemClickListener;

    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        this.onPositionClickListener = onPositionClickListener;
    }

    public void setOnSpecItemClickListener(OnSpecItemClickListener onSpecItemClickListener) {
        this.onSpecItemClickListener = onSpecItemClickListener;
    }

    public interface OnPositionClickListener {
        void onProductTypeClick(int fromType, int position, ProductTypeModel model, List<ProductTypeModel> secondList);
    }

    public interface OnSpecItemClickListener {
        void onSpecTypeClick(int fromType, int position, ShopSpecModel model);
    }

    int itemLayoutId;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row is one view type; holders that were
        // already created keep the layout they were inflated with.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        int index;
        View topLayout;
        TextView topBtn;
        TextView topLanguageBtn;
        TextView topCountTv;
        View bottomLayout;
        TextView bottomBtn;
        TextView bottomLanguageBtn;
        TextView bottomCountTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            View rootView = itemView.findViewById(R.id.rootView);
            if (rootView == null) {
                rootView = itemView;
            }
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params != null && params.width != itemWidth) {
                params.width = itemWidth;
                rootView.setLayoutParams(params);
            }

            // topLayout must exist in every item layout. bottomLayout is optional: when it is
            // absent the bottom fields stay null and hiddeBottom does nothing.
            topLayout = itemView.findViewById(R.id.topLayout);
            topLayout.setOnClickListener(onPositionClick);
            topBtn = itemView.findViewById(R.id.topBtn);
            topLanguageBtn = itemView.findViewById(R.id.topLanguageBtn);
            topCountTv = itemView.findViewById(R.id.topCountTv);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            if (null != bottomLayout) {
                bottomLayout.setOnClickListener(onPositionClick);
                bottomBtn = itemView.findViewById(R.id.bottomBtn);
                bottomLanguageBtn = itemView.findViewById(R.id.bottomLanguageBtn);
                bottomCountTv = itemView.findViewById(R.id.bottomCountTv);
            }
        }


        void update() {

            if (layerType == ONE_LAYER) {
                hiddeBottom();
                showText(index, topLayout, topBtn, topLanguageBtn, topCountTv);
            } else if (layerType == DOUBLE_DISPLAY_LAYER || layerType == DOUBLE_DISPLAY_MORE) {
                int topIndex;
                int bottomIndex;
                // Horizontal: the first count items fill the top line and the rest fill the bottom
                // line, so with 7 items and 4 rows, row 1 shows items 1 and 5. Vertical: each row
                // holds two consecutive items, so row 1 shows items 2 and 3.
                if (SSAppConfig.getProductConfig().isHorizontalProductType()) {
                    // 横向展示，先裁切掉count在分布布局上下
                    topIndex = index;
                    bottomIndex = topIndex + count;
                } else {
                    // 竖向展示， 上下数据平铺展开
                    topIndex = index * 2;
                    bottomIndex = topIndex + 1;
                }
                if (topIndex >= 0) {
                    showText(topIndex, topLayout, topBtn, topLanguageBtn, topCountTv);
                }
                // A bottom slot past the data is made INVISIBLE rather than GONE, so the row keeps
                // its height; for example, vertical with 7 items gives row 3 item 6 alone.
                if (bottomIndex < 0 || bottomIndex >= totalSize) {
                    hiddeBottom();
                } else {
                    showText(bottomIndex, bottomLayout, bottomBtn, bottomLanguageBtn, bottomCountTv);
                }
            }
        }

        private int[] getColumnIndices(int size, int column_count, int columnNum) {
            if (columnNum < 0 || column_count <= 0) {
                return new int[]{-1, -1};
            }
            int rowNum = columnNum / column_count;
            int columnPos = columnNum % column_count;
            int factor = rowNum * column_count * 2;
            int left_size = size - factor;
            if (left_size <= 0) {
                return new int[]{-1, -1};
            }
            int leftSize = left_size + 1;
            leftSize = Math.min(column_count, leftSize / 2);
            if (columnPos >= leftSize) {
                return new int[]{-1, -1};
            }
            int top = factor + columnPos;
            int bottom = factor + leftSize +
                    columnPos;
            if (bottom >= size) {
                bottom = -1;
            }
            return new int[]{top, bottom};
        }

        /**
         * Positions at or past totalSize collapse the slot to GONE, as happens for the padded top
         * slots in horizontal mode.
         */
        private void showText(int position, View typeBtnLayout, TextView typeBtn, TextView typeLanguageBtn, TextView typeCountTv) {
            if (position >= totalSize) {
                typeBtnLayout.setVisibility(View.GONE);
                return;
            } else {
                typeBtnLayout.setVisibility(View.VISIBLE);
            }
            // This tag is the only link from a tapped view back to its data position in
            // onPositionClick.
            typeBtnLayout.setTag(position);
            int typeTextSize = SSAppConfig.getProductConfig().getProductTypeTextSize();
            // The simplified style shrinks the text by 2 sp but not below 10, so 14 becomes 12 and
            // 11 becomes 10.
            typeBtn.setTextSize(simplifiedChildStyle ? Math.max(10, typeTextSize - 2) : typeTextSize);
            // The second-language label appears only when multi-language display is on and this is
            // either the child list or a position past the first. In simplified style it is shrunk
            // by 4 but not below 9.
            if (LanguageInfoModel.isProductShowMultiLanguage() && (fromType == FROM_PRODUCT_CHILD || position > 0)) {
                typeLanguageBtn.setVisibility(View.VISIBLE);
                if (simplifiedChildStyle) {
                    typeTextSize = Math.max(9, typeTextSize - 4);
                }
                typeLanguageBtn.setTextSize(typeTextSize);
            } else {
                typeLanguageBtn.setVisibility(View.GONE);
            }
            long typeId;
            typeCountTv.setVisibility(View.GONE);
            // Spec entries supply only a main name and their template id; the count badge below is
            // shown only for categories.
            if (isSpecData) {
                ShopSpecModel shopSpecModel = specDataList.get(position);
                typeBtn.setText(shopSpecModel.getSpecName());
                typeId = shopSpecModel.getSpecTempId();
            } else {
                ProductTypeModel productTypeModel = dataList.get(position);
                typeBtn.setText(productTypeModel.getTypeNameMainLanguage());

                // An empty sub-language name hides the label even when multi-language display
                // allowed it above.
                if (!TextUtils.isEmpty(productTypeModel.getTypeNameBySubLanguage())) {
                    typeLanguageBtn.setText(productTypeModel.getTypeNameBySubLanguage());
                } else {
                    typeLanguageBtn.setVisibility(View.GONE);
                }
                typeId = productTypeModel.getTypeId();
            }
            // 查询分类下的数量
            Double productCount = productTypeCountMap.get(typeId);
            if (!isSpecData && null != productCount && productCount > 0) {
                typeCountTv.setVisibility(View.VISIBLE);
                typeCountTv.setText(StringHelp.formatDoubleCount(productCount));
            }
            // Compares against the adapter's selected id, which the local typeId shadows here.
            boolean isSelected = NewProductTypeAdapter.this.typeId == typeId;
            if (simplifiedChildStyle) {
                if (simplifiedNormalTextColor == 0) {
                    int baseColor = typeBtnLayout.getContext().getResources().getColor(R.color.style_color);
                    float ratio = 0.72f;
                    // Each channel of style_color is scaled to 72 percent and truncated, so (255,
                    // 100, 0) becomes (183, 72, 0).
                    simplifiedNormalTextColor = Color.rgb(
                            (int) (Color.red(baseColor) * ratio),
                            (int) (Color.green(baseColor) * ratio),
                            (int) (Color.blue(baseColor) * ratio)
                    );
                }
                typeBtn.setTextColor(isSelected ? AppResourceUtils.textSelectedColor : simplifiedNormalTextColor);
                typeLanguageBtn.setTextColor(isSelected ? AppResourceUtils.textSelectedColor : simplifiedNormalTextColor);
                typeBtn.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
                // The simplified style always uses fixed rounded drawables, so itemSelectRes and
                // itemNormalRes have no effect there.
                typeBtnLayout.setBackgroundResource(isSelected
                        ? R.drawable.bg_round_style16
                        : R.drawable.bg_round_white16);
            } else if (isSelected) {
                typeBtn.setTextColor(AppResourceUtils.textSelectedColor);
                typeLanguageBtn.setTextColor(AppResourceUtils.textSelectedColor);
                typeBtnLayout.setBackgroundResource(itemSelectRes == 0 ? R.drawable.style_view_bg_cart_selected : itemSelectRes);
            } else {
                typeBtn.setTextColor(AppResourceUtils.textNormalColor);
                typeLanguageBtn.setTextColor(AppResourceUtils.textNormalColor);
                typeBtnLayout.setBackgroundResource(itemNormalRes == 0 ? R.drawable.content_view_bg : itemNormalRes);
            }
        }

        /**
         * INVISIBLE keeps the bottom slot's space in the row.
         */
        private void hiddeBottom() {
            if (null == bottomLayout) {
                return;
            }
            bottomLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * Sub-categories looked up on this holder's latest category tap and handed to the
         * listener.
         */
        List<ProductTypeModel> secondList;

        View.OnClickListener onPositionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防双击
                if (isCheckDoubleClick) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                }
                // The position comes from the tag set in showText; taps on positions at or past
                // totalSize are ignored.
                int position = (int) v.getTag();
                if (totalSize <= position) {
                    return;
                }

                if (isSpecData) {
                    // 设置点击位置的背景
                    ShopSpecModel shopSpecModel = specDataList.get(position);
                    setTypeId(shopSpecModel.getSpecTempId(), true);

                    if (null != onSpecItemClickListener) {
                        onSpecItemClickListener.onSpecTypeClick(fromType, position, shopSpecModel);
                    }
                } else {
                    ProductTypeModel productTypeModel = dataList.get(position);
                    // The sub-category lookup is skipped in the KDS dish-binding scene and for
                    // models whose id is below 1; in those cases the listener receives null.
                    secondList = scenesType == AppConst.ShopCartScenes.KDS_BIND_DISH || productTypeModel.getId() < 1 ? null :
                            SqliteProductManager.getInstance().findProductTypesWithSceneType(scenesType, productTypeModel.getId(), null, false);

                    // 设置点击位置的背景
                    setTypeId(productTypeModel.getTypeId(), true);
                    if (null != onPositionClickListener) {
                        onPositionClickListener.onProductTypeClick(fromType, position, productTypeModel, secondList);
                    }
                }
            }
        };
    }

    /**
     * Takes effect only for holders created after this call, because the width is applied in the
     * MyViewHolder constructor.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
