/*
 * Lists the built-in receipt templates of one type, pre-ticks the one whose name matches
 * templateName, and reports the template tapped. The list comes from TemplateUtils each time the
 * form is built, and row positions index it directly.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择同类型的内置小票模板，点选后回调（当前模板预先选中）
 */
public class SelectTemplateDialog extends FormDialog {

    public interface SelectTemplateListener {
        void onSelectTemplate(TemplateBean bean);
    }

    private final String templateType;
    private final String templateName;
    private final SelectTemplateListener listener;

    public SelectTemplateDialog(String templateType, String templateName, SelectTemplateListener listener) {
        this.templateType = templateType;
        this.templateName = templateName;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<TemplateBean> templates = TemplateUtils.getAssetTemplateList(templateType);
        List<String> names = new ArrayList<>();
        for (TemplateBean bean : templates) names.add(bean.getTemplateName());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        // indexOf gives the first matching name, so with duplicate names only the first is ticked;
        // no match leaves nothing ticked.
        if (names.contains(templateName)) listView.setItemChecked(names.indexOf(templateName), true);
        // A tap picks and closes at once; the pre-tick only marks the current template.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) listener.onSelectTemplate(templates.get(position));
        });
        // Cancel closes without calling the listener.
        form.addCancel(v -> dismiss());
    }
}
