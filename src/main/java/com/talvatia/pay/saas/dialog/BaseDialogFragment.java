/*
 * Base for the app's DialogFragments: subclasses supply a layout id through contentViewId and set
 * up their views in initView. onCreateView first lets subclasses adjust input flags, then
 * configures the dialog window (focus or soft-input mode, no title, no cancel on outside touch,
 * optional full size, transparent background) before inflating. onViewCreated finds optional
 * shared views, wires them, calls initView, and hides the keyboard on blank touches.
 * show(BaseActivity) records the activity and shows the fragment only while the fragment manager
 * has not saved state, logging instead otherwise.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.TopMenuView;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Taken from the runtime subclass name, so it serves both as log prefix and as the fragment
     * tag in show.
     */
    public final String TAG = getClass().getSimpleName();
    protected BaseActivity activity;
    protected boolean isFragmentHide = false;
    protected View closeView;
    private View bgView;
    private int mLayout;
    protected boolean isCanKeyBoard = true;//是否需要键盘
    protected boolean isFullWindow = true;
    NumKeyboardView numKeyboardView;
    TopMenuView topMenuView;
    protected ViewGroup viewGroup;

    /**
     * 获取父亲的Activity
     */
    public BaseActivity getMainActivity() {
        return activity;
    }

    /**
     * 查找控件，暂时规定返回值必须为继承了View的类型（更安全）
     */
    public <T extends View> T findViewById(int id) {
        // Relies on getView(), so it is usable only once onCreateView has returned a non-null
        // view.
        return getView().findViewById(id);
    }

    /**
     * 默认实现了快速设置Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs first so subclasses can change isCanKeyBoard or isFullWindow before the window is
        // configured below.
        onInputConfig();
        XLog.i(TAG + " onCreateView");
        viewGroup = container;
        Window window = getDialog().getWindow();
        if (!isCanKeyBoard) {
            // A non-focusable window cannot take input focus, which keeps the soft keyboard from
            // appearing at all.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // 弹窗弹出时键盘不会弹起
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Window features have to be requested before content is set, which is why this happens
        // before inflation.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnShowListener(this);
        getDialog().setCanceledOnTouchOutside(false);
        if (isFullWindow) {
            // Zero decor padding plus MATCH_PARENT in both directions lets the layout fill the
            // screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayout = contentViewId();
        // A layout id of 0 falls back to the default DialogFragment view creation.
        if (mLayout != 0) {
            return inflater.inflate(mLayout, container, false);
        }else{
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public void setFullWindow(boolean fullWindow) {
        this.isFullWindow = fullWindow;
    }

    /**
     * 查找通用控件并初始化
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XLog.i(TAG + " onViewCreated onViewCreated");
        // Shared views are optional, and each is null when the layout lacks that id.
        numKeyboardView = findViewById(R.id.numKeyboardView);
        topMenuView = findViewById(R.id.topMenuView);
        bgView=findViewById(R.id.bgView);
        if(bgView!=null){
            AppViewManager.getInstance().updatePageBackage(bgView, SSAppConfig.getPageImg(), null);
        }
        if (topMenuView != null) {
            // Passes whatever activity is set at this point; show(BaseActivity) sets it before
            // showing, while other paths need setMainActivity first.
            topMenuView.setActivity(activity);
        }
        closeView = findViewById(R.id.closeIv);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }
        initView();
        // Returning false lets the touch continue to normal handling after the keyboard check.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtils.hideInputOnBlankTouch(view.findFocus(), event, view.getContext());
                return false;
            }
        });
    }

    protected void onClose(){
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.i(TAG + " onCreate");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.i(TAG + " onHiddenChanged hidden=" + hidden);
        // Hiding the fragment closes the dialog rather than leaving it hidden.
        if (hidden) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is printed instead of thrown.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XLog.i(TAG + " onDestroyView");
    }

    /**
     * 获取Fragment布局文件的 layoutId
     */
    protected abstract int contentViewId();

    /**
     * 控件初始化
     */
    protected abstract void initView();

    public void onShow(DialogInterface dialog) {
    }

    protected void toast(int resId) {
        // Negative ids are ignored; other ids are resolved to text and shown.
        if (resId < 0) return;
        toast(getString(resId));
    }

    protected void toast(CharSequence msg) {
        AppInfoUtils.toast(msg);
    }
    /**
     * Empty hook, called at the start of onCreateView.
     */
    protected  void onInputConfig(){

    }

   public void setMainActivity(BaseActivity mAc) {
        activity = mAc;
   }

    /**
     * 外部使用,状态已保存时不弹出
     * @param mainActivity
     */
   public void show(BaseActivity mainActivity) {
        FragmentManager manager=mainActivity.getSupportFragmentManager();

        // Once state is saved, showing would commit a transaction too late, so the call is logged
        // and dropped.
        if (manager.isStateSaved()){
            XLog.d("弹框时机错误,Activity="+mainActivity.getClass().getSimpleName()+",DialogFragment="+getClass().getSimpleName());
        }else {
            activity=mainActivity;
            show(manager, TAG);
        }

   }

   public void show(){
       // Uses the activity ActivityManager reports as current; that must be non-null, since
       // show(BaseActivity) calls it directly.
       BaseActivity baseActivity = ActivityManager.getInstance().getCurrentActivity();
       show(baseActivity);
   }

}
