/*
 * Text view that shows the current language's icon text and name and opens the language settings
 * dialog when tapped. The text is set only when updateLanguageText is called, not at construction.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvatia.pay.saas.fragment.config.LangSettingFragment;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 显示当前语言，点击打开语言设置
 */
public class LanguageTextView extends AppCompatTextView {

    public LanguageTextView(Context context) {
        this(context, null);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new LangSettingFragment().show());
    }

    public void updateLanguageText() {
        I18nUtils.LanguageConfigItem item = I18nUtils.getCurrentLanguageConfigItem();
        // Shown as the icon text, one space, then the language name.
        setText(item.iconText + " " + item.languageName);
    }
}
