/*
 * Shows a member's profile with their usable coupons and times cards split over two list columns,
 * and lets the operator redeem a coupon. initView binds two adapters to couponList1 and
 * couponList2 and schedules updateData, which rebuilds both lists from memberInfoModel. Each later
 * change edits memberInfoModel and calls updateData again: a fresh query through
 * onMemberInfoUpdate, or a successful redemption in handUseCoupon. Redemption runs from
 * onVerityCoupon through a confirm or count dialog into handUseCoupon, which sends the request,
 * adjusts counts, re-renders and prints a slip. The dialog is on the event bus from initView until
 * onDestroy.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MemberCouponDiscountAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.member.MemberBaseListModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.vip.HandleCouponParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the submit button, as MemberTopView's listener for refresh
 * requests, and as the listener both coupon adapters call for redemption.
 */
public class MemberInfoDialog extends BaseDialogFragment implements View.OnClickListener, MemberTopView.MemberTopViewListener, MemberCouponDiscountAdapter.OnCouponListener {
    Button submitBtn;
    TextView memberErrorTv;
    MemberTopView memberTopView;
    MemberInfoModel memberInfoModel;

    ListView couponListView1;
    ListView couponListView2;
    /**
     * These lists are handed to the adapters once in initView; updateData clears and refills them
     * in place, so reassigning them would leave the adapters showing stale lists.
     */
    List<MemberBaseListModel> couponList1 = new LinkedList<>();
    List<MemberBaseListModel> couponList2 = new LinkedList<>();
    MemberCouponDiscountAdapter couponAdapter1;
    MemberCouponDiscountAdapter couponAdapter2;
    int hignColor;


    /**
     * Clears the inherited isCanKeyBoard flag and keeps the model that updateData renders later.
     */
    public MemberInfoDialog(MemberInfoModel memberInfoModel) {
        isCanKeyBoard = false;
        this.memberInfoModel = memberInfoModel;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_member_info_layout;
    }

