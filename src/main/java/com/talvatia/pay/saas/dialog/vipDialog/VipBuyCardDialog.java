/*
 * Runs a dialog where a member buys a card, either a times card paid at its fixed price or a card
 * topped up through a chosen charge rule. Each time the dialog is shown it loads the merchant's
 * card list, filters it by the search text, and selects the first match. Selecting a times card
 * rebuilds the payment types; selecting any other card fetches its charge rules, with the first
 * one preselected. On confirm, the selected card, rule and promoter fill both the request params
 * and the shared print model, which then go to scan-code, cash or other payment. The response is
 * later turned into a printed ticket.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MainContentRvAdapter;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.ChooseListDialog;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.GasRuleModel;
import com.talvatia.pay.saas.model.GasTimeCardInfoModel;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.RechargeRes;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.model.TimesCardRechargeModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseRecyclerAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.saas.views.recyclerview.RecyclerViewPager;
import com.talvatia.pay.saas.views.recyclerview.ScrollPointsLayout;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class VipBuyCardDialog extends BaseVipRechargeDialog<TimesCardRechargeModel> {
    /**
     * Holds the cards the pager shows: the full list or the search matches. It holds the same
     * objects as originCardModelList, so isSelect flags set here show up in both lists.
     */
    private List<TMCardModel> merCardModelList = new ArrayList<>();
    /**
     * Holds the full card list from the last successful load. Filtering always starts from this
     * list and never changes it.
     */
    private List<TMCardModel> originCardModelList = new ArrayList<>();

    private TextView trBalAmtTv;
    private TextView freeBalAmtTv;
    private TextView customerLevelTv;
    private TextView cardTitleTv;

    private RecyclerViewPager rvp;
    private ScrollPointsLayout spl;
    private TextView searchEt;
    private View searchDeleteTv;
    private View cardRuleLl;

    private MainContentRvAdapter mAdapter;
    /**
     * Holds the card being bought. It is null until updateData picks the first visible card, and
     * stays null when nothing matches, so confirmAction then refuses to continue.
     */
    private TMCardModel currentCardModel = null;
    /**
     * Holds the dialog width in pixels, set in onCreate. It stays -1 until then.
     */
    private int width = -1;

    private TextView vipPhoneTv;
    private RecyclerView ruleRw;
    /**
     * A balance payment entry that updatePayType adds at the front of the pay list only in some
     * cases, and removes again on every call.
     */
    PayTypeModel balanceModel = new PayTypeModel("YFK", I18nUtils.getString(R.string.yu_e_zhi_fu));
    /**
     * Read once when the dialog is built. It decides the filter argument for the card-list request
     * and whether charge rules are queried at all.
     */
    private boolean isGasBusi = false;
    private GasTimeCardInfoModel gasTimeCardInfoModel;
    /**
     * Holds the charge rule the user chose. It is null for times cards, and confirmAction blocks a
     * non-times card in the gas business while it is null.
     */
    private GasRuleModel gasRuleModel;
    private QuickAdapter<GasRuleModel> quickAdapter;
    private List<GasRuleModel> gasRuleModels = new ArrayList<>();

    private View promoterLy;
    private TextView promoterTv, defuatPromoterTv;
    private List<PromoterModel> promoterModelList = new ArrayList<>();

    public VipBuyCardDialog(Context context, MemberInfoModel memberInfoModel, VipRechargeOrPayListener listener) {
        super(context, R.style.fullDialog, memberInfoModel, listener);
        this.isFullWindow = false;
        isGasBusi = LoginCtrl.getInstance().getUserModel().isBusiGas();
    }

    @Override
    public void createPrintModel() {
        this.printModel = new TimesCardRechargeModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_buy_card);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Sizes the window to 80% of the screen width and 90% of the screen height. The width is
        // kept because initView passes width - 40 to the card adapter, so it must be set before
        // initView runs; with the default -1 the adapter would get -41.
        attributes.width = (int) (AppInfoUtils.widthPs * 0.8);
        width = attributes.width;
        attributes.height = (int) (AppInfoUtils.heightPs * 0.9);
        getWindow().setAttributes(attributes);
        initView();
        super.onCreate(savedInstanceState);

        // Reloads the card list every time the dialog is shown, not only once, so the list and
        // search box start fresh on each show.
        setOnShowListener(dialogInterface -> loadMerCardList());
    }

    @Override
    protected void initView() {
        super.initView();
        trBalAmtTv = findViewById(R.id.trBalAmtTv);
        freeBalAmtTv = findViewById(R.id.freeBalAmtTv);
        customerLevelTv = findViewById(R.id.customerLevelTv);
        cardRuleLl = findViewById(R.id.cardRuleLl);
        cardTitleTv = findViewById(R.id.cardTitleTv);

        searchEt = findViewById(R.id.search_et);
        searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEt.setHint(R.string.vip_plase_input_name);
        searchDeleteTv = findViewById(R.id.search_delete_fl);
        searchDeleteTv.setOnClickListener(this);

        ruleRw = findViewById(R.id.ruleRw);
        RecyclerViewUitl.setHorizontal(ruleRw);
        ruleRw.addItemDecoration(new RecycleViewDivider(getContext(), 0));
        rvp = findViewById(R.id.rvp);
        spl = findViewById(R.id.spl);
        // Binds each charge rule as its charge amount in fen, formatted as money, plus its
        // free-amount text. An item counts as selected when its chargeRuleId equals that of
        // gasRuleModel.
        quickAdapter = new QuickAdapter<GasRuleModel>(gasRuleModels) {
            @Override
            public void convert(VH holder, final GasRuleModel data, int position) {
                TextView rechagreTv = (TextView) holder.getView(R.id.rechagreTv);
                TextView giveTxtTv = (TextView) holder.getView(R.id.giveTxtTv);
                rechagreTv.setText(VipBuyCardDialog.this.mContext.getString(R.string.vip_rmb_yuan, StringHelp.formatMoneyFen(data.charge)));
                giveTxtTv.setText(data.getFreeTxt());

                // isSame is captured when the item is bound. Tapping the rule that is already
                // selected does nothing; tapping another one makes it gasRuleModel and rebinds
                // every item, so only one stays selected.
                final boolean isSame = gasRuleModel != null && data.chargeRuleId == gasRuleModel.chargeRuleId;
                if (gasRuleModel != null && data.chargeRuleId == gasRuleModel.chargeRuleId) {
                    rechagreTv.setSelected(true);
                    giveTxtTv.setSelected(true);
                    holder.itemView.setSelected(true);
                } else {
                    rechagreTv.setSelected(false);
                    giveTxtTv.setSelected(false);
                    holder.itemView.setSelected(false);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSame) {
                            return;
                        }
                        gasRuleModel = data;
                        quickAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_recharge_card;
            }
        };
        ruleRw.setAdapter(quickAdapter);

        cardTitleTv.setText(mContext.getString(R.string.vip_toast_select_card_type));

        vipPhoneTv = findViewById(R.id.vipPhoneTv);
        trBalAmtTv.setText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getTrBal()));
        freeBalAmtTv.setText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getFreeBal()));
        customerLevelTv.setText(memberInfoModel.getLevelName());
        if (TextUtils.isEmpty(memberInfoModel.getPhone())) {
            vipPhoneTv.setVisibility(View.INVISIBLE);
        } else {
            vipPhoneTv.setVisibility(View.VISIBLE);
            vipPhoneTv.setText(StringHelp.keepPhoneScreat(memberInfoModel.getPhone()));
        }
        RecyclerViewUitl.setHorizontal(rvp);
        mAdapter = new MainContentRvAdapter(getContext(), width - 40);
        rvp.setAdapter(mAdapter);
        rvp.setSinglePageFling(true);
        // Moves the dot indicator to the page the pager settled on.
        rvp.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                spl.setSelected(newPosition);
            }
        });

        mAdapter.setOnItemClickRecycleListener(new BaseRecyclerAdapter.OnItemClickRecycleListener() {
            @Override
            public void itemClick(int position, Object data) {
                if (data instanceof TMCardModel) {
                    // Fast repeated taps are dropped, so one tap cannot start two rule queries.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    TMCardModel cardModel = (TMCardModel) data;
                    if (currentCardModel == null) return;

                    // Clears the flag on every other visible card, matched by timesCardId, so only
                    // the tapped card stays highlighted after the redraw.
                    for (TMCardModel cm : merCardModelList) {
                        if (cardModel.getTimesCardId() != cm.getTimesCardId()) {
                            cm.isSelect = false;
                        }
                    }
                    cardModel.isSelect = true;
                    mAdapter.notifyDataSetChanged();
                    selectCard(cardModel);
                }
            }
        });

        // Debounce search input before filtering the card list
        searchEt.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // Each keystroke cancels the pending GO_TO_QUERY message and posts it again. Only a pause
                // of 800 ms after the last change lets it fire.
                handler.removeMessages(GO_TO_QUERY);
                handler.sendEmptyMessageDelayed(GO_TO_QUERY, 800);
            }
        });

        promoterLy = findViewById(R.id.promoterLy);
        promoterTv = findViewById(R.id.promoterTv);
        defuatPromoterTv = findViewById(R.id.defuatPromoterTv);
        promoterTv.setOnClickListener(this);

        getPromoterList();
    }

    @Override
    protected void query() {
        // Runs when the debounced search fires. It filters the already loaded list on the device
        // and makes no network request.
        updateData();
    }

    @Override
    protected String getOrderFlag() {
        return "card";
    }

    @Override
    protected synchronized void updatePayType() {
        // Resets the selected pay type and every check flag, so the user must pick a payment again
        // after the card changes.
        currentPayTypeModel = null;
        boolean hasBalance = false;
        // Removing balanceModel first means repeated calls never add it twice.
        payTypeList.remove(balanceModel);
        for (PayTypeModel pm : payTypeList) {
            if (pm.isBalance()) {
                hasBalance = true;
            }
            pm.check = false;
        }

        // Offers balance payment only when the list has no balance entry of its own, the card is a
        // times card, and its price fits the balance. For example, a price of 5000 fen against a
        // balance of 4999 is not offered, and 5000 against 5000 is.
        if (!hasBalance && currentCardModel != null
                && currentCardModel.isTimesCard()
                && currentCardModel.getPrice() <= memberInfoModel.getBalance()) {
            balanceModel.check = false;
            balanceModel.setPayType("YFK");
            payTypeList.add(0, balanceModel);
        }
        payTypeAdapter.setDataList(payTypeList);
    }

    /**
     * Loads the shop's promoters into the choose list. The promoter row is shown only when at
     * least one promoter exists. A failed call leaves both the list and the row as they were.
     */
    private void getPromoterList() {
        //加载推广员列表
        DataManager.getInstance().loadShopPromoterList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    promoterModelList.clear();
                    promoterModelList.addAll((List<PromoterModel>) httpStatus.obj);
                    promoterLy.setVisibility(promoterModelList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    private void queryGasRuleInfo(String timeCardId) {
        // Outside the gas business nothing is queried, so a non-times card keeps whatever rule
        // state it had before.
        if (!isGasBusi) return;
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().queryGasCardInfo(timeCardId, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // The loading spinner is closed first; if the dialog was dismissed while the
                // request ran, the result is dropped.
                if (!isShowing()) {
                    return;
                }
                // Clearing the rule before looking at the result means a failed or empty answer
                // leaves no rule, and confirmAction then stops.
                gasRuleModel = null;
                if (httpStatus.success) {
                    gasTimeCardInfoModel = (GasTimeCardInfoModel) httpStatus.obj;
                    gasRuleModels.clear();
                    if (gasTimeCardInfoModel != null) {
                        gasRuleModels.addAll(gasTimeCardInfoModel.chargeRuleList);
                        if (!gasRuleModels.isEmpty()) {
                            // The first rule returned is preselected. When the answer carries no
                            // info, the list stays empty and no rule is chosen.
                            gasRuleModel = gasRuleModels.get(0);
                        }
                    }
                    quickAdapter.notifyDataSetChanged();
                    cardRuleLl.setVisibility(View.VISIBLE);
                } else {
                    gasRuleModels.clear();
                    quickAdapter.notifyDataSetChanged();
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    private void selectCard(TMCardModel cardModel) {
        if (cardModel == null) return;

        // This skips the reload when the same card is tapped again and its gas rules are already
        // loaded. updateData clears currentCardModel before calling, so its call always passes
        // through.
        if (currentCardModel != null && currentCardModel.getTimesCardId() == cardModel.getTimesCardId() && !gasRuleModels.isEmpty()) {
            return;
        }
        currentCardModel = cardModel;
        // Times cards need no rule, so the rule row is hidden and the pay types are rebuilt at
        // once. Other cards load their rules in the background, and the first rule is chosen when
        // the answer arrives.
        if (cardModel.isTimesCard()) {
            gasRuleModel = null;
            cardRuleLl.setVisibility(View.GONE);
            updatePayType();
        } else {
            String timeCardId = "" + currentCardModel.getTimesCardId();
            queryGasRuleInfo(timeCardId);
        }
    }

    private void updateData() {
        String s = searchEt.getText().toString();
        merCardModelList.clear();
        // Matching is a case-insensitive substring test on the card name, so "gold" matches "Gold
        // Card". An empty search shows every card.
        if (TextUtils.isEmpty(s)) {
            merCardModelList.addAll(originCardModelList);
        } else {
            for (TMCardModel model : originCardModelList) {
                if (model.getCardName().toLowerCase().contains(s.toLowerCase())) {
                    merCardModelList.add(model);
                }
            }
        }
        // Resetting currentCardModel and every card's flag forces selectCard past its same-card
        // check. When nothing matches, selectCard(null) returns at once and no card stays
        // selected.
        currentCardModel = null;
        TMCardModel firstCard = null;
        for (TMCardModel model : originCardModelList) {
            model.isSelect = false;
        }
        if (!merCardModelList.isEmpty()) {
            firstCard = merCardModelList.get(0);
            firstCard.isSelect = true;
        }
        selectCard(firstCard);

        mAdapter.setModels(merCardModelList);
        setPointCount(merCardModelList.size());
    }

    /**
     * Works out the dot count as the card count divided by 8 and rounded up: 16 cards give 2 dots,
     * 17 give 3, and 0 give 0.
     */
    private void setPointCount(int cardTypeListSize) {
        if (cardTypeListSize % 8 == 0) {
            spl.setPointCount(cardTypeListSize / 8);
        } else {
            spl.setPointCount(cardTypeListSize / 8 + 1);
        }
    }

    private void loadMerCardList() {
        searchEt.clearFocus();
        searchEt.setText("");
        // Passes "00" as the filter outside the gas business and an empty string inside it. A
        // failed load keeps the cards already shown.
        DataManager.getInstance().getMerCardList(!isGasBusi ? "00" : "", memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<TMCardModel> obj = (List<TMCardModel>) httpStatus.obj;
                    for (TMCardModel cardModel : obj) {
                        // Stores each card's price in tmpPrice as soon as the list arrives.
                        cardModel.tmpPrice = cardModel.getPrice();
                    }
                    originCardModelList.clear();

                    originCardModelList.addAll(obj);
                    updateData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.promoterTv:
                // The soft keyboard is hidden so it does not cover the promoter list.
                KeyboardUtils.hideInput(searchEt, getContext());
                final ChooseListDialog promoterDialog = new ChooseListDialog(getContext());
                promoterDialog.setPositiveButton(mContext.getString(R.string.confirm));
                promoterDialog.setListener(new ChooseListDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean doubt, List chooseList) {
                        // Only a confirm with at least one item changes the promoter. The first
                        // chosen item's name is shown, and its number is kept in the view tag for
                        // confirmAction to read. Cancelling keeps the previous choice.
                        if (doubt) {
                            dialog.dismiss();
                            if (!chooseList.isEmpty()) {
                                PromoterModel model = (PromoterModel) chooseList.get(0);
                                promoterTv.setText(model.promoterName);
                                promoterTv.setTag(model.promoterNo);
                            }
                        }
                    }
                });
                promoterDialog.setTitle(promoterTv.getHint().toString());
                promoterDialog.setChooseList(promoterModelList);
                promoterDialog.show();
                break;
            case R.id.search_delete_fl:
                // Clearing the search filters again at once instead of waiting for the debounce.
                searchEt.setText("");
                updateData();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean confirmAction() {

        // The card adapter's price keyboard is closed before any check runs.
        if (mAdapter != null) {
            mAdapter.dismissPriceKeyboard();
        }
        if (!super.confirmAction()) {
            return false;
        }
        if (currentCardModel == null) {
            AppInfoUtils.toast(R.string.vip_toast_select_card_type);
            return false;
        }
        //如果是油卡且没有充值规则就不能提交
        if (gasRuleModel == null && isGasBusi && !currentCardModel.isTimesCard()) {
            AppInfoUtils.toast(R.string.vip_toast_select_oil_card_rule);
            return false;
        }

        // Builds a new params object with a new order number on every confirm. promoterNo is set
        // only when a promoter was picked through the choose dialog.
        params = new BaseVipChargeParams.VipBuyCardParams(memberInfoModel);
        BaseVipChargeParams.VipBuyCardParams p = (BaseVipChargeParams.VipBuyCardParams) params;
        p.mchntOrderNo = generateOrderNo();
        if (promoterTv.getTag() != null) {
            p.promoterNo = promoterTv.getTag() + "";
        }

        printModel.cardName = currentCardModel.getCardName();
        printModel.vipName = memberInfoModel.getShowName();
        printModel.promoterNo = p.promoterNo;
        // A gas card is charged the rule's charge amount and prints the rule's free amount. Any
        // other card is charged its own price, which also goes into cardAmt. rechargeAmt then
        // copies whichever amount the print model got.
        if (currentCardModel.isGasCard()) {
            printModel.freeAmt = StringHelp.formatPrintSymbolMoneyFen(gasRuleModel.free);
            printModel.orderAmt = gasRuleModel.charge;
            printModel.isTimesCard = false;
        } else {
            printModel.orderAmt = currentCardModel.getPrice();
            printModel.freeAmt = "";
            printModel.isTimesCard = true;
            p.cardAmt = currentCardModel.getPrice();
        }
        rechargeAmt = printModel.orderAmt;

        printModel.mchntOrderNo = p.mchntOrderNo;
        printModel.phone = memberInfoModel.getPhone();
        p.timesCardId = currentCardModel.getTimesCardId();
        p.userCardId = currentCardModel.getUserCardId();
        // chargeRuleId is filled only when a rule is selected. The scan params below turn it into
        // a string either way.
        if (gasRuleModel != null) {
            p.chargeRuleId = gasRuleModel.chargeRuleId;
        }
        //扫码支付
        if (currentPayTypeModel.isScanPay()) {
            p.payType = "";
            TMCardModel cardType = currentCardModel;
            long reChargeMoney = cardType.getPrice();
            if (!cardType.isTimesCard()) {
                reChargeMoney = gasRuleModel.charge;
            }

            CreateUrlForMainScanRechargeParams scanParams = new CreateUrlForMainScanRechargeParams(memberInfoModel);
            scanParams.type = "08";
            scanParams.timesCardId = "" + p.timesCardId;
            scanParams.userCardId = "" + p.userCardId;
            scanParams.ruleId = "" + p.chargeRuleId;
            scanParams.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
            scanParams.orderAmt = reChargeMoney;
            scanParams.balance = memberInfoModel.getBalance() + "";
            scanParams.promoterNo = p.promoterNo;

            toScanCode(scanParams, reChargeMoney);
        } else if (currentPayTypeModel.isCashPay()) {
            p.payType = "CASH";
            p.barCode = "";
            rechargeOrBuyAction();
        } else {
            p.barCode = "";
            p.payType = currentPayTypeModel.getPayId();
            rechargeOrBuyAction();
        }
        // The print model takes the payType decided above, which is empty for scan payments until
        // printTicket may replace it.
        printModel.payType = p.payType;
        return true;
    }

    @Override
    protected void rechargeOrBuyAction() {
        super.rechargeOrBuyAction();
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_dialog_pay_ing), false);
        DataManager.getInstance().goBuyCard((BaseVipChargeParams.VipBuyCardParams) params, rehargeBuyCallBack);
    }

    @Override
    protected void queryStatusAction(boolean flag) {
        super.queryStatusAction(flag);
        DataManager.getInstance().buyCardQuery((BaseVipChargeParams.VipBuyCardParams) params, queryStatusCallBack);
    }

    @Override
    protected void printTicket(Object o) {
        String message = o == null ? "" : o.toString();
        printModel.payTime = StringHelp.currentDateAndTime();
        //处理打印信息
        if (!TextUtils.isEmpty(message)) {
            RechargeRes bean = null;
            try {
                bean = ObjectJsonMapper.parseJsonObject(message, RechargeRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.payName)) {
                    printModel.payType = bean.payName;
                }

                if (!TextUtils.isEmpty(bean.payTime)) {
                    printModel.payTime = bean.payTime;
                }
            }
        }
        // The payment state is set to "00" just before the ticket is printed.
        printModel.payState = "00";
        PrintManager.getInstance().printTimesCardRechargeInfo(printModel, false);
    }

    @Override
    public void dismiss() {
        if (mAdapter != null) {
            mAdapter.dismissPriceKeyboard();
        }
        if (searchEt != null) {
            KeyboardUtils.hideInput(searchEt, getOwnerActivity());
        }
        super.dismiss();
    }
}
