/*
 * Shows the print template screen: a list of template types and a four-column grid of template
 * previews for the selected type, plus buttons that open cloud template dialogs. Choosing a type
 * calls getCurrentTypeTemplate, which fetches that type's templates and passes them to
 * handleTemplateData. That method rebuilds the shared preview row list (section titles, template
 * tiles and an add tile) and pushes it to the preview adapter. Edit, delete, select and preview
 * requests from the grid arrive through onTemplateAction, and successful save and delete paths end
 * by fetching again or by rebuilding from the server response. initView must run before the
 * refresh methods, since it creates both adapters they use.
 */
package com.talvatia.pay.saas.views;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.PrintTemplateNameAdapter;
import com.talvatia.pay.saas.adapter.TemplatePreviewAdapter;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.PreviewTemplateBean;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateIntroDialog;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateListDialog;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateManager;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateProviderSession;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateSelectDialog;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.print.view.PrintEditTemplateDialog;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own grid action listener and edit-dialog save listener, so onTemplateAction and
 * onSaved below are the entry points for user actions on preview tiles.
 */
public class PrintTemplateListView extends PrintBaseView implements View.OnClickListener, TemplatePreviewAdapter.OnTemplateActionListener, PrintEditTemplateDialog.onTemplateSaveListener {

    ListView templateListView;
    PrintTemplateNameAdapter templateNameAdapter;
    /**
     * Template types shown in the left list, in the insertion order of the type map; entries with
     * level 0 ignore clicks. initView and reInitData append to it, and only cleanData empties it.
     */
    List<DataLevelModel> tempTypeList = new ArrayList<>();

    private TemplatePreviewAdapter previewAdapter;
    private RecyclerView previewList;
    /**
     * Rows for the preview grid. handleTemplateData clears and refills it on every fetch, and the
     * delete confirmation searches it for the current default tile, so it reflects the last
     * rendered type.
     */
    private List<PreviewTemplateBean> list = new ArrayList<>();
    /**
     * View type values for the preview rows; the span lookup compares them with the preview
     * adapter's item view types, so they must match what that adapter reports.
     */
    private final int ITEM_TITLE = 1;
    private final int ITEM_VIEW = 0;
    private final int ITEM_ADD = 2;
    /**
     * Names of every template tile added during the last rebuild, handed to the edit dialog by
     * showEditDialog.
     */
    private List<String> nameList = new ArrayList<>();
    private final String TAG = "PrintTemplateListView";
    private final String DEFAULT_NAME;

    /**
     * When true, the selected template id comes from the local user setting instead of the shared
     * selection map, and no default tile is auto-selected when nothing matches.
     */
    private boolean isHelper = false;
    /**
     * One session shared by all three cloud template dialogs opened from this view, so they work
     * against the same provider state until clearCloudTemplateProviderSession resets it.
     */
    private final CloudTicketTemplateProviderSession cloudTemplateProviderSession = new CloudTicketTemplateProviderSession();

    private TextView templateNameTv;
    private TextView templateDescTv;

    public PrintTemplateListView(BaseActivity activity, boolean isHelper) {
        super(activity);
        DEFAULT_NAME = I18nUtils.getString(R.string.mo_ren_mo_ban);
        this.isHelper = isHelper;
    }


