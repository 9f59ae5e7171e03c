/*
 * Offers an Octopus menu with card record query, discount query, settlement, Wi-Fi settings and
 * custom message settings. The three reader actions go through the ThirdOrderPayManager singleton,
 * each with a callback that shows status.msg on failure and, on success, either shows a message or
 * opens a result dialog. The two settings entries open their dialogs directly. The menu stays open
 * while these run, and closing it through dismiss, including the cancel button, releases the
 * manager first.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OctopusCardInfo;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class OctopusMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView logoIv;
    private View recordLayout;
    private View queryLayout;
    private View settleLayout;
    private View wifiLayout;
    private View customMessageLayout;
    private Button cancelBtn;

    @Override
    protected int contentViewId() {
        return R.layout.dialog_octopus_menu;
    }

    @Override
    protected void initView() {
        logoIv = (ImageView) findViewById(R.id.logoIv);
        recordLayout = findViewById(R.id.recordLayout);
        queryLayout = findViewById(R.id.queryLayout);
        settleLayout = findViewById(R.id.settleLayout);
        wifiLayout = findViewById(R.id.wifiLayout);
        customMessageLayout = findViewById(R.id.customMessageLayout);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);

        recordLayout.setOnClickListener(this);
        queryLayout.setOnClickListener(this);
        settleLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        customMessageLayout.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Releasing before super.dismiss ties the manager's lifetime to this menu: each close that
     * goes through dismiss also releases it.
     */
    @Override
    public void dismiss() {
        ThirdOrderPayManager.getInstance().release();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recordLayout:
                // 卡记录查询
                record();
                break;
            case R.id.queryLayout:
                // 折扣查询
                query();
                break;
            case R.id.settleLayout:
                // 结算
                settle();
                break;
            case R.id.wifiLayout:
                // Wi-Fi 设置
                wifiSetting();
                break;
            case R.id.customMessageLayout:
                // 自定义消息
                customMessageSetting();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    /**
     * 记录查询
     */
    private void record() {
        // On success, status.obj is used only if it is an OctopusCardInfo; otherwise the record
        // dialog receives null.
        ThirdOrderPayManager.getInstance().goCardQuery(getMainActivity(), new OnThirdPayListener() {
            @Override
            public void onPayResult(ThirdPayAction payAction, ThirdPayEnum channel, HttpStatus status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                final OctopusCardInfo cardInfo = (status.obj instanceof OctopusCardInfo) ? (OctopusCardInfo) status.obj : null;
                OctopusRecordDialog dialog = new OctopusRecordDialog(cardInfo);
                dialog.show();
            }
        });
    }

    /**
     * 折扣查询
     */
    private void query() {
        // A status.obj that is not a List yields null, which sends OctopusDiscountDialog down its
        // swipe-card placeholder path and, with no later updateDiscountList, on to its empty page
        // after three seconds.
        ThirdOrderPayManager.getInstance().goDisQuery(getMainActivity(), new OnThirdPayListener() {
            @Override
            public void onPayResult(ThirdPayAction payAction, ThirdPayEnum channel, HttpStatus status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                List<String> discountList = (status.obj instanceof List) ? (List<String>) status.obj : null;
                OctopusDiscountDialog dialog = new OctopusDiscountDialog(discountList);
                dialog.show();
            }
        });
    }

    /**
     * 结算
     */

    private void settle() {
        // Success shows a fixed localized message; failure shows the message from the status.
        ThirdOrderPayManager.getInstance().goSettle(getMainActivity(), new OnThirdPayListener() {
            @Override
            public void onPayResult(ThirdPayAction payAction, ThirdPayEnum channel, HttpStatus status) {
                if (status.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.jie_suan_cheng_gong));
                } else {
                    AppInfoUtils.toast(status.msg);
                }

            }

        });
    }

    private void wifiSetting() {
        // Opened on top of the menu, which stays open underneath.
        OctopusWifiDialog dialog = new OctopusWifiDialog();
        dialog.show();
    }

    private void customMessageSetting() {
        // The custom message dialog saves its own choice on confirm, so nothing is read back here.
        OctopusCustomMessageDialog dialog = new OctopusCustomMessageDialog();
        dialog.show();
    }

}
