/*
 * Shows or removes a strip of four images as a system overlay window at the top-left of the
 * screen, unless the system property reports eFuse as enabled. eFuseSecurityShowUp(true) builds
 * the strip once and keeps it in eFusedStateView. eFuseSecurityShowUp(false) removes the strip and
 * clears that field, so a later call can show it again. showSecurityDetectionOverlay only sets
 * mSignatureValid, which decides the top padding of the next strip that is built. Each image comes
 * from a Base64 string resource decoded into a bitmap.
 */
package com.alipay.iotsdk.main.device.api.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.iotsdk.common.util.AlipayIoTLogger;
import com.alipay.iotsdk.common.util.SystemTools;
import com.alipay.iot.openapi.flat.R;

/**
 * 用于展示悬浮窗口
 */
public class SdkWindow {

    public static final String TAG = "SdkWindow";

    /**
     * These values are compared with the "ro.alipay.iot.efuse.enabled" system property. UNKNOWN is
     * the default passed when the property is not set.
     */
    public static final String ALIPAY_SYSTEM_EFUSE_ENABLED = "1";
    public static final String ALIPAY_SYSTEM_EFUSE_DISENABLED = "0";
    public static final String ALIPAY_SYSTEM_EFUSE_UNKNOWN = "2";
    /**
     * Read only while the overlay is being built: true gives a top padding of 0, false gives
     * DISPLAY_PADDING.
     */
    public boolean mSignatureValid;

    /**
     * Fetched once in the constructor and used for both adding and removing the overlay.
     */
    public WindowManager mWindowManager;

    /**
     * 显示安全状态的浮框
     */
    public LinearLayout eFusedStateView = null;

    public Context mContext;
    /**
     * Top padding in pixels, used when mSignatureValid is false.
     */
    public static final int DISPLAY_PADDING = 40;


    public SdkWindow(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Has no synchronization, so eFusedStateView is the only thing that stops a second overlay
     * from being added.
     */
    public void eFuseSecurityShowUp(boolean show) {
        if (show) {
            try {
                AlipayIoTLogger.e(TAG," eFuseSecurityShowUp ");
                // A property value of "1" means no overlay is shown. Any other value, including
                // the default "2" when the property is unset, goes on to build it.
                if (ALIPAY_SYSTEM_EFUSE_ENABLED.equals(SystemTools.getSystemProperty("ro.alipay.iot.efuse.enabled", ALIPAY_SYSTEM_EFUSE_UNKNOWN))) {
                    return;
                }

                // An overlay is already on screen, so return rather than stack a second window
                // over it.
                if (eFusedStateView != null) {
                    return;
                }

                LinearLayout linearLayout = new LinearLayout(mContext);

                ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // For example, before showSecurityDetectionOverlay the strip sits 40 pixels lower,
                // and afterwards it has no top offset.
                int padding = mSignatureValid ? 0 : DISPLAY_PADDING;
                linearLayout.setPadding(0, padding, 0, 0);
                linearLayout.setLayoutParams(layoutParams2);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setBackgroundColor(Color.TRANSPARENT);

                //image 1
                ImageView maskImage1 = new ImageView(mContext);
                // One image_map bitmap comes first, then three copies of image_map_un, laid out
                // left to right in the horizontal layout.
                maskImage1.setImageBitmap(this.getBitmapFromByte(R.string.image_map));

                //image 2
                ImageView unmaskImage1 = new ImageView(mContext);
                unmaskImage1.setImageBitmap(this.getBitmapFromByte(R.string.image_map_un));

                //image 3
                ImageView unmaskImage2 = new ImageView(mContext);
                unmaskImage2.setImageBitmap(this.getBitmapFromByte(R.string.image_map_un));

                //image 4
                ImageView unmaskImage3 = new ImageView(mContext);
                unmaskImage3.setImageBitmap(this.getBitmapFromByte(R.string.image_map_un));

                linearLayout.addView(maskImage1);
                linearLayout.addView(unmaskImage1);
                linearLayout.addView(unmaskImage2);
                linearLayout.addView(unmaskImage3);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // secure system overlay window type
                layoutParams.type = 2015;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                // The background is Color.TRANSPARENT, so its opacity value becomes the window's
                // pixel format.
                layoutParams.format = linearLayout.getBackground().getOpacity();
                // The overlay neither takes focus nor catches touches, so input passes through to
                // the windows below it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

                // If the reflective write fails, only a stack trace is printed and the window is
                // still added without these flags.
                setPrivateFlags(layoutParams, 16);

                mWindowManager.addView(linearLayout, layoutParams);
                // The field is set only after addView succeeds. If addView throws, the catch logs
                // the error, the field stays null, and a later call will try again.
                eFusedStateView = linearLayout;
                AlipayIoTLogger.d(TAG," show eFuse security show up end: " + System.currentTimeMillis());
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG," eFuseSecurityShowUp failed: " + e);
            }
        } else {
            if (eFusedStateView != null) {
                AlipayIoTLogger.e(TAG," eFuseSecurityShowUp remove ");
                // Not wrapped in a try block, so a failure here reaches the caller and
                // eFusedStateView keeps its old value.
                mWindowManager.removeViewImmediate(eFusedStateView);
                eFusedStateView = null;
            }
        }
    }

    /**
     * Gets the string resource for key, Base64-decodes it and decodes the bytes as an image.
     * BitmapFactory returns null for bytes it cannot read, which leaves the ImageView empty.
     */
    private Bitmap getBitmapFromByte(int key) {
        String msg = mContext.getResources().getString(key);
        byte[] mapBytes = Base64.decode(msg, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(mapBytes, 0, mapBytes.length);
    }

    /**
     * Writes bits into privateFlags by reflection, replacing any value already there rather than
     * OR-ing into it.
     */
    private void setPrivateFlags(WindowManager.LayoutParams layoutParams, int bits) {
        try {
            Class<?> wmLayoutClass = Class.forName("android.view.WindowManager$LayoutParams");
            wmLayoutClass.getField("privateFlags").set(layoutParams, bits);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * An overlay already on screen keeps its old padding until it is hidden and shown again.
     */
    public void showSecurityDetectionOverlay() {
        mSignatureValid = true;
    }

}