    @Override
    public void initView() {
        super.initView();
        // Copies the static type map so removing an entry leaves the shared map intact; the entry
        // keyed "21" is dropped unless the ticket config flag enables it.
        Map<String, DataLevelModel> entityMap = new LinkedHashMap<>(TemplateType.templateTypeEntityMap);
        if (!SSAppConfig.getTicketConfig().isMtCellTicketTemplate()) {
            entityMap.remove("21");
        }
        tempTypeList.addAll(entityMap.values());
        rootView = activity.getLayoutInflater().inflate(R.layout.view_print_template_list, null);
        findViewById(R.id.cloudTemplateTitleTv).setOnClickListener(v -> new CloudTicketTemplateIntroDialog(activity).show());
        findViewById(R.id.cloudTemplateIntroBtn).setOnClickListener(v -> new CloudTicketTemplateIntroDialog(activity).show());
        previewList = findViewById(R.id.previewList);
        TextView howToEdit = findViewById(R.id.howToEditTv);
        templateListView = findViewById(R.id.templateListView);
        templateDescTv = findViewById(R.id.templateDescTv);
        templateNameTv = findViewById(R.id.templateNameTv);
        findViewById(R.id.cloudTemplateLocalBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The local button and the import button open the same list dialog in two ways
                // (the shop backup factory versus the plain constructor); both reload the selected
                // type once templates are saved locally, so the grid shows them.
                CloudTicketTemplateListDialog dialog = CloudTicketTemplateListDialog.createShopBackupDialog(activity, cloudTemplateProviderSession);
                dialog.setOnLocalTemplatesSavedListener(new CloudTicketTemplateListDialog.OnLocalTemplatesSavedListener() {
                    @Override
                    public void onSaved() {
                        getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
                    }
                });
                dialog.show();
            }
        });
        findViewById(R.id.cloudTemplateImportBtn).setOnClickListener(v -> {
            CloudTicketTemplateListDialog dialog = new CloudTicketTemplateListDialog(activity, cloudTemplateProviderSession);
            dialog.setOnLocalTemplatesSavedListener(() -> {
                getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
            });
            dialog.show();
        });
        // The save button opens the selection dialog with the helper flag and the shared session;
        // it does not reload the grid afterwards.
        findViewById(R.id.cloudTemplateSaveBtn).setOnClickListener(v -> new CloudTicketTemplateSelectDialog(activity, isHelper, cloudTemplateProviderSession).show());
        templateNameAdapter = new PrintTemplateNameAdapter(activity);
        templateListView.setAdapter(templateNameAdapter);
        templateNameAdapter.setDataList(tempTypeList);
        // Index 1 is selected at start and its name and description are shown, so the type list
        // needs at least two entries or get(1) throws.
        templateNameAdapter.setSelectIndex(1);
        setTemplateDescTv(tempTypeList.get(1));
        templateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataLevelModel temModel = tempTypeList.get(position);
                // Rows with level 0 cannot be selected; the click is dropped without changing the
                // description or reloading.
                if (temModel.getLevel() == 0) {
                    return;
                }
                setTemplateDescTv(temModel);
                templateNameAdapter.setSelectIndex(position);
                // The selection is set before getSelectModel is read, so the fetch uses the type
                // just clicked.
                getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
            }
        });
        previewAdapter = new TemplatePreviewAdapter();
        previewAdapter.setOnTemplateActionListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        previewList.setLayoutManager(layoutManager);
        // Title rows span all four columns, so each section header takes a full row; template and
        // add tiles take one cell each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (previewAdapter.getItemViewType(position) == ITEM_TITLE) {
                    return 4;
                }
                return 1;
            }
        });
        previewList.setAdapter(previewAdapter);
        // Loads templates for the initially selected type only after the grid adapter exists,
        // since the fetch callback writes into previewAdapter.
        getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
        // The how-to-edit hint is hidden when the permission check on "502101" passes. When the
        // check fails the hint is shown, and tapping it opens the help alert.
        howToEdit.setVisibility(AppPermissionHelps.actionCheckPermission("502101") ? View.GONE : View.VISIBLE);
        howToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHowToEditDialog();
            }
        });
    }

    /**
     * Resets the shared cloud session used by the cloud dialogs; the grid itself is not reloaded.
     */
    public void clearCloudTemplateProviderSession() {
        cloudTemplateProviderSession.clear();
    }

    private void showHowToEditDialog() {
        String msg = activity.getResources().getString(R.string.how_to_edit);
        DialogUtils.showAlert(activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A description resource id of 0 or less means none, and the text is cleared so the previous
     * type's description does not linger.
     */
    private void setTemplateDescTv(DataLevelModel temModel) {
        templateNameTv.setText(temModel.getName());
        if (temModel.getDescResId() > 0) {
            templateDescTv.setText(activity.getResources().getString(temModel.getDescResId()));
        } else {
            templateDescTv.setText("");
        }
    }

    /**
     * Shortcut that shows the blocking progress dialog while fetching.
     */
    private void getCurrentTypeTemplate(String templateType) {
        getCurrentTypeTemplate(templateType, true);
    }

    /**
     * The callback dismisses the progress dialog on both success and failure, even when showDialog
     * is false; the cloud update and delete flows rely on this to close the dialog they opened
     * earlier. On failure the message is toasted and the grid keeps its old rows.
     */
    private void getCurrentTypeTemplate(String templateType, boolean showDialog) {
        if (showDialog) {
            ActivityManager.getInstance().showDialog();
        }
        TemplateUtils.getTemplateList(templateType, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> response) {
                ActivityManager.getInstance().dismissDialog();
                if (!response.success) {
                    AppInfoUtils.toast(response.msg);
                    return;
                }
                handleTemplateData(response.obj, templateType);
            }
        });
    }

    /**
     * Rebuilds the preview rows for one type from the server list. It filters, merges cloud
     * duplicates, groups by kind and pulls cloud-local copies aside. It then adds the shop section
     * (shared templates, with same-named custom ones replacing them in place), the add tile, and
     * the other section (cloud copies, then, for multi-shop users, default templates and orphaned
     * linked templates). Finally it falls back to the default tile when no row matched the stored
     * selection. It mutates templateBeans and may rewrite the stored selection.
     */
    private void handleTemplateData(List<TemplateBean> templateBeans, String templateType) {
        // For type "07" outside the retail app, the template whose name equals the retail-only
        // resource string is removed from the fetched list before any other step sees it.
        if (templateType.equals("07")
                && !SettingConst.isRetailApp) {
            if (templateBeans != null && !templateBeans.isEmpty()) {
                Iterator<TemplateBean> iterator = templateBeans.iterator();
                while (iterator.hasNext()) {
                    TemplateBean item = iterator.next();
                    if (I18nUtils.getString(R.string.ling_shou_zhuan_yong_balingmo_ban).equals(item.getTemplateName())) {
                        iterator.remove();
                    }
                }
            }
        }
        // Runs before grouping, so a server entry that duplicates a cloud-local copy is gone and
        // only the enriched local copy gets grouped.
        mergeCloudLocalDuplicates(templateBeans);
        list.clear();
        nameList.clear();
        // Helper mode reads the per-user local choice; otherwise the shared id map keyed by type
        // is used. Either may yield null or empty, which the fallback at the end handles.
        String selectId = isHelper ? TemplateUtils.getLocalUserTemplate(templateType) : TemplateUtils.getSelectTemplateIdMap().get(templateType);
        Log.d("template", "selectId: " + selectId);
        // A null or empty result, or one that groups to nothing, shows an empty grid (list was
        // just cleared) with no title or add tile.
        if (templateBeans == null || templateBeans.isEmpty()) {
            previewAdapter.setDataList(list);
            previewAdapter.notifyDataSetChanged();
            return;
        }
        LinkedHashMap<String, List<TemplateBean>> map = TemplateUtils.getGroupTemplate(templateBeans);
        if (map.isEmpty()) {
            previewAdapter.setDataList(list);
            previewAdapter.notifyDataSetChanged();
            return;
        }
        // The grouping keys "0", "1" and "2" feed the default, custom and shared lists. Any of
        // them may be null when that group is absent, so each is null-checked below.
        List<TemplateBean> defaultList = map.get("0");
        List<TemplateBean> selfList = map.get("1");
        List<TemplateBean> shareList = map.get("2");
        List<TemplateBean> cloudLocalList = new ArrayList<>();
        boolean isSelectIn = false;
        //分离出云模板本地副本，后续不按共享模板处理。
        moveCloudLocalTemplates(shareList, cloudLocalList);
        // Cloud copies are pulled from the shared, then custom, then default groups, which fixes
        // their order in the other section.
        moveCloudLocalTemplates(selfList, cloudLocalList);
        moveCloudLocalTemplates(defaultList, cloudLocalList);

        // Header row for the shop section; it is added even when the shared list is empty.
        PreviewTemplateBean shopTemplate = new PreviewTemplateBean();
        shopTemplate.setViewType(ITEM_TITLE);
        shopTemplate.setTitle(I18nUtils.getString(R.string.men_dian_mo_ban));
        list.add(shopTemplate);

        //当前门店模板
        if (shareList != null && !shareList.isEmpty()) {
            for (int i = 0; i < shareList.size(); i++) {
                TemplateBean bean = shareList.get(i);
                PreviewTemplateBean item = new PreviewTemplateBean("", ITEM_VIEW, bean, false);
                // The first shared template is flagged default; the delete confirmation and the
                // no-selection fallback both pick the first tile carrying this flag.
                if (i == 0) {
                    item.setDefault(true);
                }
                // isSelectIn records whether any tile matched the stored id, either by its own id
                // or by its related template id.
                if (isSelect(selectId, bean)) {
                    item.setSelect(true);
                    isSelectIn = true;
                }
                list.add(item);
                nameList.add(bean.getTemplateName());
            }
        }

        //自定义模板
        if (selfList != null && !selfList.isEmpty()) {
            // Each custom template is matched by name against the rows built so far. startIndex
            // counts every row passed, titles included, so it ends on the matched row's index. For
            // rows [title, A, B] and a custom template named B, the title and A raise it to 2, B
            // is removed at 2, and the custom tile is inserted at 2, keeping its place.
            for (TemplateBean bean : selfList) {
                Iterator<PreviewTemplateBean> iterator = list.iterator();
                boolean isSelect = false;
                boolean isDefault = false;
                int startIndex = 0;
                boolean startNull = false;
                while (iterator.hasNext()) {
                    PreviewTemplateBean temp = iterator.next();
                    if (temp.getViewType() != ITEM_VIEW) {
                        startIndex++;
                        continue;
                    }
                    // A same-named row is replaced by the custom template, which inherits that
                    // row's selected and default flags.
                    if (temp.getTemplateBean().getTemplateName().equals(bean.getTemplateName())) {
                        isSelect = TemplateUtils.isSelected(temp.getTemplateBean());
                        // If the replaced row was the selected local template, the selection map
                        // for its type is pointed at the custom template's id and that template is
                        // selected, so the override takes over.
                        if (isSelect && temp.getTemplateBean().isLocalTemplate()) {
                            TemplateUtils.getSelectTemplateIdMap().put(temp.getTemplateBean().getTemplateType(), bean.getId());
                            TemplateUtils.selectTemplate(bean);
                            XLog.d("覆盖本地默认模板：before" + temp.getTemplateBean().getId() + ", now :" + bean.getId());
                        }
                        isDefault = temp.isDefault();
                        iterator.remove();
                        startNull = true;
                        break;
                    }
                    startIndex++;
                }
                PreviewTemplateBean self = new PreviewTemplateBean("", ITEM_VIEW, bean, false);
                self.setSelect(isSelect);
                self.setDefault(isDefault);
                if (isSelect(selectId, bean)) {
                    self.setSelect(true);
                    isSelectIn = true;
                }
                // Replacements are marked local and reinserted in the removed row's slot; custom
                // templates with no namesake go to the end of the shop section.
                if (startNull) {
                    self.setLocal(true);
                    list.add(startIndex, self);
                } else {
                    list.add(self);
                }
                nameList.add(bean.getTemplateName());
            }
        }

        // The add tile closes the shop section. It carries an empty template bean holding only the
        // type, because showEditDialog reads item.getTemplateBean() and needs a non-null bean.
        PreviewTemplateBean addBean = new PreviewTemplateBean();
        TemplateBean addTemplate = new TemplateBean();
        addTemplate.setTemplateType(templateType);
        addBean.setTemplateBean(addTemplate);
        addBean.setPreTemplateType(templateType);
        addBean.setViewType(ITEM_ADD);
        list.add(addBean);

        // Tracks whether the other section's header exists, so cloud copies, default templates and
        // orphans share a single header.
        boolean otherTitleAdded = false;
        if (!cloudLocalList.isEmpty()) {
            PreviewTemplateBean otherTemplate = new PreviewTemplateBean();
            otherTemplate.setViewType(ITEM_TITLE);
            otherTemplate.setMain(true);
            otherTemplate.setTitle(I18nUtils.getString(R.string.qi_ta_mo_ban));
            list.add(otherTemplate);
            otherTitleAdded = true;
            // Cloud copies are listed as plain tiles with no default flag, but one can still be
            // the selected tile.
            for (TemplateBean bean : cloudLocalList) {
                PreviewTemplateBean other = new PreviewTemplateBean("", ITEM_VIEW, bean, false);
                if (isSelect(selectId, bean)) {
                    other.setSelect(true);
                    isSelectIn = true;
                }
                list.add(other);
                nameList.add(bean.getTemplateName());
            }
        }

        //默认模板
        if (!TemplateUtils.getUserModel().isSingleShop()) {
            // This block runs only for users who are not single-shop; single-shop users see
            // neither default-group templates nor the orphan handling below.
            if (defaultList != null && !defaultList.isEmpty()) {
                if (!otherTitleAdded) {
                    PreviewTemplateBean otherTemplate = new PreviewTemplateBean();
                    otherTemplate.setViewType(ITEM_TITLE);
                    otherTemplate.setMain(true);
                    otherTemplate.setTitle(I18nUtils.getString(R.string.qi_ta_mo_ban));
                    list.add(otherTemplate);
                    otherTitleAdded = true;
                }
                // For each default template, the loop looks for a tile whose related template id
                // equals this template's templateId. A matching tile is removed and folded into
                // the default template: its content, templateId, sync model and related id are
                // copied over, and the default template's tile is marked copy and has-parent.
                for (TemplateBean bean : defaultList) {
                    Iterator<PreviewTemplateBean> iterator = list.iterator();
                    boolean isOverride = false;
                    while (iterator.hasNext()) {
                        PreviewTemplateBean temp = iterator.next();
                        if (temp.getViewType() != ITEM_VIEW) {
                            continue;
                        }
                        String defaultSourceId = temp.getTemplateBean().getRelateTemplateId();
                        if (!TextUtils.isEmpty(defaultSourceId) && defaultSourceId.equals(bean.getTemplateId())) {
                            temp.setHasParent(true);
                            bean.setContent(temp.getTemplateBean().getContent());
                            // If the default template was the selected one, the stored selection
                            // for its type switches to the matched tile's id, since that tile is
                            // folded into this one.
                            if (TemplateUtils.isSelected(bean)) {
                                TemplateUtils.getSelectTemplateIdMap().put(bean.getTemplateType(), temp.getTemplateBean().getId());
                                XLog.d("覆盖共享模板：before" + bean.getId() + ", now :" + temp.getTemplateBean().getId());
                            }
                            bean.setTemplateId(temp.getTemplateBean().getTemplateId());
                            bean.setSyncModel(temp.getTemplateBean().getSyncModel());
                            bean.setRelateTemplateId(temp.getTemplateBean().getRelateTemplateId());
                            iterator.remove();
                            //记录是拷贝部分
                            isOverride = true;
                            break;
                        }
                    }
                    PreviewTemplateBean other = new PreviewTemplateBean("", ITEM_VIEW, bean, false);
                    if (isSelect(selectId, bean)) {
                        other.setSelect(true);
                        isSelectIn = true;
                    }
                    other.setCopy(isOverride);
                    other.setHasParent(isOverride);
                    list.add(other);
                    nameList.add(bean.getTemplateName());
                }
            }
            // After the default pass, any tile that still has a related template id but no parent
            // did not match a default template. Such tiles get an explanatory description and move
            // to the end of the other section. They are collected first so the list is not added
            // to while it is being iterated.
            Iterator<PreviewTemplateBean> iterator2 = list.iterator();
            List<PreviewTemplateBean> toAdd = new ArrayList<>();
            while (iterator2.hasNext()) {
                PreviewTemplateBean temp = iterator2.next();
                if (temp.getViewType() != ITEM_VIEW || TextUtils.isEmpty(temp.getTemplateBean().getRelateTemplateId()) || temp.isHasParent()) {
                    continue;
                }
                temp.setDesc(I18nUtils.getString(R.string.yi_bei_qu_xiao_gong_xiang_huo_shan_chu));
                iterator2.remove();
                toAdd.add(temp);
            }
            if (!toAdd.isEmpty()) {
                if (!otherTitleAdded) {
                    PreviewTemplateBean otherTemplate = new PreviewTemplateBean();
                    otherTemplate.setViewType(ITEM_TITLE);
                    otherTemplate.setMain(true);
                    otherTemplate.setTitle(I18nUtils.getString(R.string.qi_ta_mo_ban));
                    list.add(otherTemplate);
                }
                list.addAll(toAdd);
            }
        }
        // Outside helper mode, when the stored id is empty or matched no tile, the first
        // default-flagged tile is selected both on screen and in storage. If no tile is default,
        // for example when the shared list was empty, nothing is selected.
        if (!isHelper && (TextUtils.isEmpty(selectId) || !isSelectIn)) {
            Log.d(TAG, "no selectId: " + selectId);
            Iterator<PreviewTemplateBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                PreviewTemplateBean item = iterator.next();
                if (item.isDefault()) {
                    item.setSelect(true);
                    if (!isHelper) {
                        TemplateUtils.selectTemplate(item.getTemplateBean());
                    }
                    XLog.d("type: " + item.getPreTemplateType() + "无选中模板,恢复默认" + item.getTemplateBean().getId());
                    break;
                }
            }
        }
        // The adapter gets the same list instance each time; cleanData later clears that instance
        // in place.
        previewAdapter.setDataList(list);
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        }
    }

    /**
     * Dispatches grid actions by code. Code 2 edits an existing template, 5 opens the same dialog
     * in add mode, 4 selects the template through TemplateUtils, 6 shows a preview dialog, and 3
     * deletes after checks. Other codes do nothing.
     */
    @Override
    public void onTemplateAction(int templateAction, PreviewTemplateBean item) {
        switch (templateAction) {
            case 2: {
                showEditDialog(item, false);
            }
            break;
            case 3: {
                // Cloud-local copies take their own confirm-and-delete path and skip the checks
                // below.
                if (item.getTemplateBean().isCloudLocalTemplate()) {
                    confirmDeleteCloudTemplate(item.getTemplateBean());
                    break;
                }
                // Local templates cannot be deleted and only get a toast; all others need
                // confirmation first.
                if (item.getTemplateBean().isLocalTemplate()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ji_chu_mo_ban_dbu_zhi_chi_shan_chu_i));
                } else {
                    DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.jing_gao_bshan_chu_dang_qian_mo_ban_dke_neng_hui_rang_qi_ta_shou_yin_ji_de_da_yin_mo_ban_hui_fu_wei_mo_ren_mo_ban_dshi_fou_que_ren_shan_chu_j), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The first default tile in the current grid is passed along with the
                            // deleted item; it is null when no tile is default.
                            PreviewTemplateBean defaultBean = null;
                            for (PreviewTemplateBean temp : list) {
                                if (temp.isDefault()) {
                                    defaultBean = temp;
                                    break;
                                }
                            }
                            onDeleteTemplate(item, defaultBean);
                        }
                    });
                }
            }
            break;
            case 5: {
                showEditDialog(item, true);
            }
            break;
            case 4: {
                TemplateUtils.selectTemplate(item.getTemplateBean(), true);
            }
            break;
            case 6: {
                DialogUtils.showTemplatePreviewDialog(activity, item.getTemplateBean());
            }
            break;
        }
    }

    /**
     * Every template gets this view's onSaved as its save listener. Cloud-local templates get an
     * extra listener that routes the save through updateCloudTemplate.
     */
    private void showEditDialog(PreviewTemplateBean item, boolean isAdd) {
        PrintEditTemplateDialog dialog = new PrintEditTemplateDialog(activity);
        dialog.setPreviewTemplateBean(item);
        dialog.setIsAdd(isAdd);
        dialog.setSaveListener(this);
        if (item.getTemplateBean().isCloudLocalTemplate()) {
            dialog.setCloudTemplateSaveListener(new PrintEditTemplateDialog.OnCloudTemplateSaveListener() {
                @Override
                public void onCloudTemplateSaved(TemplateBean templateBean) {
                    updateCloudTemplate(templateBean);
                }
            });
        }
        dialog.setNameData(nameList);
        dialog.show();
    }

    /**
     * Saves a cloud-local template in two steps: the local cloud store first, then the regular
     * content save. The progress dialog opened here is closed by whichever step fails, or by the
     * reload's fetch callback on success.
     */
    private void updateCloudTemplate(final TemplateBean templateBean) {
        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateManager.getInstance().updateLocalCloudTemplate(activity, templateBean, new CloudTicketTemplateManager.Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                saveCloudTemplateWithOriginalFlow(templateBean);
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        });
    }

    /**
     * On success the grid reloads without opening a second progress dialog, because the one from
     * updateCloudTemplate is still showing and the fetch callback closes it.
     */
    private void saveCloudTemplateWithOriginalFlow(final TemplateBean templateBean) {
        TemplateUtils.saveCloudTemplateContent(templateBean, new OnDataListener() {
            @Override
            public void callBack(HttpStatus response) {
                if (!response.success) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(response.msg);
                    return;
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.cloud_ticket_template_edit_success));
                getCurrentTypeTemplate(templateBean.getTemplateType(), false);
            }
        });
    }

    /**
     * Matches the stored selection by the template's own id or by its related template id, so a
     * tile linked to the selected template also counts as selected.
     */
    private boolean isSelect(String selectId, TemplateBean bean) {
        Log.d(TAG, "selectId: " + selectId + ", bean: " + bean.getId());
        return bean.getId().equals(selectId) || bean.getRelateTemplateId().equals(selectId);
    }

    /**
     * Moves every non-null cloud-local bean from source to target, keeping their order; null or
     * empty sources are left as they are. Removal goes through the iterator so the source list can
     * be edited while walking it.
     */
    private void moveCloudLocalTemplates(List<TemplateBean> source, List<TemplateBean> target) {
        if (source == null || source.isEmpty()) {
            return;
        }
        Iterator<TemplateBean> iterator = source.iterator();
        while (iterator.hasNext()) {
            TemplateBean bean = iterator.next();
            if (bean != null && bean.isCloudLocalTemplate()) {
                target.add(bean);
                iterator.remove();
            }
        }
    }

    /**
     * Cloud-local beans are indexed by type and templateId, and the later bean wins when two share
     * a key. Each non-cloud bean with a matching key has its server metadata copied onto the
     * cloud-local bean and is removed from source. For example, a server bean and a cloud-local
     * bean both keyed "A#5" leave only the cloud-local bean, now carrying the server's shop, sync
     * and related-id fields.
     */
    private void mergeCloudLocalDuplicates(List<TemplateBean> source) {
        if (source == null || source.isEmpty()) {
            return;
        }

        Map<String, TemplateBean> cloudLocalMap = new LinkedHashMap<>();
        for (TemplateBean bean : source) {
            String key = cloudTemplateMergeKey(bean);
            if (bean == null || !bean.isCloudLocalTemplate() || TextUtils.isEmpty(key)) {
                continue;
            }
            cloudLocalMap.put(key, bean);
        }

        if (cloudLocalMap.isEmpty()) {
            return;
        }

        Iterator<TemplateBean> iterator = source.iterator();
        while (iterator.hasNext()) {
            TemplateBean bean = iterator.next();
            if (bean == null || bean.isCloudLocalTemplate()) {
                continue;
            }
            TemplateBean cloudLocalBean = cloudLocalMap.get(cloudTemplateMergeKey(bean));
            if (cloudLocalBean == null) {
                continue;
            }

            mergeServerTemplateMetadata(cloudLocalBean, bean);
            iterator.remove();
            XLog.d(TAG + " 合并云模板重复项，type=" + cloudLocalBean.getTemplateType()
                    + "，templateId=" + cloudLocalBean.getId());
        }
    }

    /**
     * Returns an empty string when the bean, its type or its templateId is missing. Both callers
     * treat that as no key, so such beans never merge.
     */
    private String cloudTemplateMergeKey(TemplateBean bean) {
        if (bean == null
                || TextUtils.isEmpty(bean.getTemplateType())
                || TextUtils.isEmpty(bean.getTemplateId())) {
            return "";
        }
        return bean.getTemplateType() + "#" + bean.getTemplateId();
    }

    /**
     * Copies only server-side bookkeeping fields; the local bean's id, name and content are not
     * set here.
     */
    private void mergeServerTemplateMetadata(TemplateBean localCloudBean, TemplateBean serverBean) {
        localCloudBean.setSource(serverBean.getSource());
        localCloudBean.setShopId(serverBean.getShopId());
        localCloudBean.setShopName(serverBean.getShopName());
        localCloudBean.setSyncModel(serverBean.getSyncModel());
        localCloudBean.setNoticeSwitch(serverBean.getNoticeSwitch());
        localCloudBean.setForceUpdate(serverBean.getForceUpdate());
        localCloudBean.setRelateTemplateId(serverBean.getRelateTemplateId());
    }

    /**
     * Puts the template name into the confirmation message; deletion starts only when the dialog's
     * button is pressed.
     */
    private void confirmDeleteCloudTemplate(final TemplateBean templateBean) {
        String message = activity.getString(R.string.cloud_ticket_template_local_delete_confirm, templateBean.getTemplateName());
        DialogUtils.showWarnDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteCloudTemplate(templateBean);
            }
        });
    }

    /**
     * Removes the local cloud copy first. On error the progress dialog is closed, the message is
     * toasted, and the server is not contacted.
     */
    private void deleteCloudTemplate(final TemplateBean templateBean) {
        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateManager.getInstance().deleteLocalCloudTemplate(activity, templateBean, new CloudTicketTemplateManager.Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                deleteCloudTemplateFromOriginalFlow(templateBean);
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        });
    }

    private void deleteCloudTemplateFromOriginalFlow(final TemplateBean templateBean) {
        // A template with no source exists only locally, so after the local delete the grid just
        // reloads, and the fetch callback closes the progress dialog that is still open. Otherwise
        // the server record is deleted too, with no replacement selection, and the grid is rebuilt
        // from the list the server returns.
        if (TextUtils.isEmpty(templateBean.getSource())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.cloud_ticket_template_local_delete_success));
            getCurrentTypeTemplate(templateBean.getTemplateType(), false);
            return;
        }

        PreviewTemplateBean previewTemplateBean = new PreviewTemplateBean("", ITEM_VIEW, templateBean, false);
        TemplateUtils.deleteTemplateInfo(previewTemplateBean, null, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> response) {
                ActivityManager.getInstance().dismissDialog();
                if (!response.success) {
                    AppInfoUtils.toast(response.msg);
                    return;
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.cloud_ticket_template_local_delete_success));
                handleTemplateData(response.obj, templateBean.getTemplateType());
            }
        });
    }

    /**
     * Deletes an ordinary template together with the replacement selection, then rebuilds the grid
     * from the list in the response. No progress dialog is shown for this request.
     */
    private void onDeleteTemplate(PreviewTemplateBean bean, PreviewTemplateBean selectTem) {
        TemplateUtils.deleteTemplateInfo(bean, selectTem, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> response) {
                if (!response.success) {
                    AppInfoUtils.toast(response.msg);
                    return;
                }
                handleTemplateData(response.obj, bean.getTemplateBean().getTemplateType());
            }
        });
    }

    /**
     * The saved type argument is ignored; the grid reloads for whichever type is selected in the
     * list now.
     */
    @Override
    public void onSaved(String templateType) {
        getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
    }

    /**
     * Called when a type's templates change elsewhere; other types are ignored, since their rows
     * are not on screen.
     */
    public void refreshData(String templateType) {
        //仅在变化的类型为当前选中类型时刷新
        if (templateNameAdapter.getSelectModel().getKey().equals(templateType)) {
            getCurrentTypeTemplate(templateType);
            XLog.d("模版列表发生变化，已更新:" + templateType);
        }
    }

    /**
     * Appends the filtered type list again without clearing it, so it expects cleanData to have
     * emptied tempTypeList first, or every type would appear twice.
     */
    public void reInitData() {
        Map<String, DataLevelModel> entityMap = new LinkedHashMap<>(TemplateType.templateTypeEntityMap);
        if (!SSAppConfig.getTicketConfig().isMtCellTicketTemplate()) {
            entityMap.remove("21");
        }
        tempTypeList.addAll(entityMap.values());
        getCurrentTypeTemplate(templateNameAdapter.getSelectModel().getKey());
        templateNameAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the type list and the preview rows and refreshes both adapters; pair it with
     * reInitData to rebuild.
     */
    public void cleanData() {
        tempTypeList.clear();
        list.clear();
        templateNameAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
    }
}
