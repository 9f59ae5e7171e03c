/*
 * Helpers for screens and dialogs: launching another installed app, replacing an input length
 * limit, underlining text, and keeping the system bars hidden.
 */
package com.talvatia.pay.baselibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 界面工具
 */
public class AppViewUtils {

    /**
     * Lays content out behind the bars and hides both; the sticky flag lets a swipe show the bars
     * briefly before they hide again.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * 打开列表中第一个已安装的应用
     *
     * @return 1 已打开，2 未安装，3 打开失败
     */
    public static int openApp(Activity activity, String[] packageNames) {
        // Packages are tried in order and the first one with a launch intent is started; installed
        // packages without a launcher entry are passed over, and an empty array gives 2.
        for (String packageName : packageNames) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                try {
                    // Needed to start the other app in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return 1;
                } catch (Exception e) {
                    // A failed start returns at once, without trying any later package.
                    return 3;
                }
            }
        }
        return 2;
    }

    /**
     * 限制输入长度，保留已有的过滤器；表单里没有的输入框（null）不处理
     */
    public static void setTextViewMaxLength(TextView textView, int maxLength) {
        if (textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        // One extra slot for the new filter; [A, length 10] becomes [A, length 20] and is cut to
        // two entries, so every earlier length limit is replaced.
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        int index = 0;
        for (InputFilter filter : filters) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                newFilters[index++] = filter;
            }
        }
        newFilters[index++] = new InputFilter.LengthFilter(maxLength);
        InputFilter[] result = new InputFilter[index];
        System.arraycopy(newFilters, 0, result, 0, index);
        textView.setFilters(result);
    }

    /**
     * 文字加下划线
     */
    public static void textBottomLine(TextView textView) {
        // setFlags replaces all paint flags, so the current ones are kept by OR-ing in the
        // underline; unlike setTextViewMaxLength, this needs a non-null view.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 沉浸式全屏（状态栏与导航栏隐藏）
     */
    public static void setStickFullScreen(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /**
     * width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants of LayoutParams;
     * a dialog without a window is left alone.
     */
    public static void setDialogSize(Dialog dialog, int width, int height) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    public static void setDialogFull(Dialog dialog) {
        setDialogSize(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The dialog is sized first, then made immersive, so the bars stay hidden over it.
        setDialogHideBottomBar(dialog);
    }

    /**
     * 弹框显示时不弹出导航栏
     */
    public static void setDialogHideBottomBar(Dialog dialog) {
        setStickFullScreen(dialog.getWindow());
    }
}
