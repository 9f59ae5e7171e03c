/*
 * Offers two ways to attach a check-in card number to an employee: register a new employee bound
 * to the card, or bind the card to an existing employee who has none. The radio group switches
 * between the two panels through switchType, which resets the selection and, for binding, rebuilds
 * showList from allEmployeeList, keeping only employees whose isBindCard is false. Confirm is
 * ignored during a fast double click or while a request is pending; otherwise it submits through
 * DataManager for the checked mode. A successful request updates the local model, closes the
 * dialog and passes that model to OnResultListener.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 到店打卡员工弹窗
 * 支持：新员工入职 / 绑定已有员工
 */
public class CheckInEmployeeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Fixed window width in dp, converted to pixels in onStart; the height wraps its content.
     */
    private static final int DIALOG_WIDTH_DP = 450;

    /** 到店打卡卡号 */
    private final String cardNo;
    /** 初始全部员工列表（外部传入） */
    private final List<CashierInfoModel> allEmployeeList;
    /** 当前显示的未绑定卡员工列表 */
    private final List<CashierInfoModel> showList = new ArrayList<>();

    private ImageView iconIv;
    private TextView tipTv, confirmBtn;
    private EditText cardNoEt;
    private RadioGroup typeRg;
    private View newEmployeeView, bindCardView;
    private EditText phoneEt, nameEt;
    private RecyclerView employeeRv;
    private EmployeeAdapter employeeAdapter;

    private OnResultListener onResultListener;
    /**
     * True from just before a submit request until its callback runs, blocking a second submit in
     * between.
     */
    private boolean isSubmitting;
    /**
     * Index into showList of the chosen employee, or -1 for none; reset on every tab switch.
     */
    private int selectedPosition = -1;

    public CheckInEmployeeDialog(String cardNo, List<CashierInfoModel> allEmployeeList) {
        this.cardNo = cardNo;
        // Null becomes an empty list; a non-null list is kept as given, not copied, and is read
        // again on each switch to the bind tab.
        this.allEmployeeList = allEmployeeList == null ? new ArrayList<>() : allEmployeeList;
        this.setFullWindow(false);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Applied on every start: 450 dp wide, height wrapping content, the keyboard
                // hidden at first, and the window panned rather than resized when the keyboard
                // shows.
                window.setLayout(AppInfoUtils.dipToPx(DIALOG_WIDTH_DP), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_check_in_employee;
    }

    @Override
    protected void initView() {
        tipTv = findViewById(R.id.tipTv);
        iconIv = findViewById(R.id.iconIv);
        cardNoEt = findViewById(R.id.cardNoEt);
        typeRg = findViewById(R.id.typeRg);
        newEmployeeView = findViewById(R.id.newEmployeeView);
        bindCardView = findViewById(R.id.bindCardView);
        phoneEt = findViewById(R.id.phoneEt);
        nameEt = findViewById(R.id.nameEt);
        employeeRv = findViewById(R.id.employeeRv);
        confirmBtn = findViewById(R.id.confirmBtn);

        // The raw card number stays in cardNo for the requests; the field shows it only through
        // StringHelp.keepCardTailScreat.
        cardNoEt.setText(StringHelp.keepCardTailScreat (cardNo));

        employeeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        employeeAdapter = new EmployeeAdapter();
        employeeRv.setAdapter(employeeAdapter);

        // Only tabNewRb selects the new-employee panel; any other checked id shows the bind panel.
        typeRg.setOnCheckedChangeListener((group, checkedId) ->
                switchType(checkedId == R.id.tabNewRb));
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // 默认新员工入职
        switchType(true);
    }

    /** 切换类型：true=新员工入职，false=绑定员工 */
    private void switchType(boolean isNew) {
        // Cleared first so an index from the previous list can never point into the rebuilt one.
        selectedPosition = -1;
        newEmployeeView.setVisibility(isNew ? View.VISIBLE : View.GONE);
        bindCardView.setVisibility(isNew ? View.GONE : View.VISIBLE);

        // 切换图标 和 主色
        if (isNew) {
            iconIv.setImageResource(R.drawable.ic_warning_exclamation);
            ImageViewCompat.setImageTintList(iconIv,
                    ColorStateList.valueOf(ContextCompat.getColor(iconIv.getContext(), R.color.orange_hign)));
        } else {
            iconIv.setImageResource(R.drawable.ic_check_in_card);
            ImageViewCompat.setImageTintList(iconIv, null);
        }

        tipTv.setText(I18nUtils.getString(isNew ? R.string.check_in_new_employee_tip : R.string.check_in_unbound_tip));
        // Uses TextView.setText with a resource id, whereas the tip text goes through I18nUtils.
        confirmBtn.setText(isNew ? R.string.check_in_confirm_entry : R.string.check_in_confirm_bind);

        if (!isNew) {
            // Rebuilt only for the bind tab; e.g. allEmployeeList [A bound, B, C] gives showList
            // [B, C].
            showList.clear();
            for (CashierInfoModel model : allEmployeeList) {
                if(!model.isBindCard()){
                    showList.add(model);
                }
            }

            employeeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on either button are dropped before any action is taken.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            dismiss();
        } else if (id == R.id.confirmBtn) {
            confirm();
        }
    }

    private void confirm() {
        if (isSubmitting) {
            return;
        }
        // The mode is read from the checked radio button at the moment of confirming.
        if (typeRg.getCheckedRadioButtonId() == R.id.tabNewRb) {
            submitNewEmployee();
        } else {
            submitBindCard();
        }
    }

    /** 提交新员工入职 */
    private void submitNewEmployee() {
        String phone = phoneEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        // The name is required and is flagged with its own hint as the error; the phone may be
        // left empty.
        if (TextUtils.isEmpty(name)) {
            nameEt.setError(nameEt.getHint());
            return;
        }
        CashierInfoModel cashierInfoModel = new CashierInfoModel();
        cashierInfoModel.setCashierName(name);
        cashierInfoModel.setPhone(phone);
        cashierInfoModel.setBindCardNo(cardNo);
        // Type code passed as it stands to addMechanicInfo.
        cashierInfoModel.setCashierType("2");
        // Set before the request and cleared first thing in the callback, on success or failure,
        // so confirm works again afterwards.
        isSubmitting = true;
        if (activity != null) {
            activity.showProgress();
        }
        DataManager.getInstance().addMechanicInfo(cashierInfoModel, status -> {
            isSubmitting = false;
            if (activity != null) {
                activity.dismissProgress();
            }
            if (status.success) {
                toast(I18nUtils.getString(R.string.check_in_add_success));
                // The new id is taken from status.obj through String.valueOf before the model is
                // handed on.
                cashierInfoModel.setCashierId(String.valueOf(status.obj));
                // Dismissed before the listener runs, as on the bind path.
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onSuccess(cashierInfoModel);
                }
            } else {
                toast(status.msg);
            }
        });
    }

    /** 提交绑定已有员工 */
    private void submitBindCard() {
        // Covers both no selection (-1) and an index past the end of showList.
        if (selectedPosition < 0 || selectedPosition >= showList.size()) {
            toast(I18nUtils.getString(R.string.check_in_select_employee));
            return;
        }
        // This element is the same object held in allEmployeeList, so setting its card number on
        // success changes the caller's list too.
        CashierInfoModel model = showList.get(selectedPosition);
        isSubmitting = true;
        if (activity != null) {
            activity.showProgress();
        }
      DataManager.getInstance().bindUserCard(model, cardNo, status -> {
        isSubmitting = false;
        if (activity != null) {
            activity.dismissProgress();
        }
        if (status.success) {
            toast(I18nUtils.getString(R.string.check_in_bind_success));
            model.setBindCardNo(cardNo);
            dismiss();
            if (onResultListener != null) {
                onResultListener.onSuccess(model);
            }
        } else {
            toast(status.msg);
        }
      });
    }

    /** 结果回调 */
    public interface OnResultListener {
        void onSuccess(CashierInfoModel model);
    }

    /** 员工列表适配器 */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_check_in_employee, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads showList directly, so any rebuild must be followed by a notify call, as
            // switchType does.
            CashierInfoModel model = showList.get(position);
            // Only the row at selectedPosition is checked, which gives single selection.
            holder.selectCb.setChecked(position == selectedPosition);
            holder.nameTv.setText(model.getCashierName());
            holder.typeTv.setText(I18nUtils.getString(model.isMechanic()
                    ? R.string.check_in_role_guide : R.string.check_in_role_cashier));
            holder.phoneTv.setText(StringHelp.keepPhoneScreat(model.getPhone()));
            // Rebinds both the old and the new row so the previous check clears and the new one
            // appears.
            holder.itemView.setOnClickListener(v -> {
                int old = selectedPosition;
                // Uses the holder's position at click time, not the position captured when the row
                // was bound.
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(old);
                notifyItemChanged(selectedPosition);
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox selectCb;
            TextView nameTv, typeTv, phoneTv;
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                selectCb = itemView.findViewById(R.id.selectCb);
                nameTv = itemView.findViewById(R.id.nameTv);
                typeTv = itemView.findViewById(R.id.typeTv);
                phoneTv = itemView.findViewById(R.id.phoneTv);
            }
        }
    }
}
