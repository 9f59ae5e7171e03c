/*
 * Shows a RecyclerView of print templates made of three row kinds, chosen by each bean's view
 * type: section titles, template previews with action buttons, and "add" tiles. Preview rows draw
 * the template through EditTemplateView and show or hide select, test-print, edit and delete
 * buttons from the template's source, mode and shop. Taps are turned into numeric action ids and
 * passed to OnTemplateActionListener together with the row's bean. Selecting a row changes the
 * select flags in the shared list in place and redraws the affected rows. Edit-template permission
 * is checked before every action except test print.
 */
package com.talvatia.pay.saas.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.PreviewTemplateBean;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplatePreviewAdapter extends RecyclerView.Adapter<TemplatePreviewAdapter.BaseViewHolder> {

    /**
     * Receives action ids 2 (edit), 3 (delete), 4 (select), 5 (add), 6 (row tap) and 0 for an
     * unmatched view, each with the bean of the tapped row.
     */
    public interface OnTemplateActionListener {
        public void onTemplateAction(int actionId, PreviewTemplateBean model);
    }

    /**
     * The same list object the caller passes in. Select handling writes select flags straight into
     * its beans, so the caller sees those changes.
     */
    private List<PreviewTemplateBean> dataList = new ArrayList<>();

    private OnItemMultiClickListener onItemClickListener;

    private OnTemplateActionListener onTemplateActionListener;
    /**
     * Each permission flag is read once, when the adapter is built, so a permission change later
     * only takes effect in a new adapter.
     */
    boolean hasEditMainShop = AppPermissionHelps.actionCheckPermission("502102");
    boolean hasEditShop = AppPermissionHelps.actionCheckPermission("502101");
    boolean canEditTemplate = AppPermissionHelps.actionCheckPermission("502101");

    public TemplatePreviewAdapter() {
    }

    /**
     * Only swaps the reference and does not notify, so the caller must refresh the view
     * afterwards.
     */
    public void setDataList(List<PreviewTemplateBean> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 gives a preview row and 1 a title row. Any other value falls through to the "add"
        // tile.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template_view, parent, false);
            return new PreviewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template_title, parent, false);
            return new PreviewTitleHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template_add, parent, false);
        return new PreviewAddHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Click handlers find their bean through index, so it is set before update() reads it.
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides the row kind, and that value is what onCreateViewHolder receives.
        return dataList.get(position).getViewType();
    }

    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected int index = 0;

        public BaseViewHolder(View view) {
            super(view);
        }

        abstract void update();
    }

    class PreviewAddHolder extends BaseViewHolder {
        public PreviewAddHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canEditTemplate) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_mei_you_shi_yong_gbian_ji_mo_ban_quan_xian_i));
                        return;
                    }
                    // The preset template for this row's type is loaded before the listener hears
                    // action 5, so the template is ready when the caller reacts.
                    PreviewTemplateBean model = dataList.get(index);
                    String type = model.getPreTemplateType();
                    BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(type);
                    TemplateUtils.loadTemplate(template, true);
                    TemplateBean templateBean = new TemplateBean();
                    templateBean.setTemplateType(type);
                    templateBean.setContent(template.getJSON());
                    if (onTemplateActionListener != null) {
                        onTemplateActionListener.onTemplateAction(5, model);
                    }
                }
            });
        }

        @Override
        void update() {

        }
    }

    class PreviewTitleHolder extends BaseViewHolder {
        TextView editTemplateTitle;
        TextView templateDescTv;

        public PreviewTitleHolder(View view) {
            super(view);
            editTemplateTitle = view.findViewById(R.id.templateTitleTv);
            templateDescTv = view.findViewById(R.id.templateDescTv);
        }

        @Override
        void update() {
            PreviewTemplateBean model = dataList.get(index);
            editTemplateTitle.setText(model.getTitle());
            // Main-shop titles hide the description line. Every other title shows it.
            templateDescTv.setVisibility(model.isMain() ? View.GONE : View.VISIBLE);
        }
    }

    class PreviewHolder extends BaseViewHolder implements View.OnClickListener {
        EditTemplateView editTemplateView;
        View rootView;
        View actionView;
        TextView templateNameTv, selectTv, testPrintTv, editTv, emitTv,
                deleteTv, templateSourceTv;
        ImageView cloudTemplateIv;
        View printLineTv, editLineTv, deleteLineTv, emitLineTv;

        public PreviewHolder(View view) {
            super(view);
            editTemplateView = view.findViewById(R.id.editTemplateView);
            rootView = view.findViewById(R.id.rootView);
            actionView = view.findViewById(R.id.linearLayout3);
            templateNameTv = view.findViewById(R.id.templateNameTv);
            selectTv = view.findViewById(R.id.selectTv);
            testPrintTv = view.findViewById(R.id.testPrintTv);
            editTv = view.findViewById(R.id.editTv);
            emitTv = view.findViewById(R.id.emitTv);
            deleteTv = view.findViewById(R.id.deleteTv);
            templateSourceTv = view.findViewById(R.id.templateSourceTv);
            cloudTemplateIv = view.findViewById(R.id.cloudTemplateIv);

            printLineTv = view.findViewById(R.id.printLineTv);
            editLineTv = view.findViewById(R.id.editLineTv);
            deleteLineTv = view.findViewById(R.id.deleteLineTv);
            emitLineTv = view.findViewById(R.id.emitLineTv);

            selectTv.setOnClickListener(this);
            emitTv.setOnClickListener(this);
            testPrintTv.setOnClickListener(this);
            editTv.setOnClickListener(this);
            deleteTv.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        /**
         * Holders are recycled, so every button, label and divider is first reset to a default
         * (name shown, source and cloud icon hidden, select/print/edit/delete visible, emit
         * hidden). The branches below then only change what differs from that default.
         */
        private void updateState() {
            PreviewTemplateBean previewModel = dataList.get(index);
            TemplateBean templateBean = previewModel.getTemplateBean();
            templateNameTv.setText(templateBean.getTemplateName());
            templateSourceTv.setVisibility(View.GONE);
            cloudTemplateIv.setVisibility(View.GONE);
            selectTv.setVisibility(View.VISIBLE);
            testPrintTv.setVisibility(View.VISIBLE);
            printLineTv.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
            editLineTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.VISIBLE);
            deleteLineTv.setVisibility(View.VISIBLE);
            emitTv.setVisibility(View.GONE);
            emitLineTv.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);

            // Cloud-local templates are checked first, so they take the formatted cloud name and
            // icon and skip the local and mode rules below.
            if (templateBean.isCloudLocalTemplate()) {
                // 云打印小票模板
                templateNameTv.setText(I18nUtils.getString(R.string.cloud_ticket_template_name_format,
                        templateBean.getTemplateName()));
                cloudTemplateIv.setVisibility(View.VISIBLE);

            } else if (templateBean.isLocalTemplate()) {
                //本地模板隐藏删除按钮
                deleteTv.setVisibility(View.GONE);
            } else {
                //非本地模板按模板模式处理修改删除显示
                String templateMode = TemplateUtils.getTemplateMode(templateBean);
                // A mode other than "0", "1" or "2" matches no case and keeps the defaults set
                // above.
                switch (templateMode) {
                    case "0": //总部模板
                        //当前门店则可删除
                        if (TemplateUtils.getUserModel().getShopId().equals(templateBean.getShopId())) {
                            deleteTv.setVisibility(View.VISIBLE);

                        } else {
                            //非当前门店的模板，复制过才可删除
                            deleteTv.setVisibility(View.GONE);
                            if (previewModel.isCopy()) {
                                deleteTv.setVisibility(View.VISIBLE);
                            }
                        }

                        // In helper mode, edit follows delete's visibility, so a template that
                        // cannot be deleted cannot be edited either.
                        if (TemplateUtils.isIsHelper()) {
                            editTv.setVisibility(deleteTv.getVisibility());

                        }
                        templateSourceTv.setVisibility(View.VISIBLE);
                        templateSourceTv.setText(I18nUtils.getString(R.string.lai_yuan_b) + templateBean.getShopName() + "]");

                        // This runs after the helper mirroring, so an empty shop id shows delete
                        // but leaves edit as it was.
                        if (TextUtils.isEmpty(templateBean.getShopId())) {
                            deleteTv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1": //适用所有门店
                        editTv.setVisibility(View.VISIBLE);
                        deleteTv.setVisibility(editTv.getVisibility());
                        break;
                    case "2":
                        //适用其他门店
                        editTv.setVisibility(View.VISIBLE);
                        deleteTv.setVisibility(editTv.getVisibility());
                        // The source label appears only when the row has a description, which is
                        // used as the source text.
                        if (!TextUtils.isEmpty(previewModel.getDesc())) {
                            templateSourceTv.setVisibility(View.VISIBLE);
                            templateSourceTv.setText(I18nUtils.getString(R.string.lai_yuan_b) + previewModel.getDesc() + "]");
                        }
                        break;
                }
            }
            // Divider lines follow their buttons, so a hidden button leaves no stray separator.
            editLineTv.setVisibility(editTv.getVisibility());
            deleteLineTv.setVisibility(deleteTv.getVisibility());
        }

        @Override
        void update() {
            updateState();
            PreviewTemplateBean model = dataList.get(index);
            // A new template object is built from the bean on each bind, so the preview always
            // reflects the bean's current content.
            BaseTemplate template = TemplateUtils.newTemplate(model.getTemplateBean());
            editTemplateView.setTemplate(template);
            editTemplateView.updateView(true);
            // A selected row without edit permission gets the lock background instead of the
            // selected one.
            if (model.isSelect()) {
                if (canEditTemplate) {
                    rootView.setBackgroundResource(R.drawable.style_template_selected);
                } else {
                    rootView.setBackgroundResource(R.drawable.style_template_lock);
                }
            } else {
                rootView.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
            }
        }


        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any permission check or state change.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Test print stays available without edit permission. Any other tap only shows the
            // no-permission toast.
            if (!canEditTemplate && view.getId() != R.id.testPrintTv) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_mei_you_shi_yong_gbian_ji_mo_ban_quan_xian_i));
                return;
            }

            PreviewTemplateBean model = dataList.get(index);
            TemplateBean templateBean = model.getTemplateBean();
            // oldIndex is the second position to redraw after the action. A value of 0 or below
            // means nothing is redrawn.
            int oldIndex = -1;
            int actionId = 0;
            switch (view.getId()) {
                case R.id.selectTv:
                    if (model.isSelect()) {
                        return;
                    }
                    oldIndex = 1;
                    // One pass clears every other row's flag, sets this row's flag, and records
                    // the last row that was selected. Example: the title is at 0, A at 1
                    // (selected) and the user taps select on B at 2. oldIndex becomes 1, only B
                    // stays selected, and rows 2 and 1 are redrawn.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).isSelect()) {
                            oldIndex = i;
                        }
                        dataList.get(i).setSelect(i == index);
                    }
                    actionId = 4;
                    break;
                case R.id.testPrintTv:
                    if (TemplateUtils.isIsHelper()) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.jing_qing_qi_dai));
                    } else {
                        BaseTemplate baseTemplate = TemplateUtils.newTemplate(templateBean);
                        if (baseTemplate != null) {
                            // Label templates print through the preview view. Other templates send
                            // their edit-sorted items to PrintManager.
                            if (baseTemplate.isLabel()) {
                                editTemplateView.printLabelTest(1);
                            } else {
                                PrintManager.getInstance().printTest(baseTemplate.getEditSortList(), baseTemplate);
                            }
                        }
                    }
                    oldIndex = 1;
                    actionId = 1;
                    break;
                case R.id.editTv:
                    actionId = 2;
                    oldIndex = 0;
                    break;
                case R.id.deleteTv:
                    actionId = 3;
                    oldIndex = 1;
                    break;
                case R.id.rootView:
                    // Tapping a label template's row sets oldIndex to 0, so no rows are redrawn.
                    // Other templates redraw this row and position 1.
                    if (TemplateUtils.isLabel(model.getTemplateBean().getTemplateType())) {
                        oldIndex = 0;
                    } else {
                        oldIndex = 1;
                    }
                    actionId = 6;
                    break;
                default:
                    oldIndex = 1;
                    break;
            }
            // Test print ends here after the "test print sent" toast. The listener is never told
            // about action 1.
            if (actionId == 1) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_ce_shi));
                return;
            }
            if (onTemplateActionListener != null) {
                onTemplateActionListener.onTemplateAction(actionId, model);
            }
            // This redraw runs after the listener, so any list changes made in the callback are
            // already visible when the rows rebind.
            if (oldIndex > 0) {
                notifyItemChanged(index);
                notifyItemChanged(oldIndex);
            }
        }
    }

    public void setOnItemClickListener(OnItemMultiClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTemplateActionListener(OnTemplateActionListener onTemplateActionListener) {
        this.onTemplateActionListener = onTemplateActionListener;
    }
}
