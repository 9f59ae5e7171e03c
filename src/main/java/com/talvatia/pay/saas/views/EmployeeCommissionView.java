/*
 * Shows a vertical table with one row per function returned by CommissionDataManager, each row
 * listing the employees chosen for it. Tapping a row opens a selection dialog, and the result is
 * stored on that row's model as selectOrderCommissionList. funcList is the shared backing data:
 * the adapter, getOrderCommissionList and checkValue all read it. loadTableData fills it and
 * resets earlier selections; when the manager has no functions, it hides the whole view, and
 * checkValue then passes.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.dialog.SelectEmployeeListDialog;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择员工提点信息表格
 */

public class EmployeeCommissionView extends LinearLayout {
    /**
     * Holds the same model objects the manager returned, so selections written by the dialog land
     * on those objects.
     */
    private List<EmployeeFuncInfoModel> funcList = new ArrayList<>();
    private RecyclerView commissionRv;
    private CommissionRowAdapter adapter;

    public EmployeeCommissionView(Context context) {
        super(context);
        init(context);
    }

    public EmployeeCommissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmployeeCommissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true places the layout inside this LinearLayout; the layout
        // must contain commissionRv.
        LayoutInflater.from(context).inflate(R.layout.view_employee_commission_layout, this, true);
        commissionRv = findViewById(R.id.commissionRv);
        commissionRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new CommissionRowAdapter();
        commissionRv.setAdapter(adapter);
    }


    public void loadTableData() {
        // When the manager returns an empty list, the table is emptied and the view becomes GONE.
        List<EmployeeFuncInfoModel> list = CommissionDataManager.getInstance().getEmployeeFuncInfoList("01");
        if (list.isEmpty()) {
            funcList.clear();
            adapter.notifyDataSetChanged();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        funcList.clear();
        for (EmployeeFuncInfoModel funcInfoModel : list) {
            // Selections are cleared on every load so earlier picks don't carry over; because
            // these are the manager's objects, they are cleared there too.
            funcInfoModel.selectOrderCommissionList = null;
        }
        funcList.addAll(list);
        adapter.setShowFuncName(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 构建提点信息
     */
    public List<OrderCommissionModel> getOrderCommissionList() {
        // Concatenates the selections in row order; rows with nothing selected add nothing, so the
        // result is empty if no row has a selection.
        List<OrderCommissionModel> commissionList = new ArrayList<>();
        for (EmployeeFuncInfoModel funcInfoModel : funcList) {
            if (funcInfoModel.selectOrderCommissionList != null) {
                commissionList.addAll(funcInfoModel.selectOrderCommissionList);
            }
        }
        return commissionList;
    }

    /**
     * 提交前检查必填
     */
    public boolean checkValue() {
        // A hidden view has no functions, so there is nothing required to check.
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        // If either manager call throws, control falls through to returning true, the same result
        // as the hidden case.
        try {
            List<EmployeeCommissionInfoModel> employeeCommissionInfoModels = CommissionDataManager.getInstance().getSelectEmployeeList(funcList);
            return CommissionDataManager.getInstance().checkValue(funcList, employeeCommissionInfoModels);
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * 刷新table显示
     */
    public void refreshData() {
        // Rebinds every row so each one rereads its model's current selection.
        adapter.notifyDataSetChanged();
    }

    class CommissionRowAdapter extends RecyclerView.Adapter<CommissionRowAdapter.RowHolder> {
        /**
         * When true, each row shows a "name:" label and the dialog gets the function name as its
         * title.
         */
        private boolean showFuncName = true;

        void setShowFuncName(boolean showFuncName) {
            this.showFuncName = showFuncName;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_employee_commission_row_layout, parent, false);
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            EmployeeFuncInfoModel model = funcList.get(position);
            if (showFuncName) {
                holder.funcNameTv.setVisibility(VISIBLE);
                holder.funcNameTv.setText(model.getFuncName() + ":");
            } else {
                holder.funcNameTv.setVisibility(GONE);
            }
            holder.employeeNameTv.setHint(LanguageUtils.getString(R.string.qing_xuan_ze) + model.getFuncName());
            // The text comes from the current selection; right after loadTableData this is null
            // for every row.
            holder.employeeNameTv.setText(CommissionDataManager.getInstance().getEmployeeNames(model.selectOrderCommissionList));
            // The click handler is set again on each bind, so it always captures the model
            // currently bound to this holder.
            holder.employeeNameTv.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showSelectDialog(model, holder);
            });
        }

        @Override
        public int getItemCount() {
            return funcList.size();
        }

        private void showSelectDialog(EmployeeFuncInfoModel model, RowHolder holder) {
            // Candidates are looked up by function id; if there are none, a toast appears and no
            // dialog opens.
            List<EmployeeCommissionInfoModel> employeeList = CommissionDataManager.getInstance().getTableEmployeeInfoList(model.getFuncId());
            if (employeeList == null || employeeList.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhi_neng_mei_you_ke_xuan_ren_yuan));
                return;
            }
            SelectEmployeeListDialog dialog = new SelectEmployeeListDialog(getContext());
            if (showFuncName) {//按功能分组
                dialog.setTitle(model.getFuncName());
            }
            dialog.setList(employeeList);
            // Preselects the employees already chosen for this row.
            dialog.setDefaultSelectCommissionList(model.selectOrderCommissionList);
            dialog.setOnSelectEmployeeListener(new SelectEmployeeListDialog.OnSelectEmployeeListener() {
                @Override
                public void onSelectEmployee(List<EmployeeCommissionInfoModel> list) {
                    // The dialog result replaces the row's previous selection entirely, converted
                    // to commission models with 0L as the first argument.
                    model.selectOrderCommissionList = CopyBeanUtils.copyOrderCommission(0L, model, list);
                    // The position is read when the callback runs, not captured earlier, so it
                    // reflects the holder's current place in the list.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
            dialog.show();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            TextView funcNameTv;
            TextView employeeNameTv;

            RowHolder(View itemView) {
                super(itemView);
                funcNameTv = itemView.findViewById(R.id.funcNameTv);
                employeeNameTv = itemView.findViewById(R.id.employeeNameTv);
            }
        }
    }
}
