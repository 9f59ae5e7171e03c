package com.talvatia.pay.dialog.customkeyboard;

/**
 * 键盘的显示方式
 */
public enum KeyBoardDialogType {
    /**
     * 居中弹出
     */
    POP,
    /**
     * 底部弹出
     */
    BOTTOM
}
