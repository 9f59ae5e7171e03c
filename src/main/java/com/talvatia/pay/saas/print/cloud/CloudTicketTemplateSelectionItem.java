/*
 * Pairs a template with its display name and a checked flag for selection lists. Items start
 * checked, so a list left untouched selects every template.
 */
package com.talvatia.pay.saas.print.cloud;

import com.talvatia.pay.saas.print.bean.TemplateBean;

/**
 * 选择上传或导入的一种模板，默认勾选
 */
public class CloudTicketTemplateSelectionItem {
    private final String typeName;
    private final TemplateBean templateBean;
    /**
     * Starts true and changes only through setChecked.
     */
    private boolean checked = true;

    public CloudTicketTemplateSelectionItem(String typeName, TemplateBean templateBean) {
        this.typeName = typeName;
        this.templateBean = templateBean;
    }

    public String getTypeName() {
        return typeName;
    }

    public TemplateBean getTemplateBean() {
        return templateBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
