/*
 * Shows a full-screen dialog that lists cashiers in a grid, preselects one, and on confirm may
 * check a password before handing the chosen cashier back. setList must run before the dialog is
 * first shown, because init hands the stored list and selectIndex to the adapter only once and
 * setList never touches the adapter. The password field's visibility decides the confirm path.
 * When it is hidden, the result is returned at once. When it is visible, the input is checked
 * against the cashier's order password if that exists, and otherwise it goes to
 * DataManager.verifyOtherCashierPwd. notifyResult updates DeskActionWorkManager unless actionType
 * is 3, then calls the listener and dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CashierListAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 收银员哦
 *
 */
public class SelectCashierListDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "SelectCashierListDialog";
    private OnSelectCahierListener onSelectCahierListener;
    List<CashierInfoModel> list;
    CashierListAdapter dataAdapter;
    GridView gridView;
    View msgFlow;
    TextView titleTv;
    EditText pwdEt;
    CashierInfoModel selectedCashier;
    /**
     * Position of the preselected cashier, set by setList and passed to the adapter in init.
     */
    int selectIndex = 0;
    /**
     * True when actionType is in AppConst.SelectCashierType.InputPwdList; computed only when
     * isCashierOrderPwd is false.
     */
    boolean mustInputPwd = false;
    /**
     * Becomes true only for actionType 2 with the table-select-cashier config on, and then the
     * password field is always shown.
     */
    boolean isCashierOrderPwd = false;
    int actionType = 0;
    private VerifyAction action;

    public SelectCashierListDialog(Context context, int actionType) {
        super(context, R.style.fullDialog);
        this.hasInputEdit = true;
        this.actionType = actionType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_cashier_list_layout);
        init();
    }

    private void init() {
        // Only actionType 2 reads the table config, so every other type leaves isCashierOrderPwd
        // false.
        if (actionType == 2) {
            this.isCashierOrderPwd = SSAppConfig.getGeneralConfig().isTableSelectCashier();
        }
        msgFlow = findViewById(R.id.msgFlow);
        gridView = findViewById(R.id.gridView);
        titleTv = findViewById(R.id.titleTv);
        pwdEt = findViewById(R.id.pwdEt);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        dataAdapter = new CashierListAdapter(getContext());
        // The adapter receives the list as it is at onCreate; a later setList call does not
        // refresh the grid.
        dataAdapter.setDataList(list, selectIndex);
        gridView.setAdapter(dataAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dataAdapter.setSelectIndex(position);
                // A tap replaces the default chosen in setList, so confirm uses the last tapped
                // cashier.
                selectedCashier = dataAdapter.getItem(position);
            }
        });
        if (isCashierOrderPwd) {
            msgFlow.setVisibility(View.VISIBLE);
            pwdEt.setVisibility(View.VISIBLE);
        } else {
            msgFlow.setVisibility(View.GONE);
            // The password field shows if this action type requires it or the shop config asks for
            // a password on cashier selection.
            this.mustInputPwd = AppConst.SelectCashierType.InputPwdList.contains(actionType);
            pwdEt.setVisibility((this.mustInputPwd || SSAppConfig.getShopConfig().isSelectCashierPwd()) ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Marks exactly the cashiers whose id equals defCashierId, falling back to the logged-in
     * cashier's id when none is given; e.g. with three cashiers and a match at index 1,
     * selectIndex becomes 1 and only that model has isCheck true. If several match, the last one
     * wins.
     */
    public void setList(List<CashierInfoModel> list, String defCashierId) {
        this.list = list;
        if (list != null && !list.isEmpty()) {
            if (TextUtils.isEmpty(defCashierId)) {
                defCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
            }
            for (int i = 0; i < list.size(); i++) {
                CashierInfoModel model = list.get(i);
                model.isCheck = defCashierId.equals(model.getCashierId());
                if (model.isCheck) {
                    selectedCashier = model;
                    this.selectIndex = i;
                }
            }
            // No id matched, so the first cashier becomes the default and is marked checked.
            if (selectedCashier == null) {
                selectedCashier = list.get(0);
                list.get(0).isCheck = true;
                this.selectIndex = 0;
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
                if (selectedCashier == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_shou_yin_yuan));
                    return;
                }

                String pwd = pwdEt.getText().toString();
                // The path is chosen from the field's actual visibility, so whatever init decided
                // governs the check.
                boolean showPwd = (pwdEt.getVisibility() == View.VISIBLE);
                if (showPwd && TextUtils.isEmpty(pwd)) {
                    AppInfoUtils.toast(pwdEt.getHint().toString());
                    return;
                }
                if (!showPwd) {
                    notifyResult();
                    return;
                }
                // The local MD5 comparison applies only when the cashier has a non-empty order
                // password; with an empty one, control falls through to server verification.
                if (isCashierOrderPwd) {
                    if (!TextUtils.isEmpty(selectedCashier.getOrderPwd())) {
                        // The input is hashed and compared as lowercase hex; on mismatch the
                        // dialog stays open with an error toast.
                        String pwdMd5 = Convert.MD5EncodeToHex(pwd).toLowerCase();
                        if (!selectedCashier.getOrderPwd().equals(pwdMd5)) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.xia_dan_mi_ma_cuo_wu_i));
                        } else {
                            notifyResult();
                        }
                        return;
                    }
                }
                // Asynchronous; the dialog stays open until the callback. On success the returned
                // UserModel is attached only when the current cashier is updated, and on failure
                // status.msg is shown and nothing is returned.
                DataManager.getInstance().verifyOtherCashierPwd(selectedCashier.getCashierId(), pwd, new OnDataListener<UserModel>() {
                    @Override
                    public void callBack(HttpStatus<UserModel> status) {
                        if (status.success) {
                            if (updatesSelectedCashier()) {
                                selectedCashier.setUserModel(status.obj);
                            }
                            notifyResult();
                        } else {
                            AppInfoUtils.toast(status.msg);
                        }
                    }
                });
                break;
        }
    }

    private void notifyResult() {
        if (this.updatesSelectedCashier()) {
            // actionType 4 sets only the permission cashier; other updating types reset the
            // current cashier before setting the new one.
            if (actionType == 4) {
                DeskActionWorkManager.getInstance().setPermissionCashierInfoModel(selectedCashier);
            } else {
                DeskActionWorkManager.getInstance().resetCashier(false);
                DeskActionWorkManager.getInstance().setCashierInfoModel(selectedCashier);
            }
        }
        if (onSelectCahierListener != null) {
            onSelectCahierListener.onSelectCashier(selectedCashier);
        }
        dismiss();
    }

    /**
     * 选择收银员后，是否更新【当前收银员】
     */
    private boolean updatesSelectedCashier() {
        // actionType 3 picks a cashier without changing the current cashier or attaching the
        // verified user.
        return this.actionType != 3;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnSelectCahierListener(OnSelectCahierListener onSelectCahierListener) {
        this.onSelectCahierListener = onSelectCahierListener;
    }

    public interface OnSelectCahierListener {
        public void onSelectCashier(CashierInfoModel model);
    }
}
