/*
 * Shows a full-screen dialog where employees are picked from a grid, one or many, and each picked
 * employee that has strategies gets a strategy selector shown in a two-column panel below. The
 * selection is held in selectIdSet, keyed by employee id and shared by the adapter, which
 * highlights items, and by updateStrategyViews, which builds the panel. Callers set the list,
 * title, flags and defaults before show. show copies matching default strategies into each
 * selected employee's selectStrategyList, then reapplies the selection and rebuilds the panel.
 * Confirm collects the selected employees in list order and lets CommissionDataManager.checkValue
 * block the result when strategies are enabled. Otherwise it passes the list to the listener and
 * dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.model.CommissionStrategyInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.views.EmployeeSelectStrategyView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择员工
 *
 */
public class SelectEmployeeListDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "SelectEmployeeListDialog";
    private OnSelectEmployeeListener onSelectEmployeeListener;
    List<EmployeeCommissionInfoModel> list;
    EmployeeListAdapter listAdapter;
    GridView gridView;
    TextView titleTv;
    private String titleText;
    /**
     * When false, the strategy panel stays hidden, defaults are not restored and checkValue is
     * skipped on confirm.
     */
    private boolean enableStrategy = true;
    /**
     * When true, a tap keeps at most one id in selectIdSet; otherwise taps toggle ids
     * independently.
     */
    private boolean singleSelect = false;
    /**
     * Both setters below replace the set object, so the adapter only sees the new one after the
     * next setSelectIdSet call.
     */
    private Set<Long> selectIdSet = new HashSet<>();
    /**
     * A copy of the preselected commissions used by restoreDefaultStrategies;
     * setDefaultSelectIdSet clears it so an id-only default restores no strategies.
     */
    private List<OrderCommissionModel> defaultSelectCommissionList;
    ScrollView strategyScrollView;
    LinearLayout strategyContainerLayout;

    public SelectEmployeeListDialog(Context context) {
        super(context, R.style.fullDialog);
    }

    public void setEnableStrategy(boolean enableStrategy) {
        this.enableStrategy = enableStrategy;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_employee_list_layout);
        init();
    }

    private void init() {
        gridView = findViewById(R.id.gridView);
        titleTv = findViewById(R.id.titleTv);
        // setTitle may run before onCreate, when titleTv is still null, so the stored text is
        // applied here.
        if (titleText != null) {
            titleTv.setText(titleText);
        }
        strategyScrollView = findViewById(R.id.strategyScrollView);
        strategyContainerLayout = findViewById(R.id.strategyContainerLayout);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        listAdapter = new EmployeeListAdapter(getContext());
        listAdapter.setDataList(list);
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long cid = listAdapter.getItem(position).getEmployeeId();
                // Single mode example: with {5}, tapping 5 gives {} and tapping 7 gives {7}. Multi
                // mode adds or removes the tapped id.
                if (singleSelect) {
                    if (selectIdSet.contains(cid)) {
                        selectIdSet.clear();
                    } else {
                        selectIdSet.clear();
                        selectIdSet.add(cid);
                    }
                } else {
                    if (selectIdSet.contains(cid)) {
                        selectIdSet.remove(cid);
                    } else {
                        selectIdSet.add(cid);
                    }
                }
                // Each tap re-renders the highlight and rebuilds the whole strategy panel from the
                // new set.
                listAdapter.setSelectIdSet(selectIdSet);
                updateStrategyViews();
            }
        });
    }


    @Override
    public void show() {
        // 恢复默认策略
        restoreDefaultStrategies();
        // Defaults are restored before showing so the employee models already carry their
        // strategies when the panel is built.
        super.show();
        if (listAdapter != null) {
            // listAdapter is null until onCreate has run; the refresh is posted to the grid so it
            // runs after show returns.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    listAdapter.setSelectIdSet(selectIdSet);
                    updateStrategyViews();
                }
            });
        }
    }

    /**
     * Works before or after onCreate: the text is stored for init and also applied directly once
     * titleTv exists.
     */
    public void setTitle(String title) {
        this.titleText = title;
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setList(List<EmployeeCommissionInfoModel> list) {
        this.list = list;
        // Before onCreate the adapter does not exist; init then picks up the stored list.
        if (listAdapter != null) {
            listAdapter.setDataList(list);
        }
    }

    /**
     * A null argument keeps the current selection; otherwise a copy is taken, so later changes to
     * the caller's set do not leak in.
     */
    public void setDefaultSelectIdSet(Set<Long> selectIdSet) {
        this.defaultSelectCommissionList = null;

        if (selectIdSet != null) {
            this.selectIdSet = new HashSet<>(selectIdSet);
        }
    }

    /**
     * The selection is derived from the commissions by CommissionDataManager, and a copy of the
     * list is kept for restoring strategies on show.
     */
    public void setDefaultSelectCommissionList(List<OrderCommissionModel> selected) {
        this.defaultSelectCommissionList = selected != null ? new ArrayList<>(selected) : null;
        this.selectIdSet = CommissionDataManager.getInstance().getSelectEmployeeIdSet(selected);
    }

    /**
     * For each selected employee, rebuilds selectStrategyList from showStrategyList, keeping every
     * strategy that matches a non-hidden default on employee id, func id and strategy row id.
     * Example: shown rows 11 and 12 and a default for row 12 give a list holding only 12.
     * Unselected employees are left untouched.
     */
    private void restoreDefaultStrategies() {
        if (!enableStrategy) {
            return;
        }
        if (this.list == null || defaultSelectCommissionList == null) {
            return;
        }
        for (EmployeeCommissionInfoModel employee : this.list) {
            if (!selectIdSet.contains(employee.getEmployeeId())) {
                continue;
            }
            // Reset before matching so repeated show calls do not duplicate strategies; a selected
            // employee without shown strategies ends with an empty list.
            employee.selectStrategyList = new ArrayList<>();
            if (employee.showStrategyList == null) {
                continue;
            }
            for (CommissionStrategyInfoModel strategy : employee.showStrategyList) {
                for (OrderCommissionModel model : defaultSelectCommissionList) {
                    if (!model.isHide() && model.getEmployeeId() == employee.getEmployeeId()
                            && model.getFuncId() == employee.getFuncId()
                            && model.getStrategyId() == strategy.getRowId()
                    ) {
                        employee.selectStrategyList.add(strategy);
                        // Stops at the first matching commission, so each strategy is added at
                        // most once.
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;

            case R.id.confirmBtn:
                // The result follows the order of list, not the order of taps.
                List<EmployeeCommissionInfoModel> selectedList = new ArrayList<>();
                if (this.list != null) {
                    for (EmployeeCommissionInfoModel model : this.list) {
                        if (!selectIdSet.contains(model.getEmployeeId())) {
                            continue;
                        }
                        selectedList.add(model);
                    }
                }
                // A false result from checkValue keeps the dialog open and notifies no one.
                if (enableStrategy && !CommissionDataManager.getInstance().checkValue(selectedList)) {
                    return;
                }
                notifyResult(selectedList);// 通知选择员工成功
                break;
        }
    }


    private void notifyResult(List<EmployeeCommissionInfoModel> selectedList) {
        if (onSelectEmployeeListener != null) {
            onSelectEmployeeListener.onSelectEmployee(selectedList);
        }
        dismiss();
    }

    public void setOnSelectEmployeeListener(OnSelectEmployeeListener onSelectEmployeeListener) {
        this.onSelectEmployeeListener = onSelectEmployeeListener;
    }

    private void updateStrategyViews() {
        // Old views are dropped each time, so the panel always mirrors the current selection.
        strategyContainerLayout.removeAllViews();
        if (this.list == null || selectIdSet.isEmpty() || !enableStrategy) {
            strategyScrollView.setVisibility(View.GONE);
            return;
        }
        List<EmployeeCommissionInfoModel> selectedList = new ArrayList<>();
        for (EmployeeCommissionInfoModel model : this.list) {
            if (!selectIdSet.contains(model.getEmployeeId())) {
                continue;
            }
            // Selected employees with no shown strategies get no selector view.
            if (model.showStrategyList != null && !model.showStrategyList.isEmpty()) {
                selectedList.add(model);
            }
        }

        if (selectedList.isEmpty()) {
            strategyScrollView.setVisibility(View.GONE);
            return;
        }

        // 10dp 转 px
        int itemMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10.0F + 0.5F);
        int half = itemMargin / 2;
        // Two views per row. Example with three employees: row 0 holds items 0 and 1 with a bottom
        // margin, since 0+2 < 3, and row 2 holds item 2 plus a spacer with no bottom margin.
        for (int i = 0; i < selectedList.size(); i += 2) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            EmployeeSelectStrategyView leftView = new EmployeeSelectStrategyView(getContext());
            leftView.setEmployeeModel(selectedList.get(i));
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            );
            leftParams.setMarginEnd(half);
            if (i + 2 < selectedList.size()) {
                leftParams.bottomMargin = itemMargin;
            }
            leftView.setLayoutParams(leftParams);
            rowLayout.addView(leftView);

            if (i + 1 < selectedList.size()) {
                EmployeeSelectStrategyView rightView = new EmployeeSelectStrategyView(getContext());
                rightView.setEmployeeModel(selectedList.get(i + 1));
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                );
                rightParams.setMarginStart(half);
                if (i + 2 < selectedList.size()) {
                    rightParams.bottomMargin = itemMargin;
                }
                rightView.setLayoutParams(rightParams);
                rowLayout.addView(rightView);
            } else {
                // An empty weight-1 spacer keeps a lone last view at half width instead of
                // stretching it across the row.
                View spacer = new View(getContext());
                LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                );
                spacerParams.setMarginStart(half);
                spacer.setLayoutParams(spacerParams);
                rowLayout.addView(spacer);
            }
            strategyContainerLayout.addView(rowLayout);
        }
        strategyScrollView.setVisibility(View.VISIBLE);
    }


    public interface OnSelectEmployeeListener {
        public void onSelectEmployee(List<EmployeeCommissionInfoModel> selectedList);
    }


    /**
     * Renders employee cells from dataList and highlights those whose id is in selectIdSet.
     */
    private static class EmployeeListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<EmployeeCommissionInfoModel> dataList;
        private Set<Long> selectIdSet = new HashSet<>();

        EmployeeListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        void setDataList(List<EmployeeCommissionInfoModel> list) {
            this.dataList = list;
            notifyDataSetChanged();
        }

        void setSelectIdSet(Set<Long> selectIdSet) {
            // Keeps the caller's set by reference and replaces null with an empty set so update
            // can always test membership.
            this.selectIdSet = selectIdSet != null ? selectIdSet : new HashSet<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public EmployeeCommissionInfoModel getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; the dialog reads the employee through getItem
            // instead.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final EmployeeCommissionInfoModel model = dataList.get(i);
            EmployeeHolder holder;
            // The holder attaches itself as the view's tag, so recycled views recover it through
            // getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_mechanic_layout, null);
                holder = new EmployeeHolder(convertView);
            } else {
                holder = (EmployeeHolder) convertView.getTag();
            }
            holder.index = i;
            holder.model = model;
            holder.update(selectIdSet);
            return convertView;
        }

        // viewHolder 静态类
        static class EmployeeHolder extends RecyclerView.ViewHolder {
            ImageView logoIv;
            TextView nameTv;
            int index;
            EmployeeCommissionInfoModel model;

            EmployeeHolder(View view) {
                super(view);
                view.setTag(this);
                nameTv = view.findViewById(R.id.nameTv);
                logoIv = view.findViewById(R.id.logoIv);
            }

            void update(Set<Long> selectIdSet) {
                nameTv.setText(model.getEmployeeName());
                // Loads the head picture circle-cropped with the default head as placeholder;
                // otherwise any pending load is cleared so a recycled cell does not keep the
                // previous employee's image.
                if (!TextUtils.isEmpty(model.getHeadPic())) {
                    logoIv.setVisibility(View.VISIBLE);
                    GlideHelp.requestManager()
                            .load(model.getHeadPic())
                            .placeholder(R.mipmap.default_head)
                            .dontAnimate()
                            .circleCrop()
                            .into(logoIv);
                } else {
                    logoIv.setVisibility(View.VISIBLE);
                    GlideHelp.requestManager().clear(logoIv);
                    logoIv.setImageResource(R.mipmap.default_head);
                }
                boolean check = selectIdSet != null && selectIdSet.contains(model.getEmployeeId());
                // The background alone marks selection, so every bind must recompute it from the
                // current set.
                itemView.setBackgroundResource(check ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
            }

        }
    }
}
