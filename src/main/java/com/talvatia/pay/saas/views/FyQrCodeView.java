/*
 * Shows a QR code as a 300 by 300 bitmap built by FyQRCodeUtil from the content HttpUtils.fyQrCode
 * gives for the stored type and id. The type and id must be set before showQrCode, which reads
 * them at call time; clearImage removes the bitmap.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;

public class FyQrCodeView extends AppCompatImageView {
    private AppQrType qrType;
    private Object id;


    public FyQrCodeView(@NonNull Context context) {
        super(context);
    }

    public FyQrCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FyQrCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Leaves any id from an earlier two-argument call in place; if none was given, id stays null.
     */
    public void setQrType(AppQrType qrType) {
        this.qrType = qrType;
    }

    public void setQrType(AppQrType qrType, Object id) {
        this.qrType = qrType;
        this.id = id;
    }

    public void showQrCode() {
        Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(HttpUtils.fyQrCode(qrType, id), 300, 300, false);
        setImageBitmap(bitmap);
    }

    public void clearImage() {
        setImageBitmap(null);
    }
}
