/*
 * Collects the name and phone of the account an order is put on credit to, either to choose that
 * account or to rewrite the account memo of an existing order. The caller passes the pending
 * amount, the order and the mode. Each time the dialog is shown it fetches saved accounts. Picking
 * one in the search dialog fills the fields and loads that account's credit detail into a progress
 * line. Confirm requires a phone and may verify the shop password. It then checks the credit limit
 * and either hands the account to the listener or sends a merged "name-phone" memo to the server
 * before dismissing. The state these steps share is updateAccountMemo, selectAccountModel,
 * historyList and waitPayAmt.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class OrderCreditDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "OrderCreditDialog";

    Button historyListBtn;
    EditText phoneEt, nameEt, userMemoEt;
    CheckBox officialAccountCb;
    EditText verityPwdEt;

    ProgressBar creditProgressBar;
    TextView creditProgressTv;
    View progressLayout, pwdLayout;

    private OrderModel orderModel;
    private OrderAccountModel selectAccountModel;
    private OnCreditDialogListener onConfirmListener;
    private boolean updateAccountMemo;
    private Activity activity;
    private long waitPayAmt;

    /**
     * The context is cast to Activity, so any other context throws ClassCastException; the
     * activity is later needed to open the history search dialog.
     */
    public OrderCreditDialog(Context context) {
        super(context, R.style.fullDialog);
        this.activity = (Activity) context;
        hasInputEdit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_credit_layout);
        init();
    }

    private void init() {

        // The progress line and the history button start hidden and appear only once credit detail
        // or a non-empty history list has arrived.
        progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
        creditProgressBar = findViewById(R.id.creditProgressBar);
        creditProgressTv = findViewById(R.id.creditProgressTv);

        nameEt = findViewById(R.id.nameEt);
        phoneEt = findViewById(R.id.phoneEt);
        userMemoEt = findViewById(R.id.userMemoEt);
        historyListBtn = findViewById(R.id.historyListBtn);
        historyListBtn.setVisibility(View.GONE);
        verityPwdEt = findViewById(R.id.verityPwdEt);
        officialAccountCb = findViewById(R.id.officialAccountCb);


        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);

        pwdLayout = findViewById(R.id.pwdLayout);
        // The password row is shown only when a CREDIT_ORDER verify menu exists and requires a
        // password; onClick reads this visibility to decide whether to verify.
        VerifyMenuModel creditMenu = ActivityManager.getInstance().getVerifyAction(VerifyAction.CREDIT_ORDER);
        boolean needVerifyPwd = creditMenu != null && creditMenu.isVerifyPwd();
        pwdLayout.setVisibility(needVerifyPwd ? View.VISIBLE : View.GONE);

        // History is loaded on every show rather than in onCreate, so loadHistoryList sees the
        // updateAccountMemo value at show time.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                KeyboardUtils.hideInput(nameEt, getContext());
                loadHistoryList();
            }
        });
        setCanceledOnTouchOutside(false);

        // When the permission check fails for this code, name and phone cannot be typed and the
        // save checkbox is hidden, so the fields can only be filled from history or setOrderModel.
        if(!AppPermissionHelps.actionCheckPermission("501168")) {
            nameEt.setEnabled(false);
            phoneEt.setEnabled(false);
            officialAccountCb.setVisibility(View.GONE);
        }

        historyListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryList();
            }
        });
    }

    /**
     * In memo-update mode nothing is fetched, so the history button stays hidden. A failed or
     * empty result is ignored silently and also leaves the button hidden.
     */
    private void loadHistoryList() {
        if(updateAccountMemo)
            return;
        DataManager.getInstance().getNewOrderAccountList(false, true, new OnDataListener<List<OrderAccountModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderAccountModel>> httpStatus) {
                if (httpStatus.success) {
                    try{
                        historyList = httpStatus.obj;
                        if(historyList!=null && historyList.size()>0) {
                            historyListBtn.setVisibility(View.VISIBLE);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    List<OrderAccountModel> historyList;

    private void showHistoryList() {
        // A null or empty list does nothing, so the search dialog is never opened empty.
        if (historyList == null || historyList.size() < 1) {
            return;
        }
        DialogUtils.showSearchDialog(activity, false, historyList, onFySearchDialogListener);
    }

    /**
     * Connects the search dialog to OrderAccountModel by giving it a label for each row, a match
     * test for a search key and a way to reload the list.
     */
    private FySearchDialog.OnFySearchDialogListener<OrderAccountModel> onFySearchDialogListener = new FySearchDialog.OnFySearchDialogListener<OrderAccountModel>() {

        @Override
        public void onSelectNotify(int selPos, OrderAccountModel orderAccountModel) {
            updateSelectAccountModel(orderAccountModel);
        }

        @Override
        public String dataTxt(OrderAccountModel orderAccountModel) {
            // Label examples: name "abc" and phone "123" give "abc / 123"; phone only gives "123";
            // otherwise the name alone is returned, which may be empty.
            if(orderAccountModel.getAccountPhone().length()>0 && orderAccountModel.getAccountName().length()>0) {
                return orderAccountModel.getAccountName()+" / "+orderAccountModel.getAccountPhone();
            }else if(orderAccountModel.getAccountPhone().length()>0) {
                return orderAccountModel.getAccountPhone();
            }else {
                return orderAccountModel.getAccountName();
            }
        }

        @Override
        public boolean onSearchSuc(OrderAccountModel orderAccountModel, String key) {
            // A null key never matches. The length checks stop an empty name or phone from
            // matching an empty key through contains("").
            if(key==null)
                return false;
            return (orderAccountModel.getAccountName().length()>0 && orderAccountModel.getAccountName().contains(key))
                    || (orderAccountModel.getAccountPhone().length()>0 &&orderAccountModel.getAccountPhone().contains(key));
        }

        @Override
        public void refreshDataList(OnDataListener dataListener) {
            // This reload fetches with (true, false), unlike the show-time fetch. On success it
            // also replaces historyList, so the next showHistoryList uses the fresh data. On
            // failure it only toasts and never calls the search dialog's listener.
            DataManager.getInstance().getNewOrderAccountList(true, false, new OnDataListener<List<OrderAccountModel>>() {
                @Override
                public void callBack(HttpStatus<List<OrderAccountModel>> httpStatus) {
                    if (httpStatus.success) {
                        dataListener.callBack(httpStatus);
                        historyList = httpStatus.obj;
                    } else {
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
            });
        }
    };

    /**
     * The selection is stored even when it is null or the dialog is in memo mode. The progress
     * line is hidden first so the previous account's credit figures never remain beside a new
     * choice.
     */
    private void updateSelectAccountModel(OrderAccountModel orderAccountModel) {
        selectAccountModel = orderAccountModel;

        progressLayout.setVisibility(View.GONE);

        if (selectAccountModel == null || updateAccountMemo) {
            return;
        }

        nameEt.setText(selectAccountModel.getAccountName());
        phoneEt.setText(selectAccountModel.getAccountPhone());

        // Accounts with an id below 1 skip the detail request, so their progress line stays
        // hidden.
        if (selectAccountModel.getId() < 1) {
            return;
        }

        // The callback reads progress and credit amounts from selectAccountModel itself, not from
        // the response object.
        DataManager.getInstance().getOrderAccountDetail(selectAccountModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    progressLayout.setVisibility(View.VISIBLE);
                    creditProgressBar.setProgress(selectAccountModel.getProgress());

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(); // 实例化SpannableStringBuilder对象

                    // When credit is tracked and the pending amount exceeds the remaining credit,
                    // a red warning is prepended. For example, waitPayAmt 5000 against residual
                    // 3000 shows it, while 3000 against 3000 does not.
                    if(selectAccountModel.isCheckProgress()){
                        if(waitPayAmt>selectAccountModel.getResidualCreditAmt()){
                            spannableStringBuilder.append(I18nUtils.getString(R.string.yi_chao_e_i),new ForegroundColorSpan(Color.RED),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    spannableStringBuilder.append(I18nUtils.getString(R.string.dai_zhi_fu_b));
                    spannableStringBuilder
                            .append(StringHelp.formatSymbolMoneyFen(waitPayAmt), new StyleSpan(Typeface.BOLD_ITALIC),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.append("\t");
                    // Tracked credit shows the bar plus total and remaining (green) amounts.
                    // Untracked credit hides the bar and shows only the amount already used.
                    if(selectAccountModel.isCheckProgress()){
                        creditProgressBar.setVisibility(View.VISIBLE);
                        spannableStringBuilder.append(I18nUtils.getString(R.string.zong_e_du_b));
                        spannableStringBuilder.append(StringHelp.formatSymbolMoneyFen(selectAccountModel.getTotalCreditAmt()),new ForegroundColorSpan(Color.BLACK),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableStringBuilder.append(I18nUtils.getString(R.string.sheng_yu_e_du_b));
                        spannableStringBuilder.append(StringHelp.formatSymbolMoneyFen(selectAccountModel.getResidualCreditAmt()),new ForegroundColorSpan(getContext().getResources().getColor(R.color.green)),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        creditProgressBar.setVisibility(View.GONE);
                        spannableStringBuilder.append(I18nUtils.getString(R.string.yi_shi_yong_e_du_b));
                        spannableStringBuilder.append(StringHelp.formatSymbolMoneyFen(selectAccountModel.getUseCreditAmt()),new StyleSpan(Typeface.BOLD_ITALIC),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    creditProgressTv.setText(spannableStringBuilder);

                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });

    }

    /**
     * Outside memo-update mode, or with a null order, it only stores the values. In memo-update
     * mode it hides the memo field and splits the existing memo into name and phone.
     */
    public void setOrderModel(OrderModel orderModel, boolean updateAccountMemo) {
        this.orderModel = orderModel;
        this.updateAccountMemo = updateAccountMemo;
        if(orderModel==null || !updateAccountMemo)
            return;
        userMemoEt.setVisibility(View.GONE);

        // Traced examples: "abc-" gives name "abc"; "-123" gives phone "123"; "abc-123" splits
        // into name "abc" and phone "123"; "abc" splits into one part, so the name gets "abc".
        String accountMemo = orderModel.getAccountMemo();
        //name phone merge
        String mergeContent = accountMemo.replace("-", "");
        if (accountMemo.endsWith("-")) {
            //只有姓名
            nameEt.setText(mergeContent);
        } else if (accountMemo.startsWith("-")) {
            //只有手机号
            phoneEt.setText(mergeContent);
        } else {
            //都有的
            String[] accs = accountMemo.split("-");
            if (accs.length >=2) {
                nameEt.setText(accs[0].replace("-", ""));
                phoneEt.setText(accs[1].replace("-", ""));
            }else {
                nameEt.setText(mergeContent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                // Only the phone is required; an empty name is accepted.
                if(phoneEt.getText().length()<1){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_gua_zhang_ren_shou_ji_hao));
                    return;
                }

                // Password entry is demanded exactly when init made the password row visible.
                boolean needVerifyPwd  = pwdLayout.getVisibility() == View.VISIBLE;
                if (needVerifyPwd && verityPwdEt.getText().length() < 1) {
                    AppInfoUtils.toast(verityPwdEt.getHint().toString());
                    return;
                }
                if (needVerifyPwd) {
                    // The password is checked on the server before confirming. On failure the
                    // message is toasted and the dialog stays open.
                    DataManager.getInstance().verifyShopPwd(VerifyAction.CREDIT_ORDER.toString(), verityPwdEt.getText().toString(), new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {
                            if (httpStatus.success) {
                                confirmAccountMemo();
                            } else {
                                AppInfoUtils.toast(httpStatus.msg);
                            }
                        }
                    });
                } else {
                    confirmAccountMemo();
                }
                break;
        }
    }

    private void confirmAccountMemo(){

        // The limit check applies only to a picked account that tracks credit; a newly typed
        // account is never checked.
        if(selectAccountModel!=null && selectAccountModel.isCheckProgress() && waitPayAmt>selectAccountModel.getResidualCreditAmt()){
            AppInfoUtils.toast(I18nUtils.getString(R.string.gua_zhang_e_du_bu_zu_i));
            return;
        }

        KeyboardUtils.hideInput(nameEt,getContext());

        String accountName = nameEt.getText().toString().trim();
        String accountPhone = phoneEt.getText().toString();
        String memo = userMemoEt.getText().toString();

        // With no pick, a new model is built from the typed fields. A picked account keeps its own
        // name and phone, and gets the memo as remark only outside memo-update mode.
        if(selectAccountModel==null) {
            selectAccountModel = new OrderAccountModel();
            selectAccountModel.setAccountName(accountName);
            selectAccountModel.setAccountPhone(accountPhone);
            selectAccountModel.setRemark(memo);
        }else if(!updateAccountMemo){
            selectAccountModel.setRemark(memo);
        }

        // Saving to the account list runs before and regardless of the confirm outcome, with a
        // null callback.
        if(officialAccountCb.isChecked()){
            DataManager.getInstance().saveAccountsInfo(accountName,accountPhone,memo,null);
        }

        // In normal mode the listener gets the account at once. In memo-update mode the server
        // receives, for example, "abc-123", and the dialog closes only if that call succeeds; its
        // message is toasted either way.
        if(orderModel==null || !updateAccountMemo){
            if (onConfirmListener != null) {
                onConfirmListener.onCreditInfoConfirm(selectAccountModel);
            }
            dismiss();
        }else {
            String newMemo = accountName+"-"+accountPhone;
            DataManager.getInstance().orderUpdateAccountMemo(orderModel.getOrderNoStr(), newMemo, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    AppInfoUtils.toast(httpStatus.msg);
                    if (httpStatus.success) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onCreditInfoConfirm(selectAccountModel);
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    public void setOnConfirmListener(OnCreditDialogListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Must be set before an account is picked or confirmed, since the detail text and the limit
     * check both read it.
     */
    public void setWaitPayAmt(long waitPayAmt) {
        this.waitPayAmt = waitPayAmt;
    }

    /**
     * Receives either the picked history account or the model built from the typed fields.
     */
    public interface OnCreditDialogListener {
        void onCreditInfoConfirm(OrderAccountModel orderAccountModel  );
    }
}
