/*
 * Collects the settings for uploading print ticket templates to the cloud and submits them through
 * CloudTicketTemplateManager. initView sets the starting scope and wires the radio groups, so
 * updateScope and updateSaveMode keep the visible inputs in step with the choices. In overwrite
 * mode the target comes from a server list fetched by queryOverwriteTemplates, and the provider
 * account used for that fetch is stored next to it. save checks the inputs, builds a
 * CloudTicketTemplateSaveRequest and, in merchant scope, can chain a second call that marks the
 * new template as the merchant default.
 */
package com.talvatia.pay.saas.print.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudTicketTemplateSaveDialog extends BaseDialog {
    private final BaseActivity activity;
    private final boolean isHelper;
    private final CloudTicketTemplateProviderSession providerSession;
    /**
     * Own copy of the caller's list, taken in the constructor; an empty list means no
     * CloudTicketTemplateZipProvider is built and prepareAndSave gets null.
     */
    private final List<TemplateBean> selectedTemplates;
    private final List<BusiTypeModel> industryList = new ArrayList<>();

    private EditText templateNameEt;
    private EditText providerAccountEt;
    private TextView industryTv;
    private View providerInputView;
    private TextView scopeTipTv;
    private View createTemplateView;
    private View overwriteTemplateView;
    private TextView overwriteTemplateTv;
    private CheckBox merchantDefaultCb;
    private RadioGroup scopeGroup;
    private RadioGroup saveModeGroup;
    /**
     * Industry used for new templates; null only when the industry list is empty.
     */
    private BusiTypeModel selectedIndustry;
    /**
     * Target picked for overwrite mode; reset by clearOverwriteTemplate whenever the scope
     * changes, since it belongs to the list of one scope.
     */
    private CloudTicketTemplate overwriteTemplate;
    /**
     * Trimmed provider account at the moment the target was picked; save compares it with the
     * current field so a provider target is not written under a different account.
     */
    private String overwriteProviderAccount = "";

    public CloudTicketTemplateSaveDialog(BaseActivity activity, boolean isHelper) {
        this(activity, isHelper, new ArrayList<>(), null);
    }

    public CloudTicketTemplateSaveDialog(BaseActivity activity, boolean isHelper, List<TemplateBean> selectedTemplates) {
        this(activity, isHelper, selectedTemplates, null);
    }

    public CloudTicketTemplateSaveDialog(BaseActivity activity, boolean isHelper, List<TemplateBean> selectedTemplates, CloudTicketTemplateProviderSession providerSession) {
        super(activity);
        this.activity = activity;
        this.isHelper = isHelper;
        // A null list becomes empty, so later size() and isEmpty() calls need no null checks.
        this.selectedTemplates = selectedTemplates == null ? new ArrayList<>() : new ArrayList<>(selectedTemplates);
        this.providerSession = providerSession;
        this.hasInputEdit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_ticket_template_save);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        templateNameEt = findViewById(R.id.templateNameEt);
        providerAccountEt = findViewById(R.id.providerAccountEt);
        industryTv = findViewById(R.id.industryTv);
        providerInputView = findViewById(R.id.providerInputView);
        scopeTipTv = findViewById(R.id.scopeTipTv);
        createTemplateView = findViewById(R.id.createTemplateView);
        overwriteTemplateView = findViewById(R.id.overwriteTemplateView);
        overwriteTemplateTv = findViewById(R.id.overwriteTemplateTv);
        merchantDefaultCb = findViewById(R.id.merchantDefaultCb);
        scopeGroup = findViewById(R.id.scopeGroup);
        saveModeGroup = findViewById(R.id.saveModeGroup);
        RadioButton merchantScopeRb = findViewById(R.id.merchantScopeRb);
        TextView selectedCountTv = findViewById(R.id.selectedCountTv);

        // Shows how many local templates will be packed into the upload.
        selectedCountTv.setText(activity.getString(R.string.cloud_ticket_template_selected_count, selectedTemplates.size()));
        initIndustrySelect();

        // Helpers may always save for the merchant; others need the merchant template permission
        boolean hasMerchantPermission = isHelper || AppPermissionHelps.actionCheckPermission("600401");
        // Only dims the merchant option; it stays clickable, and the listener below blocks the
        // choice.
        merchantScopeRb.setAlpha(hasMerchantPermission ? 1f : 0.45f);
        // A logged-in provider session fills in its account and starts in provider scope; without
        // one, users lacking merchant permission also start there, and everyone else keeps the
        // layout's default choice.
        if (providerSession != null && providerSession.isLoggedIn()) {
            providerAccountEt.setText(providerSession.getAccount());
            scopeGroup.check(R.id.providerScopeRb);
        } else if (!hasMerchantPermission) {
            scopeGroup.check(R.id.providerScopeRb);
        }
        scopeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking the provider button from inside the listener fires it again with the
            // provider id, and that nested call runs updateScope, so returning here leaves the
            // views in provider state.
            if (checkedId == R.id.merchantScopeRb && !hasMerchantPermission) {
                group.check(R.id.providerScopeRb);
                DialogUtils.showWarnDialog(activity, activity.getString(R.string.cloud_ticket_template_merchant_permission_tip), (d, w) -> d.dismiss());
                return;
            }
            updateScope(checkedId);
        });
        saveModeGroup.setOnCheckedChangeListener((group, checkedId) -> updateSaveMode());
        overwriteTemplateTv.setOnClickListener(v -> queryOverwriteTemplates());
        findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());
        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirmBtn).setOnClickListener(v -> save());
        // Applies the starting scope once by hand, because the listener set above did not see the
        // initial check.
        updateScope(scopeGroup.getCheckedRadioButtonId());
    }

    private void initIndustrySelect() {
        industryList.clear();
        industryList.addAll(CloudTicketTemplateIndustryProvider.getAvailableModes());
        // With no user model the match string is empty, so the loop below only finds an item whose
        // type is empty.
        String currentIndustryType = TemplateUtils.getUserModel() == null ? "" : TemplateUtils.getUserModel().getBusiModel();
        for (BusiTypeModel item : industryList) {
            if (item.getBusiModelType().equals(currentIndustryType)) {
                selectedIndustry = item;
                break;
            }
        }
        // Falls back to the first industry when none matches, e.g. a user model whose type is not
        // among the modes offered; selectedIndustry stays null only when the list is empty.
        if (selectedIndustry == null && !industryList.isEmpty()) {
            selectedIndustry = industryList.get(0);
        }
        updateIndustryText();
        industryTv.setOnClickListener(v -> showIndustrySelectDialog());
    }

    private void showIndustrySelectDialog() {
        if (industryList.isEmpty()) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_industry_empty));
            return;
        }
        // -1 means no row is preselected in the list dialog.
        int defaultIndex = selectedIndustry == null ? -1 : industryList.indexOf(selectedIndustry);
        SelectListDialog<BusiTypeModel> dialog = new SelectListDialog<>(
                activity.getString(R.string.cloud_ticket_template_industry_select),
                defaultIndex,
                industryList,
                new SelectListDialog.OnSelectListListener<BusiTypeModel>() {
                            @Override
                            public void onSelectConfirm(int index, BusiTypeModel data) {
                                // Only the stored choice and its label change; the list itself is
                                // not reloaded.
                                selectedIndustry = data;
                                updateIndustryText();
                            }

                            @Override
                            public String getItemText(BusiTypeModel data) {
                                return data.getBusiModelName();
                            }
                        }
        );
        dialog.show();
    }

    private void updateIndustryText() {
        // With nothing selected the label shows the "select industry" prompt, which save also uses
        // as its error message.
        industryTv.setText(selectedIndustry == null
                ? activity.getString(R.string.cloud_ticket_template_industry_select)
                : selectedIndustry.getBusiModelName());
    }

    private void updateScope(int checkedId) {
        boolean providerScope = checkedId == R.id.providerScopeRb;
        // The number keyboard is closed when leaving provider scope, since the account field it
        // serves gets hidden.
        if (!providerScope) AppViewManager.getInstance().dismissNumKeyboard();
        providerInputView.setVisibility(providerScope ? View.VISIBLE : View.GONE);
        merchantDefaultCb.setVisibility(providerScope ? View.GONE : View.VISIBLE);
        // Unchecking here also makes setMerchantDefault in save false in provider scope, because
        // marking a default only applies to merchant templates.
        if (providerScope) merchantDefaultCb.setChecked(false);
        scopeTipTv.setText(providerScope
                ? R.string.cloud_ticket_template_account_tip
                : R.string.cloud_ticket_template_merchant_tip);
        // A target chosen under the other scope came from a different list, so it is dropped and
        // the user must pick again.
        clearOverwriteTemplate();
        updateSaveMode();
    }

    /**
     * Only swaps which input block is visible; an already chosen overwrite target is kept when
     * switching between create and overwrite.
     */
    private void updateSaveMode() {
        boolean overwriteMode = saveModeGroup.getCheckedRadioButtonId() == R.id.overwriteModeRb;
        createTemplateView.setVisibility(overwriteMode ? View.GONE : View.VISIBLE);
        overwriteTemplateView.setVisibility(overwriteMode ? View.VISIBLE : View.GONE);
    }

    private void clearOverwriteTemplate() {
        overwriteTemplate = null;
        overwriteProviderAccount = "";
        overwriteTemplateTv.setText(R.string.cloud_ticket_template_select_placeholder);
    }

    private void queryOverwriteTemplates() {
        boolean providerScope = scopeGroup.getCheckedRadioButtonId() == R.id.providerScopeRb;
        String account = providerAccountEt.getText().toString().trim();
        // Provider scope needs an account before querying; merchant scope queries without one.
        if (providerScope && !validateProvider(account)) {
            return;
        }
        AppViewManager.getInstance().dismissNumKeyboard();
        // The shared loading dialog is shown here and closed in both callback branches, so neither
        // success nor error leaves it open.
        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateManager.Callback<List<CloudTicketTemplate>> callback = new CloudTicketTemplateManager.Callback<List<CloudTicketTemplate>>() {
            @Override
            public void onSuccess(List<CloudTicketTemplate> data) {
                ActivityManager.getInstance().dismissDialog();
                showOverwriteSelectDialog(data);
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        };
        if (providerScope) {
            CloudTicketTemplateManager.getInstance().queryProviderTemplates(account, "0000", callback);
        } else {
            CloudTicketTemplateManager.getInstance().queryMerchantTemplates(callback);
        }
    }

    private void showOverwriteSelectDialog(List<CloudTicketTemplate> dataList) {
        // A null or empty result only toasts, leaving any earlier target and label as they were.
        if (dataList == null || dataList.isEmpty()) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_empty));
            return;
        }
        // Preselects the current target if the new list contains it by equals, otherwise -1.
        int defaultIndex = overwriteTemplate == null ? -1 : dataList.indexOf(overwriteTemplate);
        SelectListDialog<CloudTicketTemplate> dialog = new SelectListDialog<>(
                activity.getString(R.string.cloud_ticket_template_overwrite_target),
                defaultIndex,
                dataList,
                new SelectListDialog.OnSelectListListener<CloudTicketTemplate>() {
                            @Override
                            public void onSelectConfirm(int index, CloudTicketTemplate data) {
                                overwriteTemplate = data;
                                // Records the account as it is when the user confirms the pick,
                                // not when the list was loaded.
                                overwriteProviderAccount = providerAccountEt.getText().toString().trim();
                                overwriteTemplateTv.setText(getOverwriteTemplateLabel(data));
                            }

                            @Override
                            public String getItemText(CloudTicketTemplate data) {
                                return getOverwriteTemplateLabel(data);
                            }
                        }
        );
        dialog.show();
    }

    private String getOverwriteTemplateLabel(CloudTicketTemplate data) {
        // Default templates show as "[" + tag + "]  " + name, with two spaces before the name, in
        // both the list rows and the chosen label.
        if (data.isMchntDefault()) {
            return "[" + activity.getString(R.string.cloud_ticket_template_default_tag) + "]  " + data.getTplName();
        }
        return data.getTplName();
    }

    /**
     * Only checks for an empty trimmed account; on failure it shows the account hint and the
     * caller returns.
     */
    private boolean validateProvider(String account) {
        if (TextUtils.isEmpty(account)) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_account_hint));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and each failure toasts and returns with the dialog still open:
     * create mode needs a name and an industry, overwrite mode needs a target, provider scope
     * needs an account, and a provider overwrite needs the same account the target was picked
     * under.
     */
    private void save() {
        boolean overwriteMode = saveModeGroup.getCheckedRadioButtonId() == R.id.overwriteModeRb;
        String templateName = templateNameEt.getText().toString().trim();
        if (!overwriteMode && TextUtils.isEmpty(templateName)) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_name_hint));
            return;
        }
        if (!overwriteMode && selectedIndustry == null) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_industry_select));
            return;
        }
        if (overwriteMode && overwriteTemplate == null) {
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_overwrite_required));
            return;
        }

        boolean providerScope = scopeGroup.getCheckedRadioButtonId() == R.id.providerScopeRb;
        String account = providerAccountEt.getText().toString().trim();
        if (providerScope && !validateProvider(account)) {
            return;
        }
        // Example: a target picked while the field held account A, then the field is changed to B;
        // the target is cleared and the user must query again under B. Merchant scope skips this
        // check.
        if (overwriteMode && providerScope && !account.equals(overwriteProviderAccount)) {
            clearOverwriteTemplate();
            AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_overwrite_account_changed));
            return;
        }
        AppViewManager.getInstance().dismissNumKeyboard();

        CloudTicketTemplateSaveRequest request = new CloudTicketTemplateSaveRequest();
        request.setScope(providerScope ? CloudTicketTemplateSaveRequest.Scope.PROVIDER : CloudTicketTemplateSaveRequest.Scope.MERCHANT);
        // In overwrite mode the name and industry come from the target, so the typed name and the
        // chosen industry are ignored.
        request.setTemplateName(overwriteMode ? overwriteTemplate.getTplName() : templateName);
        request.setIndustryType(overwriteMode
                ? overwriteTemplate.getIndustryType()
                : CloudTicketTemplateIndustryProvider.toIndustryType(selectedIndustry.getBusiModelType()));
        // The trimmed field text is sent in both scopes, even when the field is hidden in merchant
        // scope.
        request.setAccount(account);
        request.setSecurityCode(providerScope ? "0000" : "");
        request.setOverwriteTemplate(overwriteMode ? overwriteTemplate : null);
        // Read before the async call so the callback uses the checkbox state at submit time.
        boolean setMerchantDefault = !providerScope && merchantDefaultCb.isChecked();

        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateZipProvider resourceProvider = !selectedTemplates.isEmpty()
                ? new CloudTicketTemplateZipProvider(activity, selectedTemplates)
                : null;
        CloudTicketTemplateManager.getInstance().prepareAndSave(request, resourceProvider, new CloudTicketTemplateManager.Callback<Long>() {
            @Override
            public void onSuccess(Long salseTemplateId) {
                // Without the default step, success closes the loading dialog, toasts and
                // dismisses right away.
                if (!setMerchantDefault) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_saved));
                    dismiss();
                    return;
                }
                // Runs only after the save succeeded, using the id it returned; the loading dialog
                // stays up across both calls.
                CloudTicketTemplateManager.getInstance().markMerchantDefault(salseTemplateId, true, new CloudTicketTemplateManager.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_saved_and_set_default));
                        dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(activity.getString(R.string.cloud_ticket_template_saved_set_default_failed, message));
                        // The template is already saved, so a failed default step still closes the
                        // dialog and names the error in the toast.
                        dismiss();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A failed save keeps the dialog open with all inputs, so the user can retry.
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        });
    }

    @Override
    protected void hideKeyboard() {
        // Closes the app's number keyboard through AppViewManager when BaseDialog hides the
        // keyboard.
        AppViewManager.getInstance().dismissNumKeyboard();
    }

    @Override
    public void dismiss() {
        // Closing the number keyboard first keeps it from staying on screen after the dialog is
        // gone, whether closed by a button or after a save.
        AppViewManager.getInstance().dismissNumKeyboard();
        super.dismiss();
    }
}
