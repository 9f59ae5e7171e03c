/*
 * Builds a top menu over two fragment containers with generated ids and lets subclasses fill them
 * through setLeftFragment and setRightFirstFragment once showViewInfo has its data. The right
 * container can hold one extra page: setRightSecondFragment adds it and hides the first page,
 * finishSecondRight hides it again while keeping it added, and showRightSecondFragment brings it
 * back. Back presses close that page first, then let the left fragment intercept, and closing the
 * screen empties the shared cart.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.views.TopMenuView;

/**
 * 左侧购物车、右侧商品选择的页面基类（盘点、进货、沽清、拆分、存酒等）。
 * 右侧可再叠加一个二级页面（showRightSecondFragment），返回时先关闭它。
 */
public abstract class BaseCartActivity extends BaseActivity {

    /**
     * Ids are generated at layout time; every fragment transaction below targets one of them.
     */
    private int leftContainerId;
    private int rightContainerId;
    /**
     * References kept so back handling and the hide/show calls can reach the current fragments.
     */
    private Fragment leftFragment;
    private Fragment rightFirstFragment;
    /**
     * At most one second page at a time; null until first set.
     */
    private Fragment rightSecondFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    /**
     * 顶部菜单 + 左右两栏，左栏占 2/5
     */
    private View createContentView() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout leftLayout = new FrameLayout(this);
        // Both containers need ids because fragment transactions address containers by id.
        leftContainerId = View.generateViewId();
        leftLayout.setId(leftContainerId);
        FrameLayout rightLayout = new FrameLayout(this);
        rightContainerId = View.generateViewId();
        rightLayout.setId(rightContainerId);
        contentLayout.addView(leftLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        contentLayout.addView(rightLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    @Override
    protected void initViews() {
        // topMenuView is inherited and may be null, so the search view and back handler are set
        // only when it exists.
        if (topMenuView != null) {
            topMenuView.setSearchViewShow(true);
            // 返回键交给 onBackAction，左侧购物车可先确认
            topMenuView.setLeftClickListener(v -> onBackAction());
        }
    }

    /**
     * 数据准备好后设置左右两栏的 fragment
     */
    protected abstract void showViewInfo();

    protected void setLeftFragment(Fragment fragment) {
        // Stored so onBackAction can ask it to intercept the back press.
        leftFragment = fragment;
        replaceFragment(leftContainerId, fragment);
    }

    protected void setRightFirstFragment(Fragment fragment) {
        rightFirstFragment = fragment;
        // Product-type pages are handed the top menu before they are attached.
        if (fragment instanceof BaseProductTypeFragment) {
            ((BaseProductTypeFragment) fragment).setTopMenuView(topMenuView);
        }
        replaceFragment(rightContainerId, fragment);
    }

    /**
     * 在右栏叠加二级页面，原右栏页面隐藏
     */
    protected void setRightSecondFragment(Fragment fragment) {
        // Any earlier second page is removed in its own transaction, so a new one never stacks on
        // top of an old one.
        if (rightSecondFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(rightSecondFragment).commitAllowingStateLoss();
        }
        rightSecondFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first page is hidden, not removed, so finishSecondRight can show it again with its
        // state.
        if (rightFirstFragment != null) {
            transaction.hide(rightFirstFragment);
        }
        // add rather than replace keeps the hidden first page in the container.
        transaction.add(rightContainerId, fragment).commitAllowingStateLoss();
    }

    public Fragment getRightSecondFragment() {
        return rightSecondFragment;
    }

    /**
     * 重新显示已添加的二级页面
     */
    protected void showRightSecondFragment() {
        if (rightSecondFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (rightFirstFragment != null) {
            transaction.hide(rightFirstFragment);
        }
        transaction.show(rightSecondFragment).commitAllowingStateLoss();
    }

    /**
     * 隐藏二级页面，回到右栏的第一个页面；二级页面保留，可再次 show
     */
    protected void finishSecondRight() {
        // No-op when no second page exists or it is already hidden, so repeated calls are
        // harmless.
        if (rightSecondFragment == null || rightSecondFragment.isHidden()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(rightSecondFragment);
        // The first page returns only when one was set.
        if (rightFirstFragment != null) {
            transaction.show(rightFirstFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void replaceFragment(int containerId, Fragment fragment) {
        // replace removes every fragment the container held before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * 左侧购物车（打开时已清空收银的购物车）的商品不带回收银
     */
    @Override
    public void finish() {
        // Runs before super.finish, so the cart is empty whichever way the page closes.
        ShopCartManager.getInstance().clearProducts();
        super.finish();
    }

    /**
     * 左侧购物车可拦截返回（如提示未提交的商品），否则关闭页面
     */
    @Override
    protected boolean onBackAction() {
        // A visible second page is closed first and the press consumed, so the left fragment is
        // asked only once the right side shows its first page.
        if (rightSecondFragment != null && !rightSecondFragment.isHidden()) {
            finishSecondRight();
            return true;
        }
        // The left fragment returning true keeps the page open.
        if (leftFragment instanceof BaseFragment && ((BaseFragment) leftFragment).onBackAction()) {
            return true;
        }
        // Otherwise the base class handles back.
        return super.onBackAction();
    }
}
