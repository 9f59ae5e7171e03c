/*
 * Edits two receipt settings held on the logged-in user model: an uploaded logo image and a QR
 * code link. Each path writes its value and then clears the print manager's logo so it is loaded
 * again. The upload path closes the dialog only on success.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ImageUploadHelper;

/**
 * 小票图片：上传图片作为小票 Logo，或设置小票二维码的链接；设置后清除小票图片缓存以重新加载
 */
public class SelectPicTypeDialog extends FormDialog {

    @Override
    protected CharSequence getTitle() {
        return "Receipt picture";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Prefilled with the current link.
        EditText qrUrlEt = form.addEdit("QR code link", LoginCtrl.getInstance().getUserModel().getReceiptAdUrl(), 0);
        form.addButton("Upload logo", false, v -> ImageUploadHelper.selectAndUpload(ActivityManager.getInstance().getCurrentActivity(), status -> {
            // A failed upload or an empty result shows the message and leaves the dialog open,
            // with the old logo kept.
            if (!status.success || TextUtils.isEmpty(status.obj)) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            LoginCtrl.getInstance().getUserModel().setReceiptLogo(status.obj);
            PrintManager.getInstance().clearLogo();
            dismiss();
        }));
        form.addConfirm(v -> {
            // Saves whatever the field holds, including empty text.
            LoginCtrl.getInstance().getUserModel().setReceiptAdUrl(DialogForm.textOf(qrUrlEt));
            PrintManager.getInstance().clearLogo();
            dismiss();
        });
    }
}
