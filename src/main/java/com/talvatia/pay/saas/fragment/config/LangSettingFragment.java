/*
 * Single-choice dialog for the app language, with one row per LanguageConfigItem in declaration
 * order and the current choice checked. Tapping the current language only closes the dialog.
 * Tapping another one asks for confirmation; the code then removes the saved language for DEFAULT,
 * or saves the item's locale otherwise, and restarts the app.
 */
package com.talvatia.pay.saas.fragment.config;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.dialog.utils.StringResHelper;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.BaseDialogFragment;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * 语言设置：选择应用语言（或跟随系统），确认后保存并重启应用生效
 */
public class LangSettingFragment extends BaseDialogFragment {

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE);
        // Read once, when the view is built, to decide which row is checked.
        I18nUtils.LanguageConfigItem current = I18nUtils.getCurrentLanguageConfigItem();
        listView.setAdapter(new ArrayAdapter<I18nUtils.LanguageConfigItem>(inflater.getContext(),
                android.R.layout.simple_list_item_single_choice, Arrays.asList(I18nUtils.LanguageConfigItem.values())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                I18nUtils.LanguageConfigItem item = getItem(position);
                // Each row joins the icon text, the language name and a translated subtitle,
                // separated by two spaces.
                view.setText(item.iconText + "  " + item.languageName + "  " + I18nUtils.getString(item.subtitleId));
                return view;
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(current.ordinal(), true);
        listView.setOnItemClickListener((parent, view, position, id) -> selectLanguage(I18nUtils.LanguageConfigItem.values()[position]));
        return listView;
    }

    @Override
    protected void initView() {
    }

    private void selectLanguage(I18nUtils.LanguageConfigItem item) {
        // Picking the language already in use changes nothing, so no restart is asked for.
        if (item == I18nUtils.getCurrentLanguageConfigItem()) {
            dismiss();
            return;
        }
        DialogUtils.showWarnDialog(getActivity(), StringResHelper.getString(R.string.about_us_restart_app_tips), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // DEFAULT clears the saved choice instead of saving a locale.
                if (item == I18nUtils.LanguageConfigItem.DEFAULT) {
                    I18nUtils.removeSavedLanguage(requireContext());
                } else {
                    I18nUtils.saveLanguage(requireContext(), new Locale(item.language, item.country));
                }
                // Runs after saving, so the app starts again with the new setting stored.
                ActivityManager.getInstance().restartApp();
            }
        });
    }
}