    @Override
    protected void initView() {
        // The same highlight color is passed to both adapters so the two columns look alike.
        hignColor=getResources().getColor(R.color.amt_hign_color);

        memberErrorTv = (TextView) findViewById(R.id.memberErrorTv);
        memberErrorTv.setVisibility(View.GONE);

        memberTopView = (MemberTopView) findViewById(R.id.memberTopView);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        // Paired with the unregister call in onDestroy, so bus events reach this dialog only
        // between those two points.
        EventBusHelp.register(this);

        couponListView1=(ListView) findViewById(R.id.couponListView1);
        couponAdapter1 = new MemberCouponDiscountAdapter(activity,hignColor);
        couponListView1.setAdapter(couponAdapter1);
        couponAdapter1.setList(couponList1);

        couponListView2=(ListView) findViewById(R.id.couponListView2);
        couponAdapter2 = new MemberCouponDiscountAdapter(activity,hignColor);
        couponListView2.setAdapter(couponAdapter2);
        couponAdapter2.setList(couponList2);

        couponAdapter1.setOnCouponListener(this);
        couponAdapter2.setOnCouponListener(this);

        // The first render is deferred by 300 ms; updateData returns early if the view or model is
        // still null.
        memberTopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        },300);
        memberTopView.setListener(this);
    }


    private void updateData() {
        if (memberTopView == null || this.memberInfoModel == null) {
            return;
        }
        memberTopView.setMemberInfoModel(memberInfoModel, false);
        // The notice appears only when it is non-empty and the locale is Chinese; otherwise it is
        // hidden so text from an earlier render does not linger.
        if (!TextUtils.isEmpty(memberInfoModel.getNoticeMsg()) && I18nUtils.isChineseLocale()) {
            memberErrorTv.setVisibility(View.VISIBLE);
            memberErrorTv.setText(memberInfoModel.getNoticeMsg());

        } else {
            memberErrorTv.setVisibility(View.GONE);
        }

        // Clearing first means repeated calls replace the columns rather than append to them.
        couponList1.clear();
        couponList2.clear();
        // Times cards are added before coupons, so they fill the first column first.
        List<Object> objs = new ArrayList<>();
        objs.addAll(memberInfoModel.getUserTimesCardList());
        objs.addAll(memberInfoModel.getCanUseCouponList());
        int co = objs.size();
        // Even with nothing to show, the adapters are notified so the cleared lists are redrawn
        // empty.
        if(co<=0){
            couponAdapter1.notifyDataSetChanged();
            couponAdapter2.notifyDataSetChanged();
            return;
        }
        List<MemberBaseListModel> tempList = new ArrayList<>();
        for (int i = 0; i < co; i++) {
            Object obj = objs.get(i);
            // Type codes 1 and 3 tag each item for the adapter; objects of any other class are
            // skipped.
            if(obj instanceof MemberCouponInfo){
                tempList.add(new MemberBaseListModel(1,obj));
            }else if(obj instanceof TimesCardInfo){
                tempList.add(new MemberBaseListModel(3,obj));
            }
        }
        // split the items over the two columns, at most 4 in the first one
        int index;
        // Worked split: 5 items give index 2 (2 left, 3 right), 7 give 3 and 4, and 10 give 4 left
        // and 6 right.
        if(co<8){
            index = co/2;
        }else{
            index = 4;
        }

        couponList1.addAll(tempList.subList(0, index));
        couponList2.addAll(tempList.subList(index, co));

        couponAdapter1.notifyDataSetChanged();
        couponAdapter2.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as a fast double click are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.submitBtn: {
                this.dismiss();
            }
            break;
        }
    }


    @Override
    public void onMemberInfoUpdate() {
        // Re-queries the member using the identifiers in the current model; the response is
        // handled by queryReuslt.
        InputMemberQueryParams params = new InputMemberQueryParams(memberInfoModel);
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                queryReuslt(status);
            }
        });

    }


    private void queryReuslt(HttpStatus<List<MemberInfoModel>> status) {
        // On failure the server's message is shown and the current model stays as it is.
        if (!status.success) {
            AppInfoUtils.toast(status.msg);
            return;
        }
        if (status.obj.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
            return;
        }
        // Only the first match is used; it replaces the model so later redemptions and prints use
        // the refreshed data.
        memberInfoModel = status.obj.get(0);
        updateData();

    }

    @Override
    public void onVerityCoupon(final MemberCouponInfo couponInfo) {

        // With at most one coupon left the operator just confirms and the count is fixed at 1;
        // with more, a count has to be typed in.
        if(couponInfo.getTotalSum()<=1){
            //弹窗提示是否确认优惠券
            String msg=I18nUtils.getString(R.string.shi_fou_he_xiao_k)+couponInfo.getCouponName()+"}?";
            CommomDialog commomDialog = new CommomDialog(activity, msg)
                    .setNegativeButton(I18nUtils.getString(R.string.cancel))
                    .setPositiveButton(I18nUtils.getString(R.string.confirm));
            commomDialog.setTitle(I18nUtils.getString(R.string.he_xiao_dan_pin_quan));

            // The confirm dialog closes whether the operator confirms or cancels; only confirm
            // triggers redemption.
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        handUseCoupon(couponInfo,1);
                    }
                    dialog.dismiss();
                }
            });
            commomDialog.show();
        }else{
            ///输入核销数量
            KeyboardConfig config = new KeyboardConfig();
            // Sets whole-number entry with totalSum as the maximum value, for example 5 when five
            // coupons remain.
            config.setMaxValue(couponInfo.getTotalSum()+"");
            config.setInputType(KeyboardConfig.TextInputType.INT);
            InputNumDialog dialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_you_hui_quan_zhang_shu), config, "", new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String digit) {
                    super.onKeyboardConfirm(digit);
                    int count= (int) StringHelp.stringToLong(digit);
                    // A count below 1 shows a toast and sends nothing.
                    if(count<1){
                        MemberInfoDialog.this.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_hui_quan_zhang_shu));
                        return;
                    }
                    handUseCoupon(couponInfo,count);
                }
            });
            dialog.show(activity);

        }

    }

    private void handUseCoupon(final MemberCouponInfo couponInfo,final int couponNum) {

        // The request carries the single coupon fee and the count in couponNum as separate fields,
        // plus member identifiers taken from the current memberInfoModel.
        long couponFee = couponInfo.getCouponFee();
        HandleCouponParams params = new HandleCouponParams();
        params.couponAmt = couponFee;
        params.couponId = couponInfo.getVerityCouponId();
        params.mchntCouponId = couponInfo.getMchntCouponId();
        params.userName = memberInfoModel.getShowName();
        params.offlineCardNo = memberInfoModel.getOfflineCardNo();
        params.openId = memberInfoModel.getOpenId();
        params.phone = memberInfoModel.getPhone();
        params.couponNum=couponNum;
        params.couponName=couponInfo.getCouponName();

        DataManager.getInstance().handUsdConpon(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // The server's message is shown for success and failure alike.
                AppInfoUtils.toast(status.msg);
                if (status.success) {
                    // Example: 3 coupons with 2 redeemed leaves 1, which stays listed; 1 with 1
                    // redeemed leaves 0, so the coupon is removed from the usable list and
                    // updateData drops it.
                    couponInfo.setTotalSum(couponInfo.getTotalSum()-couponNum);
                    if (couponInfo.getTotalSum() < 1) {
                        memberInfoModel.getCanUseCouponList().remove(couponInfo);
                    }
                    updateData();

                    //打印核销小票
                    PrintManager.getInstance().printHandelCoupon(memberInfoModel, couponInfo);
                }
            }
        });

    }

    /**
     * Delivered on the main thread. CUSTOMER_ORDER_DETAIL and REFUND_MEMBER_GIFT_CARD close the dialog; every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        switch (message.what){
            case MessageType.CUSTOMER_ORDER_DETAIL:
            case MessageType.REFUND_MEMBER_GIFT_CARD:
            this.dismiss();
            break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus no longer delivers events to this
        // dialog.
        EventBusHelp.unregister(this);

    }
}
