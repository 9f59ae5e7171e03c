/*
 * Binds a list of member record models to RecyclerView rows, choosing one of nine row holder
 * classes from the adapter-wide type value rather than from each item. The host sets type,
 * listeners and display flags, then calls setDataList. onBindViewHolder stores the position and
 * model in the holder and calls its update, which paints the striped background in BaseViewHolder
 * and then fills the row's text, colors and visibility. Most row buttons pass the bound model to
 * one of two listener interfaces after a fast-double-click check, while gift pack and time card
 * rows send print jobs straight to PrintManager. Adapter fields such as isPhoneMask, showAction
 * and customerOrder are read during update, so changes show up on the next bind.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftCardModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

/**
 * 会员记录
 */
public class MemberRecordAdapter extends RecyclerView.Adapter<MemberRecordAdapter.BaseViewHolder> {

    /**
     * Rows shown by the adapter. Each element must be the model class that the holder for the
     * current type expects, because holders read it as that class in update. A mismatch fails
     * there with a ClassCastException rather than at bind time.
     */
    List<BaseModel> dataList;

    /**
     * Selects the row layout and holder in onCreateViewHolder. 1 is recharge, 2 fee, 3 refund, 4
     * level purchase, 5 shop recharge, 6 order detail, 7 and 8 times card (8 hides the member
     * columns), 9 gift card and 10 gift pack. It applies to every row, since getItemViewType is
     * not overridden.
     */
    int type;  //1:余额  2:消费

    /**
     * Receives refund, print, invoice and fee-detail clicks from every holder except
     * BuyLevelViewHolder. While it is null, those clicks do nothing.
     */
    OnMemberRecordActionListener actionListener;

    /**
     * Only BuyLevelViewHolder sends clicks here. Its refund and print buttons do nothing while
     * this is null.
     */
    OnMemberLevelActionListener levelActionListener;

    /**
     * Passed to StringHelp.keepPhoneScreat by the shop recharge and times card rows to choose how
     * the phone number is shown.
     */
    boolean isPhoneMask;

    MemberInfoModel memberInfoModel;

    /**
     * One order number shown on every order detail row (type 6), in place of a per-item value.
     */
    String customerOrder;

