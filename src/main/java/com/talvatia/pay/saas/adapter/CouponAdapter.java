/*
 * Shows a list of coupon records in a RecyclerView and turns taps on them into selection or
 * redemption callbacks. The showType set at construction picks one row holder for every row: a
 * selectable or redeemable coupon, a VIP level coupon, or a gift pack coupon. onBindViewHolder
 * gives each holder its model and position, then calls its update to fill its views. Taps go
 * through handleEvent, or through the redemption dialogs, to the single CheckListener. Selection
 * is kept adapter-wide in selectIndex, and every row compares its own index against it when bound.
 */
package com.talvatia.pay.saas.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.NumInputDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.model.CouponModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class CouponAdapter  extends RecyclerView.Adapter<CouponAdapter.BaseHolderView> {

    private LayoutInflater inflater;
    /**
     * Backing data; null is treated as an empty list by getItemCount and onBindViewHolder.
     */
    private List<CouponModel> mList;
    private Context mContext;
    /**
     * Position of the checked row, or -1 when none is checked; rows compare it with their own
     * index on every bind.
     */
    private int selectIndex = -1;
    /**
     * Only read by MyHolderView rows that are usable and selectable; false hides their check box
     * and removes the row click.
     */
    private boolean isCanUseConpon = true;
    /**
     * Fixed at construction: true lets usable rows be checked, false shows the redeem button on
     * them instead.
     */
    private boolean isCanSelect;
    private int showType;// 0 普通  1 vip 等级选择
    private CheckListener checkListener;
    /**
     * Layout for showType 2; onBindViewHolder also compares it with the detail layout to decide
     * whether to fill the extra detail amount view.
     */
    private int giftLayoutRes = R.layout.item_gift_pack_coupon;


    /**
     * Plain coupon rows: showType defaults to 0.
     */
    public CouponAdapter(Context mContext, boolean isCanSelect) {
        this(mContext, isCanSelect, 0);
    }
    /**
     * Delegates first, so inflater and showType are ready, then replaces the gift pack layout.
     */
    public CouponAdapter(Context mContext, boolean isCanSelect,int showType, int giftLayoutRes) {
        this(mContext, isCanSelect, showType);
        this.giftLayoutRes = giftLayoutRes;
    }
    /**
     * Needs a live Context: the inflater comes from its system service, and the holders use it for
     * colors and dialogs.
     */
    public CouponAdapter(Context mContext, boolean isCanSelect ,int showType) {
        this.mContext = mContext;
        this.isCanSelect = isCanSelect;
        this.showType = showType;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself and redraws every row; later changes to that list show only
     * after another notify.
     */
    public void setList(List<CouponModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so that exactly the row whose index equals selectIndex shows as checked
     * (none for -1).
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so it takes effect when rows are next bound, e.g. after setList or
     * setSelectIndex.
     */
    public void setCanUseConpon(boolean canUseConpon) {
        isCanUseConpon = canUseConpon;
    }

    @NonNull
    @Override
    public BaseHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row gets the same holder class. 1 builds VIP level rows, 2 builds gift pack rows
        // with giftLayoutRes, and any other value, 0 included, builds plain rows.
        switch (showType){
            case 1:
                return new VipLevelHolderView(inflater.inflate(R.layout.item_cuspon_zeng,parent,false));
            case 2:
                return new GiftPackHolderView(inflater.inflate(giftLayoutRes,parent,false));
            default:
                return new MyHolderView(inflater.inflate(R.layout.item_cuspon,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolderView holder, int position) {
        // Skips binding for a null list or an out-of-range position, leaving the recycled view as
        // it was.
        if(mList == null || position < 0 || position >= mList.size()){
            return;
        }
        // model and index must be set before update, because update and the click listeners read
        // these holder fields.
        holder.model = mList.get(position);
        holder.index = position;
        holder.update();
        // Only for the gift pack detail layout. It copies the amount text shown by update into
        // detailAmountTv. Types that blank the amount ("02", "04", "05" and unknown) fall back to
        // the formatted coupon fee instead.
        if(giftLayoutRes == R.layout.item_gift_pack_detail_coupon){
            if(holder instanceof GiftPackHolderView) {
                TextView detailAmountTv = holder.itemView.findViewById(R.id.detailAmountTv);
                CharSequence text = ((GiftPackHolderView) holder).amountTv.getText();
                detailAmountTv.setText(TextUtils.isEmpty(text) ? StringHelp.formatSymbolMoneyFen(holder.model.getCouponFee(), false) : text);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Toggles selection: tapping a new row selects it, and tapping the checked row again clears it
     * to -1. The listener hears the new value before all rows are redrawn. With no listener set,
     * taps change nothing.
     */
    public void handleEvent(int index){
        if(checkListener != null){
            if(this.selectIndex != index) {
                this.selectIndex = index;
                checkListener.itemCheckListener(index);
                setSelectIndex(index);
            }else {
                this.selectIndex = -1;
                checkListener.itemCheckListener(this.selectIndex);
                setSelectIndex(this.selectIndex);
            }
        }
    }


    /**
     * Plain coupon row. Depending on the adapter flags it can either be checked for use or
     * redeemed through the verify button.
     */
    private class MyHolderView extends BaseHolderView{

        public MyHolderView(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkRb);
            amountTv = view.findViewById(R.id.amountTv);
            cusponTxtTv = (TextView) view.findViewById(R.id.cusponTxt);
            cusponDateTv = (TextView) view.findViewById(R.id.cusponDateTv);
            cusponNameTv = (TextView) view.findViewById(R.id.cusponName);
            rlItem = view.findViewById(R.id.rlCuspon);
            noUseIv = (ImageView) view.findViewById(R.id.noUseIv);
            verifyBtn = view.findViewById(R.id.verifyBtn);
        }

        /**
         * A single listener for both the row and the verify button. It reads the holder's model
         * and index when clicked, so it always acts on whatever row the holder was last bound to.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.rlCuspon){
                    handleEvent(index);
                } else if(id == R.id.verifyBtn){
                    // Single-product coupons need only a yes/no confirmation. The amount passed on
                    // is 0, and the dialog closes whether or not the user confirmed.
                    if(model.isSingleProductCoupon()){
                        String couponName = model.getCouponName();
                        CommomDialog dialog = new CommomDialog(mContext, I18nUtils.getString(R.string.shi_fou_he_xiao_k)+couponName+"}?").setNegativeButton(I18nUtils.getString(R.string.cancel)).setPositiveButton(I18nUtils.getString(R.string.confirm));
                        dialog.setTitle(I18nUtils.getString(R.string.he_xiao_dan_pin_quan));
                        dialog.setListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if(confirm) {
                                    if (checkListener != null) {
                                        checkListener.handCoupon(index, 0, model);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Other coupons ask for a redemption amount. Only type "00" is pre-filled,
                        // with couponFee / 100, and the same value is the dialog's maximum.
                        // Integer division drops the remainder, so a fee of 1250 gives 12.
                        long amt = 0;
                        if("00".equals(model.getFavbType())){// 满减券 默认填充优惠额度
                            amt = model.getCouponFee() / 100;
                        }
                        // The cast needs mContext to be an Activity; any other Context throws
                        // ClassCastException here.
                        DialogUtils.showInputNumDialog((Activity) mContext, amt,model.getCouponFee()/ 100,null, I18nUtils.getString(R.string.qing_shu_ru_he_xiao_jin_e), true, new NumInputDialog.InputNumListener() {
                            @Override
                            public void inputCallBack(String msg) {
                                // Empty input and input that parses to zero are refused with a
                                // toast and never reach the listener. "0" and "0." are caught
                                // before parsing.
                                if (TextUtils.isEmpty(msg)) {
                                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_he_xiao_jin_e));
                                } else if("0".equals(msg) || "0.".equals(msg) || AmtHelps.strToAmt(msg).longValue() == 0){
                                    AppInfoUtils.toast(I18nUtils.getString(R.string.he_xiao_jin_e_bu_neng_wei_ling));
                                } else {
                                    if (checkListener != null) {
                                        // The text is parsed again to get the long amount handed
                                        // to handCoupon.
                                        long verifyMoney = AmtHelps.strToAmt(msg).longValue();
                                        checkListener.handCoupon(index, verifyMoney, model);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };

        @Override
        public void update() {
            // The threshold line comes from orderAmt; zero or less shows the no-threshold text.
            if(model.getOrderAmt() > 0){
                cusponTxtTv.setText(I18nUtils.getString(R.string.man)+StringHelp.formatMoneyFen(model.getOrderAmt())+I18nUtils.getString(R.string.yuan_ke_yong));
            } else {
                cusponTxtTv.setText(I18nUtils.getString(R.string.wu_men_jian));
            }
            if("00".equals(model.getFavbType())){
                amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee()));
            } else if("01".equals(model.getFavbType())){
                // The stored discount is divided by 10 before formatting, so 85 becomes 8.5.
                amountTv.setText(I18nUtils.getString(R.string.da_1)+StringHelp.formatDoubleCount(model.getDiscount() / 10d)+I18nUtils.getString(R.string.zhe_5));
            } else if("03".equals(model.getFavbType())){
                amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee()));
            } else {
                // Unknown types show no amount and "--" as the threshold, overwriting the text set
                // above.
                amountTv.setText("");
                cusponTxtTv.setText("--");
            }
            cusponNameTv.setText(model.getCouponName());
            cusponDateTv.setText(model.showUseUntilTime());

            // Checked state is reset on every bind because holders are reused across positions.
            checkBox.setChecked(selectIndex == index);
            if(model.isCanUse()){
                if(isCanSelect) {
                    // Usable and selectable: the row takes taps and shows the check box. If
                    // coupons may not be used now, the row is left inert and the check box hidden.
                    if(isCanUseConpon){
                        rlItem.setOnClickListener(onClickListener);
                        checkBox.setVisibility(View.VISIBLE);
                        verifyBtn.setVisibility(View.GONE);
                    } else {
                        rlItem.setOnClickListener(null);
                        checkBox.setVisibility(View.GONE);
                        verifyBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Not selectable: the check box gives way to the verify button, which opens
                    // the redemption dialogs.
                    checkBox.setVisibility(View.GONE);
                    verifyBtn.setVisibility(View.VISIBLE);
                    verifyBtn.setOnClickListener(onClickListener);
                }
                // Both branches set every color, the background and the enabled state, so a reused
                // holder never keeps the previous row's look.
                amountTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                noUseIv.setVisibility(View.GONE);
                cusponTxtTv.setTextColor(mContext.getResources().getColor(R.color.gray_80));
                cusponDateTv.setTextColor(mContext.getResources().getColor(R.color.red));
                rlItem.setBackgroundColor(Color.WHITE);
                rlItem.setEnabled(true);
            } else {
                // Unusable coupon: INVISIBLE keeps the check box's space so the layout does not
                // shift. The disabled row ignores taps even if a listener is still attached.
                checkBox.setVisibility(View.INVISIBLE);
                noUseIv.setVisibility(View.VISIBLE);
                rlItem.setEnabled(false);
                verifyBtn.setVisibility(View.GONE);
                cusponTxtTv.setTextColor(mContext.getResources().getColor(R.color.gray_30));
                cusponDateTv.setTextColor(mContext.getResources().getColor(R.color.gray_30));
                amountTv.setTextColor(mContext.getResources().getColor(R.color.gray_30));
                rlItem.setBackgroundColor(mContext.getResources().getColor(R.color.while_tran_20));
            }
        }
    }

    /**
     * Read-only gift pack row describing a coupon's type, value, threshold and count. It has no
     * selection and no redemption.
     */
    private class GiftPackHolderView extends BaseHolderView{

        TextView maxDiscountTv;
        TextView couponTypeTv;
        TextView countTv;
        ImageView couponIllstrateTv;
        public GiftPackHolderView(@NonNull View view) {
            super(view);
            cusponNameTv = (TextView) view.findViewById(R.id.cusponName);
            amountTv = (TextView) view.findViewById(R.id.amountTv);
            cusponTxtTv = (TextView) view.findViewById(R.id.cusponTxt);
            couponTypeTv = view.findViewById(R.id.couponTypeTv);
            countTv = view.findViewById(R.id.countTv);
            couponIllstrateTv = view.findViewById(R.id.couponIllstrateTv);
            maxDiscountTv = view.findViewById(R.id.maxDiscountTv);
        }

        @Override
        public void update() {
            // The base update does nothing; the call only keeps the override chain.
            super.update();
            // A coupon id of "kds_name" hides the row but keeps its space. Every other row is set
            // back to VISIBLE, since the holder may have been hidden before.
            if(!"kds_name".equals(model.getCouponId())) {
                itemView.setVisibility(View.VISIBLE);
                // Cleared first so that only discount coupons with a positive fee show a cap;
                // reused holders would otherwise keep an old one.
                maxDiscountTv.setText("");
                cusponNameTv.setText(model.getCouponName());
                if ("00".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.man_jian_quan));
                    amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee(), false));
                    if (model.getCreatePer() > 0) {
                        cusponTxtTv.setText(I18nUtils.getString(R.string.man) +StringHelp.formatMoneyFen(model.getCreatePer(), false)+ I18nUtils.getString(R.string.ke_yong));
                    } else {
                        cusponTxtTv.setText(I18nUtils.getString(R.string.wu_men_jian));
                    }
                } else if ("01".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.zhe_kou_quan));
                    amountTv.setText(I18nUtils.getString(R.string.da_1) + StringHelp.formatDoubleCount(model.getDiscount() / 10d) + I18nUtils.getString(R.string.zhe_5));

                    // For "01" couponFee is read as the maximum discount. A positive value adds
                    // the cap text and a threshold from createPer; zero or less shows only the
                    // no-threshold text.
                    if (model.getCouponFee() > 0) {
                        String maxFee = I18nUtils.getString(R.string.zui_duo_you_hui) + StringHelp.formatMoneyFen(model.getCouponFee(), false) + I18nUtils.getString(R.string.yuan);
                        maxDiscountTv.setText(maxFee);
                        String hasLimit = I18nUtils.getString(R.string.ren_yi_xiao_fei_ke_yong);
                        if (model.getCreatePer() > 0) {
                            hasLimit = I18nUtils.getString(R.string.man) + StringHelp.formatSymbolMoneyFen(model.getCreatePer(), false) + I18nUtils.getString(R.string.ke_yong);
                        }
                        cusponTxtTv.setText(hasLimit);
                    } else {
                        cusponTxtTv.setText(I18nUtils.getString(R.string.wu_men_jian));
                    }
                } else if ("03".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.jie_ti_quan));
                    amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee(), false));
                    // getStairInfoList must not be null, because isEmpty is called on it. An empty
                    // list keeps the default threshold text.
                    List<CouponModel.StairInfo> stairInfoList = model.getStairInfoList();
                    String hasLimit = I18nUtils.getString(R.string.ren_yi_xiao_fei_ke_yong);
                    if (!stairInfoList.isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        // Each tier gives one threshold-and-reduction phrase, with a comma after
                        // every phrase but the last. Two tiers give "phrase1,phrase2".
                        for (int i = 0; i < stairInfoList.size(); i++) {
                            CouponModel.StairInfo ladderSinInfo = stairInfoList.get(i);
                            String s = I18nUtils.getString(R.string.man) + StringHelp.formatSymbolMoneyFen(ladderSinInfo.stairCreatePer, false)
                                    + I18nUtils.getString(R.string.jian) + StringHelp.formatSymbolMoneyFen(ladderSinInfo.stairCouponFee, false);
                            if (i != stairInfoList.size() - 1) {
                                s += ",";
                            }
                            buffer.append(s);
                        }
                        hasLimit = buffer.toString();
                    }
                    cusponTxtTv.setText(hasLimit);
                } else if ("02".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.dui_huan_quan));
                    amountTv.setText("");
                    String hasLimit = I18nUtils.getString(R.string.wu_men_jian);
                    if (model.getCreatePer() > 0) {
                        hasLimit = I18nUtils.getString(R.string.man) + StringHelp.formatSymbolMoneyFen(model.getCreatePer(), false) + I18nUtils.getString(R.string.ke_yong);
                    }
                    cusponTxtTv.setText(hasLimit);
                } else if ("05".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.mai_zeng_quan));
                    amountTv.setText("");
                    String hasLimit = I18nUtils.getString(R.string.wu_men_jian);
                    if (model.getCreatePer() > 0) {
                        hasLimit = I18nUtils.getString(R.string.man) + StringHelp.formatSymbolMoneyFen(model.getCreatePer(), false) + I18nUtils.getString(R.string.ke_yong);
                    }
                    cusponTxtTv.setText(hasLimit);
                } else if ("04".equals(model.getFavbType())) {
                    couponTypeTv.setText(I18nUtils.getString(R.string.di_njian_zhe_kou_quan));
                    amountTv.setText("");
                    // The condition joins the threshold kind from thresholdType, a label, the
                    // starting count disStartNum and a unit label.
                    String condition = ConstHelps.getConpouThresholdStr(model.getThresholdType()) + I18nUtils.getString(R.string.order_print_print_time_start_text)
                            + model.getDisStartNum() + I18nUtils.getString(R.string.shift_change_sales_goods_unit);
                    String goodFav = "";
                    // subFavbType picks what follows the condition. An unlisted value leaves
                    // goodFav empty, so the name is followed only by a line break.
                    switch (model.getSubFavbType()) {
                        case "01":
                            goodFav = condition + I18nUtils.getString(R.string.dan_pin)+ StringHelp.formatDiscountStr(model.getDiscount());
                            break;
                        case "02":
                            goodFav = condition +  StringHelp.formatDiscountStr(model.getDiscount());
                            break;
                        case "03":
                            goodFav = condition + I18nUtils.getString(R.string.yi_kou_jia_b)+ StringHelp.formatSimpleSymbolFen(model.getFixedPrice());
                            break;

                    }
                    // For this type the name line also carries the condition on a second line.
                    cusponNameTv.setText(model.getCouponName() + "\n" + goodFav);
                    String hasLimit = I18nUtils.getString(R.string.wu_men_jian);
                    if (model.getCreatePer() > 0) {
                        hasLimit = I18nUtils.getString(R.string.man) + StringHelp.formatSymbolMoneyFen(model.getCreatePer(), false) + I18nUtils.getString(R.string.ke_yong);
                    }
                    cusponTxtTv.setText(hasLimit);
                } else {
                    amountTv.setText("");
                    cusponTxtTv.setText("--");
                }
                // Count label: couponNum followed by a unit string.
                countTv.setText(model.getCouponNum() + I18nUtils.getString(R.string.zhang));
                // The listener is created again on each bind and reads the holder's current model
                // when tapped. The fast-double-tap check stops a second dialog from opening.
                couponIllstrateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The dialog gets the Context through AppInfoUtils.unwrap rather than
                        // mContext directly.
                        DialogUtils.showVipCouponIllstrateDialog(AppInfoUtils.unwrap(mContext), model);
                    }
                });
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Read-only row for showType 1 that adds a coupon-type count line. It sets no click listeners
     * and never touches the check box, so these rows take no part in handleEvent.
     */
    private class VipLevelHolderView extends BaseHolderView{

        public VipLevelHolderView(@NonNull View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkRb);
            cusponNameTv = (TextView) view.findViewById(R.id.cusponName);
            amountTv = (TextView) view.findViewById(R.id.amountTv);
            cusponTxtTv = (TextView) view.findViewById(R.id.cusponTxt);
            cusponDateTv = (TextView) view.findViewById(R.id.cusponDateTv);
            rlItem = view.findViewById(R.id.rlCuspon);
            noUseIv = (ImageView) view.findViewById(R.id.noUseIv);
            cusponCount = view.findViewById(R.id.cusponCount);
            // The count view is made visible once, at creation, because this holder always uses
            // it.
            cusponCount.setVisibility(View.VISIBLE);
            verifyBtn = view.findViewById(R.id.verifyBtn);
        }

        @Override
        public void update() {
            cusponNameTv.setText(model.getCouponName());
            // The threshold here comes from createPer, not orderAmt as in plain rows.
            if(model.getCreatePer() > 0){
                cusponTxtTv.setText(I18nUtils.getString(R.string.man)+StringHelp.formatMoneyFen(model.getCreatePer())+I18nUtils.getString(R.string.yuan_ke_yong));
            } else {
                cusponTxtTv.setText(I18nUtils.getString(R.string.wu_men_jian));
            }
            // The default is set before the switch, so any couponType not listed, "00" included,
            // shows the built-in text.
            String couponTypeName = I18nUtils.getString(R.string.xi_tong_nei_zhi_you_hui_quan);
            switch (model.getCouponType()){
                case "00":
                    couponTypeName = I18nUtils.getString(R.string.xi_tong_nei_zhi_you_hui_quan);
                    break;
                case "01":
                    couponTypeName = I18nUtils.getString(R.string.yong_hu_chuang_jian_you_hui_quan);
                    break;
                case "02":
                    couponTypeName = I18nUtils.getString(R.string.xin_yong_hu_quan);
                    break;
                case "03":
                    couponTypeName = I18nUtils.getString(R.string.pu_tong_man_jian_quan);
                    break;
                case "04":
                    couponTypeName = I18nUtils.getString(R.string.wei_xin_ka_quan);
                    break;
                case "05":
                    couponTypeName = I18nUtils.getString(R.string.wei_xin_shang_jia_quan);
                    break;
            }
            // A tab separates the type name from the count, e.g. "name\tx3" for three coupons.
            cusponCount.setText(couponTypeName+"\tx"+model.getCouponNum());
            if("00".equals(model.getFavbType())){
                amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee()));
            } else if("01".equals(model.getFavbType())){
                // Unlike plain rows, the raw discount goes to formatDiscountStr without dividing
                // by 10.
                amountTv.setText(I18nUtils.getString(R.string.da_1)+StringHelp.formatDiscountStr(model.getDiscount()));
            } else if("03".equals(model.getFavbType())){
                amountTv.setText(StringHelp.formatSymbolMoneyFen(model.getCouponFee()));
            } else {
                amountTv.setText("");
                cusponTxtTv.setText("--");
            }
            // The date view is hidden in this layout but its text is still kept up to date.
            cusponDateTv.setVisibility(View.GONE);
            cusponDateTv.setText(model.showUseUntilTime());
        }
    }

    /**
     * Shared holder: it has slots for every view any row type uses. Each subclass fills only the
     * ones its layout has, and the rest stay null. Code must therefore use only the views its own
     * holder sets.
     */
    public class BaseHolderView extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView cusponNameTv;
        public TextView amountTv;
        public TextView cusponTxtTv;
        public TextView cusponDateTv;
        public TextView cusponCount;
        public View rlItem;
        public ImageView noUseIv;
        public TextView verifyBtn;
        /**
         * Set by onBindViewHolder just before update; it stays null until the first bind.
         */
        protected CouponModel model;
        protected int index = 0;

        /**
         * Tags the item view with its holder so code that only has the view can get the holder
         * back.
         */
        public BaseHolderView(@NonNull View view) {
            super(view);
            view.setTag(this);
        }

        /**
         * Subclasses override this to fill their views from model and index.
         */
        public void update(){

        }
    }

    /**
     * Callbacks for row actions. itemCheckListener gets the newly selected index or -1 when
     * cleared. handCoupon gets the row index, the redemption amount (0 for a confirmed
     * single-product coupon) and the coupon.
     */
    public interface CheckListener{
        void itemCheckListener(int index);
        void handCoupon(int index, long money, CouponModel couponModel);
    }

    /**
     * Without a listener, row taps do not change the selection and redemptions are dropped after
     * input.
     */
    public void setCheckListener(CheckListener checkListener){
        this.checkListener = checkListener;
    }

}
