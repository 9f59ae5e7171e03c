package com.talvatia.pay.saas.keyboard;

import android.widget.TextView;

/**
 * 键盘回调：输入变化、确认、按下小数点与取消，使用方只重写关心的方法。
 */
public abstract class OnKeyboardListener {

    /**
     * 每次按键后通知当前输入框与新的值
     */
    public void onKeyboardValueChange(TextView textView, String value) {
    }

    /**
     * 确认输入，返回当前值
     */
    public void onKeyboardConfirm(String value) {
    }

    /**
     * 按下小数点键
     */
    public void onKeyboardPoint(TextView textView) {
    }

    /**
     * 取消输入
     */
    public void onKeyboardCancel() {
    }
}
