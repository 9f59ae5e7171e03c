/*
 * Wraps a TemplateBean as a preview list item, with the item's view type, selection state, title,
 * description and flags such as local, main, copy and default. Every field has a plain getter and
 * setter. The four-argument constructor fills the title, view type, template and selection, and
 * leaves the other flags false and strings null.
 */
package com.talvatia.pay.saas.print.bean;

import com.talvatia.pay.saas.model.BaseModel;

public class PreviewTemplateBean extends BaseModel {
    /**
     * The view type given by the creator; the bean only stores it.
     */
    private int viewType;
    private boolean select;
    private TemplateBean templateBean;
    private boolean local;
    private String preTemplateType;
    private boolean main;
    private boolean hasParent;
    private boolean copy;
    private String title;
    private String desc;
    /**
     * The field is named isDefault; it is read by isDefault() and written by setDefault(), and
     * like the other booleans it starts as false.
     */
    private boolean isDefault;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public TemplateBean getTemplateBean() {
        return templateBean;
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getPreTemplateType() {
        return preTemplateType;
    }

    public void setPreTemplateType(String preTemplateType) {
        this.preTemplateType = preTemplateType;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public PreviewTemplateBean() {
    }

    /**
     * The remaining fields keep their Java defaults until they are set.
     */
    public PreviewTemplateBean(String title, int viewType, TemplateBean templateBean, boolean select) {
        this.title = title;
        this.viewType = viewType;
        this.templateBean = templateBean;
        this.select = select;
    }
}
