/*
 * Base for the print settings pages. It holds the activity and the root layout that a subclass
 * loads in initView, and the page adds that root to its own container.
 */
package com.talvatia.pay.saas.views;

import android.view.View;
import android.view.ViewGroup;

import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * 打印设置页面的基类：持有 Activity 与子类在 initView 中加载的根布局，由页面把根布局加入自己的容器。
 */
public class PrintBaseView {
    protected BaseActivity activity;
    protected View rootView;

    public PrintBaseView(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 子类在此加载 rootView；再次初始化时先把旧的根布局从容器中移除
     */
    public void initView() {
        // A root still attached to a container is detached first, so it can be added again; adding
        // a view that already has a parent throws.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        // Works only after a subclass has loaded rootView; before that rootView is null.
        return rootView.findViewById(id);
    }
}
