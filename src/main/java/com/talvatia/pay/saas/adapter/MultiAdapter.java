/*
 * Lists first-level product types with a check box, each row holding a nested SecondTypeAdapter
 * that lists its child types read from SqliteProductManager. One checkedSet, handed in through
 * setList, is shared by this adapter and every child adapter, so parent and child choices live in
 * the same set and are changed in place. In single-check mode a row tap clears the set and toggles
 * that row, and child lists show only for typeIds in expandedTypeIds. In multi-check mode a parent
 * cannot be unchecked while a child is chosen, and choosing a child checks its parent. On the
 * first bind of each type after setList, children whose ids appear in cacheList are checked.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.ListViewForScrollView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProductTypeModel> list;
    private Context context;
    /**
     * Both flags are copied into a holder's child adapter, and isCanCheck also sets check box
     * visibility, only when the holder is built. They should be set before rows are created, since
     * later changes do not reach existing holders' child adapters.
     */
    private boolean isCanCheck = true;
    private boolean singleCheck = false;
    /**
     * Replaced by the caller's set in setList and then changed in place by clicks and the cache
     * preload.
     */
    private Set<ProductTypeModel> checkedSet;
    /**
     * Type ids to pre-check among child types; may be null, which skips the preload.
     */
    private List<Long> cacheList;
    /**
     * 记录哪些一级分类在单选模式下被展开
     */
    private final Set<Long> expandedTypeIds = new HashSet<>();
    /**
     * First-level typeIds whose cached child types were already pre-checked for the current list.
     */
    private final Set<Long> preloadedTypeIds = new HashSet<>();


    public MultiAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedSet = new HashSet<>();
    }

    public void setCanCheck(boolean isCanCheck) {
        this.isCanCheck = isCanCheck;
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public void setList(List<ProductTypeModel> list, Set<ProductTypeModel> checkedSet, List<Long> cacheList) {
        this.list = list;
        this.checkedSet = checkedSet;
        this.cacheList = cacheList;
        // Clearing this lets the cache preload run again for every first-level type of the new
        // list.
        preloadedTypeIds.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live shared set, including checked child types, not a copy.
     */
    public Set<ProductTypeModel> getCheckedSet() {
        return checkedSet;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        MyHoder hoder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_multi_spiner, null);
            hoder = new MyHoder(convertView);
            // The tag lets a recycled view give back its holder, so each holder and its child
            // adapter are built once per inflated view.
            convertView.setTag(hoder);
        } else {
            hoder = (MyHoder) convertView.getTag();
        }
        hoder.option = list.get(index);
        hoder.index = index;
        hoder.update();
        return convertView;
    }

    private class MyHoder extends RecyclerView.ViewHolder {

        int index;
        ProductTypeModel option;
        private View multidropRl;
        private TextView mulDropTextView;
        private CheckBox mulDropCb;
        private RelativeLayout rightIv;
        private ImageView rightIcon;
        private ListViewForScrollView secondListView;
        /**
         * One child adapter per holder. It is reused as the view is recycled across rows, so
         * update resets its list on every bind.
         */
        private SecondTypeAdapter secondTypeAdapter;

        public MyHoder(View view) {
            super(view);
            this.mulDropTextView = (TextView) view.findViewById(R.id.mulDropTextView);
            this.mulDropCb = (CheckBox) view.findViewById(R.id.mulDropCb);
            this.multidropRl = view.findViewById(R.id.multidropRl);
            this.rightIv = (RelativeLayout) view.findViewById(R.id.rightIv);
            this.rightIcon = (ImageView) view.findViewById(R.id.rightIcon);
            this.secondListView = view.findViewById(R.id.secondListView);

            multidropRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Toggle within a single choice: if the row was checked the set ends empty,
                    // otherwise it holds only this row. The full refresh then unchecks every other
                    // visible row.
                    if (singleCheck) {
                        // 单选
                        boolean vis = checkedSet.contains(option);
                        checkedSet.clear();
                        if (!vis) {
                            checkedSet.add(option);
                        }
                        notifyDataSetChanged();
                    } else {
                        //多选
                        if (checkedSet.contains(option)) {
                            // Unchecking is refused while any child type is still chosen; a toast
                            // asks the user to clear the child choices first.
                            if (secondTypeAdapter.hasSelectedSubType()) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_qu_xiao_er_ji_fen_zu_xuan_xiang));
                            } else {
                                checkedSet.remove(option);
                                mulDropCb.setChecked(false);
                                applyCheckedStyle(false);
                            }

                        } else {
                            // Only this row is restyled here, with no full refresh, since no other
                            // row changes.
                            mulDropCb.setChecked(true);
                            checkedSet.add(option);
                            applyCheckedStyle(true);
                        }
                    }


                }
            });

            rightIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (secondListView.getVisibility() == View.VISIBLE) {
                        // The expanded state is kept by typeId, but update reads it only in
                        // single-check mode. In multi-check mode a rebind collapses the child list
                        // again.
                        expandedTypeIds.remove(option.getTypeId());
                        secondListView.setVisibility(View.GONE);
                        rightIcon.setImageResource(R.mipmap.arrow_down_black);
                    } else {
                        expandedTypeIds.add(option.getTypeId());
                        secondListView.setVisibility(View.VISIBLE);
                        rightIcon.setImageResource(R.mipmap.arrow_up_black);
                    }
                }
            });

            secondTypeAdapter = new SecondTypeAdapter(context);
            secondTypeAdapter.setCanCheck(isCanCheck);
            secondTypeAdapter.setSingleCheck(singleCheck);
            secondTypeAdapter.setOnTypeListener(new SecondTypeAdapter.OnTypeCheckListener() {
                @Override
                public void getCheckSetData(ProductTypeModel option, int secondPos) {

                }

                @Override
                public void getSet(Set<ProductTypeModel> set) {
                    // In single-check mode a child pick may have cleared other choices, so every
                    // row is rebound. In multi-check mode the parent is only added, never removed.
                    if (singleCheck) {
                        notifyDataSetChanged();
                    } else {
                        if (secondTypeAdapter.hasSelectedSubType()) {
                            checkedSet.add(option);
                            mulDropCb.setChecked(true);
                            applyCheckedStyle(true);
                        }
                    }

                }
            });
            // Fixed when the holder is built, from isCanCheck at that moment.
            mulDropCb.setVisibility(isCanCheck ? View.VISIBLE : View.GONE);
            secondListView.setAdapter(secondTypeAdapter);
        }

        public void update() {
            mulDropTextView.setText(option.getTypeNameMainLanguage());
            // The children are queried again on every bind of the row.
            List<ProductTypeModel> childs = SqliteProductManager.getInstance().findProductTypesWithSceneTypeIgnoreCount(option.getTypeId());
            // The cache preload runs once per first-level type for each list set, and only in
            // multi-select mode. It adds the matching child models, not the parent.
            if (!singleCheck && preloadedTypeIds.add(option.getTypeId())) {
                if (cacheList != null && !childs.isEmpty()) {
                    for (ProductTypeModel model :
                            childs) {
                        if (cacheList.contains(model.getTypeId())) {
                            checkedSet.add(model);
                        }
                    }
                }
            }

            // Both branches hand the children and the shared set to the child adapter; only the
            // expand arrow's visibility differs.
            if (childs != null && childs.size() > 0) {
                rightIv.setVisibility(View.VISIBLE);
                secondTypeAdapter.setList(childs, checkedSet);
            } else {
                rightIv.setVisibility(View.GONE);
                secondTypeAdapter.setList(childs, checkedSet);
            }
            // True only in single-check mode for an expanded type. For example, with typeId 5 in
            // expandedTypeIds, the child list shows and the arrow points up.
            boolean showSecond = singleCheck && expandedTypeIds.contains(option.getTypeId());
            secondListView.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            rightIcon.setImageResource(showSecond ? R.mipmap.arrow_up_black : R.mipmap.arrow_down_black);
            // The check box and row style follow the parent's own membership in the shared set.
            boolean vis = checkedSet.contains(option);

            mulDropCb.setChecked(vis);
            applyCheckedStyle(vis);
        }

        /**
         * Checked rows get the selected background with white text and a white-tinted arrow.
         * Unchecked rows return to the outlined background and the app style color, and the tint
         * is removed.
         */
        private void applyCheckedStyle(boolean vis) {
            if (vis) {
                multidropRl.setBackgroundResource(R.drawable.new2_btn_select_bg);
                mulDropTextView.setTextColor(Color.WHITE);
                rightIcon.setColorFilter(Color.WHITE);
            } else {
                multidropRl.setBackgroundResource(R.drawable.round_all_whilte_gray20_line_bg);
                mulDropTextView.setTextColor(ContextCompat.getColor(context, R.color.app_style_color));
                rightIcon.clearColorFilter();
            }
        }
    }
}
