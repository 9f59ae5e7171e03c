/*
 * Shows a product's spec groups in a RecyclerView, one row per group, optionally followed by an
 * employee commission row and then a remark row. setProductModel feeds the spec list and the
 * commission data, and the getItemCount and getItemViewType methods place the extra rows after the
 * spec rows. Commission data carries a version counter, so the single commission holder reloads
 * its view only when the data actually changes, and the public getters read from that holder only
 * when it has loaded the current version. Spec rows handle selection, sell-out toggling, swapping
 * a package item for other goods, reset and count edits. They write these changes into the
 * product's selected-item map and report them through OnProductSpecListener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.FindGoodsDialog;
import com.talvatia.pay.saas.dialog.ProductSpecDialog;
import com.talvatia.pay.saas.dialog.listener.FindGoodsDialogListener;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.EmployeeFunView;
import com.talvatia.pay.saas.views.NewProductSpecView;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.SpecSelectItemsView;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class NewProductSpecAdapter extends RecyclerView.Adapter<NewProductSpecAdapter.BaseViewHolder> {
    /**
     * One row per spec group; a null list counts as zero spec rows everywhere in this adapter.
     */
    List<ProductSpecModel> dataList;
    ProductModel productModel;
    /**
     * One-shot flag: the next remark bind calls initData(true) and clears it, so later rebinds
     * only refresh the selection until setChangeRemark(true) sets it again.
     */
    private boolean isChangeRemark = true;
    /**是否显示备注*/
    private boolean showRemark = true;
    private boolean smallSpecView = true;
    RemarkLayout.OnAppRemarkListener onAppRemarkListener;
    private OnProductSpecListener onProductSpecListener;

    /**是否显示员工提成*/
    private boolean showEmployeeFun = false;
    /**员工提成是否可选*/
    private boolean employeeFunEnabled = true;
    /**员工提成商品数据版本号*/
    private int employeeFunDataVersion = 0;
    /**员工提成goodsId*/
    private long employeeFunGoodsId = 0;
    /**员工提成数据列表*/
    private List<OrderCommissionModel> employeeFunCommissionList;
    /**
     * The last commission holder created in onCreateViewHolder; the commission getters read
     * through it, so they see only that one view.
     */
    private MyEmployeeFunHolder employeeFunHolder;
    /**
     * Resolved once from application resources; used to style the spec type suffix in non-required
     * group titles.
     */
    private int grayColor = CustomApplicaiton.applicaiton.getResources().getColor(R.color.gray_60);

    /**
     * Rebinds every row but does not recompute showEmployeeFun or showRemark, so those must be set
     * before this call to affect the row count.
     */
    public void setDataList(List<ProductSpecModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setChangeRemark(boolean changeRemark) {
        isChangeRemark = changeRemark;
    }

    public void setShowRemark(boolean showRemark) {
        this.showRemark = showRemark;
    }

    public void setOnProductSpecListener(OnProductSpecListener onProductSpecListener) {
        this.onProductSpecListener = onProductSpecListener;
    }

    /**
     * Stores the data and bumps the version so a bound commission holder reloads on its next bind.
     * The row is shown only if commission is enabled and the type-"02" info list for this goods id
     * is non-empty. It does not notify; callers trigger the rebind.
     */
    public void setEmployeeFunData(long goodsId, List<OrderCommissionModel> commissionList){
        this.employeeFunGoodsId = goodsId;
        this.employeeFunCommissionList = commissionList;
        employeeFunDataVersion++;
        // Reset first so the disabled case returns with the row hidden.
        showEmployeeFun = false;
        if (!employeeFunEnabled) return;
        List<EmployeeFuncInfoModel>list = CommissionDataManager.getInstance().getEmployeeFuncInfoList("02",employeeFunGoodsId);
        showEmployeeFun = list != null && !list.isEmpty();
    }

    /**
     * Re-derives visibility from the current product, or hides the row when there is none, then
     * rebinds all rows.
     */
    public void setEmployeeFunEnabled(boolean employeeFunEnabled) {
        this.employeeFunEnabled = employeeFunEnabled;
        if (productModel != null) {
            setEmployeeFunData(productModel.getGoodsId(), productModel.commissionCalcList);
        } else {
            showEmployeeFun = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null unless the row is shown, a holder exists, the holder has loaded the current
     * version and its view is visible. The version check keeps data from a previous product from
     * being returned.
     */
    public List<OrderCommissionModel> getEmployeeOrderCommissionList(){
        if (showEmployeeFun && employeeFunHolder != null && employeeFunHolder.loadedDataVersion == employeeFunDataVersion) {
            if (employeeFunHolder.employeeFunView.getVisibility() == View.VISIBLE) {
                return employeeFunHolder.employeeFunView.getOrderCommissionList();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Passes (true) when there is no current commission view to validate, so a hidden or stale row
     * never blocks the caller.
     */
    public boolean checkEmployeeOrderCommission(){
        if(showEmployeeFun && employeeFunHolder != null && employeeFunHolder.loadedDataVersion == employeeFunDataVersion) {
            return employeeFunHolder.employeeFunView.checkValue();
        }
        return true;
    }

    public void setOnAppRemarkListener(RemarkLayout.OnAppRemarkListener onAppRemarkListener) {
        this.onAppRemarkListener = onAppRemarkListener;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    /**
     * A null product hides the commission row, bumps the version so stale holder data is ignored,
     * empties the list and hides the remark row. The remark row stays hidden for later products
     * until setShowRemark(true).
     */
    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
        if(productModel==null) {
            this.showEmployeeFun = false;
            this.employeeFunCommissionList = null;
            this.employeeFunDataVersion++;
            setDataList(null);
            showRemark = false;
        } else {
            // Commission visibility is set before setDataList so its rebind already counts the
            // commission row.
            setEmployeeFunData(productModel.getGoodsId(), productModel.commissionCalcList);
            setDataList(productModel.getSpecList());
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_REMARK) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_layout_product_remark, viewGroup, false);
            return new MyRemarkHolder(view);
        }

        if (viewType == ITEM_VIEW_TYPE_EMPLOYEE_FUN) {
            // The commission row is built in code rather than inflated; the holder is kept so the
            // commission getters can reach its view.
            EmployeeFunView view = new EmployeeFunView(viewGroup.getContext());
            // A 10dp gap is left below.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = AppInfoUtils.dipToPx(10);
            view.setLayoutParams(params);
            employeeFunHolder = new MyEmployeeFunHolder(view);
            return employeeFunHolder;
        }

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product_spec_group_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_REMARK = 1;
    private static final int ITEM_VIEW_TYPE_EMPLOYEE_FUN = 2;

    /**
     * Extra rows follow the spec rows, with commission first. Example: 3 groups and both extras
     * give a count of 5; positions 0–2 are spec rows, 3 is commission and 4 is remark. With only
     * the remark shown, the count is 4 and position 3 is the remark.
     */
    @Override
    public int getItemViewType(int position) {
        int count = dataList==null?0:dataList.size();

        if(showEmployeeFun && position == count) {
            return ITEM_VIEW_TYPE_EMPLOYEE_FUN;
        }
        if(showRemark && position == getItemCount()-1) {
            return ITEM_VIEW_TYPE_REMARK;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        // The position is stored on the holder because update and the row's click handlers read it
        // later.
        viewHolder.index = position;
        viewHolder.update();
    }

    @Override
    public int getItemCount() {
        int count = dataList==null?0:dataList.size();
        if(showEmployeeFun)++count;
        if(showRemark)++count;
        return count;
    }

    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Adapter position from the latest bind; spec rows use it to index dataList and for
         * notifyItemChanged.
         */
        protected int index;
        abstract void update();
    }

    public class MyRemarkHolder extends BaseViewHolder {

        RemarkLayout remarkLayout;
        TextView remarkTitleTv;

        public MyRemarkHolder(View itemView) {
            super(itemView);
            remarkTitleTv = itemView.findViewById(R.id.remarkTitleTv);
            remarkLayout = itemView.findViewById(R.id.remarkLayout);
            remarkLayout.setFromProduct(true);
            remarkLayout.setOnAppRemarkListener(onAppRemarkListener);
        }

        /**
         * initData runs only while isChangeRemark is set. The memo shown depends on whether the
         * product is a package item, and an empty string is used when there is no product.
         */
        void update(){
            if (isChangeRemark) {
                isChangeRemark = false;
                remarkLayout.initData(true);
            }
            if (productModel!=null){
                if (productModel.isPkgItemProduct()) {
                    remarkLayout.updateSelect(productModel.getPackageDishMemo());
                } else {
                    remarkLayout.updateSelect(productModel.getDishCashierMemo());
                }
            } else {
                remarkLayout.updateSelect("");
            }
            // The separate title is hidden when the remark layout reports its own title layout.
            remarkTitleTv.setVisibility(remarkLayout.hasTitlelayout()?View.GONE:View.VISIBLE);
        }

    }

    public class MyEmployeeFunHolder extends BaseViewHolder {

        EmployeeFunView employeeFunView;
        /**
         * Starts at -1 so the first bind always loads, because the adapter's version starts at 0
         * and only increases.
         */
        private int loadedDataVersion = -1;

        public MyEmployeeFunHolder(View itemView) {
            super(itemView);
            employeeFunView = (EmployeeFunView) itemView;
        }

        void update(){
            // Reloads only on a version change, so rebinds from scrolling keep the values the user
            // entered in the view.
            if (loadedDataVersion != employeeFunDataVersion) {
                employeeFunView.loadProductData(employeeFunGoodsId, employeeFunCommissionList);
                loadedDataVersion = employeeFunDataVersion;
            }
        }

    }

    public class MyViewHolder extends BaseViewHolder {

        TextView specNameTv;
        TextView errorTv;
        View resetBtn;
        NewProductSpecView specItemGroup;
        View specLineView;
        FlexboxLayout selectItemsFlexLayout;
        ProductSpecModel model;

        public MyViewHolder(View itemView) {
            super(itemView);
            specNameTv = itemView.findViewById(R.id.specNameTv);
            errorTv = itemView.findViewById(R.id.errorTv);
            resetBtn = itemView.findViewById(R.id.resetBtn);
            specItemGroup = itemView.findViewById(R.id.specItemGroup);
            specLineView = itemView.findViewById(R.id.specLineView);
            // Hidden at creation and never shown again in this adapter.
            specLineView.setVisibility(View.GONE);
            selectItemsFlexLayout = itemView.findViewById(R.id.selectItemsFlexLayout);

            specItemGroup.setOnProductSpecListener(new NewProductSpecView.OnProductSpecListener(){

                /**action 3售罄 4 选择换品*/
                @Override
                public void onProductSpecSelect(int action, int specIndex, int detailIndex, int specDetailIndex) {
                    // Sell-out (action 3) is handled locally and skips the double-click guard;
                    // other actions are dropped if they come too fast.
                    if (action == 3) {
                        selloutSpec(specDetailIndex);
                        return;
                    }
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    // A swap request that opens the swap flow is not forwarded to the listener.
                    if (isNeedChangeGoods(action, specDetailIndex))return;
                    if (onProductSpecListener != null) {
                        onProductSpecListener.onProductSpecSelect(action, specIndex, detailIndex, specDetailIndex);
                    }
                    // Rebinds this row after the listener runs; exceptions are only printed, so a
                    // failed redraw does not crash the tap.
                    try {
                        update();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // True only for action 4 on a package spec with an in-range index whose item
                // product is not for sale, or that was already swapped (changedSpecDetailId > 0).
                // Because && binds tighter than ||, the null check guards only the isNotSell test.
                private boolean isNeedChangeGoods(int action, int specDetailIndex) {
                    if(action!=4)return false;
                    if (model.isPackageSpec()) {
                        if (specDetailIndex < 0 || specDetailIndex>model.getSpecItemList().size()-1)return false;
                        SpecItemModel item = model.getSpecItemList().get(specDetailIndex);
                        if (item.productModel != null && item.productModel.isNotSell() || item.getChangedSpecDetailId() > 0) {
                            showChangeGoodsAlert(specDetailIndex);
                            return true;
                        }
                    }
                    return false;
                }

                private void showChangeGoodsAlert(final int specItemIndex) {
                    // One button only dismisses; the other dismisses and then opens the goods
                    // search for the same item index.
                    DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), "", I18nUtils.getString(R.string.shi_fou_xu_yao_geng_huan_shang_pin), (di, w) -> {
                        di.dismiss();
                    }, (di, w) -> {
                        di.dismiss();
                        showChangeGoodsDialog(specItemIndex);
                    });
                }

                private void showChangeGoodsDialog(final int specDetailIndex) {
                    FindGoodsDialog dialog = new FindGoodsDialog(ActivityManager.getInstance().getCurrentActivity());
                    dialog.setFindGoodsDialogListener(new FindGoodsDialogListener() {
                        @Override
                        public void onGoodsSelected(ProductModel model) {
                            // Rejects goods whose id already matches a spec detail id in this
                            // group, so one group cannot hold the same goods twice.
                            if (model == null) return;
                            for (SpecItemModel m : MyViewHolder.this.model.getSpecItemList()) {
                                if (m.getSpecDetailId() == model.getGoodsId()) {
                                    ActivityManager.getInstance().getCurrentActivity().toast(I18nUtils.getString(R.string.bu_neng_geng_huan_wei_yi_you_de_shang_pin));
                                    return;
                                }
                            }
                            SpecItemModel item = MyViewHolder.this.model.getSpecItemList().get(specDetailIndex);
                            // The old id is captured before it is overwritten so the
                            // selected-items list can still find the replaced entry.
                            long specDetailId = item.getSpecDetailId();
                            // Keeps the first, original id across repeated swaps: swapping 100 to
                            // 200 and then 300 leaves changedSpecDetailId at 100.
                            if (item.getChangedSpecDetailId() <= 0) {
                                item.setChangedSpecDetailId(specDetailId);
                            }
                            // The swapped item starts at quantity 1 with no extra price, whatever
                            // the old item had.
                            item.setSpecDetailId(model.getGoodsId());
                            item.setPackageNumber(1);
                            item.setPkgGoodsExtraPrice(0);
                            item.loadPkgProductModel(model);
                            item.productModel = model;
                            // 换品时，同步更新已选择的商品
                            if (productModel.getSelectSpecItems() != null && !productModel.getSelectSpecItems().isEmpty() && productModel.getSelectSpecItems().containsKey(MyViewHolder.this.model.getSpecId())) {
                                List<SpecItemModel> list = productModel.getSelectSpecItems().get(MyViewHolder.this.model.getSpecId());
                                // A missing selection list skips the replacement; the row is
                                // still rebound below.
                                for (int i = 0; list != null && i < list.size(); i++) {
                                    SpecItemModel oldItem = list.get(i);
                                    // Matches either the id just replaced or the original id, and
                                    // reinserts at the same index so the selection order is kept.
                                    if (oldItem.getSpecDetailId() == specDetailId || oldItem.getSpecDetailId() == item.getChangedSpecDetailId()) {
                                        list.remove(oldItem);
                                        list.add(i,item);
                                        break;
                                    }
                                }
                            }
                            try {
                                update();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            resetBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Required or split groups of a package cannot be reset.
                    if (productModel.isPackage() && (model.isMust() || model.isSplitPckSpec()))return;
                    try {
                        // Clears this group's selections and count. A missing map entry throws,
                        // and the exception is caught and printed, so nothing is reported to the
                        // listener in that case.
                        productModel.getSelectSpecItems().get(model.getSpecId()).clear();
                        model.currentCount = 0;
                        notifyItemChanged(index);
                        if (onProductSpecListener != null) {
                            onProductSpecListener.onProductSpecChange();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Needs the "501121" permission. For package specs it toggles the sell state of the item's
         * own product through ProductUtils, passing this adapter and row position. For ordinary
         * specs it flips isOverSell on the server.
         */
        private void selloutSpec(final int specIndex) {
            if (!AppPermissionHelps.actionCheckPermission("501121")) return;
            final SpecItemModel item = this.model.getSpecItemList().get(specIndex);
            if (this.model.isPackageSpec()) {
                ProductModel model = item.productModel;
                if (model == null) return;
                String sell = model.isNotSell() ? "0" : "1";
                ProductUtils.sellOutProduct(model, sell, 0, NewProductSpecAdapter.this, index);
                return;
            }
            List<SpecItemModel> selectedSpecItems = productModel.getSelectSpecItems().get(this.model.getSpecId());
            // Target state: the opposite of the item's current sold-out flag.
            final boolean isOverSell = !item.isOverSell;
            // An item that is currently selected cannot be marked sold out; un-marking a sold-out
            // item is still allowed.
            if (ProductUtils.isSpecItemsExists(selectedSpecItems, item.getSpecDetailId()) && !item.isOverSell) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zuo_fa_yi_bei_xuan_zhong_dqing_qu_xiao_xuan_zhong_hou_zai_gu_qing_i));
                return;
            }
            DataManager.getInstance().updateSpecSellOut(item.getDetailTempId(), isOverSell, new OnDataListener(){
                @Override
                public void callBack(HttpStatus status) {
                    AppInfoUtils.toast(status.msg);
                    // Local state changes only after the server reports success; marking an item
                    // sold out also zeroes its count.
                    if (!status.success) return;
                    item.isOverSell = isOverSell;
                    if (item.isOverSell) {
                        item.count = 0;
                    }
                    try {
                        update();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        void update(){
            if(dataList==null) return;
            // The model is re-read from dataList on every bind because holders are reused for
            // different positions.
            this.model = dataList.get(index);
            // INVISIBLE keeps the button's space. The reset button is hidden when the group's spec
            // id equals the product's goods id.
            resetBtn.setVisibility( model.getSpecId() == productModel.getGoodsId() ? View.INVISIBLE : View.VISIBLE);
            specNameTv.setTextColor(itemView.getResources().getColor(model.isMust() ? R.color.red : R.color.gray_80));

            // Required and split groups show a plain title; others pass the spec type string,
            // grayColor and 10 to StringHelp.hignStr to style that part of the title.
            if (model.isMust() || model.isSplitPckSpec()) {
                specNameTv.setText(model.getSpecNameAndSubName(true));
            } else {
                SpannableStringBuilder text1 = new SpannableStringBuilder(model.getSpecNameAndSubName(true));
                StringHelp.hignStr(text1, ConstHelps.getProductSpecTypeStr(this.model, true), grayColor, 10);
                specNameTv.setText(text1);
            }

            specItemGroup.setProductModel(productModel);
            specItemGroup.setSpecIndex(index);
            loadSelectItems();

            // The selection-count hint appears only when the remark row is enabled.
            if (showRemark) {
                errorTv.setText(ConstHelps.getSelectCountStr(productModel, model));
            } else {
                errorTv.setText("");
            }
        }

        /**
         * Reuses flex children instead of rebuilding them. With 2 items and 4 existing children,
         * children 0–1 are rebound and 2–3 are hidden; with 5 items and 3 children, two new views
         * are appended with the count listener.
         */
        private void loadSelectItems() {
            List<SpecItemModel> list = ProductUtils.showSpecSelectList(productModel,model);
            specItemGroup.updateSpecSelect(list);
            // The chip list is shown only for non-required groups that have selections, in a
            // package or in a repeat-select group.
            if (list.size() > 0 && !model.isMust() && (productModel.isPackage() || model.isRepeatSelect())) {
                selectItemsFlexLayout.setVisibility(View.VISIBLE);
                int childCount = selectItemsFlexLayout.getChildCount();
                int itemSize = list.size();
                SpecSelectItemsView itemView;
                for (int i = 0; i < itemSize; i++) {
                    SpecItemModel item = list.get(i);
                    if (i >= childCount) {
                        itemView = new SpecSelectItemsView(selectItemsFlexLayout.getContext(), R.layout.layout_spec_select_item_view);
                        selectItemsFlexLayout.addView(itemView);
                        itemView.setOnSpecItemCountListener(onSpecItemCountListener);
                    } else {
                        itemView = (SpecSelectItemsView) selectItemsFlexLayout.getChildAt(i);
                        itemView.setVisibility(View.VISIBLE);
                    }
                    itemView.setData(i, productModel, model, item);
                }
                // Reuses itemSize as the loop counter to hide the leftover children.
                for (;itemSize < childCount;itemSize++) {
                    selectItemsFlexLayout.getChildAt(itemSize).setVisibility(View.GONE);
                }
            } else {
                selectItemsFlexLayout.setVisibility(View.GONE);
            }
        }

        private SpecSelectItemsView.OnSpecItemCountListener onSpecItemCountListener = new SpecSelectItemsView.OnSpecItemCountListener() {
            @Override
            public void onSpecCountChange(ProductModel model, ProductSpecModel specModel, SpecItemModel item) {
                List<SpecItemModel> specList = specModel.getSpecItemList();
                // For non-required groups of a package, copies the new count onto the matching
                // spec item (found by equals) before rebinding and notifying.
                if (specList != null && specList.size() > 0 && productModel.isPackage() && !MyViewHolder.this.model.isMust()) {
                    for (int i = 0; i < specList.size(); i++) {
                        SpecItemModel specItemModel = specList.get(i);
                        if (specItemModel.equals(item)) {
                            specItemModel.count = item.count;
                            break;
                        }
                    }
                }
                update();
                if (onProductSpecListener != null) {
                    onProductSpecListener.onProductSpecChange();
                }
            }

            @Override
            public void onSpecItemEdit(ProductModel model, ProductSpecModel specModel, SpecItemModel item) {
                specItemEdit(model, specModel, item);
            }
        };

        /**
         * Edits a selected package sub-item through a dialog on a copy, which is handed the
         * original's selection map. On confirm the original is removed at its earlier index, and
         * price and description are taken from the edited sub-product. The copy is merged into an
         * equal existing entry by adding counts, or else inserted at the front.
         */
        private void specItemEdit(ProductModel parentProduct, final ProductSpecModel specModel, final SpecItemModel item) {
            final List<SpecItemModel> itemList = parentProduct.getSelectSpecItems().get(specModel.getSpecId());
            // The index is taken before the dialog opens and is used on confirm.
            final int index = itemList.indexOf(item);
            final SpecItemModel item2 = item.copyNewItemModel();
            item2.productModel.setSelectSpecItems(item.productModel.getSelectSpecItems());
            ProductSpecDialog dialog = new ProductSpecDialog(itemView.getContext(), false);
            dialog.setPackageSubProduct(true);
            dialog.setShowRemove(false);
            dialog.show();
            dialog.setModel(item2.productModel);
            dialog.setOnClickListener(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    itemList.remove(index);
                    item2.setPrice(item2.productModel.getGoodsSpecsPrice());
                    item2.setDetailDesc(item2.productModel.getGoodsNameMainLanguage());
                    SpecItemModel existsItem = ProductUtils.specItemsFindModel(itemList, item2);
                    if (existsItem == null) {
                        itemList.add(0, item2);
                    } else {
                        existsItem.count += item2.count;
                    }
                    update();
                    if (onProductSpecListener != null) {
                        onProductSpecListener.onProductSpecChange();
                    }
                }
            });
        }

    }

    /**
     * onProductSpecSelect receives forwarded spec taps that were not handled here;
     * onProductSpecChange fires after reset, count changes and sub-item edits.
     */
    public interface OnProductSpecListener extends OnItemClickListener {
        /**
         * 选择规格项
         * @param action 3售罄 4 选择换品
         * @param specIndex 规格索引
         * @param specItemIndex 规格项索引
         * @param specItemDetailIndex 选择项索引
         */
        void onProductSpecSelect(int action, int specIndex, int specItemIndex, int specItemDetailIndex);
        void onProductSpecChange();
    }

}
