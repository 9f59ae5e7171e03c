/*
 * Base for secondary-screen Presentation windows. The constructor attaches to the main Activity
 * and second Display from FyScreenManager, wrapping the Activity in a Context whose locale matches
 * I18nUtils. onCreate stretches the window to the display's real size with a transparent
 * background and consumes system insets so content can draw edge to edge. setContentView inflates
 * through a locale-wrapped context and then calls the subclass's initViews, so views exist before
 * initViews runs. show registers the instance on the event bus and dismiss unregisters it through
 * release, with messages delivered on the main thread to onEventMainThread.
 */
package com.talvatia.pay.saas.presentation;

import android.app.Presentation;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresentation extends Presentation {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Package-private, so subclasses must be in this package; it is called from setContentView
     * right after the layout is attached.
     */
    abstract void initViews();

    /**
     * 获取该副屏类的类型，每个Presentation类都必须要实现这个方法，不能为空。
     *
     * @return 不可为空
     */
    public abstract PresentationType getPresentationType();

    /**
     * 使用主界面 Activity 和副屏 Display 创建副屏视图
     */
    public BasePresentation() {
        // super must be the first statement, so locale wrapping is done in a static helper that
        // runs before the instance exists.
        super(wrapLocale(FyScreenManager.getInstance().getMainActivity()), FyScreenManager.getInstance().getSecondDisplay());
        XLog.d(TAG + " 初始化副屏信息");
    }

    /**
     * Returns base unchanged when no locale is set, when it already matches, or when anything
     * throws; otherwise it builds a new Context from a copied Configuration, leaving the
     * Activity's own configuration unmodified. Example: app configured for English while I18nUtils
     * reports another locale gives a derived context that resolves resources for that locale.
     */
    private static Context wrapLocale(Context base) {
        try {
            Locale locale = I18nUtils.getCurrentLocale();
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            if (locale == null || locale.equals(configuration.locale)) {
                return base;
            }
            configuration.setLocale(locale);
            return base.createConfigurationContext(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window none of the full-screen setup below can be applied.
        if (window == null) {
            return;
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 铺满副屏
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = 0;
        Display display = getDisplay();
        if (display != null) {
            Point point = new Point();
            display.getRealSize(point);
            // A non-positive reported size, like an absent display, falls back to MATCH_PARENT.
            if (point.x > 0 && point.y > 0) {
                attrs.width = point.x;
                attrs.height = point.y;
            } else {
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
        } else {
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(attrs);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //  全屏透明

        // From API 30 the decor view stops padding itself for system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Returning consumed insets means no child receives inset padding;
                // WindowInsets.CONSUMED exists from API 29, so older versions consume the system
                // window insets on the given object.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return WindowInsets.CONSUMED;
                } else {
                    return insets.consumeSystemWindowInsets();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with the locale-wrapped context makes strings in the layout use the app's
        // chosen language rather than the Activity's.
        View view = LayoutInflater.from(wrapLocale(getContext())).inflate(layoutResID, null);
        super.setContentView(view);
        initViews();
    }

    /**
     * Gives subclasses a locale-wrapped context for strings or extra views; a new context is built
     * on each call when the locales differ.
     */
    protected Context localeContext() {
        return wrapLocale(getContext());
    }

    @Override
    public void show() {
        super.show();
        XLog.d(TAG + " show");
        // Registration follows super.show, so events are only received once the window has been
        // shown.
        EventBusHelp.register(this);
    }

    @Override
    public void dismiss() {
        XLog.d(TAG + " dismiss");
        // release runs before super.dismiss so the instance leaves the event bus before the window
        // goes away; any exception from unregistering is caught there.
        release();
        super.dismiss();
    }

    /**
     * 释放资源：注销事件订阅
     */
    public void release() {
        XLog.d(TAG + " release");
        try {
            EventBusHelp.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息监听，子类如需处理消息可自行重写
     *
     * @param message 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
    }
}
