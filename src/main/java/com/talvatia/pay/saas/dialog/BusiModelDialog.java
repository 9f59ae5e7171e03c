/*
 * Lets the user pick a business mode from a three-column grid and saves the choice. init fills the
 * list from the logged-in user's supported modes and drops any entry not in the retail or
 * non-retail support list, depending on the app flavor. It then preselects the entry that matches
 * the user's current mode. Item clicks change the selection and refresh the adapter's highlighted
 * type, and show() calls updateUI so layout and highlight are applied on display. Confirm either
 * stores the mode locally (retail) or sends it to the server, then reports success through the
 * callback and closes.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.BusiModelAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusiModelDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "BusiModelDialog";
    RecyclerView busiGridView;
    Button cancelBtn, confirmBtn;
    BusiModelAdapter adapter;
    List<BusiTypeModel> list = new ArrayList<>();
    /**
     * The current selection. It stays null when the user's mode is not in the filtered list, and
     * confirm then only shows a toast.
     */
    BusiTypeModel busiTypeModel;

    public BusiModelDialog(Context context) {
        super(context, R.style.fullDialog);
    }

    public BusiModelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private String busiType;
    /**
     * When true, updateUI hides the cancel button and its divider. A successful server change also
     * runs firstAppSetting, and the callback fires even when the mode is unchanged.
     */
    private boolean firstSetting = false;

    private Callback<BusiTypeModel> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_busi_model_layout);
        init();
    }

    private void init() {
        // Neither the back key nor outside taps close the dialog, so only the two buttons can end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        busiGridView = findViewById(R.id.busiGridView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        busiGridView.setLayoutManager(gridLayoutManager);
        busiGridView.addItemDecoration(new GridItemDecoration(getContext(),
                ContextCompat.getDrawable(getContext(), R.drawable.product_driver_line)));
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);

        // init runs from onCreate, so clearing first keeps a repeated onCreate from appending
        // duplicate entries.
        list.clear();
        if (LoginCtrl.getInstance().getUserModel().getSupportBusiModelList() != null) {
            list.addAll(LoginCtrl.getInstance().getUserModel().getSupportBusiModelList());
        }

        // The raw stored mode is kept here, but modes in the OTHERLIGHT list are mapped to "1"
        // below. Highlight and preselection therefore target the "1" entry, while the compare on
        // confirm still uses the raw value.
        this.busiType = LoginCtrl.getInstance().getUserModel().getBusiModel();
        if (AppConst.BusiModel.OTHERLIGHT_BUSI_LIST.contains(busiType)) {
            busiType = "1"; //OTHERLIGHT_BUSI_LIST 中的经营模式统一转换为 "1"
        }

        adapter = new BusiModelAdapter(getContext());

        busiGridView.setAdapter(adapter);

        // A copy of the flavor's support list; it is only read for membership tests.
        List<String> busiModelList = new ArrayList<>(
                SettingConst.isRetailApp ? AppConst.BusiModel.RETAIL_SUPPORT_LIST : AppConst.BusiModel.MXAI_SUPPORT_LIST);

        // Iterator.remove is used so entries can be dropped during the loop without a
        // ConcurrentModificationException. For example, supported modes "1","2","5" with a support
        // list of "1","2" leave "1","2", and with busiType "2" the "2" entry is preselected.
        Iterator<BusiTypeModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            BusiTypeModel busiTypeModel = iterator.next();
            if (!busiModelList.contains(busiTypeModel.getBusiModelType())) {
                iterator.remove();
            } else {
                if (busiTypeModel.getBusiModelType().equals(busiType)) {
                    this.busiTypeModel = busiTypeModel;
                }
            }
        }

        adapter.setDataList(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                // The position indexes the same filtered list that was handed to the adapter.
                busiTypeModel = list.get(position);
                busiType = busiTypeModel.getBusiModelType();
                updateUI();
            }
        });
    }

    /**
     * Applied the next time updateUI runs, at show() or on an item click. Setting it back to false
     * does not restore the hidden views.
     */
    public void setFirstSetting(boolean firstSetting) {
        this.firstSetting = firstSetting;
    }

    /**
     * Needs the views and adapter created in onCreate, so it must not run before the dialog has
     * been shown once.
     */
    public void updateUI() {
        if (firstSetting) {
            cancelBtn.setVisibility(View.GONE);
            findViewById(R.id.lineView).setVisibility(View.GONE);
            confirmBtn.setBackgroundResource(R.drawable.style_round_bottom_bg);
        }
        adapter.setType(this.busiType);
    }

    public void setCallback(Callback<BusiTypeModel> callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // super.show() comes first because it triggers onCreate, which creates the views that
        // updateUI uses.
        super.show();
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                if (busiTypeModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_jing_ying_mo_shi));
                    return;
                }
                // A request is made only when the selection differs from the stored mode.
                if (!LoginCtrl.getInstance().getUserModel().getBusiModel().equals(busiTypeModel.getBusiModelType())) {

                    if (SettingConst.isRetailApp) {
                        // The retail flavor saves the mode as a local setting and sends no
                        // request.
                        AppSettingManager.getInstance().putData(SettingKey.L3_JYMS_R, busiTypeModel.getBusiModelType(), true);
                        if (callback != null) {
                            callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                        }
                        dismiss();
                    } else {
                        // The request is asynchronous and the server's message is toasted either
                        // way. On failure the dialog stays open so the user can retry or cancel.
                        DataManager.getInstance().shopChangeBusiModel(busiTypeModel.getBusiModelType(), new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus httpStatus) {
                                AppInfoUtils.toast(httpStatus.msg);
                                if (httpStatus.success) {
                                    if (firstSetting) {
                                        AppSettingManager.getInstance().firstAppSetting();
                                    }
                                    if (callback != null) {
                                        callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                                    }
                                    dismiss();
                                }
                            }
                        });
                    }
                } else {
                    // With the mode unchanged, the callback fires only in first-setting mode;
                    // otherwise the dialog just closes.
                    if (firstSetting) {
                        if (callback != null)
                            callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                    }
                    dismiss();
                }

                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
