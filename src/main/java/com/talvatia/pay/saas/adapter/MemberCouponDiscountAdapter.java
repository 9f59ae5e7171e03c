/*
 * Shows member discount rows in a list, in four kinds picked by the row model's type field. Type 1
 * casts the payload to MemberCouponInfo, type 2 to CouponDisDetailData, type 3 to TimesCardInfo
 * and type 4 to TimesCardDisDetailData. Types 2 and 4 use the selectable layout and all other
 * types use the plain one. getView binds each row's model to a MemberDisHolder kept in the view's
 * tag. The holder's update builds title, value and info text into span builders, highlighting
 * numbers and amounts in hignColor, then sets them on the row's views. canSelect turns on the
 * check mark and the usage details for selected rows, and onCouponListener receives presses of the
 * verify button.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.member.MemberBaseListModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.JarTextConvertUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

public class MemberCouponDiscountAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setList is called. getCount returns 0 while it is null, but getItemViewType and
     * getView index into it directly.
     */
    List<MemberBaseListModel> list;
    private Context context;
    /**
     * Read at bind time by the type 2 and type 4 renderers. setCanSelect does not refresh the
     * list, so a change shows only when rows are bound again.
     */
    boolean canSelect;

    /**
     * hignColor is the color StringHelp.hignStr gives to every highlighted piece of text in the
     * rows.
     */
    public MemberCouponDiscountAdapter(Context context, int hignColor) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hignColor = hignColor;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setList(List<MemberBaseListModel> list) {
        // The caller's list object itself is stored, not a copy, and a full refresh follows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Always null, so callers must read rows from the list passed to setList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the switch in getView: types 2 and 4 map to view type 1, and every other type
        // maps to 0. If they differ, a recycled view with the wrong layout would be handed back
        // for a row.
        switch (list.get(position).type) {
            case 2:
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        MemberBaseListModel model = list.get(index);
        MemberDisHolder holder;
        // The layout is chosen only when a new view is inflated. A convertView is reused as given,
        // since getItemViewType keeps it to the same layout.
        switch (model.type) {
            case 2:
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_member_discount_coupon_select_layout, null);
                    holder = new MemberDisHolder(convertView);
                } else {
                    holder = (MemberDisHolder) convertView.getTag();
                }
                break;
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_member_discount_coupon_layout, null);
                    holder = new MemberDisHolder(convertView);
                } else {
                    holder = (MemberDisHolder) convertView.getTag();
                }
                break;
        }
        // Both fields must be set before update, which reads model and casts its payload.
        holder.index = index;
        holder.model = model;
        holder.update();
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only as a holder for the row's views; ListView finds it
     * again through the tag set in the constructor.
     */
    private class MemberDisHolder extends RecyclerView.ViewHolder {

        int index;
        MemberBaseListModel model;
        /**
         * Only the payload field matching the current model type is reassigned in update, so the
         * others keep values from an earlier bind of this recycled view. The verify button reads
         * couponInfo, which is set only for type 1 rows.
         */
        MemberCouponInfo couponInfo;
        CouponDisDetailData disDetailData;
        TimesCardDisDetailData timesCardInfo;
        TimesCardInfo cardInfo;
        TextView titleTv;
        TextView valueTv;
        TextView infoMsgTv;
        ImageView checkIv;
        Button verityCouponBtn;

        public MemberDisHolder(View view) {
            super(view);
            // The tag lets getView find this holder again when the view comes back as convertView.
            view.setTag(this);
            titleTv = view.findViewById(R.id.titleTv);
            valueTv = view.findViewById(R.id.valueTv);
            infoMsgTv = view.findViewById(R.id.infoMsgTv);
            checkIv = view.findViewById(R.id.checkIv);
            verityCouponBtn = view.findViewById(R.id.verityCouponBtn);
            // The listener is attached only when the inflated layout has the button.
            if (verityCouponBtn != null) {
                verityCouponBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps that come too fast are dropped, so one press reaches the
                        // listener once.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        // With no listener set, the press does nothing.
                        if (onCouponListener != null) {
                            onCouponListener.onVerityCoupon(couponInfo);
                        }
                    }
                });
            }
        }

        public void update() {
            // Fresh builders on every bind, so no text carries over from a recycled row. A type
            // outside 1 to 4 leaves all three empty, which clears the title and value and hides
            // the info line.
            SpannableStringBuilder titleBui = new SpannableStringBuilder();
            SpannableStringBuilder valueBui = new SpannableStringBuilder();
            SpannableStringBuilder infoMsgBui = new SpannableStringBuilder();
            switch (model.type) {
                case 4:
                    timesCardInfo = (TimesCardDisDetailData) model.model;
                    updateTimeCardDis(titleBui, valueBui, infoMsgBui);
                    break;
                case 3:
                    cardInfo = (TimesCardInfo) model.model;
                    updateCardInfo(titleBui, valueBui, infoMsgBui);
                    break;
                case 1:
                    couponInfo = (MemberCouponInfo) model.model;
                    updateCouponInfo(titleBui, valueBui, infoMsgBui);
                    break;
                case 2:
                    disDetailData = (CouponDisDetailData) model.model;
                    updateCouponDis(titleBui, valueBui, infoMsgBui);
                    break;

            }
            titleTv.setText(titleBui);
            valueTv.setText(valueBui);
            // Type 2 rows never write to infoMsgBui, so their info line stays hidden. The other
            // three types always append an expiry line.
            if (TextUtils.isEmpty(infoMsgBui)) {
                infoMsgTv.setVisibility(View.GONE);
            } else {
                infoMsgTv.setVisibility(View.VISIBLE);
                infoMsgTv.setText(infoMsgBui);
            }
        }

        private void updateCouponDis(SpannableStringBuilder titleBui, SpannableStringBuilder valueBui, SpannableStringBuilder infoMsgBui) {
            // A row counts as selected only when selection is enabled and hasSelected is exactly
            // "1". For example, canSelect false with hasSelected "1" gives false.
            boolean isSel = canSelect && "1".equals(disDetailData.getHasSelected());
            titleBui.append(disDetailData.getCouponName());
            titleBui.append(I18nUtils.getString(R.string.gong));
            StringHelp.hignStr(titleBui, disDetailData.getTotalSum() + "", hignColor);
            if (canSelect) {
                // The unit's plural form depends on totalSum. If totalSum is 3 and the max count
                // is 2, the title reads name, gong, "3", the plural unit, "2", then zhang_22. If
                // totalSum is 1, the singular unit is used.
                titleBui.append(couponCountUnit(disDetailData.getTotalSum(), R.string.zhang_dke_yong, R.string.zhang_dke_yong_plural));
                StringHelp.hignStr(titleBui, AppCalcUtils.getCouponMaxCount(disDetailData) + "", hignColor);
                titleBui.append(I18nUtils.getString(R.string.zhang_22));
            } else {
                titleBui.append(I18nUtils.getString(R.string.zhang_22));
            }
            valueBui.append(ConstHelps.getMemberCouponTypeStr(disDetailData));
            // The separator goes in only when the coupon type text is non-empty, so a row never
            // starts with a separator.
            if (valueBui.length() > 0) {
                valueBui.append(I18nUtils.getString(R.string.coupon_stackable_separator));
            }
            valueBui.append(ConstHelps.getMemberMultiStr(disDetailData.getMultiUse()));
            if (isSel) {
                valueBui.append(I18nUtils.getString(R.string.shi_yong_7));
                StringHelp.hignStr(valueBui, disDetailData.getRequireCouponSum() + "", hignColor);
                // Here the plural choice follows getRequireCouponSum rather than the total.
                valueBui.append(couponCountUnit(disDetailData.getRequireCouponSum(), R.string.zhang_dsheng_xiao, R.string.zhang_dsheng_xiao_plural));
                StringHelp.hignStr(valueBui, disDetailData.getDisSum() + "", hignColor);
                valueBui.append(I18nUtils.getString(R.string.zhang_22));
                valueBui.append(I18nUtils.getString(R.string.ndi_kou));
                StringHelp.hignStr(valueBui, StringHelp.formatSymbolMoneyFen(disDetailData.getCouponDisAmt()), hignColor);

                // The per-coupon cap is added only for coupon type "01" with a positive
                // getMaxDisAmt. A cap of 0 adds nothing.
                if ("01".equals(disDetailData.getCouponType()) && disDetailData.getMaxDisAmt() > 0) {
                    valueBui.append(I18nUtils.getString(R.string.dan_zhang_zui_duo_ke_di));
                    StringHelp.hignStr(valueBui, StringHelp.formatSymbolMoneyFen(disDetailData.getMaxDisAmt()), hignColor);
                    valueBui.append("）");
                }
            }
            if (canSelect) {
                checkIv.setVisibility(View.VISIBLE);
                checkIv.setBackgroundResource(isSel ? R.drawable.member_box_checkbox : R.drawable.member_line_tran_round_bg);
            } else {
                // INVISIBLE keeps the icon's space, so text lines up whether or not selection is
                // on.
                checkIv.setVisibility(View.INVISIBLE);
            }
            String limitMsg = JarTextConvertUtil.convertCouponLimitUseMsg(disDetailData.getLimitUseCode(), disDetailData.getLimitUseMsg());
            // The limit reason goes on its own line, and only for rows that are not selected.
            if (!isSel && !TextUtils.isEmpty(limitMsg)) {
                valueBui.append("\n");
                StringHelp.hignStr(valueBui, limitMsg, hignColor);
            }
        }

        /**
         * Chooses plural only when the count is above 1. Counts of 0 or 1, or negative ones, take
         * the singular string.
         */
        private String couponCountUnit(long totalSum, int single, int plural) {
            return I18nUtils.getString(totalSum > 1 ? plural : single);
        }

        /**
         * Renders a type 4 row in one of two shapes. A card passing isTimeGasCard shows
         * getTotalTimes as a balance formatted with formatSymbolMoneyFen. Any other card shows a
         * count of uses, or the bu_xian text when isCardMaxCount holds. Selected rows add the
         * selected count and the deducted goods amount. Unselected count cards show getDisTimes
         * instead.
         */
        private void updateTimeCardDis(SpannableStringBuilder titleBui, SpannableStringBuilder valueBui, SpannableStringBuilder infoMsgBui) {
            boolean isSel = canSelect && "1".equals(timesCardInfo.getHasSelected());
            titleBui.append(timesCardInfo.getCardName());
            titleBui.append("（");
            if (AppCalcUtils.isTimeGasCard(timesCardInfo.getCardType())) {
                titleBui.append(I18nUtils.getString(R.string.yu_e_b));
                StringHelp.hignStr(titleBui, StringHelp.formatSymbolMoneyFen(timesCardInfo.getTotalTimes()), hignColor);
                titleBui.append("）");
                if (isSel) {
                    valueBui.append(I18nUtils.getString(R.string.ndi_kou));
                    StringHelp.hignStr(valueBui, StringHelp.formatSymbolMoneyFen(timesCardInfo.getCardDisGoodsAmt()), hignColor);
                }
            } else {
                // When isCardMaxCount is true, bu_xian is shown in place of getTotalTimes, and
                // ci_5 follows in both branches.
                if (AppCalcUtils.isCardMaxCount(timesCardInfo)) {
                    StringHelp.hignStr(titleBui, I18nUtils.getString(R.string.bu_xian), hignColor);
                    titleBui.append(I18nUtils.getString(R.string.ci_5));
                } else {
                    StringHelp.hignStr(titleBui, timesCardInfo.getTotalTimes() + "", hignColor);
                    titleBui.append(I18nUtils.getString(R.string.ci_5));
                }
                if (isSel) {
                    long selectCount = AppCalcUtils.getTimeCountSelectCount(timesCardInfo);
                    AppCalcUtils.getTimeCountMaxCount(timesCardInfo);
                    valueBui.append(I18nUtils.getString(R.string.shi_yong_5));
                    StringHelp.hignStr(valueBui, selectCount + "", hignColor);
                    valueBui.append(I18nUtils.getString(R.string.ci));
                    valueBui.append(I18nUtils.getString(R.string.ndi_kou));
                    StringHelp.hignStr(valueBui, StringHelp.formatSymbolMoneyFen(timesCardInfo.getCardDisGoodsAmt()), hignColor);
                } else {
                    valueBui.append(I18nUtils.getString(R.string.shi_yong_5));
                    StringHelp.hignStr(valueBui, timesCardInfo.getDisTimes() + "", hignColor);
                    valueBui.append(I18nUtils.getString(R.string.ci));
                }
            }

            if (canSelect) {
                checkIv.setVisibility(View.VISIBLE);
                checkIv.setBackgroundResource(isSel ? R.drawable.member_box_checkbox : R.drawable.member_line_tran_round_bg);
            } else {
                checkIv.setVisibility(View.INVISIBLE);
            }

            // Always written, so the info line is visible for every type 4 row.
            infoMsgBui.append(I18nUtils.getString(R.string.you_xiao_qi_zhi_3));
            StringHelp.hignStr(infoMsgBui, timesCardInfo.getExpTimeStr(), hignColor);
        }

        /**
         * Renders a type 1 row: the name with the count available, the coupon fee formatted from
         * fen, and the expiry line.
         */
        private void updateCouponInfo(SpannableStringBuilder titleBui, SpannableStringBuilder valueBui, SpannableStringBuilder infoMsgBui) {
            titleBui.append(couponInfo.getCouponName());
            titleBui.append(I18nUtils.getString(R.string.ke_yong));
            StringHelp.hignStr(titleBui, couponInfo.getTotalSum() + "", hignColor);
            titleBui.append(I18nUtils.getString(R.string.zhang_22));

            StringHelp.hignStr(valueBui, StringHelp.formatSymbolMoneyFen(couponInfo.getCouponFee()), hignColor);
            // The verify button shows only when AppPermissionHelps passes the action check for
            // "501307"; otherwise it is removed from layout.
            verityCouponBtn.setVisibility(AppPermissionHelps.actionCheckPermission("501307") ?
                    View.VISIBLE : View.GONE);
            infoMsgBui.append(I18nUtils.getString(R.string.you_xiao_qi_zhi_3));
            StringHelp.hignStr(infoMsgBui, couponInfo.getExpTimeStr(), hignColor);
        }

        /**
         * Renders a type 3 row and always hides the verify button. getTotalUsableTimes feeds a
         * money amount for cards passing isTimeGasCard and a count for others.
         */
        private void updateCardInfo(SpannableStringBuilder titleBui, SpannableStringBuilder valueBui, SpannableStringBuilder infoMsgBui) {
            verityCouponBtn.setVisibility(View.GONE);
            titleBui.append(cardInfo.getCardName());
            titleBui.append("（");
            if (AppCalcUtils.isTimeGasCard(cardInfo.getCardType())) {
                titleBui.append(I18nUtils.getString(R.string.yu_e_b));
                StringHelp.hignStr(titleBui, StringHelp.formatSymbolMoneyFen(cardInfo.getTotalUsableTimes().longValue()), hignColor);
                titleBui.append("）");
            } else {
                // The ke_yong prefix is added only when a real count follows. For example, a count
                // of 5 gives ke_yong, "5", ci_5, while an unlimited card gives bu_xian, ci_5.
                if (AppCalcUtils.isCardMaxCount(cardInfo)) {
                    StringHelp.hignStr(titleBui, I18nUtils.getString(R.string.bu_xian), hignColor);
                } else {
                    titleBui.append(I18nUtils.getString(R.string.ke_yong));
                    StringHelp.hignStr(titleBui, cardInfo.getTotalUsableTimes() + "", hignColor);
                }
                titleBui.append(I18nUtils.getString(R.string.ci_5));
            }
            infoMsgBui.append(I18nUtils.getString(R.string.you_xiao_qi_zhi_3));
            StringHelp.hignStr(infoMsgBui, cardInfo.getExpTimeStr(), hignColor);
        }

    }

    /**
     * Callback for the verify button on type 1 rows. It receives the couponInfo of the row last
     * bound to that holder.
     */
    public interface OnCouponListener {
        void onVerityCoupon(MemberCouponInfo couponInfo);
    }

    /**
     * May stay null, in which case verify presses are ignored.
     */
    private OnCouponListener onCouponListener;

    public void setOnCouponListener(OnCouponListener onCouponListener) {
        this.onCouponListener = onCouponListener;
    }

    int hignColor;
}
