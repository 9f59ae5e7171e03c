package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.labelprint.LabelProductFragment;
import com.talvatia.pay.saas.views.TopMenuView;

/**
 * 标签打印：选择商品后按标签模板打印（商品标签或价签）
 */
public class LabelPrintActivity extends BaseActivity {

    private int contentId;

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
        // 标题由 LabelProductFragment 按标签类型设置
        LabelProductFragment fragment = new LabelProductFragment();
        fragment.setTopMenuView(topMenuView);
        getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
    }
}
