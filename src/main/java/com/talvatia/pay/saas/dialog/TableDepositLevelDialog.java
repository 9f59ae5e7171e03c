/*
 * Runs a full-screen dialog that gathers table-opening details (level products with per-standard
 * user counts, guests, deposit, cashier, dining duration, remark). Then, by the action type in
 * SelectDeskResult, it opens one or several desks or a sub desk, changes or adds standards, or
 * takes a deposit payment. The constructor loads level products, initView shapes the layout per
 * action type, and onClick routes taps to the right-hand panels or to the submit paths.
 * showLevelProduct rebuilds levelUserList and levelUserMap, which updateSeatNum and
 * checckTableLevelInfo read. Finished paths end in close, which notifies the listener, or dismiss,
 * which releases scanner and payment polling.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.adapter.TableLevelProductAdapter;
import com.talvatia.pay.saas.adapter.TableLevelUserAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DepositConfigModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.ext.TableTimeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 开桌信息弹框：套餐，人数，备注
 */
public class TableDepositLevelDialog extends BaseDialog implements View.OnClickListener, OnScannerListener {
    private static final String TAG = "TableDepositLevelDialog";
    TextView titleTv;
    TextView titleSubTv;
    TextView rightTextView;
    GridView levelGridView;
    ListView userListView;
    View msgLayout;
    NumKeyboardView numKeyboardView;
    RemarkLayout remarkLayout;

    TextView levelNameTv;
    TextView levelUserTv;
    TextView deskNameTv;
    TextView depositAmtEt;
    TextView seatNumEt;
    TextView deskRemakeTv;
    TextView openCashierTv;
    TextView timeTv;

    View levelNameLayout;
    View levelUserLayout;
    View seatNumLayout;
    View cashierLayout;
    View depositLayout;
    View remakeLayout;
    View timeLayout;

    /**
     * All level products shown in the grid; index 0 is always the placeholder entry inserted by
     * the constructor, so stored products start at index 1.
     */
    protected List<LevelProductModel> levelProductList = new ArrayList<>(10);
    /**
     * Flattened user rows of every selected level product, rebuilt by showLevelProduct and read by
     * updateSeatNum and checckTableLevelInfo; the adapter edits selectCount on these same objects.
     */
    protected List<LevelProductModel.MealUserInfoModel> levelUserList = new ArrayList<>(10);
    /**
     * Same user rows as levelUserList, keyed by DetailStandardModel.getUuid(goodsId, mealStdId),
     * so order or cart lines can be matched back to a row through their standard uuid.
     */
    protected HashMap<String, LevelProductModel.MealUserInfoModel> levelUserMap = new HashMap<>(10);

    TableLevelProductAdapter levelProductAdapter;
    TableLevelUserAdapter levelUserAdapter;
    private MechanicModel mechanicModel;
    private CashierInfoModel cashierInfoModel;

    DeskInfoModel deskInfoModel;
    List<DeskInfoModel> deskList;
    LevelProductModel levelProductModel;
    /**
     * Grid position of levelProductModel in single-select mode; it is passed to the adapter by
     * showLevelProduct to mark the chosen cell.
     */
    int selectProductIndex;

    /**
     * Guest count shown in seatNumEt; changeGuestsCount keeps it within 0 to 9999, and
     * payDespotAmt replaces it with the desk's current seat number.
     */
    long guestsCount;
    ScanQrcodeDialog scanQrcodeDialog;
    private SelectDeskParams.SelectDeskResult deskResult;
    View secondRootLayout;
    View infoFLow;
    View payInfoFlow;
    EditText remakeEt;
    /**
     * Deposit amount, seeded from the desk result, recomputed by changeGuestsCount, and
     * overwritten from depositAmtEt whenever the open button is pressed.
     */
    long depositAmt;
    EditText manEt;
    TextView phoneEt;
    CheckBox depositTicketCb;
    private Activity activity;
    protected PayTypeAdapter payTypeAdapter;
    protected RecyclerView payTypeListView;
    protected List<PayTypeModel> payTypeList = new ArrayList<>();
    private PayTypeModel payTypeModel;
    private String actionType;
    /**
     * Set only for action "ca_21"; makes openDeskInfo go through openSubDesk instead of opening
     * the selected desk directly.
     */
    boolean openSub;
    /**
     * When false, the deposit row is hidden at the end of initView and changeGuestsCount stops
     * recomputing the deposit.
     */
    boolean isCanDepositAmt = true;
    /**
     * Display names of the dining durations; each index lines up with timeDurationList, filled
     * together by initTimeData.
     */
    List<String> timeList = new ArrayList<>();
    List<Long> timeDurationList = new ArrayList<>();
    /**
     * Chooses the open-button path: true opens desks, false edits standards or takes a deposit. It
     * also gates the desk-select event in openDeskSuccess.
     */
    private boolean isTableOpen = true;
    TextView openDeskBtn;

    private TableDepositDialog.OnTableDepositListener onTableDepositListener;
    /**
     * Order created for the deposit, or the order returned by a standard change. Once set,
     * payDespotAmt reuses it instead of creating another, and dispatchKeyEvent starts passing keys
     * to the scanner.
     */
    private OrderModel depositOrderModel;
    OrderModel orderModel;

    /**
     * Built fresh by each checckTableLevelInfo call from the user rows whose selectCount is above
     * zero, then attached to desks, patch params or cart lines.
     */
    List<DetailStandardModel> detailStandardList;
    /**
     * String flag, "1" when any selected level product is a normal one, otherwise "0"; reset on
     * every checckTableLevelInfo call.
     */
    String hasNormalStandard = "0";
    /**
     * Read from the logged-in user model once in the constructor; switches the whole dialog
     * between multi-select and single-select handling of level products.
     */
    boolean tableMultipleStandrad;
    /**
     * Shared by the add and remove buttons: the add button id increments and any other view
     * decrements. Taps are ignored while the seat field is disabled, and changeGuestsCount clamps
     * the result, so removing at 0 stays at 0.
     */
    private View.OnClickListener onCountListener = v -> {
        if (!seatNumEt.isEnabled()) {
            return;
        }
        if (v.getId() == R.id.addBtn) {
            guestsCount++;
        } else {
            guestsCount--;
        }
        changeGuestsCount();
    };

    /**
     * Runs before onCreate, so no views or adapters exist yet. It only loads data: level products
     * with a placeholder at index 0, the multi-select flag, and the preselection taken from the
     * desk result or its order.
     */
    public TableDepositLevelDialog(Context context, SelectDeskParams.SelectDeskResult deskResult) {
        super(context, R.style.fullDialog);
        this.activity = (Activity) context;
        this.deskResult = deskResult;
        this.deskList = deskResult.selectList;
        this.actionType = deskResult.actionType;
        this.hasInputEdit = true;
        this.depositAmt = deskResult.depositAmt;
        this.orderModel = deskResult.orderModel;
        // The placeholder is inserted at index 0, which is why default selections later use
        // position 1 for the first stored product.
        LevelProductModel model = new LevelProductModel();
        model.setGoodsName(I18nUtils.getString(R.string.biao_zhun_cai_dan));
        this.levelProductList = SqliteProductManager.getInstance().getLevelProductList();
        levelProductList.add(0, model);
        tableMultipleStandrad = LoginCtrl.getInstance().getUserModel().isTableMultipleStandrad();
        // This overload only searches levelProductList and never touches the adapter, which is not
        // created until initView.
        updateLevelProduct(deskResult.standardModel);
        // Multi-select preselection must run after levelProductList is complete, because
        // addSelectProduct matches entries in that list.
        if (tableMultipleStandrad) {
            initSelectProductList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table_deposit_level_layout);
        initView();
    }

