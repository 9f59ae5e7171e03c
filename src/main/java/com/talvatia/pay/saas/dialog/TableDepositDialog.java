/*
 * A dialog that gathers the guest count, deposit amount, remarks, dining duration and opening
 * cashier for one desk or a list of desks. It then either updates a desk model in memory or opens
 * the desks through DataManager. The action type given to the constructor sets the title and the
 * flags that choose the path. init reads that type, fills the guest count and hides or shows
 * sections. changeGuestsCount keeps the seat field in step and refills the deposit from the
 * deposit configuration. Confirm runs openDeskInfo, which branches to openDeskList, openSubDesk or
 * openDesk. On success, showDepositView either closes or opens a second deposit dialog. Every exit
 * ends in dismiss, which posts a desk message once the desk is open.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DepositConfigModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.ext.TableTimeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.EmployeeCommissionView;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A full-screen dialog whose state fields are changed by the keyboards, the pickers and the server
 * callbacks, so the values read at confirm time are whatever those last wrote.
 */
public class TableDepositDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "TableDepositDialog";
    TextView titleTv;
    TextView deskNameTv;
    TextView depositAmtEt;
    TextView seatNumEt;
    RemarkLayout remarkLayout;
    TextView openCashierTv;
    TextView timeTv;

    /**
     * Set by either constructor and turned from null into "" in init. It chooses the title, the
     * openSub and isUnionTable flags, and the update path ("ca_19").
     */
    private String actionType;
    /**
     * Set by the first constructor. On the update path it is taken from deskList, and it is
     * replaced by the server's model after a sub-desk or union opening.
     */
    DeskInfoModel deskInfoModel;
    /**
     * Non-null only when the second constructor was used; a non-null list sends confirm down the
     * batch path in openDeskInfo.
     */
    List<DeskInfoModel> deskList;
    private Activity activity;

    /**
     * Changed by the +/- buttons and the seat keyboard; changeGuestsCount clamps it to zero before
     * showing it.
     */
    long guestsCount;

    //押金金额
    long depositAmt;
    OrderModel depositOrderModel;

    CheckBox depositTicketCb;
    private OnTableDepositListener onTableDepositListener;


    EmployeeCommissionView employeeCommissionView;
    private CashierInfoModel cashierInfoModel;
    private MechanicModel mechanicModel;

    /**
     * True only for action type "ca_21", which routes a single-desk opening through openSubDesk
     * before openDesk.
     */
    boolean openSub;
    //是否联台开台
    boolean isUnionTable;

    /**
     * The context must be an Activity, because it is cast here and kept for the cashier and
     * mechanic pickers.
     */
    public TableDepositDialog(Context context, String actionType, DeskInfoModel deskInfoModel) {
        super(context, R.style.fullDialog);
        this.activity = (Activity) context;
        this.actionType = actionType;
        this.deskInfoModel = deskInfoModel;
    }

    View openDeskLayout, seatNumLayout, depositLayout, remakeLayout,
            timeLayout;

    /**
     * Leaves deskInfoModel null; init fills it from the list only on the update path, and
     * openDeskList fills it only for a union opening.
     */
    public TableDepositDialog(Context context, SelectDeskParams.SelectDeskResult depositResult) {
        super(context, R.style.fullDialog);
        this.activity = (Activity) context;
        this.deskList = depositResult.selectList;
        this.actionType = depositResult.actionType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table_deposit_layout);
        // Runs after setContentView, because every findViewById in init needs the inflated layout.
        init();
    }

    private void init() {
        titleTv = findViewById(R.id.titleTv);
        depositTicketCb = findViewById(R.id.depositTicketCb);
        // The initial checked state comes from the shop configuration; the dialog's flow here
        // never reads it back.
        depositTicketCb.setChecked(SSAppConfig.getShopConfig().isPrintDepositTicket());
        depositTicketCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        deskNameTv = findViewById(R.id.deskNameTv);
        depositAmtEt = findViewById(R.id.depositAmtEt);
        depositAmtEt.setOnClickListener(this);
        seatNumEt = findViewById(R.id.seatNumEt);
        seatNumEt.setOnClickListener(this);
        remarkLayout = findViewById(R.id.remarkLayout);
        remarkLayout.initData("11", null);

        openCashierTv = findViewById(R.id.openCashierTv);
        openCashierTv.setOnClickListener(this);

        timeTv = findViewById(R.id.timeTv);
        timeTv.setOnClickListener(this);

        openDeskLayout = findViewById(R.id.openDeskLayout);
        seatNumLayout = findViewById(R.id.seatNumLayout);
        depositLayout = findViewById(R.id.depositLayout);
        remakeLayout = findViewById(R.id.remakeLayout);
        timeLayout = findViewById(R.id.timeLayout);

        initTimeData();

        findViewById(R.id.addBtn).setOnClickListener(onCountListener);
        findViewById(R.id.removeBtn).setOnClickListener(onCountListener);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.closeIv).setOnClickListener(this);

        employeeCommissionView = findViewById(R.id.employeeCommissionView);
        employeeCommissionView.setVisibility(View.GONE);

        // No mechanic or cashier has been picked yet, so this shows the logged-in cashier's name.
        updateCashierInfo();
        if (actionType == null) {
            actionType = "";
        }
        // Any other action type keeps the layout's default title and leaves both flags false.
        switch (actionType) {
            case "ca_19":
                titleTv.setText(I18nUtils.getString(R.string.xiu_gai_zhuo_tai_xin_xi));
                break;
            case "ca_21":
                openSub = true;
                break;
            case "ca_35":
                titleTv.setText(I18nUtils.getString(R.string.pi_liang_kai_tai_1));
                break;
            case "ca_37":
                titleTv.setText(I18nUtils.getString(R.string.lian_tai_kai_tai));
                isUnionTable = true;
                break;
        }
        // A free desk starts from its configured seat count and an occupied one from its current
        // guests; for example, a free 4-seat desk starts at 4.
        if (deskInfoModel != null) {
            if (deskInfoModel.isFreeStatus()) {
                guestsCount = deskInfoModel.getSeatNum();
            } else {
                guestsCount = deskInfoModel.getCurSeatNum();
            }
            deskNameTv.setText(deskInfoModel.getTableNm());
        }
        // Batch path: a plain batch starts at 1 guest, and a union starts at 0 and adds each
        // desk's seats. For example, desks "A" (4 seats) and "B" (6 seats) give 10 and the label
        // prefix followed by "A,B", after the trailing comma is cut.
        if (deskList != null) {
            guestsCount = isUnionTable ? 0 : 1;
            StringBuilder nameStr = new StringBuilder();
            if (isUnionTable) {
                nameStr.append(I18nUtils.getString(R.string.lian_tai_n));
            }
            for (DeskInfoModel deskInfoModel : deskList) {
                nameStr.append(deskInfoModel.getTableNm());
                nameStr.append(",");
                if (isUnionTable) {
                    guestsCount += deskInfoModel.getSeatNum();
                }
            }
            if (nameStr.length() > 0) {
                deskNameTv.setText(nameStr.substring(0, nameStr.length() - 1));
            }
            // A plain batch cannot take a deposit (see isCanDepositAmt), so its deposit row is
            // hidden.
            if (!isUnionTable) {
                depositLayout.setVisibility(View.GONE);
            }
        }

        // The update path needs the list constructor with at least one desk, since it reads
        // deskList.get(0). It replaces the guest count worked out above with that desk's current
        // guests.
        if (isUpdateDeskInfo()) {
            deskInfoModel = deskList.get(0);
            depositLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            remakeLayout.setVisibility(View.VISIBLE);
            guestsCount = deskInfoModel.getCurSeatNum();
            remarkLayout.updateSelect(deskInfoModel.getTableRemarks());

            updateCashierInfo();
        } else {
            // In the opening paths, the commission view loads its data; if that makes it visible,
            // the opening-cashier row is hidden.
            seatNumLayout.setVisibility(View.VISIBLE);
            employeeCommissionView.loadTableData();
            if (employeeCommissionView != null && employeeCommissionView.getVisibility() == View.VISIBLE) {
                openDeskLayout.setVisibility(View.GONE);
            }
        }


        // Writes the final count to the seat field and, where a deposit is allowed, fills the
        // deposit from the configuration.
        changeGuestsCount();
    }

    /**
     * Parallel lists: the name at index i is paired with the duration at index i, and the pairing
     * is looked up by the name shown in timeTv.
     */
    List<String> timeList = new ArrayList<>();
    List<Long> timeDurationList = new ArrayList<>();

    /**
     * 初始化就餐时长
     */
    private void initTimeData() {
        timeList.clear();
        timeDurationList.clear();
        List<TableTimeModel> timeModels = AppSettingManager.getTableTimeList();

        String default_value = null;
        for (TableTimeModel item : timeModels) {
            // Long.valueOf throws on a non-numeric timeValue. The value is later added to
            // System.currentTimeMillis, so it is used as milliseconds.
            timeDurationList.add(Long.valueOf(item.timeValue));
            timeList.add(item.timeName);
            // If several items are selected, the last one wins.
            if (item.selected) {
                default_value = item.timeName;
            }
        }
        // With a selected default, timeTv is disabled, so its click listener never fires and the
        // duration picker cannot be opened. Without one, the layout text stays and the index
        // lookup in openDeskInfo finds nothing.
        if (default_value != null) {
            timeTv.setText(default_value);
            timeTv.setEnabled(false);
        }
    }

    /**
     * Refuses to open for a plain batch, and limits input to the range 0.01 to 99999.
     */
    private void showDeposamtKeyBoard() {
        if (!isCanDepositAmt()) {
            return;
        }

        AppViewManager.getInstance().getNumKeyConfig().reset().setMaxValue("99999").setMinValue("0.01");
        AppViewManager.getInstance().showNumKeyBoard(depositAmtEt, depositAmtEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String content) {
                super.onKeyboardConfirm(content);
                // Entries confirmed for a desk that is not free are not stored here. The confirm
                // button still re-reads the text field, so what was typed can reach depositAmt
                // anyway.
                if (deskInfoModel != null && !deskInfoModel.isFreeStatus()) {
                    return;
                }
                try {
                    // If parsing fails, the exception is printed and depositAmt keeps its previous
                    // value.
                    long amt = AmtHelps.strToAmt(depositAmtEt.getText().toString()).longValue();
                    changeDepositAmt(amt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void changeDepositAmt(long amt) {
        depositAmt = amt;
    }

    /**
     * Limits input to the range 0 to 999; a confirmed value goes back through changeGuestsCount,
     * so the deposit is refilled for the new count.
     */
    private void showSeatNumKeyBoard() {
        AppViewManager.getInstance().getNumKeyConfig().reset().setMaxValue("999").setMinValue("0");
        AppViewManager.getInstance().showNumKeyBoard(seatNumEt, seatNumEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String content) {
                super.onKeyboardConfirm(content);
                guestsCount = StringHelp.stringToLong(content);
                changeGuestsCount();
            }
        });
    }

    /**
     * A deposit is editable for a single desk or a union opening, but not for a plain batch.
     */
    private boolean isCanDepositAmt() {
        return deskList == null || isUnionTable;
    }

    /**
     * A negative count is shown as 0. Whenever the count changes, the configured deposit replaces
     * any amount typed by hand.
     */
    private void changeGuestsCount() {
        if (guestsCount < 0) {
            guestsCount = 0;
        }
        seatNumEt.setText("" + guestsCount);

        if (!isCanDepositAmt()) {
            return;
        }

        //有押金管理配置时自动填充押金
        DepositConfigModel model = LoginCtrl.getInstance().getUserModel().getDepositManagement();
        // Auto-fill only happens when a charge type is set and the configured amount is positive.
        // Charge type "01" is per guest: an amount of 500 with 3 guests gives 1500. Type "02" and
        // any other type use the configured amount as it is.
        if (model != null && !TextUtils.isEmpty(model.getChargeType()) && model.getDepositAmt() > 0) {
            long d_amt = model.getDepositAmt();

            switch (model.getChargeType()) {
                case "01":
                    d_amt = model.getDepositAmt() * guestsCount;
                    break;
                case "02":
                    d_amt = model.getDepositAmt();
                    break;
            }
            changeDepositAmt(d_amt);
            depositAmtEt.setText(StringHelp.formatMoneyFen(d_amt));
        }
    }

    /**
     * Does nothing while the seat field is disabled. Any view other than addBtn decrements, and
     * pressing remove at 0 stays at 0 because changeGuestsCount clamps the value.
     */
    private View.OnClickListener onCountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!seatNumEt.isEnabled()) {
                return;
            }
            if (v.getId() == R.id.addBtn) {
                guestsCount++;
            } else {
                guestsCount--;
            }
            changeGuestsCount();
        }
    };

    @Override
    public void onClick(View v) {
        // Drops a second click that arrives too soon, so one tap cannot open the desk twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancelBtn:
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.confirmBtn:
                // Re-reads the deposit from the field on every confirm, so the shown text, not the
                // last keyboard callback, decides the amount.
                depositAmt = AmtHelps.strToAmt(depositAmtEt.getText().toString()).longValue();


                if (isUpdateDeskInfo()) {
                    // A zero guest count is refused only when the desk already had guests; a desk
                    // with 0 guests can be saved with 0.
                    if (deskInfoModel.getCurSeatNum() > 0 && guestsCount <= 0) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_da_yu_ling_de_jiu_can_ren_shu));
                        return;
                    }
                    deskInfoModel.setCurSeatNum(guestsCount);
                    // The opening cashier is overwritten only when someone was picked in this
                    // dialog, so the existing value is otherwise kept.
                    if (mechanicModel != null || cashierInfoModel != null) {
                        deskInfoModel.openCashierId = getCashierId();
                    }
                    deskInfoModel.setTableRemarks(remarkLayout.getSelectRemark());
                    // The update is applied only to the desk model in memory; close hands it to
                    // the listener with no server call here.
                    close();
                } else {
                    openDeskInfo();
                }

                break;
            case R.id.openCashierTv:
                selectCahier();
                break;
            case R.id.depositAmtEt:
                showDeposamtKeyBoard();
                break;
            case R.id.seatNumEt:
                showSeatNumKeyBoard();
                break;
            case R.id.timeTv:
                // Yields -1 when the shown text is not one of the configured names, and that index
                // is passed to the picker as the preselection.
                int index = timeList.indexOf(timeTv.getText().toString());
                SelectListDialog<String> dialog = new SelectListDialog<>(I18nUtils.getString(R.string.qing_xuan_ze_jiu_can_shi_zhang),
                        index, timeList, new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public String getItemText(String data) {
                        return data;
                    }

                    @Override
                    public void onSelectConfirm(int position, String data) {
                        super.onSelectConfirm(position, data);
                        timeTv.setText(data);
                    }
                });
                dialog.show();
                break;
        }
    }

    public boolean isUpdateDeskInfo() {
        return "ca_19".equals(actionType);
    }

    /**
     * Returns false on the update path, true for sub-desk and batch openings, and otherwise
     * whether the single desk is free.
     */
    private boolean isOpenDesk() {
        if (isUpdateDeskInfo()) {
            return false;
        }
        if (openSub || deskList != null) {
            return true;
        }
        return deskInfoModel.isFreeStatus();
    }

    /**
     * Priority order is picked mechanic, then picked cashier, then the logged-in cashier;
     * updateCashierInfo shows the name in the same order.
     */
    public String getCashierId() {
        if (mechanicModel != null) {
            return mechanicModel.getMechanicId();
        }
        if (cashierInfoModel != null) {
            return cashierInfoModel.getCashierId();
        }
        return LoginCtrl.getInstance().getUserModel().getCashierId();
    }

    private void updateCashierInfo() {
        if (mechanicModel != null) {
            openCashierTv.setText(mechanicModel.getUserName());
        } else if (cashierInfoModel != null) {
            openCashierTv.setText(cashierInfoModel.getCashierName());
        } else {
            openCashierTv.setText(LoginCtrl.getInstance().getUserModel().getCashierName());
        }
    }

    /**
     * The shop-guide setting chooses between the mechanic and cashier pickers. The cashier picker
     * preselects the desk's current opening cashier on the update path, and the logged-in cashier
     * otherwise.
     */
    private void selectCahier() {
        if (SSAppConfig.getShopConfig().isSelectShopGuide()) {
            DialogUtils.selectMechanicDialog(activity, null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                @Override
                public void onSelectMechanic(MechanicModel mechanicModel) {
                    TableDepositDialog.this.mechanicModel = mechanicModel;
                    updateCashierInfo();
                }
            });
        } else {
            String openCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
            if (isUpdateDeskInfo()) {
                openCashierId = deskInfoModel.getOpenCashierId();
            }
            DialogUtils.selectCashierDialog(activity, null, openCashierId, false,
                    new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                            TableDepositDialog.this.cashierInfoModel = cashierInfoModel;
                            updateCashierInfo();
                        }
                    });
        }

    }

    /**
     * 开台操作
     */
    protected void openDeskInfo() {
        // The checks run in order: guest count, then deposit while offline mode is on, then the
        // commission view's own validation. The first failure stops the opening.
        if (guestsCount < 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_jiu_can_ren_shu_1));
            return;
        }
        if (depositAmt > 0 && OfflineUtils.isEnableOffline()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_wang_luo_bu_wen_ding_dqing_lian_wang_zai_shi_i));
            return;
        }
        if (!employeeCommissionView.checkValue()) {
            return;
        }
        // A batch gives every desk the same guest count, open time and opening cashier. Remarks
        // and the dining end time are set only in the single-desk branch.
        if (deskList != null) {
            for (DeskInfoModel ff : deskList) {
                ff.setCurSeatNum(guestsCount);
                ff.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
                ff.openCashierId = getCashierId();
                confirmCommissionData(ff);
            }
            openDeskList();
        } else {
            deskInfoModel.setCurSeatNum(guestsCount);
            deskInfoModel.setTableRemarks(remarkLayout.getSelectRemark());
            // The end time is now plus the chosen duration; for example, a chosen duration of
            // 7200000 ends two hours from now. A label not found in the list gives an end time of
            // 0.
            int indx = timeList.indexOf(timeTv.getText().toString());
            long timme = 0;
            if (indx >= 0 && indx < timeDurationList.size()) {
                timme = System.currentTimeMillis() + timeDurationList.get(indx);
            }
            deskInfoModel.setEatEndTime(timme);
            deskInfoModel.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
            deskInfoModel.openCashierId = getCashierId();
            confirmCommissionData(deskInfoModel);
            if (openSub) {
                openSubDesk();
            } else {
                openDesk();
            }
        }
    }

    /**
     * The commission list is attached only when the commission view is visible, so a hidden view
     * leaves the desk's list untouched.
     */
    private void confirmCommissionData(DeskInfoModel deskInfoModel) {
        if (employeeCommissionView.getVisibility() != View.VISIBLE) {
            return;
        }
        deskInfoModel.commissionCalcList = employeeCommissionView.getOrderCommissionList();

    }


    /**
     * 单桌开台
     */
    private void openDesk() {
        // In the new deposit mode, the deposit travels with the open request. Otherwise it is sent
        // as 0 and collected afterwards in showDepositView.
        ActivityManager.getInstance().showDialog();
        if (isNewDeposit()) {
            deskInfoModel.setDepositAmt(depositAmt);
        } else {//只有在未开启押金时，才需要开始成功后，再次创建押金单，需要保存
            deskInfoModel.setDepositAmt(0);
        }
        DataManager.getInstance().saasOpenDesk(false, false, deskInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    // On success, loads the desk's products and then continues to the deposit
                    // step; the loading dialog stays up until showDepositView dismisses it.
                    CartHelps.loadHeavyProducts(deskInfoModel, true, false);
                    showDepositView();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    // For this one status code, the desk state is refreshed and the dialog then
                    // shows a toast and dismisses, whatever the refresh returns; other failures go
                    // to the shared HTTP error handler.
                    if ("600002".equals(status.code)) {
                        DataManager.getInstance().saasDeskState(deskInfoModel.getTermId(), new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus status) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_desk_update));
                                dismiss();
                            }
                        });

                    } else {
                        ActivityManager.getInstance().handleHttpError(status);
                    }
                }
            }
        });
    }

    /**
     * For a union opening, deskInfoModel becomes the main desk, found through the first returned
     * desk's main term id, so the deposit dialog targets that desk. For a plain batch,
     * deskInfoModel stays null, and openDeskSuccess and alertOpenImportData both skip a null desk.
     */
    private void openDeskList() {
        DataManager.getInstance().saasOpenDesk(actionType, guestsCount, deskList, new OnDataListener<List<DeskInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<DeskInfoModel>> status) {
                if (status.success) {
                    List<DeskInfoModel> list = status.obj;
                    if (isUnionTable) {
                        if (list != null && !list.isEmpty()) {
                            deskInfoModel = list.get(0);
                            deskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(deskInfoModel.getMainTermId());
                        }
                    }
                    showDepositView();
                } else {
                    ActivityManager.getInstance().handleHttpError(status);
                }
            }
        });
    }

    /**
     * 子桌开台
     */
    private void openSubDesk() {
        // Fetches or creates the sub-desk and replaces deskInfoModel with it. The guest count is
        // copied over, and the opening cashier comes from DeskActionWorkManager rather than this
        // dialog's picker.
        ActivityManager.getInstance().showDialog("");
        DataManager.getInstance().getSubTableListOrAdd(deskInfoModel, new OnDataListener<DeskInfoModel>() {
            @Override
            public void callBack(HttpStatus<DeskInfoModel> status) {
                if (status.success) {
                    deskInfoModel = status.obj;
                    deskInfoModel.setCurSeatNum(guestsCount);
                    deskInfoModel.openCashierId = DeskActionWorkManager.getInstance().getDishCashierId();
                    openDesk();
                } else {
                    AppInfoUtils.toast(status.msg);
                    ActivityManager.getInstance().dismissDialog();
                }

            }
        });
    }

    /**
     * Called from dismiss. The message is posted only if the desk is now open, so cancelling on a
     * free desk posts nothing.
     */
    private void openDeskSuccess() {
        if (deskInfoModel == null) {
            return;
        }

        if (deskInfoModel.isOpenStatus()) {//开台成功后，发消息通知更新
            EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT, deskInfoModel));
        }
    }

    private boolean isNewDeposit() {
        return SSAppConfig.getShopConfig().isDepositHeavyAdd();
    }

    private void showDepositView() {
        // With no deposit, or in the new deposit mode for anything but a union, the dialog ends
        // through notifyAndClose without a second dialog.
        if (depositAmt < 1) {
            ActivityManager.getInstance().dismissDialog();
            notifyAndClose();
            return;
        }
        //新押金模式下（联台除外）不在此处收取押金
        if (depositAmt > 0) {
            if (isNewDeposit() && !isUnionTable) {
                ActivityManager.getInstance().dismissDialog();
                notifyAndClose();
                return;
            }
        }
        ActivityManager.getInstance().dismissDialog();

        // Only the old deposit mode or a union opening reaches here. It opens the "ca_26" deposit dialog for this one
        // desk, and both paying and cancelling close this dialog.
        SelectDeskParams.SelectDeskResult result = new SelectDeskParams.SelectDeskResult();
        result.actionType = "ca_26";
        result.depositAmt = depositAmt;
        result.selectList = new ArrayList<>(Arrays.asList(deskInfoModel));
        result.isTableOpen = true;
        DialogUtils.showTableDepositLevelDialog(ActivityManager.getInstance().getCurrentActivity(),
                result, new OnTableDepositListener() {
                    @Override
                    public void onTableDeposit(DeskInfoModel deskInfoModel, OrderModel orderModel, long amt) {
                        // Both the payment callback and the cancel callback report to this
                        // dialog's listener with its own depositAmt, and then dismiss.
                        close();
                    }

                    @Override
                    public void onCancel() {
                        close();
                    }
                });
    }

    /**
     * If the import prompt is shown, the dialog stays open until the user answers, and each answer
     * calls close. Otherwise it dismisses without calling the listener.
     */
    private void notifyAndClose() {
        if (alertOpenImportData(deskInfoModel)) {
            return;
        }
        dismiss();
    }

    /**
     * Reports the desk, the deposit order field and the deposit amount to the listener, when one
     * is set, before dismissing.
     */
    private void close() {
        if (onTableDepositListener != null) {
            onTableDepositListener.onTableDeposit(deskInfoModel, depositOrderModel, depositAmt);
        }
        dismiss();
    }

    /**
     * Prompts only when the desk is open, the "lightTable" pending order has products, its order
     * number is not positive, and its cache entry has no external payment info. For example, 3
     * products with order number 0 and no cache entry lead to the prompt.
     */
    private boolean alertOpenImportData(DeskInfoModel deskInfoModel) {
        if (deskInfoModel == null || !deskInfoModel.isOpenStatus()) {
            return false;
        }
        //轻餐导入数据
        DBOrderModel orderModel = SqliteProductManager.getInstance().getPendingOrderModel("lightTable");
        if (orderModel == null || orderModel.getProductSize() == 0) {
            return false;
        }
        if (orderModel.getOrderNo() > 0) {
            return false;
        }

        TableCacheModel tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null,
                orderModel.getId(), null);
        if (tableCacheModel != null && tableCacheModel.hasExtPayInfo()) {
            return false;
        }

        DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.qing_can_gou_wu_che_you) + orderModel.getProductSize() + I18nUtils.getString(R.string.ge_shang_pin_dshi_fou_dao_ru_gai_zhuo_tai_j),
                new DialogInterface.OnClickListener() {
                    // This handler closes and leaves the pending order where it is.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        close();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        XLog.d("【轻餐未下单商品导入重餐桌台】deskInfoModel=" + deskInfoModel + " orderModel=" + orderModel);
                        // Moves the pending order onto this desk by clearing its light-table id,
                        // setting its type to 0 and storing the desk's term id and name, then
                        // saves it before closing.
                        orderModel.setLightTableId("");
                        orderModel.setType(0);
                        orderModel.setTableTermId(deskInfoModel.getTermId());
                        orderModel.setLightTableName(deskInfoModel.getTableNm());
                        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(orderModel);
                        close();
                    }
                });
        return true;
    }

    /**
     * Every exit path passes through here: it hides the shared loading dialog, posts the desk
     * message when the desk is open, and then closes the window.
     */
    @Override
    public void dismiss() {
        ActivityManager.getInstance().dismissDialog();
        openDeskSuccess();
        super.dismiss();
    }

    /**
     * Closes the window without hiding the loading dialog or posting the desk message.
     */
    private void onlyDismiss() {
        super.dismiss();
    }

    public void setOnTableDepositListener(OnTableDepositListener onTableDepositListener) {
        this.onTableDepositListener = onTableDepositListener;
    }

    /**
     * onCancel has an empty default, so implementers only need onTableDeposit, which is the only
     * method close calls.
     */
    public interface OnTableDepositListener {
        default void onCancel() {

        }

        void onTableDeposit(DeskInfoModel deskInfoModel, OrderModel orderModel, long depositAmt);
    }
}