    /**
     * Clicks read the field when they happen, so the listener can be set or replaced after rows
     * are bound.
     */
    public void setActionListener(OnMemberRecordActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLevelActionListener(OnMemberLevelActionListener levelActionListener) {
        this.levelActionListener = levelActionListener;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    /**
     * Keeps the given list reference and refreshes every row. Later changes to the same list
     * appear only after another notify call or another setDataList.
     */
    public void setDataList(List<BaseModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh. Rows already on screen keep their old phone text until they are bound
     * again.
     */
    public void setPhoneMask(boolean phoneMask) {
        isPhoneMask = phoneMask;
    }

    /**
     * Read when holders are created, and by BuyTimeCardViewHolder's constructor for the member
     * columns. Set it before setDataList so the first holders get the right layout.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Triggers no refresh. The value is read by each order detail row's update.
     */
    public void setCustomerOrder(String customerOrder) {
        this.customerOrder = customerOrder;
    }

    /**
     * Inflates the layout for the adapter-wide type and ignores viewType. A different holder class
     * per type keeps each layout's view lookups and listener wiring inside its own class.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view;
        switch (type) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_recharge_layout, parent, false);
                holder = new RechargeViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_fee_layout, parent, false);
                holder = new FeeViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_refund_layout, parent, false);
                holder = new RefundViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_buy_level_layout, parent, false);
                holder = new BuyLevelViewHolder(view);
                break;

            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_member_recharge_layout, parent, false);
                holder = new ShopRechargeViewHolder(view);
                break;

            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_order_detail_layout, parent, false);
                holder = new CustomerOrderDetailViewHolder(view);
                break;
            // Types 7 and 8 share one layout and holder. The holder's constructor checks for 8 to
            // hide the member name, phone and card number.
            case 7:
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_buy_timecard_layout, parent, false);
                holder = new BuyTimeCardViewHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_buy_gift_card_layout, parent, false);
                holder = new BuyGiftCardViewHolder(view);
                break;

            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_buy_gift_pck_layout, parent, false);
                holder = new BuyGiftPckViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * The index is stored before update runs because update reads it for the stripe color. The
     * model must be stored first too, since every subclass update reads model.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.index = position;
        holder.model = dataList.get(position);
        holder.update();
    }

    /**
     * A null list counts as empty, so onBindViewHolder never runs before setDataList supplies
     * data.
     */
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Row for type 3, bound to SingleRechargeModel. It shows order, pay and refund details, and a
     * button whose label depends on whether the payment succeeded.
     */
    private class RefundViewHolder extends BaseViewHolder<SingleRechargeModel> {

        TextView orderNoTv,
                refundAmtTv,
                payTypeTv,
                stateTv,
                actionTv,
                timeTv,
                amtTv;

        public RefundViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            amtTv = itemView.findViewById(R.id.amtTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            refundAmtTv = itemView.findViewById(R.id.refundAmtTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            timeTv = itemView.findViewById(R.id.timeTv);

            actionTv.setTextColor(Color.BLACK);
            actionTv.setBackgroundResource(R.drawable.style_round_bg);


            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        DoubleUtils.isFastDoubleClick();
                    }
                }
            });
        }

        /**
         * Each branch sets the button text, refund text and refund color, so a recycled row never
         * keeps values from its previous item.
         */
        @Override
        public void update() {
            super.update();
            orderNoTv.setText(model.mchntOrderNo);
            amtTv.setText(StringHelp.formatSymbolMoneyFen(model.orderAmt));
            payTypeTv.setText(model.getPayTypeTxt());
            stateTv.setText(model.getPayStateTxt());
            timeTv.setText(model.payTime);
            // A successful payment shows a grey "-" for the refund. Otherwise the refund cell has
            // two lines: the amount, then the way of refund in parentheses. A refundPayType of
            // "CASH" picks xian_jin_tui_kuan_1; any other value picks yuan_lu_tui_hui.
            if(model.isPaySuccess()){
                actionTv.setText(I18nUtils.getString(R.string.refund));
                refundAmtTv.setText("-");
                refundAmtTv.setTextColor(Color.GRAY);
            }else{
                String refundAmtStr = StringHelp.formatSymbolMoneyFen(model.refundAmt) + "\n" +
                        "(" + I18nUtils.getString(model.refundPayType.equals("CASH") ? R.string.xian_jin_tui_kuan_1 : R.string.yuan_lu_tui_hui)
                        + ")";
                refundAmtTv.setText(refundAmtStr);
                refundAmtTv.setTextColor(Color.RED);
                actionTv.setText(I18nUtils.getString(R.string.bu_da_dan_ju));
            }
        }
    }

    /**
     * Row for type 1, bound to RechargeModel. It shows the recharge amount, gift points, state,
     * invoice and refund, with refund, print, invoice and invoice-detail buttons inside
     * actionView.
     */
    private class RechargeViewHolder extends BaseViewHolder<RechargeModel> {

        TextView orderNoTv,
                orderAmtTv,
                payTypeTv,
                rechargeTimeTv,
                actionTv,
                orderStateTv,
                invoiceAmtTv,
                giftIntegralTv,
                refundAmtTv,
                invoiceDetail,
                refundDateTv;

        LinearLayout actionView;

        TextView actionRefundTv,
                actionPrintTv,
                actionInvoiceTv;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            orderAmtTv = itemView.findViewById(R.id.orderAmtTv);
            rechargeTimeTv = itemView.findViewById(R.id.rechargeTimeTv);
            giftIntegralTv = itemView.findViewById(R.id.giftIntegralTv);
            orderStateTv = itemView.findViewById(R.id.orderStateTv);
            refundAmtTv = itemView.findViewById(R.id.refundAmtTv);
            refundDateTv = itemView.findViewById(R.id.refundDateTv);

            actionView = itemView.findViewById(R.id.actionView);
            invoiceAmtTv = itemView.findViewById(R.id.invoiceAmtTv);
            invoiceDetail = itemView.findViewById(R.id.invoiceDetail);


            actionRefundTv = itemView.findViewById(R.id.actionRefundTv);
            actionPrintTv = itemView.findViewById(R.id.actionPrintTv);
            actionInvoiceTv = itemView.findViewById(R.id.actionBillPrintTv);

            orderAmtTv.setTextColor(Color.RED);

            // The single actionTv is replaced by the actionView button group. update can still
            // hide the whole group through showAction.
            actionTv.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);

            actionRefundTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onRefund(model);
                    }
                }
            });

            actionPrintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onPrint(model);
                    }
                }
            });

            actionInvoiceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onInvoice(model);
                    }
                }
            });
            invoiceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null && !ClickUtils.isFastDoubleClick()) {
                        actionListener.onInvoiceDetail(model);
                    }
                }
            });

        }

        @Override
        public void update() {
            super.update();
            // showAction is an adapter field, so setShowAction affects every recharge row on its
            // next bind.
            actionView.setVisibility(showAction ? View.VISIBLE : View.GONE);
            orderNoTv.setText(model.getMchntOrderNo());
            // The order amount is followed by the gift amount in parentheses only when freeAmt is
            // above zero. With freeAmt 0 only the order amount is shown; with freeAmt 500 both
            // formatted amounts appear, the second inside parentheses.
            String orderAmtStr = StringHelp.formatMoneyFen(model.getOrderAmt())
                    + (model.getFreeAmt() > 0 ? ("(" + StringHelp.formatMoneyFen(model.getFreeAmt()) + ")") : "");
            orderAmtTv.setText(orderAmtStr);
            giftIntegralTv.setText(model.getFreePoint() + "");
            payTypeTv.setText(ConstHelps.getPayTypeStr(model.getPayType()));
            // Each space in the pay time becomes a line break, so a value of date, space, time is
            // shown on two lines.
            rechargeTimeTv.setText(model.getPayTime().replace(" ", "\n"));
            // An audit state of "08" takes precedence over the pay state. Otherwise a pay state of
            // "00" picks zhi_fu_cheng_gong, and any other value picks history_order_status_error.
            if ("08".equals(model.getAuditState()))
                //申请退款中
                orderStateTv.setText(I18nUtils.getString(R.string.tui_kuan_shen_he_zhong));
            else {
                orderStateTv.setText(I18nUtils.getString("00".equals(model.getPayState()) ? R.string.zhi_fu_cheng_gong : R.string.history_order_status_error));
            }


            // An invoice amount of zero or less shows "-" and hides the invoice-detail link.
            if (model.getInvoiceAmount() > 0) {
                invoiceAmtTv.setText(StringHelp.formatMoneyFen(model.getInvoiceAmount()));
                invoiceDetail.setVisibility(View.VISIBLE);
            } else {
                invoiceAmtTv.setText("-");
                invoiceDetail.setVisibility(View.GONE);
            }

            // When a refund exists, the refund cell shows the amount and the way of refund on two
            // lines, the refund date comes from updTime, the invoice button is hidden, and the
            // refund button is relabeled bu_da_tui_kuan_dan. Both branches set every one of these
            // views so recycled rows stay consistent.
            if (model.getRefundAmt() > 0) {
                refundAmtTv.setTextColor(Color.RED);
                refundAmtTv.setText(StringHelp.formatMoneyFen(model.getRefundAmt()) + "\n" +
                        I18nUtils.getString("CASH".equals(model.getRefundPayType()) ? R.string.xian_jin_tui_kuan : R.string.yuan_lu_tui_hui_1));
                refundDateTv.setText(model.getUpdTime().replace(" ", "\n"));
                actionInvoiceTv.setVisibility(View.GONE);
                actionRefundTv.setText(I18nUtils.getString(R.string.bu_da_tui_kuan_dan));
            } else {
                refundAmtTv.setText("-");
                refundAmtTv.setTextColor(Color.GRAY);
                refundDateTv.setText("-");
                // The invoice button stays only while the invoiced amount differs from the order
                // amount. For example, an order of 5000 invoiced for 5000 hides it, while 2000
                // invoiced keeps it visible.
                actionInvoiceTv.setVisibility(model.getInvoiceAmount() == model.getOrderAmt() ? View.GONE : View.VISIBLE);
                actionRefundTv.setText(I18nUtils.getString(R.string.refund));
            }


        }
    }

    /**
     * Row for type 5, bound to RechargeModel. It shows member identity, recharge, gift and
     * after-recharge balance amounts, and has print, invoice and invoice-detail buttons.
     */
    private class ShopRechargeViewHolder extends BaseViewHolder<RechargeModel> {

        TextView orderNoTv,
                saleNameTv,
                memberNameTv,
                phoneTv,
                cardNoTv,
                amtTv,
                giftAmtTv,
                afterAmtTv,
                payTypeTv,
                timeTv,
                billPrintTv,
                invoiceDetail,
                actionTv,
                invoiceAmtTv;

        public ShopRechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            memberNameTv = itemView.findViewById(R.id.memberNameTv);
            phoneTv = itemView.findViewById(R.id.phoneTv);
            cardNoTv = itemView.findViewById(R.id.cardNoTv);
            amtTv = itemView.findViewById(R.id.amtTv);
            giftAmtTv = itemView.findViewById(R.id.giftAmtTv);
            afterAmtTv = itemView.findViewById(R.id.afterAmtTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            billPrintTv = itemView.findViewById(R.id.invoiceBtn);
            invoiceDetail = itemView.findViewById(R.id.invoiceDetail);

            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            saleNameTv = itemView.findViewById(R.id.saleNameTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            invoiceAmtTv = itemView.findViewById(R.id.invoiceAmtTv);
            // The button is made visible here, but update then hides or shows it for each row from
            // the invoiced amount.
            billPrintTv.setVisibility(View.VISIBLE);

            amtTv.setTextColor(Color.RED);
            giftAmtTv.setTextColor(Color.RED);
            afterAmtTv.setTextColor(Color.RED);
            actionTv.setText(I18nUtils.getString(R.string.print));
            actionTv.setTextColor(Color.BLACK);
            actionTv.setBackgroundResource(R.drawable.style_round_bg);

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onPrint(model);
                    }
                }
            });
            billPrintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onInvoice(model);
                    }
                }
            });
            invoiceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onInvoiceDetail(model);
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            memberNameTv.setText(model.getMemberName());
            // Whether the number is masked depends on the adapter's isPhoneMask at bind time.
            phoneTv.setText(StringHelp.keepPhoneScreat(model.getPhone(), isPhoneMask));
            cardNoTv.setText(model.getMemberCardNo());
            String amtStr = StringHelp.formatMoneyFen(model.getOrderAmt());
            String giftAmtStr = StringHelp.formatMoneyFen(model.getFreeAmt());
            String afterAmtStr = StringHelp.formatMoneyFen(model.getBalance());

            if (model.getInvoiceAmount() > 0) {
                invoiceDetail.setVisibility(View.VISIBLE);
            } else {
                invoiceDetail.setVisibility(View.GONE);
            }
            // Unlike the type 1 row, the invoice amount is always formatted, so zero shows as a
            // formatted zero rather than "-".
            invoiceAmtTv.setText(StringHelp.formatMoneyFen(model.getInvoiceAmount()));
            // As in the type 1 row, the invoice button disappears once the invoiced amount equals
            // the order amount.
            billPrintTv.setVisibility(model.getInvoiceAmount() == model.getOrderAmt() ? View.GONE : View.VISIBLE);

            amtTv.setText(amtStr);
            giftAmtTv.setText(giftAmtStr);
            afterAmtTv.setText(afterAmtStr);
            payTypeTv.setText(ConstHelps.getPayTypeStr(model.getPayType()));
            timeTv.setText(model.getPayTime().replace(" ", "\n"));
            orderNoTv.setText(model.getMchntOrderNo());
            saleNameTv.setText(model.getPromoterName());
        }
    }

    /**
     * Row for type 2, bound to UserConsumeModel. It shows a consumption with its discount total
     * and discount ways, and a link that opens the consumption detail.
     */
    private class FeeViewHolder extends BaseViewHolder<UserConsumeModel> {

        TextView amtTv,
                feeShopTv,
                disTypeTv,
                disAmtTv,
                feeTypeTv,
                actionTv,
                payTypeTv,
                stateTv,
                timeTv;

        public FeeViewHolder(@NonNull View itemView) {
            super(itemView);
            amtTv = itemView.findViewById(R.id.amtTv);
            feeShopTv = itemView.findViewById(R.id.feeShopTv);
            disAmtTv = itemView.findViewById(R.id.disAmtTv);
            disTypeTv = itemView.findViewById(R.id.disTypeTv);
            feeTypeTv = itemView.findViewById(R.id.feeTypeTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            timeTv = itemView.findViewById(R.id.timeTv);

            amtTv.setTextColor(Color.RED);

            actionTv.setText(I18nUtils.getString(R.string.cha_kan_xiang_qing));
            actionTv.setTextColor(itemView.getResources().getColor(R.color.blue));
            actionTv.getPaint().setAntiAlias(true);
            // OR-ing the underline flag into the current flags keeps the anti-alias flag set on
            // the line above, so the text looks like a link.
            actionTv.getPaint().setFlags(actionTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onFeeDetail(model);
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            amtTv.setText(StringHelp.formatSymbolMoneyFen(model.getOrderAmt()));
            // The discount shown is the sum of both deductions. For example, a main deduction of
            // 300 plus an extra of 200 gives 500 in the amount cell.
            long money = model.getDecutAmt() + model.getDecutTypeExtraAmt();
            disAmtTv.setText(StringHelp.formatSymbolMoneyFen(money));
            //优惠方式
            {
                String disWayStr = I18nUtils.getString(R.string.wu_you_hui);
                // With a total of zero the wu_you_hui text stays. Otherwise the main deduction
                // type's label is always shown, even if that part is zero, and the extra type's
                // label is added on a second line only when the extra amount is above zero. For
                // example, 300 + 0 gives one label and 0 + 200 gives two.
                if (money > 0) {
                    disWayStr = ConstHelps.getMemberFeeDisStr(model.getDecutType());
                    String extraDisStr = model.getDecutTypeExtraAmt() <= 0 ? "" : ConstHelps.getMemberFeeDisStr(model.getDecutTypeExtra());
                    if (extraDisStr.length() > 0) {
                        disWayStr = disWayStr + "\n" + extraDisStr;
                    }
                }
                disTypeTv.setText(disWayStr);
            }

            feeTypeTv.setText(model.getconsumTypeTxt());
            feeShopTv.setText(model.getShopName());
            payTypeTv.setText(model.getPayType());
            stateTv.setText(model.getPayStateTxt());

            timeTv.setText(model.getPayTimeStr());
        }
    }

    /**
     * Row for type 4, bound to BuyLevelInfoModel. It shows a level change with its payment and
     * refund state. refundAmtTv acts as the refund button and printTv as the print button, and
     * both report to levelActionListener.
     */
    private class BuyLevelViewHolder extends BaseViewHolder<BuyLevelInfoModel> {

        TextView oldLevelTv,
                newLevelTv,
                levelNameTv,
                channelTv,
                buyShopTv,
                inShopTv,
                payAmtTv,
                payTypeTv,
                refundAmtTv,
                printTv,
                actionTv,
                timeTv;

        public BuyLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            oldLevelTv = itemView.findViewById(R.id.oldLevelTv);
            newLevelTv = itemView.findViewById(R.id.newLevelTv);
            levelNameTv = itemView.findViewById(R.id.levelNameTv);
            payAmtTv = itemView.findViewById(R.id.payAmtTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            refundAmtTv = itemView.findViewById(R.id.refundAmtTv);
            printTv = itemView.findViewById(R.id.printTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            buyShopTv = itemView.findViewById(R.id.buyShopTv);
            inShopTv = itemView.findViewById(R.id.inShopTv);
            channelTv = itemView.findViewById(R.id.channelTv);

            payAmtTv.setTextColor(Color.RED);
            actionTv.setVisibility(View.GONE);
            printTv.setVisibility(View.VISIBLE);

            // The refund-amount view is the refund trigger. update shows it only for paid rows
            // whose isCanRefund is set.
            refundAmtTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (levelActionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        levelActionListener.onRefund(model);
                    }
                }
            });
            printTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (levelActionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        levelActionListener.onPrint(model);
                    }
                }
            });

        }

        @Override
        public void update() {
            super.update();
            oldLevelTv.setText(model.getBeforeLevelValue() + "");
            newLevelTv.setText(model.getAfterLevelValue() + "");
            levelNameTv.setText(model.getAfterLevelName());
            payAmtTv.setText(StringHelp.formatMoneyFen(model.getPayAmt()));
            channelTv.setText(model.getPayChannel());
            buyShopTv.setText(model.getShopName());
            inShopTv.setText(model.getClearingShopName());
            timeTv.setText(model.getPayTime());

            //支付方式的内容用spannableStringBuilder设置颜色
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // A paid row shows yi_zhi_fu and the pay type content in default color. Otherwise
            // StringHelp.hignStr appends both lines in red, with the paid amount after
            // yi_tui_kuan_2. The refund trigger is hidden and the print label becomes
            // bu_da_tui_kuan.
            if (model.isPaySuccess()) {
                refundAmtTv.setVisibility(model.isCanRefund ? View.VISIBLE : View.GONE);
                spannableStringBuilder.append(I18nUtils.getString(R.string.yi_zhi_fu));
                spannableStringBuilder.append("\n" + model.getPayTypeSContent());
                printTv.setText(I18nUtils.getString(R.string.print));
            } else {
                StringHelp.hignStr(spannableStringBuilder, I18nUtils.getString(R.string.yi_tui_kuan_2)
                        + StringHelp.formatMoneyFen(model.getPayAmt()) + ")", Color.RED);
                StringHelp.hignStr(spannableStringBuilder, "\n" + model.getPayTypeSContent(), Color.RED);
                refundAmtTv.setVisibility(View.GONE);
                printTv.setText(I18nUtils.getString(R.string.bu_da_tui_kuan));
            }
            payTypeTv.setText(spannableStringBuilder);
        }

    }

    /**
     * Row for types 7 and 8, bound to BuyTimesCardModel. It shows a times card purchase with a
     * refund button sent to actionListener and a print button that prints directly through
     * PrintManager.
     */
    private class BuyTimeCardViewHolder extends BaseViewHolder<BuyTimesCardModel> {

        TextView memberNameTv,
                phoneTv,
                cardNoTv,
                payAmtTv,
                stateTv,
                payTypeTv,
                shopNameTv,
                cardNameTv,
                timeTv,
                actionTv,
                printTv;

        public BuyTimeCardViewHolder(@NonNull View itemView) {
            super(itemView);

            // Read once per holder at creation, so the member columns stay hidden or shown for the
            // life of the holder, whatever type is set later.
            boolean forVipCustom = type == 8;
            memberNameTv = itemView.findViewById(R.id.memberNameTv);
            phoneTv = itemView.findViewById(R.id.phoneTv);
            cardNoTv = itemView.findViewById(R.id.cardNoTv);
            payAmtTv = itemView.findViewById(R.id.payAmtTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            shopNameTv = itemView.findViewById(R.id.shopNameTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            cardNameTv = itemView.findViewById(R.id.cardNameTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            printTv = itemView.findViewById(R.id.printTv);

            memberNameTv.setVisibility(forVipCustom ? View.GONE : View.VISIBLE);
            phoneTv.setVisibility(forVipCustom ? View.GONE : View.VISIBLE);
            cardNoTv.setVisibility(forVipCustom ? View.GONE : View.VISIBLE);

            payAmtTv.setTextColor(Color.RED);
            actionTv.setText(I18nUtils.getString(R.string.refund));
            actionTv.setBackgroundResource(R.drawable.style_round_bg);
            // Hidden here, but both branches of update make it visible again. Only rows matched by
            // the hui_zong check in update hide it.
            printTv.setVisibility(View.GONE);

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onRefund(model);
                    }
                }
            });
            printTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        PrintManager.getInstance().printVipTimeCard(model);
                        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_xiao_piao_da_yin));
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            memberNameTv.setText(model.getRealName());
            cardNameTv.setText(model.getTimesCardName());

            phoneTv.setText(StringHelp.keepPhoneScreat(model.getPhone(), isPhoneMask));
            cardNoTv.setText(model.getOfflineCardNo());
            timeTv.setText(model.getPayTimeStr());
            String amt = StringHelp.formatSymbolMoneyFen(model.getPrice());
            payAmtTv.setText(amt);
            payTypeTv.setText(ConstHelps.getPayTypeStr(model.getPayType()));
            timeTv.setText(model.getPayTimeStr());
            shopNameTv.setText(model.getShopName());

            // A refunded card prints under the bu_da_tui_kuan label, and any other row under
            // print. Both labels send the same printVipTimeCard call.
            if (model.isPayRefund()) {
                printTv.setText(I18nUtils.getString(R.string.bu_da_tui_kuan));
                printTv.setVisibility(View.VISIBLE);
            } else {
                printTv.setText(I18nUtils.getString(R.string.print));
                printTv.setVisibility(View.VISIBLE);
            }
            // State text and color are opaque black for paid rows and opaque red otherwise. The
            // refund button is shown only for paid rows.
            stateTv.setText(I18nUtils.getString(model.isPaySuccess() ? R.string.yi_zhi_fu : R.string.history_order_status_error));
            stateTv.setTextColor(model.isPaySuccess() ? 0xff000000 : 0xffff0000);
            actionTv.setVisibility(model.isPaySuccess() ? View.VISIBLE : View.GONE);

            //并且门店名称为空
            if (model.getNicName().equals(I18nUtils.getString(R.string.hui_zong)) && TextUtils.isEmpty(model.getShopName())
            ) {
                // Rows whose nickname equals the hui_zong string and that have no shop name lose
                // their state text and both buttons. This runs last, so it overrides the settings
                // made above.
                stateTv.setText("");
                actionTv.setVisibility(View.GONE);
                printTv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row for type 6, bound to VipOrderProductModel. It shows one product line of an order and has
     * no buttons.
     */
    private class CustomerOrderDetailViewHolder extends BaseViewHolder<VipOrderProductModel> {

        TextView orderNoTv,

                goodNameTv,
                countTv,
                timeTv,
                attrTv,
                remarkTv,
                amtTv,
                statusTv;

        public CustomerOrderDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            amtTv = itemView.findViewById(R.id.amtTv);
            amtTv.setTextColor(Color.RED);
            goodNameTv = itemView.findViewById(R.id.goodNameTv);
            countTv = itemView.findViewById(R.id.countTv);
            attrTv = itemView.findViewById(R.id.attrTv);
            remarkTv = itemView.findViewById(R.id.remarkTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            timeTv = itemView.findViewById(R.id.timeTv);
        }

        @Override
        public void update() {
            super.update();
            // Every row shows the same adapter-level customerOrder, not a value from its own
            // model.
            orderNoTv.setText(customerOrder);
            goodNameTv.setText(model.getGoodsName());
            countTv.setText(model.getGoodsNumber() + "");
            attrTv.setText(model.getSpecDesc());
            remarkTv.setText(model.getDishCashierMemo());
            timeTv.setText(model.getCrtTm());
            amtTv.setText(StringHelp.formatMoneyFen(model.getGoodsPrice()));

            // Refunded products show history_order_status_error; all others show "-".
            statusTv.setText(model.isRefund() ? I18nUtils.getString(R.string.history_order_status_error) : "-");

        }
    }

    /**
     * Row for type 10, bound to BuyGiftPckModel. It shows a gift package purchase with a refund
     * button sent to actionListener and a print button that calls PrintManager directly.
     */
    private class BuyGiftPckViewHolder extends BaseViewHolder<BuyGiftPckModel> {

        TextView giftNameTv,
                giftNumTv,
                payTimeTv,
                payAmtTv,
                stateTv,
                payTypeTv,
                buyChannelTv,
                actionTv,
                buyShopNameTv, inShopNameTv,
                printTv;

        public BuyGiftPckViewHolder(@NonNull View itemView) {
            super(itemView);
            giftNameTv = itemView.findViewById(R.id.giftNameTv);
            giftNumTv = itemView.findViewById(R.id.giftNumTv);
            payAmtTv = itemView.findViewById(R.id.payAmtTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            printTv = itemView.findViewById(R.id.printTv);
            payTimeTv = itemView.findViewById(R.id.payTimeTv);
            buyShopNameTv = itemView.findViewById(R.id.buyShopNameTv);
            inShopNameTv = itemView.findViewById(R.id.inShopNameTv);
            buyChannelTv = itemView.findViewById(R.id.buyChannelTv);

            payAmtTv.setTextColor(Color.RED);
            actionTv.setText(I18nUtils.getString(R.string.refund));
            actionTv.setBackgroundResource(R.drawable.style_round_bg);
            printTv.setVisibility(View.VISIBLE);

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        actionListener.onRefund(model);
                    }
                }
            });
            // Printing skips the listener and goes straight to PrintManager, then shows a toast
            // that the print was started.
            printTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        PrintManager.getInstance().printGiftPck(model);
                        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_xiao_piao_da_yin));
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            giftNameTv.setText(model.getPackagesName());
            giftNumTv.setText(model.getBuyNum() + "");
            String amt = StringHelp.formatMoneyFen(model.getPayPrice());
            payAmtTv.setText(amt);
            payTypeTv.setText(model.getPayName());
            buyChannelTv.setText(ConstHelps.getOrderSourceText(model.getOrderSource()));
            payTimeTv.setText(model.getPayTimeStr());
            buyShopNameTv.setText(model.getShopName());
            inShopNameTv.setText(model.getBuyShopName());
            // Calling equals on the enum value first means a null pay state falls into the paid
            // branch instead of throwing. A refunded row shows the price in red after
            // yi_tui_kuan_2, hides the refund button, and relabels print as bu_da_tui_kuan.
            if (BuyGiftPckModel.PayState.REFUND.getValue().equals(model.getPayState())) {
                printTv.setText(I18nUtils.getString(R.string.bu_da_tui_kuan));
                stateTv.setText(I18nUtils.getString(R.string.yi_tui_kuan_2) + StringHelp.formatMoneyFen(model.getPayPrice()) + ")");
                stateTv.setTextColor(Color.RED);
                actionTv.setVisibility(View.GONE);
            } else {
                printTv.setText(I18nUtils.getString(R.string.print));
                stateTv.setText(I18nUtils.getString(R.string.yi_zhi_fu));
                stateTv.setTextColor(itemView.getResources().getColor(R.color.gray_80));
                actionTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for type 9, bound to BuyGiftCardModel. It shows a card purchase and a refund button
     * guarded by a permission check.
     */
    private class BuyGiftCardViewHolder extends BaseViewHolder<BuyGiftCardModel> {
        TextView giftCardNoTv,
                payTimeTv,
                payAmtTv,
                stateTv,
                payTypeTv,
                buyShopNameTv,
                actionTv;

        public BuyGiftCardViewHolder(@NonNull View itemView) {
            super(itemView);
            giftCardNoTv = itemView.findViewById(R.id.giftCardNoTv);
            payAmtTv = itemView.findViewById(R.id.payAmtTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            actionTv = itemView.findViewById(R.id.actionTv);
            payTimeTv = itemView.findViewById(R.id.payTimeTv);
            buyShopNameTv = itemView.findViewById(R.id.buyShopNameTv);

            payAmtTv.setTextColor(Color.RED);
            actionTv.setText(I18nUtils.getString(R.string.refund));
            actionTv.setBackgroundResource(R.drawable.style_round_bg);

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && !DoubleUtils.isFastDoubleClick()) {
                        // The refund goes to the listener, with sendMsg true and offline false,
                        // only when AppPermissionHelps.checkPermission accepts this code.
                        // Otherwise a toast reports the missing refund permission.
                        if (AppPermissionHelps.checkPermission("501308")) {
                            actionListener.onRefund(model, true, false);
                        } else {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_yong_hu_wu_tui_kuan_quan_xian_i));
                        }
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            // The card number is prefixed with li_pin_ka_1 for gift cards and hui_yuan_ka for
            // others.
            String giftCardNo = (model.isGiftCard() ? I18nUtils.getString(R.string.li_pin_ka_1) : I18nUtils.getString(R.string.hui_yuan_ka)) + model.getCardNo();
            giftCardNoTv.setText(giftCardNo);
            // payAmt arrives as a string. Null or empty becomes "0", while any text that is not a
            // whole number makes Long.parseLong throw NumberFormatException.
            String amt = StringHelp.formatMoneyFen(Long.parseLong(TextUtils.isEmpty(model.getPayAmt()) ? "0" : model.getPayAmt()));
            payAmtTv.setText(amt);
            payTypeTv.setText(model.getPayName());
            payTimeTv.setText(model.getPayTimeStr());
            buyShopNameTv.setText(model.getShopName());
            // A pay state of "99" shows the refund amount in red after yi_tui_kuan_2 and hides the
            // refund button. Any other state shows yi_zhi_fu in gray_80 with the button visible.
            if (model.getPayState().equals("99")) {
                stateTv.setText(I18nUtils.getString(R.string.yi_tui_kuan_2) + StringHelp.formatMoneyFen(model.getRefundAmt()) + ")");
                stateTv.setTextColor(Color.RED);
                actionTv.setVisibility(View.GONE);
            } else {
                stateTv.setText(I18nUtils.getString(R.string.yi_zhi_fu));
                stateTv.setTextColor(itemView.getResources().getColor(R.color.gray_80));
                actionTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Common holder that stores the bound model and its position. It is typed by the model class
     * each subclass reads in update.
     */
    public class BaseViewHolder<T extends BaseModel> extends RecyclerView.ViewHolder {
        T model;
        int index;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Stripes rows by position: even positions get R.color.tran and odd ones get
         * R.color.main_bg, so position 0 is tran and position 1 is main_bg. Every subclass calls
         * this first, before setting its own views.
         */
        public void update() {
            itemView.setBackgroundColor(itemView.getResources().getColor(index % 2 == 1 ? R.color.main_bg : R.color.tran));
        }
    }


    /**
     * Read only by RechargeViewHolder to show or hide its button group, and true until
     * setShowAction changes it.
     */
    boolean showAction = true;

    /**
     * Triggers no refresh, so the change reaches recharge rows on their next bind.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    /**
     * One listener serves several row types. The onRefund overload is chosen by the model class
     * each holder passes, and only the gift card row uses the three-argument form.
     */
    public interface OnMemberRecordActionListener {
        void onRefund(RechargeModel model);

        void onRefund(BuyTimesCardModel model);

        void onRefund(BuyGiftCardModel model, boolean sendMsg, boolean offline);

        void onRefund(BuyGiftPckModel model);

        void onPrint(RechargeModel model);

        void onInvoice(RechargeModel model);

        void onInvoiceDetail(RechargeModel model);


        void onFeeDetail(UserConsumeModel model);

    }

    /**
     * Used only by the level purchase row, for its refund and print buttons.
     */
    public interface OnMemberLevelActionListener {

        void onRefund(BuyLevelInfoModel model);

        void onPrint(BuyLevelInfoModel model);
    }
}
