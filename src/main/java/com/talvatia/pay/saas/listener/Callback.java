/*
 * A single callback that carries a success flag, a message and typed result data.
 */
package com.talvatia.pay.saas.listener;

/**
 * 通用回调：是否成功、提示信息、附带数据
 */
public interface Callback<T> {
    void onCallback(boolean success, String msg, T data);
}
