/*
 * Sells a stored-value card to a member. It loads the member's cards, keeps the rechargeable ones
 * in a paged horizontal list, and shows the chosen card's recharge rules and the available payment
 * types. Confirm fills one shared FMARechargeParams and sends a recharge request. For scan payment
 * it first collects a barcode through ScanQrcodeDialog. If the request returns either of two
 * specific codes, a main-looper Handler ticks once a second for about a minute, shows a countdown,
 * and sends a result query on even seconds; isCanQuery keeps to one outstanding query. Success on
 * either path notifies BuyCardListener, opens the cash box and dismisses, and dismiss tears down
 * the handler, the scan dialog and the progress dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MainContentRvAdapter;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.fmaModels.FMACardModel;
import com.talvatia.pay.saas.model.fmaModels.FMAMemberModel;
import com.talvatia.pay.saas.model.fmaModels.FMARechargeRuleModel;
import com.talvatia.pay.saas.params.FMARechargeParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseRecyclerAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.saas.views.recyclerview.RecyclerViewPager;
import com.talvatia.pay.saas.views.recyclerview.ScrollPointsLayout;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it with the three-argument constructor. The two-argument one leaves mContext and
 * customerModel null, and onCreate and initView dereference both.
 */
public class FMABuyCardDialog extends BaseDialog {

    private Context mContext;
    private FMAMemberModel customerModel;
    /**
     * One params object serves every confirm. confirm and bugCard overwrite its fields each time,
     * and the countdown's result query sends this same object.
     */
    private FMARechargeParams params = new FMARechargeParams();
    private RecyclerViewPager rvp;
    private Button cancelBtn, confirmBtn;
    private TextView customerLevelTv, balanceTv, vipPhoneTv;
    private RecyclerView payTypeListView;
    private TextView giveMoneySulTv, givePointSulTv;
    private View cardRuleLl;
    private ScrollPointsLayout spl;
    private RecyclerView ruleRw;
    /**
     * Binds ruleModels, which selectCard refills in place, so notifying this adapter is enough to
     * redraw the rules.
     */
    private QuickAdapter<FMARechargeRuleModel> quickAdapter;
    private TextView giveAmtTxt;

    //充值方式相关
    private List<PayTypeModel> payTypeList = new ArrayList<PayTypeModel>();
    private PayTypeAdapter payTypeAdapter;

    private BuyCardListener listener;
    private MainContentRvAdapter mAdapter;
    /**
     * Holds only rechargeable cards and is the list handed to the card pager; its isSelect flags
     * mark the highlighted card.
     */
    private List<FMACardModel> fmaCardList = new ArrayList<FMACardModel>();
    /**
     * Copy of the current card's chargeRule. While it is empty, selectCard reloads even when the
     * card is unchanged.
     */
    private List<FMARechargeRuleModel> ruleModels = new ArrayList<>();
    /**
     * Set only once a barcode has been scanned, so the scanner can be closed when polling ends or
     * on dismiss.
     */
    private ScanQrcodeDialog scanQrcodeDialog = null;

    public FMABuyCardDialog(Context context, int theme) {
        super(context, theme);
    }

    public FMABuyCardDialog(Context context, FMAMemberModel customerModel,
                            BuyCardListener listener) {
        this(context, R.style.fullDialog);
        this.mContext = context;
        this.customerModel = customerModel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_fma_card);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 80% of AppInfoUtils.widthPs. It is stored in width before initView because
        // the card adapter is sized from it: with widthPs 1280, lp.width is 1024 and the adapter
        // gets 984.
        lp.width = (int) (AppInfoUtils.widthPs * 0.80);
        width = lp.width;
        getWindow().setAttributes(lp);
        // The main looper makes handleMessage, and with it timeUpdate and timeOver, run on the UI
        // thread where they show and dismiss dialogs.
        handler = new ThisHandler(this, mContext.getMainLooper());

        initView();

