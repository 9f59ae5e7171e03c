/*
 * Builds the selectable templates for the select dialog, one for each level-1 template type that
 * PrintTemplateManager has a template for. load fetches cloud templates through
 * TemplateUtils.loadTemplateType. For each type it then picks the bean matching the user's current
 * selection from the cloud, asset and local-store lists, falling back to a local default-named
 * bean or a newly created one. Each chosen bean's content is overwritten with the JSON of
 * PrintTemplateManager's template for that type, and the items are handed to the callback together
 * with the original status.
 */
package com.talvatia.pay.saas.print.cloud;

import android.text.TextUtils;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.setting.SSAppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CloudTicketTemplateSelectionLoader {

    /**
     * Receives the built items and the raw status, which may be null or unsuccessful even when
     * items are present.
     */
    interface Callback {
        void onLoaded(List<CloudTicketTemplateSelectionItem> items, HttpStatus status);
    }

    private final boolean isHelper;

    CloudTicketTemplateSelectionLoader(boolean isHelper) {
        this.isHelper = isHelper;
    }

    void load(Callback callback) {
        TemplateUtils.loadTemplateType("0", null, null, 0,
                status -> {
                    // A null, failed or object-less status gives an empty cloud list, so items are
                    // still built from asset and local-store templates.
                    List<TemplateBean> cloudTemplates = status != null && status.success && status.obj != null
                            ? status.obj : Collections.emptyList();
                    callback.onLoaded(buildItems(cloudTemplates), status);
                });
    }

    private List<CloudTicketTemplateSelectionItem> buildItems(List<TemplateBean> cloudTemplates) {
        // The map is copied so removing type "21" does not change the shared map. The
        // LinkedHashMap copy keeps the shared map's iteration order, which becomes the item order.
        Map<String, DataLevelModel> typeMap = new LinkedHashMap<>(TemplateType.templateTypeEntityMap);
        if (!SSAppConfig.getTicketConfig().isMtCellTicketTemplate()) {
            typeMap.remove("21");
        }

        List<CloudTicketTemplateSelectionItem> items = new ArrayList<>();
        for (DataLevelModel typeModel : typeMap.values()) {
            // Only level-1 types become items, and types for which PrintTemplateManager returns no
            // template are skipped as well.
            if (typeModel.getLevel() != 1) {
                continue;
            }
            BaseTemplate defaultTemplate = PrintTemplateManager.getTemplast().getTemplate(typeModel.getKey());
            if (defaultTemplate == null) {
                continue;
            }
            // Helper mode reads the selected id from getLocalUserTemplate; otherwise it comes from
            // the selected-template-id map. An empty or missing id makes findCurrent return null.
            String selectedTemplateId = isHelper
                    ? TemplateUtils.getLocalUserTemplate(typeModel.getKey())
                    : TemplateUtils.getSelectTemplateIdMap().get(typeModel.getKey());
            // Candidates are searched in the order cloud, then asset, then local store, so the
            // earliest list wins when several beans match. The cloud list is not filtered here;
            // the find methods check the type.
            List<TemplateBean> templateBeans = new ArrayList<>(cloudTemplates);
            templateBeans.addAll(TemplateUtils.getAssetTemplateList(typeModel.getKey()));
            templateBeans.addAll(CloudLocalTemplateStore.getInstance().getTemplates(typeModel.getKey()));

            TemplateBean templateBean = findCurrent(templateBeans, typeModel.getKey(), selectedTemplateId);
            if (templateBean == null) {
                templateBean = findDefaultLocal(templateBeans, typeModel.getKey());
                if (templateBean == null) {
                    templateBean = new TemplateBean();
                    templateBean.setTemplateType(typeModel.getKey());
                    templateBean.setTemplateName(TemplateUtils.TEMPLATE_DEFAULT_NAME);
                }
            }

            // The chosen bean object itself is modified, not a copy. Its content is replaced by
            // PrintTemplateManager's template JSON, using the unpacked form for label templates.
            templateBean.setContent(defaultTemplate.isLabel() ? defaultTemplate.getJsonNoPack() : defaultTemplate.getJSON());
            items.add(new CloudTicketTemplateSelectionItem(typeModel.getName(), templateBean));
        }
        return items;
    }

    private TemplateBean findCurrent(List<TemplateBean> templateBeans, String type, String selectedTemplateId) {
        if (TextUtils.isEmpty(selectedTemplateId)) {
            return null;
        }
        for (TemplateBean template : templateBeans) {
            // A bean matches on type plus either its id or its related template id. The first
            // match in list order is returned.
            if (template != null
                    && type.equals(template.getTemplateType())
                    && (selectedTemplateId.equals(template.getId())
                    || selectedTemplateId.equals(template.getRelateTemplateId()))) {
                return template;
            }
        }
        return null;
    }

    private TemplateBean findDefaultLocal(List<TemplateBean> templateBeans, String type) {
        for (TemplateBean template : templateBeans) {
            // Fallback: the first local-template bean of this type whose name equals
            // TEMPLATE_DEFAULT_NAME.
            if (template != null
                    && template.isLocalTemplate()
                    && type.equals(template.getTemplateType())
                    && TemplateUtils.TEMPLATE_DEFAULT_NAME.equals(template.getTemplateName())) {
                return template;
            }
        }
        return null;
    }
}
