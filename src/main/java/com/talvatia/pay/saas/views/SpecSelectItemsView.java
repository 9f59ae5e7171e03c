/*
 * One row of a product's spec picker that shows a chosen spec item with add and remove controls.
 * setData stores the product, spec group, item and row index, then updateInfo renders the row. The
 * add and remove clicks change the item's count in place. updateCount then hands the change to
 * ProductUtils with a type code, tells the listener and redraws. Tapping the name asks the
 * listener to edit the item, but only when the item is tied to a product model.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 显示产品选择的规格
 */
public class SpecSelectItemsView extends ConstraintLayout implements View.OnClickListener {

    public interface OnSpecItemCountListener {
        void onSpecCountChange(ProductModel productModel, ProductSpecModel specModel, SpecItemModel selectedItem);

        //编辑当前产品
        void onSpecItemEdit(ProductModel productModel, ProductSpecModel specModel, SpecItemModel selectedItem);
    }


    View rootView;
    View countLayout;
    View addView;
    View removeView;
    TextView nameTv;
    TextView buyCountTv;
    TextView selectedTagTv;
    View editCountView;

    ProductModel productModel;
    ProductSpecModel productSpecModel;
    SpecItemModel specItemModel;
    /**
     * Row position. Only row 0 shows the selected tag.
     */
    int index;

    public SpecSelectItemsView(Context context, int layoutId) {
        super(context);
        // layoutId must be set before initView inflates it. Its field is declared further down but
        // is assigned here first.
        this.layoutId = layoutId;
        initView();

        // Horizontal padding is 10 dp and vertical padding is 2 dp.
        int totalPad = AppInfoUtils.dipToPx(10);
        int portPad = AppInfoUtils.dipToPx(2);
        setPadding(totalPad, portPad, totalPad, portPad);
    }

    int layoutId;

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this);

        countLayout = rootView.findViewById(R.id.countLayout);
        selectedTagTv = rootView.findViewById(R.id.selectedTagTv);
        addView = rootView.findViewById(R.id.addView);
        removeView = rootView.findViewById(R.id.removeView);
        editCountView = rootView.findViewById(R.id.editCountView);
        nameTv = rootView.findViewById(R.id.nameTv);
        buyCountTv = rootView.findViewById(R.id.buyCountTv);

        addView.setOnClickListener(this);
        removeView.setOnClickListener(this);
        nameTv.setOnClickListener(this);
    }


    public View getCountLayout() {
        return countLayout;
    }

    public void setData(int index, ProductModel model, ProductSpecModel specModel, SpecItemModel specItem) {
        this.index = index;
        this.productModel = model;
        this.productSpecModel = specModel;
        this.specItemModel = specItem;
        updateInfo();
    }

    OnSpecItemCountListener onSpecItemCountListener;

    public void setOnSpecItemCountListener(OnSpecItemCountListener onSpecItemCountListener) {
        this.onSpecItemCountListener = onSpecItemCountListener;
    }

    /**
     * Two display modes. An item tied to a product shows that product's spec name times its
     * package number. A plain item shows its description and price. The name gets three lines when
     * a sub-language line exists, otherwise two.
     */
    private void updateInfo() {
        // INVISIBLE keeps the tag's space, so all rows stay aligned.
        selectedTagTv.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        String info;
        int maxLine = 3;
        if (specItemModel.productModel != null) {
            info = specItemModel.productModel.getProductSpecName() + " x " +
                    StringHelp.formatDoubleCount(specItemModel.getPackageNumber());
            String sub = specItemModel.productModel.getProductSpecNameSubLanguage(false);
            if (!TextUtils.isEmpty(sub)) {
                info += "\n" + sub;
            } else {
                maxLine = 2;
            }
            buyCountTv.setText(StringHelp.formatDoubleCount(specItemModel.count));
            // For product items, the count controls are hidden when the spec group sets
            // pckVerityCount and does not allow repeat selection.
            if (productSpecModel.pckVerityCount && !productSpecModel.isRepeatSelect()) {
                countLayout.setVisibility(GONE);
            } else {
                countLayout.setVisibility(VISIBLE);
            }
        } else {
            countLayout.setVisibility(VISIBLE);
            info = specItemModel.getDetailDescMainLanguage() + " " + StringHelp.formatSymbolMoneyFen(specItemModel.getPrice());
            String sub = specItemModel.getDetailDescBySubLanguage();
            if (!TextUtils.isEmpty(sub)) {
                info += "\n" + sub;
            } else {
                maxLine = 2;
            }
            buyCountTv.setText(StringHelp.formatDoubleCount(specItemModel.count));
        }
        nameTv.setMaxLines(maxLine);
        nameTv.setText(info);
        // The underline marks the name as tappable for editing, matching the nameTv case in
        // onClick.
        nameTv.getPaint().setUnderlineText(specItemModel.productModel != null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.removeView:
                // A mandatory spec may not lose its last selected item. With count 1, result is 0,
                // and if this item is the only entry in the group's selected list, a toast is
                // shown and count stays 1. With two items selected, the count may reach 0.
                double result = specItemModel.count - 1;
                //规格必选,且不能为0
                List<SpecItemModel> list = productModel.getSelectSpecItems().get(productSpecModel.getSpecId());
                if (productSpecModel.isSpecMust() && result <= 0 && list != null && list.size() == 1) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.bi_xu_xuan_ze_yi_ge_jia_liao_i));
                    return;
                }
                // The count changes on the shared model object before updateCount passes it on.
                specItemModel.count -= 1;
                updateCount(2);
                break;
            case R.id.addView:
                specItemModel.count += 1;
                updateCount(1);
                break;
            case R.id.nameTv:
                if (specItemModel.productModel == null) {
                    return;
                }
                if (onSpecItemCountListener != null) {
                    onSpecItemCountListener.onSpecItemEdit(productModel, productSpecModel, specItemModel);
                }
                break;
        }
    }

    /**
     * onClick passes scrType 1 for add and 2 for remove. ProductUtils applies the change first,
     * then the listener is told and the row is redrawn with the new count.
     */
    private void updateCount(int scrType) {
        ProductUtils.specItemCountUpdate(scrType, productModel, productSpecModel, specItemModel);
        if (onSpecItemCountListener != null) {
            onSpecItemCountListener.onSpecCountChange(productModel, productSpecModel, specItemModel);
        }
        updateInfo();
    }


}
