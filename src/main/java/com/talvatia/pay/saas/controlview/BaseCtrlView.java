/*
 * Base for controllers that drive part of a screen. The expected order is setActivity, then
 * setRootView, then initView, which subclasses implement by finding widgets in the root view.
 * context comes from the Activity when one is set, otherwise from the root view.
 */
package com.talvatia.pay.saas.controlview;

import android.content.Context;
import android.view.View;

import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * 界面控制基类：持有所在的 Activity 与根布局，子类在 initView 中从根布局查找控件。
 */
public abstract class BaseCtrlView {
    protected BaseActivity activity;
    protected Context context;
    protected View rootView;
    /**
     * 购物车场景类型，1 为收银
     */
    protected int sceneType;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        if (activity != null) {
            this.context = activity;
        }
    }

    /**
     * 设置根布局与场景，context 没有 Activity 时取根布局的
     */
    public void setRootView(View rootView, int sceneType) {
        this.rootView = rootView;
        this.sceneType = sceneType;
        // Fills context only while it is still null, so an Activity set earlier wins. Calling
        // setActivity with an Activity afterwards replaces it.
        if (context == null && rootView != null) {
            context = rootView.getContext();
        }
    }

    /**
     * 查找控件，需先 setRootView
     */
    public <T extends View> T findViewById(int id) {
        // Throws NullPointerException if setRootView has not supplied a root view.
        return rootView.findViewById(id);
    }

    /**
     * 控件初始化
     */
    public abstract void initView();
}
