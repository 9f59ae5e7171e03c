/*
 * Layout inflater factory: AppCompatDelegate builds each view, and afterwards every TextView,
 * subclasses such as Button and EditText included, gets the app typeface from I18nUtils when one
 * is returned. The three-argument callback forwards to the four-argument one with a null parent.
 */
package com.talvatia.pay.saas.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.talvatia.pay.translate.I18nUtils;

/**
 * 布局填充工厂：控件仍由 AppCompat 创建（替代它自己的工厂），文字控件再换成应用语言的字体（维吾尔语）。
 */
public class FontInflaterFactory implements LayoutInflater.Factory2 {
    private final AppCompatDelegate delegate;

    public FontInflaterFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // 返回 null 时 LayoutInflater 按默认方式创建控件
        View view = delegate.createView(parent, name, context, attrs);
        // The instanceof test also matches TextView subclasses; a null typeface leaves the default
        // font in place.
        if (view instanceof TextView) {
            Typeface typeface = I18nUtils.getAppTypeface(context);
            if (typeface != null) {
                ((TextView) view).setTypeface(typeface);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
