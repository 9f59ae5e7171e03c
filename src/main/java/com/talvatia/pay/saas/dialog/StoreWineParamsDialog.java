/*
 * Collects the input for a deposit: a phone number with area code, a customer name, a number of
 * days, a remark and an optional picture. It hands these to a StoreWineInputParamsListener. When
 * the dialog is built with a member, onCreate prefills the phone, area code and name from it.
 * Choosing a picture is delegated to the host through OnAddImageListener, and the host sends the
 * result back through updatePic. Submit validates the input, reports it once to the listener and
 * closes the dialog; cancel closes it with no callback.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CountryPhoneView;
import com.talvatia.pay.saas.views.UploadPicView;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 寄存输入参数
 */
public class StoreWineParamsDialog extends BaseDialog implements View.OnClickListener{

    CountryPhoneView countryPhoneView;
    private EditText dayEt,remarkEt,customerNameEt;
    private UploadPicView uploadPicView;
    StoreWineInputParamsListener listener;
    MemberInfoModel memberInfoModel;
    /**
     * Uses the fullDialog theme. The member is stored after the chained constructor returns and is
     * read only in onCreate; when it is null, nothing is prefilled.
     */
    public StoreWineParamsDialog(Context context, MemberInfoModel m) {
        this(context, R.style.fullDialog);
        memberInfoModel = m;
    }

    public StoreWineParamsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        hasInputEdit = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_store_wine_params);
        this.countryPhoneView = findViewById(R.id.countryPhoneView);
        dayEt = findViewById(R.id.dayEt);
        this.customerNameEt = findViewById(R.id.customerNameEt);
        remarkEt = findViewById(R.id.remarkEt);
        uploadPicView = findViewById(R.id.uploadPicView);
        uploadPicView.setLoadListener(new UploadPicView.UpLoadListener() {
            @Override
            public void viewdeleteImg(UploadPicView view) {
                // Deleting clears both the stored picture URL and the shown image, so a later
                // submit does not pass on the removed picture.
                view.setPicUrl("");
                view.updateImg("");
            }

            @Override
            public void viewselectImg(UploadPicView view) {
                // Selecting and adding both go through the same host callback. Without a
                // registered OnAddImageListener these taps do nothing.
                if(addImageListener != null){
                    addImageListener.onAddImage(view);
                }
            }

            @Override
            public void viewAddImg(UploadPicView view) {
                if(addImageListener != null){
                    addImageListener.onAddImage(view);
                }
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        if(memberInfoModel != null){
            countryPhoneView.setPhoneNum(memberInfoModel.getPhone());
            // The area code is overwritten only when the member has one; otherwise the view keeps
            // the code it already holds.
            if(!TextUtils.isEmpty(memberInfoModel.getAreaCode())) {
                countryPhoneView.setPhoneAreaCode(memberInfoModel.getAreaCode());
            }
            customerNameEt.setText(memberInfoModel.getShowName());
        }
        AreaCodeConfigHelper.loadCloudAreaCodeList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.submitBtn:
                submit();
            break;
        }
    }

    /**
     * Validation depends on SettingConst.isChangeLanguage. When it is set, either a phone or a
     * name is enough (an empty phone with the name "Li" passes), but any phone that is given must
     * pass StringHelp.isVerityPhone. When it is clear, the phone must always pass that check. A
     * failed phone check returns without a toast from this method.
     */
    private void submit(){
        String phoneNum = countryPhoneView.getPhoneNum();
        String customerName = customerNameEt.getText().toString();
        if (SettingConst.isChangeLanguage){
            if (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(customerName)){
                AppInfoUtils.toast(I18nUtils.getString(R.string.shou_ji_hao_he_xing_ming_ren_yi_xuan_ze_yi_xiang_tian_xie));
                return;
            }
            if (!TextUtils.isEmpty(phoneNum) && !StringHelp.isVerityPhone(phoneNum)) {
                return;
            }
        } else {
            if (!StringHelp.isVerityPhone(phoneNum)) {
                return;
            }
        }
        String day = dayEt.getText().toString();
        // The day count is required; when it is empty, the field's hint text is shown as the
        // message.
        if(TextUtils.isEmpty(day)){
            AppInfoUtils.toast(dayEt.getHint().toString());
            return;
        }
        String remark = remarkEt.getText().toString();
        // The dialog closes after a valid submit even when no listener is set, in which case the
        // input goes nowhere.
        if (listener != null) {
            listener.paramsInput(phoneNum, countryPhoneView.getPhoneAreaCode(), day, remark,  customerName, uploadPicView.getPicUrl());
        }
        dismiss();
    }

    public void setListener(StoreWineInputParamsListener listener) {
        this.listener = listener;
    }
    private  OnAddImageListener addImageListener;

    public void setAddImageListener(OnAddImageListener addImageListener) {
        this.addImageListener = addImageListener;
    }

    public interface OnAddImageListener {
        void onAddImage(View view);
    }

    /**
     * Does nothing until onCreate has found the view. It changes only the displayed image; the URL
     * that submit reports comes from the view's getPicUrl.
     */
    public void updatePic(String picUrl){
        if(uploadPicView != null){
            uploadPicView.updateImg(picUrl);
        }


    }

    /**
     * phoneAreaCode is whatever the country phone view holds at submit time, even when phoneNum is
     * empty.
     */
    public interface StoreWineInputParamsListener{
        /**
         *
         * @param phoneNum 空或有效手机号
         * @param day 有效天数
         * @param remark 备注
         * @param customerName 客户名称
         * @param picUrl 图片URL
         */
        void paramsInput(String phoneNum, String phoneAreaCode, String day, String remark, String customerName, String picUrl);
    }
}
