/*
 * Shows product subtypes as checkable rows in an AdapterView. The selection lives in a Set shared
 * with the caller. setList replaces both the list and the set by reference and redraws. Each row's
 * update reads the set to draw its checkbox and background, and row taps change that same set and
 * then hand it to listener.getSet. singleCheck chooses between toggling freely and keeping at most
 * one entry. Taps call the listener without a null check, so setOnTypeListener must be called
 * before the rows can be tapped.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductTypeModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SecondTypeAdapter extends BaseAdapter {
    private List<ProductTypeModel> list;
    /**
     * Membership tests use ProductTypeModel's equals and hashCode. The set starts empty but is
     * replaced by the caller's set in setList.
     */
    private Set<ProductTypeModel> checkedSet;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only read when a row view is first created, so changing it later does not affect rows that
     * are already inflated and recycled.
     */
    private boolean isCanCheck = true;
    private OnTypeCheckListener listener;
    /**
     * When true, a tap leaves the set holding only the tapped item, or nothing if that item was
     * already selected.
     */
    private boolean singleCheck = false;//单选,只保留选中的

    public SecondTypeAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedSet = new HashSet<>();
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    //   设置是否可以选择
    public void setCanCheck(boolean isHasCheck) {
        this.isCanCheck = isHasCheck;
    }

    /**
     * The caller's set is the one that taps modify, so the caller sees each change without
     * copying.
     */
    public void setList(List<ProductTypeModel> list, Set<ProductTypeModel> checkSet) {
        this.list = list;
        this.checkedSet = checkSet;
        notifyDataSetChanged();
    }

    /**
     * 是否有子类型选中
     */
    public boolean hasSelectedSubType() {
        // Returns true as soon as any item in the current list is in the set; set entries that are
        // not in the list are ignored.
        if (list == null) {
            return false;
        }

        for (ProductTypeModel subModel : list) {
            if (checkedSet.contains(subModel)) { // 如果集合包含当前子类型，说明已选中
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyHoder holder = null;
        // New views get a holder stored as their tag, and recycled views get it back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_second_spiner, null);
            holder = new SecondTypeAdapter.MyHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SecondTypeAdapter.MyHoder) convertView.getTag();
        }
        // option and index are reassigned on every getView so the click handler of a recycled row
        // acts on its current item.
        holder.option = list.get(i);
        holder.index = i;
        holder.update();
        return convertView;
    }

    public void setOnTypeListener(OnTypeCheckListener listener) {
        this.listener = listener;
    }

    private class MyHoder extends RecyclerView.ViewHolder {
        ProductTypeModel option;
        int index;
        private TextView secDropTextView;
        private CheckBox secDropCb;
        private RelativeLayout secondDropRl;

        public MyHoder(View view) {
            super(view);
            secDropTextView = view.findViewById(R.id.secDropTextView);
            secDropCb = view.findViewById(R.id.secDropCb);
            secondDropRl = view.findViewById(R.id.secondDropRl);
            secondDropRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with the set {A}, tapping B clears the set and adds B, giving {B};
                    // tapping B again leaves the set empty.
                    if (singleCheck) {
                        //判断option 是否已经被选中
                        boolean isChecked = checkedSet.contains(option);

                        //清空set
                        checkedSet.clear();

                        if (!isChecked) {
                            //不存在
                            checkedSet.add(option);
                        }
                        // Only this row's checkbox is set here; the background and the other rows
                        // follow the set the next time getView runs.
                        secDropCb.setChecked(!isChecked);
                        //回调
                        listener.getSet(checkedSet);
                    } else {
                        // add returns false when the item is already present, so the same tap
                        // removes it instead.
                        if (checkedSet.add(option)) {
                            secDropCb.setChecked(true);
                        } else {
                            checkedSet.remove(option);
                            secDropCb.setChecked(false);
                        }
                        //回调
                        listener.getSet(checkedSet);
                    }
                }
            });
            secDropCb.setVisibility(isCanCheck ? View.VISIBLE : View.GONE);
        }

        public void update() {
            // The leading spaces indent the name inside the row.
            secDropTextView.setText("    " + option.getTypeNameMainLanguage());
            boolean isChecked = checkedSet.contains(option);
            secDropCb.setChecked(isChecked);
            if (isChecked) {
                secondDropRl.setBackgroundResource(R.drawable.new2_btn_select_bg);
                secDropTextView.setTextColor(Color.WHITE);
            } else {
                secondDropRl.setBackgroundResource(R.drawable.round_all_whilte_gray20_line_bg);
                secDropTextView.setTextColor(ContextCompat.getColor(context, R.color.app_style_color));
            }
        }
    }

    public interface OnTypeCheckListener {
        void getCheckSetData(ProductTypeModel tableModel, int id);

        void getSet(Set<ProductTypeModel> FirSet);
    }
}
