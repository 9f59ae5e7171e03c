/*
 * Displays a product's spec groups as a RecyclerView list: one row per ProductSpecModel from the
 * product's spec list, plus a trailing remark row while showRemark is set. setProductModel passes
 * the spec list to setDataList, which rebinds everything. Each bind stores the position in the
 * holder and calls its update. A spec row renders the spec name, hands the product and its index
 * to a ProductSpecView, then shows one SpecSelectItemsView per chosen item, reusing child views
 * where it can. Selection, count and edit callbacks re-run that row's update and forward to
 * OnProductSpecListener; the remark row shows the product's cashier memo through a RemarkLayout.
 */
package com.talvatia.pay.saas.adapter;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.dialog.ProductSpecDialog;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ProductSpecView;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.SpecSelectItemsView;

import java.util.List;

public class ProductSpecAdapter extends RecyclerView.Adapter<ProductSpecAdapter.BaseViewHolder> {

    ProductModel productModel;
    List<ProductSpecModel> dataList;

    int maxWidth = 0;//设置最大布局
    /**
     * While true, getItemCount adds one row and getItemViewType gives the last position type 1,
     * the remark row.
     */
    boolean showRemark = true;
    //是否有已选择属性
    boolean isUpdateSelect;
    private OnProductSpecListener onProductSpecListener;
    private RemarkLayout.OnAppRemarkListener onAppRemarkListener;
    /**
     * Resolved once from application resources when the adapter is built; used to tint the spec
     * type text for optional specs.
     */
    private int grayColor = CustomApplicaiton.applicaiton.getResources().getColor(R.color.gray_80);

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Replaces the list reference and triggers a full rebind; null gives zero spec rows, though
     * the remark row is still counted while showRemark is set.
     */
    public void setDataList(List<ProductSpecModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnProductSpecListener(OnProductSpecListener onProductSpecListener) {
        this.onProductSpecListener = onProductSpecListener;
    }

    public void setOnAppRemarkListener(RemarkLayout.OnAppRemarkListener onAppRemarkListener) {
        this.onAppRemarkListener = onAppRemarkListener;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    /**
     * productModel is assigned before setDataList so that holders rebound by the notify read the
     * new product; a null product clears the spec rows.
     */
    public void setProductModel(ProductModel _productModel) {
        productModel = _productModel;
        if (productModel == null) {
            setDataList(null);
        } else {
            setDataList(productModel.getSpecList());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the trailing remark row; every other value
        // inflates a spec row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_product_remark, parent, false);
            return new MyRemarkHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_product_spec, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 specs with showRemark gives 4 items, so position 3 is the remark row and
        // positions 0 to 2 are spec rows.
        if (showRemark && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The position is kept on the holder because update and the holder's click callbacks run
        // later and need to know which spec they show.
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        int count = dataList == null ? 0 : dataList.size();
        return showRemark ? count + 1 : count;
    }

    /**
     * Common base so onBindViewHolder can drive both row kinds through index and update alone.
     */
    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        protected int index;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void update();
    }

    public class MyRemarkHolder extends BaseViewHolder {
        RemarkLayout remarkLayout;
        TextView remarkTitleTv;

        public MyRemarkHolder(View view) {
            super(view);
            remarkTitleTv = view.findViewById(R.id.remarkTitleTv);
            remarkLayout = view.findViewById(R.id.remarkLayout);
            remarkLayout.initData();
            // The listener is copied from the adapter when the holder is created, so a listener
            // set later through setOnAppRemarkListener only reaches holders created after that
            // call.
            remarkLayout.setOnAppRemarkListener(onAppRemarkListener);

        }

        @Override
        void update() {
            if (ProductSpecAdapter.this.productModel != null) {
                itemView.setVisibility(View.VISIBLE);
                remarkLayout.updateSelect(ProductSpecAdapter.this.productModel.getDishCashierMemo());
                remarkTitleTv.setVisibility(remarkLayout.hasTitlelayout() ? View.GONE : View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the remark row keeps its space while no product
                // is set.
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class MyViewHolder extends BaseViewHolder {

        ViewGroup itemViewGroup;
        View specLineView;
        TextView specNameTv;
        ProductSpecView specItemGroup;
        TextView errorTv;
        int specItemGroupIndex = 0;
        ProductSpecModel model;

        public MyViewHolder(View view) {
            super(view);
            itemViewGroup = (ViewGroup) view;
            specNameTv = view.findViewById(R.id.specNameTv);
            errorTv = view.findViewById(R.id.errorTv);
            specItemGroup = view.findViewById(R.id.specItemGroup);
            // Child position of the ProductSpecView; the per-item views are placed right after it,
            // and the row's last child is kept last and never touched by loadSelectItems.
            specItemGroupIndex = itemViewGroup.indexOfChild(specItemGroup);
            specLineView = view.findViewById(R.id.specLineView);
            specItemGroup.setOnProductSpecListener(new ProductSpecView.OnProductSpecListener() {
                @Override
                public void onProductSpecSelect(int specIndex, int specItemIndex, int _count, int selectCount) {
                    // The listener is told first, then this row re-renders; any exception from
                    // update is printed and swallowed so it does not escape the selection
                    // callback.
                    if (onProductSpecListener != null) {
                        onProductSpecListener.onProductSpecSelect(specIndex, specItemIndex, _count, selectCount);
                    }
                    try {
                        update();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        void update() { //更新点餐规格
            // With no list there is nothing to refresh, and the row keeps its previous content.
            if (dataList == null) return;
            model = dataList.get(index);
            specNameTv.setTextColor(itemView.getResources().getColor(model.isMust() ? R.color.red : R.color.gray_80));
            // Required and split-package specs show the plain name; other specs get their type
            // text, from ConstHelps.getProductSpecTypeStr, highlighted in grayColor inside the
            // name.
            if (model.isMust() || model.isSplitPckSpec()) {
                specNameTv.setText(model.getSpecNameAndSubName(true));
            } else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(model.getSpecNameAndSubName(true));
                StringHelp.hignStr(stringBuilder, ConstHelps.getProductSpecTypeStr(model, true),grayColor,10);
                specNameTv.setText(stringBuilder);
            }

            // The ProductSpecView needs the product and this row's spec index before
            // loadSelectItems pushes the selection into it.
            specItemGroup.setProductModel(productModel);
            specItemGroup.setSpecIndex(index);
            loadSelectItems();

            // Set on every update, so a reused holder never keeps the previous row's text.
            String errorInfo = ConstHelps.getSelectCountStr(productModel, model);
            errorTv.setText(errorInfo);
        }

        /**
         * Takes the selected items from ProductUtils.showSpecSelectList and uses them twice: once
         * to update the ProductSpecView, and once to fill the per-item views below it.
         */
        void loadSelectItems() {
            final List<SpecItemModel> selectList = ProductUtils.showSpecSelectList(productModel,model);
            int selectSize = selectList.size();
            SpecSelectItemsView selectItemsViewView;
            // By default every child between the ProductSpecView and the last child is hidden;
            // showing per-item views moves this start past them.
            int startIndex = specItemGroupIndex + 1;
            specItemGroup.updateSpecSelect(selectList);
            if (selectSize > 0) {
                // Per-item views appear only for optional specs whose product is a package or that
                // allow repeat selection; otherwise the loop below hides all of them.
                if (!model.isMust() && (productModel.isPackage() || model.isRepeatSelect())) {
                    // Counts the reusable views between the ProductSpecView and the last child.
                    // Example: specItemGroupIndex 1 with 5 children gives 5 - 2 - 1 = 2 views, at
                    // child positions 2 and 3.
                    int chilidCount = itemViewGroup.getChildCount() - (specItemGroupIndex + 1) - 1;
                    // Continuing the example with 3 selected items: positions 2 and 3 are reused,
                    // a new view is inserted at position 4, and hiding starts at position 5, which
                    // is now the last child, so nothing is hidden.
                    startIndex = startIndex + selectSize;
                    for (int i = 0; i < selectSize; i++) {
                        SpecItemModel itemModel = selectList.get(i);
                        if (i < chilidCount) {
                            // Children in this range are cast to SpecSelectItemsView, so nothing
                            // else may be inserted between the ProductSpecView and the last child.
                            selectItemsViewView = (SpecSelectItemsView) itemViewGroup.getChildAt(specItemGroupIndex + i + 1);
                            selectItemsViewView.setVisibility(View.VISIBLE);
                        } else {
                            selectItemsViewView = new SpecSelectItemsView(itemViewGroup.getContext(), R.layout.layout_spec_select_item_view);
                            // Inserted before the last child so that child stays last. The count
                            // listener is attached only here, because reused views already carry
                            // it.
                            itemViewGroup.addView(selectItemsViewView, itemViewGroup.getChildCount() - 1);
                            selectItemsViewView.setOnSpecItemCountListener(onSpecItemCountListener);
                        }
                        selectItemsViewView.setData(i, productModel, model, itemModel);
                    }
                }
            }
            // Leftover views from a longer earlier selection, or from another spec bound to this
            // holder, are set GONE rather than removed, so later binds can reuse them.
            for (int i = startIndex; i < itemViewGroup.getChildCount() - 1; i++) {
                View childView = itemViewGroup.getChildAt(i);
                childView.setVisibility(View.GONE);
            }
        }

        //编辑套餐子产品
        private void specItemEdit(ProductModel pckProductModel, ProductSpecModel specModel, final SpecItemModel specItemModel) {
            // Opens a ProductSpecDialog for a package sub-product on a copy of the chosen item. On
            // confirm, the original entry is removed from the spec's selection list and the edited
            // copy is merged back in. The selection list is fetched from the package's map by spec
            // id.
            List<SpecItemModel> selectItems = pckProductModel.getSelectSpecItems().get(specModel.getSpecId());
            // Captured before the dialog opens; the confirm handler removes the entry at this
            // index.
            final int lastIndex = selectItems.indexOf(specItemModel);
            // The dialog edits the copy's productModel, and that copy takes over the original's
            // selected spec items.
            final SpecItemModel pkgItemModel = specItemModel.copyNewItemModel();
            pkgItemModel.productModel.setSelectSpecItems(specItemModel.productModel.getSelectSpecItems());
            final List<SpecItemModel> pkgSelectItems = selectItems;
            final ProductSpecDialog pckSubProductSpecDialog = new ProductSpecDialog(itemView.getContext(), false);
            pckSubProductSpecDialog.setPackageSubProduct(true);
            pckSubProductSpecDialog.setShowRemove(false);
            pckSubProductSpecDialog.show();
            pckSubProductSpecDialog.setModel(pkgItemModel.productModel);

            pckSubProductSpecDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // On confirm the old entry is removed and price and description are refreshed
                    // from the edited sub-product. The copy is then merged: if an equal entry
                    // exists, their counts are added, otherwise the copy is inserted at the front.
                    // Example: an edit that now matches an entry with count 2 while carrying count
                    // 1 leaves that entry at 3.
                    pkgSelectItems.remove(lastIndex);
                    pkgItemModel.setPrice(pkgItemModel.productModel.getGoodsSpecsPrice());
                    pkgItemModel.setDetailDesc(pkgItemModel.productModel.getGoodsNameMainLanguage());
                    SpecItemModel tempItemModel = ProductUtils.specItemsFindModel(pkgSelectItems, pkgItemModel);
                    if (tempItemModel == null) {//没有相同
                        pkgSelectItems.add(0, pkgItemModel);
                    } else {
                        tempItemModel.count += pkgItemModel.count;
                    }
                    // Re-renders the row before reporting the change, so the listener sees the
                    // updated selection.
                    update();
                    if (onProductSpecListener != null) {
                        onProductSpecListener.onProductSpecChange();
                    }
                }
            });
        }

        /**
         * One listener per holder, shared by all per-item views created in loadSelectItems.
         */
        private SpecSelectItemsView.OnSpecItemCountListener onSpecItemCountListener = new SpecSelectItemsView.OnSpecItemCountListener() {
            @Override
            public void onSpecCountChange(ProductModel pckProductModel, ProductSpecModel specModel, SpecItemModel specItemModel) {
                List<SpecItemModel> selectItems = specModel.getSpecItemList();
                if (selectItems != null && selectItems.size() > 0) {
                    // For optional specs of a package product, the new count is copied onto the
                    // first equal item in the spec's item list; in all other cases nothing is
                    // copied.
                    if (productModel.isPackage() && !model.isMust()) {
                        for (int i = 0; i < selectItems.size(); i++) {
                            SpecItemModel temp = selectItems.get(i);
                            if (temp.equals(specItemModel)) {
                                temp.count = specItemModel.count;
                                break;
                            }
                        }
                    }
                }
                // The row is re-rendered and the change reported even when no count was copied.
                update();
                if (onProductSpecListener != null) {
                    onProductSpecListener.onProductSpecChange();
                }
            }

            @Override
            public void onSpecItemEdit(ProductModel pckProductModel, ProductSpecModel specModel, SpecItemModel specItemModel) {
                specItemEdit(pckProductModel, specModel, specItemModel);
            }
        };
    }

    public interface OnProductSpecListener extends OnItemClickListener {
        /**
         * 产品属性值发生改变
         */
        void onProductSpecChange();

        /**
         * 标签产品属性 单选或多选
         *
         * @param index       当前行
         * @param specIndex   当前行规格组
         * @param itemIndex   当前行选中的点餐属性位置
         * @param selectCount 当前行选中的总数
         */
        void onProductSpecSelect(int index, int specIndex, int itemIndex, int selectCount);
    }
}
