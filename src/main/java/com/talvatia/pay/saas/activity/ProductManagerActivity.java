/*
 * Product management as its own screen. onCreate builds a top menu above a FrameLayout with a
 * generated id, and initViews puts a ProductManagerFragment in PRODUCT_MANAGER mode into it,
 * handing it the top menu. The fragment is kept in a field so that onEventMainThread can pass each
 * event on to it after the base class has handled it.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.ProductManagerFragment;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 商品管理：在单独页面中显示商品管理（主界面左侧菜单之外的入口）
 */
public class ProductManagerActivity extends BaseActivity {

    /**
     * Generated container id, set in onCreate and used in initViews.
     */
    private int contentId;
    /**
     * Held so events can be forwarded; it is null until initViews runs.
     */
    private ProductManagerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout contentLayout = new FrameLayout(this);
        contentId = View.generateViewId();
        contentLayout.setId(contentId);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.PRODUCT_MANAGER.getFunctionName()));
        fragment = new ProductManagerFragment();
        // Display mode is set before the fragment is committed.
        fragment.setDisplayMode(ProductManagerFragment.DisplayMode.PRODUCT_MANAGER);
        fragment.setTopMenuView(topMenuView);
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
    }

    /**
     * 商品更新等事件转给商品管理页（主界面由 Main2024Activity 转发）
     */
    @Override
    public void onEventMainThread(BaseMessage baseMessage) {
        super.onEventMainThread(baseMessage);
        // Events that arrive before initViews created the fragment go only to the base class.
        if (fragment != null) {
            fragment.onEventMainThread(baseMessage);
        }
    }
}
