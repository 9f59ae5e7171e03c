/*
 * Lists groups of cart products for selection. Each row shows the group's type name, a numbered
 * list of its product names, and a check mark. The adapter keeps no selection of its own:
 * isGroupChecked works out each group's state from the CartProductModel.checked flags every time a
 * row is drawn. To change what appears, the caller changes those flags and calls setDataList or
 * notifyDataSetChanged.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.TypeGroupProductListModel;

import java.util.List;

public class SelectOrderGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Null until setDataList is called; getCount then returns 0, so getView is not reached.
     */
    List<TypeGroupProductListModel> dataList;

    public SelectOrderGroupAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataList(List<TypeGroupProductListModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TypeGroupProductListModel model = dataList.get(i);
        GroupHolder holder = null;
        // The GroupHolder constructor stores itself as the view's tag, which lets the else branch
        // recover it from a recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_order_group_layout, null);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.index = i;
        holder.model = model;
        holder.update();
        return convertView;
    }

    private class GroupHolder {

        View itemView;
        TextView groupNameTv;
        TextView productListTv;
        CheckBox checkBox;
        TypeGroupProductListModel model;
        int index;

        public GroupHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
            checkBox = itemView.findViewById(R.id.checkBox);
            groupNameTv = itemView.findViewById(R.id.groupNameTv);
            productListTv = itemView.findViewById(R.id.productListTv);
        }

        public void update() {
            String typeName = "";
            // With no type model the group name is shown empty.
            if (model.getTypeModel() != null) {
                typeName = model.getTypeModel().getTypeNameMainLanguage();
            }
            groupNameTv.setText(typeName);

            productListTv.setText(buildProductNames(model));

            boolean groupChecked = isGroupChecked(model);
            checkBox.setChecked(groupChecked);
            itemView.setBackgroundResource(groupChecked
                    ? R.drawable.style_view_selected
                    : R.drawable.round_all_whilte_gray_line_bg);
        }

        /**
         * Products are numbered from 1 and separated by newlines only between entries; for
         * example, carts X and Y give "1.X\n2.Y". A null or empty cart list gives "".
         */
        private String buildProductNames(TypeGroupProductListModel model) {
            if (model.cartList == null || model.cartList.isEmpty()) {
                return "";
            }

            StringBuilder result = new StringBuilder();
            int productIndex = 1;
            for (CartProductModel cart : model.cartList) {
                if (result.length() > 0) {
                    result.append("\n");
                }
                result.append(productIndex++).append(".").append(getProductShowName(cart));
            }
            return result.toString();
        }

        /**
         * The product model is tried first, then the order product model; if both are null an
         * empty name is used, so the numbering still counts that cart.
         */
        private String getProductShowName(CartProductModel cart) {
            if (cart.getProductModel() != null) {
                return cart.getProductModel().getGoodsNameMainLanguage();
            }
            if (cart.getOrderProductModel() != null) {
                return cart.getOrderProductModel().getGoodsNameMainLanguage();
            }
            return "";
        }
    }

    /**
     * A null or empty group counts as unchecked, and a single unchecked product makes the whole
     * group unchecked.
     */
    public boolean isGroupChecked(TypeGroupProductListModel model) {
        if (model == null || model.cartList == null || model.cartList.isEmpty()) {
            return false;
        }

        // 遍历所有子商品，检查每个商品的checked状态
        for (CartProductModel cartModel : model.cartList) {
            if (!cartModel.checked) {
                return false;
            }
        }

        // 所有子商品都已选中
        return true;
    }
}
