/*
 * Lets the user pick employees for each commission function of one product and choose a commission
 * strategy for each picked employee. loadProductData fetches the product's functions and their
 * employees from CommissionDataManager, stores parsed copies, restores earlier selections grouped
 * by function, and selects the first function. The horizontal function row decides which
 * function's employees the six-column grid shows. Tapping an employee adds or removes its order
 * commission records in that function's selectOrderCommissionList. Those per-function lists are
 * the shared state: the grid highlight, the strategy panel, getOrderCommissionList and checkValue
 * all read them, and every selection change rebuilds the strategy panel.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.model.CommissionStrategyInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeFunView extends LinearLayout {
    private RecyclerView funcRv;
    private RecyclerView employeeRv;
    /**
     * Index into funcList of the highlighted function; reset to 0 on each load and changed by taps
     * on the function row.
     */
    private int funcSelectPos = 0;
    private FuncAdapter funcAdapter;
    private EmployeeAdapter employeeAdapter;
    // 功能列表
    private List<EmployeeFuncInfoModel> funcList = new ArrayList<>();
    // 指定员工只加载一次
    private Map<Long, List<EmployeeCommissionInfoModel>> employeeCacheMap = new HashMap<>();
    /**
     * Holds rows of strategy pickers, one per selected employee; it is emptied and refilled by
     * every updateStrategyViews call.
     */
    private LinearLayout strategyContainerLayout;
    /**
     * Kept from loadProductData so that selecting an employee later builds commission records for
     * the same product.
     */
    private long goodsId;

    public EmployeeFunView(Context context) {
        super(context);

        init(context);
    }

    public EmployeeFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmployeeFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view (attachToRoot true) before the child lookups, so
     * findViewById searches the inflated tree.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_employee_fun_layout, this, true);
        funcRv = findViewById(R.id.funcRv);
        employeeRv = findViewById(R.id.employeeRv);
        strategyContainerLayout = findViewById(R.id.strategyContainerLayout);

        funcRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        funcAdapter = new FuncAdapter();
        funcRv.setAdapter(funcAdapter);

        int spanCount = 6;
        employeeRv.setLayoutManager(new GridLayoutManager(context, spanCount));
        // 添加分割线
        employeeRv.addItemDecoration(new GridItemDecoration(context, ContextCompat.getDrawable(context, R.drawable.product_driver_line)));
        employeeAdapter = new EmployeeAdapter();
        employeeRv.setAdapter(employeeAdapter);

    }

    /**
     * 构建选中的产品信息
     */
    public void loadProductData(long goodsId, List<OrderCommissionModel> selectOrderCommissionModel) {
        // Both collections are cleared first so functions, cached employees and selections from a
        // previously loaded product do not carry over.
        this.goodsId = goodsId;
        // 清空列表信息
        funcList.clear();
        employeeCacheMap.clear();

        // 获取产品对应的员工功能
        List<EmployeeFuncInfoModel> goodsFuncList = CommissionDataManager.getInstance().getEmployeeFuncInfoList("02", goodsId);
        // 没有员工功能，则不显示
        if (goodsFuncList.isEmpty()) {
            // With funcList just cleared, updateStrategyViews finds no selected employee and hides
            // the strategy panel as well.
            this.setVisibility(GONE);
            updateStrategyViews();
            return;
        }

        List<EmployeeFuncInfoModel> showFuncList = new ArrayList<>();
        for (EmployeeFuncInfoModel goodsFunc : goodsFuncList) {
            // Each function and employee passes through toJson and parseJsonObject, and the parsed
            // objects, not those returned by the manager, are what this view stores and mutates.
            EmployeeFuncInfoModel showFunc = ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(goodsFunc), EmployeeFuncInfoModel.class);
            showFuncList.add(showFunc);
            List<EmployeeCommissionInfoModel> showEmployeeList = new ArrayList<>();
            List<EmployeeCommissionInfoModel> goodsEmployeeList = CommissionDataManager.getInstance().getGoodsEmployeeInfoList(showFunc.getFuncId(), goodsId);
            for (EmployeeCommissionInfoModel goodsEmployee : goodsEmployeeList) {
                EmployeeCommissionInfoModel showEmployee = ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(goodsEmployee), EmployeeCommissionInfoModel.class);
                showEmployeeList.add(showEmployee);
            }
            // Keyed by funcId; a repeated funcId in goodsFuncList replaces the employee list
            // stored for the earlier one.
            employeeCacheMap.put(showFunc.getFuncId(), showEmployeeList);
        }

        // A null selection list leaves selectList empty. fillSelectStrategyList below looks
        // employees up in employeeCacheMap, so the cache must already be filled, as the loop above
        // does.
        List<OrderCommissionModel> selectList = new ArrayList<>();
        if (selectOrderCommissionModel != null) {
            for (OrderCommissionModel model : selectOrderCommissionModel) {
                OrderCommissionModel orderCommissionModel = ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(model), OrderCommissionModel.class);
                // tableId is set explicitly from the source record after the JSON round trip.
                orderCommissionModel.setTableId(model.getTableId());
                selectList.add(orderCommissionModel);
            }
        }

        // 构建选中的提成策略
        fillSelectStrategyList(selectList);

        // 归类 func
        Map<Long, List<OrderCommissionModel>> orderCommissionMap = new HashMap<>(5);
        // Groups the selections by function, e.g. records with funcIds 5, 5 and 8 become {5: [a,
        // b], 8: [c]}.
        if (!selectList.isEmpty()) {
            for (OrderCommissionModel model : selectList) {
                List<OrderCommissionModel> funcCommissionTempList = orderCommissionMap.get(model.getFuncId());
                if (funcCommissionTempList == null) {
                    funcCommissionTempList = new ArrayList<>();
                    orderCommissionMap.put(model.getFuncId(), funcCommissionTempList);
                }

                funcCommissionTempList.add(model);
            }
        }
        for (EmployeeFuncInfoModel showFunc : showFuncList) {
            // A function without selections gets null here; every reader treats null as nothing
            // selected, and toggleEmployeeSelect creates the list on first use.
            showFunc.selectOrderCommissionList = orderCommissionMap.get(showFunc.getFuncId());
        }

        funcList.addAll(showFuncList);
        funcAdapter.notifyDataSetChanged();
        this.setVisibility(VISIBLE);

        // 默认选择第一个功能
        funcSelectPos = 0;
        // get(0) cannot fail because an empty function list returned earlier; this fills the grid
        // for the first function.
        EmployeeFuncInfoModel selectFunc = funcList.get(funcSelectPos);
        showEmployeeByFunc(selectFunc);

        // The panel is built only after every function holds its restored selections.
        updateStrategyViews();
    }

    /**
     * An unknown funcId yields a null list, which setData turns into an empty grid.
     */
    private void showEmployeeByFunc(EmployeeFuncInfoModel funcModel) {
        List<EmployeeCommissionInfoModel> employeeList = employeeCacheMap.get(funcModel.getFuncId());
        employeeAdapter.setData(funcModel, employeeList);
    }

    /**
     * Concatenates each function's records in funcList order into a new list; the records are the
     * same objects this view keeps editing. Before any load the result is empty.
     */
    public List<OrderCommissionModel> getOrderCommissionList() {
        List<OrderCommissionModel> selectList = new ArrayList<>();

        for (EmployeeFuncInfoModel funcInfo : funcList) {
            if (funcInfo.selectOrderCommissionList != null) {
                selectList.addAll(funcInfo.selectOrderCommissionList);
            }
        }

        return selectList;
    }

    /**
     * Collects the cached employees that the manager reports as selected under each function, then
     * passes the functions and that list to the manager's checkValue for the answer. An employee
     * picked under two functions is added twice.
     */
    public boolean checkValue() {
        List<EmployeeCommissionInfoModel> selectEmployeeList = new ArrayList<>();
        for (EmployeeFuncInfoModel model : funcList) {
            List<EmployeeCommissionInfoModel> funcEmployeeList = employeeCacheMap.get(model.getFuncId());
            if (funcEmployeeList == null) {
                continue;
            }

            for (EmployeeCommissionInfoModel employee : funcEmployeeList) {
                if (CommissionDataManager.getInstance().isEmployeeSelected(employee, model.selectOrderCommissionList)) {
                    selectEmployeeList.add(employee);
                }
            }
        }
        return CommissionDataManager.getInstance().checkValue(funcList, selectEmployeeList);
    }

    class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncHolder> {

        @NonNull
        @Override
        public FuncHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_func_layout, parent, false);
            return new FuncHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FuncHolder holder, int position) {
            EmployeeFuncInfoModel model = funcList.get(position);
            holder.nameTv.setText(model.getFuncName());

            boolean isSelect = funcSelectPos == position;
            holder.itemView.setBackgroundResource(isSelect ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
            holder.itemView.setOnClickListener(view -> {
                // The position is read from the holder at click time; notifyDataSetChanged rebinds
                // every tab so the old highlight is cleared before the grid switches to the new
                // function.
                funcSelectPos = holder.getAdapterPosition();
                notifyDataSetChanged();
                showEmployeeByFunc(funcList.get(funcSelectPos));

                updateStrategyViews();
            });
        }

        @Override
        public int getItemCount() {
            return funcList.size();
        }

        class FuncHolder extends RecyclerView.ViewHolder {
            TextView nameTv;

            public FuncHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.nameTv);
            }
        }
    }

    class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeHolder> {
        /**
         * Function whose selectOrderCommissionList decides the highlight and receives toggles;
         * null until setData is first called.
         */
        private EmployeeFuncInfoModel currentFunc;
        private List<EmployeeCommissionInfoModel> dataList = new ArrayList<>();

        /**
         * Copies the rows into the adapter's own list, so it keeps its own list object; a null
         * list gives an empty grid.
         */
        void setData(EmployeeFuncInfoModel currentFunc, List<EmployeeCommissionInfoModel> dataList) {
            this.currentFunc = currentFunc;
            this.dataList.clear();
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public EmployeeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_commission_layout, parent, false);
            return new EmployeeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmployeeHolder holder, int position) {
            EmployeeCommissionInfoModel model = dataList.get(position);
            holder.nameTv.setText(model.getEmployeeName());
            // With a head picture Glide loads it circle-cropped with the default head as
            // placeholder; otherwise the default head is set directly so a recycled holder does
            // not keep another employee's image.
            if (!TextUtils.isEmpty(model.getHeadPic())) {
                GlideHelp.requestManager().load(model.getHeadPic())
                        .placeholder(R.mipmap.default_head)
                        .dontAnimate()
                        .circleCrop()
                        .into(holder.logoIv);
            } else {
                holder.logoIv.setImageResource(R.mipmap.default_head);
            }

            // Selection is derived from currentFunc's records on every bind rather than stored on
            // the holder.
            boolean isSelect = CommissionDataManager.getInstance().isEmployeeSelected(model, currentFunc.selectOrderCommissionList);
            holder.itemView.setBackgroundResource(isSelect ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
            // After toggling, the grid is rebound and the panel rebuilt, so a newly picked
            // employee gets a strategy picker and a removed one loses it.
            holder.itemView.setOnClickListener(view -> {
                toggleEmployeeSelect(model);
                notifyDataSetChanged();

                updateStrategyViews();
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Does nothing without a current function. A selected employee has its records removed by
         * the manager; otherwise CopyBeanUtils builds the records for goodsId, this function and
         * the employee, and all of them are appended.
         */
        private void toggleEmployeeSelect(EmployeeCommissionInfoModel model) {
            if (currentFunc == null) return;
            if (currentFunc.selectOrderCommissionList == null) {
                currentFunc.selectOrderCommissionList = new ArrayList<>();
            }

            // 如果员工和提成比例已选中则删除
            if (CommissionDataManager.getInstance().isEmployeeSelected(model, currentFunc.selectOrderCommissionList)) {
                CommissionDataManager.getInstance().removeEmployeeCommissions(model, currentFunc.selectOrderCommissionList);
            } else {
                List<OrderCommissionModel> values = CopyBeanUtils.copyOrderCommission(goodsId, currentFunc, model);
                currentFunc.selectOrderCommissionList.addAll(values);
            }
        }

        class EmployeeHolder extends RecyclerView.ViewHolder {
            ImageView logoIv;
            TextView nameTv;

            public EmployeeHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.nameTv);
                logoIv = itemView.findViewById(R.id.logoIv);
            }
        }
    }

    /**
     * 填充已选择的员工提成策略
     */
    private void fillSelectStrategyList(List<OrderCommissionModel> selectList) {
        // Restores each selected employee's chosen strategy from the saved records; an empty or
        // null list does nothing.
        if (selectList == null || selectList.isEmpty()) return;

        // 数据转换
        Map<String, EmployeeCommissionInfoModel> employeeMap = new HashMap<>();
        for (List<EmployeeCommissionInfoModel> model : employeeCacheMap.values()) {
            if (model == null) continue;
            for (EmployeeCommissionInfoModel employeeInfo : model) {
                // Key is funcId and employeeId joined by an underscore, e.g. function 5 and
                // employee 12 give "5_12", so one employee under two functions has two entries.
                employeeMap.put(employeeInfo.getFuncId() + "_" + employeeInfo.getEmployeeId(), employeeInfo);
            }
        }

        // 填充提成策略
        for (OrderCommissionModel selectModel : selectList) {
            // Hidden records (isShow false) are skipped, matching onStrategySelected, which also
            // updates only shown records.
            if (!selectModel.isShow()) continue;
            EmployeeCommissionInfoModel employeeInfo = employeeMap.get(selectModel.getFuncId() + "_" + selectModel.getEmployeeId());
            if (employeeInfo == null) continue;
            if (employeeInfo.getFuncId() != selectModel.getFuncId()) {
                continue;
            }
            if (employeeInfo.showStrategyList == null || employeeInfo.showStrategyList.isEmpty()) {
                continue;
            }

            // 构建已选中的提成策略
            long strategyId = selectModel.getStrategyId();
            // Example: saved strategyId 7 with shown strategies of rowIds 3 and 7 leaves
            // selectStrategyList as [rowId 7] and strategyId 7; saved 9 with no such row resets
            // strategyId to 0 and selects nothing. Because the list is cleared per record, the
            // last matching record of an employee decides.
            employeeInfo.selectStrategyList.clear();
            selectModel.setStrategyId(0);
            for (CommissionStrategyInfoModel strategy : employeeInfo.showStrategyList) {
                if (strategy.getRowId() == strategyId) {
                    employeeInfo.selectStrategyList.add(strategy);
                    selectModel.setStrategyId(strategyId);
                    break;
                }
            }
        }
    }

    /**
     * 更新策略选择UI
     */
    private void updateStrategyViews() {
        // Rebuilds from scratch each call; employees are gathered in funcList order and then cache
        // order, so one employee selected under two functions gets two pickers.
        strategyContainerLayout.removeAllViews();

        // 收集所有已选择的员工
        List<EmployeeCommissionInfoModel> selectedEmployees = new ArrayList<>();

        for (EmployeeFuncInfoModel func : funcList) {
            if (func.selectOrderCommissionList == null || func.selectOrderCommissionList.isEmpty()) {
                continue;
            }

            List<EmployeeCommissionInfoModel> employees = employeeCacheMap.get(func.getFuncId());
            if (employees == null) {
                continue;
            }

            for (EmployeeCommissionInfoModel employee : employees) {
                if (CommissionDataManager.getInstance().isEmployeeSelected(employee, func.selectOrderCommissionList)) {
                    selectedEmployees.add(employee);
                }
            }
        }

        // 无选中员工时隐藏容器
        if (selectedEmployees.isEmpty()) {
            strategyContainerLayout.setVisibility(GONE);
            return;
        }

        // 每行最多显示2个视图
        int itemsPerRow = 2;
        // 10dp converted to pixels, rounded to nearest: density 2.0 gives 20.5, cast to 20 px.
        // Each side of a row's inner gap gets half, so the two halves form the full gap.
        int margin = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f); // 10dp转px

        // Steps two employees per row; with 5 employees rows start at 0, 2 and 4, the last holding
        // one picker and a placeholder.
        for (int i = 0; i < selectedEmployees.size(); i += itemsPerRow) {
            // 创建行容器
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            // 第一个视图
            EmployeeSelectStrategyView view1 = new EmployeeSelectStrategyView(getContext());
            view1.setEmployeeModel(selectedEmployees.get(i));
            // Every picker reports choices through onStrategySelected, which writes them into the
            // records.
            view1.setOnStrategySelectListener(this::onStrategySelected);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            );
            params1.setMarginEnd(margin / 2);
            // Only full rows get a bottom margin: with 5 employees rows at 0 and 2 get one but the
            // row at 4 does not (4 + 2 > 5); with 4 employees both rows get one.
            if (i + itemsPerRow <= selectedEmployees.size()) {
                params1.bottomMargin = margin;
            }
            view1.setLayoutParams(params1);
            rowLayout.addView(view1);

            // 第二个视图或占位
            if (i + 1 < selectedEmployees.size()) {
                EmployeeSelectStrategyView view2 = new EmployeeSelectStrategyView(getContext());
                view2.setEmployeeModel(selectedEmployees.get(i + 1));
                view2.setOnStrategySelectListener(this::onStrategySelected);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
                );
                params2.setMarginStart(margin / 2);
                if (i + itemsPerRow <= selectedEmployees.size()) {
                    params2.bottomMargin = margin;
                }
                view2.setLayoutParams(params2);
                rowLayout.addView(view2);
            } else {
                // 占位视图以保持布局整齐
                View placeholder = new View(getContext());
                // A weighted empty view fills the second half so a lone picker keeps half the
                // row's width.
                LinearLayout.LayoutParams paramsPlaceholder = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
                );
                paramsPlaceholder.setMarginStart(margin / 2);
                placeholder.setLayoutParams(paramsPlaceholder);
                rowLayout.addView(placeholder);
            }

            // 将行添加到容器
            strategyContainerLayout.addView(rowLayout);
        }
        strategyContainerLayout.setVisibility(VISIBLE);
    }

    /**
     * Writes the chosen strategy's rowId, or 0 when the strategy is null, to every shown record of
     * that employee across all functions, not only the current one. It leaves the panel and the
     * grid as they are.
     */
    private void onStrategySelected(EmployeeCommissionInfoModel employeeModel, CommissionStrategyInfoModel strategy) {
        if (employeeModel == null) {
            return;
        }

        long strategyId = strategy != null ? strategy.getRowId() : 0L;
        for (EmployeeFuncInfoModel func : funcList) {
            if (func.selectOrderCommissionList == null || func.selectOrderCommissionList.isEmpty()) {
                continue;
            }
            for (OrderCommissionModel orderCommission : func.selectOrderCommissionList) {
                if (orderCommission.getEmployeeId() == employeeModel.getEmployeeId() && orderCommission.isShow()) {
                    orderCommission.setStrategyId(strategyId);
                }
            }
        }
    }
}
