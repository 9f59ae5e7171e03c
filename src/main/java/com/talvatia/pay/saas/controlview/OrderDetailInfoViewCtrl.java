/*
 * Fills an order detail screen made of two list views, each with a header. The left list shows the
 * order header fields and then labelled sections: delivery, order info, member, credit, amounts,
 * fees, surcharges, taxes, discounts, payment and coupon checks. The right list shows product rows
 * and sets a total amount and an item count. Callers set optional parts (list ids, group-order
 * text view, scan-pay listener) before initView, which builds the headers, binds the two
 * long-lived row lists to their adapters and blanks everything through clear. setListModel fills
 * only the header fields, while setDetailModel calls it and then rebuilds both row lists in a
 * fixed section order before notifying the adapters.
 */
package com.talvatia.pay.saas.controlview;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.TxtListModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Must have initView run before clear, setListModel or setDetailModel, because those dereference
 * the header text views that initView looks up.
 */
public class OrderDetailInfoViewCtrl extends BaseCtrlView{
    /**
     * Header text views found in initView; orderSiNoTv is null-checked everywhere it is used, so
     * the header layout may leave it out.
     */
    private TextView orderNoTv,stateTv,createTimeTv,payTimeTv;
    /**
     * groupOrderTv is set only through setGroupOrderTv and stays null otherwise, in which case
     * group-order text is skipped everywhere.
     */
    private TextView productCountTv,totalAmtTv,groupOrderTv,orderSiNoTv;
    private TxtListAdapter leftAdapter,rightAdapter;
    private OrderModel orderDetailModel;
    private ListView leftListView,rightListView;
    /**
     * Default view ids, read only inside initView, so setListViewIds must be called before
     * initView to take effect.
     */
    private int leftListViewId = R.id.leftListView;
    private int rightListViewId = R.id.rightListView;

    /**
     * Row lists are final and are cleared and refilled in place, with adapter notification after
     * each rebuild; the left and right add helpers append to them in call order, so call order
     * equals on-screen row order.
     */
    private final List<TxtListModel> leftDataList = new LinkedList<>();
    private final List<TxtListModel> rightDataList = new LinkedList<>();

    /**
     * Read only once in initView; assigning a listener after initView does not reach the scan-pay
     * button.
     */
    private View.OnClickListener scanPayClickListener;

    public OrderDetailInfoViewCtrl() {
    }

    /**
     * Has effect only before initView, which is the only reader of these ids.
     */
    public void setListViewIds(int leftListViewId,int rightListViewId){
        this.leftListViewId = leftListViewId;
        this.rightListViewId = rightListViewId;
    }

    /**
     * Optional target for group-order hints; leaving it unset makes clear, setListModel and
     * updateGroupOrderInfo skip it.
     */
    public void setGroupOrderTv(TextView groupOrderTv) {
        this.groupOrderTv = groupOrderTv;
    }

    /**
     * Has to be set before initView, because the button gets its listener only there and only when
     * this is non-null.
     */
    public void setScanPayClickListener(View.OnClickListener scanPayClickListener) {
        this.scanPayClickListener = scanPayClickListener;
    }

    /**
     * Each header is inflated with the list as parent but not attached, then added as a list
     * header, so the order fields and product summary scroll with their rows. Headers are added
     * before setAdapter, which older platform versions require. The adapters get the shared lists,
     * and the closing clear call puts every field into its blank or "-" placeholder state.
     */
    @Override
    public void initView() {
        leftListView = findViewById(leftListViewId);
        View headView = LayoutInflater.from(context).inflate(R.layout.view_order_info_header_layout,leftListView,false);
        leftListView.addHeaderView(headView);
        leftAdapter = new TxtListAdapter(context);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setDataList(leftDataList);

        orderNoTv = headView.findViewById(R.id.orderNoTv);
        orderSiNoTv = headView.findViewById(R.id.orderSiNoTv);
        stateTv = headView.findViewById(R.id.stateTv);
        createTimeTv = headView.findViewById(R.id.createTimeTv);
        payTimeTv = headView.findViewById(R.id.payTimeTv);

        View scanPayBtn = headView.findViewById(R.id.scanPayBtn);
        // The click listener is attached only when one was supplied beforehand; otherwise the
        // button keeps no listener from this class.
        if(scanPayClickListener!=null){
            scanPayBtn.setOnClickListener(scanPayClickListener);
        }

        rightListView = findViewById(rightListViewId);
        View rightheadView = LayoutInflater.from(context).inflate(R.layout.view_order_product_header_layout,rightListView,false);
        rightListView.addHeaderView(rightheadView);
        rightAdapter = new TxtListAdapter(context);
        rightListView.setAdapter(rightAdapter);
        rightAdapter.setDataList(rightDataList);

        productCountTv = rightheadView.findViewById(R.id.productCountTv);
        totalAmtTv = rightheadView.findViewById(R.id.totalAmtTv);

        // Starts with an empty display; clear also discards any stored detail model.
        clear();
    }

