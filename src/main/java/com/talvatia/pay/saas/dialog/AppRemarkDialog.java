/*
 * Collects a remark through RemarkLayout, plus up to three checkbox choices depending on the print
 * mode, and hands them to a listener as an AppRemarkBean. Callers set up the dialog with setType,
 * and optionally setPrintType and setRequireRemark, before the view is built. initView reads type
 * and printType once to decide which checkboxes appear. Confirm validates the remark, builds the
 * bean from the remark and all three checkbox states, notifies the listener and dismisses; cancel
 * only dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.RemarkLayout;

public class AppRemarkDialog extends BaseDialogFragment implements View.OnClickListener {
    private RemarkLayout remarkLayout;
    private String type="";
    private String selectRemark;
    private boolean requireRemark;
    private TextView titleTv;
    CheckBox printBackRb,printCustomRb,callProductRb;
    View checkLayout;
    OnAppAppRemarkListener onConfirmListener;
    /**
     * One of the PRINT_ constants; initView overrides it when type is "12".
     */
    int printType;
    @Override
    protected int contentViewId() {
        return R.layout.dialog_app_remark_layout;
    }
    /**
     * Only PRINT_BACK_CUSTOM and BACK_TICKET_NOTIFY have a branch in initView; the other values
     * leave every checkbox hidden.
     */
    public static final int PRINT_NONE=0,
        PRINT_BACK=1,
        PRINT_BACK_CUSTOM=2,
        PRINT_TICKET=3,
        BACK_TICKET_NOTIFY=4;

    /**
     * Stores the remark type, preselected remark and listener, and sets the base-class flags
     * isFullWindow to true and isCanKeyBoard to false.
     */
    public void setType(String type, String selectRemark, OnAppAppRemarkListener listener){
        this.type=type;
        this.selectRemark=selectRemark;
        this.onConfirmListener=listener;
        isFullWindow=true;
        isCanKeyBoard=false;
    }
    public void setPrintType(int type){
        this.printType=type;
    }

    @Override
    protected void initView() {
        // A switch on a String throws NullPointerException for null, so a null type becomes an
        // empty string first.
        if(type==null){
            type="";
        }
        titleTv = findViewById(R.id.titleTv);
        remarkLayout = findViewById(R.id.remarkLayout);
        printBackRb = findViewById(R.id.printBackRb);
        printCustomRb = findViewById(R.id.printCustomRb);
        callProductRb = findViewById(R.id.callProductRb);
        checkLayout = findViewById(R.id.checkLayout);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        remarkLayout.setTitleTv(titleTv);
        remarkLayout.initData(type,selectRemark);
        // Every checkbox view starts hidden; the print-type switch below reveals only the ones
        // that apply.
        checkLayout.setVisibility(View.GONE);
        printBackRb.setVisibility(View.GONE);
        printCustomRb.setVisibility(View.GONE);
        callProductRb.setVisibility(View.GONE);
        // Type "12" forces BACK_TICKET_NOTIFY, whatever setPrintType stored.
        switch (type){
            case "12":
                printType=BACK_TICKET_NOTIFY;
                break;
            default:
                break;
        }
        switch (printType){
            case PRINT_BACK_CUSTOM:
                checkLayout.setVisibility(View.VISIBLE);
                printBackRb.setVisibility(View.VISIBLE);
                printCustomRb.setVisibility(View.VISIBLE);

                // The initial checked states come from the saved ticket configuration.
                printBackRb.setChecked(SSAppConfig.getTicketConfig().isPrintRefundDishBackTicket());
                printCustomRb.setChecked(SSAppConfig.getTicketConfig().isPrintRefundDishCustomerTicket());
                break;
            case BACK_TICKET_NOTIFY:
                checkLayout.setVisibility(View.VISIBLE);
                callProductRb.setVisibility(View.VISIBLE);
                // In notify mode the single call checkbox is shown already checked.
                callProductRb.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * Must be set before confirm runs; when true, a remark made only of spaces is rejected.
     */
    void setRequireRemark(boolean requireRemark) {
        this.requireRemark = requireRemark;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirmBtn:
                confirm();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    private void confirm(){
        String select=remarkLayout.getSelectRemark();
        // Because && binds tighter than ||, the remark is rejected when it is required and blank
        // after trimming, or when type is non-empty, not "01", and the remark is empty. For
        // example, type "12" with remark "" shows the toast and keeps the dialog open. Type "01"
        // with "" passes when no remark is required.
        if((requireRemark&&select.trim().isEmpty())
                ||!TextUtils.isEmpty(type)&&!"01".equals(type)&&select.isEmpty()){
            AppInfoUtils.toast(remarkLayout.getTitle());
            return;
        }
        // All three checkbox states are read, including boxes that stayed hidden.
        AppRemarkBean appRemarkBean=new AppRemarkBean(select,printBackRb.isChecked(),printCustomRb.isChecked(),callProductRb.isChecked());
        if(onConfirmListener !=null){
            onConfirmListener.onAppRemarkConfirm(appRemarkBean);
        }
        dismiss();
    }

    public static class AppRemarkBean {
        public String remark;
        public boolean isPrintBackTicket;
        public boolean isPrintCustomTicket;
        public boolean isCallProduct;

        /**
         * With this constructor the three flags keep Java's default of false.
         */
        public AppRemarkBean(String remark) {
            this.remark = remark;
        }
        public AppRemarkBean(String remark,boolean isPrintBackTicket,boolean isPrintCustomTicket,boolean isCallProduct) {
            this.remark = remark;
            this.isPrintBackTicket = isPrintBackTicket;
            this.isPrintCustomTicket = isPrintCustomTicket;
            this.isCallProduct = isCallProduct;
        }
    }
    public interface OnAppAppRemarkListener {
        public void onAppRemarkConfirm(AppRemarkBean remarkBean);
    }
}
