/*
 * Lays out the letter keyboard as four comma-separated rows, and gives each function key's {row,
 * column} position in that layout.
 */
package com.talvatia.pay.saas.keyboard;

/**
 * 字母键盘的按键表：每行一个字符串，按键以逗号分隔；INDEX_* 为功能键所在的 {行, 列}。
 */
public interface FyKeyboardConst {

    String[] ALL_KEYBOARD_1 = {
            "1,2,3,4,5,6,7,8,9,0,Clear",
            "Q,W,E,R,T,Y,U,I,O,P,Del",
            "A,S,D,F,G,H,J,K,L,@,.",
            "Aa,Z,X,C,V,B,N,M,Space,Hide"
    };

    int[] INDEX_CLEAR = {0, 10};
    int[] INDEX_DEL = {1, 10};
    /**
     * {3, 0} is "Aa" once row 3 is split on commas. Every INDEX_* value must change along with
     * ALL_KEYBOARD_1.
     */
    int[] INDEX_SMALL = {3, 0};
    int[] INDEX_SPACE = {3, 8};
    int[] INDEX_HIDE = {3, 9};
}