    /**
     * Resets the whole view: drops the stored detail model, blanks the header texts, shows "-" for
     * the product total and count, and empties both row lists through clearDetailList so the
     * adapters redraw empty.
     */
    public void clear(){
        orderDetailModel = null;
        orderNoTv.setText("");
        stateTv.setText("");
        createTimeTv.setText("");
        payTimeTv.setText("");

        totalAmtTv.setText("-");
        productCountTv.setText("-");
        if(groupOrderTv!=null){
            groupOrderTv.setText("");
        }
        if(orderSiNoTv!=null){
            orderSiNoTv.setText("");
        }

        clearDetailList();
    }

    /**
     * Fills only the header text views from a list-level order. A null order falls back to clear.
     * When hasDetailList is false, the product totals, group text and both row lists are also
     * wiped, so a previous order's details never stay under a new header; the stored
     * orderDetailModel field is left as it was.
     */
    public void setListModel(OrderModel orderListModel,boolean hasDetailList){
        if(orderListModel == null){
            clear();
            return;
        }
        if(orderSiNoTv!=null){
            // The serial-number text is blanked first so an order without ticket info does not
            // keep the last order's number; the view shows only when SettingConst.isCountryPH is
            // set.
            orderSiNoTv.setText("");
            orderSiNoTv.setVisibility(SettingConst.isCountryPH ? View.VISIBLE : View.GONE);
            if (orderListModel.getTicketInfo()!=null&&orderListModel.getTicketInfo().getSerNo()!=null){
                orderSiNoTv.setText(I18nUtils.getString(R.string.vat_invoice_b)+orderListModel.getTicketInfo().getSerNo());
            }
        }
        // Shows the order number with its label when isVaildOrderNo is true; otherwise it shows
        // the third-party number under the other label.
        orderNoTv.setText(orderListModel.isVaildOrderNo()?I18nUtils.getString(R.string.ding_dan_hao_b)+orderListModel.getOrderNo():I18nUtils.getString(R.string.liu_shui_hao_b)+orderListModel.getThirdOrderNo());
        stateTv.setText(ConstHelps.getOrderStatusTx(orderListModel));
        createTimeTv.setText(I18nUtils.getString(R.string.day_order_activity_create_time)+ CalendarUtils.formatDisplayDate(orderListModel.getCrtTmStr()));
        payTimeTv.setText(I18nUtils.getString(R.string.day_order_update_time)+ CalendarUtils.formatDisplayDate(orderListModel.getRecUpdTm()));

        // With hasDetailList true, as passed from setDetailModel, this block is skipped so the
        // rows being rebuilt are not cleared.
        if(!hasDetailList){//清空详情
            totalAmtTv.setText("-");
            productCountTv.setText("-");
            if(groupOrderTv!=null){
                groupOrderTv.setText("");
            }
            clearDetailList();
        }

    }

