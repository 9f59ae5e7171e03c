/*
 * Sells a member level upgrade. onCreate builds the form: member name and phone as the title, then
 * a current-level to target-level row, the price, a pay type RecyclerView, and cancel and confirm
 * buttons with fixed ids. It then calls initView and the base onCreate. confirmAction fills
 * VipBuyLevelParams from the member and the chosen level, then branches on the pay type. Scan pay
 * buys once a code is read. Cash pay and pay types not taken by thirdPosBuyAction buy at once.
 * rechargeOrBuyAction sends buyMemberLevel, query calls queryBuyMemberStatus, and printTicket
 * prints from the parsed result.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogForm;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ScanQrcodeDialog;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.MemberLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * 会员购买等级：显示当前等级与可购买的等级、价格，选择支付方式后购买；
 * 扫码支付时先扫顾客付款码，未立即成功的支付进入轮询查询，成功后打印小票
 */
public class VipBuyLevelDialog extends BaseVipRechargeDialog<MemberLevelInfoModel> {

    /**
     * This is the target level. onCreate, confirmAction and createPrintModel all read it, so
     * setMemberLevelInfoModel must be called before the dialog is shown.
     */
    private MemberLevelInfoModel levelInfoModel;

    public VipBuyLevelDialog(Context context, MemberInfoModel memberInfoModel, VipRechargeOrPayListener listener) {
        super(context, R.style.Dialog, memberInfoModel, listener);
    }

    public void setMemberLevelInfoModel(MemberLevelInfoModel levelInfoModel) {
        this.levelInfoModel = levelInfoModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DialogForm form = new DialogForm(getContext(), memberInfoModel.getShowName() + "  " + memberInfoModel.getPhone());
        form.addText(memberInfoModel.getLevelName() + "  ->  " + levelInfoModel.getLevelName());
        // The level price goes through formatSymbolMoneyFen and is shown enlarged at text size 22.
        form.addText(StringHelp.formatSymbolMoneyFen(levelInfoModel.getLevelPrice())).setTextSize(22);
        RecyclerView payTypeRw = new RecyclerView(getContext());
        payTypeRw.setId(R.id.payTypeRw);
        form.body.addView(payTypeRw);
        Button cancel = form.addCancel(null);
        cancel.setId(R.id.cancelBtn);
        Button confirm = form.addConfirm(null);
        confirm.setId(R.id.confirmBtn);
        setContentView(form.root);
        // initView 按 id 取支付方式列表与按钮并接上点击
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getOrderFlag() {
        // Fixed flag returned to the base class for level purchases.
        return "level";
    }

    @Override
    public void createPrintModel() {
        // The print model is the target level itself. The ticket printed in printTicket is built
        // from the server result instead.
        printModel = levelInfoModel;
    }

    @Override
    protected boolean confirmAction() {
        // If the base checks fail, no params are built, nothing is sent, and false is returned.
        if (!super.confirmAction()) {
            return false;
        }
        // A new params object is built on every confirm, so values from an earlier attempt do not
        // carry over.
        params = new BaseVipChargeParams.VipBuyLevelParams(memberInfoModel);
        BaseVipChargeParams.VipBuyLevelParams p = (BaseVipChargeParams.VipBuyLevelParams) params;
        p.levelId = levelInfoModel.getLevelId();
        p.levelValue = levelInfoModel.getLevelValue();
        // rechargeAmt is set to the level price before the scan dialog receives it.
        rechargeAmt = levelInfoModel.getLevelPrice();
        if (currentPayTypeModel.isScanPay()) {
            // 扫顾客付款码后按付款码购买
            p.payType = "";
            // The scan callback stores the scanned code as barCode and then starts the purchase.
            // The second callback sets scanQrcodeDialog back to null, so the field points at a
            // dialog only while one is in use.
            scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(getContext(), rechargeAmt, null, new ScanQrcodeDialog.ScanQrcodeListener() {
                @Override
                public void callback(String result, ScanQrcodeDialog dialog) {
                    params.barCode = result;
                    rechargeOrBuyAction();
                }
            }, dialog -> scanQrcodeDialog = null);
            // Only this branch enables confirmBtn again. The cash and other branches go straight
            // to rechargeOrBuyAction.
            confirmBtn.setEnabled(true);
        } else if (currentPayTypeModel.isCashPay()) {
            p.payType = "CASH";
            p.barCode = "";
            rechargeOrBuyAction();
        } else if (!thirdPosBuyAction()) {
            p.barCode = "";
            p.payType = currentPayTypeModel.getPayId();
            rechargeOrBuyAction();
        }
        // true is returned on every path past the base check, including when only the scan dialog
        // was opened.
        return true;
    }

    @Override
    protected void rechargeOrBuyAction() {
        super.rechargeOrBuyAction();
        // The paying progress dialog is shown after the base step and before the request goes out.
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_dialog_pay_ing), false);
        // The request relies on params already being a VipBuyLevelParams, which confirmAction
        // sets. The reply goes to rehargeBuyCallBack.
        DataManager.getInstance().buyMemberLevel((BaseVipChargeParams.VipBuyLevelParams) params, rehargeBuyCallBack);
    }

    @Override
    protected void queryStatusAction(boolean flag) {
        super.queryStatusAction(flag);
        // The first status check uses query, so it sends the same request as any later check.
        query();
    }

    @Override
    protected void query() {
        // Status is looked up with the same params object as the purchase, so the barCode and pay
        // type of the last attempt are sent.
        DataManager.getInstance().queryBuyMemberStatus((BaseVipChargeParams.VipBuyLevelParams) params, queryStatusCallBack);
    }

    @Override
    protected void printTicket(Object result) {
        // A null result prints nothing.
        if (result == null) {
            return;
        }
        try {
            // The result's toString text is parsed as JSON. A null parse or any exception skips
            // printing without affecting the payment flow.
            BuyLevelInfoModel model = ObjectJsonMapper.parseJsonObject(result.toString(), BuyLevelInfoModel.class);
            if (model != null) {
                PrintManager.getInstance().printVipBuyLevelInfo(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
