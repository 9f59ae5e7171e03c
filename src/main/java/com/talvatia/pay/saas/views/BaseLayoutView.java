/*
 * Base for layout views that swap their whole content between two layouts according to
 * LMAppConfig.isDeskBusi. initView finds the host BaseActivity. changeBusiView then inflates
 * through initHeavyView or initLightView only when the mode differs from the loaded one, and
 * otherwise just calls updateConfig. The three hooks are empty here for subclasses to fill.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * 自定义布局基类：持有所在的 Activity；按经营模式（桌台为重、快餐为轻）加载对应的布局，配置变化时由 updateConfig 刷新。
 */
public class BaseLayoutView extends ConstraintLayout {
    protected BaseActivity activity;
    /**
     * 已加载布局的经营模式，null 表示还没有加载
     */
    private Boolean loadedHeavy;

    public BaseLayoutView(Context context) {
        super(context);
    }

    public BaseLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 子类在此加载布局；所在的 Activity 未设置时取自 context
     */
    public void initView() {
        Context context = getContext();
        // Unwraps the context chain until a BaseActivity is found or a context that is not a
        // wrapper is reached. An activity already set through setActivity is kept.
        while (activity == null && context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
    }

    /**
     * 按当前经营模式加载布局；模式未变时只刷新配置
     */
    public void changeBusiView() {
        boolean heavy = LMAppConfig.isDeskBusi;
        // The first call always loads, because loadedHeavy starts as null.
        if (loadedHeavy != null && loadedHeavy == heavy) {
            updateConfig();
            return;
        }
        // Old children are removed before the other layout is inflated, so the two layouts never
        // exist together.
        removeAllViews();
        loadedHeavy = heavy;
        if (heavy) {
            initHeavyView();
        } else {
            initLightView();
        }
    }

    /**
     * 快餐（轻）模式的布局
     */
    public void initLightView() {
    }

    /**
     * 桌台（重）模式的布局
     */
    public void initHeavyView() {
    }

    /**
     * 配置变化后刷新显示
     */
    public void updateConfig() {
    }
}
