/*
 * Builder-made wrapper around a PopupWindow that can dim the host activity while the popup shows.
 * PopupWindowBuilder writes its options straight into a private CustomPopWindow, and create builds
 * the PopupWindow from them. The show methods dim the screen first and then show the popup.
 * Dismissal restores brightness through the dismiss listener, and darkWindow records which window
 * was dimmed so restoring acts only after a dim.
 */
package com.talvatia.pay.saas.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 由 PopupWindowBuilder 构建的弹窗：可设置大小、焦点、触摸、动画，显示时可把所在界面调暗，关闭时恢复。
 */
public class CustomPopWindow {
    private final Context context;
    private View contentView;
    /**
     * Defaults: wrap-content size, focusable, touchable and closed by outside touches. An
     * animationStyle of -1 keeps the platform animation.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean touchable = true;
    private boolean outsideTouchable = true;
    private int animationStyle = -1;
    private boolean backgroundDark;
    /**
     * Alpha given to the activity window while dimmed; lower values dim more.
     */
    private float bgDarkAlpha = 0.7f;
    private PopupWindow popupWindow;
    private Window darkWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusable);
        popupWindow.setTouchable(touchable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // Any kind of dismissal, whether an outside touch or dissmiss, runs the brightness
        // restore.
        popupWindow.setOnDismissListener(this::restoreBackground);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // Needs create to have run first, since popupWindow is null until build.
        darkBackground();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        darkBackground();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void darkBackground() {
        if (!backgroundDark) {
            return;
        }
        Context host = context;
        // Unwraps wrapper contexts until an Activity is found. With no activity the screen is left
        // undimmed.
        while (!(host instanceof Activity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if (!(host instanceof Activity)) {
            return;
        }
        darkWindow = ((Activity) host).getWindow();
        WindowManager.LayoutParams lp = darkWindow.getAttributes();
        lp.alpha = bgDarkAlpha;
        darkWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        darkWindow.setAttributes(lp);
    }

    /**
     * 关闭时恢复界面亮度，之后再设置的 OnDismissListener 会替换这里的恢复
     */
    private void restoreBackground() {
        // Nothing to restore when dimming was off or no activity was found.
        if (darkWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = darkWindow.getAttributes();
        lp.alpha = 1f;
        darkWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        darkWindow.setAttributes(lp);
        // Cleared so that a second dismissal does nothing.
        darkWindow = null;
    }

    public static class PopupWindowBuilder {
        /**
         * The builder writes fields of this instance directly, and create returns this same
         * object. Dimming options changed after create still apply, because they are read at show
         * time, but size, focus and touch changes do not reach the PopupWindow already built.
         */
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            window.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            window.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            // Each call builds a new PopupWindow and replaces the previous one.
            return window.build();
        }
    }
}
