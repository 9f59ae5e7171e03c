/*
 * Backs a ListView of units with checkboxes and allows at most one checked unit, tracked by its
 * unitEngId string. setSelectUnit toggles that id and refreshes the list. getView checks the row
 * whose id matches. getSelectUnit turns the stored id back into the matching model.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.UnitModel;

import java.util.List;

/**
 * @description 单位选择列表
 */
public class UnitSelectAdapter extends BaseAdapter {

    private Context context;
    private List<UnitModel> list;
    private LayoutInflater inflater;
    /**
     * An empty string means no unit is selected.
     */
    private String selectUnit = "";

    public UnitSelectAdapter(Context context, List<UnitModel> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectUnit(String selectUnit) {
        // Works as a toggle. Example: with "kg" selected, passing "kg" clears the selection and
        // passing "g" selects "g". Passing an empty or null value also clears it.
        if (TextUtils.isEmpty(selectUnit) || selectUnit.equals(this.selectUnit)) {
            // 为空或与当前选中相同时取消选中
            this.selectUnit = "";
        } else {
            this.selectUnit = selectUnit;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    public UnitModel getSelectUnit() {
        // Linear search that returns the first unit whose id equals the stored one, or null if
        // nothing is selected or nothing matches.
        if (!TextUtils.isEmpty(selectUnit) && list != null) {
            for (UnitModel model : list) {
                if (selectUnit.equals(model.getUnitEngId())) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public UnitModel getItem(int position) {
        // Negative positions return null. Positions past the end go straight to List.get.
        if (position < 0) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoder holder = null;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_unit_select, null);
            holder = new MyHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHoder) convertView.getTag();
        }
        UnitModel model = list.get(position);
        holder.txtTv.setText(model.getUnitName());
        // The checked state is set on every bind, so a recycled checkbox never keeps the state of
        // its previous row.
        holder.txtTv.setChecked(TextUtils.equals(selectUnit, model.getUnitEngId()));
        return convertView;
    }

    /**
     * Only holds the row's checkbox reference. Nothing here uses its RecyclerView features.
     */
    private class MyHoder extends RecyclerView.ViewHolder {
        CheckBox txtTv;

        public MyHoder(View itemView) {
            super(itemView);
            txtTv = (CheckBox) itemView.findViewById(R.id.txtTv);
        }
    }

}