    /**
     * Needs both the list-level and the detail-level order, and falls back to clear if either is
     * null. Rows are cleared before anything is added, the header is filled with hasDetailList
     * true so it leaves the lists alone, then the group text, left sections and right products are
     * built. The adapters are notified once at the end, after every row is in place.
     */
    public void setDetailModel(OrderModel listModel,OrderModel orderDetailModel){
        if(listModel == null || orderDetailModel == null){
            clear();
            return;
        }
        this.orderDetailModel = orderDetailModel;

        leftDataList.clear();
        rightDataList.clear();

        //1.列表信息
        setListModel(listModel,true);

        //2.拼单信息
        updateGroupOrderInfo(this.orderDetailModel);

        //3.左侧详情
        addLeftInfo(this.orderDetailModel);
        // Besides filling the right rows, this also writes the real total amount and item count
        // over the "-" placeholders.
        addRightInfo(this.orderDetailModel);

        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Empties both row lists and notifies the adapters; the null checks let it run before the
     * adapters exist.
     */
    private void clearDetailList(){
        leftDataList.clear();
        rightDataList.clear();

        if(leftAdapter!=null){
            leftAdapter.notifyDataSetChanged();
        }
        if(rightAdapter!=null){
            rightAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Writes a group-order hint from the group meal code: a parent order gets the code followed by
     * one message, and a child order gets the code between two message parts. Any other order gets
     * an empty string, which also overwrites a previous order's hint. It does nothing when no
     * group text view was set.
     */
    private void updateGroupOrderInfo(OrderModel detailModel){
        if(groupOrderTv == null){
            return;
        }

        String orderNum = detailModel.getGroupOneMealCode();

        String groupOrderInfo = "";
        if(detailModel.isGroupParent()){
            groupOrderInfo = orderNum+I18nUtils.getString(R.string.suo_you_pin_dan_xu_tong_shi_jie_dan_chu_can_da_bao);
        }else if(detailModel.isGroupChild()){
            groupOrderInfo=I18nUtils.getString(R.string.qing_zai)+orderNum+I18nUtils.getString(R.string.shang_jin_xing_jie_dan_gchu_can_gpei_song_gtui_dan_deng_cao_zuo);
        }

        groupOrderTv.setText(groupOrderInfo);
    }

    /**
     * Appends the left-side sections in a fixed order. Delivery orders (isCellOrder) first get
     * customer and delivery sections, then come order info, member, credit, amount, other fees,
     * surcharges, taxes, discounts, payment and coupon-check sections. Titles come from
     * newTitleModel and label/value rows from newLeftRightModel. Most rows appear only when their
     * value is non-empty or positive.
     */
    private void addLeftInfo(OrderModel orderDetailModel){
        if(orderDetailModel.isCellOrder()){//配送详情
            // The customer section, including its title, is added only when address info exists;
            // name and phone share one value, split by two tabs.
            if(orderDetailModel.getOrderAddressInfo()!=null){
                leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.gu_ke_xin_xi)));
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.gu_ke_xin_xi),orderDetailModel.getOrderAddressInfo().getContacterName()+"\t\t"+orderDetailModel.getOrderAddressInfo().getPhone(),false));
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.shou_huo_di_zhi),orderDetailModel.getAddress(),false));
            }

            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.pei_song_xin_xi)));
            String expressCompany = ConstHelps.getExpressCompanyStr(orderDetailModel.getExpressCompany());
            // The delivery company row is skipped when the company code maps to an empty string.
            if(!TextUtils.isEmpty(expressCompany)){
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.pei_song_gong_si),expressCompany,false));
            }
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.pei_song_zhuang_tai), ConstHelps.getCellStatusTx(orderDetailModel),false));
            if(orderDetailModel.getOrderCourierInfo()!=null){
                // The courier row appears if either the name or the mobile is non-empty, formatted
                // as name(mobile).
                if(!TextUtils.isEmpty(orderDetailModel.getOrderCourierInfo().getCourier())||!TextUtils.isEmpty(orderDetailModel.getOrderCourierInfo().getCourierMobile())){
                    String courier = orderDetailModel.getOrderCourierInfo().getCourier()+"("+orderDetailModel.getOrderCourierInfo().getCourierMobile()+")";
                    leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.kuai_di_yuan_xin_xi),courier,false));
                }
            }
        }
        leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.ding_dan_xin_xi)));
        leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.zhi_fu_he_ji),StringHelp.formatSymbolMoneyFen(orderDetailModel.getPayAmt()),false));
        leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.qu_dao_lei_xing), ConstHelps.getChannelTypeStr(orderDetailModel.getChannelType()),false));

        // getMealTm gives a label at index 0 and a raw time at index 1, which is formatted here; a
        // null result adds no row.
        String[] otherTimeStrArray = OrderUtils.getMealTm(orderDetailModel, I18nUtils.getCurrentLocale());
        if(otherTimeStrArray!=null){
            leftDataList.add(TxtListModel.newLeftRightModel(otherTimeStrArray[0],CalendarUtils.formatDisplayDate(otherTimeStrArray[1]),true));
        }

        if(!TextUtils.isEmpty(orderDetailModel.getThirdOrderNo())){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.serial_number),orderDetailModel.getThirdOrderNo(),false));
        }
        if(!TextUtils.isEmpty(orderDetailModel.getTableTermName())){
            if (orderDetailModel.isUnionTable()) {
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.lian_tai_xin_xi),ConstHelps.getUnionTableStr(orderDetailModel),false));
            } else {
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.zhuo_tai_hao),orderDetailModel.getTableTermName(),false));
            }
        }
        // The guest count shows only when it is positive and the logged-in user is not a retail
        // business.
        if(orderDetailModel.getGuestsCount()>0&& !LoginCtrl.getInstance().getUserModel().isRetailBusi()){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.jiu_can_ren_shu),orderDetailModel.getGuestsCount()+"",false));
        }

        if(!TextUtils.isEmpty(orderDetailModel.getOpenCashierId())){
            // Resolves the opening cashier's name from the stored id; appending an empty string
            // turns the result into text.
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.kai_tai_ren),DeskActionWorkManager.getInstance().getDishCashierName(orderDetailModel.getOpenCashierId())+"",false));
        }

        if(!TextUtils.isEmpty(orderDetailModel.getContactMobile())){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.xia_dan_shou_ji_hao),orderDetailModel.getContactMobile()+"",false));
        }
        if(!TextUtils.isEmpty(orderDetailModel.getUserMemo())){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.remake),orderDetailModel.getUserMemo()+"",false));
        }

        //会员信息
        List<TxtListModel> memberList = new ArrayList<>();
        if(!TextUtils.isEmpty(orderDetailModel.getMemberNickName())){
            memberList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hui_yuan_ni_cheng),orderDetailModel.getMemberNickName(),false));
        }
        if(!TextUtils.isEmpty(orderDetailModel.getMemberPhone())){
            memberList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hui_yuan_shou_ji_hao),orderDetailModel.getMemberPhone(),false));
        }
        if(!memberList.isEmpty()){
            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.hui_yuan_xin_xi)));
            leftDataList.addAll(memberList);
        }

        // Credit orders get their own section with the account memo as its single row.
        if(orderDetailModel.isCreditOrder()){
            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.gua_zhang_xin_xi)));
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.gua_zhang_ren_xin_xi),orderDetailModel.getAccountMemo(),true));
        }

        leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.ding_dan_jin_e)));
        // The expected income row appears only for a positive amount.
        if (orderDetailModel.getThirdMchntIncome()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.ben_dan_yu_ji_shou_ru), StringHelp.formatSymbolMoneyFen(orderDetailModel.getThirdMchntIncome()),true));
        }
        //押金
        if(orderDetailModel.getDepositModel()!=null){
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append(StringHelp.formatSymbolMoneyFen(orderDetailModel.getDepositModel().getTotalDisAmt()));
            if(orderDetailModel.getDepositModel().getGoodsTotalRefundAmt()>0){
                StringHelp.hignStr(content,I18nUtils.getString(R.string.yi_tui)+ StringHelp.formatSymbolMoneyFen(orderDetailModel.getDepositModel().getGoodsTotalRefundAmt()) + "）", Color.RED);
            }
            leftDataList.add(TxtListModel.newLeftRightModel("押金",content,true));
        }

        // The original amount adds back the tax-inclusive relief and the REG.Disc.TRANS amount to
        // the order amount; for example 9500 + 300 + 200 passes 10000 to formatSymbolMoneyFen.
        // Those two amounts are then listed again as signed discount rows further down.
        leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.yuan_dan_jin_e),StringHelp.formatSymbolMoneyFen(orderDetailModel.getOrderDisAmt()+orderDetailModel.totalFreeTaxAmt+orderDetailModel.regDiscTransAmt),true));

        // Fee rows are collected first so the fee title is added only when at least one fee is
        // positive.
        List<TxtListModel> otherList = new LinkedList<>();
        if(orderDetailModel.serviceFree>0){
            otherList.add(TxtListModel.newLeftRightModel(SettingConst.ProductConstName.PRODUCT_SERVER_FEE,StringHelp.formatSymbolMoneyFen(orderDetailModel.serviceFree),true));
        }
        if(orderDetailModel.getServiceTipFeeAmt()>0){
            otherList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.xiao_fei),StringHelp.formatSymbolMoneyFen(orderDetailModel.getServiceTipFeeAmt()),true));
        }
        if(orderDetailModel.getPtFeeAmt()>0){
            otherList.add(TxtListModel.newLeftRightModel("平台费用",StringHelp.formatSymbolMoneyFen(orderDetailModel.getPtFeeAmt()),true));

        }
        if (orderDetailModel.getExpressAmt()>0){
            otherList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.yun_fei), StringHelp.formatSymbolMoneyFen(orderDetailModel.getExpressAmt()),true));
        }
        if(!otherList.isEmpty()){
            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.qi_ta)));
            leftDataList.addAll(otherList);
        }
        //附加费详情
        addSurchargeInfo(orderDetailModel);
        //税详情
        addTaxInfo(orderDetailModel);
        // The discount title is always added, even when no discount row follows it.
        leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.ding_dan_you_hui)));
        //-单品优惠
        if(orderDetailModel.getSingleGoodsDisAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.dan_pin_you_hui), StringHelp.formatSymbolMoneyFen(orderDetailModel.getSingleGoodsDisAmt()),true));
        }

        if(orderDetailModel.getPlatHongBao()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hong_bao_you_hui), (orderDetailModel.getPlatHongBao()<0?"+":"-") + StringHelp.formatSymbolMoneyFen(Math.abs(orderDetailModel.getPlatHongBao())),true));
        }
        //-全单立减
        if(orderDetailModel.getFullOrderDisAmt()!=0){
            leftDataList.add(TxtListModel.newLeftRightModel(orderDetailModel.getCashierDisName(),(orderDetailModel.getFullOrderDisAmt()<0?"+":"-") + StringHelp.formatSymbolMoneyFen(Math.abs(orderDetailModel.getFullOrderDisAmt())),true));
        }

        //-优惠券优惠
        if(orderDetailModel.getCouponAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.you_hui_quan_you_hui), StringHelp.formatSymbolMoneyFen(orderDetailModel.getCouponAmt()),true));
        }

        // safeList turns a null detail list into an empty one so the size check below still works.
        List<OrderProductModel> goodList = safeList(orderDetailModel.getDetailList());
        // -会员价  04
        //判断有没有兑物
        if("04".equals(orderDetailModel.getDiscountType())&&(orderDetailModel.getMemberPriceDisAmt()>0||orderDetailModel.getMemberPoints()>0)){
            if(goodList.size()==1&&goodList.get(0).getThirdDetailNo().startsWith("WJFDW")){
                //兑物 WJFDW
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.ji_fen_dui_wu), StringHelp.formatSymbolMoneyFen(orderDetailModel.getMemberPriceDisAmt()),true));
            }else{
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hui_yuan_jia_you_hui),StringHelp.formatSymbolMoneyFen(orderDetailModel.getMemberPriceDisAmt())+ (orderDetailModel.getMemberPoints()>0? I18nUtils.getString(R.string.hji_fen)+orderDetailModel.getMemberPoints():"" ),true));
            }

        }
        // -会员活动优惠
        if(orderDetailModel.getMemberDayDisAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hui_yuan_huo_dong_you_hui),StringHelp.formatSymbolMoneyFen(orderDetailModel.getMemberDayDisAmt()),true));
        }
        // -会员等级优惠
        if(orderDetailModel.getMemberLevelDisAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui),StringHelp.formatSymbolMoneyFen(orderDetailModel.getMemberLevelDisAmt()),true));
        }
        // -积分优惠
        if(orderDetailModel.getIntegralDeductionAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.ji_fen_you_hui),StringHelp.formatSymbolMoneyFen(orderDetailModel.getIntegralDeductionAmt()),true));
        }
        // -次卡优惠
        if(orderDetailModel.getTimesCardDisAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.ci_ka_you_hui),(orderDetailModel.getTimesCardDisAmt()<0?"+":"-")+StringHelp.formatSymbolMoneyFen(Math.abs(orderDetailModel.getTimesCardDisAmt())),true));
        }
       // -销账优惠
        if(orderDetailModel.getChargeOffDisAmt()>0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.xiao_zhang_you_hui),StringHelp.formatSymbolMoneyFen(orderDetailModel.getChargeOffDisAmt()),true));
        }
        //VAT 加内税减免
        if(orderDetailModel.totalFreeTaxAmt!=0){
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.jia_nei_shui_jian_mian),(orderDetailModel.totalFreeTaxAmt<0?"+":"-")+StringHelp.formatSymbolMoneyFen(Math.abs(orderDetailModel.totalFreeTaxAmt)),true));
        }

        //REG.Disc.TRANS 折扣
        if(orderDetailModel.regDiscTransAmt!=0){
            leftDataList.add(TxtListModel.newLeftRightModel("REG.Disc.TRANS",(orderDetailModel.regDiscTransAmt<0?"+":"-")+StringHelp.formatSymbolMoneyFen(Math.abs(orderDetailModel.regDiscTransAmt)),true));
        }

        // Payment and coupon-check sections come last, so they always follow the discount rows.
        addPayInfo(orderDetailModel);

        //验券信息
        addGroupPayInfo(orderDetailModel);

    }

    /**
     * Does nothing when there are no surcharge products. The title row is added with empty text
     * first so it sits above its items, and its text is set after the loop once the sum is known.
     * This works because the list holds that same model object. For example, surcharges of 300 and
     * 200 give the title the label, a tab and 500 formatted.
     */
    private void addSurchargeInfo(OrderModel orderDetailModel){
        if(orderDetailModel.getSurchargeProductList()==null||orderDetailModel.getSurchargeProductList().isEmpty()){
            return;
        }
        TxtListModel titleM = TxtListModel.newTitleModel("");
        leftDataList.add(titleM);

        long taxAmt = 0;
        for (OrderProductModel usageFeeModel : orderDetailModel.getSurchargeProductList()) {
            taxAmt+=usageFeeModel.getGoodsPrice();
            leftDataList.add(TxtListModel.newLeftRightModel(usageFeeModel.getGoodsName(), StringHelp.formatSymbolMoneyFen(usageFeeModel.getGoodsPrice()),true));
        }
        titleM.title = I18nUtils.getString(R.string.fu_jia_fei)+"\t"+ StringHelp.formatSymbolMoneyFen(taxAmt);
    }

    /**
     * Adds a tax section for each entry in the tax map, in the map's iteration order, and gives
     * the title the summed tax amount in the same way as the surcharge section. Each row is
     * labelled with the bracketed tax-free type text followed by the tax type name.
     */
    private void addTaxInfo(OrderModel orderDetailModel){
        if(orderDetailModel.getOrderTaxInfoMap()==null||orderDetailModel.getOrderTaxInfoMap().isEmpty()){
            return;
        }
        TxtListModel titleM = TxtListModel.newTitleModel("");
        leftDataList.add(titleM);

        long taxAmt = 0;
        for (OrderTaxInfoModel orderTaxInfoModel : orderDetailModel.getOrderTaxInfoMap().values()) {
            taxAmt+=orderTaxInfoModel.getTaxAmount();

            String taxType = "["+ ConstHelps.getTaxFreeTypeStr(orderTaxInfoModel.getTaxType())+"]"+orderTaxInfoModel.getTaxTypeName();
            // Tax-out entries with a non-negative pre-tax amount show the working, as pre-tax
            // amount * rate% = tax amount. Entries with a negative pre-tax amount, and all tax-in
            // entries, show only the tax amount.
            if(orderTaxInfoModel.isTaxOut()){
                String value = orderTaxInfoModel.getPreTaxAmt()>=0?StringHelp.formatSymbolMoneyFen(orderTaxInfoModel.getPreTaxAmt())+" * "+StringHelp.formatDoubleCount(orderTaxInfoModel.getTaxRate())+"% = "+StringHelp.formatSymbolMoneyFen(orderTaxInfoModel.getTaxAmount()):StringHelp.formatSymbolMoneyFen(orderTaxInfoModel.getTaxAmount());
                leftDataList.add(TxtListModel.newLeftRightModel(taxType, value,true));
            }else{
                leftDataList.add(TxtListModel.newLeftRightModel(taxType, StringHelp.formatSymbolMoneyFen(orderTaxInfoModel.getTaxAmount()),true));
            }

        }
        titleM.title = I18nUtils.getString(R.string.shui_fei)+"\t"+ StringHelp.formatSymbolMoneyFen(taxAmt);
    }
    /**
     * Picks one payment layout. A payable order (isCanPay, checked first) shows any partial
     * payment records and then the amount still due. A cancelled order shows the cancel time,
     * taken from the record update time, and the reason. Any other order shows an optional refund
     * section, then the paid section.
     */
    private void addPayInfo(OrderModel orderDetailModel){

        if(orderDetailModel.isCanPay()){
            if(safeList(orderDetailModel.getPayRecordList()).size()>0){
                leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.bu_fen_zhi_fu_xin_xi)));
                addPayList(orderDetailModel);
            }

            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.zhi_fu_xin_xi)));
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.day_order_receive_wait_pay),StringHelp.formatSymbolMoneyFen(orderDetailModel.getPayAmt()),true));

        }else if(orderDetailModel.isCancelOrder()){
            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.qu_xiao_xin_xi)));
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.qu_xiao_shi_jian),CalendarUtils.formatDisplayDate(orderDetailModel.getRecUpdTm()),false));
            leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.qu_xiao_yuan_yin),orderDetailModel.getOrderCancelReason(),false));

        }else{
            if(orderDetailModel.isRefundOrder()){
                leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.tui_kuan_xin_xi)));
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.tui_kuan_shi_jian),CalendarUtils.formatDisplayDate(orderDetailModel.getRefundTm()),false));
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.tui_kuan_yuan_yin),orderDetailModel.getOrderCancelReason(),false));
                // The refund amount is negated before formatting so it reads as money going out.
                leftDataList.add(TxtListModel.newLeftRightModel(I18nUtils.getString(R.string.tui_kuan_jin_e),StringHelp.formatSymbolMoneyFen(-orderDetailModel.getRefundAmt()),true));
            }
            leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.yi_zhi_fu_xin_xi)));
            // Paid details use the payment records when there are any; otherwise they are rebuilt
            // from the order's main and extra pay types.
            if (safeList(orderDetailModel.getPayRecordList()).size()>0){
                addPayList(orderDetailModel);
            }else{
                // The main payment gets what is left after the extra payment; for example payAmt
                // 5000 with payAmtExtra 1200 gives a main row of 3800 and an extra row of 1200.
                // Both rows use the same pay time.
                long directPayAmt = orderDetailModel.getPayAmt()-orderDetailModel.getPayAmtExtra();
                //主支付方式
                leftDataList.add(TxtListModel.newLeftCenterRightModel(DBConstHelps.getPayTypeStr(orderDetailModel.getPayType(), orderDetailModel.getChannelType()), CalendarUtils.formatDisplayDate(orderDetailModel.getPayTm()), StringHelp.formatSymbolMoneyFen(directPayAmt),false));
                //附加支付方式
                if(orderDetailModel.getPayAmtExtra()>0){
                    leftDataList.add(TxtListModel.newLeftCenterRightModel(DBConstHelps.getPayTypeStr(orderDetailModel.getPayTypeExtra(), orderDetailModel.getChannelType()), CalendarUtils.formatDisplayDate(orderDetailModel.getPayTm()), StringHelp.formatSymbolMoneyFen(orderDetailModel.getPayAmtExtra()),false));
                }

            }

        }


    }
    /**
     * Adds one row per coupon-check record, with the discount name and "x" plus its count. The
     * coupon id, when present, goes into the row's info field instead of a separate row. No
     * section appears when the map is null or empty.
     */
    private void addGroupPayInfo(OrderModel orderDetailModel){
        if(orderDetailModel.getGroupUuidPayMap()==null||orderDetailModel.getGroupUuidPayMap().isEmpty()){
            return;
        }
        leftDataList.add(TxtListModel.newTitleModel(I18nUtils.getString(R.string.yan_quan_xin_xi)));
        for(GroupPayModel groupPayModel : orderDetailModel.getGroupUuidPayMap().values()){
            TxtListModel model = TxtListModel.newLeftRightModel(groupPayModel.getCashierDiscountName(), "x"+groupPayModel.getCashierDiscountNum(), false);
            if(!TextUtils.isEmpty(groupPayModel.getCashierCouponId())){
                model.info = I18nUtils.getString(R.string.quan_ma_b) + groupPayModel.getCashierCouponId();
            }
            leftDataList.add(model);
        }
    }

    /**
     * Adds one three-part row per payment record: pay name, formatted pay time, and an amount
     * text. When part of a record was refunded, a bracketed note comes before the pay amount.
     * Account records get the green written-off label, and every other record gets the red
     * refunded label.
     */
    private void addPayList(OrderModel orderDetailModel){
        for(OrderPayModel orderPayModel : safeList(orderDetailModel.getPayRecordList())){//支付信息

            SpannableStringBuilder refundStrBuilder = new SpannableStringBuilder();
            if(orderPayModel.getRefundAmt()>0){
                if(orderPayModel.isAccount()){
                    StringHelp.hignStr(refundStrBuilder,"("+I18nUtils.getString(R.string.hangbill_already_writeoff)+" "+StringHelp.formatSymbolMoneyFen(orderPayModel.getRefundAmt())+")", LanguageUtils.getColor(R.color.green));
                }else{
                    StringHelp.hignStr(refundStrBuilder,"("+I18nUtils.getString(R.string.yi_tui_1)+" "+StringHelp.formatSymbolMoneyFen(orderPayModel.getRefundAmt())+")",Color.RED);
                }
            }
            refundStrBuilder.append(StringHelp.formatSymbolMoneyFen(orderPayModel.getPayAmt()));
            leftDataList.add(TxtListModel.newLeftCenterRightModel(orderPayModel.getPayName(), CalendarUtils.formatDisplayDate(orderPayModel.getPayTm()), refundStrBuilder,false));
        }
    }

    /**
     * Fills the product rows and the summary header. The lunch-box fee, when positive, comes first
     * as a four-column row with only the name and the amount, and starts the running total.
     * Products are copied into a new list, so putting the minimum-fee model at index 0 leaves the
     * order's own detail list unchanged.
     */
    private void addRightInfo(OrderModel orderDetailModel){
        List<OrderProductModel> productList = new ArrayList<>();
        if(orderDetailModel.getLunchBoxFee()>0){
            rightDataList.add(TxtListModel.newValuesModel(new CharSequence[]{SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME,"","",StringHelp.formatSymbolMoneyFen(orderDetailModel.getLunchBoxFee())},""));
        }

        productList.addAll(safeList(orderDetailModel.getDetailList()));
        long totalPrice = orderDetailModel.getLunchBoxFee();
        double totalCount = 0;
        String tag ;

        if(orderDetailModel.getMinFeeAmt()>0){//起送费
            productList.add(0,orderDetailModel.minFeeModel);
        }

        //正常支付 普通商品
        for(OrderProductModel orderProductModel : productList){
            if(orderProductModel.isDelete()){
                tag = I18nUtils.getString(R.string.history_order_refund_tag);
            }else{
                tag = "";
                totalCount+=orderProductModel.getGoodsNumber();
                totalPrice+=orderProductModel.getTotalDisAmt();
            }
            addRightItem(tag,orderProductModel);
        }

        //已支付未接单
        tag = I18nUtils.getString(R.string.history_order_status_pay_finish);
        for(OrderProductModel orderProductModel : safeList(orderDetailModel.getNoConfirmDetailList())){
            addRightItem(tag,orderProductModel);
        }

        //未接单
        tag = I18nUtils.getString(R.string.wei_jie_dan);
        for(OrderProductModel orderProductModel : safeList(orderDetailModel.getNoConfirmOtherDetailList())){
            addRightItem(tag,orderProductModel);
        }

        //未支付
        tag = I18nUtils.getString(R.string.wei_zhi_fu);
        for(OrderProductModel orderProductModel : safeList(orderDetailModel.getBefourNoPayDetailList())){
            addRightItem(tag,orderProductModel);
        }
        //小程序未支付
        tag = I18nUtils.getString(R.string.xiao_cheng_xu_wei_zhi_fu);
        for(OrderProductModel orderProductModel : safeList(orderDetailModel.getWxAppNotPayDetailList())){
            addRightItem(tag,orderProductModel);
        }


        totalAmtTv.setText(I18nUtils.getString(R.string.he_ji_b)+ StringHelp.formatSymbolMoneyFen(totalPrice));// 金额
        productCountTv.setText(I18nUtils.getString(R.string.shang_pin_shu_liang_b_1)+StringHelp.formatDoubleCount(totalCount));// 数量


    }

    /**
     * Builds one product row and then, for a package, its component rows right after it. The
     * subtitle joins, in order, spec names, the memo, the user memo and the cancel reason. Spec
     * names get a two-tab indent for package items, the memo is the package-item memo for those
     * and the cashier memo otherwise, and the cancel reason is in red. A newline is inserted only
     * when something already comes before.
     */
    private void addRightItem(String tag,OrderProductModel orderProductModel){
        SpannableStringBuilder tagSb = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(orderProductModel.getSpecNamesMainLanguage())){
            StringHelp.textSize(tagSb,(orderProductModel.isPckProduct()?"\t\t":"")+orderProductModel.getSpecNamesMainLanguage(),12);
        }
        if(orderProductModel.isPckProduct()){
            if(!TextUtils.isEmpty(orderProductModel.getPackageDishMemo())){
                if(tagSb.length()>0){
                    tagSb.append("\n");
                }
                StringHelp.hignStr(tagSb, I18nUtils.getString(R.string.tbei_zhu_b) +orderProductModel.getPackageDishMemo(),Color.GRAY,12);
            }
        }else{
            if(!TextUtils.isEmpty(orderProductModel.getDishCashierMemo())){
                if(tagSb.length()>0){
                    tagSb.append("\n");
                }
                StringHelp.hignStr(tagSb, I18nUtils.getString(R.string.bei_zhu_b) +orderProductModel.getDishCashierMemo(),Color.GRAY,12);
            }
        }

        if(!TextUtils.isEmpty(orderProductModel.getDishUserMemo())){
            if(tagSb.length()>0){
                tagSb.append("\n");
            }
            StringHelp.hignStr(tagSb, I18nUtils.getString(R.string.yong_hu_bei_zhu_b) +orderProductModel.getDishUserMemo(),Color.GRAY,12);
        }
        if(!TextUtils.isEmpty(orderProductModel.getDishCancelReason())){
            if(tagSb.length()>0){
                tagSb.append("\n");
            }
            StringHelp.hignStr(tagSb, I18nUtils.getString(R.string.qu_xiao_yuan_yin_b) +orderProductModel.getDishCancelReason(),Color.RED,12);
        }
        SpannableStringBuilder nameStr = new SpannableStringBuilder();
        if(tag.length()>0){
            nameStr.append("(");
            // The tag gets a red span with exclusive-exclusive flags, so the ")" and name appended
            // after it stay uncoloured.
            nameStr.append(tag,new ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameStr.append(")\t");
        }

        if(orderProductModel.isPackage()){
            nameStr.append(I18nUtils.getString(R.string.tao_can_3));
        }

        //包内品不显示价格
        double goodsNumber ; String totalAmtStr;String disAmtStr;
        // Package items show a "\t -" prefix and keep their quantity, but their total and
        // discounted price columns are empty.
        if(orderProductModel.isPckProduct()){
            nameStr.append("\t -");
            goodsNumber = orderProductModel.getGoodsNumber();
            totalAmtStr="";disAmtStr="";
        }else{
            goodsNumber = orderProductModel.getGoodsNumber();
            totalAmtStr = StringHelp.formatSymbolMoneyFen(orderProductModel.getTotalAmt());
            disAmtStr = StringHelp.formatSymbolMoneyFen(orderProductModel.getTotalDisAmt());
        }

        nameStr.append(orderProductModel.getGoodsNameMainLanguage());
        // The column order is name, "x" plus quantity, total amount and discounted amount, with
        // the subtitle built above attached to the row.
        TxtListModel model = TxtListModel.newValuesModel(new CharSequence[]{nameStr,"x"+StringHelp.formatDoubleCount(goodsNumber),totalAmtStr,disAmtStr},tagSb);
        rightDataList.add(model);

        // Component rows are added recursively with an empty tag, so they carry no status label
        // and follow the package row directly.
        if(orderProductModel.isPackage()){
            for(OrderProductModel orderPackageModel : safeList(orderProductModel.getPackageDetailList())){
                addRightItem("",orderPackageModel);
            }
        }
    }

    /**
     * Gives a new empty list for null and the same list object otherwise, so loops and size checks
     * work on null fields without a null check.
     */
    private <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