    /**
     * Binds every view, wires listeners and adapters, then applies the per-action-type layout. The
     * closing steps must run after that switch: it can set isUnionTable and isCanDepositAmt, which
     * updateSubTitle and changeGuestsCount depend on.
     */
    private void initView() {

        secondRootLayout = findViewById(R.id.secondRootLayout);
        infoFLow = findViewById(R.id.infoFLow);
        titleTv = findViewById(R.id.titleTv);
        titleSubTv = findViewById(R.id.titleSubTv);
        rightTextView = findViewById(R.id.rightTextView);
        levelGridView = findViewById(R.id.levelGridView);
        userListView = findViewById(R.id.userListView);
        msgLayout = findViewById(R.id.msgLayout);
        msgLayout.setVisibility(View.GONE);
        numKeyboardView = findViewById(R.id.numKeyboardView);
        // The embedded number pad is set up once here with no confirm key; showRightView later
        // reconfigures it for seats or deposit.
        numKeyboardView.initView();
        numKeyboardView.setBackgroundResource(0);
        numKeyboardView.getConfig().setShowConfirm(false);
        remarkLayout = findViewById(R.id.remarkLayout);
        remarkLayout.initData("11", null);

        levelNameTv = findViewById(R.id.levelNameTv);
        levelUserTv = findViewById(R.id.levelUserTv);
        deskNameTv = findViewById(R.id.deskNameTv);
        depositAmtEt = findViewById(R.id.depositAmtEt);
        seatNumEt = findViewById(R.id.seatNumEt);
        deskRemakeTv = findViewById(R.id.deskRemakeTv);
        openCashierTv = findViewById(R.id.openCashierTv);
        // Cashier text is filled as soon as its view exists, using the fallback order in
        // updateCashierInfo.
        updateCashierInfo();

        timeTv = findViewById(R.id.timeTv);

        levelNameLayout = findViewById(R.id.levelNameLayout);
        levelUserLayout = findViewById(R.id.levelUserLayout);
        seatNumLayout = findViewById(R.id.seatNumLayout);
        cashierLayout = findViewById(R.id.cashierLayout);
        depositLayout = findViewById(R.id.depositLayout);
        remakeLayout = findViewById(R.id.remakeLayout);
        timeLayout = findViewById(R.id.timeLayout);

        // Must follow the timeTv lookup, since initTimeData writes the default duration name into
        // it.
        initTimeData();

        levelNameLayout.setOnClickListener(this);
        levelUserLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        seatNumLayout.setOnClickListener(this);
        cashierLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        remakeLayout.setOnClickListener(this);
        closeIv.setOnClickListener(this);


        findViewById(R.id.addBtn).setOnClickListener(onCountListener);
        findViewById(R.id.removeBtn).setOnClickListener(onCountListener);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        openDeskBtn = findViewById(R.id.openDeskBtn);
        openDeskBtn.setOnClickListener(this);

        // In multi-select mode the adapter holds a reference to selectProductList for its checked
        // state; toggleLevelProduct copies the adapter's selection back into that list after each
        // tap.
        levelProductAdapter = new TableLevelProductAdapter(getContext());
        levelProductAdapter.setList(levelProductList);
        if (tableMultipleStandrad) {
            levelProductAdapter.setMultipleMode(true);
            levelProductAdapter.setSelectList(selectProductList);
        }
        levelGridView.setAdapter(levelProductAdapter);
        // Grid taps either toggle a product in multi-select mode or replace the single selection
        // in single-select mode; both paths end in showLevelProduct.
        levelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tableMultipleStandrad) {
                    toggleLevelProduct(position);
                } else {
                    updateLevelProduct(position);
                }
            }
        });

        levelUserAdapter = new TableLevelUserAdapter(getContext());
        levelUserAdapter.setList(levelUserList);
        userListView.setAdapter(levelUserAdapter);
        // Called after a user count changes in the list, so the seat label and, if enabled, the
        // guest count follow the standard counts.
        levelUserAdapter.setCallback(new Callback() {
            @Override
            public void onCallback(boolean success, String msg, Object extObj) {
                updateSeatNum();
            }
        });

        payInfoFlow = findViewById(R.id.payInfoFlow);
        findViewById(R.id.cancelPayBtn).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        depositTicketCb = findViewById(R.id.depositTicketCb);
        // The deposit ticket checkbox starts from the shop setting; payDespotAmt and payOrder read
        // its current state later.
        depositTicketCb.setChecked(SSAppConfig.getShopConfig().isPrintDepositTicket());

        manEt = findViewById(R.id.manEt);
        phoneEt = findViewById(R.id.phoneEt);
        phoneEt.setOnClickListener(this);
        remakeEt = findViewById(R.id.remakeEt);
        remakeEt.setOnClickListener(this);

        // Pay types come from DataManager with both flags false; the list is shown three per row
        // in a vertical grid.
        payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, false));
        payTypeListView = findViewById(R.id.payTypeListView);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        payTypeListView.addItemDecoration(new GridItemDecoration(activity, ContextCompat.getDrawable(activity, R.drawable.product_driver_line)));
        payTypeListView.setLayoutManager(layoutManager);
        payTypeListView.setAdapter(payTypeAdapter = new PayTypeAdapter());
        payTypeAdapter.setItemHeight(AppInfoUtils.dipToPx(42));
        payTypeAdapter.setNewPayCtrl(true);
        payTypeAdapter.setDataList(payTypeList);
        // Keeps exactly one pay type checked: the previous model is unchecked before the tapped
        // one is marked, and payTypeModel is the choice read when paying.
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                try {
                    if (payTypeModel != null) {
                        payTypeModel.check = false;
                    }
                    payTypeModel = payTypeList.get(position);
                    payTypeModel.check = true;
                    payTypeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null action type becomes the empty string because both this switch and the one in
        // showLevelProduct switch on the string, which would throw on null.
        if (actionType == null) {
            actionType = "";
        }
        // Each action type sets the title, whether deposit and opening apply, which rows are
        // visible, and the initial selection; unknown types, including the empty string, fall to
        // the default open-desk layout.
        switch (actionType) {
            case "ca_19":// 修改桌台信息
                titleTv.setText(I18nUtils.getString(R.string.xiu_gai_zhuo_tai_xin_xi));
                isCanDepositAmt = false;
                isTableOpen = false;
                openDeskBtn.setText(BaseLanguage.confirm);
                showPayInfoView(false);
                break;
            case "ca_21":// 副台开台
                openSub = true;
                break;

            case "ca_37":// 连台开台
                titleTv.setText(I18nUtils.getString(R.string.lian_tai_kai_tai));
                isUnionTable = true;
                // Connected tables use the first selected desk as deskInfoModel, even when several
                // desks are selected.
                deskInfoModel = deskList.get(0);
                if (tableMultipleStandrad) {
                    defaultSelectProduct();
                } else {
                    updateLevelProduct(1);
                }
                showPayInfoView(false);
                break;
            case "ca_45":// 修改桌台餐标
                titleTv.setText(I18nUtils.getString(R.string.geng_huan_can_biao));
                isCanDepositAmt = false;
                isTableOpen = false;
                msgLayout.setVisibility(View.VISIBLE);
                seatNumLayout.setVisibility(View.GONE);
                cashierLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                remakeLayout.setVisibility(View.GONE);
                openDeskBtn.setText(BaseLanguage.confirm);
                showPayInfoView(false);
                showLevelProduct();
                break;
            case "ca_46":// 新增餐标
                titleTv.setText(I18nUtils.getString(R.string.xin_zeng_can_biao));
                isCanDepositAmt = false;
                isTableOpen = false;
                seatNumLayout.setVisibility(View.GONE);
                cashierLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                remakeLayout.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                openDeskBtn.setText(BaseLanguage.confirm);
                findViewById(R.id.lineView).setVisibility(View.GONE);
                findViewById(R.id.leftLayout).setVisibility(View.GONE);
                // With the left column hidden, the dialog is narrowed to the 350 dp right panel
                // that shows the user list.
                secondRootLayout.getLayoutParams().width = AppInfoUtils.dipToPx(350);
                showPayInfoView(false);
                showLevelProduct();
                showRightView(levelUserLayout);
                break;
            case "ca_35":// 批量开台
                titleTv.setText(I18nUtils.getString(R.string.pi_liang_kai_tai_1));
                isCanDepositAmt = false;
                if (tableMultipleStandrad) {
                    defaultSelectProduct();
                } else {
                    updateLevelProduct(1);
                }
                showPayInfoView(false);
                break;
            case "ca_26":
                titleTv.setText(I18nUtils.getString(R.string.bu_shou_ya_jin));
                isCanDepositAmt = false;
                // Only this action lets the caller decide whether the button opens a desk first;
                // without a desk result it goes straight to the deposit path.
                if (deskResult != null) {
                    isTableOpen = deskResult.isTableOpen;
                } else {
                    isTableOpen = false;
                }
                showPayInfoView(true);
                break;
            default:
                showPayInfoView(false);
                showRightView(levelNameLayout);
                if (tableMultipleStandrad) {
                    defaultSelectProduct();
                } else {
                    updateLevelProduct(1);
                }
                break;
        }
        XLog.d(TAG + " actionType=" + actionType + " title=" + titleTv.getText() + " deskList=" + deskList);
        // A single selected desk becomes deskInfoModel for every action type; with several desks
        // the field stays null unless an action type set it earlier.
        if (deskList.size() == 1) {
            deskInfoModel = deskList.get(0);
        }

        if (!isCanDepositAmt) {
            depositLayout.setVisibility(View.GONE);
        }

        // updateSubTitle resets guestsCount, so changeGuestsCount must come after it to show and
        // clamp the final value.
        updateSubTitle();
        changeGuestsCount();
    }

    public boolean isMoreDeskList() {
        return deskList.size() > 1;
    }

    boolean isUnionTable;

    /**
     * Builds the subtitle from the desk names and seeds guestsCount. Example: connected desks A
     * with 4 seats and B with 6 give the connected prefix plus "(A,B)" and a count of 10, while a
     * single plain desk A gives "A" and a count of 1.
     */
    private void updateSubTitle() {
        guestsCount = isUnionTable ? 0 : 1;
        StringBuilder stringBuilder = new StringBuilder();
        if (isUnionTable) {
            stringBuilder.append(I18nUtils.getString(R.string.lian_tai));
        }
        if (isMoreDeskList()) {
            stringBuilder.append("(");
        }
        for (DeskInfoModel deskInfoModel : deskList) {
            stringBuilder.append(deskInfoModel.getTableNm());
            stringBuilder.append(",");
            if (isUnionTable) {
                guestsCount += deskInfoModel.getSeatNum();
            }
        }
        // Drops the trailing comma left by the loop.
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        if (isMoreDeskList()) {
            stringBuilder.append(")");
        }
        titleSubTv.setText(stringBuilder.toString());
    }

    /**
     * Same desk list text as the subtitle but with a different connected prefix, followed by two
     * line breaks and the deposit formatted as money, for the pay view header.
     */
    private void updateTableName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isUnionTable) {
            stringBuilder.append(I18nUtils.getString(R.string.lian_tai_n));
        }
        if (isMoreDeskList()) {
            stringBuilder.append("(");
        }
        for (DeskInfoModel deskInfoModel : deskList) {
            stringBuilder.append(deskInfoModel.getTableNm());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        if (isMoreDeskList()) {
            stringBuilder.append(")");
        }

        stringBuilder.append("\n\n").append(StringHelp.formatSymbolMoneyFen(depositAmt));

        deskNameTv.setText(stringBuilder.toString());
    }

    /**
     * Switches the middle area between the info form and the pay form; only the pay form refreshes
     * the desk name and amount text.
     */
    private void showPayInfoView(boolean isShowPay) {
        if (isShowPay) {
            infoFLow.setVisibility(View.GONE);
            payInfoFlow.setVisibility(View.VISIBLE);
            updateTableName();
        } else {
            infoFLow.setVisibility(View.VISIBLE);
            payInfoFlow.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists are cleared and refilled in step, so each name's index is also its duration's
     * index. If several entries are marked selected, the last one becomes the shown default.
     */
    private void initTimeData() {
        timeList.clear();
        timeDurationList.clear();
        String defTimeName = null;
        for (TableTimeModel time : AppSettingManager.getTableTimeList()) {
            timeDurationList.add(Long.valueOf(time.timeValue));
            timeList.add(time.timeName);
            if (time.selected) {
                defTimeName = time.timeName;
            }
        }
        if (defTimeName != null) {
            timeTv.setText(defTimeName);
        }
    }

    /**
     * Registers this dialog as the scanner listener on every show, and hides the soft keyboard,
     * which the remark field could otherwise raise.
     */
    @Override
    public void show() {
        super.show();
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        KeyboardUtils.hideInput(remakeEt, getContext());
    }

    /**
     * Out-of-range positions fall back to 0, the placeholder entry. The chosen product is reset
     * before showLevelProduct rebuilds the user rows from it.
     */
    private void updateLevelProduct(int position) {
        if (position >= levelProductList.size()) {
            position = 0;
        }
        try {
            this.levelProductModel = levelProductAdapter.getItem(position);
        } catch (Exception e) {

        }
        this.selectProductIndex = position;

        this.levelProductModel.reset();
        showLevelProduct();
    }

    /**
     * Does nothing when no standard is given. If no goods id matches, find ends equal to the list
     * size and levelProductModel is left as it was; updateLevelProduct(int) later maps such a
     * position to 0.
     */
    private void updateLevelProduct(DetailStandardModel standardModel) {
        if (standardModel == null) return;
        if (levelProductList.isEmpty()) return;
        int find = 0;
        for (LevelProductModel level : levelProductList) {
            if (level.getGoodsId() == standardModel.getGoodsId()) {
                this.levelProductModel = level;
                break;
            }
            find++;
        }
        this.selectProductIndex = find;
    }

    /**
     * Selected level products in multi-select mode, kept in sync with the adapter's selection
     * after each toggle.
     */
    List<LevelProductModel> selectProductList = new ArrayList<>();

    /**
     * Preselection order: every standard already on the order, then the entry whose goods id is 0
     * when the order has the normal-standard flag "1", and only if still empty the desk result's
     * standard.
     */
    private void initSelectProductList() {
        selectProductList.clear();
        if (orderModel != null && orderModel.getStandardList() != null) {
            for (DetailStandardModel dsModel : orderModel.getStandardList()) {
                addSelectProduct(dsModel.getGoodsId());
            }
        }
        if (orderModel != null && "1".equals(orderModel.getHasNormalStandard()) && !levelProductList.isEmpty()) {
            addSelectProduct(0);
        }
        if (selectProductList.isEmpty()) {
            if (deskResult != null && deskResult.standardModel != null) {
                addSelectProduct(deskResult.standardModel.getGoodsId());
            }
        }
    }

    /**
     * Adds the first level product with that goods id, skipping one already selected, so repeated
     * goods ids in the order do not duplicate a selection.
     */
    private void addSelectProduct(long goodsId) {
        for (LevelProductModel level : levelProductList) {
            if (level.getGoodsId() == goodsId && !selectProductList.contains(level)) {
                selectProductList.add(level);
                break;
            }
        }
    }

    /**
     * The adapter decides the checked state; the local list is replaced with the adapter's
     * selection so both agree before the user rows are rebuilt.
     */
    private void toggleLevelProduct(int position) {
        if (position >= levelProductList.size()) {
            return;
        }
        LevelProductModel product = levelProductList.get(position);
        levelProductAdapter.toggleSelect(product);
        selectProductList.clear();
        selectProductList.addAll(levelProductAdapter.getSelectList());
        showLevelProduct();
    }

    /**
     * Used when no preselection came from the order or desk. It picks position 1, the first stored
     * product, or the placeholder at 0 when no stored products exist. The list is never empty
     * because the constructor always inserts the placeholder.
     */
    private void defaultSelectProduct() {
        if (selectProductList.isEmpty()) {
            int position;
            if (levelProductList.size() <= 1) {
                position = 0;
            } else {
                position = 1;
            }
            LevelProductModel product = levelProductList.get(position);
            levelProductAdapter.toggleSelect(product);
            selectProductList.clear();
            selectProductList.addAll(levelProductAdapter.getSelectList());
        }
        showLevelProduct();
    }

    /**
     * Multi-select returns the live selection list; single-select returns a new list holding
     * levelProductModel, or an empty one when nothing is chosen.
     */
    private List<LevelProductModel> getSelectProductList() {
        if (tableMultipleStandrad) {
            return selectProductList;
        } else {
            List<LevelProductModel> list = new ArrayList<>(1);
            if (levelProductModel != null) {
                list.add(levelProductModel);
            }
            return list;
        }
    }

    /**
     * Returns the current single selection when no product has that goods id, so callers always
     * get a product back while one is selected.
     */
    private LevelProductModel findLevelProductModel(long goodsId) {
        for (LevelProductModel product : levelProductList) {
            if (product.getGoodsId() == goodsId) {
                return product;
            }
        }
        return levelProductModel;
    }

    /**
     * Rebuilds the user rows from the selected products and decides whether the user and time rows
     * are visible. It loads previous counts from the order or cart, then refreshes the grid, the
     * user list and the level name. An empty multi-select clears everything and stops early.
     */
    private void showLevelProduct() {
        List<LevelProductModel> productList = getSelectProductList();
        if (tableMultipleStandrad) {
            if (productList.isEmpty()) {
                levelUserMap.clear();
                levelUserList.clear();
                levelUserAdapter.setList(levelUserList);
                levelNameTv.setText("");
                return;
            }
        } else if (levelProductModel == null) {
            return;
        }
        // Every row is re-added from its product, so counts already set on those row objects are
        // kept across rebuilds.
        levelUserMap.clear();
        levelUserList.clear();
        boolean hasCustomUser = false;
        for (LevelProductModel product : productList) {
            levelUserList.addAll(product.getUserList());
            for (LevelProductModel.MealUserInfoModel userInfo : product.getUserList()) {
                String uuid = DetailStandardModel.getUuid(product.getGoodsId(), userInfo.getMealStdId());
                levelUserMap.put(uuid, userInfo);
            }
            if (!product.isNormal()) {
                hasCustomUser = true;
            }
        }
        // The user and time rows show only when at least one selected product is not a normal one;
        // checckTableLevelInfo and getEatEndTime use that visibility as their switch.
        if (!hasCustomUser) {
            levelUserLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            levelUserLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }
        // Counts from the order or cart are applied only the first time a goods id is shown, so
        // counts edited after a later toggle are not overwritten.
        if (tableMultipleStandrad) {
            for (LevelProductModel product : productList) {
                if (loadedLevelProductSet.contains(product.getGoodsId())) {
                    continue;
                }
                loadedLevelProductSet.add(product.getGoodsId());
                loadLevelUserForProduct(product);
            }
        } else {
            // In single-select mode the counts are reloaded on every call, and only actions
            // "ca_45" and "ca_46" have a source to load from.
            switch (actionType) {
                case "ca_45":// 修改桌台餐标
                    loadOrderLevelUser();
                    break;
                case "ca_46":// 新增餐标
                    loadCartLevelUser();
                    break;
            }
        }
        // Example: selecting products named A and B shows "A,B" as the level name, and the user
        // adapter groups rows under each product.
        if (tableMultipleStandrad) {
            levelUserAdapter.setGroupList(productList);
            StringBuilder builder = new StringBuilder();
            for (LevelProductModel product : productList) {
                builder.append(product.getGoodsName()).append(",");
            }
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            levelNameTv.setText(builder.toString());
            levelProductAdapter.notifyDataSetChanged();
        } else {
            levelUserAdapter.setList(levelUserList);
            levelNameTv.setText(levelProductModel.getGoodsName());
            levelProductAdapter.setSelectIndex(selectProductIndex);
        }
    }

    /**
     * Copies goods numbers from the order's standard lines onto the matching user rows through
     * levelUserMap. In single-select mode this happens only when the order's standard is the
     * selected level product.
     */
    private void loadOrderLevelUser() {
        if (this.orderModel == null) {
            return;
        }
        if (!tableMultipleStandrad) {
            if (orderModel.standardModel == null
                    || orderModel.standardModel.getGoodsId() != levelProductModel.getGoodsId()) {
                return;
            }
        }
        for (OrderProductModel product : orderModel.getDetailList()) {
            if (product.standardModel == null) {
                continue;
            }
            LevelProductModel.MealUserInfoModel userInfoModel = levelUserMap.get(product.standardModel.getUuid());
            if (userInfoModel == null) {
                continue;
            }
            // The goods number is cast to int, so a quantity of 2.0 becomes a count of 2 and any
            // fraction is dropped.
            userInfoModel.setSelectCount((int) product.getGoodsNumber());
        }
    }

    /**
     * Goods ids whose counts have been loaded from the order or cart in multi-select mode; it
     * lives as long as the dialog.
     */
    HashSet<Long> loadedLevelProductSet = new HashSet<>();

    /**
     * Like loadOrderLevelUser and loadCartLevelUser, but limited to lines whose standard goods id
     * equals the given product, so each product can be loaded on its own when first selected.
     */
    private void loadLevelUserForProduct(LevelProductModel inputProduct) {
        switch (actionType) {
            case "ca_45":// 修改桌台餐标
                if (orderModel == null || orderModel.getDetailList() == null) {
                    return;
                }
                for (OrderProductModel product : orderModel.getDetailList()) {
                    if (product.standardModel == null) {
                        continue;
                    }
                    if (product.standardModel.getGoodsId() != inputProduct.getGoodsId()) {
                        continue;
                    }

                    LevelProductModel.MealUserInfoModel userInfoModel = levelUserMap.get(product.standardModel.getUuid());
                    if (userInfoModel == null) {
                        continue;
                    }
                    userInfoModel.setSelectCount((int) product.getGoodsNumber());
                }
                break;
            case "ca_46":// 新增餐标
                // Action "ca_46" takes counts from the cart's new products, not from the order.
                List<CartProductModel> list = ShopCartManager.getInstance().getNewProductList();
                for (CartProductModel newModel : list) {
                    if (newModel.getProductModel().standardModel == null) {
                        continue;
                    }
                    if (newModel.getProductModel().standardModel.getGoodsId() != inputProduct.getGoodsId()) {
                        continue;
                    }
                    LevelProductModel.MealUserInfoModel userInfoModel = levelUserMap.get(newModel.getProductModel().standardModel.getUuid());
                    if (userInfoModel == null) {
                        continue;
                    }
                    userInfoModel.setSelectCount((int) newModel.getCount());
                }
                break;
        }
    }

    /**
     * Applies the count of every new cart product that carries a standard and matches a current
     * user row; lines without a standard are skipped.
     */
    private void loadCartLevelUser() {
        List<CartProductModel> list = ShopCartManager.getInstance().getNewProductList();
        for (CartProductModel newModel : list) {
            if (newModel.getProductModel().standardModel == null) {
                continue;
            }
            LevelProductModel.MealUserInfoModel userInfoModel = levelUserMap.get(newModel.getProductModel().standardModel.getUuid());
            if (userInfoModel == null) {
                continue;
            }
            userInfoModel.setSelectCount((int) newModel.getCount());
        }
    }

    /**
     * Resets the shared number pad configuration before showing it for the phone field, then hides
     * both soft keyboards so they do not cover it.
     */
    private void showPhoneNumKeyBoard() {
        AppViewManager.getInstance().getNumKeyConfig().reset();
        AppViewManager.getInstance().showNumKeyBoard(phoneEt, phoneEt, null);
        closeKeyboard();
    }

    private void closeKeyboard() {
        KeyboardUtils.hideInput(remakeEt, activity);
        KeyboardUtils.hideInput(manEt, activity);
    }

    /**
     * Sums all user counts and builds a label of name x count for rows above zero. Example: rows
     * with counts 2 and 1 give "Adultx2,Childx1" style text and a total of 3, which becomes
     * guestsCount only when the shop setting allows it.
     */
    private void updateSeatNum() {
        StringBuffer seatNameSb = new StringBuffer();
        long seatNumCount = 0;
        for (LevelProductModel.MealUserInfoModel userInfo : levelUserList) {
            seatNumCount += userInfo.selectCount;
            if (userInfo.selectCount > 0) {
                seatNameSb.append(userInfo.getMealStdName()).append("x").append(userInfo.selectCount).append(",");
            }
        }
        if (seatNameSb.length() > 0) {
            seatNameSb.delete(seatNameSb.length() - 1, seatNameSb.length());
        }
        levelUserTv.setText(seatNameSb);
        if (!SSAppConfig.getShopConfig().isAutoCalcGuestsByStandard()) {
            return;
        }
        guestsCount = seatNumCount;
        changeGuestsCount();
    }

    /**
     * Clamps the guest count to 0 to 9999, shows it, and recomputes the deposit when deposit is
     * editable and the login's deposit config has a charge type and a positive amount.
     */
    private void changeGuestsCount() {
        if (guestsCount < 0) {
            guestsCount = 0;
        }
        if (guestsCount > 9999) {
            guestsCount = 9999;
        }
        seatNumEt.setText(guestsCount + "");
        if (!isCanDepositAmt) return;
        DepositConfigModel depositConfigModel = LoginCtrl.getInstance().getUserModel().getDepositManagement();
        if (depositConfigModel != null && !TextUtils.isEmpty(depositConfigModel.getChargeType()) && depositConfigModel.getDepositAmt() > 0) {
            depositAmt = depositConfigModel.getDepositAmt();
            // Charge type "01" multiplies by guests; for example, 500 with 4 guests gives 2000.
            // Type "02" and any other value keep the configured amount unchanged.
            switch (depositConfigModel.getChargeType()) {
                case "01":
                    // 01-按人头收取
                    depositAmt = depositConfigModel.getDepositAmt() * guestsCount;
                    break;
                case "02":
                    // 02-按桌
                    break;
            }
            depositAmtEt.setText(StringHelp.formatMoneyFen(depositAmt));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, which keeps one tap from creating
        // two orders or two open requests.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.closeIv:
            case R.id.cancelBtn:
            case R.id.cancelPayBtn:
                onCancel();
                break;

            case R.id.levelNameLayout:
            case R.id.levelUserLayout:
            case R.id.seatNumLayout:
            case R.id.depositLayout:
            case R.id.remakeLayout:
                showRightView(v);
                break;
            case R.id.cashierLayout:
                selectCahier();
                break;
            case R.id.openDeskBtn:
                // Every press replaces depositAmt with the value parsed from depositAmtEt before
                // any branch reads it, including when the deposit row is hidden.
                depositAmt = AmtHelps.strToAmt(depositAmtEt.getText().toString()).longValue();
                if (isTableOpen) {
                    openDeskInfo();
                } else {
                    if ("ca_45".equals(actionType)) {
                        //修改桌台餐标
                        updateTableLevel();
                    } else if ("ca_46".equals(actionType)) {
                        //新增餐标
                        addTableLevelUser();
                    } else {
                        // Only the plain deposit path requires an amount of at least 1; standard
                        // edits skip this check.
                        if (depositAmt < 1) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e_i));
                            return;
                        }
                        payDespotAmt();
                    }
                }
                break;
            case R.id.payBtn:
                payDespotAmt();
                break;
            case R.id.timeLayout:
                // indexOf returns -1 when the shown text is not a listed duration, which is passed
                // to the list dialog as the current index.
                int indexOf = timeList.indexOf(timeTv.getText().toString());
                new SelectListDialog<String>(I18nUtils.getString(R.string.qing_xuan_ze_jiu_can_shi_zhang), indexOf, timeList, new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int position, String model) {
                        super.onSelectConfirm(position, model);
                        timeTv.setText(model);
                    }

                    @Override
                    public String getItemText(String s) {
                        return s;
                    }
                }).show();
                break;
            case R.id.phoneEt:
                showPhoneNumKeyBoard();
                break;
        }
    }

    /**
     * Calls BaseDialog.dismiss directly, so the open-desk event in this class's dismiss does not
     * run on cancel. The scan dialog, scanner listener and payment polling are released here.
     */
    private void onCancel() {
        // The listener hears about the cancel before the scan dialog and payment polling are
        // released.
        if (onTableDepositListener != null) {
            onTableDepositListener.onCancel();
        }
        if (scanQrcodeDialog != null) {
            scanQrcodeDialog.dismiss();
        }
        InputScannerManager.getInstance().resetScanListener();
        try {
            PayQueryManager.getInstance().setOnPayQueryListener(null);
            PayQueryManager.getInstance().exitQueryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Creates a deposit order with one temporary product priced at depositAmt, then pays it; a
     * failed payment leaves depositOrderModel set so a retry goes straight to payOrder.
     */
    private void payDespotAmt() {
        if (OfflineUtils.isEnableOffline()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_wang_luo_bu_wen_ding_dqing_lian_wang_zai_shi_i));
            return;
        }
        if (depositOrderModel != null) {
            payOrder();
            return;
        }
        // An empty phone is allowed; only a non-empty phone must pass validation.
        if (phoneEt.getText().length() > 0 && !StringHelp.validateMobilePhone(phoneEt.getText().toString())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.vip_input_phone));
            return;
        }

        ProductModel productModel = CartHelps.getTempProductModel(I18nUtils.getString(R.string.ya_jin));
        if (productModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_pei_zhi_lin_shi_shang_pin_dqing_xian_pei_zhi_lin_shi_shang_pin_i));
            return;
        }

        // The pay type is checked here before the order is created, so no deposit order exists
        // without a chosen way to pay.
        if (payTypeModel == null) {
            AppInfoUtils.toast(R.string.qing_xuan_ze_zhi_fu_fang_shi);
            ActivityManager.getInstance().dismissDialog();
            return;
        }


        // The order's guest count comes from the desk's current seat number whenever a desk is
        // known, not from the guest field.
        if (deskInfoModel != null) {
            guestsCount = deskInfoModel.getCurSeatNum();
        }
        productModel.setGoodsName(I18nUtils.getString(R.string.ya_jin));
        // A discount of 100.0 together with equal cashier and order amounts makes the payable
        // amount equal to depositAmt.
        productModel.setDiscountPrice(depositAmt);
        productModel.setCashierDiscount(100.0);
        productModel.refreshUUID(0);

        List<CartProductModel> cartProductModelList = new ArrayList<>(1);
        cartProductModelList.add(new CartProductModel(1.0, productModel));

        OrderParams params = new OrderParams();
        CartHelps.orderProductToParams(cartProductModelList, params);
        params.setTableTermName(deskInfoModel.getTableNm());
        params.setTableTalvatiaId(deskInfoModel.getTermId());
        if (TextUtils.isEmpty(deskInfoModel.openCashierId)) {
            params.setOpenCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());
        } else {
            params.setOpenCashierId(deskInfoModel.openCashierId);
        }

        params.setCashierDisAmt(depositAmt);
        params.setOrderDisAmt(depositAmt);
        params.setCashierDiscount(100.0);
        params.setGuestsCount(guestsCount);
        params.setCashReceivedAmt(params.getCashierDisAmt());
        params.isPrintTicket = depositTicketCb.isChecked();
        // Contact name, phone and remark are joined with slashes; with only a name entered the
        // memo is that name followed by two slashes.
        params.setUserMemo(manEt.getText().toString() + "/" + phoneEt.getText().toString() + "/" + remakeEt.getText().toString());
        params.setPayType("");
        params.mustOnline = true;
        params.showProgress = false;
        params.setCashPledgeOrder("00");
        DeskAreaModel areaModel = DeskStateManager.getInstance().getAreaModel(deskInfoModel.getTermId());
        if (areaModel != null) {
            params.setSupportDeposit(areaModel.getSupportDeposit());
        }
        // On success the new order is kept in depositOrderModel before paying, so a later retry
        // reuses it.
        DataManager.getInstance().saasCreateOrder(params, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> result) {
                if (result.success) {
                    depositOrderModel = result.obj;
                    payOrder();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(result);
                }
            }
        });

    }

    /**
     * Hides all four right-hand panels before showing the one for the tapped row, so only one is
     * visible at a time; an id with no case leaves them all hidden.
     */
    private void showRightView(View target) {
        userListView.setVisibility(View.GONE);
        levelGridView.setVisibility(View.GONE);
        numKeyboardView.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        switch (target.getId()) {
            case R.id.levelNameLayout:
                levelGridView.setVisibility(View.VISIBLE);
                rightTextView.setText(I18nUtils.getString(R.string.qing_xuan_ze_cai_dan));
                break;
            case R.id.levelUserLayout:
                userListView.setVisibility(View.VISIBLE);
                rightTextView.setText(I18nUtils.getString(R.string.qing_xuan_ze_can_biao));
                break;
            case R.id.seatNumLayout:
                //键盘没有小数点
                rightTextView.setText(I18nUtils.getString(R.string.qing_xuan_ze_jiu_can_ren_shu));
                // Whole numbers up to 99999 are accepted here, but each change goes through
                // changeGuestsCount, which clamps the count to 9999.
                numKeyboardView.getConfig().reset()
                        .setShowConfirm(false)
                        .setInputType(KeyboardConfig.TextInputType.INT)
                        .setMaxValue("99999");
                numKeyboardView.setVisibility(View.VISIBLE);
                numKeyboardView.setListenerTextView(seatNumEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardValueChange(TextView textView, String value) {
                        // Text that does not parse goes through StringHelp.stringToLong, and the
                        // clamp in changeGuestsCount keeps the result within range.
                        guestsCount = StringHelp.stringToLong(value);
                        changeGuestsCount();
                    }
                });
                break;
            case R.id.depositLayout:
                rightTextView.setText(I18nUtils.getString(R.string.qing_xuan_ze_ya_jin_jin_e));
                //键盘有小数点
                numKeyboardView.getConfig().reset()
                        .setShowConfirm(false)
                        .setInputType(KeyboardConfig.TextInputType.AMT)
                        .setMinValue("0.00")
                        .setMaxValue("99999");
                numKeyboardView.setVisibility(View.VISIBLE);
                // No listener is set, so the typed amount stays in depositAmtEt until the open
                // button reads it into depositAmt.
                numKeyboardView.setListenerTextView(depositAmtEt, null);
                break;
            case R.id.remakeLayout:
                rightTextView.setText(I18nUtils.getString(R.string.qing_xuan_ze_huo_shu_ru_zhuo_tai_bei_zhu));
                remarkLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The id given to opened desks, in precedence order: a selected mechanic, then a selected
     * cashier, then the logged-in cashier.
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

    /**
     * Uses the same precedence as getCashierId, so the displayed name matches the id sent when
     * opening.
     */
    private void updateCashierInfo() {
        if (mechanicModel != null) {
            openCashierTv.setText(mechanicModel.getUserName());
        } else if (cashierInfoModel != null) {
            openCashierTv.setText(this.cashierInfoModel.getCashierName());
        } else {
            openCashierTv.setText(LoginCtrl.getInstance().getUserModel().getCashierName());
        }
    }

    /**
     * The shop setting decides whether staff are picked as mechanics or as cashiers; each choice
     * replaces the stored model and refreshes the label.
     */
    private void selectCahier() {
        if (SSAppConfig.getShopConfig().isSelectShopGuide()) {
            DialogUtils.selectMechanicDialog(activity, null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                @Override
                public void onSelectMechanic(MechanicModel mechanicModel) {
                    TableDepositLevelDialog.this.mechanicModel = mechanicModel;
                    updateCashierInfo();
                }
            });
        } else {
            String defaultCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
            DialogUtils.selectCashierDialog(activity, null, defaultCashierId, false, new SelectCashierListDialog.OnSelectCahierListener() {
                @Override
                public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                    TableDepositLevelDialog.this.cashierInfoModel = cashierInfoModel;
                    updateCashierInfo();
                }
            });
        }
    }

    /**
     * Validates the selection and fills detailStandardList and hasNormalStandard, which every
     * submit path reads afterward. It shows a toast and the relevant panel on failure. Rows with a
     * count of 0 or less are left out.
     */
    private boolean checckTableLevelInfo() {
        hasNormalStandard = "0";
        if (tableMultipleStandrad) {
            if (selectProductList.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_cai_dan));
                showRightView(levelNameLayout);
                return false;
            }
            // Normal products only raise the flag and add no standard lines; only non-normal
            // products contribute rows with positive counts.
            detailStandardList = new ArrayList<>(levelUserList.size());
            for (LevelProductModel product : selectProductList) {
                if (product.isNormal()) {
                    hasNormalStandard = "1";
                    continue;
                }
                for (LevelProductModel.MealUserInfoModel userInfo : product.getUserList()) {
                    if (userInfo.selectCount <= 0) {
                        continue;
                    }
                    detailStandardList.add(new DetailStandardModel(product, userInfo));
                }
            }
            // At least one counted row is required only while the user row is visible, which
            // showLevelProduct allows only when a non-normal product is selected.
            if (levelUserLayout.getVisibility() == View.VISIBLE && detailStandardList.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_can_biao));
                showRightView(levelUserLayout);
                return false;
            }
        } else {
            if (this.levelProductModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_cai_dan));
                showRightView(levelNameLayout);
                return false;
            }
            if (levelProductModel.isNormal()) {
                hasNormalStandard = "1";
            }
            detailStandardList = new ArrayList<>(levelUserList.size());
            for (LevelProductModel.MealUserInfoModel userInfo : levelUserList) {
                if (userInfo.selectCount <= 0) {
                    continue;
                }
                detailStandardList.add(new DetailStandardModel(levelProductModel, userInfo));
            }
            if (levelUserLayout.getVisibility() == View.VISIBLE && detailStandardList.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_can_biao));
                showRightView(levelUserLayout);
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the collected details onto the desks and starts opening: several desks go through
     * openDeskList, and a single desk through openDesk or openSubDesk.
     */
    protected void openDeskInfo() {
        if (!checckTableLevelInfo()) return;

        if (seatNumLayout.getVisibility() == View.VISIBLE && guestsCount < 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_jiu_can_ren_shu_1));
            return;
        }
        String tableRemarks = remarkLayout.getSelectRemark();
        // Every desk in a multi-desk open gets the same guests, remark, open time, cashier and
        // standards; only the single-desk branch sets an eating end time.
        if (this.deskList != null && this.deskList.size() > 1) {
            for (DeskInfoModel desk : deskList) {
                desk.setCurSeatNum(guestsCount);
                desk.setTableRemarks(tableRemarks);
                desk.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
                desk.openCashierId = getCashierId();
                desk.detailStandardList = detailStandardList;
                desk.hasNormalStandard = hasNormalStandard;
            }
            openDeskList();
        } else {
            deskInfoModel.setCurSeatNum(guestsCount);
            deskInfoModel.setTableRemarks(tableRemarks);
            deskInfoModel.detailStandardList = detailStandardList;
            deskInfoModel.hasNormalStandard = hasNormalStandard;
            // Must be set before openDesk sends deskInfoModel, since that call reads the model as
            // filled here.
            deskInfoModel.setEatEndTime(getEatEndTime());
            deskInfoModel.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
            deskInfoModel.openCashierId = getCashierId();
            if (openSub) {
                openSubDesk(tableRemarks);
            } else {
                openDesk();
            }
        }
    }

    /**
     * Returns 0 when the time row is hidden or no positive duration is chosen; otherwise the
     * duration is added to the current epoch milliseconds, so 7200000 ends two hours from now.
     */
    private long getEatEndTime() {
        long eatEndTime = 0;
        if (timeLayout.getVisibility() == View.VISIBLE) {
            long time = getSelectedDiningDuration();
            if (time > 0L) {
                eatEndTime = time + System.currentTimeMillis();
            }
        }
        return eatEndTime;
    }

    /**
     * Computes the new end time when standards change. A newly added standard restarts the clock
     * at now plus the chosen duration, while keeping the same standards adds the duration on top
     * of the time still left on the order.
     */
    private long getChangedTableLevelEatEndTime() {
        // Collects the uuids of standard lines still live on the order: not deleted and with a
        // positive goods number.
        HashSet<String> orderUuidSet = new HashSet<>();
        if (orderModel != null && orderModel.getDetailList() != null) {
            for (OrderProductModel product : orderModel.getDetailList()) {
                if (product.standardModel != null && !product.isDelete() && product.getGoodsNumber() > 0) {
                    orderUuidSet.add(product.standardModel.getUuid());
                }
            }
        }
        // A chosen standard with a positive count that is not already on the order counts as new.
        boolean hasNewStandard = false;
        for (DetailStandardModel standardModel : detailStandardList) {
            if (standardModel.getSelectCount() > 0 && !orderUuidSet.contains(standardModel.getUuid())) {
                hasNewStandard = true;
                break;
            }
        }

        // With no positive duration chosen, no end time is sent and the patch leaves the timing
        // unchanged.
        long time = getSelectedDiningDuration();
        if (time <= 0L) {
            return 0L;
        }

        long currentTime = System.currentTimeMillis();
        long remainingTime = 0L;
        if (!hasNewStandard) {
            String buffetEndTimeLimitStr = orderModel == null ? null : orderModel.getBuffetEndTimeLimit();
            if (!TextUtils.isEmpty(buffetEndTimeLimitStr)) {
                try {
                    Date endDate = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(buffetEndTimeLimitStr);
                    // Remaining time is the order's end minus now, minus the before-end minutes
                    // from the user model, floored at zero. Example: end in 30 minutes, 10
                    // before-end minutes and a 90 minute duration give an end 110 minutes from
                    // now.
                    remainingTime = Math.max(0L, endDate.getTime() - currentTime
                            - 60 * 1000L * Math.max(0L, LoginCtrl.getInstance().getUserModel().getBefDiningEnd()));
                } catch (Exception e) {
                    // If the stored end time cannot be parsed, the failure is logged and
                    // remainingTime stays 0.
                    XLog.e("TableDepositLevelDialog 解析原餐标结束时间失败：" + buffetEndTimeLimitStr, e);
                }
            }
        }

        long eatEndTime = currentTime + time + remainingTime;
        XLog.d(TAG + (hasNewStandard ? " 新增餐标重新计时" : " 原餐标追加时间")
                + "，时长=" + time
                + "，累加剩余时间=" + remainingTime
                + "，结束时间=" + eatEndTime);
        return eatEndTime;
    }

    /**
     * Looks up the duration by the shown name; with duplicate names the first match wins, and
     * unknown text gives 0.
     */
    private long getSelectedDiningDuration() {
        long time = 0;
        int selectIndex = timeList.indexOf(timeTv.getText().toString());
        if (selectIndex >= 0 && selectIndex < timeDurationList.size()) {
            time = timeDurationList.get(selectIndex);
        }
        return time;
    }

    /**
     * Sends the validated standards as a patch on the existing order; the buffet start time is
     * reset to now only when a new end time was computed.
     */
    private void updateTableLevel() {
        if (!checckTableLevelInfo()) return;
        OrderPatchParams orderPatchParams = new OrderPatchParams();
        orderPatchParams.setOrderNo(orderModel.getOrderNo());
        orderPatchParams.setThirdOrderNo(orderModel.getThirdOrderNo());
        long eatEndTime = getChangedTableLevelEatEndTime();
        if (eatEndTime > 0) {
            orderPatchParams.setBuffetStartTimeLimit(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
            orderPatchParams.setEatEndTime(eatEndTime);
        }
        orderPatchParams.detailStandardList = detailStandardList;
        orderPatchParams.hasNormalStandard = hasNormalStandard;
        orderPatchParams.setCartActionType(actionType);
        // On success the returned order is stored so close hands it to the listener; on failure
        // only a toast is shown and the dialog stays open.
        DataManager.getInstance().orderBatchProductList(orderModel, orderPatchParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> result) {
                if (result.success) {
                    depositOrderModel = result.obj;
                    close();
                } else {
                    AppInfoUtils.toast(result.msg);
                }
            }
        });
    }

    /**
     * Turns each counted standard into a cart line using its matching level product, falling back
     * to the current selection. It passes both flags as true to the cart update, then closes.
     */
    private void addTableLevelUser() {
        if (!checckTableLevelInfo()) return;
        List<CartProductModel> productList = new ArrayList<>(detailStandardList.size());
        for (DetailStandardModel standardModel : detailStandardList) {
            LevelProductModel product = findLevelProductModel(standardModel.getGoodsId());
            CartProductModel productModel = new CartProductModel(product, standardModel);
            productList.add(productModel);
        }
        ShopCartManager.getInstance().updateTableProductlUser(productList, true, true);
        close();
    }

    /**
     * Shop setting that decides whether the deposit travels with the open-desk request or is taken
     * afterward through the pay form.
     */
    private boolean isNewDeposit() {
        return SSAppConfig.getShopConfig().isDepositHeavyAdd();
    }

    /**
     * Opens deskInfoModel on the server. Success loads heavy products for the desk and moves to
     * openTableNotify; failure hides the progress dialog first.
     */
    private void openDesk() {
        ActivityManager.getInstance().showDialog();
        // When the deposit is not sent with the open request, 0 is sent and the amount stays in
        // depositAmt for openTableNotify to decide on a payment.
        if (isNewDeposit()) {
            deskInfoModel.setDepositAmt(depositAmt);
        } else {
            deskInfoModel.setDepositAmt(0);
        }
        DataManager.getInstance().saasOpenDesk(false, false, deskInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus result) {
                if (result.success) {
                    CartHelps.loadHeavyProducts(deskInfoModel, true, false);
                    openTableNotify();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    // For result code "600002" the desk state is refreshed and the dialog closes
                    // with a toast whatever the refresh returns; other failures go to the shared
                    // error handler.
                    if ("600002".equals(result.code)) {
                        DataManager.getInstance().saasDeskState(deskInfoModel.getTermId(), new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus result) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_desk_update));
                                dismiss();
                            }
                        });
                    } else {
                        ActivityManager.getInstance().handleHttpError(result);
                    }
                }
            }
        });
    }

    /**
     * Opens all selected desks in one request with the shared guest count. For connected tables,
     * deskInfoModel becomes the main desk of the first returned desk, looked up in
     * DeskStateManager.
     */
    private void openDeskList() {
        DataManager.getInstance().saasOpenDesk(actionType, guestsCount, deskList, new OnDataListener<List<DeskInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<DeskInfoModel>> result) {
                if (result.success) {
                    List<DeskInfoModel> deskList = result.obj;
                    if (isUnionTable && deskList != null && !deskList.isEmpty()) {
                        DeskInfoModel model = deskList.get(0);
                        deskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(model.getMainTermId());
                    }
                    openTableNotify();
                } else {
                    ActivityManager.getInstance().handleHttpError(result);
                }
            }
        });
    }

    /**
     * Fetches or creates a sub desk for the selected desk, copies the standards, guests and remark
     * onto the returned model, and opens it through openDesk.
     */
    private void openSubDesk(String tableRemarks) {
        //工作台副台列表
        ActivityManager.getInstance().showDialog("");
        DataManager.getInstance().getSubTableListOrAdd(deskInfoModel, new OnDataListener<DeskInfoModel>() {
            @Override
            public void callBack(HttpStatus<DeskInfoModel> subDeskResult) {
                if (subDeskResult.success) {
                    deskInfoModel = subDeskResult.obj;
                    deskInfoModel.detailStandardList = detailStandardList;
                    deskInfoModel.hasNormalStandard = hasNormalStandard;
                    deskInfoModel.setCurSeatNum(guestsCount);
                    deskInfoModel.setTableRemarks(tableRemarks);
                    // The sub desk's opening cashier comes from DeskActionWorkManager, not from
                    // getCashierId.
                    deskInfoModel.openCashierId = DeskActionWorkManager.getInstance().getDishCashierId();
                    openDesk();
                } else {
                    AppInfoUtils.toast(subDeskResult.msg);
                    ActivityManager.getInstance().dismissDialog();
                }
            }
        });
    }

    /**
     * Runs from every dismiss, so a desk-select event is posted on each close except a cancel,
     * which calls the base dismiss directly.
     */
    private void openDeskSuccess() {
        if (deskInfoModel == null) {
            return;
        }
        // Only single-desk opening actions post the event; standard edits and multi-desk opens do
        // not.
        if (isTableOpen && !isMoreDeskList()) {
            EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT, deskInfoModel));
        }
    }

    /**
     * After a desk opens, decides whether the deposit is already settled or must be paid now.
     */
    private void openTableNotify() {
        ActivityManager.getInstance().dismissDialog();

        // When the deposit went out with the open request, the dialog closes; otherwise an amount
        // of 10 or less closes, and a larger amount switches to the pay form, for example 2000.
        if (depositAmt > 0 && isNewDeposit()) {
            notifyAndClose();
        } else {
            if (depositAmt <= 10) {
                notifyAndClose();
            } else {
                showPayInfoView(true);
            }
        }
    }

    /**
     * Pays depositOrderModel with the chosen pay type: scan pays poll through PayQueryManager with
     * a QR dialog, and other types pay in one request. Both success paths go through
     * depositPaySuccess.
     */
    private void payOrder() {
        // Contact fields are locked because the memo was already sent with the created order.
        manEt.setEnabled(false);
        phoneEt.setEnabled(false);
        remakeEt.setEnabled(false);

        if (payTypeModel == null) {
            AppInfoUtils.toast(R.string.qing_xuan_ze_zhi_fu_fang_shi);
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        // Pre-payment work and the print flag are applied to the order before either payment
        // branch runs.
        CartHelps.orderPayPreWork(payTypeModel, depositOrderModel);
        if (depositTicketCb != null) {
            OrderManager.getInstance().saveOrderPrintState(depositOrderModel, false, depositTicketCb.isChecked());
        }
        // The cart is cleared and this dialog is handed to PayQueryManager before polling starts,
        // so a success callback can reach depositPaySuccess.
        if (payTypeModel.isScanPay()) {
            ActivityManager.getInstance().dismissDialog();
            ShopCartManager.getInstance().clearProducts();
            PayQueryManager.getInstance().setPayTypeModel(this.payTypeModel);
            PayQueryManager.getInstance().setModel(true, depositOrderModel, 0,
                    ActivityManager.getInstance().getCurrentActivity(), TableDepositLevelDialog.this);
            PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
                @Override
                public void onPaySuccess(OrderModel orderModel) {
                    depositPaySuccess();
                }
            });
            PayQueryManager.getInstance().startQuery();
            // Codes scanned inside the QR dialog take the same route as hardware scans, through
            // onScannerResult to PayQueryManager.
            scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(ActivityManager.getInstance().getCurrentActivity(),
                    depositOrderModel.getPayAmt(), "", new ScanQrcodeDialog.ScanQrcodeListener() {
                        @Override
                        public void callback(String code, ScanQrcodeDialog customDialog) {
                            onScannerResult(code);
                        }
                    });
            scanQrcodeDialog.setCanChangeAmt(depositOrderModel.getOrderNo(), false, depositOrderModel.getPayAmt());
        } else {

            // The progress dialog stays up until the payment result arrives; a failure hides it
            // before handing the error on.
            ActivityManager.getInstance().showDialog();
            OrderGoPayParams params = new OrderGoPayParams(depositOrderModel);
            params.payType = payTypeModel.getPayId();
            params.setDialog(false);
            OrderPayManager.orderPayWithPayType(params, new OnDataListener() {
                @Override
                public void callBack(HttpStatus result) {
                    if (result.success) {
                        depositPaySuccess();
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        ActivityManager.getInstance().handleHttpError(result);// 处理支付结果内容
                    }
                }
            });
        }
    }

    /**
     * Registered in show as the scanner listener; every scanned code is passed to PayQueryManager.
     */
    @Override
    public void onScannerResult(String code) {
        PayQueryManager.getInstance().onScannerResult(code);
    }

    /**
     * Records the deposit order against the desk and stops polling, then finishes according to the
     * desk's state. A free desk just dismisses, without calling the listener; a desk with an order
     * binds the deposit to it first.
     */
    private void depositPaySuccess() {
        CartHelps.saveOrUpdateTableDeposit(deskInfoModel.getTermId(), depositOrderModel.getOrderNo());
        PayQueryManager.getInstance().stopQuery();
        if (deskInfoModel.isFreeStatus()) {
            ActivityManager.getInstance().dismissDialog();
            dismiss();
        } else if (deskInfoModel.isOrderStatus()) {
            queryOrderInfo();
        } else {
            ActivityManager.getInstance().dismissDialog();
            notifyAndClose();
        }
    }

    /**
     * Fetches the desk's current order by its third-party order number so the deposit can be bound
     * to it.
     */
    private void queryOrderInfo() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getOrderInfo(deskInfoModel.getThirdOrderNo(), new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> result) {
                if (result.success) {
                    bindDesk(depositOrderModel, result.obj);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(result);
                }
            }
        });
    }

    /**
     * Binds the deposit order to the desk's order; the dialog closes whatever the bind result is.
     */
    private void bindDesk(OrderModel dOrder, OrderModel order) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().orderBindDeposit(order.getOrderNo(), dOrder.getOrderNo(), dOrder.getTableTalvatiaId(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                notifyAndClose();
            }
        });
    }

    /**
     * The import prompt, when shown, closes the dialog itself from its buttons, so close runs only
     * when no prompt is needed.
     */
    private void notifyAndClose() {
        if (alertOpenImportData(deskInfoModel)) {
            return;
        }
        close();
    }

    /**
     * The listener receives the desk, the deposit or patched order (null when none was made) and
     * the deposit amount before the dialog is dismissed.
     */
    private void close() {
        if (onTableDepositListener != null) {
            onTableDepositListener.onTableDeposit(deskInfoModel, depositOrderModel, depositAmt);
        }
        dismiss();
    }

    /**
     * Offers to move unsubmitted products from the pending light-table order onto the desk just
     * opened. It returns true when the prompt is shown so the caller does not close twice.
     */
    private boolean alertOpenImportData(DeskInfoModel deskInfoModel) {
        if (deskInfoModel == null || !deskInfoModel.isOpenStatus()) {
            return false;
        }
        DBOrderModel orderModel = SqliteProductManager.getInstance().getPendingOrderModel("lightTable");
        // No prompt when the pending order has no products or already has an order number above
        // zero.
        if (orderModel == null || orderModel.getProductSize() == 0 || orderModel.getOrderNo() > 0) {
            return false;
        }
        // A pending order whose cache entry has extra payment info is also left alone.
        TableCacheModel cacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, orderModel.getId(), null);
        if (cacheModel != null && cacheModel.hasExtPayInfo()) {
            return false;
        }
        // One button closes without importing; the other rewrites the pending order to point at
        // this desk and saves it before closing.
        DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.qing_can_gou_wu_che_you) + orderModel.getProductSize() + I18nUtils.getString(R.string.ge_shang_pin_dshi_fou_dao_ru_gai_zhuo_tai_j),
                new DialogInterface.OnClickListener() {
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
                        // Clearing the light table id and setting type 0 detaches the pending
                        // order from the light table before the desk's term id and name are
                        // attached.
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
     * Releases the scan dialog, scanner listener, progress dialog, payment polling and keyboards,
     * then posts the desk-select event through openDeskSuccess before the base dismiss.
     */
    @Override
    public void dismiss() {
        if (scanQrcodeDialog != null) {
            scanQrcodeDialog.dismiss();
        }
        InputScannerManager.getInstance().resetScanListener();
        ActivityManager.getInstance().dismissDialog();
        try {
            PayQueryManager.getInstance().setOnPayQueryListener(null);
            PayQueryManager.getInstance().exitQueryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            closeKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        openDeskSuccess();
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once a deposit order exists, keys that InputScannerManager claims for scanning are
        // reported as unhandled and never reach the dialog's default handling.
        if (depositOrderModel != null && InputScannerManager.getInstance().dialogKeyCode(event)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Without a listener, close and cancel still dismiss the dialog but report nothing.
     */
    public void setOnTableDepositListener(TableDepositDialog.OnTableDepositListener onTableDepositListener) {
        this.onTableDepositListener = onTableDepositListener;
    }
}
