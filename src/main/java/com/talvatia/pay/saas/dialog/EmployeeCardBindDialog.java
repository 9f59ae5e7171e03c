/*
 * Collects a card number for one employee and binds it through DataManager. The number can be
 * typed or come from the scanner or NFC reader, and bind or change mode is fixed at construction
 * from whether the employee already has a card. onStart sizes the window and registers scanner and
 * NFC listeners that feed fillCardNo, while onDestroyView clears both and runs the onDismissed
 * hook. Each text change checks the other employees' cards and shows a warning, but a matching
 * card is not blocked from submitting. isSubmitting stays set while a bind request is in flight,
 * ignoring further submits and scanned input.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工上班向导 - 员工绑卡 / 换卡弹窗（输入或扫描员工卡号，支持"该卡已绑定其他员工"提示）。
 */
public class EmployeeCardBindDialog extends BaseDialogFragment {

    public interface OnResultListener {
        void onSuccess(CashierInfoModel employee);
    }

    private static final int DIALOG_WIDTH_DP = 420;

    private final CashierInfoModel employee;
    private final List<CashierInfoModel> allEmployeeList;
    private final boolean isChangeCard;
    private OnResultListener onResultListener;
    private Runnable onDismissed;

    private TextView titleTv;
    private TextView subTv;
    private TextView boundWarnTv;
    private TextView confirmBtn;
    private EditText cardEt;

    private boolean isSubmitting;

    /**
     * employee must be non-null because isBindCard is read here. A null employee list becomes an
     * empty list, so the duplicate-card loop simply finds nothing.
     */
    public EmployeeCardBindDialog(CashierInfoModel employee, List<CashierInfoModel> allEmployeeList) {
        this.employee = employee;
        this.allEmployeeList = allEmployeeList == null ? new ArrayList<>() : allEmployeeList;
        this.isChangeCard = employee.isBindCard();
        setFullWindow(false);
        isCanKeyBoard = false;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    @Override
    public void onDestroyView() {
        // Clears the scanner listener and releases NFC so later reads do not reach this dialog.
        // onDismissed runs on every view teardown, whether or not a bind succeeded.
        InputScannerManager.getInstance().setOnScannerListener(true, null);
        NFCReadManager.getInstance().release();
        if (onDismissed != null) {
            onDismissed.run();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Fixes the width at 420 dp converted to pixels and lets the height follow the
                // content.
                window.setLayout(AppInfoUtils.dipToPx(DIALOG_WIDTH_DP), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        // Listeners are set on every onStart and both route into fillCardNo, so scanned and NFC
        // input behave like typed input.
        InputScannerManager.getInstance().setOnScannerListener(true, new OnScannerListener() {
            @Override
            public void onScannerResult(String result) {
                fillCardNo(result);
            }
        });
        NFCReadManager.getInstance().setOnNFCReadListener(new NFCReadManager.OnNFCReadListener() {
            @Override
            public void onNFCData(String data) {
                fillCardNo(data);
            }
        });
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_employee_card_bind;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        subTv = findViewById(R.id.subTv);
        boundWarnTv = findViewById(R.id.boundWarnTv);
        confirmBtn = findViewById(R.id.confirmBtn);
        cardEt = findViewById(R.id.cardEt);

        titleTv.setText(I18nUtils.getString(isChangeCard
                ? R.string.check_in_card_change_title : R.string.check_in_card_bind_title));
        String roleText = I18nUtils.getString(employee.isMechanic()
                ? R.string.check_in_role_guide : R.string.check_in_role_cashier);
        // The current card is passed through keepCardTailScreat before it is shown; unbound
        // employees get the unbound label instead.
        String currentCard = employee.isBindCard()
                ? String.format(I18nUtils.getString(R.string.check_in_card_current),
                StringHelp.keepCardTailScreat(employee.getBindCardNo()))
                : I18nUtils.getString(R.string.check_in_card_current_unbound);
        subTv.setText(employee.getCashierName() + "（" + roleText + "）· " + currentCard);
        confirmBtn.setText(isChangeCard
                ? R.string.check_in_confirm_change_card : R.string.check_in_confirm_bind_card);
        confirmBtn.setBackgroundResource(isChangeCard
                ? R.drawable.btn_check_in_change_bg : R.drawable.btn_check_in_bind_bg);

        cardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCardBound();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        confirmBtn.setOnClickListener(this::confirmBind);
    }

    /**
     * 收到扫描 / NFC 结果后回填卡号
     */
    public void fillCardNo(String cardNo) {
        // Ignores input while a request is pending, before the views exist, or when the value is
        // empty.
        if (isSubmitting || cardEt == null || TextUtils.isEmpty(cardNo)) {
            return;
        }
        // setText triggers the text watcher, so scanned input is also checked against the other
        // employees' cards; the cursor is then moved to the end.
        cardEt.setText(cardNo.trim());
        cardEt.setSelection(cardEt.getText().length());
    }

    /**
     * 检查该卡是否已绑定其他员工，是则显示警告
     */
    private void checkCardBound() {
        // The warning is hidden first, so it clears when the input is emptied or no longer
        // matches.
        boundWarnTv.setVisibility(View.GONE);
        String inputCard = cardEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputCard)) {
            return;
        }
        for (CashierInfoModel item : allEmployeeList) {
            // Skips the employee being edited (by reference) and anyone without a bound card.
            if (item == employee || !item.isBindCard() || TextUtils.isEmpty(item.getBindCardNo())) {
                continue;
            }
            // The match ignores case, so input "ab12" warns for a stored "AB12"; the first match
            // wins and ends the loop.
            if (inputCard.equalsIgnoreCase(item.getBindCardNo())) {
                boundWarnTv.setText(String.format(
                        I18nUtils.getString(R.string.check_in_card_bound_warn), item.getCashierName()));
                boundWarnTv.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    private void confirmBind(View v) {
        // Blocks fast double taps and any submit while an earlier request is still pending.
        if (ClickUtils.isFastDoubleClick() || isSubmitting) {
            return;
        }
        String cardNo = cardEt.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            // An empty card number shows the field's hint as its error and sends nothing.
            cardEt.setError(cardEt.getHint());
            return;
        }
        isSubmitting = true;
        if (activity != null) {
            activity.showProgress();
        }
        // The callback clears isSubmitting and the progress display first, so the user can retry
        // after a failure toast. On success the new card number is stored on the employee before
        // onSuccess, so the listener receives the updated model.
        DataManager.getInstance().bindUserCard(employee, cardNo, status -> {
            isSubmitting = false;
            if (activity != null) {
                activity.dismissProgress();
            }
            if (!status.success) {
                toast(status.msg);
                return;
            }
            employee.setBindCardNo(cardNo);
            toast(I18nUtils.getString(R.string.check_in_bind_success));
            dismiss();
            if (onResultListener != null) {
                onResultListener.onSuccess(employee);
            }
        });
    }
}
