/*
 * Shows a three-column grid of tickable ticket templates, a read-only preview of one of them, and
 * a select-all box that stays in step with the ticks. Items come either from a list the caller
 * passes in or from CloudTicketTemplateSelectionLoader while the global loading dialog is shown.
 * The shared items list drives the adapter, the select-all box, the preview and the confirm step,
 * and previewPosition marks the row that shows the eye icon. On confirm, the checked templates go
 * to the listener if one is set, otherwise to a new CloudTicketTemplateSaveDialog.
 */
package com.talvatia.pay.saas.print.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudTicketTemplateSelectDialog extends BaseDialog {

    private static final String TAG = "CloudTicketTemplateSelect";

    /**
     * 批量应用回调。
     */
    public interface OnTemplatesSelectedListener {
        void onSelected(List<TemplateBean> templates);
    }

    private final BaseActivity activity;
    private final boolean isHelper;
    /**
     * Copy of the caller's list taken in the constructor. Null selects the loader path in
     * loadTemplates and the "local" label in the confirm log; an empty list is kept and shows the
     * empty text.
     */
    private final List<TemplateBean> suppliedTemplates;
    private final CloudTicketTemplateProviderSession providerSession;
    /**
     * Backing list for the adapter. showItems replaces its contents, and select-all, the preview
     * and confirm all read the checked flags stored on these items.
     */
    private final List<CloudTicketTemplateSelectionItem> items = new ArrayList<>();

    private RecyclerView templateRv;
    private EditTemplateView previewView;
    private NestedScrollView previewScrollView;
    private HorizontalScrollView previewHorizontalScrollView;
    private CheckBox selectAllCb;
    private TextView emptyTv;
    private TemplateAdapter adapter;
    private OnTemplatesSelectedListener selectedListener;
    /**
     * Index into items of the previewed template. It stays NO_POSITION until showPreview accepts a
     * valid index, so until then no row shows the eye icon.
     */
    private int previewPosition = RecyclerView.NO_POSITION;
    /**
     * When false and a listener is set, confirming leaves the dialog open. It has no effect on the
     * save-dialog path, which always dismisses.
     */
    private boolean dismissOnSelection = true;
    /**
     * True only while syncSelectAll sets the checkbox from code, so the checkbox listener does not
     * then overwrite every item's checked state.
     */
    private boolean updatingSelectAll;

    /**
     * 默认模式：由弹窗自己加载模板，并在确认后打开命名保存弹窗。
     */
    public CloudTicketTemplateSelectDialog(BaseActivity activity, boolean isHelper) {
        this(activity, isHelper, null, null, null);
    }

    /**
     * 默认模式：由弹窗自己加载模板，并在确认后带着模板提供会话打开命名保存弹窗。
     */
    public CloudTicketTemplateSelectDialog(BaseActivity activity, boolean isHelper,
                                           @Nullable CloudTicketTemplateProviderSession providerSession) {
        this(activity, isHelper, null, null, providerSession);
    }

    /**
     * 外部数据模式：使用调用方传入的模板列表，只展示模板但不直接加载或保存。
     */
    public CloudTicketTemplateSelectDialog(BaseActivity activity, List<TemplateBean> templates,
                                           OnTemplatesSelectedListener listener) {
        // isHelper is fixed to false here and no provider session is passed. With a listener set,
        // confirm hands the selection to the caller instead of opening the save dialog.
        this(activity, false, templates, listener, null);
    }

    private CloudTicketTemplateSelectDialog(BaseActivity activity, boolean isHelper,
                                            @Nullable List<TemplateBean> templates,
                                            @Nullable OnTemplatesSelectedListener listener,
                                            @Nullable CloudTicketTemplateProviderSession providerSession) {
        super(activity);
        this.activity = activity;
        this.isHelper = isHelper;
        this.suppliedTemplates = templates == null ? null : new ArrayList<>(templates);
        this.selectedListener = listener;
        this.providerSession = providerSession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_ticket_template_select);
        ConstraintLayout rootView = findViewById(R.id.rootView);
        // Sizes the root to 90% of AppInfoUtils.widthPs and heightPs, truncated by the int cast.
        // For example, a heightPs of 1001 gives 900.9, which becomes 900.
        rootView.getLayoutParams().height = (int) (AppInfoUtils.heightPs * 0.9);
        rootView.getLayoutParams().width = (int) (AppInfoUtils.widthPs * 0.9);
        setCanceledOnTouchOutside(false);
        initView();
        // Loader mode is posted to the root view, so the loading dialog and the fetch start on a
        // later main-thread pass rather than inside onCreate. A supplied list is shown at once.
        if (suppliedTemplates == null) {
            rootView.post(this::loadTemplates);
        } else {
            loadTemplates();
        }
    }

    /**
     * 初始化选择弹窗中的模板列表、全选按钮和预览区域。
     */
    private void initView() {
        templateRv = findViewById(R.id.templateRv);
        previewView = findViewById(R.id.previewTemplateView);
        previewScrollView = findViewById(R.id.previewScrollView);
        previewHorizontalScrollView = findViewById(R.id.previewHorizontalScrollView);
        selectAllCb = findViewById(R.id.selectAllCb);
        emptyTv = findViewById(R.id.emptyTv);

        adapter = new TemplateAdapter();
        templateRv.setLayoutManager(new GridLayoutManager(activity, 3));
        templateRv.setAdapter(adapter);
        previewView.setEdit(false);
        previewView.getCanvas().isDrawBg = false;

        // Ticking or unticking select-all applies that state to every item and rebinds all rows.
        // The listener returns early while syncSelectAll is copying the items' state back to the
        // box.
        selectAllCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSelectAll) {
                return;
            }
            for (CloudTicketTemplateSelectionItem item : items) {
                item.setChecked(isChecked);
            }
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirmBtn).setOnClickListener(v -> confirmSelection());
    }

    /**
     * 按数据来源加载模板：外部传入直接展示，否则通过加载器获取。
     */
    private void loadTemplates() {
        // Supplied beans that are null are skipped. Each remaining bean takes its display name
        // from templateTypeEntityMap, falling back to the raw type code when the type is not in
        // the map.
        if (suppliedTemplates != null) {
            List<CloudTicketTemplateSelectionItem> selectionItems = new ArrayList<>();
            for (TemplateBean bean : suppliedTemplates) {
                if (bean == null) {
                    continue;
                }
                DataLevelModel model = TemplateType.templateTypeEntityMap.get(bean.getTemplateType());
                String typeName = model == null ? bean.getTemplateType() : model.getName();
                selectionItems.add(new CloudTicketTemplateSelectionItem(typeName, bean));
            }
            XLog.d(TAG + " 展示云端解析模板，模板数=" + selectionItems.size());
            showItems(selectionItems);
            return;
        }
        // The loading dialog is dismissed in the callback before the items are shown, whether the
        // load succeeded or not.
        ActivityManager.getInstance().showDialog();
        new CloudTicketTemplateSelectionLoader(isHelper).load((selectionItems, status) -> {
            ActivityManager.getInstance().dismissDialog();
            showItems(selectionItems);
            // Whatever items the loader built are shown even on failure. The toast appears only
            // for a failed status that carries a non-empty message.
            if (status != null && !status.success && !TextUtils.isEmpty(status.msg)) {
                AppInfoUtils.toast(status.msg);
            }
        });
    }

    /**
     * 刷新选择列表展示，并默认预览第一项模板。
     */
    private void showItems(List<CloudTicketTemplateSelectionItem> selectionItems) {
        // A null list is treated as empty, which shows emptyTv and leaves select-all unchecked.
        items.clear();
        if (selectionItems != null) {
            items.addAll(selectionItems);
        }
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        syncSelectAll();
        if (!items.isEmpty()) {
            showPreview(0);
        }
    }

    /**
     * 将模板 JSON 转成不可编辑预览，并重置预览滚动位置。
     */
    private void showPreview(int position) {
        // An out-of-range index is ignored, leaving the previous preview and eye icon in place.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // previewPosition is set before the template is built, so the eye icon moves even when
        // newTemplate returns null and the preview keeps its old content.
        previewPosition = position;
        BaseTemplate template = TemplateUtils.newTemplate(items.get(position).getTemplateBean());
        if (template != null) {
            previewView.setTemplate(template);
            // Only non-label templates get an explicit ticket width from the template; label
            // templates skip this call.
            if (!template.isLabel()) {
                previewView.setTemplateWidth(template.getTicketWidth(), true, false);
            }
            previewView.updateView(true);
            // Resets both scroll axes on a later main-thread pass, after the preview content has
            // changed, so a newly chosen template opens at its top-left corner.
            previewScrollView.post(() -> {
                previewScrollView.scrollTo(0, 0);
                previewHorizontalScrollView.scrollTo(0, 0);
            });
        }
        // Rebinds every row so the eye icon moves to the newly previewed row.
        adapter.notifyDataSetChanged();
    }

    /**
     * 校验所选模板并进入下一步：有回调时交给调用方，否则打开命名保存弹窗。
     */
    private void confirmSelection() {
        // Checked beans are collected in list order, so the listener or the save dialog receives
        // them in the order shown.
        List<TemplateBean> selectedTemplates = new ArrayList<>();
        for (CloudTicketTemplateSelectionItem item : items) {
            if (item.isChecked()) {
                selectedTemplates.add(item.getTemplateBean());
            }
        }
        if (selectedTemplates.isEmpty()) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_select_required));
            return;
        }
        XLog.d(TAG + " 确认选择模板，模板数=" + selectedTemplates.size()
                + "，来源=" + (suppliedTemplates == null ? "local" : "cloud"));
        // With a listener, the dialog dismisses first (unless dismissOnSelection is false) and
        // then calls the listener. The save dialog is not opened on this path.
        if (selectedListener != null) {
            if (dismissOnSelection) {
                dismiss();
            }
            selectedListener.onSelected(selectedTemplates);
            return;
        }
        // The save path always dismisses and passes isHelper and providerSession. providerSession
        // is null when the first or third public constructor was used.
        dismiss();
        new CloudTicketTemplateSaveDialog(activity, isHelper, selectedTemplates, providerSession).show();
    }

    public void setDismissOnSelection(boolean dismissOnSelection) {
        this.dismissOnSelection = dismissOnSelection;
    }

    /**
     * Because confirmSelection checks the listener at click time, setting one here also switches a
     * default-mode dialog from the save dialog to the callback.
     */
    public void setOnTemplatesSelectedListener(@Nullable OnTemplatesSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * 根据当前列表勾选状态更新全选按钮。
     */
    private void syncSelectAll() {
        // An empty list counts as not all checked, so the box is cleared when nothing is shown.
        // Otherwise the first unchecked item clears it.
        boolean allChecked = !items.isEmpty();
        for (CloudTicketTemplateSelectionItem item : items) {
            if (!item.isChecked()) {
                allChecked = false;
                break;
            }
        }
        // The flag brackets setChecked so the checkbox listener skips the mass update this
        // programmatic change would otherwise trigger.
        updatingSelectAll = true;
        selectAllCb.setChecked(allChecked);
        updatingSelectAll = false;
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_cloud_ticket_template_select, parent, false);
            return new TemplateHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            CloudTicketTemplateSelectionItem item = items.get(position);
            TemplateBean bean = item.getTemplateBean();
            holder.typeTv.setText(item.getTypeName());
            holder.nameTv.setText(bean.getTemplateName());
            // The source line shows the bean's shop name, or the current-source string when the
            // shop name is empty.
            holder.sourceTv.setText(activity.getString(R.string.cloud_ticket_template_source_format,
                    TextUtils.isEmpty(bean.getShopName())
                            ? activity.getString(R.string.cloud_ticket_template_source_current)
                            : bean.getShopName()));
            // When createTime is empty, the time text is cleared and the view is hidden.
            holder.timeTv.setText(TextUtils.isEmpty(bean.getCreateTime()) ? ""
                    : activity.getString(R.string.cloud_ticket_template_update_time_format, bean.getCreateTime()));
            holder.timeTv.setVisibility(TextUtils.isEmpty(bean.getCreateTime()) ? View.GONE : View.VISIBLE);
            // Checked cards use field_unselect_bg and unchecked cards use
            // round_all_whilte_gray_line_bg.
            holder.cardView.setBackgroundResource(item.isChecked()
                    ? R.drawable.field_unselect_bg : R.drawable.round_all_whilte_gray_line_bg);
            holder.previewEyeIv.setVisibility(position == previewPosition ? View.VISIBLE : View.GONE);
            // Listeners are rebound on every bind. They read getAdapterPosition at click time and
            // do nothing for a holder that is no longer bound to a row.
            holder.cardView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggling one card rebinds only that row, then recomputes select-all, which may
                // tick or clear the box without changing other items.
                item.setChecked(!item.isChecked());
                syncSelectAll();
                notifyItemChanged(adapterPosition);
            });
            holder.previewBtn.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    showPreview(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches the row's views once per holder so onBindViewHolder avoids repeated findViewById
     * lookups.
     */
    private static class TemplateHolder extends RecyclerView.ViewHolder {
        final View cardView;
        final TextView typeTv;
        final TextView nameTv;
        final TextView sourceTv;
        final TextView timeTv;
        final TextView previewBtn;
        final ImageView previewEyeIv;

        TemplateHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            typeTv = itemView.findViewById(R.id.templateTypeTv);
            nameTv = itemView.findViewById(R.id.templateNameTv);
            sourceTv = itemView.findViewById(R.id.templateSourceTv);
            timeTv = itemView.findViewById(R.id.templateTimeTv);
            previewBtn = itemView.findViewById(R.id.previewBtn);
            previewEyeIv = itemView.findViewById(R.id.previewEyeIv);
        }
    }
}
