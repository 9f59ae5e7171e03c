/*
 * Vertical list for one employee: a name line followed by one radio button per entry in the
 * model's showStrategyList. The choice lives in the model's selectStrategyList and is changed in
 * place, so the caller's model sees it. selectStrategy keeps at most one entry, clears it on a
 * second tap of the same button, resets every button's check from the list, and then notifies the
 * listener.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.pay.saas.model.CommissionStrategyInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个已选员工的提成策略选择：员工名下列出可选策略，最多选一个，再点已选的取消
 */
public class EmployeeSelectStrategyView extends LinearLayout {
    private final TextView nameTv;
    /**
     * Kept in the same order as showStrategyList; selectStrategy matches the two by index.
     */
    private final List<RadioButton> strategyButtons = new ArrayList<>();
    private EmployeeCommissionInfoModel employeeModel;
    private OnStrategySelectListener onStrategySelectListener;

    public EmployeeSelectStrategyView(Context context) {
        this(context, null);
    }

    public EmployeeSelectStrategyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameTv = new TextView(context);
        addView(nameTv);
    }

    public void setOnStrategySelectListener(OnStrategySelectListener listener) {
        this.onStrategySelectListener = listener;
    }

    /**
     * model must not be null, since its name is read straight away.
     */
    public void setEmployeeModel(EmployeeCommissionInfoModel model) {
        this.employeeModel = model;
        nameTv.setText(model.getEmployeeName());
        // Only the strategy buttons are removed and the name view is kept, so the view can be
        // bound to another employee.
        for (RadioButton button : strategyButtons) {
            removeView(button);
        }
        strategyButtons.clear();
        if (model.selectStrategyList == null) {
            // Creates the list so that the later contains and add calls have a target.
            model.selectStrategyList = new ArrayList<>();
        }
        if (model.showStrategyList == null) {
            return;
        }
        for (CommissionStrategyInfoModel strategy : model.showStrategyList) {
            RadioButton button = new RadioButton(getContext());
            button.setText(strategy.getStrategyName());
            // contains relies on the strategy's equals, so an earlier selection shows as checked.
            button.setChecked(model.selectStrategyList.contains(strategy));
            button.setOnClickListener(v -> selectStrategy(strategy));
            strategyButtons.add(button);
            addView(button);
        }
    }

    private void selectStrategy(CommissionStrategyInfoModel strategy) {
        // Example: with A selected, tapping A leaves an empty list and passes null; tapping B
        // instead leaves [B] and passes B.
        boolean wasSelected = employeeModel.selectStrategyList.contains(strategy);
        employeeModel.selectStrategyList.clear();
        if (!wasSelected) {
            employeeModel.selectStrategyList.add(strategy);
        }
        // The buttons are not in a RadioGroup, and a RadioButton does not uncheck itself on click,
        // so every check state is set here from the list.
        for (int i = 0; i < strategyButtons.size(); i++) {
            strategyButtons.get(i).setChecked(employeeModel.selectStrategyList.contains(employeeModel.showStrategyList.get(i)));
        }
        if (onStrategySelectListener != null) {
            // Passes null when the tap removed the selection.
            onStrategySelectListener.onStrategySelected(employeeModel, wasSelected ? null : strategy);
        }
    }

    public interface OnStrategySelectListener {
        void onStrategySelected(EmployeeCommissionInfoModel employeeModel, CommissionStrategyInfoModel strategy);
    }
}
