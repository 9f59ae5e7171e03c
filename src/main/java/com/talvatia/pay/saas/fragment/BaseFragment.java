/*
 * Base for screens switched by hide/show. It captures the host BaseActivity on attach and builds
 * the view from contentViewId, or from createContentView when that id is 0. It calls initView once
 * the view exists. isFragmentHide gates the common hooks: on resume and pause they run only while
 * shown, and on every hide or show they run first, followed by changeHide or changeShow. It also
 * tracks layout width and provides toast, startActivity and findViewById helpers.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment基类。主界面同一时间只显示一个，切换时用 hide/show，由 changeShow / changeHide 通知子类。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Simple name of the concrete subclass, used as the log prefix and in the no-layout error.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Stays null when the attach context is not a BaseActivity, and getMainActivity then returns
     * null.
     */
    protected BaseActivity activity;
    /**
     * 当前是否被隐藏（hide）
     */
    protected boolean isFragmentHide = false;
    /**
     * 布局根控件
     */
    protected ViewGroup viewGroup;
    /**
     * 布局宽度（像素），布局变化时更新
     */
    protected int layoutWidth;

    /**
     * 获取父亲的Activity
     */
    public BaseActivity getMainActivity() {
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * 查找控件，getView() 存在时才可调用
     */
    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XLog.i(TAG + " onCreateView");
        // 没有布局文件的页面（contentViewId 为 0）由 createContentView 用代码构建
        View view = contentViewId() != 0 ? inflater.inflate(contentViewId(), container, false) : createContentView(inflater.getContext());
        // Only a ViewGroup root is kept in viewGroup. A plain View root leaves it null.
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        }
        // Uses the container's width when it is already laid out, else AppInfoUtils.widthPs. For
        // example, a container with width 0 falls back to widthPs.
        layoutWidth = container != null && container.getWidth() > 0 ? container.getWidth() : AppInfoUtils.widthPs;
        // Each later layout pass overwrites the width with right minus left. For example, left 100
        // and right 740 give 640.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layoutWidth = right - left);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.i(TAG + " onResume hide=" + isFragmentHide);
        // A hidden fragment already got onPauseCommon when it was hidden. Skipping it here keeps
        // the activity's resume from refreshing a screen that is not shown.
        if (!isFragmentHide) {
            onResumeCommon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same guard as onResume, so a hidden fragment does not get a second onPauseCommon.
        if (!isFragmentHide) {
            onPauseCommon();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.i(TAG + " onHiddenChanged hidden=" + hidden);
        // Updated before the hooks run, so overrides that read isFragmentHide see the new state.
        isFragmentHide = hidden;
        if (hidden) {
            // On hide, the common pause runs before changeHide. On show, the common resume runs
            // before changeShow.
            onPauseCommon();
            changeHide();
        } else {
            onResumeCommon();
            changeShow();
        }
    }

    /**
     * 可见时 onResume 或重新 show 时调用，子类在此刷新数据
     */
    public void onResumeCommon() {
        XLog.d(TAG + " onResumeCommon");
    }

    /**
     * 不再可见时 onPause 或 hide 时调用
     */
    public void onPauseCommon() {
        XLog.d(TAG + " onPauseCommon");
    }

    /**
     * hide 后重新 show 时调用；首次显示由 initView 完成
     */
    public void changeShow() {
        XLog.d(TAG + " changeShow");
    }

    /**
     * 被 hide 时调用
     */
    public void changeHide() {
        XLog.d(TAG + " changeHide");
    }

    /**
     * 返回键，返回 true 表示已处理
     */
    public boolean onBackAction() {
        // By default the back key is left to the host.
        return false;
    }

    /**
     * EventBus 事件：由 Activity 转发，或子类自行注册后收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage baseMessage) {
    }

    /**
     * 子控件单击事件
     */
    @Override
    public void onClick(View v) {
    }

    protected void toast(int resId) {
        // Resolves the text with the fragment's getString, which needs the fragment to be
        // attached.
        toast(getString(resId));
    }

    protected void toast(String msg) {
        AppInfoUtils.toast(msg);
    }

    public void startActivity(Class cls) {
        // The intent is built on getContext(), which is null once the fragment is detached.
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * contentViewId 为 0 时构建页面的根控件
     */
    protected View createContentView(Context context) {
        // Reached when contentViewId returns 0 and the subclass does not override this, so the
        // error surfaces in onCreateView.
        throw new IllegalStateException(TAG + " has no layout");
    }

    /**
     * 获取Fragment布局文件的 layoutId，0 表示由 createContentView 构建
     */
    protected abstract int contentViewId();

    /**
     * 控件初始化，onViewCreated 时调用
     */
    protected abstract void initView();
}
