package com.talvatia.pay.saas.listener;

/**
 * 输入内容变化
 */
public interface OnTextChangeListener {
    void onTextChange(String text);
}
