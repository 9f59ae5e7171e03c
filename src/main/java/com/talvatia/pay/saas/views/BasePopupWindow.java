/*
 * Popup base holding a root view and looking up child views inside it. findViewById throws a
 * NullPointerException if it is called before rootView is set.
 */
package com.talvatia.pay.saas.views;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗基类：子类把布局设为 rootView 后在 initView 中查找控件
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected View rootView;

    public abstract void initView();

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