        // Runs after initView because updateData uses mAdapter, spl and quickAdapter.
        loadFMACardList();
    }

    private void initView() {
        balanceTv = findViewById(R.id.balanceTv);
        findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        customerLevelTv = findViewById(R.id.customerLevelTv);

        payTypeListView = (RecyclerView) findViewById(R.id.payTypeListView);
        giveMoneySulTv = (TextView) findViewById(R.id.giveMoneySulTv);
        givePointSulTv = (TextView) findViewById(R.id.givePointSulTv);
        cardRuleLl = findViewById(R.id.cardRuleLl);
        ruleRw = findViewById(R.id.ruleRw);
        RecyclerViewUitl.setHorizontal(ruleRw);
        ruleRw.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.HORIZONTAL));
        rvp = (RecyclerViewPager) findViewById(R.id.rvp);
        spl = findViewById(R.id.spl);
        RecyclerViewUitl.setHorizontal(payTypeListView);

        // onItemClickListener indexes this same list by position, so it must stay the list given
        // to payTypeAdapter.
        payTypeList = DataManager.getInstance().getPayTypeList(true, false);

        ruleRw.setAdapter(quickAdapter = new QuickAdapter<FMARechargeRuleModel>(ruleModels) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_recharge_card;
            }

            @Override
            public void convert(VH vh, final FMARechargeRuleModel data, int position) {

                TextView rechagreTv = (TextView) vh.getView(R.id.rechagreTv);
                TextView giveTv = (TextView) vh.getView(R.id.giveTxtTv);
                // The amount is in fen and is formatted before the yuan suffix is appended.
                rechagreTv.setText(StringHelp.formatMoneyFen(data.amount) + I18nUtils.getString(R.string.yuan));
                giveTv.setText(data.getFreeAmtTxt());

                // isSame is fixed when the row is bound. The notifyDataSetChanged in the click
                // rebinds every row, so each listener then sees the new selection.
                final boolean isSame = (selectRuleMolel != null && data.applyId == selectRuleMolel.applyId);
                if (selectRuleMolel != null && data.applyId == selectRuleMolel.applyId) {
                    rechagreTv.setSelected(true);
                    giveTv.setSelected(true);
                    vh.itemView.setSelected(true);
                } else {
                    rechagreTv.setSelected(false);
                    giveTv.setSelected(false);
                    vh.itemView.setSelected(false);
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSame) {
                            return;
                        } else {
                            selectRuleMolel = data;
                            quickAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
        payTypeListView.setAdapter(payTypeAdapter = new PayTypeAdapter());
        payTypeAdapter.setOnItemClickListener(onItemClickListener);
        giveAmtTxt = (TextView) findViewById(R.id.giveAmtTxt);
        payTypeAdapter.setDataList(payTypeList);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        vipPhoneTv = (TextView) findViewById(R.id.vipPhoneTv);

        customerLevelTv.setText(customerModel.getNickName());
        cancelBtn.setOnClickListener(onClickListener);
        confirmBtn.setOnClickListener(onClickListener);

        if (TextUtils.isEmpty(customerModel.getMobile())) {
            vipPhoneTv.setVisibility(View.GONE);
        } else {
            vipPhoneTv.setVisibility(View.VISIBLE);
            vipPhoneTv.setText(customerModel.getMobile());
        }

        RecyclerViewUitl.setHorizontal(rvp);
        // Each card page is sized to the stored dialog width less 40.
        mAdapter = new MainContentRvAdapter(getContext(), (width - 40));
        mAdapter.setFma(true);
        rvp.setAdapter(mAdapter);
        rvp.setSinglePageFling(true);
        rvp.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Keeps the page dots in step with the visible page.
                spl.setSelected(newPosition);
            }
        });

        mAdapter.setOnItemClickRecycleListener(new BaseRecyclerAdapter.OnItemClickRecycleListener() {
            @Override
            public void itemClick(int pos, Object o) {
                if (o instanceof FMACardModel) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    FMACardModel storeCardModel = (FMACardModel) o;
                    // Tapping the card that is already current does nothing.
                    if (currentCardModel != null && currentCardModel.applyId == storeCardModel.applyId) {
                        return;
                    }
                    // Clears isSelect on the other cards so only the tapped card (and any sharing
                    // its applyId) stays highlighted.
                    for (FMACardModel cardModel : fmaCardList) {
                        if (storeCardModel.applyId != cardModel.applyId) {
                            cardModel.isSelect = false;
                        }
                    }
                    storeCardModel.isSelect = true;
                    mAdapter.notifyDataSetChanged();
                    selectCard(storeCardModel);
                }
            }
        });
    }

    //选择卡，规则更新
    private void selectCard(FMACardModel storeCardModel) {
        // updateData passes currentCardModel, which is null when no rechargeable card came back.
        if (storeCardModel == null) {
            return;
        }
        // Skips reloading the same card once its rules are shown. updateData sets currentCardModel
        // and then calls here with that same card, and the empty ruleModels lets that first call
        // through.
        if (currentCardModel != null && currentCardModel.applyId == storeCardModel.applyId
                && (!ruleModels.isEmpty())) {
            return;
        }
        currentCardModel = storeCardModel;
        // The rule selection resets to the first rule. A card with no rules leaves it null, and
        // confirm then refuses to proceed.
        selectRuleMolel = null;
        ruleModels.clear();
        ruleModels.addAll(storeCardModel.chargeRule);
        if (!currentCardModel.chargeRule.isEmpty()) {
            selectRuleMolel = ruleModels.get(0);
        }
        quickAdapter.notifyDataSetChanged();
    }

    private void updateData(List<FMACardModel> models) {
        fmaCardList.clear();
        for (FMACardModel cardModel : models) {
            // Only cards reporting isReCharge are offered.
            if (cardModel.isReCharge()) {
                fmaCardList.add(cardModel);
            }
        }
        // Preselects the first card. An empty list leaves currentCardModel unchanged (null on the
        // first load).
        if (!fmaCardList.isEmpty()) {
            currentCardModel = fmaCardList.get(0);
            currentCardModel.isSelect = true;
        }
        selectCard(currentCardModel);
        mAdapter.setModels(fmaCardList);
        setPointCount(fmaCardList.size());
    }

    private void setPointCount(int cardSize) {
        // Page count is the card count over 8, rounded up: 10 cards give 2 points, 16 give 2, and
        // 0 gives 0.
        if (cardSize % 8 == 0) {
            spl.setPointCount(cardSize / 8);
        } else {
            spl.setPointCount(cardSize / 8 + 1);
        }
    }

    private void loadFMACardList() {
        DataManager.getInstance().fmaGetStoreCard(customerModel.getMemberId(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // On success the response object is expected to hold the card list for this
                    // member.
                    List<FMACardModel> fmaCardModels = (List<FMACardModel>) httpStatus.obj;
                    updateData(fmaCardModels);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            // Unchecks the previous type so only one is checked. confirm reads
            // currentPayTypeModel, which stays null until a type is tapped.
            if (currentPayTypeModel != null) {
                currentPayTypeModel.check = false;
            }
            currentPayTypeModel = payTypeList.get(position);
            currentPayTypeModel.check = true;
        }
    };
    private ThisHandler handler;
    /**
     * Message code for a countdown tick. bugCard tests hasMessages with it to avoid starting a
     * second chain.
     */
    private final int RECHAGRE_QUERY = 9999;
    private FMARechargeRuleModel selectRuleMolel;
    private FMACardModel currentCardModel = null;
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Dismissing also stops any running countdown and closes the scanner.
                case R.id.cancelBtn:
                case R.id.closeIv:
                    dismiss();
                    break;
                case R.id.confirmBtn:
                    // The double-click guard keeps one tap from sending two recharge requests.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    confirm();
                    break;
            }
        }
    };

    private void confirm() {
        if (currentCardModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.vip_toast_select_card_type));
            return;
        }
        if (selectRuleMolel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.payview_toast_recharge_card_rules));
            return;
        }
        // "card" plus a 13-digit millisecond time is 17 characters, so the cut to 30 only matters
        // for a longer time value.
        String orderNo = "card" + System.currentTimeMillis();
        if (orderNo.length() > 30) {
            orderNo = orderNo.substring(0, 30);
        }
        params.mchntOrderNo = orderNo;
        params.openId = customerModel.getMemberId();
        params.phone = customerModel.getMobile();
        params.applyId = currentCardModel.applyId + "";

        if (currentPayTypeModel == null || TextUtils.isEmpty(currentPayTypeModel.getPayId())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dialogs_toast_recharge_type));
        } else {
            // For scan payment the request waits for the scanner callback, and payType is sent
            // empty with the scanned barcode.
            if (currentPayTypeModel.isScanPay()) {
                params.payType = "";
                long amt = selectRuleMolel.amount;
                DialogUtils.showScanQrcodeDialog(getContext(), amt, "", new ScanQrcodeDialog.ScanQrcodeListener() {
                    @Override
                    public void callback(String barcode, ScanQrcodeDialog scanQrcodeDialog) {
                        FMABuyCardDialog.this.scanQrcodeDialog = scanQrcodeDialog;
                        params.barCode = barcode;
                        // Closing the scanner clears isCanQuery, so a later tick may query again.
                        scanQrcodeDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isCanQuery = false;
                            }
                        });
                        bugCard();
                    }
                });
            } else if (currentPayTypeModel.isCashPay()) {
                // Cash sends the literal "CASH" and no barcode; openCashBox later receives this
                // same payType.
                params.payType = "CASH";
                params.barCode = "";
                bugCard();
            } else {
                params.barCode = "";
                // Any other type sends its own pay id as payType.
                params.payType = currentPayTypeModel.getPayId();
                bugCard();
            }
        }
    }

    private void bugCard() {
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_dialog_pay_ing), false);
        // confirm has already required a rule, so the rule id, charge amount and free amount
        // (vamount) are always filled here.
        if (selectRuleMolel != null) {
            params.fmRuleId = "" + selectRuleMolel.applyId;
            params.chargeAmt = selectRuleMolel.amount;
            params.freeAmt = selectRuleMolel.vamount;
        }
        DataManager.getInstance().fmaRechargeCard(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    AppInfoUtils.toast(R.string.vip_buy_success);
                    ActivityManager.getInstance().dismissDialog();
                    if (listener != null) {
                        listener.buySuccess();
                    }
                    // The cash box call gets the payType set in confirm.
                    AppWorkManager.getInstance().openCashBox(params.payType);
                    dismiss();
                    return;
                }
                // Codes in the end-query list skip straight to the failure toast. Otherwise these
                // two codes switch to polling and leave the progress, scanner and main dialog
                // open.
                if (!AppConst.FyHttpCode.FY_CODE_END_QUERY_LIST.contains(httpStatus.code)) {
                    if ("030010".equals(httpStatus.code) || "000001".equals(httpStatus.code)) {
                        try {
                            // Resets the countdown to 61000 so the first tick, after subtracting
                            // 1000, shows 60.
                            RECHARGE_EFFECTIVE_TIME = 61 * 1000;
                            if (!handler.hasMessages(RECHAGRE_QUERY)) {
                                handler.sendEmptyMessage(RECHAGRE_QUERY);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                }
                // Any other failure closes the scanner and progress dialog and shows the server
                // message.
                if (scanQrcodeDialog != null) {
                    scanQrcodeDialog.dismiss();
                }
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(httpStatus.msg);
            }
        });
    }

    /**
     * Called once a purchase is confirmed, from either the recharge response or the result query.
     */
    public interface BuyCardListener {
        public void buySuccess();
    }

    @Override
    public void dismiss() {
        // Order matters: clear the flag, drop pending ticks, then null handler. timeUpdate and the
        // query callbacks test handler for null, so no tick is posted after this.
        isCanQuery = false;
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = null;
        if (scanQrcodeDialog != null && scanQrcodeDialog.isShowing()) {
            scanQrcodeDialog.dismiss();
        }
        scanQrcodeDialog = null;
        // Closes a progress dialog left open by polling.
        ActivityManager.getInstance().dismissDialog();
        super.dismiss();
    }

    /**
     * 充值结果查询的剩余有效时长（毫秒）
     */
    public long RECHARGE_EFFECTIVE_TIME = 61 * 1000;
    private final long QUERY_TIME = 5 * 1000;
    /**
     * -1 until onCreate sets it from the window width.
     */
    private int width = -1;
    private PayTypeModel currentPayTypeModel = null;

    /**
     * Query-in-flight flag, reset by a failed query, by closing the scanner and by dismiss.
     */
    private boolean isCanQuery = false;

    /**
     * isCanQuery is true while a query is outstanding, and further calls return at once. Any
     * failed query or dismiss resets it. After an end-query code the countdown is stopped, so no
     * further query runs until a new countdown starts.
     */
    private void buyCardQuery(final FMARechargeParams params2) {
        if (isCanQuery) {
            return;
        }
        isCanQuery = true;
        DataManager.getInstance().fmaRechargeCardQuery(params2, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {

                // Pending ticks are removed first so no countdown step runs after success. dismiss
                // then resets isCanQuery and the remaining state.
                if (httpStatus.success) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (scanQrcodeDialog != null) {
                        scanQrcodeDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.buySuccess();
                    }
                    AppWorkManager.getInstance().openCashBox(params2.payType);
                    AppInfoUtils.toast(mContext.getString(R.string.vip_buy_success));
                    dismiss();
                } else {
                    // An end-query code stops the countdown and shows the timeout text but leaves
                    // this dialog open for another attempt.
                    if (AppConst.FyHttpCode.FY_CODE_END_QUERY_LIST.contains(httpStatus.code)) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        isCanQuery = false;
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(mContext.getString(R.string.vip_recharge_out_time));
                        if (scanQrcodeDialog != null) {
                            scanQrcodeDialog.dismiss();
                        }
                    } else {
                        // Clearing the flag lets the next even-second tick query again.
                        isCanQuery = false;
                    }
                }
            }
        });
    }

    /**
     * millisUntilFinished is the remaining time in milliseconds and is shown in whole seconds. A query is sent only
     * on even seconds, which is every 2 s, while the tick repeats every 1 s. Example: 60000 shows
     * 60 and queries, and 59000 shows 59 and does not.
     */
    protected void timeUpdate(long millisUntilFinished) {
        long showTime = millisUntilFinished / 1000;
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_toast_bug_card_ing_hint, showTime + ""));
        if (showTime % 2 == 0) {
            buyCardQuery(params);
        }
        // Each tick schedules the next one a second later. After dismiss, handler is null and the
        // chain ends.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(RECHAGRE_QUERY, 1000);
        }
    }

    /**
     * Reached when the remaining time falls to 0. It stops the ticks and closes the scanner but
     * leaves this dialog open.
     */
    protected void timeOver() {
        ActivityManager.getInstance().dismissDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AppInfoUtils.toast(mContext.getString(R.string.vip_toast_buy_card_cancel));
        if (scanQrcodeDialog != null) {
            scanQrcodeDialog.dismiss();
        }
    }

    /**
     * An inner class, so it calls timeUpdate and timeOver on the enclosing dialog. Its dialog
     * field is that same instance, passed in onCreate.
     */
    public class ThisHandler extends Handler {
        FMABuyCardDialog dialog;

        public ThisHandler(FMABuyCardDialog dialog, Looper looper) {
            super(looper);
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other pending tick so only one countdown chain runs at a time.
            removeCallbacksAndMessages(null);
            // Trace from 61000: the first tick gives 60000 and shows 60, ticks continue down to
            // 1000 (shown as 1), and the next tick reaches 0, which ends in timeOver. That is 60
            // shown ticks, with queries on the 30 even ones.
            dialog.RECHARGE_EFFECTIVE_TIME -= 1000;
            if (dialog.RECHARGE_EFFECTIVE_TIME > 1) {
                timeUpdate(dialog.RECHARGE_EFFECTIVE_TIME);
            } else {
                //到时间了，不进行查询了呢
                timeOver();
            }
        }

    }


}
