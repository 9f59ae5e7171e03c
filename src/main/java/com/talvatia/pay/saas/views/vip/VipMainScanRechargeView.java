/*
 * Displays one membership recharge for scanning: points, balance, name, phone, card number, amount
 * and order number as text, plus a QR code built from the scan URL. The layout is inflated into
 * this FrameLayout, and initView caches the child views once. setData fills every field and
 * generates the code bitmap, which the view keeps. release recycles that bitmap and clears the
 * image, so setData must run again before a code is shown.
 */
package com.talvatia.pay.saas.views.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.vipModels.PresentationVipRechargeModel;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;

public class VipMainScanRechargeView extends FrameLayout {

    private Context mContext;
    private View rootView;
    private TextView vipInfoNameTv, vipInfoPhoneTv, vipInfoCardNoTv, vipInfoPointsTv, vipRechargeOrderNoTv, vipChargeAmtTv, vipInfoBlanceTv;
    private ImageView vipChargeCodeIv;
    /**
     * Holds the most recently generated QR bitmap, which release recycles.
     */
    private Bitmap bitmap;

    public VipMainScanRechargeView(@NonNull Context context) {
        this(context, null);
    }

    public VipMainScanRechargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipMainScanRechargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById in initView can reach them.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_scan_code_presention, this,true);
        initView();
    }

    private void initView() {
        vipInfoPointsTv = findViewById(R.id.vipInfoPointsTv);
        vipRechargeOrderNoTv = findViewById(R.id.vipRechargeOrderNoTv);
        vipChargeAmtTv = findViewById(R.id.vipChargeAmtTv);
        vipInfoBlanceTv = findViewById(R.id.vipInfoBlanceTv);
        vipInfoNameTv = findViewById(R.id.vipInfoNameTv);
        vipInfoPhoneTv = findViewById(R.id.vipInfoPhoneTv);
        vipInfoCardNoTv = findViewById(R.id.vipInfoCardNoTv);
        vipChargeCodeIv = findViewById(R.id.vipChargeCodeIv);
    }


    public void setData(@NonNull PresentationVipRechargeModel presentationVipRechargeModel) {
        // Each labelled line is the string resource, then ":", then the value. String
        // concatenation prints a null value as "null".
        vipInfoPointsTv.setText(mContext.getString(R.string.vip_poinnts)+":"+presentationVipRechargeModel.points);
        vipInfoBlanceTv.setText(mContext.getString(R.string.vip_blance)+":"+presentationVipRechargeModel.balance);
        vipInfoNameTv.setText(presentationVipRechargeModel.getVipName());
        // The phone and card number are passed through StringHelp before display, not shown raw.
        vipInfoPhoneTv.setText(StringHelp.keepPhonAllScreat(presentationVipRechargeModel.getPhone()));
        vipInfoCardNoTv.setText(StringHelp.keepCardScreat(presentationVipRechargeModel.getCardNo()));
        vipChargeAmtTv.setText(presentationVipRechargeModel.rechargeAmt);
        vipRechargeOrderNoTv.setText(mContext.getString(R.string.vip_order_no)+":"+presentationVipRechargeModel.rechargeOrderNo);
        // The code is requested at 500 by 500 pixels.
        bitmap = FyQRCodeUtil.createQRCodeBitmap(presentationVipRechargeModel.scanUrl,500,500);
        // When generation returns null, the ImageView is left unchanged.
        if (bitmap != null) {
            vipChargeCodeIv.setImageBitmap(bitmap);
        }
    }

    /**
     * A recycled bitmap can no longer be drawn, so the ImageView's image is cleared here as well.
     */
    public void release(){
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (vipChargeCodeIv != null) {
            vipChargeCodeIv.setImageBitmap(null);
        }
    }
}
