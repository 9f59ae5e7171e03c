/*
 * Lets the user pick one employee from a searchable list and one of two check types, "00" or "01",
 * then passes both to a result listener. initView wires the views and fills the list. Each search
 * edit reruns refreshList, which rebuilds showList from allEmployeeList and redraws the
 * RecyclerView. The inner adapter reads showList and the shared selectedEmployee, and a row click
 * moves the selection and redraws the two affected rows. confirm requires both a type and an
 * employee before it dismisses and reports.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckInManualDialog extends BaseDialogFragment {

    /**
     * Fixed dialog width in dp, converted to pixels in onStart; the height wraps the content.
     */
    private static final int DIALOG_WIDTH_DP = 620;

    public interface OnResultListener {
        void onConfirm(CashierInfoModel employee, String checkInType);
    }

    private OnResultListener onResultListener;
    private Runnable onDismissed;
    /**
     * Holds the list passed to the constructor itself, not a copy, so changes the caller makes to
     * it show up on the next refreshList.
     */
    private final List<CashierInfoModel> allEmployeeList;
    /**
     * The filtered subset the adapter draws from; it is cleared and refilled in place so the
     * adapter keeps the same list reference.
     */
    private final List<CashierInfoModel> showList = new ArrayList<>();

    private TextView typeOnTv;
    private TextView typeOffTv;
    private EditText searchEt;
    private RecyclerView employeeRv;
    private TextView noDataTv;
    private EmployeeAdapter employeeAdapter;

    /**
     * Starts as the constructor's value, so the dialog can open with a type already highlighted;
     * any value other than "00" or "01" highlights neither button.
     */
    private String selectedCheckType;
    /**
     * Kept across searches, so a chosen employee stays selected and can still be confirmed even
     * when the current filter hides its row.
     */
    private CashierInfoModel selectedEmployee;

    public CheckInManualDialog(List<CashierInfoModel> employeeList, String selectedCheckType) {
        this.allEmployeeList = employeeList == null ? new ArrayList<>() : employeeList;
        // A null type becomes "", which confirm treats as no type chosen.
        this.selectedCheckType = selectedCheckType == null ? "" : selectedCheckType;
        setFullWindow(false);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_check_in_manual;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Applied in onStart, once the dialog window exists; the soft input mode pans the
            // window instead of resizing it and keeps the keyboard hidden on open.
            dialog.getWindow().setLayout(AppInfoUtils.dipToPx(DIALOG_WIDTH_DP), android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs whenever the view is torn down, so the callback fires on cancel, on confirm and on
        // any other dismissal alike.
        if (onDismissed != null) {
            onDismissed.run();
        }
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        typeOnTv = findViewById(R.id.typeOnTv);
        typeOffTv = findViewById(R.id.typeOffTv);
        searchEt = findViewById(R.id.searchEt);
        employeeRv = findViewById(R.id.employeeRv);
        noDataTv = findViewById(R.id.noDataTv);

        employeeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        employeeAdapter = new EmployeeAdapter();
        employeeRv.setAdapter(employeeAdapter);

        typeOnTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) return;
            // The first button always sets "00" and the second always sets "01"; updateTypeUi then
            // restyles both buttons.
            setCheckType("00");
        });
        typeOffTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) return;
            setCheckType("01");
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit to the search text, so the list follows each
                // keystroke.
                refreshList();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirmBtn).setOnClickListener(v -> confirm());

        // Draws the initial type highlight and fills the list with every employee, since the
        // search box starts empty.
        updateTypeUi();
        refreshList();
    }

    private void setCheckType(String type) {
        selectedCheckType = type;
        updateTypeUi();
    }

    private void updateTypeUi() {
        boolean inChecked = "00".equals(selectedCheckType);
        boolean outChecked = "01".equals(selectedCheckType);
        typeOnTv.setBackgroundResource(inChecked ? R.drawable.style_round_bg : R.drawable.round_all_whilte_gray_line_bg);
        typeOffTv.setBackgroundResource(outChecked ? R.drawable.style_round_bg : R.drawable.round_all_whilte_gray_line_bg);
        typeOnTv.setTextColor(getResources().getColor(inChecked ? R.color.text_selected_color : R.color.text_normal_color));
        typeOffTv.setTextColor(getResources().getColor(outChecked ? R.color.text_selected_color : R.color.text_normal_color));
        typeOnTv.setSelected(inChecked);
        typeOffTv.setSelected(outChecked);
    }

    private void refreshList() {
        // Guards against being called before initView has found the views.
        if (searchEt == null) return;
        // Trimmed and lowercased once here, so blank input such as "  " counts as empty and shows
        // every employee.
        String keyword = searchEt.getText().toString().trim().toLowerCase();
        showList.clear();
        for (CashierInfoModel employee : allEmployeeList) {
            if (TextUtils.isEmpty(keyword) || matchEmployee(employee, keyword)) {
                showList.add(employee);
            }
        }
        // The whole list is redrawn because the filter can add and remove rows anywhere.
        employeeAdapter.notifyDataSetChanged();
        boolean isEmpty = showList.isEmpty();
        // Exactly one of the empty-state text and the list is visible at a time.
        noDataTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        employeeRv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private boolean matchEmployee(CashierInfoModel employee, String keyword) {
        // Name and card number are compared in lowercase and the phone as is; for example, keyword
        // "an" matches the name "Dan". A null field becomes "" and can only match an empty
        // keyword.
        String name = employee.getCashierName() == null ? "" : employee.getCashierName().toLowerCase();
        String phone = employee.getPhone() == null ? "" : employee.getPhone();
        String cardNo = employee.getBindCardNo() == null ? "" : employee.getBindCardNo().toLowerCase();
        // Any single field containing the keyword is enough for a match.
        return name.contains(keyword) || phone.contains(keyword) || cardNo.contains(keyword);
    }

    private void confirm() {
        if (ClickUtils.isFastDoubleClick()) return;
        // The type is checked before the employee, so when both are missing only the type message
        // appears.
        if (TextUtils.isEmpty(selectedCheckType)) {
            toast(I18nUtils.getString(R.string.check_in_type_required));
            return;
        }
        if (selectedEmployee == null) {
            toast(I18nUtils.getString(R.string.check_in_select_employee));
            return;
        }
        // The dialog is dismissed before the listener runs, so onDismissed from onDestroyView may
        // run before onConfirm.
        dismiss();
        if (onResultListener != null) {
            onResultListener.onConfirm(selectedEmployee, selectedCheckType);
        }
    }

    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_check_in_manual_employee, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CashierInfoModel employee = showList.get(position);
            // Selection is compared by object identity, so an equal but separate CashierInfoModel
            // instance does not show as selected.
            boolean selected = employee == selectedEmployee;
            holder.selectCb.setChecked(selected);
            holder.itemView.setBackgroundResource(selected ? R.drawable.style_round_bg : R.drawable.round_all_whilte_gray_line_bg);
            holder.nameTv.setTextColor(getResources().getColor(selected ? R.color.text_selected_color : R.color.text_normal_color));
            holder.typeTv.setTextColor(getResources().getColor(selected ? R.color.text_selected_color : R.color.gray_80));
            holder.cardTv.setTextColor(getResources().getColor(selected ? R.color.text_selected_color : R.color.gray_80));
            holder.phoneTv.setTextColor(getResources().getColor(selected ? R.color.text_selected_color : R.color.gray_80));
            holder.nameTv.setText(employee.getCashierName());
            holder.typeTv.setText(I18nUtils.getString(employee.isMechanic() ? R.string.check_in_role_guide : R.string.check_in_role_cashier));
            // Card number and phone pass through StringHelp helpers before display, while the name
            // is shown as stored.
            holder.cardTv.setText(StringHelp.keepCardTailScreat(employee.getBindCardNo()));
            holder.phoneTv.setText(StringHelp.keepPhoneScreat(employee.getPhone()));
            holder.itemView.setOnClickListener(v -> {
                // The old row is looked up before the selection changes; it is -1 when nothing was
                // chosen yet or the filter hides that employee, and then only the new row is
                // redrawn.
                int old = showList.indexOf(selectedEmployee);
                selectedEmployee = employee;
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                // The click reads the holder's current position rather than the bound position, so
                // it stays correct if rows have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox selectCb;
            TextView nameTv;
            TextView typeTv;
            TextView cardTv;
            TextView phoneTv;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                selectCb = itemView.findViewById(R.id.selectCb);
                nameTv = itemView.findViewById(R.id.nameTv);
                typeTv = itemView.findViewById(R.id.typeTv);
                cardTv = itemView.findViewById(R.id.cardTv);
                phoneTv = itemView.findViewById(R.id.phoneTv);
            }
        }
    }
}
